/*
 * Posts PlayingActivityStartRunnable to the playing activity's UI thread, whichever thread runs
 * this.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityUiTask implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityUiTask(PlayingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new PlayingActivityStartRunnable(this));
    }
}
