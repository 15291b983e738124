/*
 * When the animation ends, it hides the animation view, shows the right seat view and redraws the
 * overlay frame. It then marks the user animation finished and shows the message for the key
 * right_user_id. Start and repeat events are ignored.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityAnimationListener implements Animation.AnimationListener {
    public final PlayingActivity activity;

    public PlayingActivityAnimationListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlayingActivity.getAnimationView(this.activity).setVisibility(View.GONE);
        PlayingActivity.getRightSeatView(this.activity).setVisibility(View.VISIBLE);
        PlayingActivity.getOverlayFrame(this.activity).invalidate();
        PlayingActivity.finishUserAnimation(this.activity);
        PlayingActivity.showMessage(this.activity, "right_user_id");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
