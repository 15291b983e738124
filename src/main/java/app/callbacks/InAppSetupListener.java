package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitythree;

/**
 * Callback listener for in-app billing setup
 * 
 * Handles the setup process for in-app purchases
 */
public class InAppSetupListener implements BillingHelper.OnSetupFinishedListener {
    public final WebActivitythree activity;

    /**
     * Create new setup listener for activity
     * 
     * @param activity activity instance
     */
    public InAppSetupListener(WebActivitythree activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // A failed setup still falls through to the inventory check below.
        if (!result.isSuccess()) {
            activity.showBuyChipsDialog("Transaction Cancelled");
        }
        
        try {
            // Inventory is queried only when setup is done and no async operation is in progress.
            if (activity.billingHelper.setupDone && !activity.billingHelper.asyncInProgress) {
                activity.billingHelper.queryInventoryAsync(activity.sheetListener);
            }
        } catch (Exception e) {
            // Only an exception from this block shows the setup-problem message.
            activity.showBuyChipsDialog(activity.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }
}
