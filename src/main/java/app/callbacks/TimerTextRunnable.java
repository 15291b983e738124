/*
 * Runs on the UI thread after DashBoardListener receives onDone, and replaces the fragment's
 * deal-ends minute/second text with " Seconds.".
 */
package app.callbacks;

import android.widget.TextView;

public class TimerTextRunnable implements Runnable {

    public final DashBoardListener parent;

    public TimerTextRunnable(DashBoardListener receiver) {
        this.parent = receiver;
    }

    @Override
    public void run() {
        TextView minSecText = ExclusiveOfferFragment.getDealEndsMinSecText(this.parent.owner);
        minSecText.setText(" Seconds.");
    }
}
