/*
 * Passes the activity's current round field back into setRound, for the activity owned by the
 * given PlayingMessageHandler, so the round is applied again.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingRefreshRunnable implements Runnable {

    public final PlayingMessageHandler parent;

    public PlayingRefreshRunnable(PlayingMessageHandler handler) {
        this.parent = handler;
    }

    @Override
    public void run() {
        this.parent.activity.setRound(this.parent.activity.round);
    }
}
