/*
 * Shows each frame of a value animation in a text view as a formatted signed number after a
 * leading space. The HighLow argument is accepted but not stored.
 */
package app.callbacks;

import android.animation.ValueAnimator;

import app.util.StringUtils;

import com.welritia.spades.HighLow;
import com.welritia.spades.PreferenceManager;
import com.views.MagicTextView;

public class ValueTextUpdater implements ValueAnimator.AnimatorUpdateListener
{
    public final MagicTextView textView;

    public ValueTextUpdater(final HighLow highLow, final MagicTextView textView) {
        this.textView = textView;
    }

    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.textView.setText(StringUtils.builder(" ").append(PreferenceManager.formatSignedNumber(String.valueOf(valueAnimator.getAnimatedValue()))).toString());
    }
}
