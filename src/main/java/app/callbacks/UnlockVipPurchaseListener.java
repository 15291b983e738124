/*
 * Purchase callback for UnlockVIP. A failed result is reported through onPurchaseCancel. A
 * successful purchase whose SKU matches the screen's room name, ignoring case, goes to
 * startPurchase and is then consumed through the billing helper. Purchases for other SKUs are
 * ignored, and exceptions are only printed.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Purchase;

import com.welritia.spades.UnlockVIP;

public class UnlockVipPurchaseListener implements BillingHelper.OnPurchaseListener {

    public final UnlockVIP vip;

    public UnlockVipPurchaseListener(UnlockVIP unlockVIP) {
        this.vip = unlockVIP;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        try {
            if (result.isFailure()) {
                vip.onPurchaseCancel("Error purchasing: " + result);
            } else if (info.sku.equalsIgnoreCase(UnlockVIP.getRoomName(this.vip))) {
                // Fall back to the purchase token when there is no order id
                String orderId;
                if (info.orderId.equals("")) {
                    orderId = info.token;
                } else {
                    orderId = info.orderId;
                }
                UnlockVIP.startPurchase(this.vip, orderId, UnlockVIP.getStoreName(this.vip), info);
                // Consumption starts only after startPurchase and only while the billing helper
                // still exists; its result goes to vip.consumeListener.
                if (UnlockVIP.getBilling(this.vip) != null) {
                    UnlockVIP.getBilling(this.vip).consumeAsync(info, this.vip.consumeListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
