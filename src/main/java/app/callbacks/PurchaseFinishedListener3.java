/*
 * Handles the end of a coin purchase for CoinStore. A failed result shows an info dialog. A
 * successful purchase of the store's current SKU is logged and then consumed asynchronously, with
 * the outcome going to consumeFinishedListener. Any other SKU is ignored.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.CoinStore;

public class PurchaseFinishedListener3 implements BillingHelper.OnPurchaseListener {


    public final CoinStore store;

    public PurchaseFinishedListener3(CoinStore store) {
        this.store = store;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (result.isFailure()) {
            int resp = result.response;
            // Response code 1 gets the cancellation message; every other failure code gets the
            // generic retry message.
            if (resp == 1) {
                CoinStore.callShowInfoDialog(this.store, "Your transaction is cancelled");
            } else {
                CoinStore.callShowInfoDialog(this.store, "Your coins could not be added. please try again");
            }
            return;
        }


        if (purchase.sku.equalsIgnoreCase(CoinStore.getSkuId(this.store))) {
            String payload = purchase.developerPayload;

            // A non-empty developer payload is used as the log identifier; an empty payload falls
            // back to the order id.
            if (payload.equals("")) {
                this.store.logPurchase(purchase.orderId, CoinStore.getStoreItemId(this.store), purchase);
            } else {
                this.store.logPurchase(payload, CoinStore.getStoreItemId(this.store), purchase);
            }



            if (CoinStore.getBillingHelper(this.store) != null) {
                CoinStore.getBillingHelper(this.store).consumeAsync(purchase, this.store.consumeFinishedListener);
            }



        }


    }
}
