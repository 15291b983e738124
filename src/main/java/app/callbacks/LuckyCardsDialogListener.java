/*
 * Ad callback for the lucky cards screen: whether the ad is skipped or closed, the activity
 * finishes with the standard transition. Other ad events keep AdCallback's behaviour.
 */
package app.callbacks;

import app.ads.AdCallback;

import com.welritia.spades.LuckyCards;
import com.welritia.spades.R;

public class LuckyCardsDialogListener extends AdCallback {

    public final LuckyCards cards;

    public LuckyCardsDialogListener(LuckyCards cards) {
        this.cards = cards;
    }

    @Override
    public void onSkipped() {
        this.cards.finish();
        this.cards.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onClosed() {
        this.cards.finish();
        this.cards.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
