/*
 * Runs the settings panel. onCreate sizes the panel's views from the screen metrics and loads the
 * vibrate, sound, challenge and push toggles from PreferenceManager before it attaches listeners.
 * After that, toggling vibrate, sound or push, or checking challenge, writes the preference and
 * pushes settings through ServerMessenger. Taps pass a one-second debounce in onClick, which then
 * does one of four things: opens another activity and finishes this one, opens a web page while
 * staying open, posts a numbered message to the dashboard's static handler, or, for a Facebook
 * login, wipes the stored identity and restarts at the login screen in a fresh task. Unchecking
 * challenge is routed through a confirmation dialog instead of being saved, and on destroy the
 * view tree's drawables are released.
 */
package com.welritia.spades;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.login.LoginManager;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.SettingScreenCallback;
import app.game.model.PopupDialog;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.welritia.spades.Help.HelpScreen;
import com.views.MagicTextView;

/**
 * Acts as both the click listener for the panel's buttons and the checked-change listener for its
 * four checkboxes, so each handler works out the source by comparing the view it receives.
 */
public class SettingScreen extends ImmersiveActivity implements android.view.View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * Kept as fields because onCheckedChanged identifies the source by reference against them;
     * onCreate assigns them before any listener is attached.
     */
    public CheckBox vibrateCheckBox, soundCheckBox, challengeCheckBox, pushNotiCheckBox;
    /**
     * Shared ScreenConfig instance: its referenceWidth and referenceHeight drive the panel size in
     * onCreate, and its total is set to 0 on Facebook logout.
     */
    public ScreenConfig screenMetrics;
    public SoundManager soundManager;
    /**
     * Loaded once in onCreate and replayed on whichever view is tapped, but only for taps that
     * pass the debounce.
     */
    public Animation clickAnimation;

    /**
     * Set from intent extras in onCreate and cleared when the matching button is tapped; they
     * decide whether each exclamation badge is shown and animating.
     */
    public boolean showWeeklyWinnerExclamation = false, showLuckyDrawExclamation = false;
    public ImageView weeklyWinnerExclamation, luckyDrawExclamation;
    /**
     * Holds the latest confirmation dialog; each challenge uncheck builds a new one and hands the
     * previous instance to its constructor.
     */
    public PopupDialog confirmDialog;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onCheckedChanged(
            CompoundButton buttonView,
            boolean isChecked) {
        // Every branch plays the select sound first; vibrate, sound and push then store the new
        // value and send the full settings to the server, one call per toggle.
        if (buttonView == vibrateCheckBox) {
            soundManager.playSelect();
            PreferenceManager.setVibrateEnabled(isChecked);
            ServerMessenger.sendSettings();
        } else if (buttonView == soundCheckBox) {
            soundManager.playSelect();
            PreferenceManager.setSoundEnabled(isChecked);
            ServerMessenger.sendSettings();
        } else if (buttonView == challengeCheckBox) {
            soundManager.playSelect();
            // Enabling challenge is saved straight away, but disabling is not: neither the
            // preference nor the server changes here, and the outcome is left to the dialog's
            // listener, a SettingScreenCallback bound to this activity.
            if (isChecked) {
                PreferenceManager.setChallengeEnabled(true);
                ServerMessenger.sendSettings();
            } else {
                confirmDialog = new PopupDialog(this, confirmDialog);
                confirmDialog.setTitleMessageTwoButtons("Confirmation", "You won't receive any Play request, are you sure?", "Yes", "No");
                confirmDialog.listener = new SettingScreenCallback(this);
                confirmDialog.showDialog();
            }
        } else if (buttonView == pushNotiCheckBox) {
            soundManager.playSelect();
            PreferenceManager.setPushNotificationEnabled(isChecked);
            ServerMessenger.sendSettings();
        }
    }

    /**
     * Static accessor returning the challenge checkbox of the given screen instance.
     */
    public static CheckBox getChallengeCheckBox(SettingScreen objct) {
        return objct.challengeCheckBox;
    }

    /**
     * elapsedRealtime, in milliseconds, of the last accepted click; 0 until the first one.
     */
    public long lastClickTime = 0;

    @Override
    public void onClick(
            View v) {
        // A tap less than 1000 ms after the last accepted one is dropped with no animation or
        // sound. Only accepted taps update the stamp, so rapid tapping does not extend the window:
        // after an accept at 50000, taps at 50600 and 50900 are ignored, and a tap at 51000 gives
        // exactly 1000, which is not below the limit, so it is accepted.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        v.startAnimation(clickAnimation);
        switch (v.getId()) {
            case R.id.imgFBAction:
                soundManager.playSelect();
                // Both cached weekly JSON strings are emptied before the login type is checked, so
                // they are cleared on either branch.
                ApiConfig.thisWeekJson = "";
                ApiConfig.lastWeekJson = "";
                // Only login type FB logs out here; any other value, including guest, takes the
                // else branch.
                if (PreferenceManager.getLoginType().equals("FB")) {
                    // Logs out of the Facebook SDK, then overwrites each stored identity field
                    // with an empty string, so a later read of the login type sees no FB session.
                    LoginManager.getInstance().logOut();
                    PreferenceManager.setLoginType("");
                    PreferenceManager.setAccessToken("");
                    PreferenceManager.setId("");
                    PreferenceManager.setUserName("");
                    PreferenceManager.setUserEmail("");
                    PreferenceManager.setFbId("");
                    PreferenceManager.setUserPicture("");

                    // Resets ScreenConfig's static level and the shared instance's total to 0
                    // together with the stored identity.
                    ScreenConfig.level = 0;
                    screenMetrics.total = 0;

                    // The socket is disconnected and inMatch cleared before the login activity is
                    // started.
                    SocketMessageHandler.getInstance().disconnect();

                    String runningState = "_isAppisRunning : Class : " + "" + SettingScreen.class.getName() + " : " + PreferenceManager.inMatch;

                    PreferenceManager.inMatch = false;

                    // NEW_TASK together with CLEAR_TASK empties the current task, so Back from the
                    // login screen cannot return to this or any earlier activity; logoAnim is
                    // passed as false.
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("logoAnim", false);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                } else {
                    // Login type other than FB: message code 2008 is sent to the dashboard's
                    // static handler if it exists and is otherwise dropped, and this screen closes
                    // either way with the left-to-right exit.
                    Message msg = new Message();
                    msg.what = 2008;
                    if (DashBoard.messageHandler != null)
                        DashBoard.messageHandler.sendMessage(msg);
                    finish();
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.to_lefttoright);
                }
                break;
            case R.id.imgCloseButton:
                soundManager.playSelect();
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case R.id.imgWeeklyWinnerBg:
                soundManager.playSelect();
                // Code 2009 with arg1 3 is sent only when the dashboard handler is non-null; then
                // gameStarted is reset, the badge is stopped and hidden, and its flag is cleared
                // before the screen closes.
                Message msg = new Message();
                msg.what = 2009;
                msg.arg1 = 3;
                if (DashBoard.messageHandler != null)
                    DashBoard.messageHandler.sendMessage(msg);
                PreferenceManager.gameStarted = false;
                // After cancel, reset and clearAnimation, getAnimation() returns null, which is
                // the state onCreate's badge logic checks before starting an animation.
                if (weeklyWinnerExclamation.getAnimation() != null) {
                    weeklyWinnerExclamation.getAnimation().cancel();
                    weeklyWinnerExclamation.getAnimation().reset();
                    weeklyWinnerExclamation.clearAnimation();
                }
                weeklyWinnerExclamation.setVisibility(View.GONE);
                showWeeklyWinnerExclamation = false;
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.to_lefttoright);
                break;
            case R.id.imgChipsHistoryBg:
                soundManager.playSelect();
                // Starts the next screen and finishes this one so the settings panel is not left
                // beneath it; the share, feedback and how-to-play cases follow the same pattern.
                startActivity(new Intent(this, ChipsHistory.class));
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case R.id.imgLuckyDrawBg:
                soundManager.playSelect();
                // Reuses the msg variable declared in the weekly winner case, since all switch
                // cases share one scope; this message carries 2009 with arg1 7.
                msg = new Message();
                msg.what = 2009;
                msg.arg1 = 7;
                if (DashBoard.messageHandler != null)
                    DashBoard.messageHandler.sendMessage(msg);
                if (luckyDrawExclamation.getAnimation() != null) {
                    luckyDrawExclamation.getAnimation().cancel();
                    luckyDrawExclamation.getAnimation().reset();
                    luckyDrawExclamation.clearAnimation();
                }
                luckyDrawExclamation.setVisibility(View.GONE);
                showLuckyDrawExclamation = false;
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.to_lefttoright);
                break;
            case R.id.imgShareBg:
                soundManager.playSelect();
                startActivity(new Intent(SettingScreen.this, ShareWithFriends.class));
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case R.id.imgFeedbackBg:
                soundManager.playSelect();
                startActivity(new Intent(this, Feedback.class));
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case R.id.imgHowToPlayBg:
                soundManager.playSelect();
                // The help screen is started with extra DATA set to false.
                Intent i1 = new Intent(SettingScreen.this, HelpScreen.class);
                i1.putExtra("DATA", false);
                startActivity(i1);
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;
            case R.id.imgTermsServiceBg:
                soundManager.playSelect();
                // The page address is the socket handler's HTTP origin (token) with a fixed path appended.
                String url = SocketMessageHandler.getInstance().token + "/Term_Conditions";
                // If no app can handle the view intent or the URI is unusable, the exception is
                // printed and the panel stays open; this case and the privacy case never finish
                // the activity.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgPrivacyPolicyBg:
                soundManager.playSelect();
                // Assigns the url variable declared in the terms case, shared through the switch
                // scope, and differs only in the appended path.
                url = SocketMessageHandler.getInstance().token + "/privacy_policy";
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenMetrics = ScreenConfig.getInstance();
        soundManager = SoundManager.getInstance(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // Each badge flag is set only when its extra is present and true; a missing bundle or key
        // leaves both false.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("showWWExclamation", false))
                showWeeklyWinnerExclamation = true;
            if (getIntent().getExtras().getBoolean("showLWExclamation", false))
                showLuckyDrawExclamation = true;
        }
        MagicTextView txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
        ImageView imgCloseButton = (ImageView) findViewById(R.id.imgCloseButton);
        ImageView imgSettingsBg = (ImageView) findViewById(R.id.imgSettingsBg);
        ImageButton imgFBAction = (ImageButton) findViewById(R.id.imgFBAction);
        soundCheckBox = (CheckBox) findViewById(R.id.chkSound);
        vibrateCheckBox = (CheckBox) findViewById(R.id.chkVibrate);
        pushNotiCheckBox = (CheckBox) findViewById(R.id.chkPushNoti);
        challengeCheckBox = (CheckBox) findViewById(R.id.chkChallenge);
        ImageView imgWeeklyWinnerBg = (ImageView) findViewById(R.id.imgWeeklyWinnerBg);
        ImageView imgLuckyDrawBg = (ImageView) findViewById(R.id.imgLuckyDrawBg);
        ImageView imgLuckyDraw = (ImageView) findViewById(R.id.imgLuckyDraw);
        ImageView imgShareBg = (ImageView) findViewById(R.id.imgShareBg);
        ImageView imgShare = (ImageView) findViewById(R.id.imgShare);
        weeklyWinnerExclamation = (ImageView) findViewById(R.id.imgWWExclamatory);
        luckyDrawExclamation = (ImageView) findViewById(R.id.imgLuckyDrawExclamatory);
        ImageView imgWeeklyWinner = (ImageView) findViewById(R.id.imgWeeklyWinner);
        ImageView imgHowToPlayBg = (ImageView) findViewById(R.id.imgHowToPlayBg);
        ImageView imgHowToPlay = (ImageView) findViewById(R.id.imgHowToPlay);
        ImageView imgChipsHistoryBg = (ImageView) findViewById(R.id.imgChipsHistoryBg);
        ImageView imgChipsHistory = (ImageView) findViewById(R.id.imgChipsHistory);
        ImageView imgTermsServiceBg = (ImageView) findViewById(R.id.imgTermsServiceBg);
        ImageView imgTermsService = (ImageView) findViewById(R.id.imgTermsService);
        ImageView imgFeedbackBg = (ImageView) findViewById(R.id.imgFeedbackBg);
        ImageView imgFeedback = (ImageView) findViewById(R.id.imgFeedback);
        ImageView imgPrivacyPolicyBg = (ImageView) findViewById(R.id.imgPrivacyPolicyBg);
        ImageView imgPrivacyPolicy = (ImageView) findViewById(R.id.imgPrivacyPolicy);
        // Scale the panel from its 1239x580 design size so that it fits on screen
        int referenceWidth = 1239;
        int referenceHeight = 580;
        // Panel width is 1239/1280 of the screen's referenceHeight, and height keeps the 1239:580
        // ratio. With referenceHeight 720: w = ceil(720*1239/1280) = ceil(696.94) = 697 and h =
        // ceil(697*580/1239) = ceil(326.28) = 327.
        int w = (int) Math.ceil((screenMetrics.referenceHeight * 1239f) / 1280f);
        int h = (int) Math.ceil((w * referenceHeight) / (float) referenceWidth);
        // The title is sized from the unadjusted width
        int titleWidth = (w * 737) / referenceWidth;
        // When 720/1239 of the panel width would exceed the screen's referenceWidth, h is
        // recomputed so that portion equals referenceWidth, and w follows at the same ratio. With
        // referenceHeight 1280 and referenceWidth 600, w starts at 1239 and h at 580; since 720 >
        // 600, h becomes ceil(600*580/720) = 484 and w becomes ceil(484*1239/580) = 1034, while
        // titleWidth stays 737. With referenceHeight 720 and referenceWidth 1280, 697*720/1239 ≈
        // 405 is far below 1280, so nothing changes.
        if ((w * 720) / (float) referenceWidth > screenMetrics.referenceWidth) {
            h = (int) Math.ceil((screenMetrics.referenceWidth * referenceHeight) / 720f);
            w = (int) Math.ceil((h * 1239) / (float) referenceHeight);
        }
        // Each child size is its design size scaled by w/1239 across and h/580 down, with integer
        // division that truncates; with w 697 and h 327, a checkbox becomes 697*187/1239 = 105 by
        // 327*73/580 = 41. These writes happen in onCreate, before the first layout pass reads
        // them.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        layoutParams.width = titleWidth;
        layoutParams.height = (h * 86) / referenceHeight;
        layoutParams.topMargin = (h * 30) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgSettingsBg.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams = (ConstraintLayout.LayoutParams) imgFBAction.getLayoutParams();
        layoutParams.width = (w * 298) / referenceWidth;
        layoutParams.height = (h * 122) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) soundCheckBox.getLayoutParams();
        layoutParams.width = (w * 187) / referenceWidth;
        layoutParams.height = (h * 73) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) vibrateCheckBox.getLayoutParams();
        layoutParams.width = (w * 187) / referenceWidth;
        layoutParams.height = (h * 73) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) pushNotiCheckBox.getLayoutParams();
        layoutParams.width = (w * 187) / referenceWidth;
        layoutParams.height = (h * 73) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) challengeCheckBox.getLayoutParams();
        layoutParams.width = (w * 187) / referenceWidth;
        layoutParams.height = (h * 73) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgLuckyDrawBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgShareBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgWeeklyWinnerBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        // Both sides of the exclamation badges use w so they stay square: 697*52/1239 = 29 in the
        // example above.
        layoutParams = (ConstraintLayout.LayoutParams) weeklyWinnerExclamation.getLayoutParams();
        layoutParams.height = (w * 52) / referenceWidth;
        layoutParams.width = (w * 52) / referenceWidth;
        layoutParams = (ConstraintLayout.LayoutParams) luckyDrawExclamation.getLayoutParams();
        layoutParams.height = (w * 52) / referenceWidth;
        layoutParams.width = (w * 52) / referenceWidth;
        layoutParams = (ConstraintLayout.LayoutParams) imgWeeklyWinner.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgLuckyDraw.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgShare.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgHowToPlayBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgHowToPlay.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgChipsHistoryBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgChipsHistory.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgTermsServiceBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgTermsService.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgFeedbackBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgFeedback.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgFeedbackBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgFeedback.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgPrivacyPolicyBg.getLayoutParams();
        layoutParams.width = (w * 244) / referenceWidth;
        layoutParams.height = (h * 143) / referenceHeight;
        layoutParams = (ConstraintLayout.LayoutParams) imgPrivacyPolicy.getLayoutParams();
        layoutParams.width = (w * 99) / referenceWidth;
        layoutParams.height = (h * 84) / referenceHeight;
        // Only the background tiles, the close button and the Facebook button get this click
        // listener; the icon images drawn over the tiles are sized but not registered.
        imgCloseButton.setOnClickListener(this);
        imgHowToPlayBg.setOnClickListener(this);
        imgFeedbackBg.setOnClickListener(this);
        imgPrivacyPolicyBg.setOnClickListener(this);
        imgChipsHistoryBg.setOnClickListener(this);
        imgTermsServiceBg.setOnClickListener(this);
        imgWeeklyWinnerBg.setOnClickListener(this);
        imgLuckyDrawBg.setOnClickListener(this);
        imgShareBg.setOnClickListener(this);
        imgFBAction.setOnClickListener(this);
        // The button shows the login image only for a guest and the logout image for every other
        // login type.
        if (PreferenceManager.getLoginType().equals("guest"))
            imgFBAction.setBackgroundResource(R.drawable.btn_fblogin);
        else
            imgFBAction.setBackgroundResource(R.drawable.btn_fblogout);
        // Initial states are applied before the listeners are attached, so these setChecked calls
        // play no sound and send no settings; reversing the two blocks would push settings to the
        // server each time the panel opens. Challenge is checked only when the stored mode equals
        // 1.
        vibrateCheckBox.setChecked(PreferenceManager.isVibrateEnabled());
        soundCheckBox.setChecked(PreferenceManager.isSoundEnabled());
        challengeCheckBox.setChecked(PreferenceManager.getChallengeMode() == 1 ? true : false);
        pushNotiCheckBox.setChecked(PreferenceManager.isPushNotificationEnabled());
        vibrateCheckBox.setOnCheckedChangeListener(this);
        soundCheckBox.setOnCheckedChangeListener(this);
        challengeCheckBox.setOnCheckedChangeListener(this);
        pushNotiCheckBox.setOnCheckedChangeListener(this);
        // A visible badge starts the exclamation animation only when none is attached, so one that
        // is already running is not restarted.
        if (showWeeklyWinnerExclamation) {
            weeklyWinnerExclamation.setVisibility(View.VISIBLE);
            if (weeklyWinnerExclamation.getAnimation() == null) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.excl_anim);
                weeklyWinnerExclamation.startAnimation(animation);
            }
        } else {
            if (weeklyWinnerExclamation.getAnimation() != null) {
                weeklyWinnerExclamation.getAnimation().cancel();
                weeklyWinnerExclamation.getAnimation().reset();
                weeklyWinnerExclamation.clearAnimation();
            }
            weeklyWinnerExclamation.setVisibility(View.GONE);
        }
        if (showLuckyDrawExclamation) {
            luckyDrawExclamation.setVisibility(View.VISIBLE);
            if (luckyDrawExclamation.getAnimation() == null) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.excl_anim);
                luckyDrawExclamation.startAnimation(animation);
            }
        } else {
            if (luckyDrawExclamation.getAnimation() != null) {
                luckyDrawExclamation.getAnimation().cancel();
                luckyDrawExclamation.getAnimation().reset();
                luckyDrawExclamation.clearAnimation();
            }
            luckyDrawExclamation.setVisibility(View.GONE);
        }
    }

    /**
     * elapsedRealtime stamp taken in onDestroy; clearViewResources measures its 8-second window
     * from it.
     */
    public long destroyTime = 0;

    @Override
    public void onDestroy() {
        // The stamp is taken before the walk from the consMain root; any exception during the walk
        // is printed and swallowed so destruction still completes.
        super.onDestroy();
        try {
            destroyTime = SystemClock.elapsedRealtime();
            clearViewResources((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops image and background drawables of all child views, at most 8 seconds after destruction
    public void clearViewResources(ViewGroup vg) {
        // While destroyTime is still 0 the difference is the time since boot, so a call made
        // before onDestroy returns at once unless the device started less than 8 seconds earlier.
        // The check repeats at every nesting level, so a walk still running after 8 seconds stops
        // at the next group it enters.
        if ((SystemClock.elapsedRealtime() - destroyTime) > 8000)
            return;
        if (vg == null)
            return;
        // Children are visited from last to first. Nested groups are recursed into, and only leaf
        // views are cleared, so the groups, including the root passed in, keep their own
        // backgrounds.
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup)
                clearViewResources((ViewGroup) v);
            else {
                if (v == null)
                    continue;
                // The inner try lets a failed setImageResource still fall through to clearing the
                // background; resource id 0 removes the drawable rather than loading one.
                try {
                    if (v instanceof ImageView)
                        try {
                            ((ImageView) v).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    v.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
