/*
 * Receives an inventory query result for a CoinStore. A failed query shows an error containing the
 * result text; otherwise the inventory is handed to CoinStore.callHandleInventory. Exceptions from
 * either path are caught and only printed, so the store shows nothing for them.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

import com.welritia.spades.CoinStore;

public class InventoryQueryListener4 implements BillingHelper.OnQueryListener {


    public final CoinStore store;

    public InventoryQueryListener4(CoinStore store) {
        this.store = store;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inv) {

        try {

            if (result.isFailure()) {
                this.store.showError("Failed to query inventory: " + result);
                return;
            }


            CoinStore.callHandleInventory(this.store, inv);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }
}
