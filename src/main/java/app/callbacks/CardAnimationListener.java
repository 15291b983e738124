/*
 * Finishes the slide step of the card move. When the slide ends, it paints the moved card's face
 * onto the open card view, then queues CardResetRunnable to clean up.
 */
package app.callbacks;

import android.view.animation.Animation;

import com.welritia.spades.HighLow;

public class CardAnimationListener implements Animation.AnimationListener {
    public final CardMoveCallback owner;

    public CardAnimationListener(CardMoveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The drawable comes from the game and cardName held by the CardFlipListener two owners
        // up.
        HighLow.getOpenCard(owner.owner.game).setBackgroundResource(
                HighLow.cardDrawableOf(owner.owner.game, owner.owner.cardName));
        // Posting to the open card view runs the reset later on that view's queue, after this
        // background change.
        HighLow.getOpenCard(owner.owner.game).post(new CardResetRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
