/*
 * Consume-completion listener for DashOffer: it dismisses the purchase helper first, so it closes
 * whether or not consumption succeeded, and on failure it shows the localized consume error
 * followed by the result.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.DashOffer;
import com.welritia.spades.R;

public class DashOfferConsumeListener implements BillingHelper.OnConsumeListener {

    public final DashOffer offer;
    public DashOfferConsumeListener(DashOffer dashOffer) {
        this.offer = dashOffer;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        DashOffer.getPurchaseHelper(offer).dismiss();
        if (!result.isSuccess()) {
            offer.showPurchaseFailed(offer.getResources().getString(R.string.ErrorConsuming) + ": " + result);
        }
    }
}
