/*
 * Holds a PlayingActivity and one of its TextViews. run may be called from any thread and hands
 * the work to PlayingActivityViewUpdater on the UI thread, passing this holder so the updater can
 * read both fields.
 */
package app.callbacks;

import android.widget.TextView;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityViewPoster implements Runnable {
    public final PlayingActivity activity;
    public final TextView view;

    public PlayingActivityViewPoster(PlayingActivity playingActivity, TextView textView) {
        this.activity = playingActivity;
        this.view = textView;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new PlayingActivityViewUpdater(this));
    }
}
