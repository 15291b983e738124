/*
 * When the show animation ends, raises the joining background above its siblings, redraws the
 * overlay frame and tells the activity the animation is finished. Two seconds later it runs a
 * PlayingActivityDelayRunnable, which moves the view reset onto the UI thread. Start and repeat
 * events are ignored.
 */
package app.callbacks;

import android.os.Handler;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityAnimationListener3 implements Animation.AnimationListener {
    public final PlayingActivity activity;

    public PlayingActivityAnimationListener3(final PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlayingActivity.getJoiningBackground(this.activity).bringToFront();
        PlayingActivity.getOverlayFrame(this.activity).invalidate();
        PlayingActivity.finishShowAnimation(this.activity);
        // new Handler() binds to the Looper of the thread that delivers the animation end event.
        new Handler().postDelayed(new PlayingActivityDelayRunnable(this), 2000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
