/*
 * When the animation ends, this brings the joining background to the front, redraws the overlay
 * frame and calls finishShowAnimation. It then starts a two second delayed chain that leads to the
 * resize step.
 */
package app.callbacks;

import android.os.Handler;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityAnimationListener2 implements Animation.AnimationListener {
    public final PlayingActivity activity;

    public PlayingActivityAnimationListener2(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlayingActivity.getJoiningBackground(activity).bringToFront();
        PlayingActivity.getOverlayFrame(activity).invalidate();
        PlayingActivity.finishShowAnimation(activity);

        // new Handler() binds to the looper of the calling thread, so this needs a thread that has
        // one, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedUiRunnable(this), 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
