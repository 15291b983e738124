/*
 * Shows a reward screen built from the JSON string in the intent extra "DATA". onCreate scales a
 * fixed-ratio dialog to the screen, fills in the player's name, picture, declared card and chip
 * amount, and keeps that amount in chips. The collect button reports a claim through
 * ServerMessenger and confirms it in a popup. Collect-and-share opens a Facebook share dialog when
 * the stored login type is "FB", and otherwise starts a Facebook login. Both Facebook flows
 * register callbacks on callbackManager, which onActivityResult feeds with each result. onDestroy
 * clears drawables from the view tree.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.BonusMessageHandler;
import app.callbacks.ImmersiveActivity;
import app.callbacks.LuckyWinnerLoginCallback;
import app.callbacks.LuckyWinnerShareCallback;
import app.callbacks.MissedOfferListener;
import app.game.model.PopupDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.net.ServerMessenger;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicTextView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyWinnerSelf extends ImmersiveActivity implements View.OnClickListener{

    /**
     * Uptime in milliseconds of the last accepted click; onClick drops any click less than 1000 ms
     * after it, so a quick double tap runs its action once. Starting at 0 lets the first click
     * through, since elapsedRealtime counts from boot.
     */
    public long lastClickTime = 0;
    public Animation clickAnimation;

    /**
     * Set at the start of onDestroy; recycleViews only does its work within 8000 ms of this value.
     */
    public long destroyTime = 0;
    /**
     * Created in onCreate and replaced in shareWinnings. Login and share callbacks are registered
     * on whichever instance is current at that moment, and onActivityResult forwards to the
     * current one.
     */
    public CallbackManager callbackManager;

    /**
     * Read from the first entry of the payload's users array; it stays 0 if parsing fails before
     * that read. Both the collect popup text and the share call use it.
     */
    public long chips = 0;


    public static long getChips(LuckyWinnerSelf self)
    {
        return self.chips;
    }

    /**
     * Builds "card_" plus the name with every "s" turned into "c" and every "-" into "_", then
     * looks that up as a drawable. For example, "s-9" becomes "c-9", then "c_9", and the lookup
     * name is "card_c_9". getIdentifier returns 0 when no such drawable exists, and a background
     * resource of 0 leaves the card view empty.
     */
    public int getCardResourceId(String cardName)
    {
        String transactionName = "card_";

        String replacedString1 = cardName.replace("s","c");
        String replacedString2 = replacedString1.replace("-","_");
        transactionName += replacedString2;

        int resId = getResources().getIdentifier(transactionName, "drawable",
                "com.welritia.spades");
        return resId;
    }

    /**
     * Asks for public profile, friend list and email read permissions, then registers
     * LuckyWinnerLoginCallback on the current callbackManager. The result only reaches that
     * callback through onActivityResult forwarding to the same manager.
     */
    public void loginWithFacebook() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(LuckyWinnerSelf.this, Arrays.asList("public_profile", "user_friends", "email"));
        LuckyWinnerLoginCallback loginCallback = new LuckyWinnerLoginCallback(LuckyWinnerSelf.this);
        loginManager.registerCallback(callbackManager, loginCallback);

    }

    /**
     * Hands every result to callbackManager so a registered Facebook login or share callback can
     * run. The cast holds because both places that assign the field create a CallbackManagerImpl.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A click within 1000 ms of the last accepted one is dropped before the animation or any
        // action runs; lastClickTime is only updated once a click passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        v.startAnimation(clickAnimation);
        switch (v.getId()) {
            //This is the part for the CLOSE button
            case R.id.imgCloseButton:
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;

            case R.id.imgCollectBtn:
                SoundManager.getInstance(LuckyWinnerSelf.this).playSelect();

                // The claim is sent to the server before the confirmation popup is built. The
                // popup reads chips, so it shows 0 if parsing failed before chips was set.
                ServerMessenger.sendClaimCashReward(0);
                PopupDialog collectChips = new PopupDialog(LuckyWinnerSelf.this, null);
                collectChips.listener = new MissedOfferListener(this);
                collectChips.setTitleMessageNeutral("Rewards!","You have collected " + chips + " chips","OK");
                collectChips.showDialog();
                break;

            case R.id.imgCollectNShareBtn:
                SoundManager.getInstance(LuckyWinnerSelf.this).playSelect();

                // Only a stored login type of exactly "FB" shares directly; any other value starts
                // a Facebook login instead.
                if(PreferenceManager.getLoginType().equals("FB")) {
                    shareWinnings(chips);
                }
                else {
                    loginWithFacebook();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_winner_self);

        // The SDK is initialized before the callback manager exists and before any click can start
        // a login or share.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = new CallbackManagerImpl();

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        // Precondition: the intent must carry extras, or this line throws outside any try block. A
        // missing "DATA" string only makes the parsing below throw, and the catch blocks absorb
        // that.
        String content = getIntent().getExtras().getString("DATA");
        MagicTextView txtTitle = findViewById(R.id.txtTitle);
        ImageView imgCloseButton = findViewById(R.id.imgCloseButton);
        ImageView imgOptionBg = findViewById(R.id.imgOptionBg);
        ImageView imgUserPictureBg = findViewById(R.id.imgUserPictureBg);
        ImageView imgUserPicture = findViewById(R.id.imgUserPicture);
        MagicTextView txtUsername = findViewById(R.id.txtUsername);
        ImageView imgDeclaredCard = findViewById(R.id.imgDeclaredCard);
        ImageView imgNoteBg = findViewById(R.id.imgNoteBg);
        MagicTextView txtCongratulationsLabel = findViewById(R.id.txtCongratulationsLabel);
        ImageView imgChipIcon = findViewById(R.id.imgChipIcon);
        MagicTextView txtWinChips = findViewById(R.id.txtWinChips);
        ImageView imgCollectBtn = findViewById(R.id.imgCollectBtn);
        MagicTextView txtCollectLabel = findViewById(R.id.txtCollectLabel);
        MagicTextView txtCollectAmount = findViewById(R.id.txtCollectAmount);
        MagicTextView txtCollectChipLabel = findViewById(R.id.txtCollectChipLabel);
        MagicTextView txtExtraPercent = findViewById(R.id.txtExtraPercent);
        ImageView imgCollectNShareBtn = findViewById(R.id.imgCollectNShareBtn);
        MagicTextView txtCollectShareLabel = findViewById(R.id.txtCollectShareLabel);
        MagicTextView txtCollectNShareAmount = findViewById(R.id.txtCollectNShareAmount);
        MagicTextView txtCollectNShareChipLabel = findViewById(R.id.txtCollectNShareChipLabel);

        imgCollectBtn.setOnClickListener(this);
        imgCollectNShareBtn.setOnClickListener(this);
        imgCloseButton.setOnClickListener(this);

        ScreenConfig screenConfig = ScreenConfig.getInstance();

        // base size
        int nWidthBase = 1236;
        int nHeightBase = 579;
        // current dialog size

        int DefWidth = (int) Math.ceil(nWidthBase * (float) screenConfig.referenceHeight / (float) 1280.0f);
        // DefWidth scales the 1236-wide base by referenceHeight / 1280, and DefHeight keeps the
        // 1236:579 ratio. With referenceHeight 1280, the result is 1236 by 579.
        int DefHeight = (int) Math.ceil(nHeightBase * (float) DefWidth / nWidthBase);

        // check whether the size is bigger than the screen size
        if (DefWidth * (float) 720.0f / (float) nWidthBase > (float) screenConfig.referenceWidth) {
            // When the dialog would be too wide, the size is driven by referenceWidth instead.
            // With referenceHeight 1280 and referenceWidth 600, DefHeight = ceil(579 * 600 / 720)
            // = 483 and DefWidth = ceil(483 * 1236 / 579) = 1032.
            DefHeight = (int) Math.ceil(nHeightBase * (float) screenConfig.referenceWidth / (float) 720.0f);
            DefWidth = (int) Math.ceil(DefHeight * (float) nWidthBase / (float) nHeightBase);
        }

        // resize of the interface elements
        int titleScaledWidth;
        int titleScaledHeight;
        int titleScaledTop;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();

        // Each child size is its base pixel size times DefWidth / 1236 or DefHeight / 579, and
        // integer division truncates the result. At 1236 by 579 the title comes out at exactly 739
        // by 86.
        titleScaledWidth = DefWidth * 739 / nWidthBase;
        titleScaledHeight = DefHeight * 86 / nHeightBase;
        titleScaledTop = DefHeight * 30 / nHeightBase;

        layoutParams.width = titleScaledWidth;
        layoutParams.height = titleScaledHeight;
        layoutParams.topMargin = titleScaledTop;
        // background
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) imgOptionBg.getLayoutParams();
        layoutParams2.width = DefWidth;
        layoutParams2.height = DefHeight;
        // user picture background
        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) imgUserPictureBg.getLayoutParams();
        layoutParams3.width = DefWidth * 617 / nWidthBase;
        layoutParams3.height = DefHeight * 336 / nHeightBase;

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) imgUserPicture.getLayoutParams();
        layoutParams4.width = DefWidth * 102 / nWidthBase;
        layoutParams4.height = DefHeight * 103 / nHeightBase;

        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) imgChipIcon.getLayoutParams();
        layoutParams5.width = layoutParams5.height = DefWidth * 50 / nWidthBase;

        ConstraintLayout.LayoutParams layoutParams6 = (ConstraintLayout.LayoutParams) imgNoteBg.getLayoutParams();
        layoutParams6.width = DefWidth * 1018 / nWidthBase;
        layoutParams6.height = DefHeight * 64 / nHeightBase;

        ConstraintLayout.LayoutParams layoutParams7 = (ConstraintLayout.LayoutParams) imgDeclaredCard.getLayoutParams();
        layoutParams7.width = DefWidth * 70 / nWidthBase;
        layoutParams7.height = DefHeight * 94 / nHeightBase;

        ConstraintLayout.LayoutParams layoutParams8 = (ConstraintLayout.LayoutParams) imgCollectBtn.getLayoutParams();
        layoutParams8.width = DefWidth * 216 / nWidthBase;
        layoutParams8.height = DefHeight * 90 / nHeightBase;

        ConstraintLayout.LayoutParams layoutParams9 = (ConstraintLayout.LayoutParams) imgCollectNShareBtn.getLayoutParams();
        layoutParams9.width = layoutParams8.width;
        layoutParams9.height = layoutParams8.height;

        ConstraintLayout.LayoutParams layoutParams10 = (ConstraintLayout.LayoutParams) txtExtraPercent.getLayoutParams();
        layoutParams10.width = DefWidth * 63 / nWidthBase;
        layoutParams10.height = DefHeight * 75 / nHeightBase;

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Pictures are decoded as ARGB_8888, cached on disk but not in memory, and faded in over
        // 1000 ms.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(false)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();


        txtUsername.setText(PreferenceManager.shortenFullName(PreferenceManager.getUserName()));


        try {
            // Expected payload: an object whose "data" member holds a "users" array and a "wCard"
            // string. A missing member throws and skips every later step in this block.
            JSONObject jsonObject = new JSONObject(content).getJSONObject("data");
            // set values
            // image
            String img_url = PreferenceManager.getFullUrl(PreferenceManager.getUserPicture());
            imageLoader.displayImage(img_url,imgUserPicture,displayOptions);

            JSONArray usersArray = jsonObject.getJSONArray("users");
            // Only the first user is used; an empty array throws JSONException here, leaving chips
            // at 0 and the amount texts unchanged.
            JSONObject userObject = usersArray.getJSONObject(0);

            chips = userObject.getLong("chips");

            String wCard = jsonObject.getString("wCard");

            imgDeclaredCard.setBackgroundResource(getCardResourceId(wCard));

            txtWinChips.setText(" " + PreferenceManager.formatCompact(chips));

            // collect
            long collectableChips = chips;
            // The share amount is chips plus a truncated 10% bonus: 1234 chips give 1234 * 10 /
            // 100 = 123, so the total is 1357.
            long collectNshareableChips = collectableChips * 10 / 100 + collectableChips;

            txtCollectAmount.setText(" " + PreferenceManager.formatCompact(collectableChips));
            txtCollectNShareAmount.setText(" " + PreferenceManager.formatCompact(collectNshareableChips));

        } catch (JSONException e) {
            // Both catches only log, so a bad payload leaves the screen open with whatever fields
            // were set before the failure.
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Handler btnHandler = new Handler(new BonusMessageHandler(LuckyWinnerSelf.this));
    }


    /**
     * The back key is swallowed; the screen closes only through finish calls such as the close
     * button's.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // destroyTime must be set before recycleViews, whose 8000 ms window is measured from
            // it. Left at 0, that check would normally return at once.
            destroyTime = SystemClock.elapsedRealtime();
            ViewGroup consMain = findViewById(R.id.consMain);
            recycleViews(consMain);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void requestShare(LuckyWinnerSelf self, long amount)
    {
        self.shareWinnings(amount);
    }

    public final void shareWinnings(long winner_chips)
    {
        try {
            // A fresh manager replaces the one from onCreate. From here on, onActivityResult
            // forwards to this instance, which holds only the share callback registered below.
            callbackManager = new CallbackManagerImpl();

            final ShareDialog shareDialog = new ShareDialog(LuckyWinnerSelf.this);

            LuckyWinnerShareCallback shareCallback = new LuckyWinnerShareCallback(LuckyWinnerSelf.this);


            shareDialog.registerCallback(callbackManager, shareCallback);

            // If the dialog cannot show link content, nothing appears and no message is given; any
            // exception in this method is only logged.
            if (ShareDialog.canShow(ShareLinkContent.class)) {

                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                builder.setContentUrl(Uri.parse("https://share.example/lucky-winner"));

                ShareLinkContent shareLinkContent = builder.build();
                shareDialog.show(shareLinkContent);

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Clears image resources of all child views, only shortly after onDestroy
    public void recycleViews(ViewGroup viewGroup) {
        // With destroyTime still 0, the difference is the time since boot, so calls made before
        // onDestroy normally stop at the check below.
        long diffTime = SystemClock.elapsedRealtime() - destroyTime;

        if (diffTime > 8000) {
            return;
        }

        if (viewGroup == null) {
            return;
        }
        // Children are walked from last to first, and nested groups are handled by recursion,
        // which repeats the time check at each level.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                recycleViews((ViewGroup) view);
            } else if (view != null) {
                try {
                    if (view instanceof ImageView) {
                        try {
                            ((ImageView) view).setImageResource(0);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    // Only leaf views lose their background; ViewGroups are recursed into but keep
                    // their own backgrounds. A failure on one leaf is logged without ending the
                    // walk.
                    view.setBackgroundResource(0);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
}
