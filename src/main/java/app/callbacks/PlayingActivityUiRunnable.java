/*
 * Posts a ChipsTextRunnable, linked back to this task, to the activity's UI thread, so this task
 * itself can be run from any thread.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityUiRunnable implements Runnable {

    public final PlayingActivity activity;

    public PlayingActivityUiRunnable(final PlayingActivity catrun) {
        this.activity = catrun;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ChipsTextRunnable(this));
    }
}
