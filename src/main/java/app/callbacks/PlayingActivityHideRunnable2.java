/*
 * Hides the joining background of the activity held by its PlayingActivityBannerRunnable wrapper
 * and reads nothing else from that wrapper.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityHideRunnable2 implements Runnable {

    public final PlayingActivityBannerRunnable wrapper;

    public PlayingActivityHideRunnable2(PlayingActivityBannerRunnable wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        PlayingActivity.hideJoiningBackground(wrapper.activity);
    }
}
