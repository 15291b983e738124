package app.offer;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.views.OfferWebView;

/**
 * A purchase that could not be consumed is reported as chips not added.
 */
public class ConsumeCallback implements BillingHelper.OnConsumeListener {
    public final OfferWebView host;

    public ConsumeCallback(OfferWebView host) {
        this.host = host;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (result == null || result.isFailure()) {
            OfferWebView.notifyChipError(host);
        }
    }
}
