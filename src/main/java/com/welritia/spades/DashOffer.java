/*
 * Runs a full-screen Android activity that shows one in-app chip purchase offer and sells it
 * through Play Billing. onCreate reads the offer JSON from the intent extra "promp" and binds the
 * views. It then sizes them from the screen, fills in the price and chip texts, applies the plan
 * settings from PreferenceManager.pendingJson, and starts billing setup. The offer and spinner
 * images load asynchronously, and showOfferDetails reveals the timer or claimed-stock views only
 * once both load flags are true. A buy click launches the purchase flow, and a completed purchase
 * is shown through showPurchaseSuccess. Static helpers read and write the instance's fields, and
 * the static offerHandler holds the current screen's message handler.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.BillingHelper;
import app.billing.Purchase;
import app.callbacks.ImmersiveActivity;
import app.callbacks.DashOfferBillingListener;
import app.callbacks.ScaleAnimationRunnable;
import app.callbacks.MissedOfferListener;
import app.callbacks.DashOfferConsumeListener;
import app.callbacks.DashOfferMessageHandler;
import app.callbacks.OfferImageLoadListener;
import app.callbacks.DashOfferInventoryListener;
import app.callbacks.PurchaseResultCallback;
import app.callbacks.DashOfferCallback;
import app.callbacks.OfferClickListener;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.model.PurchaseSuccessDialog;
import app.game.model.RewardBonusDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import com.views.MagicButton;
import com.views.MagicTextView;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own close and buy clicks through onClick, while wheel image clicks go to a separate
 * OfferClickListener set in onCreate.
 */
