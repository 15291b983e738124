package app.callbacks;

import com.welritia.spades.PlayingActivity;

/**
 * Starts dealing the new hand on the UI thread, once the avatars are hidden.
 */
public class DealCardsTask implements Runnable {
    public final PlayingMessageHandler handler;

    public DealCardsTask(PlayingMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PlayingActivity.callStartDeal(handler.activity);
    }
}
