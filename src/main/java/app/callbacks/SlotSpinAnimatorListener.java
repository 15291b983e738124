package app.callbacks;

import android.animation.Animator;
import android.view.View;

import com.welritia.spades.SlotMachine;

/**
 * Animation listener for slot spinning effect on balance
 */
public class SlotSpinAnimatorListener implements Animator.AnimatorListener {
    public final SlotMachine machine;
    public final int index;
    public final int column;
    public final long startValue;
    public final long endValue;

    /**
     * Create listener for spin animation
     * 
     * @param machine slot machine instance
     * @param index chip index
     * @param column animation column
     * @param startValue starting balance value
     * @param endValue ending balance value
     */
    public SlotSpinAnimatorListener(SlotMachine machine, int index, int column, 
                                   long startValue, long endValue) {
        this.machine = machine;
        this.index = index;
        this.column = column;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Each chip appears when its own animation starts.
        machine.chipParticles[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only execute once for the last chip in first column
        if (index == machine.chipParticles.length - 1 && column == 0) {
            machine.showBalanceChangeInstance(startValue, endValue);
            
            // Clear all chip images
            for (int i = 0; i < machine.chipParticles.length; i++) {
                // Resource id 0 clears each chip's image.
                machine.chipParticles[i].setImageResource(0);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
