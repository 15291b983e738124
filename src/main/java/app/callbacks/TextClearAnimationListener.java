/*
 * Clears and hides a text view once its animation ends. Setting empty text means a later showing
 * starts blank, and GONE means the view takes no layout space. Start and repeat do nothing, and
 * the game argument is not stored.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.welritia.spades.TournamentWinner;
import com.views.MagicTextView;

public class TextClearAnimationListener implements Animation.AnimationListener {

    /**
     * Holds the text instance
     */
    public final MagicTextView textView;

    /**
     * Creates an instance
     */
    public TextClearAnimationListener(TournamentWinner game, MagicTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
