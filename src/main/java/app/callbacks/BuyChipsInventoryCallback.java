/*
 * Handles BillingManager purchase results for the BuyChips screen and starts its product query.
 * When purchases load, the server gets a price check for the selected pack, and the last purchase
 * is tracked under its order id, or under its purchase token when the order id is empty. A
 * ChipsRefreshTask then runs on the UI thread in every case. queryProducts collects each pack's
 * sku_id and asks the billing client for in-app details.
 */
package app.callbacks;

import app.billing.BillingManager;
import app.net.ServerMessenger;

import com.android.billingclient.api.Purchase;

import com.welritia.spades.BuyChips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyChipsInventoryCallback implements BillingManager.PurchaseListener {
    public final BuyChips chips;

    public BuyChipsInventoryCallback(BuyChips buyChips) {
        this.chips = buyChips;
    }

    public void onPurchasesLoaded(List<Purchase> list) {

        if (list != null && !list.isEmpty()) {
            ServerMessenger.sendPriceCheck(chips.selectedPrice);
            // Only the final element is tracked: a list of three purchases tracks index 2.
            Purchase purchase = list.get(list.size() - 1);

            // Fall back to the other purchase identifier when no order id is present
            if (purchase.getOrderId().equals("")) {
                BuyChips.trackPurchase(chips, purchase.getPurchaseToken(), chips.selectedId, purchase);
            } else {
                BuyChips.trackPurchase(chips, purchase.getOrderId(), chips.selectedId, purchase);
            }

        }
        // This is reached for null and empty lists too, so the refresh always runs.
        chips.runOnUiThread(new ChipsRefreshTask(this));
    }

    public void onPurchaseFailed(String str, int i) {
        // Code 1 selects the cancelled message, and every other code gets the retry message.
        chips.showAlert(i == 1 ? "Your transaction is cancelled" : "Your chips could not be added. please try again");
    }

    public void queryProducts() {

        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < BuyChips.getPacks(chips).size(); i++) {
            // Each pack must be a HashMap whose "sku_id" value is a String, or the casts throw.
            arrayList.add((String) ((HashMap) BuyChips.getPacks(chips).get(i)).get("sku_id"));
        }
        chips.billingClient.querySkuDetails("inapp", arrayList, new SkuDetailsListener(this, arrayList));
    }

}
