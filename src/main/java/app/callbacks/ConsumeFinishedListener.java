/*
 * Ends a purchase-consume call for the web store screen. It dismisses the activity's ad helper
 * dialog every time, then reports a failure when the result is missing or unsuccessful.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitythree;

public class ConsumeFinishedListener implements BillingHelper.OnConsumeListener {
    public final WebActivitythree activity;

    public ConsumeFinishedListener(WebActivitythree activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        this.activity.adHelper.dismiss();
        // A null result counts as a failure, as does a failed one.
        if (result == null || !result.isSuccess()) {
            // With no result, the appended text reads "null".
            this.activity.showPurchaseFailed(this.activity.getResources().getString(R.string.ErrorConsuming) + ": " + result);
        }

    }
}
