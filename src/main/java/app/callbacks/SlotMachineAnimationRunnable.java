/*
 * Plays the reel-stop sound and gives the first wheel a short bounce: a 30-pixel downward shift
 * that reverses once. It then snaps back because fill-after is off.
 */
package app.callbacks;

import android.view.animation.TranslateAnimation;

import com.welritia.spades.SlotMachine;

public class SlotMachineAnimationRunnable implements Runnable {

    public final SlotMachineWheelListener wrapper;

    public SlotMachineAnimationRunnable(SlotMachineWheelListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        SlotMachine.getSoundManager(wrapper.slotMachine).playReelStop();
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 30.0f);
        // The duration comes from the slot machine's initialDelay, so each leg of the bounce lasts
        // that long.
        anim.setDuration(wrapper.slotMachine.initialDelay);
        anim.setRepeatCount(1);
        anim.setRepeatMode(2);
        anim.setFillAfter(false);
        SlotMachine.getWheel1(wrapper.slotMachine).startAnimation(anim);
    }
}
