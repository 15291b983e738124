/*
 * Once the preceding property animator ends, this starts a 500 ms linear slide of the flipping
 * card view. The view moves sideways by the distance from the close card to the open card. The
 * CardAnimationListener attached here continues the chain when the slide ends.
 */
package app.callbacks;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.Animator;

import com.welritia.spades.HighLow;

public class CardMoveCallback implements Animator.AnimatorListener {
    public final CardFlipListener owner;

    public CardMoveCallback(CardFlipListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator variableAnimator) {
        // The x delta is open x minus close x. For example, open at 600 and close at 200 gives a
        // 400 px slide to the right; y stays 0.
        TranslateAnimation anim = new TranslateAnimation(0,
                HighLow.getOpenCard(owner.game).getX() - HighLow.getCloseCard(owner.game).getX(),
                0, 0);
        // The view is not held at the end position; CardResetRunnable hides it right after.
        anim.setFillAfter(false);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new CardAnimationListener(this));
        owner.cardView.startAnimation(anim);
    }

    @Override
    public void onAnimationStart(Animator variableAnimator) {
    }

    @Override
    public void onAnimationCancel(Animator variableAnimator) {
    }

    @Override
    public void onAnimationRepeat(Animator variableAnimator) {
    }
}
