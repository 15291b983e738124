/*
 * Pauses the reel sound, plays the reel-stop sound and shakes the third wheel 30 pixels down and
 * back.
 */
package app.callbacks;

import android.view.animation.TranslateAnimation;

import com.welritia.spades.SlotMachine;

public class SlotMachineShakeRunnable2 implements Runnable {
    public final SlotMachineWheelListenerB listener;

    public SlotMachineShakeRunnable2(SlotMachineWheelListenerB listener) {
        this.listener = listener;
    }

    public void run() {
        SlotMachine.getSoundManager(this.listener.machine).pauseReel();
        SlotMachine.getSoundManager(this.listener.machine).playReelStop();
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 30.0F);
        animation.setDuration(this.listener.machine.initialDelay);
        animation.setRepeatCount(1);
        // Repeat mode 2 is REVERSE. With one repeat, the wheel moves down over initialDelay ms,
        // then back over the same time, and the offset is not kept.
        animation.setRepeatMode(2);
        animation.setFillAfter(false);
        SlotMachine.getWheel3(this.listener.machine).startAnimation(animation);
    }
}
