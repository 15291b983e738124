/*
 * Moves a refresh of the playing screen onto the UI thread by passing a
 * PlayingActivityRefreshTask, built from this runnable, to runOnUiThread.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

/**
 * Callback class implementation for running in UI thread
 */
public class PlayingActivityUiRunnable2 implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityUiRunnable2(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new PlayingActivityRefreshTask(this));
    }
}
