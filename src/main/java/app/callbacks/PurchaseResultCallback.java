/*
 * Billing listener for the offer screen. A failed result shows a purchase-failed message. A
 * purchase whose SKU matches the offer's in-app id, ignoring case, is handed to the offer and then
 * consumed asynchronously so the pack can be bought again. A successful purchase for any other SKU
 * is ignored.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.DashOffer;
import com.welritia.spades.R;

public class PurchaseResultCallback implements BillingHelper.OnPurchaseListener {
    public final DashOffer offer;

    public PurchaseResultCallback(DashOffer parent) {
        this.offer = parent;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        String err = "_PURCHASE_DATA :@ store " + purchase;
        if (result.isFailure()) {
            offer.showPurchaseFailed(offer.getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
        } else if (purchase.sku.equalsIgnoreCase(offer.inAppId)) {
            // Falls back to the token when the purchase carries no order id
            if (purchase.orderId.equals("")) {
                offer.onPurchaseFinished(purchase.token, offer.offerId, purchase);
            } else {
                offer.onPurchaseFinished(purchase.orderId, offer.offerId, purchase);
            }
            try {
                // Consumption starts only after the offer has recorded the purchase, and any
                // exception it throws is just printed.
                offer.buyHelper.consumeAsync(purchase, offer.consumeCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
