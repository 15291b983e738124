/*
 * UI-thread step from PlayingActivityDelayedShow. It brings the joining background to the front,
 * redraws the bottom avatar and makes the background visible. It then starts the top-enter
 * animation on it and calls finishShowAnimation.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityShowRunnable implements Runnable {

    public final PlayingActivityDelayedShow wrapper;

    public PlayingActivityShowRunnable(PlayingActivityDelayedShow wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // Raised above its siblings first, so the entering animation draws on top of them.
        PlayingActivity.getJoiningBackground(wrapper.activity).bringToFront();
        PlayingActivity.getBottomAvatar(wrapper.activity).invalidate();
        PlayingActivity.getJoiningBackground(wrapper.activity).setVisibility(View.VISIBLE);
        PlayingActivity.getJoiningBackground(wrapper.activity).startAnimation(PlayingActivity.getTopEnterAnimation(wrapper.activity));
        PlayingActivity.finishShowAnimation(wrapper.activity);
    }
}
