/*
 * Handles the result of an inventory query. On failure it shows the error text in the buy-chips
 * dialog. Otherwise, if a purchase exists for the activity's productPrefix, it sends a chip store
 * request with the activity's currency and starts consuming that purchase through billingListener.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitythree;

/**
 * A purchase of the selected pack left unconsumed is handed to the server and consumed, like a
 * fresh one in PurchaseListener.
 */
public class InventoryQueryListener implements BillingHelper.OnQueryListener {
    public final WebActivitythree activity;

    public InventoryQueryListener(WebActivitythree activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        if (result.isFailure()) {
            activity.showBuyChipsDialog(activity.getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
            return;
        }
        try {
            if (inventory.hasPurchase(activity.productPrefix)) {
                Purchase purchase = inventory.getPurchase(activity.productPrefix);
                // An empty order id falls back to the purchase token, so the token is sent when no
                // order id exists.
                if (purchase.orderId.equals("")) {
                    activity.sendChipStoreRequest(purchase.token, activity.currency, purchase);
                } else {
                    activity.sendChipStoreRequest(purchase.orderId, activity.currency, purchase);
                }
                // Consumption starts right after the request is sent, without waiting for its
                // reply; an exception from either step is only logged.
                activity.billingHelper.consumeAsync(purchase, activity.billingListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
