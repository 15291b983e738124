/*
 * Offers an in-app purchase that unlocks VIP private tables. The screen shows a level panel and a
 * Buy button priced from ScreenConfig. onCreate sizes the panel, shows a loader dialog and starts
 * BillingHelper setup. A Buy click launches the purchase flow for the roomName product, and
 * onActivityResult passes the store's result back into BillingHelper along with purchaseListener.
 * Static accessors expose the loader dialog, billing helper and names to callers holding the
 * instance; startPurchase reports a purchase to the server, and showVipUnlock shows the success
 * popup.
 */
package com.welritia.spades;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.UnlockVIPInventoryListener;
import app.callbacks.UnlockVIPConsumeListener;
import app.callbacks.UnlockVIPDialogListener;
import app.callbacks.UnlockVIPDismissListener;
import app.callbacks.ImmersiveActivity;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.callbacks.UnlockVipMessageHandler;
import app.callbacks.BillingSetupListener2;
import app.callbacks.UnlockVipPurchaseListener;
import app.billing.BillingHelper;
import app.billing.Purchase;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.net.ApiConfig;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.model.LoaderDialog;

import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnlockVIP extends ImmersiveActivity implements View.OnClickListener{

    public SoundManager tracker;
    public BillingHelper billing;
    public Animation buttonClickAnimation;
    public LoaderDialog dialog;
    /**
     * Passed as the product id to launchPurchaseFlow.
     */
    public String roomName = "spadesviproom";
    public String storeName = "";
    /**
     * Copied from ScreenConfig.screenScale in onCreate and shown on the buy button.
     */
    public double price;
    public PopupDialog popup;
    public Handler handler;
    public ScreenConfig config;
    /**
     * Time of the last accepted click, used by the one-second debounce in onClick.
     */
    public long lastClickTime = 0;
    /**
     * Set by showVipUnlock; onDestroy calls its onOkClicked when it exists.
     */
    public PurchaseSuccessDialog vipPopup;

    /**
     * Static accessors take the instance explicitly and return its field as it is at call time;
     * billing is null after onDestroy.
     */
    public static LoaderDialog getLoaderDialog(UnlockVIP activity) {
        return activity.dialog;
    }

    public static void notifyAndClose(UnlockVIP activity) {
        activity.closeAndNotify();
    }

    public static BillingHelper getBilling(UnlockVIP activity) {
        return activity.billing;
    }

    public static String getRoomName(UnlockVIP activity) {
        return activity.roomName;
    }

    public static String getStoreName(UnlockVIP activity) {
        return activity.storeName;
    }


    @Override
    public void onCreate ( Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_vip);

        config = ScreenConfig.getInstance();
        dialog = new LoaderDialog(this, null);
        tracker = SoundManager.getInstance(this);
        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // storeName and price are copied from ScreenConfig statics when the screen is created.
        storeName = ScreenConfig.currentName;
        price = ScreenConfig.screenScale;

        // View Elements
        MagicTextView title = (MagicTextView)findViewById(R.id.txtTitle);
        ImageView closeButton = (ImageView)findViewById(R.id.imgCloseButton);
        ImageView optionBg = (ImageView)findViewById(R.id.imgOptionBg);
        ImageView levelBg1 = (ImageView)findViewById(R.id.imgLevelBg1);
        ImageView levelIcon1 = (ImageView)findViewById(R.id.imgLevelIcon1);
        ImageView arrow = (ImageView)findViewById(R.id.imgArrow);
        ImageView levelBg2 = (ImageView)findViewById(R.id.imgLevelBg2);
        ImageView levelIcon2 = (ImageView)findViewById(R.id.imgLevelIcon2);
        ImageView textTransparent = (ImageView)findViewById(R.id.imgTextTransparent);
        MagicTextView unlockText = (MagicTextView)findViewById(R.id.txtRequiredPointNote);
        MagicTextView vipText = (MagicTextView)findViewById(R.id.txtAddedVIPPoints);
        MagicButton buyButton = (MagicButton)findViewById(R.id.btnBuy);

        ScreenConfig screen = ScreenConfig.getInstance();
        int WIDTH = 1236, HEIGHT = 579;

        // Unlike the tournament screen, this uses float division before ceil. With referenceHeight
        // 720, optionsWidth = 696 and optionsHeight = ceil(696*579/1236.0) = ceil(326.04) = 327.
        int optionsWidth = (int) Math.ceil(screen.referenceHeight * (float) WIDTH / 1280.0F);
        int optionsHeight = (int) Math.ceil(optionsWidth * (float) HEIGHT / WIDTH);

        float minWidth=screen.referenceWidth;
        float maxWidth=(optionsWidth*720f)/WIDTH;

        // When the panel would be too wide for referenceWidth, the height is refitted from
        // referenceWidth and the width is derived from it, keeping the 1236:579 ratio.
        if(maxWidth>minWidth){
            optionsHeight = (int) Math.ceil(minWidth*HEIGHT/720);
            optionsWidth = (int) Math.ceil(WIDTH * (float) optionsHeight /HEIGHT);
        }

        int childWidth = optionsWidth;
        int childHeight = optionsHeight;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        params.width = 739 * childWidth / WIDTH;
        params.height = 86 * childHeight / HEIGHT;
        params.topMargin = 30 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) optionBg.getLayoutParams();
        params.width = childWidth;
        params.height = childHeight;

        params = (ConstraintLayout.LayoutParams) levelBg1.getLayoutParams();
        // Chained assignments give both level backgrounds the same size.
        params.width = levelBg2.getLayoutParams().width = 249 * childWidth / WIDTH;
        params.height = levelBg2.getLayoutParams().height = 247 * childHeight / HEIGHT;

        // All four values come from the width, so both level icons are square and equal.
        levelIcon1.getLayoutParams().width = levelIcon1.getLayoutParams().height = levelIcon2.getLayoutParams().width = levelIcon2.getLayoutParams().height = 125 * childWidth / WIDTH;;

        params = (ConstraintLayout.LayoutParams) arrow.getLayoutParams();
        params.width = 86 * childWidth / WIDTH;
        params.height = 46 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) textTransparent.getLayoutParams();
        params.width = 1171 * childWidth / WIDTH;
        params.height = 59 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) unlockText.getLayoutParams();
        params.width = 1018 * childWidth / WIDTH;
        params.height = 64 * childHeight / HEIGHT;
        params.topMargin = 8 * childHeight / HEIGHT;

        params = (ConstraintLayout.LayoutParams) buyButton.getLayoutParams();
        params.width = 247 * childWidth / WIDTH;
        params.height = 72 * childHeight / HEIGHT;

        // price is a double, so 5 shows as "Buy for $5.0" and 4.99 as "Buy for $4.99".
        buyButton.setText("Buy for $"+price);
        vipText.setText(" (+" + ScreenConfig.lastWidth+" VIP BONUS) ");


        buyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Shown before billing setup begins.
        dialog.show();
        handler = new Handler(new   UnlockVipMessageHandler(this));

        try{
            // Any failure while constructing or setting up is logged and may leave billing null or
            // not set up; the Buy click checks both.
            billing = new  BillingHelper ( this ,"YOUR_PLAY_LICENSE_KEY" );
            billing .checkNotDisposed ();
            billing.debugLogging = true;
            billing .startSetup ( new  BillingSetupListener2(this)  );
        }catch( Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        try{
            if(billing !=  null ){
                // The request code and purchase listener are handed to billing before handleActivityResult
                // is called.
                billing .requestCode  = requestCode;
                billing .purchaseListener  = purchaseListener;
                // Falls back to super only when billing exists, is set up and does not claim the
                // result. When billing is null or not set up, the result goes nowhere.
                if ( billing .setupDone ){
                    if ( ! billing .handleActivityResult(requestCode, resultCode, data)) {
                        super .onActivityResult(requestCode, resultCode, data );
                    }
                }
            }
        }
        catch( Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View clickedView) {
        // Clicks within 1000 ms of the last accepted click are dropped for both buttons. The time
        // is stored before handling, so a purchase launch that does nothing still starts the wait.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        clickedView.startAnimation(buttonClickAnimation);
        switch(clickedView.getId()){
            case R.id.btnBuy:
                tracker.playSelect();
                try{
                    // Launches only after setup is done and while no other billing operation is
                    // running; otherwise the click plays its sound and animation and nothing else.
                    if ( (billing  != null)  && billing .setupDone && (!billing .asyncInProgress)  ) {
                        billing .launchPurchaseFlow(this, roomName ,10001 , purchaseListener );
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.imgCloseButton:
                tracker.playSelect();
                finish();
                overridePendingTransition(R.anim.dialogue_scale_anim_open2, R.anim.dialogue_scale_anim_exit1);
                break;
        }
    }

    /**
     * Field initializers run in the constructor, before onCreate, so this listener and the two
     * below already exist when billing is set up; each one receives this instance.
     */
    public BillingHelper.OnPurchaseListener purchaseListener = new UnlockVipPurchaseListener(this);

    public void onPurchaseCancel(String sku) {
        closeAndNotify();
        String message = "Purchase Cancel:: " + sku;
    }

    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setMessage(message);
        builder.setNeutralButton("OK", new UnlockVIPDismissListener(this));
        if (!isFinishing()){
            builder.create().show();
        }
    }

    public void showError(String error) {
        showMessage("Error: " + error);
    }

    public BillingHelper.OnQueryListener queryListener = new UnlockVIPInventoryListener(this);

    /**
     * Shows the loader dialog and reports the purchase to the server with the store label
     * "other_store" and a false flag.
     */
    public static void startPurchase(UnlockVIP activity, String roomName, String sku, Purchase purchase) {
        activity.dialog.show();
        ServerMessenger.sendPurchaseWithFlag("other_store", sku, roomName, purchase, false);
    }

    /**
     * Sends message 2118 to the dashboard's handler only if that handler exists, then finishes
     * either way.
     */
    public final void closeAndNotify() {
        if(DashBoard.messageHandler != null) {
            DashBoard.messageHandler.sendEmptyMessage(2118);
        }
        finish();
    }

    public BillingHelper.OnConsumeListener consumeListener = new UnlockVIPConsumeListener(this);


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a success popup or a message popup before billing is disposed.
        if(vipPopup != null){
            vipPopup.onOkClicked();
        }

        if(popup != null){
            popup.hideDialog();
        }

        try{
            // billing is set to null only after dispose returns; if dispose throws, the reference
            // stays set.
            if ( billing != null ) {
                billing .dispose ();
            }
            billing =  null;
        }
        catch ( Exception localException ){
            localException.printStackTrace();
        }
        if(handler!=null) {
            handler = null;
        }

        try {
            // Starts the 8-second budget that recycleViews checks on every recursive call.
            detachTime = SystemClock.elapsedRealtime();
            recycleViews((ViewGroup) findViewById(R.id.consMain));
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception en){
                en.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Re-registers the handler and attaches this activity to the socket message handler on
            // every resume; failures are only logged.
            config.setHandler(handler);
            SocketMessageHandler.getInstance().attachActivity(this);
        }catch(Exception e ){
            e.printStackTrace();
        }
    }

    public static void onVipUnlock(UnlockVIP activity, long vipPoints) {
        activity.showVipUnlock(vipPoints);
    }
    /**
     * Reads data[0].benefits.chips_purchase from ApiConfig.configJson. A parse failure is logged
     * and the popup is still shown.
     */
    public final void showVipUnlock(long vipPoints) {
        int privateTablePlayers = 0;
        try{
            JSONObject localJSONObject = new JSONObject(ApiConfig.configJson);
            JSONArray localJSONArray = localJSONObject .getJSONArray("data" );
            localJSONObject =  localJSONArray .getJSONObject( 0 );
            JSONObject benefitsObject = localJSONObject .getJSONObject("benefits" );
            privateTablePlayers = benefitsObject .getInt("chips_purchase" );
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        vipPopup = new PurchaseSuccessDialog(this, null);
        // Reuses the purchase-success layout: the level, second plus and reward views are hidden,
        // and the first plus icon is re-anchored to the left of the rewards icon.
        vipPopup.purchaseText.setText(" Private Tables unlocked ");
        vipPopup.levelBg.setVisibility(View.GONE);
        vipPopup.levelIcon.setVisibility(View.GONE);
        vipPopup.plus2Icon.setVisibility(View.GONE);
        vipPopup.rewardText.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vipPopup.plus1Icon .getLayoutParams();
        params .rightToLeft = vipPopup.rewardsIcon.getId();
        vipPopup.plus1Icon.setLayoutParams(params);

        vipPopup.vipText.setText(" "+ vipPoints+" VIP POINTS");
        // vipPoints appears in both texts; for example, 500 gives " 500 VIP POINTS".
        vipPopup.addedText.setText("Congratulations! Private table now Unlocked and "+ vipPoints +" VIP points added");
        vipPopup.addedText.setTextSize(22);
        // Set before showPurchaseSuccess, so the listener is already in place when the popup
        // appears.
        vipPopup.closeListener = new UnlockVIPDialogListener(this);
        vipPopup.showPurchaseSuccess(null, null, null ,null );
    }

    public long detachTime = 0;
    /**
     * Same walk as the tournament screen's: depth-first, last child first. Images and backgrounds
     * are cleared on views that are not groups, each inside its own try, and the walk stops at the
     * next group once 8000 ms have passed since detachTime.
     */
    public void recycleViews(ViewGroup viewHierarchy) {
        if (SystemClock.elapsedRealtime() - detachTime > 8000) {
            return;
        }

        if (viewHierarchy == null) {
            return;
        }

        for (int i = viewHierarchy.getChildCount() - 1; i >= 0; i--) {
            View child = viewHierarchy.getChildAt(i);

            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView)child).setImageResource(0);
                            ((ImageView)child).setImageBitmap(null);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
