/*
 * Handles the inventory query for the VIP room purchase. A failed query shows an error. If the
 * inventory holds a purchase for the room name, that purchase is consumed asynchronously and
 * startPurchase is called with its identifier, the store name and the purchase. With no such
 * purchase, the loader dialog is shown. Any exception is printed and swallowed.
 */
package app.callbacks;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;

import com.welritia.spades.UnlockVIP;

public class UnlockVIPInventoryListener implements BillingHelper.OnQueryListener {
    public final UnlockVIP vip;

    public UnlockVIPInventoryListener(UnlockVIP vip) {
        this.vip = vip;
    }

    @Override
    public void onQueryFinished(BillingResult result, Inventory inventory) {
        try {
            if (result.isFailure()) {
                this.vip.showError(new StringBuilder("Failed to query inventory: ").append(result).toString());
            } else if (inventory.hasPurchase(UnlockVIP.getRoomName(this.vip))) {
                new StringBuilder("We have gas. Consuming it.").append(UnlockVIP.getRoomName(this.vip)).toString();
                Purchase purchase = inventory.getPurchase(UnlockVIP.getRoomName(this.vip));
                // Consumption is only started here; its outcome arrives later in the activity's
                // consume listener, while startPurchase runs right away.
                UnlockVIP.getBilling(this.vip).consumeAsync(purchase, this.vip.consumeListener);
                // An empty orderId falls back to the sku as the identifier.
                if (purchase.orderId.equals("")) {
                    UnlockVIP.startPurchase(this.vip, purchase.sku, UnlockVIP.getStoreName(this.vip), purchase);
                } else {
                    UnlockVIP.startPurchase(this.vip, purchase.orderId, UnlockVIP.getStoreName(this.vip), purchase);
                }
            } else {
                UnlockVIP.getLoaderDialog(this.vip).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
