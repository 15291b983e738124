/*
 * Relays DashBoard progress, done and ready callbacks to an ExclusiveOfferFragment. Each callback
 * is wrapped in its own Runnable and posted with runOnUiThread on the fragment's activity, so the
 * view updates run on the UI thread.
 */
package app.callbacks;

import com.welritia.spades.DashBoard;

public class DashBoardListener implements DashBoard.ActionCallback {

    public final ExclusiveOfferFragment owner;

    public DashBoardListener(ExclusiveOfferFragment receiver) {
        this.owner = receiver;
    }

    @Override
    public void onProgress(int max, int progress) {
        this.owner.activity.runOnUiThread(new ProgressUpdateRunnable(this, max, progress));
    }

    @Override
    public void onDone() {
        this.owner.activity.runOnUiThread(new TimerTextRunnable(this));
    }

    @Override
    public void onReady() {
        this.owner.activity.runOnUiThread(new DashBoardResetRunnable(this));
    }
}
