/*
 * Consume-completion listener for SpecialDeal: a failed BillingResult shows an error, and success
 * does nothing here.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.SpecialDeal;

public class ConsumeListener implements BillingHelper.OnConsumeListener {

    public final SpecialDeal deal;
    public ConsumeListener(SpecialDeal specialDeal) {
        this.deal = specialDeal;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result1) {

        if (!result1.isSuccess()) {
            // String concatenation uses the result's toString for the detail text.
            deal.showError("Error while consuming: " + result1);
        }

    }
}
