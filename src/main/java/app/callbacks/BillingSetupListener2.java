/*
 * Handles the result of in-app billing setup for UnlockVIP. On success it starts an inventory
 * query that reports to the screen's queryListener. If setup fails, or the query call throws, it
 * dismisses the loader dialog and shows an error; the setup-failure message includes the result.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.welritia.spades.UnlockVIP;

public class BillingSetupListener2 implements BillingHelper.OnSetupFinishedListener {
    public final UnlockVIP vip;

    public BillingSetupListener2(UnlockVIP unlockVIP) {
        this.vip = unlockVIP;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {

            try {
                // If setup is not marked done or another async operation is still running, no
                // query starts and this listener leaves the loader visible.
                if (UnlockVIP.getBilling(this.vip).setupDone && !UnlockVIP.getBilling(this.vip).asyncInProgress) {
                    UnlockVIP.getBilling(this.vip).queryInventoryAsync(this.vip.queryListener);
                }
            } catch (Exception e) {
                UnlockVIP.getLoaderDialog(this.vip).dismiss();
                this.vip.showError("Problem setting up In-App Billing");
            }
        } else {
            UnlockVIP.getLoaderDialog(this.vip).dismiss();
            this.vip.showError("Problem setting up in-app billing: " + result);
        }
    }
}
