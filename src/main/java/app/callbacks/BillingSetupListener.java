package app.callbacks;

import c.g.a.i_2;
import c.g.a.j_2;

import com.welritia.spades.SpecialDeal;

public class BillingSetupListener implements i_2.c_2 {
    public final SpecialDeal activity;

    public BillingSetupListener(SpecialDeal activity) {
        this.activity = activity;
    }

    // setup finished
    @Override
    public void a(j_2 result) {
        // When setup fails, the loader is hidden and the result text is shown; no query runs.
        if (!result.b()) {
            SpecialDeal.getLoader(activity).hide();
            activity.showError("Problem setting up in-app billing: " + result);
            return;
        }
        try {
            // The query starts only when c_4 is true and f is false.
            if (SpecialDeal.getBilling(activity).c_4 && !SpecialDeal.getBilling(activity).f) {
                SpecialDeal.getBilling(activity).a(activity.queryListener);
            }
        } catch (Exception e) {
            SpecialDeal.getLoader(activity).hide();
            activity.showError("Problem setting up In-App Billing");
        }
    }
}
