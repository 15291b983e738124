/*
 * Hosts the shared PreferenceManager.gameWebView page and runs in-app chip purchases for it.
 * onCreate reads the Multi Offer extra into offerSuffix, starts BillingHelper setup, creates the
 * static handler and installs progress and page clients on the WebView, leaving layout to a
 * runnable on the UI thread; with no WebView it finishes at once. Page actions reach handleAction,
 * which closes the page, starts a purchase flow or reports a spinner request to the server.
 * Billing results come back through the listener fields and onActivityResult, and
 * sendChipStoreRequest, showPurchaseSheet and the dialog methods report the outcome. finish clears
 * the static handler that onResume hands to ScreenConfig.
 */
package com.welritia.spades;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.billing.BillingHelper;
import app.billing.Purchase;
import app.callbacks.ActivityDisposeRunnable;
import app.callbacks.ConsumeFinishedListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.InAppSetupListener;
import app.callbacks.InventoryQueryListener;
import app.callbacks.PurchaseDoneListener;
import app.callbacks.PurchaseListener;
import app.callbacks.WebActivityLayoutRunnable;
import app.callbacks.WebActivityMessageHandler;
import app.callbacks.WebOfferViewClient;
import app.callbacks.WebProgressClient;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.game.model.RewardBonusDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivitythree extends ImmersiveActivity {
    public FrameLayout container;
    public AVLoadingIndicatorView avi;
    /**
     * Static, so one handler is shared by whichever instance last ran onCreate; finish empties it
     * and sets it to null, and onResume passes the current value to ScreenConfig.
     */
    public static Handler handler;

    public Dialog dialog;
    public LoaderDialog adHelper;
    /**
     * productPrefix is the product id given to launchPurchaseFlow and the first part of the
     * spinner offer tag; chipAmount must parse as an int for the spinner report.
     */
    public String title = "", productPrefix = "", productName = "", currency = "",
            productId = "", chipAmount = "0", sourceTag = "", offerTag = "";
    public String offerSuffix = "", linkedOffer = "", offerId = "", storeType = "";
    public double usdPrice;
    public boolean multiOffer = false;
    public SoundManager dataHelper;
    public BillingHelper billingHelper;
    public RewardBonusDialog paymentSheet;
    public PurchaseSuccessDialog purchaseSheet;
    public PopupDialog purchaseDialog;

    /**
     * Each listener is created once per instance with a reference to it; purchaseListener is the
     * one passed to launchPurchaseFlow in handleAction.
     */
    public BillingHelper.OnPurchaseListener purchaseListener = new PurchaseListener(this);
    public BillingHelper.OnQueryListener sheetListener = new InventoryQueryListener(this);
    public BillingHelper.OnConsumeListener billingListener = new ConsumeFinishedListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_activitythree);

        dataHelper = SoundManager.getInstance(this);
        adHelper = new LoaderDialog(WebActivitythree.this, null);
        AnimationUtils.loadAnimation(this, R.anim.button_click);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator("LineSpinFadeLoaderIndicator");


        try {
            // Only a present Multi Offer extra set to true gives the "m_" suffix; a missing or
            // false extra leaves offerSuffix empty.
            if (getIntent().hasExtra("Multi Offer")) {
                multiOffer = getIntent().getBooleanExtra("Multi Offer", false);
                if (multiOffer) {
                    offerSuffix = "m_";
                } else {
                    offerSuffix = "";
                }
            } else {
                offerSuffix = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the intent fails, the activity finishes and empties the WebView's
            // container before returning, so billing and the handler are never set up.
            finish();
            try {
                if (null != PreferenceManager.gameWebView) {
                    container.removeAllViews();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        try {
            String base64EncodedPublicKey =
                    "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            // Setup errors are only logged, so billingHelper can later be null or not set up;
            // handleAction and onActivityResult check for both before using it.
            billingHelper = new BillingHelper(this, base64EncodedPublicKey);
            billingHelper.checkNotDisposed();
            billingHelper.debugLogging = true;

            billingHelper.startSetup(new InAppSetupListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handler(Callback) binds to the looper of the calling thread, here the main thread, and
        // hands each message to WebActivityMessageHandler.
        handler = new Handler(new WebActivityMessageHandler(this));

        // If webview not existed, then close activity.
        if (null == PreferenceManager.gameWebView) {
            finish();
        } else {
            // Replacing the clients points the shared WebView's progress and page callbacks at
            // this instance.
            PreferenceManager.gameWebView.setWebChromeClient(new WebProgressClient(this));
            PreferenceManager.gameWebView.setWebViewClient(new WebOfferViewClient(this));

            runOnUiThread(new WebActivityLayoutRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Billing dispose has its own try so its failure is only logged, but an exception from
            // dismiss jumps to the outer catch before billing is disposed.
            if (null != adHelper) {
                adHelper.dismiss();
                adHelper = null;
            }
            try{
                if(null != billingHelper)
                    billingHelper.dispose();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void finish() {

        // Pending messages and callbacks are removed before the static handler is nulled, so
        // nothing queued for this page runs after finish; a second call skips this block.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finish();
    }

    /**
     * Empties container only while the shared WebView exists, and any exception is logged rather
     * than thrown.
     */
    public final void clearContainer() {
        try {
            if (null != PreferenceManager.gameWebView)
                container.removeAllViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleAction(WebActivitythree activity, String action) {
        // The select sound plays for every action; action must be non-null, and close, chips and
        // coins are matched case-sensitively while Spinner is not.
        activity.dataHelper.playSelect();
        if (action.equals("close")) {
            // finish runs before clearContainer, so the container is emptied while the activity is
            // already finishing.
            activity.finish();
            activity.clearContainer();
        } else if (action.equals("chips") || action.equals("coins")) {

            // In this branch a purchase flow starts only when a helper exists, its setup has
            // completed and no async billing operation is running; otherwise nothing happens.
            if (PreferenceManager.soundMuted) {
                if (null != activity.billingHelper) {
                    if (activity.billingHelper.setupDone && !activity.billingHelper.asyncInProgress) {
                        // The 10001 request code returns through onActivityResult, which passes it
                        // on to handleActivityResult.
                        activity.billingHelper.launchPurchaseFlow(activity, activity.productPrefix, 10001, activity.purchaseListener);
                    }
                }
            } else {
                if (null != activity.dialog) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }

                if (!activity.isFinishing()) {
                    if (null != activity.dialog && !activity.dialog.isShowing()) {
                        activity.dialog.show();
                    }
                }
            }
        } else {
            if (action.equalsIgnoreCase("Spinner")) {
                try {
                    // The offer tag joins productPrefix and offerTag with an underscore, so prefix
                    // p and tag t give p_t; a chipAmount that is not an int throws, is logged, and
                    // nothing is sent.
                    ServerMessenger.sendSpinnerDetails(activity.productId, Integer.parseInt(activity.chipAmount), activity.sourceTag, activity.productPrefix + "_" + activity.offerTag,activity.offerSuffix,-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a billing helper the result is dropped without calling super; with one, super
        // sees it only when setup is done and the helper declines it.
        if (null == this.billingHelper) return;
        // Pass on the activity result to the helper for handling
        if (billingHelper.setupDone && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is applied right after finish so the closing animation uses these
        // resources.
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume re-registers the static handler with ScreenConfig and attaches this
            // activity to the socket message handler.
            ScreenConfig.getInstance().setHandler(handler);
            SocketMessageHandler.getInstance().attachActivity(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The raw data string goes to Activity_Spinner unchanged; this page then closes only when
     * data.ispreview exists and equals 0, so a preview or unparsable data leaves it open
     * underneath.
     */
    public final void openSpinnerActivity(String data) {
        Intent spinnerActivity = new Intent(this, Activity_Spinner.class);
        spinnerActivity.putExtra("data", data);
        WebActivitythree.this.startActivity(spinnerActivity);
        try {
            JSONObject object = new JSONObject(data);
            object = object.getJSONObject("data");
            if (object.has("ispreview") && object.getInt("ispreview") == 0) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendChipStoreRequest(String bundle_id, String purchase, Purchase obj) {
        try {
            // runOnUiThread runs the dispose runnable at once when already on the UI thread but
            // only posts it from another thread, so the server request below can go out before it
            // runs.
            runOnUiThread(new ActivityDisposeRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ServerMessenger.sendPurchase("chip_store", purchase, bundle_id, obj);
    }

    public void showPurchaseFailed(String message) {
        // A new dialog is made for each call and not kept in a field; its title, text and button
        // are fixed.
        PopupDialog dialog = new PopupDialog(this, null);
        dialog.setTitleMessageNeutral("Purchase Failed", "Your chips could not be added. Please try again.", "Ok");
        dialog.showDialog();
    }

    public final void showBuyChipsDialog(String message) {
        // The previous purchaseDialog, null on the first call, is passed to the new dialog's
        // constructor before the field is replaced.
        purchaseDialog = new PopupDialog(this, purchaseDialog);
        purchaseDialog.setTitleMessageNeutral("Buy Chips", message, "Ok");
        purchaseDialog.showDialog();
    }


    public final void showPurchaseSheet(long chips, long bonus, int vipLevel, long vipPoints) {


        // chipsPurchased stays 0 when the config cannot be read, and the sheet is still shown.
        int chipsPurchased = 0;
        try {
            JSONObject object = new JSONObject(ApiConfig.configJson);
            JSONArray array = object.getJSONArray("data");
            // vipLevel is used directly as an index into the data array, so level 2 reads the
            // third entry's benefits.chips_purchase; an index out of range throws and is logged.
            JSONObject data = array.getJSONObject(vipLevel);
            data = data.getJSONObject("benefits");
            chipsPurchased = data.getInt("chips_purchase");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        purchaseSheet = new PurchaseSuccessDialog(this, null);
        purchaseSheet.setVipBadge(vipLevel);
        purchaseSheet.setChipsText(chips);
        purchaseSheet.setRewardText(chipsPurchased, bonus);
        purchaseSheet.setVipPointsText(vipPoints);
        purchaseSheet.setAddedText(chips, bonus, vipPoints);
        // The close listener is set before showPurchaseSuccess, so closing the sheet reaches
        // PurchaseDoneListener.
        purchaseSheet.closeListener = new PurchaseDoneListener(this);
        purchaseSheet.showPurchaseSuccess(null, null, null, null);

    }

    public static RewardBonusDialog getPaymentSheet(WebActivitythree activity) {
        return activity.paymentSheet;
    }
}
