/*
 * An activity that shows an offer web page in a WebView and turns navigation from that page into
 * in-app purchases through BillingHelper. The constructor hands this activity to the web clients
 * and billing callbacks. The static helpers let outside code read and change purchaseState,
 * purchase, storeHelper and billingHelper, and trigger handleWebUrl, showChipError and
 * requestChipPurchase. onCreate loads the page, shows a loader and starts billing setup, and
 * handleWebUrl either closes the activity or launches a purchase flow. onActivityResult passes
 * results back to BillingHelper, and onDestroy disposes billing, stops the handler and clears view
 * images.
 */
package com.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import app.billing.BillingHelper;
import app.billing.Purchase;

import app.offer.ChromeClient;
import app.offer.ConsumeCallback;
import app.offer.HandlerCallback;
import app.offer.LegacyWebViewClient;
import app.offer.ModernWebViewClient;
import app.offer.OkClickListener;
import app.offer.PurchaseCallback;
import app.offer.QueryCallback;
import app.offer.SetupCallback;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferWebView extends ImmersiveActivity {
    public SoundManager analytics;
    public Purchase purchase;
    public BillingHelper billingHelper;
    public ScreenConfig screenConfig;
    public LoaderDialog storeHelper;
    /**
     * Set in onDestroy right before releaseViews, which does its work only within 8 seconds of
     * this time.
     */
    public long destroyTimeMillis = 0;
    public PopupDialog purchaseDialog;
    public int purchaseState = 0;
    /**
     * Keeps the latest success dialog so that onDestroy can call its onOkClicked.
     */
    public PurchaseSuccessDialog chipPurchaseTask;
    public WebViewClient legacyWebClient;
    public WebViewClient modernWebClient;
    public BillingHelper.OnPurchaseListener purchaseListener;
    public Handler timeoutHandler;
    public BillingHelper.OnQueryListener chipListener;
    public BillingHelper.OnConsumeListener errorListener;

    public OfferWebView() {
        // Created in the constructor, so these objects exist before onCreate; each is given this
        // activity.
        legacyWebClient = new LegacyWebViewClient(OfferWebView.this);
        modernWebClient = new ModernWebViewClient(OfferWebView.this);
        purchaseListener = new PurchaseCallback(OfferWebView.this);
        chipListener = new QueryCallback(OfferWebView.this);
        errorListener = new ConsumeCallback(OfferWebView.this);
    }

    public static int getPurchaseState(OfferWebView view) {
        return view.purchaseState;
    }

    public static LoaderDialog getStoreHelper(OfferWebView view) {
        return view.storeHelper;
    }

    public static void notifyChipError(OfferWebView view) {
        view.showChipError();
    }

    public static BillingHelper getBillingHelper(OfferWebView view) {
        return view.billingHelper;
    }

    public static Purchase getPurchase(OfferWebView view) {
        return view.purchase;
    }

    public static int setPurchaseState(OfferWebView view, int purchaseState) {
        view.purchaseState = purchaseState;
        return purchaseState;
    }

    public static void showChipPurchase(OfferWebView view, long chips, long bonus, int dialogCount, long offerChips) {
        view.requestChipPurchase(chips, bonus, dialogCount, offerChips);
    }

    public static Purchase setPurchase(OfferWebView view, Purchase purchase) {
        view.purchase = purchase;
        return purchase;
    }

    public static void handleUrl(OfferWebView view, String url) {
        view.handleWebUrl(url);
    }

    /**
     * Shows the loader and sends the purchase to the server under "chip_store" with its sku and
     * raw data, with the final flag false.
     */
    public static void submitPurchase(OfferWebView view, String purchaseData, Purchase purchase) {
        view.storeHelper.show();
        ServerMessenger.sendPurchaseWithFlag("chip_store", purchase.sku, purchaseData, purchase, false);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        try {
            if (this.billingHelper == null) {
                return;
            }
            // The request code and listener are set on the helper before it handles the result, so
            // a claimed result reaches purchaseListener; unclaimed results go to the superclass.
            this.billingHelper.requestCode = requestCode;
            this.billingHelper.purchaseListener = purchaseListener;
            if (this.billingHelper.handleActivityResult(requestCode, responseCode, data)) {
                return;
            }
            super.onActivityResult(requestCode, responseCode, data);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView.
        getWindow().requestFeature(2);
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ChromeClient(OfferWebView.this));
        // API level 24 and above gets modernWebClient; older versions get legacyWebClient.
        if (Build.VERSION.SDK_INT >= 24) {
            webView.setWebViewClient(modernWebClient);
        } else {
            webView.setWebViewClient(legacyWebClient);
        }
        // The page address is PreferenceManager.lastSearchText plus uid and det query parameters;
        // handleWebUrl recognizes purchase links by the same prefix.
        webView.loadUrl(PreferenceManager.lastSearchText + "?uid=" + PreferenceManager.getId() + "&det=android");
        // Messages go to HandlerCallback; onResume gives this handler to screenConfig, and
        // onDestroy empties it.
        timeoutHandler = new Handler(new HandlerCallback(OfferWebView.this));
        storeHelper = new LoaderDialog(OfferWebView.this, null);
        storeHelper.show();
        screenConfig = ScreenConfig.getInstance();
        analytics = SoundManager.getInstance(OfferWebView.this);
        try {
            // Any failure here leaves billingHelper null or half set up. Every later use checks
            // for null, and purchase start checks setupDone and disposed.
            billingHelper = new BillingHelper(this, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiSdfKBcZ+7+MYIJ+AfL2lnXoVAJkJ+MeyagqrD3SDbwAI42Tkf06lHdtJfOXNOhdBbMt5WEajwGh9xXlOhBtGY1retPu6+s9Jy31A325ZMDZw4WMIUjhey4yYM9H0fkTdNBVLmGiol5LH4W74cK7/L46TpwbYz4TfUdE+txRpJJtT+QAcSGb890MrBwPUjDqXhQNvISLTlkMiqY+ypDBWfRe9AV+mjkhHNVYrVfWkoTB7zL5HkkGbq+G9BPv+e+dDAYYxevbcQcvEgBzrvqc46EebxtHksMnJfPbZAepqj7kHaGXI+FNByP4jY5zbC+4i1OLHOJBE2LmWwG51We/NQIDAQAB");
            billingHelper.checkNotDisposed();
            billingHelper.debugLogging = true;
            // Setup reports to SetupCallback; handleWebUrl starts no purchase until the helper has
            // setupDone set.
            billingHelper.startSetup(new SetupCallback(OfferWebView.this));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chipPurchaseTask != null) {
            // A success dialog that is still held is closed through onOkClicked before billing is
            // torn down.
            chipPurchaseTask.onOkClicked();
        }
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }
            // Nulled so that handleWebUrl and onActivityResult find no helper after destruction.
            this.billingHelper = null;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (timeoutHandler != null) {
            // A null token removes every pending callback and message, so no timeout work runs
            // after destruction.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        try {
            ViewGroup layout = findViewById(R.id.consMain);
            // Must be set before releaseViews, whose first check measures time from this value.
            destroyTimeMillis = SystemClock.elapsedRealtime();
            releaseViews(layout);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on each resume; an exception here is printed and the activity carries on.
            this.screenConfig.setHandler(this.timeoutHandler);
            SocketMessageHandler.getInstance().attachActivity(this);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void onPurchaseCancel(String Str) {
        // A cancelled purchase shows the same dialog as a failed chip credit.
        showChipError();
        String cancelMessage = "Purchase Cancel:: " + Str;
    }

    public void showMessageDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setNeutralButton("OK", new OkClickListener(OfferWebView.this));
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    public void showErrorDialog(String error) {
        showMessageDialog("Error: " + error);
    }

    public final void handleWebUrl(String url) {
        String logMessage = "_WEBVIEW : method url : " + url;
        // Runs for every URL, before any matching.
        analytics.playSelect();
        if (url.equals("close://close")) {
            finish();
        } else if (url.startsWith(PreferenceManager.lastSearchText) && url.contains("InAppId=") && url.contains("id=")) {
            Uri id = Uri.parse(url);
            String InAppId = id.getQueryParameter("InAppId");
            String scaledAttribute = id.getQueryParameter("id");
            try {
                // If setup has not finished or the helper is disposed, the tap does nothing.
                if (this.billingHelper != null && this.billingHelper.setupDone && !this.billingHelper.disposed) {
                    this.billingHelper.launchPurchaseFlow(OfferWebView.this, InAppId, 10001, purchaseListener, scaledAttribute);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void requestChipPurchase(long chips, long bonus, int dialogCount, long offerChips) {
        int i;
        try {
            // Reads benefits.chips_purchase from entry dialogCount of the "data" array in
            // ApiConfig.configJson. A parse error, a missing key or an index out of range gives 0.
            i = new JSONObject(ApiConfig.configJson).getJSONArray("data").getJSONObject(dialogCount).getJSONObject("benefits").getInt("chips_purchase");
        } catch (JSONException e2) {
            e2.printStackTrace();
            i = 0;
        } catch (Exception e22) {
            e22.printStackTrace();
            i = 0;
        }
        // Replaces any earlier dialog in chipPurchaseTask, so onDestroy closes only the latest
        // one.
        chipPurchaseTask = new PurchaseSuccessDialog(OfferWebView.this, null);
        this.chipPurchaseTask.setVipBadge(dialogCount);
        this.chipPurchaseTask.setChipsText(chips);
        this.chipPurchaseTask.setRewardText(i, bonus);
        this.chipPurchaseTask.setVipPointsText(offerChips);
        this.chipPurchaseTask.setAddedText(chips, bonus, offerChips);
        this.chipPurchaseTask.showPurchaseSuccess(null, null, null, null);
    }

    public final void showChipError() {
        // The previous dialog, possibly null, is passed to the constructor of the new one.
        this.purchaseDialog = new PopupDialog(OfferWebView.this, this.purchaseDialog);
        this.purchaseDialog.setTitleMessageNeutral("Message", "Your chips could not be added.\nPlease try again", "Ok");
        this.purchaseDialog.showDialog();
    }

    // Clears image and background resources of all child views shortly after destruction
    public void releaseViews(ViewGroup layout) {
        // Stops when more than 8000 ms have passed since destroyTimeMillis; each recursive call
        // repeats the check. destroyTimeMillis starts at 0, so a call made before onDestroy
        // returns at once on a device that has been up longer than 8 seconds.
        if (SystemClock.elapsedRealtime() - this.destroyTimeMillis > 8000) {
            return;
        }
        if (layout == null) {
            return;
        }
        // Children are walked from last to first, and nested groups recurse. Leaf views lose their
        // image and background resources, while the groups keep theirs. A failure on one view is
        // printed and the walk continues.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View v = layout.getChildAt(i);
            if (v instanceof ViewGroup) {
                releaseViews((ViewGroup) v);
            } else if (v != null) {
                try {
                    if (v instanceof ImageView) {
                        try {
                            ((ImageView) v).setImageResource(0);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                    v.setBackgroundResource(0);
                } catch (Exception ignored2) {
                    ignored2.printStackTrace();
                }
            }
        }
    }
}
