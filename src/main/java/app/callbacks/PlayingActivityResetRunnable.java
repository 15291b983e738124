/*
 * Turns off the playing screen's controls by calling toggleControls with false on the activity
 * held by the parent poster.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityResetRunnable implements Runnable {
    /**
     * Parent poster instance
     */
    public final PlayingActivityRunnable poster;

    /**
     * Creates an instance
     */
    public PlayingActivityResetRunnable(PlayingActivityRunnable poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        PlayingActivity.toggleControls(poster.activity, false);
    }
}
