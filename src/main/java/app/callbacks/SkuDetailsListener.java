/*
 * Receives product details for the BuyChips screen. It copies the returned list into
 * chips.skuDetails, moves each entry to the position its SKU has in skuList, refreshes the
 * adapter, and posts InventoryRefreshTask to the UI thread.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.welritia.spades.BuyChips;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsListener implements SkuDetailsResponseListener {
    public final ArrayList skuList;
    public final BuyChipsInventoryCallback holder;

    public SkuDetailsListener(BuyChipsInventoryCallback holder, ArrayList skuList) {
        this.holder = holder;
        this.skuList = skuList;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // A null list skips the adapter update and the refresh.
        if (list != null) {
            // The copy starts in response order, so the list already has its full size before
            // set() places entries by index.
            holder.chips.skuDetails = new ArrayList<>(list);
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i).getSku();
                // SKUs absent from skuList stay at their returned position.
                int index = skuList.indexOf(s);
                if (index != -1) {
                    // set() overwrites without swapping; e.g. skuList [a, b] with response [b, a]
                    // gives [b, b] after i=0 and [a, b] after i=1.
                    holder.chips.skuDetails.set(index, list.get(i));
                }
            }
            if (holder.chips.adapter != null) {
                holder.chips.adapter.notifyDataSetChanged();
            }
            holder.chips.runOnUiThread(new InventoryRefreshTask(this));
        }
    }
}
