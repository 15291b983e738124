/*
 * On a failed purchase, reports the result text through onPurchaseCancel. Otherwise it stores the
 * purchase on the screen and submits it with its order id, or with its token when the order id is
 * empty. It then starts consuming it with host.errorListener as the consume listener.
 */
package app.offer;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.views.OfferWebView;

/**
 * A bought pack goes to the server and is consumed; a failed or cancelled purchase is reported.
 */
public class PurchaseCallback implements BillingHelper.OnPurchaseListener {
    public final OfferWebView host;

    public PurchaseCallback(OfferWebView host) {
        this.host = host;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (result.isFailure()) {
            host.onPurchaseCancel(String.valueOf(result));
            return;
        }
        OfferWebView.setPurchase(host, purchase);
        OfferWebView.submitPurchase(host, purchase.orderId.equals("") ? purchase.token : purchase.orderId, purchase);
        try {
            // Consumption starts right after the purchase is submitted, not after the server
            // answers; a thrown exception is only logged.
            OfferWebView.getBillingHelper(host).consumeAsync(purchase, host.errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
