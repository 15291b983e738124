/*
 * Posts PlayingActivityRevealRunnable to the playing activity's UI thread, so this runnable can be
 * scheduled from another thread.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityUiPoster implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityUiPoster(PlayingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new PlayingActivityRevealRunnable(this));
    }
}
