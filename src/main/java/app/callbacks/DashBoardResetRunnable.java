/*
 * Resets the exclusive-offer state reached through the listener's owner. It clears the dashboard
 * listener, and when billing setup has not finished it hides the offer, cancels its handler's
 * queued work and backs out of the activity. The timer bar is set to zero in every case.
 */
package app.callbacks;

import android.os.Handler;

import com.welritia.spades.DashBoard;

public class DashBoardResetRunnable implements Runnable {
    public final DashBoardListener holder;

    public DashBoardResetRunnable(DashBoardListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        DashBoard.listener = null;
        // A null billing helper is treated the same as one whose setup is not done.
        if (ExclusiveOfferFragment.getBillingHelper(holder.owner) == null || !ExclusiveOfferFragment.getBillingHelper(holder.owner).setupDone) {
            ExclusiveOfferFragment.offerVisible = false;
            if (ExclusiveOfferFragment.getHandler(holder.owner) != null) {
                ExclusiveOfferFragment.getHandler(holder.owner).removeCallbacksAndMessages(null);
                // The handler is emptied before it is cleared, so no queued callback can run on it
                // later.
                ExclusiveOfferFragment.setHandler(holder.owner, (Handler) null);
            }
            holder.owner.activity.onBackPressed();
        }
        ExclusiveOfferFragment.getTimerBar(holder.owner).setProgress(0);
    }
}
