package app.callbacks;

import android.os.Handler;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

/**
 * Animation listener for end of animation
 */
public class AnimationEndListener implements Animation.AnimationListener {
    public final PlayingActivity activity;

    public AnimationEndListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Move the joining background to the front
        PlayingActivity.getJoiningBackground(activity).bringToFront();
        // Invalidated after bringToFront so the new drawing order appears.
        PlayingActivity.getOverlayFrame(activity).invalidate();
        
        // Start the bet point animation
        PlayingActivity.finishShowAnimation(activity);
        
        // Continue on the UI thread after two seconds
        new Handler().postDelayed(new AnimationDelayRunnable(this), 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
