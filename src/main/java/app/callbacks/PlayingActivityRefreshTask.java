/*
 * Runnable built from a PlayingActivityUiRunnable2 that dismisses the bottom name view of that
 * runnable's activity.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityRefreshTask implements Runnable {
    public final PlayingActivityUiRunnable2 holder;

    public PlayingActivityRefreshTask(PlayingActivityUiRunnable2 parent) {
        this.holder = parent;
    }

    @Override
    public void run() {
        PlayingActivity.getBottomNameView(holder.activity).dismiss();
    }
}
