/*
 * Handles billing setup for an ExclusiveOfferFragment. A failed setup dismisses the fragment's
 * store dialog and shows an error. A successful one starts an asynchronous inventory query that
 * reports to the fragment's queryListener, but only while the billing helper is set up and not
 * disposed.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;

public class GameBillingSetupListener implements BillingHelper.OnSetupFinishedListener {

    public final ExclusiveOfferFragment owner;

    public GameBillingSetupListener(ExclusiveOfferFragment fragmentExclusiveOffer) {
        this.owner = fragmentExclusiveOffer;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            ExclusiveOfferFragment.getStore(this.owner).dismiss();
            this.owner.showError("Problem setting up in-app billing: "+ result);
            return;
        }

        // An exception from starting the query gets the same dismissal and error message as a
        // failed setup.
        try {
            if (ExclusiveOfferFragment.getBillingHelper(this.owner).setupDone) {
                if (!ExclusiveOfferFragment.getBillingHelper(this.owner).disposed) {
                    ExclusiveOfferFragment.getBillingHelper(this.owner).queryInventoryAsync(this.owner.queryListener);
                }
            }
        } catch (final Exception exception) {
            ExclusiveOfferFragment.getStore(this.owner).dismiss();
            this.owner.showError("Problem setting up In-App Billing");
        }
    }
}
