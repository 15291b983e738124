/*
 * Runs after the two-second delay and hands a PlayingViewResetRunnable, linked back to this task,
 * to the owning activity's UI thread.
 */
package app.callbacks;

public class PlayingActivityDelayRunnable implements Runnable {

    public final PlayingActivityAnimationListener3 owner;

    public PlayingActivityDelayRunnable(final PlayingActivityAnimationListener3 rd) {
        this.owner = rd;
    }

    @Override
    public void run() {
        this.owner.activity.runOnUiThread(new PlayingViewResetRunnable(this));
    }
}
