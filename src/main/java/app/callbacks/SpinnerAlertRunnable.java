/*
 * Runs the spinner's coin animation with the item, message and title captured when the reward
 * message was handled. SpinnerAlertHandler posts it after a delay, and the activity is reached
 * through the handler's activity field.
 */
package app.callbacks;

import com.welritia.spades.Activity_Spinner;

/**
 * Class implementation for runnable
 */
public class SpinnerAlertRunnable implements Runnable {
    public final String title;
    public final String message;
    public final String item;
    public final SpinnerAlertHandler handler;

    /**
     * Creates an instance
     */
    public SpinnerAlertRunnable(SpinnerAlertHandler handler, String title, String message, String item) {
        this.handler = handler;
        this.title = title;
        this.message = message;
        this.item = item;
    }

    @Override
    public void run() {
        handler.activity.animateCoins(message, title, item);
    }
}
