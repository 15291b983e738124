/*
 * Consume callback for the VIP unlock purchase: a failed consume shows an error message followed
 * by the billing result, and a successful consume does nothing here.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.UnlockVIP;

public class UnlockVIPConsumeListener implements BillingHelper.OnConsumeListener {

    public final UnlockVIP vip;

    public UnlockVIPConsumeListener(UnlockVIP vip) {
        this.vip = vip;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (!result.isSuccess()) {
            this.vip.showError(new StringBuilder("Error while consuming: ").append(result).toString());
        }
    }
}
