package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.HighLow;

/**
 * Animation listener to hide view when animation completes
 */
public class HideOnAnimationEnd implements Animation.AnimationListener {
    public final HighLow gameActivity;

    /**
     * Create listener for animation end
     * 
     * @param gameActivity game activity instance
     */
    public HideOnAnimationEnd(HighLow gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the chip view is hidden, not the view that was animated; GONE also frees its layout
        // space.
        HighLow.getAnimChips(this.gameActivity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
