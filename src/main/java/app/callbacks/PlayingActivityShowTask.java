/*
 * Runnable that forwards work to the activity's UI thread by posting a
 * PlayingActivityRevealRunnable2 that wraps this task.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityShowTask implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityShowTask(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new PlayingActivityRevealRunnable2(this));
    }
}
