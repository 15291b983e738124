/*
 * Animation callback for PlayingActivity. When the animation ends it hides the bottom score, shows
 * the second bid text, redraws the overlay frame, finishes the user animation and then shows the
 * message keyed "top_user_id". The start and repeat callbacks do nothing.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class TopUserAnimationListener implements Animation.AnimationListener {
    public final PlayingActivity activity;

    public TopUserAnimationListener(PlayingActivity playingActivity) {
        this.activity = playingActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlayingActivity.getBottomScore(this.activity).setVisibility(View.GONE);
        PlayingActivity.getBidText2(this.activity).setVisibility(View.VISIBLE);
        PlayingActivity.getOverlayFrame(this.activity).invalidate();
        PlayingActivity.finishUserAnimation(this.activity);
        PlayingActivity.showMessage(this.activity, "top_user_id");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
