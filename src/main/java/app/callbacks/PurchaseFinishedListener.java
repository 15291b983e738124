package app.callbacks;

import c.g.a.i_2;
import c.g.a.j_2;
import c.g.a.l;

import com.welritia.spades.R;
import com.welritia.spades.WebActivitytwo;

public class PurchaseFinishedListener implements i_2.b_2 {

    public final WebActivitytwo activity;

    public PurchaseFinishedListener(WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void a(j_2 result, l purchase) {
        String msg = "_PURCHASE_DATA :@ store " + purchase;

        // When result.a() is true, only the problem alert is shown and nothing is requested or
        // passed to the helper.
        if (result.a()) {
            activity.showAlert(activity.getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
            return;
        }

        // Purchases whose c_4 doesn't match this activity's token are ignored without any message.
        if (purchase.c_4.equalsIgnoreCase(WebActivitytwo.getToken(activity))) {

            // An empty b falls back to e as the first request argument.
            if (purchase.b.equals("")) {
                activity.requestPurchase(purchase.e, WebActivitytwo.getEmail(activity), purchase);
            } else {
                activity.requestPurchase(purchase.b, WebActivitytwo.getEmail(activity), purchase);
            }

            // Runs after the request is sent. A failure here is only logged.
            try {
                activity.billingHelper.a(purchase, activity.requestListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
