package app.callbacks;

import app.billing.helper.BillingHelper;
import app.billing.helper.BillingResult;
import app.billing.helper.Inventory;

import com.welritia.spades.DashOffer;
import com.welritia.spades.R;

public class DashOfferInventoryListener implements BillingHelper.OnInventoryListener {

    public final DashOffer offer;
    public DashOfferInventoryListener(DashOffer dashOffer) {
        this.offer = dashOffer;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, Inventory inventory) {

        // On failure, report and stop. No consume is tried.
        if (result.isFailure()) {
            offer.showPurchaseFailed(offer.getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
            return;
        }
        try {
            // Consumes only when the inventory holds a purchase for inAppId. Otherwise nothing
            // happens. Exceptions are only logged.
            if ((inventory.getPurchase(offer.inAppId) != null) && (inventory.hasPurchase(offer.inAppId))) {
                offer.billingClient.consume(inventory.getPurchase(offer.inAppId), offer.onQueryListener);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
