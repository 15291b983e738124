/*
 * On each animation frame, shows the animated value in the tournament text view as a space
 * followed by the signed-number form of its string value, so the count steps between its start and
 * end values. The game argument is not stored.
 */
package app.callbacks;

import android.animation.ValueAnimator;

import app.util.StringUtils;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.TournamentWinner;
import com.views.MagicTextView;

public class TournamentCoinsUpdater implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Holds the text
     */
    public final MagicTextView textView;

    /**
     * Creates an instance
     */
    public TournamentCoinsUpdater(TournamentWinner game, MagicTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.textView.setText(StringUtils.builder(" ").append(PreferenceManager.formatSignedNumber(String.valueOf(animator.getAnimatedValue()))).toString());
    }
}
