/*
 * Brackets each count animation of a CountAnimationTextView. On start it marks the view paused. On
 * end it clears that mark and, if the view has a listener, passes it the final animated value.
 * That value is read from the view's own animator, not from the animator handed to the callback.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.views.CountAnimationTextView;

/**
 * Holds off new counts while one runs, and hands the last value to the view's listener.
 */
public class EndListener extends AnimatorListenerAdapter {
    public final CountAnimationTextView view;

    public EndListener(CountAnimationTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        CountAnimationTextView.setPaused(view, true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        CountAnimationTextView.setPaused(view, false);
        if (CountAnimationTextView.getListener(view) != null) {
            CountAnimationTextView.getListener(view).onEnd(CountAnimationTextView.getAnimator(view).getAnimatedValue());
        }
    }
}
