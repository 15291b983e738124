/*
 * Handles the inventory query started after billing setup on the special-deal screen. A failure
 * shows an error, an owned purchase of the deal's product is consumed with setupListener as the
 * callback, and otherwise the loader is dismissed.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

import com.welritia.spades.SpecialDeal;

public class InventoryQueryListener3 implements BillingHelper.OnQueryListener {
    public final SpecialDeal activity;

    public InventoryQueryListener3(SpecialDeal activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        try {
            if (result.isFailure()) {
                activity.showError("Failed to query inventory: " + result);
            } else if (inventory.hasPurchase(activity.inAppId)) {
                activity.billing.consumeAsync(inventory.getPurchase(activity.inAppId), activity.setupListener);
            } else {
                SpecialDeal.getLoader(activity).dismiss();
            }
        } catch (Exception e) {
            // Exceptions here, such as from a null inventory, are only printed.
            e.printStackTrace();
        }
    }
}
