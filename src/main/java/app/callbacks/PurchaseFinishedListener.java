package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitytwo;

public class PurchaseFinishedListener implements BillingHelper.OnPurchaseListener {

    public final WebActivitytwo activity;

    public PurchaseFinishedListener(WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        String msg = "_PURCHASE_DATA :@ store " + purchase;

        // When the result is a failure, only the problem alert is shown and nothing is requested or
        // passed to the helper.
        if (result.isFailure()) {
            activity.showAlert(activity.getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
            return;
        }

        // Purchases whose sku doesn't match this activity's token are ignored without any message.
        if (purchase.sku.equalsIgnoreCase(WebActivitytwo.getToken(activity))) {

            // An empty order id falls back to the token as the first request argument.
            if (purchase.orderId.equals("")) {
                activity.sendPurchaseToServer(purchase.token, activity.email, purchase);
            } else {
                activity.sendPurchaseToServer(purchase.orderId, activity.email, purchase);
            }

            // Runs after the request is sent. A failure here is only logged.
            try {
                activity.billingHelper.consumeAsync(purchase, activity.requestListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
