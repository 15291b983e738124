/*
 * Runs the same show sequence as the top-enter variant, but it is driven by a
 * PlayingActivityRefreshRunnable wrapper and uses the bottom-enter animation.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityShowRunnable2 implements Runnable {

    public final PlayingActivityRefreshRunnable wrapper;

    public PlayingActivityShowRunnable2(PlayingActivityRefreshRunnable wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // Bringing the background to the front before making it visible keeps it drawn above its
        // siblings while it animates in.
        PlayingActivity.getJoiningBackground(wrapper.activity).bringToFront();
        PlayingActivity.getBottomAvatar(wrapper.activity).invalidate();
        PlayingActivity.getJoiningBackground(wrapper.activity).setVisibility(View.VISIBLE);
        PlayingActivity.getJoiningBackground(wrapper.activity).startAnimation(PlayingActivity.getBottomEnterAnimation(wrapper.activity));
        PlayingActivity.finishShowAnimation(wrapper.activity);
    }
}
