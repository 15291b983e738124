/*
 * Handles the result of an inventory query on the web purchase screen. A failure shows an alert
 * with the result appended. A purchase held for the activity's token is consumed, and that result
 * goes to the activity's request listener.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitytwo;

public class InventoryQueryListener2 implements BillingHelper.OnQueryListener {

    public final WebActivitytwo activity;

    public InventoryQueryListener2(WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {

        if (result.isFailure()) {
            // The alert text is the localized prefix, a colon and the result's string form. The
            // method then returns without reading the inventory.
            activity.showAlert(activity.getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
            return;
        }

        try {
            // The helper is called only when the inventory has an entry for this token and
            // hasPurchase also passes. The entry goes to requestListener.
            if (inventory.getPurchase(WebActivitytwo.getToken(activity)) != null) {
                if (inventory.hasPurchase(WebActivitytwo.getToken(activity))) {
                    activity.billingHelper.consumeAsync(inventory.getPurchase(WebActivitytwo.getToken(activity)), activity.requestListener);
                }
            }

        } catch (Exception e) {
            // Any exception, such as from a null inventory, is only logged, so the purchase stays
            // unconsumed.
            e.printStackTrace();
        }
    }
}
