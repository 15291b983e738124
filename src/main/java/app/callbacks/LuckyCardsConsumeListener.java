/*
 * Reports a failed consume of a lucky cards purchase through the activity's buy alert. The message
 * is the localized ErrorConsuming string, a colon and the billing result, and the alert is called
 * with false. A successful consume returns with nothing more to do.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.LuckyCards;
import com.welritia.spades.R;

/**
 * Consume listener for the lucky cards purchases
 */
public class LuckyCardsConsumeListener implements BillingHelper.OnConsumeListener {
    /**
     * Activity instance
     */
    public final LuckyCards activity;

    public LuckyCardsConsumeListener(LuckyCards activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (!result.isSuccess()) {
            LuckyCards.showBuyAlert(activity, activity.getResources().getString(R.string.ErrorConsuming) + ": " + result, false);
            return;
        }
    }
}
