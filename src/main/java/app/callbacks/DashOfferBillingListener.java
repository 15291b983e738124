package app.callbacks;

import app.billing.helper.BillingHelper;
import app.billing.helper.BillingResult;

import com.welritia.spades.DashOffer;
import com.welritia.spades.R;

public class DashOfferBillingListener implements BillingHelper.OnResultListener {

    public final DashOffer offer;
    public DashOfferBillingListener(DashOffer dashOffer) {
        this.offer = dashOffer;
    }

    @Override
    public void onResult(BillingResult response) {
        // A failed result still falls through to the inventory query below.
        if (!response.isSuccess()) {
            offer.showPurchaseFailed("Transaction Cancelled");
        }
        try {
            // Queries only when the client is set up and idle. If the query throws, a setup error
            // is shown.
            if (offer.billingClient.ready && !offer.billingClient.busy) {
                offer.billingClient.queryInventory(offer.onSetupListener);
            }
        } catch (Exception e) {
            offer.showPurchaseFailed(offer.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }
}
