/*
 * Handles the billing result of a purchase for the store activity. On failure it shows an error
 * dialog and stops. If the purchased SKU matches the activity's product prefix, it sends a chip
 * store request to the server and then starts consuming the purchase.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitythree;

/**
 * Callback listener for in-app purchase process
 * 
 * Handles success and error scenarios for purchases
 */
public class PurchaseListener implements BillingHelper.OnPurchaseListener {
    public final WebActivitythree activity;

    /**
     * Create new purchase listener for activity
     * 
     * @param activity activity instance
     */
    public PurchaseListener(WebActivitythree activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        String logMessage = "_PURCHASE_DATA :@ store " + info;

        if (result.isFailure()) {
            activity.showBuyChipsDialog(activity.getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
            return;
        }
        // This compares the whole SKU to productPrefix, ignoring case, rather than testing for a
        // prefix. Purchases with any other SKU are neither reported nor consumed.
        if (info.sku.equalsIgnoreCase(activity.productPrefix)) {
            // When orderId is the empty string, the purchase token is sent as the identifier
            // instead.
            if (info.orderId.equals("")) {
                activity.sendChipStoreRequest(info.token, activity.currency, info);
            } else {
                activity.sendChipStoreRequest(info.orderId, activity.currency, info);
            }
            
            try {
                // Consumption starts only after the request has been sent, and any exception it
                // throws is only printed.
                activity.billingHelper.consumeAsync(info, activity.billingListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
