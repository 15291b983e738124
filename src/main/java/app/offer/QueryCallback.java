/*
 * Runs when the inventory query ends: a failed result returns at once, otherwise each purchase in
 * the map is handed to the host, sent to the server under its order id, or under its token when
 * the order id is empty, and then consumed asynchronously, with errors reported to the host's
 * errorListener.
 */
package app.offer;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;

import com.views.OfferWebView;

/**
 * Every purchase still owned goes to the server and is consumed, as a fresh one would be.
 */
public class QueryCallback implements BillingHelper.OnQueryListener {
    public final OfferWebView host;

    public QueryCallback(OfferWebView host) {
        this.host = host;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        if (result.isFailure()) {
            return;
        }
        for (Purchase purchase : inventory.purchaseMap.values()) {
            OfferWebView.setPurchase(host, purchase);
            OfferWebView.submitPurchase(host, purchase.orderId.equals("") ? purchase.token : purchase.orderId, purchase);
            OfferWebView.getBillingHelper(host).consumeAsync(purchase, host.errorListener);
        }
    }
}
