/*
 * Receives the result of consuming a coin store purchase. A failed consume is shown through the
 * store's error display, with the billing result's text added to the message. A successful consume
 * needs no further work here.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.CoinStore;

/**
 * Callback implementation for the consume action
 */
public class CoinStoreConsumeListener implements BillingHelper.OnConsumeListener {
    /**
     * Holds the store instance
     */
    public final CoinStore store;

    /**
     * Creates an instance
     */
    public CoinStoreConsumeListener(CoinStore store) {
        this.store = store;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (!result.isSuccess()) {
            store.showError("Error while consuming: " + result);
            return;
        }
    }
}
