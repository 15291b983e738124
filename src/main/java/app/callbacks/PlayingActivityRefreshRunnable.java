/*
 * Lets callers on any thread run PlayingActivityShowRunnable2 on the PlayingActivity's UI thread,
 * constructing it with this runnable.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityRefreshRunnable
        implements Runnable {

    public final PlayingActivity activity;

    public PlayingActivityRefreshRunnable(PlayingActivity playingActivity) {
        this.activity = playingActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PlayingActivityShowRunnable2(this));
    }
}
