/*
 * Adapts dashboard countdown callbacks to UI work: each callback wraps this object in a runnable
 * and posts it with runOnUiThread, so the title and subtitle views are only touched on the UI
 * thread.
 */
package app.callbacks;

import com.welritia.spades.DashBoard;
import com.welritia.spades.SpecialDeal;
import com.views.MagicTextView;

public class BoardUpdater implements DashBoard.ActionCallback {
    public final MagicTextView titleView;
    public final MagicTextView subtitleView;
    public final SpecialDeal activity;

    public BoardUpdater(SpecialDeal activity, MagicTextView titleView, MagicTextView subtitleView) {
        this.activity = activity;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public void onReady() {
        activity.runOnUiThread(new ExitRunnable(this));
    }

    @Override
    public void onDone() {
        activity.runOnUiThread(new SecondsLabelRunnable(this));
    }

    @Override
    public void onProgress(int progress, int retryCount) {
        activity.runOnUiThread(new ScoreTextUpdater(this, progress));
    }
}
