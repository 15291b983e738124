/*
 * Requests the money boost board from the server through ServerMessenger; the activity argument is
 * not kept.
 */
package app.callbacks;

import app.net.ServerMessenger;

import com.welritia.spades.PlayingActivity;

public class PlayingInitRunnable implements Runnable {

    public PlayingInitRunnable(PlayingActivity activity) {

    }

    @Override
    public void run() {
        ServerMessenger.requestMoneyBoostBoard();
    }
}
