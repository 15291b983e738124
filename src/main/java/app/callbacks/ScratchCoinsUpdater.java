/*
 * Writes each frame of a number animation into the text view, as a space followed by the animated
 * value passed through formatSignedNumber. The value goes through String.valueOf first, so any
 * number type the animator produces is accepted. The game argument is not stored.
 */
package app.callbacks;

import android.animation.ValueAnimator;

import app.util.StringUtils;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.ScratchGame;
import com.views.MagicTextView;

public class ScratchCoinsUpdater implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Holds the text view that shows the animated value
     */
    public final MagicTextView textView;

    /**
     * Creates an instance
     */
    public ScratchCoinsUpdater(ScratchGame game, MagicTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.textView.setText(StringUtils.builder(" ").append(PreferenceManager.formatSignedNumber(String.valueOf(animator.getAnimatedValue()))).toString());
    }
}
