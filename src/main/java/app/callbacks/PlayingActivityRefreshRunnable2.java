/*
 * Posts PlayingActivityTaskRunnable to the playing activity's UI thread, so the game-type refresh
 * can be started from a timer or background thread.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityRefreshRunnable2 implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityRefreshRunnable2(PlayingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new PlayingActivityTaskRunnable(this));
    }
}
