/*
 * Hides one seat view of the playing activity when its animation ends. The index given at
 * construction picks which entry of the seat view array is set to GONE.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

/**
 * Animation listener that hides a view when animation completes
 */
public class HideViewOnAnimationEnd implements Animation.AnimationListener {
    public final PlayingActivity activity;
    public final int index;

    public HideViewOnAnimationEnd(PlayingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The array is read only when the animation ends, so index must be in range then.
        PlayingActivity.getSeatViews(activity)[index].setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
