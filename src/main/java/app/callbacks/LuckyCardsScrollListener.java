/*
 * Scrolls the buy-card strip forward by one view width on each click, after playing the click
 * animation. The target keeps the current vertical scroll. Example: scrollX 0 with width 720
 * scrolls smoothly to x 720.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.LuckyCards;

/**
 * Cards scroll trigger click handler
 */
public class LuckyCardsScrollListener implements View.OnClickListener {
    /**
     * Activity instance
     */
    public final LuckyCards cards;

    /**
     * Creates an instance
     */
    public LuckyCardsScrollListener(LuckyCards cards){
        this.cards = cards;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(LuckyCards.getClickAnimation(cards));
        LuckyCards.getBuyCardScroll(cards).smoothScrollTo(LuckyCards.getBuyCardScroll(cards).getScrollX() + LuckyCards.getBuyCardScroll(cards).getWidth(), LuckyCards.getBuyCardScroll(cards).getScrollY());
    }
}
