/*
 * UI-thread step posted by PlayingActivityDelayedHide; it hides the joining background of the
 * activity its wrapper holds.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityHideRunnable implements Runnable {

    public final PlayingActivityDelayedHide wrapper;

    public PlayingActivityHideRunnable(PlayingActivityDelayedHide wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        PlayingActivity.hideJoiningBackground(wrapper.activity);
    }
}
