/*
 * Animates the chips on the machine reached through the two owning tasks, passing duration before
 * startDelay.
 */
package app.callbacks;

import com.welritia.spades.SlotMachine;

public class SlotMachineWinRunnable implements Runnable {
    public final SlotMachineWinAnimationRunnable task;

    public SlotMachineWinRunnable(final SlotMachineWinAnimationRunnable slotMachineWin) {
        this.task = slotMachineWin;
    }

    @Override
    public void run() {
        SlotMachine.animateChips(this.task.task.machine, this.task.task.duration, this.task.task.startDelay);
    }
}
