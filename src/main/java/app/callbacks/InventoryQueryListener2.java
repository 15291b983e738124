package app.callbacks;

import c.g.a.i_2;
import c.g.a.j_2;
import c.g.a.k;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitytwo;

public class InventoryQueryListener2 implements i_2.d_2 {

    public final WebActivitytwo activity;

    public InventoryQueryListener2(WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void a(j_2 result, k inventory) {

        // The alert includes the result's string form after the failure text.
        if (result.a()) {
            activity.showAlert(activity.getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
            return;
        }

        try {
            // The helper is called only when the inventory has an entry for this token and c()
            // also passes. The entry goes to requestListener.
            if (inventory.b(WebActivitytwo.getToken(activity)) != null) {
                if (inventory.c(WebActivitytwo.getToken(activity))) {
                    activity.billingHelper.a(inventory.b(WebActivitytwo.getToken(activity)), activity.requestListener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
