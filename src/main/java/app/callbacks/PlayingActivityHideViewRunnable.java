/*
 * Lets another thread hide a text view on the playing screen. run hands a HideTextRunnable to the
 * activity's UI thread, where it reads textView back from this object, because views may only be
 * changed on that thread.
 */
package app.callbacks;

import android.widget.TextView;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityHideViewRunnable implements Runnable {
    /**
     * Activity instance
     */
    public final PlayingActivity activity;
    /**
     * TextView instance
     */
    public final TextView textView;

    /**
     * Creates an instance
     */
    public PlayingActivityHideViewRunnable(PlayingActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new HideTextRunnable(this));
    }
}
