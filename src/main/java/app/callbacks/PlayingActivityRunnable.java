/*
 * Hands PlayingActivityResetRunnable to the activity's UI thread, so this runnable may be started
 * from another thread.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityRunnable implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityRunnable(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PlayingActivityResetRunnable(this));
    }
}
