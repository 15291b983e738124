/*
 * Runnable that SkuDetailsListener posts to the UI thread after the product list is refreshed; it
 * calls dismiss on BuyChips' ad-helper object.
 */
package app.callbacks;

import com.welritia.spades.BuyChips;

public class InventoryRefreshTask implements Runnable {
    public final SkuDetailsListener listener;

    public InventoryRefreshTask(SkuDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BuyChips.getAdHelper(listener.holder.chips).dismiss();
    }
}
