/*
 * Sets the column span of each coin store grid cell. Most cells span 2, but position 3 spans 3
 * when the item count does not divide evenly by the span count.
 */
package app.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welritia.spades.CoinStore;

public class CoinStoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CoinStore store;

    public CoinStoreSpanSizeLookup(CoinStore store) {
        this.store = store;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: 6 items with a span count of 3 leave remainder 0, so every cell gets 2. With 7
        // items, position 3 gets 3.
        if (CoinStore.getItems(store).size() % CoinStore.getLayoutManager(store).getSpanCount() == 0) {
            return 2;
        } else if (position == 3) {
            return 3;
        }
        return 2;
    }
}
