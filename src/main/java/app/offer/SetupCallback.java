package app.offer;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.views.OfferWebView;

/**
 * Once billing is set up, looks for purchases left unconsumed; a failed setup is reported.
 */
public class SetupCallback implements BillingHelper.OnSetupFinishedListener {
    public final OfferWebView host;

    public SetupCallback(OfferWebView host) {
        this.host = host;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isFailure()) {
            host.showErrorDialog("Problem setting up in-app billing: " + result);
            return;
        }
        if (OfferWebView.getBillingHelper(host) != null) {
            OfferWebView.getBillingHelper(host).queryInventoryAsync(host.chipListener);
        }
    }
}
