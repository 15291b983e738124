/*
 * Shows a running balance while a value animator counts it, rewriting the activity's balance text
 * on every frame. Values below 100000 use the grouped format; larger ones use the abbreviated
 * format with its second argument false.
 */
package app.callbacks;

import android.animation.ValueAnimator;

import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;

/**
 * Animation listener for balance update
 */
public class BalanceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlayingActivity activity;

    public BalanceUpdateListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Format balance value based on size
        if (Long.valueOf(String.valueOf(animation.getAnimatedValue())) < 100000) {
            PlayingActivity.getBalanceText(activity).setText(
                    PreferenceManager.formatGrouped(
                            Long.valueOf(String.valueOf(animation.getAnimatedValue())))
            );
        } else {
            PlayingActivity.getBalanceText(activity).setText(
                    PreferenceManager.formatAbbreviated(
                            Long.valueOf(String.valueOf(animation.getAnimatedValue())), 
                            false)
            );
        }
    }
}
