// Stand-in for the app's Play Billing wrapper (billing service, not rebuilt): it connects at once, knows every product asked for but no price, and every purchase ends unpaid, as cancelled, unless a test called BillingHelper.setPaid. Listeners are called on the main thread.
package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final PurchaseListener listener;
    private static int orders;
    public BillingClient client = new BillingClient();
    public boolean connected;

    public interface PurchaseListener {
        void onPurchasesLoaded(List<Purchase> purchases);

        void onPurchaseFailed(String message, int responseCode);

        void queryProducts();
    }

    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        handler.post(() -> {
            connected = client != null && client.isReady();
            if (connected) listener.queryProducts();
        });
    }

    public void querySkuDetails(final String itemType, final List<String> skuList, final SkuDetailsResponseListener detailsListener) {
        handler.post(() -> {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : skuList) {
                    // Every asked-for sku gets details with only productId and type, so getPrice
                    // returns an empty string; Play Billing returns prices, and only for products
                    // it knows.
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", itemType).toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            detailsListener.onSkuDetailsResponse(new com.android.billingclient.api.BillingResult(0, ""), details);
        });
    }

    public void launchPurchase(final SkuDetails skuDetails) {
        handler.post(() -> {
            if (!BillingHelper.isPaid()) {
                listener.onPurchaseFailed("Not paid", 1);
                return;
            }
            String orderId = "play." + (++orders);
            try {
                String data = new JSONObject().put("orderId", orderId).put("packageName", activity.getPackageName())
                        .put("productId", skuDetails.getSku()).put("purchaseToken", orderId).toString();
                listener.onPurchasesLoaded(Collections.singletonList(new Purchase(data, "")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
