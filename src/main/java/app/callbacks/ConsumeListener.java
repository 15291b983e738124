package app.callbacks;

import app.billing.helper.BillingHelper;
import app.billing.helper.BillingResult;
import app.billing.helper.Purchase;

import com.welritia.spades.SpecialDeal;

public class ConsumeListener implements BillingHelper.OnConsumeListener {

    public final SpecialDeal deal;
    public ConsumeListener(SpecialDeal specialDeal) {
        this.deal = specialDeal;
    }

    @Override
    public void onConsumed(Purchase purchase, BillingResult result1) {

        // Only failures are reported. A successful consume shows nothing.
        if (!result1.isSuccess()) {
            deal.showError("Error while consuming: " + result1);
        }

    }
}
