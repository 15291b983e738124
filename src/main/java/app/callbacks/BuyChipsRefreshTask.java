/*
 * Runnable that reaches the BuyChips activity through the callback's chips field and dismisses its
 * ad helper when run.
 */
package app.callbacks;

import com.welritia.spades.BuyChips;

public class BuyChipsRefreshTask implements Runnable {

    public final BuyChipsInventoryCallback owner;
    public BuyChipsRefreshTask(BuyChipsInventoryCallback inventoryCallback) {
        this.owner = inventoryCallback;
    }

    @Override
    public void run() {
        BuyChips.getAdHelper(owner.chips).dismiss();
    }
}
