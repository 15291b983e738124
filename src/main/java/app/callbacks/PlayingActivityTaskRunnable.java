/*
 * A UI-thread step posted by PlayingActivityRefreshRunnable2 that refreshes the game type of that
 * runnable's activity.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityTaskRunnable implements Runnable {
    public final PlayingActivityRefreshRunnable2 owner;

    public PlayingActivityTaskRunnable(PlayingActivityRefreshRunnable2 owner) {
        this.owner = owner;
    }

    public void run() {
        PlayingActivity.refreshGameType(this.owner.activity);
    }
}
