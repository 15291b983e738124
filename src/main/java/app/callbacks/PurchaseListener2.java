package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.SpecialDeal;

public class PurchaseListener2 implements BillingHelper.OnPurchaseListener {
    public final SpecialDeal activity;

    public PurchaseListener2(SpecialDeal activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        try {
            // When the result is a failure, the purchase goes to onPurchaseCancelled and nothing is
            // logged or passed to billing.
            if (result.isFailure()) {
                activity.onPurchaseCancelled("Error purchasing: " + result);
            } else if (info.sku.equalsIgnoreCase(activity.inAppId)) {
                // Falls back to the token when the order id is empty.
                if (info.orderId.equals("")) {
                    SpecialDeal.sendPurchase(activity, info.token, activity.dealId, info);
                } else {
                    SpecialDeal.sendPurchase(activity, info.orderId, activity.dealId, info);
                }
                if (activity.billing != null) {
                    activity.billing.consumeAsync(info, activity.setupListener);
                }
            }
        } catch (Exception e) {
            // Exceptions, including those from null fields, are printed and dropped.
            e.printStackTrace();
        }
    }
}
