package app.callbacks;

import app.billing.util.BillingHelper;
import app.billing.util.BillingResult;

import com.welritia.spades.UnlockVIP;

public class BillingSetupListener2 implements BillingHelper.OnSetupListener {
    public final UnlockVIP vip;

    public BillingSetupListener2(UnlockVIP unlockVIP) {
        this.vip = unlockVIP;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {

            try {
                // Inventory is queried only when setup is done and no other billing operation is
                // running. Otherwise nothing happens and the dialog stays open.
                if (UnlockVIP.getBilling(this.vip).setupDone && !UnlockVIP.getBilling(this.vip).busy) {
                    UnlockVIP.getBilling(this.vip).queryInventoryAsync(this.vip.queryListener);
                }
            } catch (Exception e) {
                // On any failure the dialog is dismissed before the error is shown.
                UnlockVIP.getDialog(this.vip).dismiss();
                this.vip.showError("Problem setting up In-App Billing");
            }
        } else {
            UnlockVIP.getDialog(this.vip).dismiss();
            this.vip.showError("Problem setting up in-app billing: " + result);
        }
    }
}
