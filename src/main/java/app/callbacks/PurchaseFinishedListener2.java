/*
 * Consume callback for the web purchase screen: it always dismisses the chips helper, then shows
 * an alert with the localized ErrorConsuming text and the result's string form only when
 * consumption failed.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitytwo;

public class PurchaseFinishedListener2 implements BillingHelper.OnConsumeListener {
    public final WebActivitytwo activity;

    public PurchaseFinishedListener2(WebActivitytwo dc) {
        this.activity = dc;
    }

    @Override
    public void onConsumeFinished(Purchase purchaseInfo, BillingResult result) {
        WebActivitytwo.getChipsHelper(this.activity).dismiss();
        if (!result.isSuccess()) {
            this.activity.showAlert(this.activity.getResources().getString(R.string.ErrorConsuming) + ": " + result);
        }
    }

}