public class DashOffer extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Shared handle to the current offer screen's message handler. onCreate assigns it and
     * onResume hands it to ScreenConfig. finish clears it unconditionally, but onDestroy clears it
     * only if it still points at this instance's handler.
     */
    public static Handler offerHandler = null;
    /**
     * Keeps this instance's own handler, so onDestroy can drop its pending messages even after a
     * newer instance has replaced the static offerHandler.
     */
    private Handler ownOfferHandler;
    public LoaderDialog purchaseHelper;
    public AVLoadingIndicatorView loadingIndicator;
    public long itemCount, freeItemCount;
    public String priceText, inAppId, offerId;
    public ImageView closeButton, transBgImage, endsInImage, dynamicImage,
            wheelImage, glowImage, priceBgImage, bottomBgImage, youGetImage, chipIconImage;
    /**
     * dynamicLoaded starts false and wheelLoaded starts true, so by default only the offer image
     * holds back showOfferDetails. markImageLoaded and the static setters change the flags.
     */
    public boolean dynamicLoaded = false, wheelLoaded = true;
    /**
     * offerHeader is always overwritten in applyOfferPlan. planPrefix stays "lt_" unless the plan
     * is Limited Stock, where it becomes "ls_", and it is passed on to the purchase success
     * dialog.
     */
    public String offerHeader = "", planPrefix = "lt_";
    /**
     * Opaque grey with 77 in each channel. Under MULTIPLY it scales every channel of the buy
     * button background by 77/255, about 30 percent, so the button reads as disabled.
     */
    public int disabledTint = Color.argb(255, 77, 77, 77);
    public MagicButton buyButton;
    public MagicTextView titleText, spinnerMessageText, savedAmountText, totalChipText,
            chipAmount1Text, chipPrice1Text, chipAmount2Text,
            claimedNoteText, claimedText, offerNoteText;
    public ProgressBar claimedProgress;
    //Timer Text Fields
    public MagicTextView minute2Text, minute1Text, hour2Text, hour1Text, minLabelText, hrLabelText;
    /**
     * Pixel size of the offer panel, computed in onCreate. Every child view is sized as a fraction
     * of a 901 by 502 reference panel scaled to these values.
     */
    public int wheelHeight, wheelWidth;
    public boolean dialogAllowed = true;

    public Animation modifiedAnim;
    public PurchaseSuccessDialog dialogHolder;
    /**
     * Set to true when the buy button is clicked while PreferenceManager.soundMuted is true,
     * before the purchase flow is even attempted.
     */
    public boolean claimPending = false;
    public BillingHelper buyHelper;
    public PopupDialog messageDialog;
    public RewardBonusDialog rewardDialog;
    /**
     * The three billing listeners are created with the instance, before onCreate runs, and each is
     * given this activity. purchaseCallback is the one handed to launchPurchaseFlow.
     */
    public BillingHelper.OnQueryListener inventoryCallback = new DashOfferInventoryListener(this);
    public BillingHelper.OnConsumeListener consumeCallback = new DashOfferConsumeListener(this);
    public BillingHelper.OnPurchaseListener purchaseCallback = new PurchaseResultCallback(this);

    public DashOffer() {
        Color.argb(0, 0, 0, 0);
    }

    // Accessors used by the offer's listeners
    public static LoaderDialog getPurchaseHelper(DashOffer offer) {
        return offer.purchaseHelper;
    }

    public static MagicTextView getMinute2Text(DashOffer offer) {
        return offer.minute2Text;
    }

    public static ProgressBar getClaimedProgress(DashOffer offer) {
        return offer.claimedProgress;
    }

    public static MagicTextView getClaimedText(DashOffer offer) {
        return offer.claimedText;
    }

    public static MagicTextView getClaimedNoteText(DashOffer offer) {
        return offer.claimedNoteText;
    }

    /**
     * Disabling comes first, so the button stops taking clicks even when it has no background to
     * tint. A null background skips only the grey MULTIPLY filter.
     */
    public static void disableBuyButton(DashOffer offer) {
        offer.buyButton.setEnabled(false);
        if (offer.buyButton.getBackground() != null) {
            offer.buyButton.getBackground().setColorFilter(offer.disabledTint, PorterDuff.Mode.MULTIPLY);
        }
    }

    public static boolean isDialogAllowed(DashOffer offer) {
        return offer.dialogAllowed;
    }

    public static ImageView getWheelImage(DashOffer offer) {
        return offer.wheelImage;
    }

    public static ImageView getGlowImage(DashOffer offer) {
        return offer.glowImage;
    }

    public static RewardBonusDialog getRewardDialog(DashOffer offer) {
        return offer.rewardDialog;
    }

    public static MagicTextView getSpinnerMessageText(DashOffer offer) {
        return offer.spinnerMessageText;
    }

    public static ImageView getDynamicImage(DashOffer offer) {
        return offer.dynamicImage;
    }

    // Shows the offer details once both the offer image and the wheel image are ready
    public static void showOfferDetails(DashOffer offer) {
        // Does nothing until both images have loaded. It then shows the offer image and, for a
        // PlanType of Limited Edition, shows the timer views and hides the claimed views, while
        // Limited Stock does the reverse. Any other display name leaves those views as
        // applyOfferPlan set them, which hides the matching group for both named plans.
        if (offer.dynamicLoaded && offer.wheelLoaded) {
            offer.dynamicImage.setVisibility(View.VISIBLE);
            if (PreferenceManager.pendingJson.has("PlanType")) {
                // Debug message, built but not logged
                new StringBuilder("SPINNER ISSUE :  HAS PLAN TYPE: ").append(PreferenceManager.displayName).toString();
                if (PreferenceManager.displayName.equalsIgnoreCase("Limited Edition")) {
                    offer.endsInImage.setVisibility(View.VISIBLE);
                    offer.hour1Text.setVisibility(View.VISIBLE);
                    offer.hour2Text.setVisibility(View.VISIBLE);
                    offer.minute1Text.setVisibility(View.VISIBLE);
                    offer.minute2Text.setVisibility(View.VISIBLE);
                    offer.hrLabelText.setVisibility(View.VISIBLE);
                    offer.minLabelText.setVisibility(View.VISIBLE);
                    offer.claimedProgress.setVisibility(View.GONE);
                    offer.claimedText.setVisibility(View.GONE);
                    offer.claimedNoteText.setVisibility(View.GONE);
                } else if (PreferenceManager.displayName.equalsIgnoreCase("Limited Stock")) {
                    offer.claimedProgress.setVisibility(View.VISIBLE);
                    offer.claimedText.setVisibility(View.VISIBLE);
                    offer.claimedNoteText.setVisibility(View.VISIBLE);
                    offer.endsInImage.setVisibility(View.GONE);
                    offer.hour1Text.setVisibility(View.GONE);
                    offer.hour2Text.setVisibility(View.GONE);
                    offer.minute1Text.setVisibility(View.GONE);
                    offer.minute2Text.setVisibility(View.GONE);
                    offer.hrLabelText.setVisibility(View.GONE);
                    offer.minLabelText.setVisibility(View.GONE);
                }
            }
        }
    }

    public static Animation getModifiedAnim(DashOffer offer) {
        return offer.modifiedAnim;
    }

    public static long getFreeItemCount(DashOffer offer) {
        return offer.freeItemCount;
    }

    public static long getItemCount(DashOffer offer) {
        return offer.itemCount;
    }

    public static boolean isClaimPending(DashOffer offer) {
        return offer.claimPending;
    }

    public static MagicTextView getHour1Text(DashOffer offer) {
        return offer.hour1Text;
    }

    public static MagicTextView getHour2Text(DashOffer offer) {
        return offer.hour2Text;
    }

    public static MagicTextView getMinute1Text(DashOffer offer) {
        return offer.minute1Text;
    }

    public static void dispatchPurchaseSuccess(DashOffer offer, long chips, long reward, int vipLevel, long vipPoints, JSONObject purchaseData) {
        offer.showPurchaseSuccess(chips, reward, vipLevel, vipPoints, purchaseData);
    }

    /**
     * These setters store the flag and return the same value, so a call can stand inside an
     * expression.
     */
    public static boolean setWheelLoaded(DashOffer offer, boolean loaded) {
        offer.wheelLoaded = loaded;
        return loaded;
    }

    public static boolean setDynamicLoaded(DashOffer offer, boolean loaded) {
        offer.dynamicLoaded = loaded;
        return loaded;
    }

    public static boolean setClaimPending(DashOffer offer, boolean pending) {
        offer.claimPending = pending;
        return pending;
    }

    public static boolean setDialogAllowed(DashOffer offer, boolean allowed) {
        offer.dialogAllowed = allowed;
        return allowed;
    }

    public static void dispatchBuyChipsMessage(DashOffer offer, String message) {
        offer.showBuyChipsMessage(message);
    }

    public static void dispatchOpenSpinner(DashOffer offer, String data) {
        offer.openSpinner(data);
    }

    /**
     * Compares by view identity, so only the exact dynamicImage or wheelImage instances set a
     * flag, and any other view is ignored. It sets flags only and does not call showOfferDetails
     * itself.
     */
    public static void markImageLoaded(DashOffer offer, ImageView view) {
        if (view == offer.dynamicImage) {
            offer.dynamicLoaded = true;
        } else if (view == offer.wheelImage) {
            offer.wheelLoaded = true;
        }
    }

    public static void dispatchWheelRotation(DashOffer offer, ImageView view) {
        offer.startWheelRotation(view);
    }

    public static RewardBonusDialog setRewardDialog(DashOffer offer, RewardBonusDialog dialog) {
        offer.rewardDialog = dialog;
        return dialog;
    }

    /**
     * Drops every pending callback and message on the static handler and nulls it before
     * finishing, so nothing posted to it runs after the screen starts closing.
     */
    @Override
    public void finish() {
        Handler handler = offerHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            offerHandler = null;
        }
        super.finish();
    }

    /**
     * The result goes to super only when the billing helper exists, has finished setup and did not
     * consume the result. If the helper is null or not yet set up, super is not called either.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.buyHelper != null && this.buyHelper.setupDone && !this.buyHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The order matters. The handler is set before parsing, and parsing fills itemCount,
     * freeItemCount and priceText before the texts are built. All views are bound before
     * applyOfferPlan touches them, and billing starts last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The constructor receives the field's current value, which is null on a fresh activity.
        // The loader exists before any purchase callback can call show on it.
        this.purchaseHelper = new LoaderDialog(this, this.purchaseHelper);
        setContentView(R.layout.offer_layout);
        this.modifiedAnim = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // One handler is stored in both the static and the instance field, and messages to it are
        // handled by DashOfferMessageHandler.
        offerHandler = ownOfferHandler = new Handler(new DashOfferMessageHandler(this));
        try {
            // A missing or malformed "promp" extra is caught and printed, and onCreate goes on
            // with the offer fields at their defaults.
            parseOffer(new JSONObject(getIntent().getStringExtra("promp")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        claimedNoteText = (MagicTextView) findViewById(R.id.txtOfferClaimedNote);
        claimedText = (MagicTextView) findViewById(R.id.txtOfferClaimed);
        claimedProgress = (ProgressBar) findViewById(R.id.prgClaimed);
        ConstraintLayout consLayout = findViewById(R.id.consMain);

        offerNoteText = findViewById(R.id.txtOfferNote);
        buyButton = findViewById(R.id.btnBuy);
        savedAmountText = findViewById(R.id.txtSavedAmount);
        MagicTextView youSaveText = findViewById(R.id.txtYouSave);

        totalChipText = findViewById(R.id.txtTotalChipAmount);
        chipIconImage = findViewById(R.id.imgChipIcon);
        youGetImage = findViewById(R.id.imgYouGet);
        bottomBgImage = findViewById(R.id.imgBottomBgPrice);
        MagicTextView chipPrice2Text = findViewById(R.id.txtChipPrice2);
        chipAmount2Text = findViewById(R.id.txtChipAmount2);
        chipPrice1Text = findViewById(R.id.txtChipPrice1);
        chipAmount1Text = findViewById(R.id.txtChipAmount1);
        priceBgImage = findViewById(R.id.imgPriceBg);
        wheelImage = findViewById(R.id.imgOfferWheel);
        glowImage = findViewById(R.id.imgOfferGlow);
        minLabelText = findViewById(R.id.txtMinLabel);
        hrLabelText = findViewById(R.id.txtHrLabel);
        minute2Text = findViewById(R.id.txtOfferMinute2);
        minute1Text = findViewById(R.id.txtOfferMinute1);
        hour2Text = findViewById(R.id.txtOfferHour2);
        hour1Text = findViewById(R.id.txtOfferHour1);
        endsInImage = (ImageView) findViewById(R.id.imgOfferEndsIn);
        dynamicImage = (ImageView) findViewById(R.id.imgOfferDynamic);
        transBgImage = (ImageView) findViewById(R.id.imgTransBg);
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        titleText = (MagicTextView) findViewById(R.id.txtTitle);
        spinnerMessageText = (MagicTextView) findViewById(R.id.txtSpinnerMessage);

        // The claimed views start hidden. applyOfferPlan hides them again for Limited Stock, and
        // showOfferDetails reveals them after the images load.
        claimedProgress.setVisibility(View.GONE);
        claimedText.setVisibility(View.GONE);
        claimedNoteText.setVisibility(View.GONE);

        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        loadingIndicator = findViewById(R.id.avi);
        loadingIndicator.setIndicator("LineSpinFadeLoaderIndicator");
        // Wheel clicks bypass onClick, so they get no click animation or sound from this class.
        wheelImage.setOnClickListener(new OfferClickListener(this));

        ScreenConfig _screenCfg = ScreenConfig.getInstance();
        // The width comes from the long side (screenHeight). Example on a 1920x1080 screen: the
        // width is ceil(1920*901/1280) = 1352 and the height is ceil(1352*502/901) = 754.
        wheelWidth = (int) Math.ceil(_screenCfg.screenHeight * 901.0f / 1280.0f);
        wheelHeight = (int) Math.ceil((double) ((((float) this.wheelWidth) * 502.0f) / 901.0f));
        // When the 1280x720 board scaled to this width would be taller than the screen, the panel
        // is sized from the height (screenWidth) instead. At 1080 high, 1352*720/901 is about
        // 1080.4, so the height becomes ceil(1080*502/720) = 753 and the width ceil(753*901/502) =
        // 1352.
        if ((((float) this.wheelWidth) * 720.0f) / 901.0f > ((float) _screenCfg.screenWidth)) {
            wheelHeight = (int) Math.ceil(((float) _screenCfg.screenWidth) * 502.0f / 720.0f);
            wheelWidth = (int) Math.ceil(((float) this.wheelHeight) * 901.0f / 502.0f);

        }

        //Set Dynamic Width and Height
        ConstraintLayout.LayoutParams layoutParamTitle = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        // Heights scale by wheelHeight/502 and widths by wheelWidth/901, with integer math that
        // multiplies before dividing. At height 753 the title gets 86*753/502 = 129 px and a top
        // margin of 30*753/502 = 45 px.
        layoutParamTitle.height = this.wheelHeight * 86 / 502;
        layoutParamTitle.topMargin = this.wheelHeight * 30 / 502;
        titleText.setMaxWidth(wheelWidth * 1000 / 901);


        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) transBgImage.getLayoutParams();
        layoutParams.width = this.wheelWidth;
        layoutParams.height = this.wheelHeight;

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) dynamicImage.getLayoutParams();
        // With the 1352 by 753 panel, the offer image gets 433*1352/901 = 649 px wide (truncated)
        // and 460*753/502 = 690 px high.
        layoutParams1.width = this.wheelWidth * 433 / 901;
        layoutParams1.height = this.wheelHeight * 460 / 502;

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) endsInImage.getLayoutParams();
        layoutParams2.width = this.wheelWidth * 140 / 901;
        layoutParams2.height = this.wheelHeight * 58 / 502;

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) hour1Text.getLayoutParams();
        layoutParams3.width = this.wheelWidth * 20 / 901;
        layoutParams3.height = this.wheelHeight * 25 / 502;

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) hour2Text.getLayoutParams();
        layoutParams4.width = this.wheelWidth * 20 / 901;
        layoutParams4.height = this.wheelHeight * 25 / 502;

        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) minute1Text.getLayoutParams();
        layoutParams5.width = this.wheelWidth * 21 / 901;
        layoutParams5.height = this.wheelHeight * 25 / 502;

        ConstraintLayout.LayoutParams consParamsYouSaveText = (ConstraintLayout.LayoutParams) minute2Text.getLayoutParams();
        consParamsYouSaveText.width = this.wheelWidth * 21 / 901;
        consParamsYouSaveText.height = this.wheelHeight * 25 / 502;

        ConstraintLayout.LayoutParams consParamsWheelImage = (ConstraintLayout.LayoutParams) wheelImage.getLayoutParams();
        consParamsWheelImage.width = wheelWidth * 120 / 901;
        consParamsWheelImage.height = wheelHeight * 120 / 502;

        ConstraintLayout.LayoutParams consParamsGlowImage = (ConstraintLayout.LayoutParams) glowImage.getLayoutParams();
        consParamsGlowImage.width = wheelWidth * 160 / 901;
        consParamsGlowImage.height = wheelHeight * 160 / 502;

        ConstraintLayout.LayoutParams consParamsPriceBgImage = (ConstraintLayout.LayoutParams) priceBgImage.getLayoutParams();
        consParamsPriceBgImage.width = wheelWidth * 425 / 901;
        consParamsPriceBgImage.height = wheelHeight * 197 / 502;

        ConstraintLayout.LayoutParams consParamsBottomBgImage = (ConstraintLayout.LayoutParams) bottomBgImage.getLayoutParams();
        consParamsBottomBgImage.width = wheelWidth * 423 / 901;
        consParamsBottomBgImage.height = wheelHeight * 262 / 502;

        ConstraintLayout.LayoutParams consParamsYouGetImage = (ConstraintLayout.LayoutParams) youGetImage.getLayoutParams();
        consParamsYouGetImage.width = wheelWidth * 356 / 901;
        consParamsYouGetImage.height = wheelHeight * 127 / 502;

        ConstraintLayout.LayoutParams consParamsChipIconImage = (ConstraintLayout.LayoutParams) chipIconImage.getLayoutParams();
        consParamsChipIconImage.width = wheelWidth * 60 / 901;
        consParamsChipIconImage.height = wheelHeight * 60 / 502;

        ConstraintLayout.LayoutParams consParamsBuyButton = (ConstraintLayout.LayoutParams) buyButton.getLayoutParams();
        consParamsBuyButton.width = wheelWidth * 228 / 901;
        consParamsBuyButton.height = wheelHeight * 63 / 502;

        ConstraintLayout.LayoutParams consParamsClaimedProgress = (ConstraintLayout.LayoutParams) claimedProgress.getLayoutParams();
        consParamsClaimedProgress.width = wheelWidth * 208 / 901;
        consParamsClaimedProgress.height = wheelHeight * 21 / 502;

        ConstraintLayout.LayoutParams consParamsClaimedText = (ConstraintLayout.LayoutParams) claimedText.getLayoutParams();
        consParamsClaimedText.topMargin = wheelHeight * 21 / 502;

        //Set Texts
        chipAmount1Text.setText(String.format("%s", PreferenceManager.formatCompact(itemCount)));
        // The price text is shown as given after "$ ". Chip counts go through formatCompact, so
        // the amount, free and total texts share one format.
        chipPrice1Text.setText(String.format("$ %s", priceText));
        // The saved amount is the price of the free share. A price of "9.99" with 500 free items
        // on 1000 items gives 9.99*500/1000 = 4.995 before rounding. If rounding throws, the raw
        // double is shown instead.
        Double savedAmount = Double.valueOf(priceText) * (double) freeItemCount / (double) itemCount;
        String savedText;
        try {
            savedText = String.valueOf("$ " + PreferenceManager.roundTwoDecimals(savedAmount.doubleValue()));
        } catch (Exception e) {
            e.printStackTrace();
            savedText = String.valueOf("$ " + savedAmount);
        }
        savedAmountText.setText(savedText);
        chipAmount2Text.setText(String.format("%s", PreferenceManager.formatCompact(freeItemCount)));
        // The total is the bought items plus the free ones, for example 1000 + 500 = 1500.
        long totalChips = itemCount + freeItemCount;
        totalChipText.setText(String.format(" %s ", PreferenceManager.formatCompact(totalChips)));
        buyButton.setText(String.format("$ %s", priceText));
        titleText.setText(String.format(" %s ", PreferenceManager.balanceText));
        try {
            // Runs only after every view is bound, because it changes visibility, text and the
            // image targets. A JSONException from the plan data is caught here, so onCreate still
            // reaches billing setup.
            applyOfferPlan();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            //Play Billing Logic
            if (this.buyHelper == null) {
                // The helper is created only when none exists. Setup finishes asynchronously in
                // DashOfferBillingListener, and onActivityResult and the buy click both wait for
                // setupDone before using it.
                this.buyHelper = new BillingHelper(DashOffer.this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
                this.buyHelper.checkNotDisposed();
                this.buyHelper.debugLogging = true;
                this.buyHelper.startSetup(new DashOfferBillingListener(this));
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

    }


    /**
     * Runs super first, then releases this instance's handler. It dismisses the loader, disposes
     * billing in its own try so a failure there does not stop the dialog cleanup, and closes any
     * success dialog still on screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ownOfferHandler != null) {
            ownOfferHandler.removeCallbacksAndMessages(null);
            // Leaves the static field alone when a newer instance has already put its own handler
            // there.
            if (offerHandler == ownOfferHandler) {
                offerHandler = null;
            }
            ownOfferHandler = null;
        }
        try {
            if (this.purchaseHelper != null) {
                this.purchaseHelper.dismiss();
                this.purchaseHelper = null;
            }
            try {
                if (this.buyHelper != null) {
                    this.buyHelper.dispose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.dialogHolder != null) {
                PurchaseSuccessDialog pDHelper = this.dialogHolder;
                if (pDHelper.dialog != null && pDHelper.dialog.isShowing()) {
                    // Runs the success dialog's Ok handling while the activity is being destroyed,
                    // so its close path still executes.
                    pDHelper.onOkClicked();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the static handler and this activity with the ScreenConfig singleton on every
        // resume, not only on the first start.
        ScreenConfig.getInstance().setActive(offerHandler, this);
    }

    /**
     * Applies plan-specific setup from PreferenceManager.pendingJson, then loads the offer image,
     * but only when referralCode is non-empty and pendingAction does not contain "null". It sets
     * the title from OfferHeader and prepares the spinner wheel. JSONException from the Spinner
     * lookups reaches the caller.
     */
    public final void applyOfferPlan() throws JSONException {
        offerHeader = "Only for";
        if (PreferenceManager.pendingJson.has("PlanType")) {
            if (PreferenceManager.displayName.equalsIgnoreCase("Limited Edition")) {
                //Plan Prefix
                planPrefix = "lt_";
                //Visibility Updates
                endsInImage.setVisibility(View.GONE);
                hour1Text.setVisibility(View.GONE);
                hour2Text.setVisibility(View.GONE);
                minute1Text.setVisibility(View.GONE);
                minute2Text.setVisibility(View.GONE);
                hrLabelText.setVisibility(View.GONE);
                minLabelText.setVisibility(View.GONE);

                // Hands the six timer views to PreferenceManager's static fields under the names
                // given there, while they are still hidden.
                PreferenceManager.scoreView = hour1Text;
                PreferenceManager.timerView = hour2Text;
                PreferenceManager.bidView = minute1Text;
                PreferenceManager.nameView = minute2Text;
                PreferenceManager.chipsView = hrLabelText;
                PreferenceManager.levelView = minLabelText;
                offerNoteText.setText("*For Limited time only!");
            } else if (PreferenceManager.displayName.equalsIgnoreCase("Limited Stock")) {
                //Plan Prefix
                planPrefix = "ls_";
                //Visibility Updates
                claimedProgress.setVisibility(View.GONE);
                // Also hides the claimed views, which showOfferDetails shows again once the images
                // are ready.
                claimedText.setVisibility(View.GONE);
                claimedNoteText.setVisibility(View.GONE);
                //Set Progress using data
                long percentRemaining = (PreferenceManager.lastRewardTime *
                        100) / PreferenceManager.lastSyncTime;
                // The percentage is lastRewardTime*100/lastSyncTime with integer truncation.
                // Values of 30 and 120 give 25, so the bar fills to 25 of 100 and the text reads "
                // 25% ".
                claimedProgress.setMax(100);
                claimedProgress.setProgress((int) percentRemaining);
                claimedText.setText(String.format(" %d%% ", (int) percentRemaining));
                offerNoteText.setText("*For Limited stock only!");
            }
        }
        //Load Image
        if (PreferenceManager.referralCode != null && !PreferenceManager.referralCode.equals("") && !PreferenceManager.pendingAction.contains("null"))
            loadImage(PreferenceManager.referralCode, dynamicImage, "img");

        // Replaces the "Only for" set at the top of the method. A missing OfferHeader key gives
        // "Offer", shown with a space on each side.
        offerHeader = PreferenceManager.pendingJson.optString("OfferHeader", "Offer");
        titleText.setText(String.format(" %s ", offerHeader));

        // A missing or empty Spinner hides the spinner message and marks the wheel as loaded, so
        // it never holds back showOfferDetails. A Spinner present without SpinnerImage changes
        // nothing here.
        if (!PreferenceManager.pendingJson.has("Spinner") || PreferenceManager.pendingJson.getString("Spinner").length() <= 0) {
            spinnerMessageText.setVisibility(View.GONE);
            wheelLoaded = true;
        } else if (PreferenceManager.pendingJson.has("SpinnerImage")) {
            loadImage(PreferenceManager.pendingJson.getString("SpinnerImage"), wheelImage, "SpinnerImage");
            glowImage.setVisibility(View.VISIBLE);
            // After a 2000 ms delay, the glow gets a scale animation between 0.9 and 1.1 on both
            // axes, lasting 500. The new Handler binds to the looper of the calling thread, which
            // is the UI thread inside onCreate.
            new Handler().postDelayed(new ScaleAnimationRunnable(this, 0.9f, 1.1f, 0.9f, 1.1f, 500, glowImage), 2000);

        }

    }

    /**
     * Reads the offer fields with opt getters, so missing keys give 0 for the counts and an empty
     * string for the texts. inAppId is lowercased, and that lowercased id is what
     * launchPurchaseFlow receives.
     */
    public final void parseOffer(JSONObject offerJson) {
        itemCount = offerJson.optLong("Items");
        freeItemCount = offerJson.optLong("FreeItems");
        priceText = offerJson.optString("Price");
        offerJson.optString("BasePrice");
        inAppId = offerJson.optString("InAppId").toLowerCase();
        offerId = offerJson.optString("_id");
        long percentage = freeItemCount * 100 / itemCount;
    }

    /**
     * The spinner activity always starts with the raw string, before any parsing. This screen then
     * closes only when data.ispreview is exactly 0, and parse errors are printed while it stays
     * open.
     */
    public final void openSpinner(String data) {
        Intent intent = new Intent(this, Activity_Spinner.class);
        intent.putExtra("data", data);
        startActivity(intent);
        try {
            JSONObject spinnerData = new JSONObject(data).getJSONObject("data");
            if (spinnerData.has("ispreview") && spinnerData.getInt("ispreview") == 0) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the chips_purchase benefit for the VIP level, keeping 0 if any lookup fails. It
     * then builds a new success dialog, fills its badge, chips, reward and points texts, and shows
     * it with the loader, product id and plan prefix.
     */
    public final void showPurchaseSuccess(long chips, long reward, int vipLevel, long vipPoints, JSONObject purchaseData) {
        int purchaseBenefit = 0;
        try {
            JSONArray levels = new JSONObject(ApiConfig.configJson).getJSONArray("data");
            // vipLevel is used directly as an array index. Level 2 reads the third entry's
            // benefits.chips_purchase, and an index past the end throws, which is caught and
            // leaves the benefit at 0.
            purchaseBenefit = levels.getJSONObject(vipLevel).getJSONObject("benefits").getInt("chips_purchase");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dialogHolder = new PurchaseSuccessDialog(this, null);
        this.dialogHolder.setVipBadge(vipLevel);
        this.dialogHolder.setChipsText(chips);
        this.dialogHolder.setRewardText(purchaseBenefit, reward);
        this.dialogHolder.setVipPointsText(vipPoints);
        this.dialogHolder.setAddedText(chips, reward, vipPoints);
        // DashOfferCallback receives the dialog's close event for this activity.
        this.dialogHolder.closeListener = new DashOfferCallback(this);
        this.dialogHolder.showPurchaseSuccess(purchaseData, this.purchaseHelper, inAppId, planPrefix);
    }

    /**
     * Shows the loader before reporting the purchase to the server under the "chip_store" source
     * with the flag false. The loader stays up until other code dismisses it.
     */
    public void onPurchaseFinished(String itemId, String orderId, Purchase purchase) {
        this.purchaseHelper.show();
        StringBuilder sb = new StringBuilder("<< purchase token ");
        sb.append(purchase.token);
        ServerMessenger.sendPurchaseWithFlag("chip_store", orderId, itemId, purchase, false);
    }

    /**
     * Every click first plays the shared click animation. The close and buy checks are separate
     * ifs, but one view can match only one of them.
     */
    @Override
    public void onClick(View view) {
        view.startAnimation(this.modifiedAnim);

        if (view == this.closeButton) {
            SoundManager.getInstance(this).playSelect();
            finish();
            // Replaces the exit transition with a slide out to the right and no enter animation.
            overridePendingTransition(0, android.R.anim.slide_out_right);
        }
        if (view == buyButton) {
            SoundManager.getInstance(this).playSelect();
            // Only when soundMuted is true is a purchase attempted. The flow starts only if
            // billing setup is done and no other billing operation is running, and otherwise the
            // click just leaves claimPending set. Request code 10001 is the code that
            // onActivityResult later passes to the helper.
            if (PreferenceManager.soundMuted) {
                claimPending = true;
                if (this.buyHelper != null && this.buyHelper.setupDone && !this.buyHelper.asyncInProgress) {
                    this.buyHelper.launchPurchaseFlow(this, this.inAppId, 10001, this.purchaseCallback);
                }
            } else {
                // When the branch above is not taken, this shows a missed-offer popup with
                // MissedOfferListener and sends message 2130 to the dashboard handler when one
                // exists.
                PopupDialog missedDialog = new PopupDialog(this, null);
                missedDialog.setTitleMessageNeutral("Offer", "Oops you have missed the offer", "Ok");
                missedDialog.listener = new MissedOfferListener(this);
                missedDialog.showDialog();
                final Handler handler = DashBoard.messageHandler;
                if (handler != null)
                    handler.sendEmptyMessage(2130);
            }
        }
    }

    /**
     * Builds a new popup on each call and shows a fixed failure title and text with a single Ok
     * button.
     */
    public void showPurchaseFailed(String message) {
        final PopupDialog messageDialog = new PopupDialog(this, null);
        messageDialog.setTitleMessageNeutral("Purchase Failed", "Your chips could not be added. Please try again.", "Ok");
        messageDialog.showDialog();
    }

    public final void showBuyChipsMessage(String message) {
        // The previous dialog is passed to the new one's constructor before the field is replaced,
        // so the field always holds the latest Buy Chips popup.
        messageDialog = new PopupDialog(this, messageDialog);
        messageDialog.setTitleMessageNeutral("Buy Chips", message, "Ok");
        messageDialog.showDialog();
    }

    /**
     * The tag is passed with the target view to OfferImageLoadListener, which receives the
     * loader's result for that view. The method itself changes no load flags.
     */
    public final void loadImage(String url, View view, String tag) {
        // An empty url sets the fallback offer_icon background and registers no load listener. Any
        // url containing "http" anywhere is used as given; others go through getFullUrl.
        if (url.length() > 0) {
            String fullUrl;
            if (url.contains("http")) {
                fullUrl = url;
            } else {
                fullUrl = PreferenceManager.getFullUrl(url);
            }

            StringBuilder sb = new StringBuilder("SetImageUsingImageLoder DD >>>> ");
            sb.append(tag);
            sb.append(" URL >>>> ");
            sb.append(fullUrl);
            // The universal image loader loads the bitmap asynchronously and reports through the
            // listener, so this method returns before the image is available.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(fullUrl, new OfferImageLoadListener(this, tag, view));
            return;
        }

        view.setBackgroundResource(R.drawable.offer_icon);
    }

    /**
     * The wheel makes four full turns, 1440 degrees, about its own centre, where type 1 means
     * relative to the view. Each 5000 ms cycle eases in and out, begins after 500 ms, restarts
     * from 0 (repeat mode 1) and repeats without end (count -1). setFillAfter keeps the final
     * angle if the animation stops.
     */
    public final void startWheelRotation(ImageView imageView) {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 1440.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(500);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatMode(1);
        rotateAnimation.setRepeatCount(-1);
        RotateAnimation rotateAnimation2 = rotateAnimation;
        rotateAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
        imageView.startAnimation(rotateAnimation2);
    }
}
