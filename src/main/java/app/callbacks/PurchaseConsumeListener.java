/*
 * Consume callback for the exclusive offer fragment. A failed consume is shown through the
 * fragment's error display with the billing result text. A successful one needs no further work
 * here.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

/**
 * Listener implementation for the consume event
 */
public class PurchaseConsumeListener implements BillingHelper.OnConsumeListener {
    public final ExclusiveOfferFragment host;

    public PurchaseConsumeListener(ExclusiveOfferFragment fragment) {
        this.host = fragment;
    }


    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {

        if (!result.isSuccess()) {
            host.showError("Error while consuming: " + result);
            return;
        }

    }
}
