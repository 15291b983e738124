/*
 * Shows the joining background of the PlayingActivity held by the UI poster. The background is
 * raised above its siblings and the bottom avatar is redrawn. The background is then made visible
 * and slides in with the right-enter animation, and finishShowAnimation completes the sequence.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityRevealRunnable
        implements Runnable {
    public final PlayingActivityUiPoster handler;

    public PlayingActivityRevealRunnable(PlayingActivityUiPoster activityUiPoster) {
        this.handler = activityUiPoster;
    }

    @Override
    public void run() {
        PlayingActivity.getJoiningBackground(handler.activity).bringToFront();
        PlayingActivity.getBottomAvatar(handler.activity).invalidate();
        PlayingActivity.getJoiningBackground(handler.activity).setVisibility(View.VISIBLE);
        PlayingActivity.getJoiningBackground(handler.activity).startAnimation(
                PlayingActivity.getRightEnterAnimation(handler.activity));
        PlayingActivity.finishShowAnimation(handler.activity);
    }
}
