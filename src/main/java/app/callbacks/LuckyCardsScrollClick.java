/*
 * Plays the click animation on the tapped view and scrolls the card strip left by one view width.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.LuckyCards;

public class LuckyCardsScrollClick implements View.OnClickListener {
    public final LuckyCards cards;

    public LuckyCardsScrollClick(LuckyCards cards) {
        this.cards = cards;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(LuckyCards.getClickAnimation(this.cards));
        // The target x is the current scroll minus the width, e.g. 900 - 300 = 600, and y stays
        // unchanged.
        LuckyCards.getMyCardScroll(this.cards).smoothScrollTo(LuckyCards.getMyCardScroll(this.cards).getScrollX() - LuckyCards.getMyCardScroll(this.cards).getWidth(), LuckyCards.getMyCardScroll(this.cards).getScrollY());
    }
}
