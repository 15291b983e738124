/*
 * Lets callers on any thread run PlayingActivityHideRunnable2 on the PlayingActivity's UI thread,
 * constructing it with this runnable.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityBannerRunnable
        implements Runnable {

    public final PlayingActivity activity;

    public PlayingActivityBannerRunnable(PlayingActivity playingActivity) {
        this.activity = playingActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PlayingActivityHideRunnable2(this));
    }
}
