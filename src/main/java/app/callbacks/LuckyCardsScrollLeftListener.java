/*
 * Click listener that plays the LuckyCards click animation on the tapped view and smooth-scrolls
 * the buy-card scroll view back by one visible width.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.LuckyCards;

public class LuckyCardsScrollLeftListener implements View.OnClickListener {
    public final LuckyCards cards;

    public LuckyCardsScrollLeftListener(LuckyCards luckyCards) {
        this.cards = luckyCards;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(LuckyCards.getClickAnimation(this.cards));
        // Example: scrollX 800 on a 400-pixel-wide view targets 400, one page to the left; the
        // vertical position stays the same.
        LuckyCards.getBuyCardScroll(this.cards).smoothScrollTo(LuckyCards.getBuyCardScroll(this.cards).getScrollX() - LuckyCards.getBuyCardScroll(this.cards).getWidth(), LuckyCards.getBuyCardScroll(this.cards).getScrollY());
    }
}
