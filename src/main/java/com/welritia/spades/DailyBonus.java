/*
 * Runs the daily bonus screen, a prize wheel plus day and friend reward tiers and a bonus total,
 * all filled from the JSON string in the "DATA" intent extra that initViews parses after sizing
 * every view to a fitted panel. onCreate creates the static handler and the spin-hint runnable
 * before calling initViews, because initViews may schedule that hint straight away. A spin click
 * rotates the wheel so it stops on the slot given by spinIndex. A collect click either opens a
 * share dialog whose result returns through onActivityResult, or reports the choice through
 * ServerMessenger and shows the reward text. Callback classes take the activity as an argument and
 * use the static forwarders to reach its fields, and finish clears the shared handler.
 */
package com.welritia.spades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.DailyBonusAnimationListener;
import app.callbacks.DailyBonusAnimationListener2;
import app.callbacks.DailyBonusClickRunnable;
import app.callbacks.DailyBonusCountListener;
import app.callbacks.DailyBonusImageListener;
import app.callbacks.DailyBonusImageListener2;
import app.callbacks.DailyBonusMessageHandler;
import app.callbacks.DailyBonusShareCallback;
import app.callbacks.DailyBonusUiPoster;
import app.callbacks.ImmersiveActivity;
import app.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.net.ServerMessenger;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import com.views.CountAnimationTextView;
import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyBonus extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares it; onCreate replaces it with a new handler and finish sets
     * it to null, after which postSpinHint and scheduleSpinHint post nothing.
     */
    public static Handler handler;
    // Label positions (horizontal and vertical bias) on the wheel for 12, 11 and 10 slots.
    public static final float[][][] spinnerPositions = new float[][][]{new float[][]{new float[]{0.5f, 0.192f}, new float[]{0.665f, 0.24f}, new float[]{0.77f, 0.36f}, new float[]{0.81f, 0.5f}, new float[]{0.78f, 0.66f}, new float[]{0.67f, 0.78f}, new float[]{0.5f, 0.808f}, new float[]{0.34f, 0.78f}, new float[]{0.22f, 0.66f}, new float[]{0.19f, 0.5f}, new float[]{0.23f, 0.36f}, new float[]{0.335f, 0.24f}}, new float[][]{new float[]{0.5f, 0.192f}, new float[]{0.685f, 0.24f}, new float[]{0.79f, 0.38f}, new float[]{0.81f, 0.55f}, new float[]{0.75f, 0.71f}, new float[]{0.59f, 0.808f}, new float[]{0.4f, 0.8f}, new float[]{0.25f, 0.7f}, new float[]{0.18f, 0.55f}, new float[]{0.2f, 0.37f}, new float[]{0.32f, 0.24f}, new float[]{0.0f, 0.0f}}, new float[][]{new float[]{0.5f, 0.192f}, new float[]{0.69f, 0.25f}, new float[]{0.79f, 0.415f}, new float[]{0.81f, 0.6f}, new float[]{0.69f, 0.75f}, new float[]{0.5f, 0.808f}, new float[]{0.31f, 0.75f}, new float[]{0.21f, 0.6f}, new float[]{0.21f, 0.415f}, new float[]{0.31f, 0.25f}, new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f}}};
    /**
     * The rotating wheel; onClick animates this layout, so the twelve amount labels inside it turn
     * with the wheel, and initViews sets its background from the slot count.
     */
    public ConstraintLayout spinnerLayout;
    public CheckBox shareCheckBox;
    public MagicButton collectButton;
    public Button spinButton;
    public CountAnimationTextView chipsCountText;
    public Bitmap spinButtonImage;
    public Bitmap spinButtonDisabledImage;
    public Animation clickAnimation;
    public Runnable spinHintRunnable;
    public SoundManager soundManager;
    public CallbackManager activityHelper;
    public ImageView spinnerBorder;
    public ImageView currentGlow;
    public ImageView dayBonusImage;
    public ImageView wheelBonusImage;
    public ImageView plusOneImage;
    public ImageView friendBonusImage;
    public ImageView plusTwoImage;
    public ImageView equalSignImage;
    public ImageView totalBonusImage;
    public ImageView closeButton;
    public MagicTextView dayBonusLabel;
    public MagicTextView dayBonusText;
    public MagicTextView wheelBonusLabel;
    public MagicTextView wheelBonusText;
    public MagicTextView friendsBonusLabel;
    public MagicTextView friendsBonusText;
    public MagicTextView totalBonusText;
    public MagicTextView totalBonusLabel;
    public MagicTextView addChipsText;
    public ScreenConfig screenConfig = ScreenConfig.getInstance();
    /**
     * Zero-based slot the wheel must stop on, read from "s_i"; onClick turns it into the final
     * angle, and no range check is made against spinnerSlots.
     */
    public int spinIndex = 0;
    /**
     * Read from "total" in the bonus data and shown as the "+ amount" text when the reward is
     * collected without sharing, or through showTotalReward.
     */
    public int totalBonus = 0;
    /**
     * Number of wheel slots, 12 until initViews sets it to the spin array's length capped at 12;
     * it picks the row of spinnerPositions, the label angles, the wheel drawable and the stop
     * angle.
     */
    public int spinnerSlots = 12;
    /**
     * Time of the last accepted click, on the elapsedRealtime clock; onClick ignores any click
     * that comes less than 1000 ms after it.
     */
    public long lastClickTime = 0;
    /**
     * Changed in this class only through getTickCount and incrementTickCount.
     */
    public int tickCount = 0;
    /**
     * Zero until onDestroy stores elapsedRealtime here; releaseViews works only within 8000 ms of
     * this time.
     */
    public long destroyTime = 0;

    /**
     * Plain getter on the given activity; the view fields are assigned in initViews, so they are
     * null if the intent carried no extras.
     */
    public static Button getSpinButton(DailyBonus bonus) {
        return bonus.spinButton;
    }

    public static Bitmap getSpinButtonImage(DailyBonus bonus) {
        return bonus.spinButtonImage;
    }

    public static SoundManager getSoundManager(DailyBonus bonus) {
        return bonus.soundManager;
    }

    public static ImageView getCurrentGlow(DailyBonus bonus) {
        return bonus.currentGlow;
    }

    public static ConstraintLayout getSpinnerLayout(DailyBonus bonus) {
        return bonus.spinnerLayout;
    }

    public static ImageView getSpinnerBorder(DailyBonus bonus) {
        return bonus.spinnerBorder;
    }

    public static ImageView getCloseButton(DailyBonus bonus) {
        return bonus.closeButton;
    }

    /**
     * Shows the total bonus as reward text, the same call the collect button makes when sharing is
     * not ticked.
     */
    public static void showTotalReward(DailyBonus bonus) {
        bonus.showRewardText((long) bonus.totalBonus);
    }

    public static MagicButton getCollectButton(DailyBonus bonus) {
        return bonus.collectButton;
    }

    public static MagicTextView getAddChipsText(DailyBonus bonus) {
        return bonus.addChipsText;
    }

    public static CountAnimationTextView getChipsCountText(DailyBonus bonus) {
        return bonus.chipsCountText;
    }

    public static Bitmap getSpinButtonDisabledImage(DailyBonus bonus) {
        return bonus.spinButtonDisabledImage;
    }

    /**
     * Posts the spin hint to run after 7000 ms, but only while both the runnable and the static
     * handler exist; after a spin or finish both checks fail and nothing is posted, and two calls
     * queue the hint twice.
     */
    public static void postSpinHint(DailyBonus bonus) {
        Runnable runnable = bonus.spinHintRunnable;
        if (runnable != null) {
            Handler postHandler = DailyBonus.handler;
            if (postHandler != null) {
                postHandler.postDelayed(runnable, 7000);
            }
        }
    }

    public static int getTickCount(DailyBonus bonus) {
        return bonus.tickCount;
    }

    /**
     * Post-increment, so the old value is returned: with tickCount at 0 the call returns 0 and
     * leaves the field at 1.
     */
    public static int incrementTickCount(DailyBonus bonus) {
        return bonus.tickCount++;
    }

    /**
     * Calls super first, then, when both handler and hint runnable are set, removes the hint and
     * every other pending post and message (a null token matches all), including a
     * DailyBonusUiPoster that has not yet run. Nulling the static handler makes later hint posts
     * no-ops, and any exception is only printed.
     */
    public void finish() {
        super.finish();
        try {
            if (!(handler == null || this.spinHintRunnable == null)) {
                handler.removeCallbacks(this.spinHintRunnable);
                handler.removeCallbacksAndMessages(null);
            }
            this.spinHintRunnable = null;
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the helper so the registered share callback fires. activityHelper is
        // only ever assigned an CallbackManagerImpl, which is what the cast relies on.
        super.onActivityResult(requestCode, resultCode, data);
        ((CallbackManagerImpl) this.activityHelper).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is honoured only while the close button is enabled; onClick disables it when a spin
     * starts, so back does nothing while the wheel turns.
     */
    public void onBackPressed() {
        if (this.closeButton.isEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * One handler for all three buttons. A click within 1000 ms of the last accepted one is
     * dropped for every button alike, e.g. a collect tap 400 ms after a spin tap; the time is
     * recorded before dispatch, so even a click that leads to nothing restarts the window.
     */
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            if (view == this.spinButton) {
                int sdkInt = Build.VERSION.SDK_INT;
                // The disabled image goes on as the background only when both downloaded bitmaps
                // exist and neither is recycled; otherwise the spin button keeps its current
                // background.
                if (!(this.spinButtonImage == null || this.spinButtonDisabledImage == null || this.spinButtonImage.isRecycled() || this.spinButtonDisabledImage.isRecycled())) {
                    this.spinButton.setBackground(new BitmapDrawable(getResources(), this.spinButtonDisabledImage));
                }
                try {
                    // Removing the queued hint and dropping the runnable means no hint runs after
                    // the spin, and any later postSpinHint or scheduleSpinHint call sees null and
                    // posts nothing.
                    if (!(handler == null || this.spinHintRunnable == null)) {
                        handler.removeCallbacks(this.spinHintRunnable);
                    }
                    this.spinHintRunnable = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops any animation running on the spin button, such as an endless pulse started
                // through startPulse, before the wheel turns.
                if (this.spinButton.getAnimation() != null) {
                    this.spinButton.clearAnimation();
                }
                // While this is disabled both the close button and back are ignored; nothing in
                // this method enables it again.
                this.closeButton.setEnabled(false);
                // Three full turns plus the offset that stops the wheel on the won slot.
                float slots = this.spinnerSlots;
                // Three full turns plus the distance to the chosen slot. With 12 slots and
                // spinIndex 3: 30 × 9 + 1080 = 1350 degrees, 3.75 turns. spinIndex 0 gives 1440,
                // exactly four turns; with 11 slots the float division keeps the 32.727 degree
                // step exact.
                float angle = 360.0f / slots * (slots - this.spinIndex) + 1080.0f;
                String rotateLog = "_ROTATE_ANIM : " + angle;
                SoundManager sound = this.soundManager;
                // Volume is refreshed before canPlaySound is asked; any exception from starting
                // the player is printed and the spin goes ahead silently.
                sound.updateVolume();
                try {
                    if (sound.canPlaySound()) {
                        SoundManager.dailySpinPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Type 1 is RELATIVE_TO_SELF, so the pivot is the centre of the layout. fillAfter
                // keeps the wheel at its final angle once the animation ends, it runs once over
                // 6000 ms, and the decelerate interpolator slows it into the stop.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, angle, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(6000);
                rotateAnimation.setRepeatMode(0);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setAnimationListener(new DailyBonusAnimationListener2(this));
                this.spinnerLayout.startAnimation(rotateAnimation);
                // Disabled so a screen allows one spin; this method never enables it again.
                this.spinButton.setEnabled(false);
            } else if (view == this.collectButton) {
                // Disabling the button straight away keeps a second tap from starting a second
                // share or a second reward.
                this.collectButton.startAnimation(this.clickAnimation);
                this.collectButton.setEnabled(false);
                // With sharing ticked, a fresh CallbackManagerImpl is created and registered so the
                // share result comes back through onActivityResult.
                if (this.shareCheckBox.isChecked()) {
                    // Replaces the manager made in onCreate; onActivityResult forwards to
                    // whichever instance is current, so this one must be in place before the
                    // dialog is shown.
                    this.activityHelper = new CallbackManagerImpl();
                    FacebookDialogBase<ShareContent, Sharer.Result> dispatcher = new ShareDialog(this);
                    dispatcher.registerCallback(this.activityHelper, new DailyBonusShareCallback(this));
                    // When link content cannot be shown, no dialog opens and this branch shows no
                    // reward text.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                        builder.setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=com.example.spades"));
                        dispatcher.show(builder.build());
                    }
                } else {
                    // Without sharing, false goes to ServerMessenger and the total is shown at
                    // once.
                    ServerMessenger.sendSetBonusChecked(false);
                    showRewardText((long) this.totalBonus);
                }
            } else if (view == this.closeButton) {
                // Called after finish so that the closing uses these two transition animations.
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The SDK is initialised before the callback manager is created and before any share
        // dialog can be built.
        FacebookSdk.sdkInitialize(getApplicationContext());
        this.activityHelper = new CallbackManagerImpl();
        setContentView(R.layout.daily_bonus);
        // The screen stays on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.soundManager = SoundManager.getInstance(this);
        this.clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // Created before the hint runnable and before initViews, because initViews may call
        // scheduleSpinHint, which posts nothing while the handler is null.
        handler = new Handler(new DailyBonusMessageHandler(this));
        this.spinHintRunnable = new DailyBonusClickRunnable(this);
        try {
            // Without extras initViews never runs and the view fields stay null; parse and layout
            // failures inside it are printed and the activity still opens.
            if (getIntent().getExtras() != null) {
                initViews(getIntent().getExtras().getString("DATA"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the new handler and this activity to the shared ScreenConfig; onResume repeats
        // the call.
        this.screenConfig.setActive(handler, this);
        // DailyBonusUiPoster runs 2000 ms after creation, unless finish clears the handler first;
        // a "Launch" trigger point is then sent through ServerMessenger.
        handler.postDelayed(new DailyBonusUiPoster(this), 2000);
        ServerMessenger.sendTriggerPoint("Launch");
    }

    /**
     * destroyTime is stored before releaseViews runs, so its 8000 ms window check passes; consMain
     * is the root whose children get their images and backgrounds cleared.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            this.destroyTime = SystemClock.elapsedRealtime();
            releaseViews((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        // Pauses the wheel sound through SoundManager whenever the activity leaves the foreground.
        this.soundManager.pauseDailySpin();
    }

    public void onResume() {
        super.onResume();
        this.screenConfig.setActive(handler, this);
        // Each resume reloads the stored chip count from PreferenceManager and shows it in compact
        // form.
        this.chipsCountText.setText(PreferenceManager.formatCompact(PreferenceManager.getChips()));
    }

    /**
     * Starts the endless scale pulse of startPulse on the given view.
     */
    public static void pulse(DailyBonus bonus, View view) {
        bonus.startPulse(view);
    }

    public static Bitmap setSpinButtonDisabledImage(DailyBonus bonus, Bitmap bitmap) {
        bonus.spinButtonDisabledImage = bitmap;
        return bitmap;
    }

    /**
     * Same as postSpinHint: the hint runs after 7000 ms, and nothing happens once the runnable or
     * handler is null. initViews calls it directly when no button images are given.
     */
    public final void scheduleSpinHint() {
        Runnable runnable = this.spinHintRunnable;
        if (runnable != null) {
            Handler postHandler = DailyBonus.handler;
            if (postHandler != null) {
                postHandler.postDelayed(runnable, 7000);
            }
        }
    }

    public static Bitmap setSpinButtonImage(DailyBonus bonus, Bitmap bitmap) {
        bonus.spinButtonImage = bitmap;
        return bitmap;
    }

    /**
     * Finds every view, sizes each as a fraction of a panel fitted to the screen, then parses str.
     * The close and collect listeners are set before parsing, so closing still works when parsing
     * fails; any missing key or short array throws, and the catch skips the rest of the setup
     * while the sizing already done stays.
     */
    public final void initViews(String str) {
        this.collectButton = (MagicButton) findViewById(R.id.btnCollect);
        MagicTextView shareNoteText = (MagicTextView) findViewById(R.id.txtShareNote);
        this.shareCheckBox = (CheckBox) findViewById(R.id.chkSelect);
        this.totalBonusImage = (ImageView) findViewById(R.id.imgTotalBonus);
        this.equalSignImage = (ImageView) findViewById(R.id.imgEqualSign);
        this.plusTwoImage = (ImageView) findViewById(R.id.imgPlus2);
        this.friendBonusImage = (ImageView) findViewById(R.id.imgFriendBonus);
        this.plusOneImage = (ImageView) findViewById(R.id.imgPlus1);
        this.wheelBonusImage = (ImageView) findViewById(R.id.imgWheelBonus);
        this.dayBonusImage = (ImageView) findViewById(R.id.imgDayBonus);
        this.spinnerLayout = (ConstraintLayout) findViewById(R.id.consSpinner);
        this.currentGlow = (ImageView) findViewById(R.id.imgCurrentGlow);
        this.spinnerBorder = (ImageView) findViewById(R.id.imgSpinnerBorder);
        this.spinButton = (Button) findViewById(R.id.btnSpin);
        this.dayBonusLabel = (MagicTextView) findViewById(R.id.txtDayBonusLable);
        this.dayBonusText = (MagicTextView) findViewById(R.id.txtDayBonus);
        this.wheelBonusLabel = (MagicTextView) findViewById(R.id.txtWheelBonusLabel);
        this.wheelBonusText = (MagicTextView) findViewById(R.id.txtWheelBonus);
        this.friendsBonusLabel = (MagicTextView) findViewById(R.id.txtFriendsBonusLabel);
        this.friendsBonusText = (MagicTextView) findViewById(R.id.txtFriendsBonus);
        this.totalBonusText = (MagicTextView) findViewById(R.id.txtTotalBonus);
        this.totalBonusLabel = (MagicTextView) findViewById(R.id.txtTotalBonusLabel);
        this.chipsCountText = (CountAnimationTextView) findViewById(R.id.txtChipsCount);
        this.addChipsText = (MagicTextView) findViewById(R.id.add_chips_text);
        this.closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        ImageView pointerImage = (ImageView) findViewById(R.id.imgPointer);
        TextView spinnerAmount12 = (MagicTextView) findViewById(R.id.txtSpinnerAmount12);
        TextView spinnerAmount11 = (MagicTextView) findViewById(R.id.txtSpinnerAmount11);
        TextView spinnerAmount10 = (MagicTextView) findViewById(R.id.txtSpinnerAmount10);
        TextView spinnerAmount9 = (MagicTextView) findViewById(R.id.txtSpinnerAmount9);
        TextView spinnerAmount8 = (MagicTextView) findViewById(R.id.txtSpinnerAmount8);
        TextView spinnerAmount7 = (MagicTextView) findViewById(R.id.txtSpinnerAmount7);
        TextView spinnerAmount6 = (MagicTextView) findViewById(R.id.txtSpinnerAmount6);
        TextView spinnerAmount5 = (MagicTextView) findViewById(R.id.txtSpinnerAmount5);
        TextView spinnerAmount4 = (MagicTextView) findViewById(R.id.txtSpinnerAmount4);
        TextView spinnerAmount3 = (MagicTextView) findViewById(R.id.txtSpinnerAmount3);
        TextView spinnerAmount2 = (MagicTextView) findViewById(R.id.txtSpinnerAmount2);
        TextView spinnerAmount1 = (MagicTextView) findViewById(R.id.txtSpinnerAmount1);
        ImageView oneFriendDark = (ImageView) findViewById(R.id.img1FriendsDark);
        TextView oneFriendPrice = (MagicTextView) findViewById(R.id.txt1FriendPrice);
        ImageView oneFriendChips = (ImageView) findViewById(R.id.img1FriendChips);
        TextView oneFriendLabel = (MagicTextView) findViewById(R.id.txt1FriendLabel);
        ImageView tenFriendsDark = (ImageView) findViewById(R.id.img10FriendsDark);
        TextView tenFriendsPrice = (MagicTextView) findViewById(R.id.txt10FriendPrice);
        ImageView tenFriendsChips = (ImageView) findViewById(R.id.img10FriendChips);
        TextView tenFriendsLabel = (MagicTextView) findViewById(R.id.txt10FriendLabel);
        ImageView twentyFiveFriendsDark = (ImageView) findViewById(R.id.img25FriendsDark);
        TextView twentyFiveFriendsPrice = (MagicTextView) findViewById(R.id.txt25FriendPrice);
        ImageView twentyFiveFriendsChips = (ImageView) findViewById(R.id.img25FriendChips);
        TextView twentyFiveFriendsLabel = (MagicTextView) findViewById(R.id.txt25FriendLabel);
        ImageView fiftyFriendsDark = (ImageView) findViewById(R.id.img50FriendsDark);
        TextView fiftyFriendsPrice = (MagicTextView) findViewById(R.id.txt50FriendPrice);
        ImageView fiftyFriendsChips = (ImageView) findViewById(R.id.img50FriendChips);
        TextView fiftyFriendsLabel = (MagicTextView) findViewById(R.id.txt50FriendLabel);
        ImageView hundredFriendsDark = (ImageView) findViewById(R.id.img100FriendsDark);
        TextView hundredFriendsPrice = (MagicTextView) findViewById(R.id.txt100FriendPrice);
        ImageView hundredFriendsChips = (ImageView) findViewById(R.id.img100FriendChips);
        TextView hundredFriendsLabel = (MagicTextView) findViewById(R.id.txt100FriendLabel);
        ImageView day1Dark = (ImageView) findViewById(R.id.imgDay1Dark);
        TextView day1Price = (MagicTextView) findViewById(R.id.txtDay1Price);
        ImageView day1Chips = (ImageView) findViewById(R.id.imgDay1Chips);
        MagicTextView day1Label = (MagicTextView) findViewById(R.id.txtDay1Label);
        ImageView day2Dark = (ImageView) findViewById(R.id.imgDay2Dark);
        TextView day2Price = (MagicTextView) findViewById(R.id.txtDay2Price);
        ImageView day2Chips = (ImageView) findViewById(R.id.imgDay2Chips);
        MagicTextView day2Label = (MagicTextView) findViewById(R.id.txtDay2Label);
        ImageView day3Dark = (ImageView) findViewById(R.id.imgDay3Dark);
        TextView day3Price = (MagicTextView) findViewById(R.id.txtDay3Price);
        ImageView day3Chips = (ImageView) findViewById(R.id.imgDay3Chips);
        MagicTextView day3Label = (MagicTextView) findViewById(R.id.txtDay3Label);
        ImageView day4Dark = (ImageView) findViewById(R.id.imgDay4Dark);
        TextView day4Price = (MagicTextView) findViewById(R.id.txtDay4Price);
        ImageView day4Chips = (ImageView) findViewById(R.id.imgDay4Chips);
        MagicTextView day4Label = (MagicTextView) findViewById(R.id.txtDay4Label);
        ImageView day5Dark = (ImageView) findViewById(R.id.imgDay5Dark);
        TextView day5Price = (MagicTextView) findViewById(R.id.txtDay5Price);
        ImageView day5Chips = (ImageView) findViewById(R.id.imgDay5Chips);
        MagicTextView day5Label = (MagicTextView) findViewById(R.id.txtDay5Label);
        ImageView colorLine = (ImageView) findViewById(R.id.imgColorLine);
        ImageView titleImage = (ImageView) findViewById(R.id.imgTitle);
        this.closeButton.setOnClickListener(this);
        // Fit the 1026x541 panel into the screen.
        int panelWidth = (int) Math.ceil(this.screenConfig.referenceHeight * 1026.0f / 1280.0f);
        float panelWidthF = panelWidth;
        int panelHeight = (int) Math.ceil(541.0f * panelWidthF / 1026.0f);
        float referenceWidth = this.screenConfig.referenceWidth;
        // When the panel scaled to a 720 base is wider than referenceWidth, height is refit to it.
        // Example: width 1026 gives 720, so referenceWidth 600 triggers the refit: height ceil(600
        // × 541 / 720) = 451, width ceil(451 × 1026 / 541) = 856.
        if (panelWidthF * 720.0f / 1026.0f > referenceWidth) {
            panelHeight = (int) Math.ceil(referenceWidth * 541.0f / 720.0f);
            panelWidth = (int) Math.ceil(panelHeight * 1026.0f / 541.0f);
        }
        // Each child uses its pixel size in the 1026×541 reference panel times the real panel
        // size, with integer division truncating: panel 856×451 gives a title of 856 × 551 / 1026
        // = 459 by 451 × 128 / 541 = 106.
        ViewGroup.MarginLayoutParams titleParams = (ConstraintLayout.LayoutParams) titleImage.getLayoutParams();
        titleParams.width = panelWidth * 551 / 1026;
        titleParams.height = panelHeight * 128 / 541;
        ViewGroup.MarginLayoutParams colorLineParams = (ConstraintLayout.LayoutParams) colorLine.getLayoutParams();
        colorLineParams.width = panelWidth;
        colorLineParams.height = panelHeight;
        ViewGroup.MarginLayoutParams closeParams = (ConstraintLayout.LayoutParams) this.closeButton.getLayoutParams();
        closeParams.width = panelWidth * 94 / 1026;
        closeParams.height = panelHeight * 90 / 541;
        // One size serves as the close button's top and right margins and as the side of every
        // square chips icon; a 1026-wide panel gives 30.
        int smallSize = panelWidth * 30 / 1026;
        closeParams.topMargin = smallSize;
        closeParams.rightMargin = smallSize;
        ViewGroup.MarginLayoutParams day5ChipsParams = (ConstraintLayout.LayoutParams) day5Chips.getLayoutParams();
        day5ChipsParams.height = smallSize;
        day5ChipsParams.width = smallSize;
        ((ConstraintLayout.LayoutParams) day5Price.getLayoutParams()).rightMargin = panelWidth * 240 / 1026;
        ViewGroup.MarginLayoutParams day5DarkParams = (ConstraintLayout.LayoutParams) day5Dark.getLayoutParams();
        day5DarkParams.width = panelWidth * 339 / 1026;
        // The chained assignment keeps this height in a local; the friend tier overlays reuse the
        // day overlay heights, day5 for hundred, day4 for ten and fifty, day3 for twenty-five,
        // day1 for one.
        int day5DarkHeight = day5DarkParams.height = panelHeight * 101 / 541;
        ViewGroup.MarginLayoutParams day4ChipsParams = (ConstraintLayout.LayoutParams) day4Chips.getLayoutParams();
        day4ChipsParams.height = smallSize;
        day4ChipsParams.width = smallSize;
        ((ConstraintLayout.LayoutParams) day4Price.getLayoutParams()).rightMargin = panelWidth * 310 / 1026;
        ViewGroup.MarginLayoutParams day4DarkParams = (ConstraintLayout.LayoutParams) day4Dark.getLayoutParams();
        int day4DarkWidth = day4DarkParams.width = panelWidth * 454 / 1026;
        int day4DarkHeight = panelHeight * 106 / 541;
        day4DarkParams.height = day4DarkHeight;
        ViewGroup.MarginLayoutParams day3ChipsParams = (ConstraintLayout.LayoutParams) day3Chips.getLayoutParams();
        day3ChipsParams.height = smallSize;
        day3ChipsParams.width = smallSize;
        ((ConstraintLayout.LayoutParams) day3Price.getLayoutParams()).rightMargin = panelWidth * 320 / 1026;
        ViewGroup.MarginLayoutParams day3DarkParams = (ConstraintLayout.LayoutParams) day3Dark.getLayoutParams();
        day3DarkParams.width = panelWidth * 517 / 1026;
        int day3DarkHeight = day3DarkParams.height = panelHeight * 142 / 541;
        ViewGroup.MarginLayoutParams day2ChipsParams = (ConstraintLayout.LayoutParams) day2Chips.getLayoutParams();
        day2ChipsParams.height = smallSize;
        day2ChipsParams.width = smallSize;
        ((ConstraintLayout.LayoutParams) day2Price.getLayoutParams()).rightMargin = panelWidth * 290 / 1026;
        ViewGroup.MarginLayoutParams day2DarkParams = (ConstraintLayout.LayoutParams) day2Dark.getLayoutParams();
        // The second day overlay takes the fourth day's width and height instead of its own
        // proportions.
        day2DarkParams.width = day4DarkWidth;
        day2DarkParams.height = day4DarkHeight;
        ViewGroup.MarginLayoutParams day1ChipsParams = (ConstraintLayout.LayoutParams) day1Chips.getLayoutParams();
        day1ChipsParams.height = smallSize;
        day1ChipsParams.width = smallSize;
        ((ConstraintLayout.LayoutParams) day1Price.getLayoutParams()).rightMargin = panelWidth * 255 / 1026;
        ViewGroup.MarginLayoutParams day1DarkParams = (ConstraintLayout.LayoutParams) day1Dark.getLayoutParams();
        day1DarkParams.width = panelWidth * 379 / 1026;
        int day1DarkHeight = day1DarkParams.height = panelHeight * 104 / 541;
        ViewGroup.MarginLayoutParams hundredFriendsChipsParams = (ConstraintLayout.LayoutParams) hundredFriendsChips.getLayoutParams();
        hundredFriendsChipsParams.height = smallSize;
        hundredFriendsChipsParams.width = smallSize;
        ViewGroup.MarginLayoutParams hundredFriendsDarkParams = (ConstraintLayout.LayoutParams) hundredFriendsDark.getLayoutParams();
        int hundredFriendsDarkWidth = hundredFriendsDarkParams.width = panelWidth * 371 / 1026;
        hundredFriendsDarkParams.height = day5DarkHeight;
        ViewGroup.MarginLayoutParams fiftyFriendsChipsParams = (ConstraintLayout.LayoutParams) fiftyFriendsChips.getLayoutParams();
        fiftyFriendsChipsParams.height = smallSize;
        fiftyFriendsChipsParams.width = smallSize;
        ViewGroup.MarginLayoutParams fiftyFriendsDarkParams = (ConstraintLayout.LayoutParams) fiftyFriendsDark.getLayoutParams();
        fiftyFriendsDarkParams.width = panelWidth * 447 / 1026;
        fiftyFriendsDarkParams.height = day4DarkHeight;
        ViewGroup.MarginLayoutParams twentyFiveFriendsChipsParams = (ConstraintLayout.LayoutParams) twentyFiveFriendsChips.getLayoutParams();
        twentyFiveFriendsChipsParams.height = smallSize;
        twentyFiveFriendsChipsParams.width = smallSize;
        ViewGroup.MarginLayoutParams twentyFiveFriendsDarkParams = (ConstraintLayout.LayoutParams) twentyFiveFriendsDark.getLayoutParams();
        twentyFiveFriendsDarkParams.width = panelWidth * 510 / 1026;
        twentyFiveFriendsDarkParams.height = day3DarkHeight;
        ViewGroup.MarginLayoutParams tenFriendsChipsParams = (ConstraintLayout.LayoutParams) tenFriendsChips.getLayoutParams();
        tenFriendsChipsParams.height = smallSize;
        tenFriendsChipsParams.width = smallSize;
        ViewGroup.MarginLayoutParams tenFriendsDarkParams = (ConstraintLayout.LayoutParams) tenFriendsDark.getLayoutParams();
        tenFriendsDarkParams.width = panelWidth * 446 / 1026;
        tenFriendsDarkParams.height = day4DarkHeight;
        ViewGroup.MarginLayoutParams oneFriendChipsParams = (ConstraintLayout.LayoutParams) oneFriendChips.getLayoutParams();
        oneFriendChipsParams.height = smallSize;
        oneFriendChipsParams.width = smallSize;
        ViewGroup.MarginLayoutParams oneFriendDarkParams = (ConstraintLayout.LayoutParams) oneFriendDark.getLayoutParams();
        // The one-friend overlay reuses the hundred-friends width, and its height comes from day1.
        oneFriendDarkParams.width = hundredFriendsDarkWidth;
        oneFriendDarkParams.height = day1DarkHeight;
        ViewGroup.MarginLayoutParams borderParams = (ConstraintLayout.LayoutParams) this.spinnerBorder.getLayoutParams();
        // Border and glow share one square side of 624/1026 of the panel width, so they stay the
        // same size and line up over the wheel: 624 pixels on a 1026 panel.
        int spinnerSize = panelWidth * 624 / 1026;
        borderParams.height = spinnerSize;
        borderParams.width = spinnerSize;
        ViewGroup.MarginLayoutParams glowParams = (ConstraintLayout.LayoutParams) this.currentGlow.getLayoutParams();
        glowParams.height = spinnerSize;
        glowParams.width = spinnerSize;
        StringUtils.builder("_SCREEN_DIM : width : ").append(glowParams.width).append(" , height : ")
                .append(glowParams.height).toString();
        ViewGroup.MarginLayoutParams dayBonusParams = (ConstraintLayout.LayoutParams) this.dayBonusImage.getLayoutParams();
        // All four bonus boxes share one size; the day box's right margin doubles as the friend
        // box's left margin.
        int bonusBoxWidth = panelWidth * 198 / 1026;
        dayBonusParams.width = bonusBoxWidth;
        int bonusBoxHeight = panelHeight * 92 / 541;
        dayBonusParams.height = bonusBoxHeight;
        int bonusBoxMargin = dayBonusParams.rightMargin = panelWidth * 28 / 1026;
        ViewGroup.MarginLayoutParams wheelBonusParams = (ConstraintLayout.LayoutParams) this.wheelBonusImage.getLayoutParams();
        wheelBonusParams.width = bonusBoxWidth;
        wheelBonusParams.height = bonusBoxHeight;
        ViewGroup.MarginLayoutParams friendBonusParams = (ConstraintLayout.LayoutParams) this.friendBonusImage.getLayoutParams();
        friendBonusParams.width = bonusBoxWidth;
        friendBonusParams.height = bonusBoxHeight;
        friendBonusParams.leftMargin = bonusBoxMargin;
        ViewGroup.MarginLayoutParams plusOneParams = (ConstraintLayout.LayoutParams) this.plusOneImage.getLayoutParams();
        // The plus, plus and equals signs share one size, and a margin of 5/1026 of the panel
        // width sits before the equals sign, the total box and the checkbox.
        int signWidth = panelWidth * 48 / 1026;
        plusOneParams.width = signWidth;
        int signHeight = panelHeight * 51 / 541;
        plusOneParams.height = signHeight;
        ViewGroup.MarginLayoutParams plusTwoParams = (ConstraintLayout.LayoutParams) this.plusTwoImage.getLayoutParams();
        plusTwoParams.width = signWidth;
        plusTwoParams.height = signHeight;
        ViewGroup.MarginLayoutParams equalSignParams = (ConstraintLayout.LayoutParams) this.equalSignImage.getLayoutParams();
        equalSignParams.width = signWidth;
        equalSignParams.height = signHeight;
        int signMargin = panelWidth * 5 / 1026;
        equalSignParams.leftMargin = signMargin;
        ViewGroup.MarginLayoutParams totalBonusParams = (ConstraintLayout.LayoutParams) this.totalBonusImage.getLayoutParams();
        totalBonusParams.width = bonusBoxWidth;
        totalBonusParams.height = bonusBoxHeight;
        totalBonusParams.leftMargin = signMargin;
        ViewGroup.MarginLayoutParams checkBoxParams = (ConstraintLayout.LayoutParams) this.shareCheckBox.getLayoutParams();
        checkBoxParams.width = panelWidth * 70 / 1026;
        checkBoxParams.height = panelHeight * 65 / 541;
        checkBoxParams.leftMargin = signMargin;
        ViewGroup.MarginLayoutParams collectParams = (ConstraintLayout.LayoutParams) this.collectButton.getLayoutParams();
        collectParams.width = panelWidth * 189 / 1026;
        collectParams.height = panelHeight * 72 / 541;
        ViewGroup.MarginLayoutParams pointerParams = (ConstraintLayout.LayoutParams) pointerImage.getLayoutParams();
        pointerParams.width = panelWidth * 56 / 1026;
        pointerParams.height = panelHeight * 97 / 541;
        ViewGroup.MarginLayoutParams spinButtonParams = (ConstraintLayout.LayoutParams) this.spinButton.getLayoutParams();
        // Square button, both sides taken from the panel width.
        spinButtonParams.width = spinButtonParams.height = panelWidth * 171 / 1026;
        ViewGroup.MarginLayoutParams chipsCountParams = (ConstraintLayout.LayoutParams) this.chipsCountText.getLayoutParams();
        chipsCountParams.width = panelWidth * 219 / 1026;
        chipsCountParams.height = panelHeight * 96 / 541;
        this.collectButton.setOnClickListener(this);
        try {
            // Expects {"data": {...}} holding arrays d_a (at least 5 numbers), s_a (at least 10)
            // and f_a (at least 5 objects with "cnt" and "value"), plus integers f_c, f_b, d_b,
            // d_c, s_b, s_i and total; getJSONArray and getInt throw when a key is missing.
            JSONObject data = new JSONObject(str).getJSONObject("data");
            JSONArray dayAmounts = data.getJSONArray("d_a");
            JSONArray spinAmounts = data.getJSONArray("s_a");
            // Capped at 12: fourteen spin amounts give 12 slots and the last two are never shown.
            // Fewer than ten make getLong(9) below throw, leaving the rest of the setup undone.
            this.spinnerSlots = Math.min(spinAmounts.length(), 12);
            JSONArray friendRewards = data.getJSONArray("f_a");
            int friendCount = data.getInt("f_c");
            int friendBonus = data.getInt("f_b");
            int dayBonus = data.getInt("d_b");
            int dayCount = data.getInt("d_c");
            int spinBonus = data.getInt("s_b");
            this.spinIndex = data.getInt("s_i");
            this.totalBonus = data.getInt("total");
            // Both image paths default to empty and are loaded, through getFullUrl, only when both
            // are present; if either is missing the spin hint is scheduled right away.
            String buttonImage = data.optString("btn_img", "");
            String buttonDisabledImage = data.optString("btn_dis_img", "");
            if (!buttonImage.equals("") && !buttonDisabledImage.equals("")) {
                int sdkInt = Build.VERSION.SDK_INT;
                ImageLoader.getInstance().loadImage(PreferenceManager.getFullUrl(buttonImage), new DailyBonusImageListener(this));
                ImageLoader.getInstance().loadImage(PreferenceManager.getFullUrl(buttonDisabledImage), new DailyBonusImageListener2(this));
            } else {
                scheduleSpinHint();
            }
            this.spinButton.setEnabled(true);
            // Amounts are compact-formatted with a leading space, e.g. " %s" around the formatted
            // day bonus.
            this.dayBonusText.setText(String.format(" %s", PreferenceManager.formatCompact((long) dayBonus)));
            this.wheelBonusText.setText(String.format(" %s", PreferenceManager.formatCompact((long) spinBonus)));
            this.friendsBonusText.setText(String.format(" %s", PreferenceManager.formatCompact((long) friendBonus)));
            this.totalBonusText.setText(String.format(" %s", PreferenceManager.formatCompact((long) this.totalBonus)));
            // Sharing starts unticked each time the screen opens, so collecting takes the no-share
            // path unless the player ticks the box.
            this.shareCheckBox.setChecked(false);
            day1Price.setText(PreferenceManager.formatCompact(dayAmounts.getLong(0)));
            day2Price.setText(PreferenceManager.formatCompact(dayAmounts.getLong(1)));
            day3Price.setText(PreferenceManager.formatCompact(dayAmounts.getLong(2)));
            day4Price.setText(PreferenceManager.formatCompact(dayAmounts.getLong(3)));
            day5Price.setText(PreferenceManager.formatCompact(dayAmounts.getLong(4)));
            spinnerAmount1.setText(PreferenceManager.formatCompact(spinAmounts.getLong(0)));
            spinnerAmount2.setText(PreferenceManager.formatCompact(spinAmounts.getLong(1)));
            spinnerAmount3.setText(PreferenceManager.formatCompact(spinAmounts.getLong(2)));
            spinnerAmount4.setText(PreferenceManager.formatCompact(spinAmounts.getLong(3)));
            spinnerAmount5.setText(PreferenceManager.formatCompact(spinAmounts.getLong(4)));
            spinnerAmount6.setText(PreferenceManager.formatCompact(spinAmounts.getLong(5)));
            spinnerAmount7.setText(PreferenceManager.formatCompact(spinAmounts.getLong(6)));
            spinnerAmount8.setText(PreferenceManager.formatCompact(spinAmounts.getLong(7)));
            spinnerAmount9.setText(PreferenceManager.formatCompact(spinAmounts.getLong(8)));
            spinnerAmount10.setText(PreferenceManager.formatCompact(spinAmounts.getLong(9)));
            // optLong gives 0 for a missing index, so on a 10 or 11 slot wheel labels 11 and 12
            // still get text; they are hidden further down.
            spinnerAmount11.setText(PreferenceManager.formatCompact(spinAmounts.optLong(10)));
            spinnerAmount12.setText(PreferenceManager.formatCompact(spinAmounts.optLong(11)));
            // Label n is turned by (n − 1) × 360 / spinnerSlots + 270 in integer degrees. With 12
            // slots the step is 30, so label 2 sits at 300; with 11 it is 360 / 11 = 32 truncated,
            // label 12 landing at 622; with 10 it is 36.
            spinnerAmount1.setRotation(270.0f);
            spinnerAmount2.setRotation(360 / this.spinnerSlots + 270);
            spinnerAmount3.setRotation(360 / this.spinnerSlots * 2 + 270);
            spinnerAmount4.setRotation(360 / this.spinnerSlots * 3 + 270);
            spinnerAmount5.setRotation(360 / this.spinnerSlots * 4 + 270);
            spinnerAmount6.setRotation(360 / this.spinnerSlots * 5 + 270);
            spinnerAmount7.setRotation(360 / this.spinnerSlots * 6 + 270);
            spinnerAmount8.setRotation(360 / this.spinnerSlots * 7 + 270);
            spinnerAmount9.setRotation(360 / this.spinnerSlots * 8 + 270);
            spinnerAmount10.setRotation(360 / this.spinnerSlots * 9 + 270);
            spinnerAmount11.setRotation(360 / this.spinnerSlots * 10 + 270);
            spinnerAmount12.setRotation(360 / this.spinnerSlots * 11 + 270);
            ConstraintLayout.LayoutParams amount1Params = (ConstraintLayout.LayoutParams) spinnerAmount1.getLayoutParams();
            // Row 12 − spinnerSlots picks the label layout: 12 slots use row 0, 11 use row 1, 10
            // use row 2. The zero pairs at the end of rows 1 and 2 go to labels that are set to
            // GONE below.
            amount1Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][0][0];
            amount1Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][0][1];
            ConstraintLayout.LayoutParams amount2Params = (ConstraintLayout.LayoutParams) spinnerAmount2.getLayoutParams();
            amount2Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][1][0];
            amount2Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][1][1];
            ConstraintLayout.LayoutParams amount3Params = (ConstraintLayout.LayoutParams) spinnerAmount3.getLayoutParams();
            amount3Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][2][0];
            amount3Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][2][1];
            ConstraintLayout.LayoutParams amount4Params = (ConstraintLayout.LayoutParams) spinnerAmount4.getLayoutParams();
            amount4Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][3][0];
            amount4Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][3][1];
            ConstraintLayout.LayoutParams amount5Params = (ConstraintLayout.LayoutParams) spinnerAmount5.getLayoutParams();
            amount5Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][4][0];
            amount5Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][4][1];
            ConstraintLayout.LayoutParams amount6Params = (ConstraintLayout.LayoutParams) spinnerAmount6.getLayoutParams();
            amount6Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][5][0];
            amount6Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][5][1];
            ConstraintLayout.LayoutParams amount7Params = (ConstraintLayout.LayoutParams) spinnerAmount7.getLayoutParams();
            amount7Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][6][0];
            amount7Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][6][1];
            ConstraintLayout.LayoutParams amount8Params = (ConstraintLayout.LayoutParams) spinnerAmount8.getLayoutParams();
            amount8Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][7][0];
            amount8Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][7][1];
            ConstraintLayout.LayoutParams amount9Params = (ConstraintLayout.LayoutParams) spinnerAmount9.getLayoutParams();
            amount9Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][8][0];
            amount9Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][8][1];
            ConstraintLayout.LayoutParams amount10Params = (ConstraintLayout.LayoutParams) spinnerAmount10.getLayoutParams();
            amount10Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][9][0];
            amount10Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][9][1];
            ConstraintLayout.LayoutParams amount11Params = (ConstraintLayout.LayoutParams) spinnerAmount11.getLayoutParams();
            amount11Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][10][0];
            amount11Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][10][1];
            ConstraintLayout.LayoutParams amount12Params = (ConstraintLayout.LayoutParams) spinnerAmount12.getLayoutParams();
            amount12Params.horizontalBias = spinnerPositions[12 - this.spinnerSlots][11][0];
            amount12Params.verticalBias = spinnerPositions[12 - this.spinnerSlots][11][1];
            // The first tier reads "Friend" and the other four "Friends"; the counts come from
            // each object's "cnt" and the prices from its "value".
            oneFriendLabel.setText(String.format(Locale.getDefault(), "%d Friend",
                    Integer.valueOf(friendRewards.getJSONObject(0).getInt("cnt"))));
            oneFriendPrice.setText(PreferenceManager.formatCompact(friendRewards.getJSONObject(0).getLong("value")));
            tenFriendsLabel.setText(String.format(Locale.getDefault(), "%d Friends",
                    Integer.valueOf(friendRewards.getJSONObject(1).getInt("cnt"))));
            tenFriendsPrice.setText(PreferenceManager.formatCompact(friendRewards.getJSONObject(1).getLong("value")));
            twentyFiveFriendsLabel.setText(String.format(Locale.getDefault(), "%d Friends",
                    Integer.valueOf(friendRewards.getJSONObject(2).getInt("cnt"))));
            twentyFiveFriendsPrice.setText(PreferenceManager.formatCompact(friendRewards.getJSONObject(2).getLong("value")));
            fiftyFriendsLabel.setText(String.format(Locale.getDefault(), "%d Friends",
                    Integer.valueOf(friendRewards.getJSONObject(3).getInt("cnt"))));
            fiftyFriendsPrice.setText(PreferenceManager.formatCompact(friendRewards.getJSONObject(3).getLong("value")));
            hundredFriendsLabel.setText(String.format(Locale.getDefault(), "%d Friends",
                    Integer.valueOf(friendRewards.getJSONObject(4).getInt("cnt"))));
            hundredFriendsPrice.setText(PreferenceManager.formatCompact(friendRewards.getJSONObject(4).getLong("value")));
            // Only a dayCount of 1 to 5 uncovers a day. INVISIBLE hides the dark overlay but
            // keeps its space; any other value leaves all five covered.
            if (dayCount == 1) {
                day1Dark.setVisibility(View.INVISIBLE);
            } else if (dayCount == 2) {
                day2Dark.setVisibility(View.INVISIBLE);
            } else if (dayCount == 3) {
                day3Dark.setVisibility(View.INVISIBLE);
            } else if (dayCount == 4) {
                day4Dark.setVisibility(View.INVISIBLE);
            } else if (dayCount == 5) {
                day5Dark.setVisibility(View.INVISIBLE);
            }
            // The label shows the raw count, even a value outside 1 to 5 that uncovers no day.
            this.dayBonusLabel.setText(String.format(Locale.getDefault(), "Day %d", Integer.valueOf(dayCount)));
            // Only the highest tier reached loses its dark overlay: friendCount 30 uncovers
            // twenty-five, 100 or more uncovers hundred, and zero or a negative count leaves all
            // five covered.
            if (friendCount > 0) {
                if (friendCount < 10) {
                    oneFriendDark.setVisibility(View.INVISIBLE);
                } else if (friendCount < 25) {
                    tenFriendsDark.setVisibility(View.INVISIBLE);
                } else if (friendCount < 50) {
                    twentyFiveFriendsDark.setVisibility(View.INVISIBLE);
                } else if (friendCount < 100) {
                    fiftyFriendsDark.setVisibility(View.INVISIBLE);
                } else {
                    hundredFriendsDark.setVisibility(View.INVISIBLE);
                }
            }
            // Glow and the whole bonus summary start hidden (4 is View.INVISIBLE), including the
            // collect button, which this method never makes visible again.
            this.currentGlow.setVisibility(View.INVISIBLE);
            setBonusViewsVisibility(4);
            // The slot count picks the wheel and glow drawables and hides the unused labels with
            // GONE; any other count leaves the layout's default backgrounds and labels.
            if (this.spinnerSlots == 12) {
                this.spinnerLayout.setBackgroundResource(R.drawable.spinner_inner_12);
                this.currentGlow.setBackgroundResource(R.drawable.black_12);
                spinnerAmount11.setVisibility(View.VISIBLE);
                spinnerAmount12.setVisibility(View.VISIBLE);
            } else if (this.spinnerSlots == 11) {
                this.spinnerLayout.setBackgroundResource(R.drawable.spinner_inner_11);
                this.currentGlow.setBackgroundResource(R.drawable.black_11);
                spinnerAmount11.setVisibility(View.VISIBLE);
                spinnerAmount12.setVisibility(View.GONE);
            } else if (this.spinnerSlots == 10) {
                this.spinnerLayout.setBackgroundResource(R.drawable.spinner_inner_10);
                this.currentGlow.setBackgroundResource(R.drawable.black_10);
                spinnerAmount11.setVisibility(View.GONE);
                spinnerAmount12.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to setBonusViewsVisibility with a View visibility constant.
     */
    public static void applyBonusViewsVisibility(DailyBonus bonus, int visibility) {
        bonus.setBonusViewsVisibility(visibility);
    }

    /**
     * Forwards both counts unchanged to animateChips.
     */
    public static void countChips(DailyBonus bonus, long from, long to) {
        bonus.animateChips(from, to);
    }

    /**
     * Type 1 is RELATIVE_TO_SELF, so the view grows to 110% around its centre; REVERSE (2) with an
     * infinite count (−1) makes it grow for 500 ms and shrink for 500 ms until the animation is
     * cleared.
     */
    public final void startPulse(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(2);
        scaleAnimation.setRepeatCount(-1);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Plays the credit sound, then shows "+ amount" rising from a start offset of referenceWidth ×
     * 50 / 720, 50 pixels at width 720, over 1000 ms. setAnimation only attaches the animation,
     * which starts when the text is next drawn; the listener receives the amount for when it ends.
     */
    public final void showRewardText(long amount) {
        this.soundManager.playChipsCredit();
        this.addChipsText.setVisibility(View.VISIBLE);
        this.addChipsText.setText(String.format("+ %s", PreferenceManager.formatCompact(amount)));
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, this.screenConfig.referenceWidth * 50 / 720, 0.0f);
        translateAnimation.setDuration(1000);
        this.addChipsText.setAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new DailyBonusAnimationListener(this, amount));
    }

    /**
     * Passes the difference and the target, both cast to int, to the count view over 1000 ms: from
     * 500 and to 1500 become 1000 and 1500, and values beyond the int range wrap. Exceptions are
     * printed, leaving the count unchanged.
     */
    public final void animateChips(long from, long to) {
        try {
            this.chipsCountText.setDuration(1000).animateCount((int) (to - from), (int) to);
            this.chipsCountText.setListener(new DailyBonusCountListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides all sixteen views of the bonus summary together, collect button included;
     * initViews hides them with 4, View.INVISIBLE.
     */
    public final void setBonusViewsVisibility(int visibility) {
        this.dayBonusImage.setVisibility(visibility);
        this.dayBonusLabel.setVisibility(visibility);
        this.dayBonusText.setVisibility(visibility);
        this.plusOneImage.setVisibility(visibility);
        this.wheelBonusImage.setVisibility(visibility);
        this.wheelBonusLabel.setVisibility(visibility);
        this.wheelBonusText.setVisibility(visibility);
        this.plusTwoImage.setVisibility(visibility);
        this.friendBonusImage.setVisibility(visibility);
        this.friendsBonusLabel.setVisibility(visibility);
        this.friendsBonusText.setVisibility(visibility);
        this.equalSignImage.setVisibility(visibility);
        this.totalBonusImage.setVisibility(visibility);
        this.totalBonusLabel.setVisibility(visibility);
        this.totalBonusText.setVisibility(visibility);
        this.collectButton.setVisibility(visibility);
    }

    // Clears images and backgrounds of all child views, only shortly after onDestroy.
    public void releaseViews(ViewGroup group) {
        // With destroyTime still 0, the elapsed time is the whole uptime, so a call before
        // onDestroy normally returns here; a call 9000 ms after onDestroy returns as well.
        if (SystemClock.elapsedRealtime() - this.destroyTime > 8000) {
            return;
        }
        if (group == null) {
            return;
        }
        // Walks children last to first and recurses into nested groups; only non-group views lose
        // their image and background, so the groups' own backgrounds are kept.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                releaseViews((ViewGroup) child);
            } else if (child != null) {
                try {
                    // The inner try keeps a failure to clear the image from skipping the
                    // background reset below.
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
