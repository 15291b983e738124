/*
 * Handles the result of the inventory query made for the exclusive offer fragment. A failed query
 * shows an error with the result text and stops there. A successful query either consumes the
 * offer's item or dismisses the store loader, as the existing comment below describes.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

/**
 * Inventory query listener for the offer class
 */
public class InventoryQueryListener5 implements BillingHelper.OnQueryListener {
    public final ExclusiveOfferFragment activityFragment;

    public InventoryQueryListener5(ExclusiveOfferFragment fragment) {
        this.activityFragment = fragment;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        try {
            if (result.isFailure()) {
                activityFragment.showError("Failed to query inventory: " + result);
                return;
            }

            // An owned purchase of the offer's item is consumed. Otherwise the loader is taken down.
            if (inventory.hasPurchase(ExclusiveOfferFragment.getInAppId(activityFragment))) {
                ExclusiveOfferFragment.getBillingHelper(activityFragment).consumeAsync(inventory.getPurchase(ExclusiveOfferFragment.getInAppId(activityFragment)), activityFragment.consumeListener);
            } else {
                ExclusiveOfferFragment.getStore(activityFragment).dismiss();
            }
        } catch (Exception e) {
            // Any exception from the inventory or the fragment's helpers is printed and swallowed,
            // so this billing callback never throws.
            e.printStackTrace();
        }
    }
}
