/*
 * Reacts to billing setup on the special-deal screen: a failed setup dismisses the loader and
 * shows an error, while a successful one starts an inventory query whose result goes to the
 * activity's queryListener.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.welritia.spades.SpecialDeal;

public class BillingSetupListener implements BillingHelper.OnSetupFinishedListener {
    public final SpecialDeal activity;

    public BillingSetupListener(SpecialDeal activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // The failure path and the exception path below both dismiss the loader before showing the
        // error, so the loading indicator is not left up.
        if (!result.isSuccess()) {
            SpecialDeal.getLoader(activity).dismiss();
            activity.showError("Problem setting up in-app billing: " + result);
            return;
        }
        try {
            // The query starts only when setup is done and no other billing call is running.
            if (activity.billing.setupDone && !activity.billing.asyncInProgress) {
                activity.billing.queryInventoryAsync(activity.queryListener);
            }
        } catch (Exception e) {
            SpecialDeal.getLoader(activity).dismiss();
            activity.showError("Problem setting up In-App Billing");
        }
    }
}
