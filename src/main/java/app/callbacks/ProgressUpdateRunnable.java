/*
 * Updates the exclusive-offer countdown. It shows value as the deal-ends text and sets the timer
 * bar to current as a percentage of the offer's time left.
 */
package app.callbacks;

public class ProgressUpdateRunnable implements Runnable {
    public final DashBoardListener holder;
    public final int value;
    public final int current;

    public ProgressUpdateRunnable(DashBoardListener holder, int v, int r) {
        this.holder = holder;
        this.value = v;
        this.current = r;
    }

    @Override
    public void run() {
        ExclusiveOfferFragment.getDealEndsTimeText(holder.owner).setText(String.valueOf(value));
        // Uses integer math: current 30 with 120 left gives 3000 / 120 = 25. A time left of 0
        // throws ArithmeticException.
        ExclusiveOfferFragment.getTimerBar(holder.owner).setProgress((current * 100) / ExclusiveOfferFragment.getTimeLeft(holder.owner));
    }
}
