/*
 * Runnable that, from any thread, hands a PlayingActivityHideRunnable to the activity's UI thread,
 * which then hides the joining background.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityDelayedHide implements Runnable {

    public final PlayingActivity activity;

    public PlayingActivityDelayedHide(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new PlayingActivityHideRunnable(this));
    }
}
