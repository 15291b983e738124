/*
 * Runnable that calls dismiss on the object BuyChips.getAdHelper returns for the holder's chips
 * activity.
 */
package app.callbacks;

import com.welritia.spades.BuyChips;

public class ChipsRefreshTask implements Runnable {
    public final BuyChipsInventoryCallback holder;

    public ChipsRefreshTask(BuyChipsInventoryCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        BuyChips.getAdHelper(holder.chips).dismiss();
    }
}
