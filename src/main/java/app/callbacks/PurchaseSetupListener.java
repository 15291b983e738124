/*
 * Finishes billing setup for the web purchase screen. An unsuccessful result shows a "Transaction
 * Cancelled" alert. Then, if the helper reports setup done and no async work running, it starts an
 * inventory query whose result goes to the activity's query listener.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitytwo;

public class PurchaseSetupListener implements BillingHelper.OnSetupFinishedListener {

    public final WebActivitytwo activity;

    public PurchaseSetupListener(WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {

        if (!result.isSuccess()) {
            activity.showAlert("Transaction Cancelled");
        }

        try {
            if (activity.billingHelper.setupDone && !activity.billingHelper.asyncInProgress) {
                activity.billingHelper.queryInventoryAsync(activity.queryListener);
            }
        } catch (Exception e) {
            // An exception while checking the helper or starting the query shows the setup-problem
            // alert instead.
            activity.showAlert(activity.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }
}
