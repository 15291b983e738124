/*
 * Plays the reel stop sound for the SlotMachine held by the wheel listener and gives its second
 * wheel a short downward bounce.
 */
package app.callbacks;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.welritia.spades.SlotMachine;

/**
 * Plays a sound and shakes the second wheel once.
 */
public class SlotMachineShakeRunnable
        implements Runnable {

    public final SlotMachineWheelListener2 handler;

    public SlotMachineShakeRunnable(SlotMachineWheelListener2 machineWheelListener) {
        handler = machineWheelListener;
    }

    @Override
    public void run() {
        SlotMachine.getSoundManager(handler.machine).playReelStop();

        // The wheel moves 30 pixels down and, with one REVERSE repeat, back again, so the bounce
        // lasts twice initialDelay; fillAfter false leaves the wheel in its original place
        // afterwards.
        TranslateAnimation shake
                = new TranslateAnimation(0, 0, 0, 30);
        shake.setDuration(handler.machine.initialDelay);
        shake.setRepeatCount(1);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setFillAfter(false);

        SlotMachine.getWheel2(handler.machine).startAnimation(shake);

    }
}
