package app.callbacks;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import app.game.model.PopupDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import com.welritia.spades.HighLow;

/**
 * Animation listener for card flip effect
 * 
 * Handles the transition between card back and face during flip animation
 */
public class CardFlipListener implements Animator.AnimatorListener {
    public final HighLow game;
    public final ImageView cardView;
    public final String cardName;
    public final PopupDialog overlay;
    
    /**
     * Create listener for card flip animation
     * 
     * @param game game instance
     * @param cardView card image view
     * @param cardName card resource name
     * @param overlay popup dialog
     */
    public CardFlipListener(HighLow game, ImageView cardView, String cardName, PopupDialog overlay) {
        this.game = game;
        this.cardView = cardView;
        this.cardName = cardName;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * The second half starts edge-on at -90 degrees rotationY, so swapping in the face here is not
     * seen.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // Change card from back to front at midpoint of animation
        cardView.setBackgroundResource(HighLow.cardDrawableOf(game, cardName));
        
        // Complete the flip animation
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(cardView, "rotationY", new float[]{-90.0f, 0.0f});
        animator2.setDuration(500L);
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.addListener(new CardMoveCallback(this));
        animator2.start();
    }
}
