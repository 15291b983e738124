/*
 * Animation callback for PlayingActivity. When the animation ends it hides the board layout, shows
 * the board progress view, redraws the overlay frame, shows the message keyed "left_user_id" and
 * then finishes the user animation. The start and repeat callbacks do nothing.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class LeftUserAnimationListener implements Animation.AnimationListener {

    public final PlayingActivity activity;

    public LeftUserAnimationListener(PlayingActivity playingActivity) {
        this.activity = playingActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlayingActivity.getBoardLayout(this.activity).setVisibility(View.GONE);
        PlayingActivity.getBoardProgress(this.activity).setVisibility(View.VISIBLE);
        PlayingActivity.getOverlayFrame(this.activity).invalidate();
        // Here the message comes before finishUserAnimation, while TopUserAnimationListener shows
        // its message after that call.
        PlayingActivity.showMessage(this.activity, "left_user_id");
        PlayingActivity.finishUserAnimation(this.activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
