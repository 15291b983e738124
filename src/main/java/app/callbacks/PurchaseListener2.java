package app.callbacks;

import c.g.a.i_2;
import c.g.a.j_2;
import c.g.a.l;

import com.welritia.spades.SpecialDeal;

public class PurchaseListener2 implements i_2.b_2 {
    public final SpecialDeal activity;

    public PurchaseListener2(SpecialDeal activity) {
        this.activity = activity;
    }

    // purchase finished
    @Override
    public void a(j_2 result, l info) {
        try {
            // When result.a() is true, the purchase goes to onPurchaseCancelled and nothing is
            // logged or passed to billing.
            if (result.a()) {
                activity.onPurchaseCancelled("Error purchasing: " + result);
            } else if (info.c_4.equalsIgnoreCase(SpecialDeal.getInAppId(activity))) {
                // Falls back to info.e when info.b is empty.
                if (info.b.equals("")) {
                    SpecialDeal.logPurchase(activity, info.e, SpecialDeal.getDealId(activity), info);
                } else {
                    SpecialDeal.logPurchase(activity, info.b, SpecialDeal.getDealId(activity), info);
                }
                if (SpecialDeal.getBilling(activity) != null) {
                    SpecialDeal.getBilling(activity).a(info, activity.setupListener);
                }
            }
        } catch (Exception e) {
            // Exceptions, including those from null fields, are printed and dropped.
            e.printStackTrace();
        }
    }
}
