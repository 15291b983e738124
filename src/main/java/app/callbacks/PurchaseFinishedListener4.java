/*
 * Handles the end of an exclusive offer purchase. A failure shows the chips-add-failed dialog and
 * returns. If the offer's timer bar has also reached zero, the offer is torn down and the screen
 * left first. A successful purchase of the offer's item is logged and then consumed. A success for
 * any other sku is ignored.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.DashBoard;

/**
 * Self implementation for the purchase listener
 */
public class PurchaseFinishedListener4 implements BillingHelper.OnPurchaseListener {
    public final ExclusiveOfferFragment activityFragment;

    public PurchaseFinishedListener4(ExclusiveOfferFragment fragment) {
        this.activityFragment = fragment;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        try {
            if (result.isFailure()) {
                // When the timer bar's progress is 0, the offer is also closed: the dashboard
                // listener is cleared, pending handler work is removed, the handler is dropped and
                // the activity goes back. The failure dialog is still shown afterwards.
                if (ExclusiveOfferFragment.getTimerBar(activityFragment).getProgress() == 0) {
                    DashBoard.listener = null;
                    if (ExclusiveOfferFragment.getHandler(activityFragment) != null) {
                        ExclusiveOfferFragment.getHandler(activityFragment).removeCallbacksAndMessages(null);
                        ExclusiveOfferFragment.setHandler(activityFragment, null);
                    }
                    activityFragment.activity.onBackPressed();
                }
                String message = "Error purchasing: " + result;
                activityFragment.showChipsAddFailedDialog();
                String sd = "Purchase Cancel:: " + message;
                return;
            }
            // The purchased sku is matched to the offer's in-app id ignoring case.
            if (info.sku.equalsIgnoreCase(ExclusiveOfferFragment.getInAppId(activityFragment))) {
                // An empty order id is replaced by the sku in the log.
                if (info.orderId.equals(""))
                    ExclusiveOfferFragment.logPurchaseEvent(activityFragment, info.sku, ExclusiveOfferFragment.getOfferId(activityFragment), info);
                else
                    ExclusiveOfferFragment.logPurchaseEvent(activityFragment, info.orderId, ExclusiveOfferFragment.getOfferId(activityFragment), info);
                // Consuming is skipped when the fragment has no billing helper, but the purchase
                // has already been logged by then.
                if (ExclusiveOfferFragment.getBillingHelper(activityFragment) != null) {
                    ExclusiveOfferFragment.getBillingHelper(activityFragment).consumeAsync(info, activityFragment.consumeListener);
                }
            }
        } catch (Exception e) {
            // Exceptions from the purchase data or the fragment helpers are printed and swallowed,
            // so the callback never throws.
            e.printStackTrace();
        }
    }
}
