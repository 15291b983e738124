/*
 * On every frame of a ValueAnimator, writes the current animated value as text into the
 * CountAnimationTextView through applyText. It then forwards the same value to the view's listener
 * when one is set.
 */
package app.anim;

import android.animation.ValueAnimator;

import com.views.CountAnimationTextView;

/**
 * Shows each counted value and passes it on to the view's listener.
 */
public class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CountAnimationTextView view;

    public UpdateListener(CountAnimationTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        CountAnimationTextView.applyText(view, String.valueOf(animator.getAnimatedValue()));
        if (CountAnimationTextView.getListener(view) != null) {
            CountAnimationTextView.getListener(view).onUpdate(animator.getAnimatedValue());
        }
    }
}
