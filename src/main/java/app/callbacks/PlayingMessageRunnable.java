/*
 * Holds a Message and two integers captured by PlayingMessageHandler. When run, it passes them to
 * PlayingActivity.handleRoundResponse along with that handler's activity. The integers are stored
 * apart from the Message, so the values used are the ones given at construction.
 */
package app.callbacks;

import android.os.Message;

import com.welritia.spades.PlayingActivity;

public class PlayingMessageRunnable implements Runnable {

    public final PlayingMessageHandler parent;
    public final Message message;
    public final int arg1;
    public final int arg2;

    public PlayingMessageRunnable(PlayingMessageHandler handler, Message message, int arg1, int arg2) {
        this.parent = handler;
        this.message = message;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        PlayingActivity.handleRoundResponse(this.parent.activity, this.message, this.arg1, this.arg2);
    }
}
