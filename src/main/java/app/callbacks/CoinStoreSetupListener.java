/*
 * Reacts to the end of in-app billing setup for a CoinStore. A failed result dismisses the store's
 * loader and shows an error. A successful one starts an asynchronous inventory query whose results
 * go to the store's consumeListener. An exception while starting that query is handled like a
 * failed setup.
 */
package app.callbacks;

import app.util.StringUtils;
import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.welritia.spades.CoinStore;

public class CoinStoreSetupListener implements BillingHelper.OnSetupFinishedListener {

    public final CoinStore store;

    public CoinStoreSetupListener(CoinStore store) {
        this.store = store;
    }

    @Override
    public void onSetupFinished(BillingResult result) {

        StringUtils.builder("IAB RESULT: ").append(result.message).toString();
        if (!result.isSuccess()) {
            CoinStore.getLoader(this.store).dismiss();
            this.store.showError("Problem setting up in-app billing: " + result);
            return;
        }


        try {
            // The query starts only while the helper reports setup done and not disposed, so a
            // helper torn down before this callback arrives is left untouched.
            if (CoinStore.getBillingHelper(this.store).setupDone && !CoinStore.getBillingHelper(this.store).disposed) {
                CoinStore.getBillingHelper(this.store).queryInventoryAsync(this.store.consumeListener);
            }


        } catch (final Exception exception) {
            CoinStore.getLoader(this.store).dismiss();
            this.store.showError("Problem setting up In-App Billing");
        }
        return;
    }
}
