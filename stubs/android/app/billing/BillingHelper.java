// Stand-in for the store's in-app billing sample helper (IabHelper); the store is not rebuilt. Setup succeeds, nothing is owned and every purchase flow ends unpaid, as cancelled; only a test's call to setPaid makes purchases go through. Listeners are called on the main thread.
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BillingHelper {
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static boolean paid;
    private static int orders;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    public boolean setupDone;
    public boolean asyncInProgress;
    public boolean disposed;
    public boolean debugLogging;
    public int requestCode;
    public OnPurchaseListener purchaseListener;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnQueryListener {
        void onQueryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /**
     * The public key is ignored, so no purchase signature is ever checked, unlike the sample's
     * helper, which verifies each purchase against it.
     */
    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /** For tests only: whether the store lets purchases through. */
    public static void setPaid(boolean paid) {
        BillingHelper.paid = paid;
        if (!paid) owned.clear();
    }

    static boolean isPaid() {
        return paid;
    }

    public void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("Billing helper is disposed");
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) throw new IllegalStateException("Billing helper is set up already");
        handler.post(() -> {
            if (disposed) return;
            setupDone = true;
            if (listener != null) listener.onSetupFinished(new BillingResult(0, "Setup done"));
        });
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
        purchaseListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** The stand-in opens no store screen, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseListener listener) {
        launchPurchaseFlow(act, sku, requestCode, listener, "");
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnPurchaseListener listener, final String extraData) {
        begin();
        // The result goes straight to the listener with no store screen, where the sample's helper
        // reports it through handleActivityResult; unpaid, it gives response 1 and no purchase.
        handler.post(() -> {
            asyncInProgress = false;
            if (disposed) return;
            if (!paid) {
                listener.onPurchaseFinished(new BillingResult(1, "Not paid"), null);
                return;
            }
            String orderId = "order." + (++orders);
            String data;
            try {
                data = new JSONObject().put("orderId", orderId).put("packageName", context.getPackageName())
                        .put("productId", sku).put("developerPayload", extraData).put("purchaseToken", orderId).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Purchase purchase = new Purchase(orderId, sku, extraData, orderId, data, "");
            // A second purchase of an owned sku replaces the first here, where the store refuses
            // an item that is already owned.
            owned.put(sku, purchase);
            listener.onPurchaseFinished(new BillingResult(0, "Paid"), purchase);
        });
    }

    public void queryInventoryAsync(final OnQueryListener listener) {
        begin();
        handler.post(() -> {
            asyncInProgress = false;
            if (disposed) return;
            Inventory inventory = new Inventory();
            inventory.purchaseMap.putAll(owned);
            listener.onQueryFinished(new BillingResult(0, "Inventory read"), inventory);
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeListener listener) {
        begin();
        handler.post(() -> {
            asyncInProgress = false;
            if (disposed) return;
            boolean consumed = owned.remove(purchase.sku) != null;
            listener.onConsumeFinished(purchase, consumed ? new BillingResult(0, "Consumed " + purchase.sku)
                    : new BillingResult(8, "Not owned: " + purchase.sku));
        });
    }

    private void begin() {
        checkNotDisposed();
        if (!setupDone) throw new IllegalStateException("Billing helper is not set up");
        if (asyncInProgress) throw new IllegalStateException("Another billing call is running");
        asyncInProgress = true;
    }
}
