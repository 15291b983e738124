/*
 * Shows a shared WebView, held in PreferenceManager.chatWebView, full screen inside mainFrame, and
 * handles in-app chip purchases around it. onCreate starts billing setup and builds a Handler from
 * WebActivityHandler, stored in the static timeoutHandler. It then attaches this activity to the
 * socket message handler and moves the WebView into the frame. Pages signal actions as strings to
 * handleWebAction, which closes the screen, routes to an offer screen or warns of a missed offer.
 * Billing results go to listener objects created around this activity, and static getters expose
 * its dialogs and token to outside code.
 */
package com.welritia.spades;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.billing.BillingHelper;
import app.billing.Purchase;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PurchaseFinishedListener2;
import app.callbacks.MissedOfferListener;
import app.callbacks.WebActivityChromeClient;
import app.callbacks.WebActivityHandler;
import app.callbacks.WebActivityViewClient;
import app.callbacks.PurchaseFinishedListener;
import app.callbacks.WebActivityCloseTask;
import app.callbacks.InventoryQueryListener2;
import app.callbacks.PurchaseSetupListener;
import app.callbacks.WebActivityCallback;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.game.model.RewardBonusDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivitytwo extends ImmersiveActivity {
    /**
     * Static, so only one handler is held per process; ScreenConfig gets it in onCreate and
     * onResume, and finish removes its pending messages and sets it to null.
     */
    public static Handler timeoutHandler;
    public BillingHelper billingHelper;
    public String orderId;
    public FrameLayout mainFrame;
    public String token, email;
    public PopupDialog alertDialog;
    public LoaderDialog chipsHelper;
    /**
     * Fetched when the activity is constructed, before onCreate runs.
     */
    public ScreenConfig analytics = ScreenConfig.getInstance();
    public RewardBonusDialog offerDialog;
    public PurchaseSuccessDialog rewardDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView; the catch lets creation go on
        // if the request fails.
        try {
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_activitytwo);
        chipsHelper = new LoaderDialog(this, null);

        Animation btnAnim = AnimationUtils.loadAnimation(this,
                R.anim.button_click);

        // Any exception here can leave billingHelper built but not set up; onActivityResult checks
        // setupDone before passing results to it.
        try {
            billingHelper = new BillingHelper(this,
                    "YOUR_BASE64_PUBLIC_KEY");
            billingHelper.checkNotDisposed();
            billingHelper.debugLogging = true;
            billingHelper.startSetup(new PurchaseSetupListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        mainFrame = (FrameLayout) findViewById(R.id.frm_main);
        // Clears the layout's own children so the WebView is the frame's only child.
        mainFrame.removeAllViews();
        timeoutHandler = new Handler(new WebActivityHandler(this));
        // Called here and again in onResume, so socket messages reach this activity after it
        // returns from another screen.
        SocketMessageHandler.getInstance().attachActivity(this);
        analytics.setHandler(timeoutHandler);

        // If no shared WebView exists, the frame stays empty and hidden views are not touched.
        if (PreferenceManager.chatWebView != null) {
            PreferenceManager.chatWebView.setVisibility(View.VISIBLE);
            PreferenceManager.chatWebView.setWebChromeClient(new WebActivityChromeClient(this));
            PreferenceManager.chatWebView
                    .setWebViewClient(new WebActivityViewClient(this));

            // A view may have only one parent and addView throws if it still has one, so every
            // child of the old parent is removed first, not just the WebView.
            ViewGroup parent = (ViewGroup) PreferenceManager.chatWebView
                    .getParent();
            if (parent != null)
                parent.removeAllViews();
            try {
                mainFrame.addView(PreferenceManager.chatWebView);
                mainFrame.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Layout params are applied after the WebView is added, so it fills the frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            PreferenceManager.chatWebView.setLayoutParams(lp);
        }

    }

    public void showAlert(String msg) {

        PopupDialog alert = new PopupDialog(this, null);
        alert.setTitleMessageNeutral("Alert", msg, "Ok");

        alert.showDialog();

    }

    @Override
    public void finish() {
        // Needed because the field is static and cleared here: a second finish, or another
        // instance finishing first, finds null.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        super.finish();
    }

    /**
     * Created at construction, so it exists before billing setup begins in onCreate.
     */
    public BillingHelper.OnPurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    @Override
    public void onDestroy() {
        // If dismissing the loader throws, the outer catch skips dispose; the inner try only
        // guards dispose itself.
        super.onDestroy();
        try {
            if (chipsHelper != null) {
                chipsHelper.dismiss();
                chipsHelper = null;
            }
            try {
                if (billingHelper != null)
                    billingHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "close" matches in any case, while "offer" and "miss" must match exactly; any other string
     * does nothing.
     */
    public final void handleWebAction(final String check) {
        String string = "<<<<<print key:" + check;
        if (check.equalsIgnoreCase("close")) {
            SoundManager.getInstance(this).playSelect();
            // The transition override follows finish so that it animates this screen's exit.
            finish();
            overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
            removeWebView();
        } else if (check.equals("offer")) {
            ServerMessenger.sendTriggerPoint("Offer");
            // Example: with DashImage and PlanType "limited stock", DashOffer opens with the JSON
            // as the "promp" extra. With "Multi Offer", WebActivitythree opens with currentAction
            // plus "?det=android". With no PlanType, or no DashImage, BuyChips opens. Any other
            // PlanType opens nothing.
            if (PreferenceManager.pendingJson.length()>0 && PreferenceManager.pendingJson.has("DashImage")) {
                try {
                    if (PreferenceManager.pendingJson.has("PlanType")) {
                        if (PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Limited Stock") || PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Limited Edition")) {
                            Intent i = new Intent(this, DashOffer.class);
                            i.putExtra("promp", PreferenceManager.pendingJson.toString());
                            startActivity(i);
                            overridePendingTransition(android.R.anim.slide_in_left, 0);
                        } else {
                            if (PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Multi Offer")) {
                                Intent i = new Intent(this, WebActivitythree.class);
                                i.putExtra("Multi Offer", true);
                                i.putExtra("url", PreferenceManager.currentAction + "?det=android");
                                startActivity(i);
                                overridePendingTransition(android.R.anim.slide_in_left, 0);
                            }
                        }
                    } else {
                        startActivity(new Intent(this,BuyChips.class));
                        overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startActivity(new Intent(this,BuyChips.class));
                overridePendingTransition(android.R.anim.slide_in_left,0);
            }
            // Runs on every "offer" path, so this screen closes even when no target opened or a
            // JSON read threw.
            finish();
            removeWebView();
        } else if (check.equals("miss")) {
            // Unlike the other actions this leaves the screen open; MissedOfferListener handles
            // the Ok press.
            PopupDialog alert = new PopupDialog(this, null);
            alert.setTitleMessageNeutral("Offer",
                    "Oops you have missed the offer.", "Ok");
            alert.listener = new MissedOfferListener(this);
            alert.showDialog();
        }

    }

    public final void removeWebView() {

        try {


            if (PreferenceManager.chatWebView != null) {

                // Only detaches the WebView from the frame; the object stays in PreferenceManager
                // for later reuse.
                mainFrame.removeAllViews();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showBuyChipsAlert(String text) {
        // The previous dialog is handed to the new one's constructor before the field is replaced.
        alertDialog = new PopupDialog(this, alertDialog);
        alertDialog.setTitleMessageNeutral("Buy Chips", text, "Ok");
        alertDialog.showDialog();
    }

    /**
     * orderId is read from the field, so it must be set before this call; the send happens even if
     * posting the close task throws.
     */
    public void sendPurchaseToServer(final String paymentType, final String key, final Purchase purchase) {
        try {
            runOnUiThread(new WebActivityCloseTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServerMessenger.sendPurchase(orderId, key, paymentType, purchase);
    }

    /**
     * Example: pos 2 reads data[2].benefits.chips_purchase from ApiConfig.configJson; a missing
     * key, bad index or bad JSON leaves count at 0 and the dialog still shows. pos also selects
     * the VIP badge.
     */
    public final void showRewardDialog(long amount, long firstPurchage, int pos, long vip) {
        int count = 0;
        try {
            JSONObject basicOffers = new JSONObject(ApiConfig.configJson);
            JSONArray data = basicOffers.getJSONArray("data");
            JSONObject pack = data.getJSONObject(pos);
            JSONObject benefits = pack.getJSONObject("benefits");
            count = benefits.getInt("chips_purchase");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        rewardDialog = new PurchaseSuccessDialog(this, null);
        rewardDialog.setVipBadge(pos);
        rewardDialog.setChipsText(amount);
        rewardDialog.setRewardText(count, firstPurchage);
        rewardDialog.setVipPointsText(vip);
        rewardDialog.setAddedText(amount, firstPurchage, vip);
        rewardDialog.closeListener = new WebActivityCallback(this);
        rewardDialog.showPurchaseSuccess(null, null, null, null);
    }


    /**
     * Also created at construction, like purchaseListener, so both exist before any inventory
     * query or consume call.
     */
    public BillingHelper.OnQueryListener queryListener = new InventoryQueryListener2(this);

    public BillingHelper.OnConsumeListener requestListener = new PurchaseFinishedListener2(this);

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches and re-registers timeoutHandler. After finish has run, the field is null and
        // null is passed.
        SocketMessageHandler.getInstance().attachActivity(this);
        analytics.setHandler(timeoutHandler);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Null only if BillingHelper construction threw in onCreate.
        if (billingHelper == null)
            return;
        // The billing helper gets the result first; only unhandled results go to the base class
        if (billingHelper.setupDone
                && !billingHelper.handleActivityResult(requestCode,
                resultCode, data)) {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static accessors take the instance explicitly and return the current field value, which may
     * be null.
     */
    public static LoaderDialog getChipsHelper(WebActivitytwo activity) {
        return activity.chipsHelper;
    }

    public static RewardBonusDialog getOfferDialog(WebActivitytwo activity) {
        return activity.offerDialog;
    }

    public static String getToken(WebActivitytwo activity) {
        return activity.token;
    }
}
