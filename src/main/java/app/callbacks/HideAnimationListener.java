/*
 * Animation listener that hides the activity's animation target view (GONE) once the animation
 * ends. Start and repeat events are ignored.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class HideAnimationListener implements Animation.AnimationListener {
    public final PlayingActivity activity;

    public HideAnimationListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs at the end of the animation, so the view stays visible while it plays.
        PlayingActivity.getAnimTargetJ(activity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
