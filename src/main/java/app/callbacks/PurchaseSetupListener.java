package app.callbacks;

import c.g.a.i_2;
import c.g.a.j_2;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitytwo;

public class PurchaseSetupListener implements i_2.c_2 {

    public final WebActivitytwo activity;

    public PurchaseSetupListener(WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void a(j_2 result) {

        // The cancel alert does not stop the method. The inventory query below still runs whenever
        // the helper's flags allow it.
        if (!result.b()) {
            activity.showAlert("Transaction Cancelled");
        }

        try {
            if (activity.billingHelper.c_4 && !activity.billingHelper.f) {
                activity.billingHelper.a(activity.queryListener);
            }
        } catch (Exception e) {
            // Any exception from the query start shows the billing setup alert.
            activity.showAlert(activity.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }
}
