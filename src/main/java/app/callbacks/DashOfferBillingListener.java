/*
 * Billing-setup listener for DashOffer: a failed setup reports a cancelled transaction, then an
 * inventory query may start with the offer's inventory callback.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.welritia.spades.DashOffer;
import com.welritia.spades.R;

public class DashOfferBillingListener implements BillingHelper.OnSetupFinishedListener {

    public final DashOffer offer;
    public DashOfferBillingListener(DashOffer dashOffer) {
        this.offer = dashOffer;
    }

    @Override
    public void onSetupFinished(BillingResult response) {
        if (!response.isSuccess()) {
            offer.showPurchaseFailed("Transaction Cancelled");
        }
        try {
            // The helper's flags decide whether the query starts, whatever the setup result was;
            // any exception shows the setup-problem string instead.
            if (offer.buyHelper.setupDone && !offer.buyHelper.asyncInProgress) {
                offer.buyHelper.queryInventoryAsync(offer.inventoryCallback);
            }
        } catch (Exception e) {
            offer.showPurchaseFailed(offer.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }
}
