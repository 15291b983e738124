/*
 * Runnable that moves the joining-background show step onto the activity's UI thread by wrapping
 * itself in a PlayingActivityShowRunnable.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityDelayedShow implements Runnable {

    public final PlayingActivity activity;

    public PlayingActivityDelayedShow(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PlayingActivityShowRunnable(this));
    }
}
