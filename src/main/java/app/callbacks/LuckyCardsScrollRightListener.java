/*
 * Click listener that plays the LuckyCards click animation and smooth-scrolls the my-card scroll
 * view forward by one visible width. It moves a different scroll view from the left-arrow
 * listener, which scrolls the buy cards.
 */
package app.callbacks;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.welritia.spades.LuckyCards;

public class LuckyCardsScrollRightListener implements View.OnClickListener {
    public final LuckyCards cards;

    public LuckyCardsScrollRightListener(LuckyCards luckyCards) {
        this.cards = luckyCards;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(LuckyCards.getClickAnimation(this.cards));
        HorizontalScrollView scrollView = LuckyCards.getMyCardScroll(this.cards);
        int scrollX = LuckyCards.getMyCardScroll(this.cards).getScrollX();
        // Example: scrollX 0 on a 400-pixel-wide view targets 400, one page to the right.
        scrollView.smoothScrollTo(scrollX + LuckyCards.getMyCardScroll(this.cards).getWidth(), LuckyCards.getMyCardScroll(this.cards).getScrollY());
    }
}
