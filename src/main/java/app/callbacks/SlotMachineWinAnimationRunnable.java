/*
 * When the slot machine's UI handler exists and the owning task's start delay and duration are
 * both positive, schedules a SlotMachineWinRunnable one second later to animate the chips.
 */
package app.callbacks;

import com.welritia.spades.SlotMachine;

public class SlotMachineWinAnimationRunnable implements Runnable {
    public final SlotMachineAnimEnd task;

    public SlotMachineWinAnimationRunnable(final SlotMachineAnimEnd slotMachineAnimEnd) {
        this.task = slotMachineAnimEnd;
    }

    @Override
    public void run() {
        if (SlotMachine.uiHandler != null) {
            // If either value is zero or less, the chip animation is skipped entirely.
            if (this.task.startDelay > 0L && this.task.duration > 0L) {
                final StringBuilder st = new StringBuilder("_ENABLEBUTTONS : chips : ");
                st.append(this.task.startDelay)
                        .append(" win : ")
                        .append(this.task.duration);
                st.toString();
                SlotMachine.uiHandler.postDelayed(new SlotMachineWinRunnable(this), 1000L);
            }
        }
    }
}
