/*
 * Continues lucky-cards billing once the helper's setup finishes. A failed setup shows an alert
 * with the setup-problem string and the result appended. A successful one queries inventory with
 * the activity's purchase listener, but only when the helper reports setup done and no async
 * operation in progress. Any exception from that query shows the plain alert instead.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.welritia.spades.LuckyCards;
import com.welritia.spades.R;

public class LuckyCardsBillingListener implements BillingHelper.OnSetupFinishedListener {

    public final LuckyCards cards;

    public LuckyCardsBillingListener(LuckyCards cards) {
        this.cards = cards;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            LuckyCards.showBuyAlert(this.cards, new StringBuilder(String.valueOf(this.cards.getString(R.string.Problem_setting_up_inapp_billing))).append(" : ").append(result).toString(), true);
            return;
        }
        try {
            if (LuckyCards.getBillingHelper(this.cards).setupDone && !LuckyCards.getBillingHelper(this.cards).asyncInProgress) {
                LuckyCards.getBillingHelper(this.cards).queryInventoryAsync(this.cards.purchaseListener);
            }
        } catch (Exception e) {
            LuckyCards.showBuyAlert(this.cards, this.cards.getString(R.string.Problem_setting_up_inapp_billing), false);
        }
    }
}
