/*
 * Reacts to wheel scrolling on the SlotMachine. When scrolling starts,
 * SlotMachineAnimationRunnable is scheduled on the static uiHandler; when it finishes, wheel 1 is
 * set back to full opacity.
 */
package app.callbacks;

import android.os.Handler;

import com.wheel.widget.OnWheelScrollListener;

import com.welritia.spades.SlotMachine;
import com.wheel.widget.WheelView;

public class SlotMachineWheelListener
        implements OnWheelScrollListener {
    public final SlotMachine slotMachine;

    public SlotMachineWheelListener(SlotMachine slot) {
        slotMachine = slot;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        SlotMachine.getWheel1(slotMachine).setAlpha(1f);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // runs the follow-up step shortly before the reel's stop time
        if (SlotMachine.uiHandler != null) {
            // For example, a reel1StopTime of 2000 runs the step at 1700 ms; with no uiHandler,
            // nothing is scheduled.
            SlotMachine.uiHandler.postDelayed(new SlotMachineAnimationRunnable(this),
                                              slotMachine.reel1StopTime - 300);
        }
    }
}
