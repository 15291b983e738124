// Stand-in for the store's in-app billing sample helper (Inventory): the items owned, by sku.
package app.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public final Map<String, Purchase> purchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }
}
