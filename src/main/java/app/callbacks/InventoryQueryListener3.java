package app.callbacks;

import c.g.a.i_2;
import c.g.a.j_2;
import c.g.a.k;

import com.welritia.spades.SpecialDeal;

public class InventoryQueryListener3 implements i_2.d_2 {
    public final SpecialDeal activity;

    public InventoryQueryListener3(SpecialDeal activity) {
        this.activity = activity;
    }

    // inventory query finished
    @Override
    public void a(j_2 result, k inventory) {
        try {
            // When the query fails, the error is shown and the loader stays visible.
            if (result.a()) {
                activity.showError("Failed to query inventory: " + result);
            } else if (inventory.c(SpecialDeal.getInAppId(activity))) {
                SpecialDeal.getBilling(activity).a(inventory.b(SpecialDeal.getInAppId(activity)), activity.setupListener);
            } else {
                SpecialDeal.getLoader(activity).hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
