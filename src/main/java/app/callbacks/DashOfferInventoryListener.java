/*
 * Inventory-query listener for DashOffer, the step between billing setup and consumption. A failed
 * query shows the localized error with the result and stops. Otherwise, if the inventory holds a
 * purchase for the offer's inAppId, that purchase is consumed asynchronously with the offer's
 * consume callback.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;

import com.welritia.spades.DashOffer;
import com.welritia.spades.R;

public class DashOfferInventoryListener implements BillingHelper.OnQueryListener {

    public final DashOffer offer;
    public DashOfferInventoryListener(DashOffer dashOffer) {
        this.offer = dashOffer;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {

        if (result.isFailure()) {
            offer.showPurchaseFailed(offer.getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
            return;
        }
        try {
            // Both checks must pass; with no purchase the method ends silently, showing nothing.
            if ((inventory.getPurchase(offer.inAppId) != null) && (inventory.hasPurchase(offer.inAppId))) {
                offer.buyHelper.consumeAsync(inventory.getPurchase(offer.inAppId), offer.consumeCallback);
                return;
            }
        } catch (Exception e) {
            // Exceptions here, such as from a null inventory, are only printed.
            e.printStackTrace();
        }
    }
}
