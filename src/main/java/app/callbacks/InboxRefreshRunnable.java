/*
 * Runnable that asks the server for a social update with the inbox's opponent id, read when it
 * runs rather than when it is built.
 */
package app.callbacks;

import app.net.ServerMessenger;

import com.welritia.spades.Inbox;

public class InboxRefreshRunnable implements Runnable {
    public final Inbox inbox;

    public InboxRefreshRunnable(final Inbox inbox) {
        this.inbox = inbox;
    }

    @Override
    public void run() {
        ServerMessenger.requestSocialUpdate(Inbox.getOpponentId(inbox));
    }
}
