package com.welritia.spades;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityAnimationListener;
import app.callbacks.PlayingTimerTask;
import app.game.model.PopupDialog;
import app.game.fragment.LastHandFragment;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.game.timer.CountdownTimer;
import c.i.a.b.d_2;
import c.i.a.b.f_2;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import org.json.JSONObject;

/**
 * Activity for one table. It lays out the four seats around the local player, draws the hand,
 * animates played cards and runs the wait countdown.
 */
public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CountdownTimer.CountdownCallback {
    /**
     * Holds the last "t_id" received from a table message and is shared across instances.
     */
    public static String pendingMessage = "";
    public static HashMap<String, ArrayList<HashMap<String, String>>> playersByTable = new HashMap<>();
    public static boolean debugMode = false;
    public static boolean isActive = false;
    public ImageView playedCardLeft;
    public ImageView playedCardBottom;
    public ImageView playedCardTop;
    public MagicTextView rightBidText;
    public ImageView playedCardRight;
    public MagicTextView topMadeText;
    public MagicTextView bottomNameText;
    public MagicTextView leftStatusText;
    public ImageView cardTop;
    public ImageView bottomAvatar;
    public ImageView rightSeatIcon;
    public ImageView bottomCardSlot;
    public int bidTotal;
    public int cardStartX;
    public MagicTextView topBidText;
    public MagicTextView gameTypeText;
    public MagicTextView rightMadeText;
    public MagicTextView betLabel;
    public MagicTextView betValueText;
    public MagicTextView rightStatusText;
    public int cardStartY;
    public MagicTextView chatIcon;
    public MagicTextView chatTextThree;
    public MagicTextView chatTextFour;
    public PopupDialog popupDialog;
    public MagicTextView resultText;
    public int cardOffsetX;
    public CountDownTimer countDownTimer;
    public ImageView topSeatIcon;
    public int cardOffsetY;
    public int tableValue;
    public MagicTextView topStatusText;
    public MagicTextView bottomBidText;
    public MagicButton switchTableButton;
    public MagicTextView bottomMadeText;
    public int minPoint;
    public float cardWidth2;
    public int maxPoint;
    public Timer countTimer;
    public ImageView highlightIcon;
    public FrameLayout statusFrame;
    public ImageView leftSeatIcon;
    public ConstraintLayout bidLayout2;
    public ImageView statusIcon;
    public MagicTextView leftBidText;
    public MagicTextView leftMadeText;
    public d_2 imageOptions;
    public MagicTextView bottomStatusText;
    public int currentTurn;
    public FrameLayout tableLayout;
    public ImageView bottomSeatIcon;
    public FrameLayout cardLayout;
    public MagicTextView waitingText;
    public Timer waitTimer;
    public boolean animationsEnabled = true;
    public boolean isBidding = false;
    public boolean autoPlay = false;
    public HashMap<String, String> cardInfo = new HashMap<>();
    public ArrayList<String> cardList = new ArrayList<>();
    public boolean dataReady = false;
    /**
     * One view per card of a 13-card hand.
     */
    public ImageView[] cardImages = new ImageView[13];
    public double elapsedTime = 0.0;
    public ArrayList<String> handCards = new ArrayList<>();
    public boolean isDealing = false;
    public boolean isTimerRunning = false;
    /**
     * Seat numbers run 1 to 4 and are reassigned by handleTableInfo so that the local player is
     * always at the bottom.
     */
    public int seatBottom = 1;
    public int seatLeft = 2;
    public int seatTop = 3;
    public int seatRight = 4;
    public int bidCount = 0;
    public String gameMode = "N";
    public HashMap<String, String> bottomUserInfo = new HashMap<>();
    public int userSeat = 0;
    /**
     * Keeps 100 until a table message carries "bv".
     */
    public int bidValue = 100;
    public boolean gameStarted = false;
    public ScreenConfig gameConfig = ScreenConfig.getInstance();
    public boolean hasPrivateInvite = false;
    public int dealIndex = 0;
    public int dealCount = 0;
    public int bidId = 0;
    public int bidCount4 = 0;
    public boolean fhukamFlag = false;
    public HashMap<String, String> extraInfo = new HashMap<>();

    /**
     * A pager with a single LastHandFragment page.
     */
    private class GamePagerAdapter extends b.n.a.b_2 {
        public GamePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment b(int i) {
            // The fragment reads the activity from this static field, so it is set before every
            // page is built.
            LastHandFragment.activity = PlayingActivity.this;
            Fragment fragment = new LastHandFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page", i);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int a() {
            return 1;
        }

        // -2: the page is always rebuilt
        @Override
        public int a(Object obj) {
            return -2;
        }
    }

    /**
     * Rejoin, reconnect and rjgame messages are all handed whole to applyGameData. Any other
     * message resets the table and fills it from "data".
     */
    public final void handleTableInfo(String msg) {
        String logLine = "GET TABLE INFO GTI : " + msg;
        try {
            JSONObject jSONObject = new JSONObject(msg).getJSONObject("data");
            // The table id is stored before the rejoin checks, so both the rejoin path and the
            // fresh-table path keep it. A message without "t_id" throws here, and nothing else is
            // applied.
            pendingMessage = jSONObject.getString("t_id");
            if (jSONObject.has("rejoin") && jSONObject.getBoolean("rejoin")) {
                applyGameData(msg);
            } else if (jSONObject.has("reconnect") && jSONObject.getBoolean("reconnect")) {
                applyGameData(msg);
            } else if (jSONObject.has("rjgame") && jSONObject.getBoolean("rjgame")) {
                applyGameData(msg);
            } else {
                // The table is reset before any field is filled, so values from the previous table
                // don't linger.
                resetTable(false);
                if (jSONObject.has("fhukam")) {
                    fhukamFlag = jSONObject.getBoolean("fhukam");
                }
                if (jSONObject.has("mode")) {
                    PreferenceManager.setModeName(jSONObject.getString("mode"));
                    applyGameType(jSONObject.getString("mode"));
                }
                if (jSONObject.has("bv")) {
                    bidValue = jSONObject.optInt("bv");
                    // Values under 100000 are shown with digit grouping and larger ones in compact
                    // form. For example, 99999 is grouped while 100000 switches to
                    // formatCompactSigned.
                    if (bidValue < 100000) {
                        betValueText.setText(PreferenceManager.formatGrouped((long) bidValue));
                    } else {
                        betValueText.setText(PreferenceManager.formatCompactSigned(bidValue, true));
                    }
                }
                if (jSONObject.has("wc")) {
                    // Chips are shown only outside tournament mode. Tournament tables and messages
                    // without "wc" both show "- ".
                    if (!PreferenceManager.isTournamentMode(PreferenceManager.getModeName())) {
                        int optInt = jSONObject.optInt("wc");
                        if (optInt < 100000) {
                            chatIcon.setText(PreferenceManager.formatGrouped((long) optInt));
                        } else {
                            chatIcon.setText(PreferenceManager.formatCompactSigned(optInt, true));
                        }
                    } else {
                        chatIcon.setText("- ");
                    }
                } else {
                    chatIcon.setText("- ");
                }
                if (PreferenceManager.isTournamentMode(PreferenceManager.getModeName())) {
                    switchTableButton.setVisibility(View.GONE);
                    gameStarted = true;
                    betLabel.setText(" ROUND");
                    if (jSONObject.has("group")) {
                        dealCount = jSONObject.getInt("group");
                    } else {
                        // Without "group", the round number is taken as the handler's round index
                        // plus one.
                        dealCount = SocketMessageHandler.getInstance().getRoundIndex() + 1;
                    }
                    MagicTextView textView2 = betValueText;
                    StringBuilder sb = new StringBuilder();
                    // The Object cast lets the conditional mix a String and an Integer, so
                    // append(Object) is chosen. Round 2 shows "2 " and round 3 shows "Final ".
                    sb.append(dealCount == 3 ? "Final" : (Object) Integer.valueOf(dealCount));
                    sb.append(" ");
                    textView2.setText(sb.toString());
                } else {
                    switchTableButton.setVisibility(View.VISIBLE);
                    betLabel.setText(" BET");
                }
                if (jSONObject.has("point")) {
                    minPoint = jSONObject.getJSONObject("point").getInt("min");
                    maxPoint = jSONObject.getJSONObject("point").getInt("max");
                    chatTextThree.setText(PreferenceManager.formatGrouped((long) minPoint) + "/ ");
                    chatTextFour.setText(PreferenceManager.formatGrouped((long) maxPoint) + "  ");
                }
                // The "-PVT." suffix is appended to whatever text the game type label already
                // holds, so applyGameType must run first. Hiding the switch button here also
                // overrides the VISIBLE set for non-tournament tables above, so this block has to
                // stay after that one.
                if (jSONObject.has("type") && jSONObject.getString("type").equals("PR")) {
                    gameTypeText.setText(((Object) gameTypeText.getText()) + "-PVT.");
                    switchTableButton.setVisibility(View.GONE);
                    if (PreferenceManager.isNormalMode(PreferenceManager.getModeName())) {
                        gameTypeText.setTextSize(16);
                    }
                    // The invite screen opens at most once per activity instance, and only while
                    // the VIP flag is set. The flag is cleared first, so it cannot trigger again
                    // on the next table message.
                    if (!hasPrivateInvite && PreferenceManager.isVipActive()) {
                        PreferenceManager.setVipActive(false);
                        hasPrivateInvite = true;
                        startActivity(new Intent(this, InviteFriends.class));
                        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    }
                }
                // Each of s1 to s4 must be present, or getJSONObject throws. The seat whose id
                // matches the local user becomes seatBottom. If none matches, seatBottom keeps its
                // earlier value.
                if (jSONObject.getJSONObject("s1").has("id") && jSONObject.getJSONObject("s1").getString("id").equals(PreferenceManager.getUserId())) {
                    seatBottom = 1;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s1").getString("name")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s1").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s1").getString("id"));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s1").getLong("chips")));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s1").has("v_level")) {
                        showVipLevel(bottomCardSlot, jSONObject.getJSONObject("s1").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s1").has("sp_gift")) {
                        sendMessage(jSONObject.getJSONObject("s1").getString("id"), jSONObject.getJSONObject("s1").getString("sp_gift"));
                    }
                }
                if (jSONObject.getJSONObject("s2").has("id") && jSONObject.getJSONObject("s2").getString("id").equals(PreferenceManager.getUserId())) {
                    seatBottom = 2;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s2").getString("name")));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s2").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s2").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s2").getString("id"));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s2").has("v_level")) {
                        showVipLevel(bottomCardSlot, jSONObject.getJSONObject("s2").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s2").has("sp_gift")) {
                        sendMessage(jSONObject.getJSONObject("s2").getString("id"), jSONObject.getJSONObject("s2").getString("sp_gift"));
                    }
                }
                if (jSONObject.getJSONObject("s3").has("id") && jSONObject.getJSONObject("s3").getString("id").equals(PreferenceManager.getUserId())) {
                    seatBottom = 3;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s3").getString("name")));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s3").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s3").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s3").getString("id"));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s3").has("v_level")) {
                        showVipLevel(bottomCardSlot, jSONObject.getJSONObject("s3").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s3").has("sp_gift")) {
                        sendMessage(jSONObject.getJSONObject("s3").getString("id"), jSONObject.getJSONObject("s3").getString("sp_gift"));
                    }
                }
                if (jSONObject.getJSONObject("s4").has("id") && jSONObject.getJSONObject("s4").getString("id").equals(PreferenceManager.getUserId())) {
                    seatBottom = 4;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s4").getString("name")));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s4").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s4").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s4").getString("id"));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s4").has("v_level")) {
                        showVipLevel(bottomCardSlot, jSONObject.getJSONObject("s4").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s4").has("sp_gift")) {
                        sendMessage(jSONObject.getJSONObject("s4").getString("id"), jSONObject.getJSONObject("s4").getString("sp_gift"));
                    }
                }
                // Rotate the other seats around the local player's seat
                if (seatBottom == 1) {
                    seatLeft = 2;
                    seatTop = 3;
                    seatRight = 4;
                } else if (seatBottom == 2) {
                    seatRight = 1;
                    seatLeft = 3;
                    seatTop = 4;
                } else if (seatBottom == 3) {
                    seatTop = 1;
                    seatRight = 2;
                    seatLeft = 4;
                } else if (seatBottom == 4) {
                    seatLeft = 1;
                    seatTop = 2;
                    seatRight = 3;
                }
                // Only seats whose "lock" is 1 get bound to a screen position. Unlocked seats
                // leave that position as resetTable left it. With local seat s3, s4 goes left, s1
                // top and s2 right, which is the seat order continued around the table. A missing
                // "lock" key throws and ends the whole update.
                if (seatBottom == 1) {
                    if (jSONObject.getJSONObject("s2").getInt("lock") == 1) {
                        bindPlayerSeat(seatLeft, jSONObject, "s2");
                    }
                    if (jSONObject.getJSONObject("s3").getInt("lock") == 1) {
                        bindPlayerSeat(seatTop, jSONObject, "s3");
                    }
                    if (jSONObject.getJSONObject("s4").getInt("lock") == 1) {
                        bindPlayerSeat(seatRight, jSONObject, "s4");
                    }
                } else if (seatBottom == 2) {
                    if (jSONObject.getJSONObject("s3").getInt("lock") == 1) {
                        bindPlayerSeat(seatLeft, jSONObject, "s3");
                    }
                    if (jSONObject.getJSONObject("s4").getInt("lock") == 1) {
                        bindPlayerSeat(seatTop, jSONObject, "s4");
                    }
                    if (jSONObject.getJSONObject("s1").getInt("lock") == 1) {
                        bindPlayerSeat(seatRight, jSONObject, "s1");
                    }
                } else if (seatBottom == 3) {
                    if (jSONObject.getJSONObject("s4").getInt("lock") == 1) {
                        bindPlayerSeat(seatLeft, jSONObject, "s4");
                    }
                    if (jSONObject.getJSONObject("s1").getInt("lock") == 1) {
                        bindPlayerSeat(seatTop, jSONObject, "s1");
                    }
                    if (jSONObject.getJSONObject("s2").getInt("lock") == 1) {
                        bindPlayerSeat(seatRight, jSONObject, "s2");
                    }
                } else if (seatBottom == 4) {
                    if (jSONObject.getJSONObject("s1").getInt("lock") == 1) {
                        bindPlayerSeat(seatLeft, jSONObject, "s1");
                    }
                    if (jSONObject.getJSONObject("s2").getInt("lock") == 1) {
                        bindPlayerSeat(seatTop, jSONObject, "s2");
                    }
                    if (jSONObject.getJSONObject("s3").getInt("lock") == 1) {
                        bindPlayerSeat(seatRight, jSONObject, "s3");
                    }
                }
                if (!gameConfig.userName.isEmpty()) {
                    showTitle(gameConfig.userName);
                }
                if (!gameConfig.password.isEmpty()) {
                    showTitle(gameConfig.password);
                }
                if (!gameConfig.session.isEmpty()) {
                    showTitle(gameConfig.session);
                }
                if (jSONObject.has("DLR")) {
                    setRound(jSONObject.getInt("DLR"));
                }
                ScreenConfig screenConfig = gameConfig;
                countPlayers();
                // The waiting text is only ever shown here, never hidden, so a full table relies
                // on other code to hide it.
                if (countPlayers() != 4) {
                    waitingText.setText(R.string.waiting_for_other_players);
                    waitingText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e2) {
            // Any missing key or type mismatch lands here. Labels and fields already set before
            // the failure stay as they are, so the table can be partly updated.
            e2.printStackTrace();
        }
    }

    /**
     * Returns false when the service is missing or no tasks are listed. On recent Android versions
     * getRunningTasks only reports the caller's own tasks.
     */
    public final boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager != null ? activityManager.getRunningTasks(Integer.MAX_VALUE) : null;
        if (runningTasks == null || runningTasks.isEmpty()) {
            return false;
        }
        for (int i = 0; i < runningTasks.size(); i++) {
            if (runningTasks.get(i).topActivity.getPackageName().equalsIgnoreCase("com.welritia.spades")) {
                return true;
            }
        }
        return false;
    }

    public final boolean isKeyguardLocked() {
        // Returns true while the lock screen restricts input.
        return ((KeyguardManager) getSystemService("keyguard")).inKeyguardRestrictedInputMode();
    }

    /**
     * Assigns the timer and returns it so callers can use the assignment in an expression. The
     * other static setters below follow the same pattern.
     */
    public static CountDownTimer setCountDownTimer(PlayingActivity activity, CountDownTimer timer) {
        activity.countDownTimer = timer;
        return timer;
    }

    public static Timer setWaitTimer(PlayingActivity activity, Timer timer) {
        activity.waitTimer = timer;
        return timer;
    }

    public static void updateSeatState(PlayingActivity activity, int first, int second) {
        activity.updateSeatState(first, second);
    }

    /**
     * When clear is false and the hand is empty, or the mode isn't mirror mode, all 13 card views
     * are stacked at the centre and hidden. Otherwise they are shown face up, or face down when
     * flip holds. Flip is forced off outside tournament and normal modes, and mirror mode always
     * shows faces.
     */
    public final void renderHand(boolean clear, boolean flip) {
        if (!PreferenceManager.isTournamentMode(PreferenceManager.currentMode) && !PreferenceManager.isNormalMode(PreferenceManager.currentMode)) {
            flip = false;
        }
        if (!clear && (!PreferenceManager.isMirrorMode(PreferenceManager.currentMode) || handCards.size() <= 0)) {
            for (ImageView imageView : cardImages) {
                ((FrameLayout.LayoutParams) imageView.getLayoutParams()).leftMargin = (int) ((gameConfig.referenceHeight / 2) - (cardWidth2 / 2.0f));
                ((FrameLayout.LayoutParams) imageView.getLayoutParams()).topMargin = bidTotal;
                imageView.setLayoutParams((FrameLayout.LayoutParams) imageView.getLayoutParams());
                imageView.setRotation(0.0f);
                imageView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (!flip || PreferenceManager.isMirrorMode(PreferenceManager.currentMode)) {
            isTimerRunning = true;
            try {
                // If sorting fails, the hand keeps its current order and is still drawn.
                handCards = sortCards(handCards);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < handCards.size(); i++) {
                if (i > cardImages.length) {
                    break;
                }
                try {
                    // A card whose drawable lookup fails leaves that slot's previous image, and
                    // the rest are still set.
                    cardImages[i].setImageResource(getCardDrawableId(handCards.get(i)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            isTimerRunning = false;
            for (ImageView imageView2 : cardImages) {
                imageView2.setImageResource(R.drawable.back_card);
            }
        }
        for (ImageView imageView3 : cardImages) {
            imageView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any earlier wait timer is cancelled first so only one ticks at a time. str must be a format
     * string with one integer placeholder, which is filled with bidCount.
     */
    public final void startCountdown(String str) {
        Timer timer = waitTimer;
        if (timer != null) {
            timer.cancel();
            waitTimer = null;
        }
        waitingText.bringToFront();
        tableLayout.invalidate();
        waitingText.setVisibility(View.VISIBLE);
        waitingText.setText(String.format(Locale.getDefault(), str, Integer.valueOf(bidCount)));

        waitTimer = new Timer();
        // The first tick fires at once and then every 1000 ms on the Timer's own thread, not the
        // UI thread.
        waitTimer.scheduleAtFixedRate(new PlayingTimerTask(this, str), 0L, 1000L);
    }

    /**
     * Returns true for an empty hand.
     */
    public final boolean allCardsContainK() {
        for (int i = 0; i < handCards.size(); i++) {
            if (!handCards.get(i).contains("K")) {
                return false;
            }
        }
        return true;
    }

    public static double setElapsedTime(PlayingActivity activity, double time) {
        activity.elapsedTime = time;
        return time;
    }

    public static Timer setCountTimer(PlayingActivity activity, Timer timer) {
        activity.countTimer = timer;
        return timer;
    }

    public static void handlePlayerUpdate(PlayingActivity activity, String first, String second) {
        activity.handlePlayerUpdate(first, second);
    }

    public static void renderHand(PlayingActivity activity, boolean clear, boolean flip) {
        activity.renderHand(clear, flip);
    }

    public final void playCardAnimation(String str) {
        if (playedCardBottom.getAnimation() != null) {
            playedCardBottom.getAnimation().cancel();
            playedCardBottom.getAnimation().reset();
            playedCardBottom.clearAnimation();
        }
        playedCardBottom.bringToFront();
        playedCardBottom.setVisibility(View.GONE);
        cardTop.setBackgroundResource(getCardDrawableId(str));
        playedCardBottom.setImageResource(getCardDrawableId(str));
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // Pivot type 1 is RELATIVE_TO_SELF, so the card turns half a turn about its own centre,
        // starting 50 ms after the slide.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setStartOffset(50L);
        rotateAnimation.setDuration(400L);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(rotateAnimation);
        // The played card moves by the difference between its start point and offset. With
        // cardStartX 540 and cardOffsetX 300, it slides 240 px right.
        float f = cardStartX - cardOffsetX;
        float f2 = cardStartY - cardOffsetY;
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, f, 0.0f, f2);
        translateAnimation.setDuration(450L);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        // With fill-after off, cardTop returns to its layout position once the set ends.
        animationSet.setFillAfter(false);
        tableLayout.invalidate();
        cardLayout.invalidate();
        cardTop.setVisibility(View.VISIBLE);
        if (animationsEnabled) {
            cardTop.startAnimation(animationSet);
        } else {
            cardTop.setVisibility(View.GONE);
            playedCardBottom.setVisibility(View.VISIBLE);
            onCardPlaced();
        }
        // This runs right away, before the animation finishes, in both branches.
        updateAfterPlay();
        animationSet.setAnimationListener(new PlayingActivityAnimationListener(this));
    }

    public static void parseCards(PlayingActivity activity, JSONObject object) {
        activity.parseCards(object);
    }

    public static void setSeatHighlight(PlayingActivity activity, int seat, boolean enabled) {
        activity.setSeatHighlight(seat, enabled);
    }

    public static void handlePlayerMessage(PlayingActivity activity, String first, String second, String third) {
        activity.handlePlayerMessage(first, second, third);
    }

    /**
     * Clears per-hand table state. hideSeats also hides the four seat icons, and resetStarted also
     * clears gameStarted. Any running wait timer is cancelled last.
     */
    public final void clearTable(boolean hideSeats, boolean resetStarted) {
        // Notify an open chat screen
        Handler handler = ChatScreen.handler;
        if (handler != null) {
            // Message 2009 is sent only when the chat screen has a live handler.
            handler.sendEmptyMessage(2009);
        }
        SocketMessageHandler.getInstance().pendingEvent = "";
        int sdkInt = Build.VERSION.SDK_INT;
        playedCardLeft.setBackground(null);
        playedCardTop.setBackground(null);
        playedCardBottom.setBackground(null);
        playedCardRight.setBackground(null);
        extraInfo.clear();
        cardList.clear();
        // The overlay is hidden only if it is currently visible.
        if (bidLayout2.getVisibility() == View.VISIBLE) {
            hideOverlay();
        }
        cardInfo.clear();
        isDealing = false;
        bidId = 0;
        dealIndex = 0;
        resultText.setVisibility(View.GONE);
        if (hideSeats) {
            bottomSeatIcon.setVisibility(View.INVISIBLE);
            leftSeatIcon.setVisibility(View.INVISIBLE);
            topSeatIcon.setVisibility(View.INVISIBLE);
            rightSeatIcon.setVisibility(View.INVISIBLE);
        }
        bottomBidText.setText("");
        leftBidText.setText("");
        topBidText.setText("");
        rightBidText.setText("");
        bottomMadeText.setText("");
        leftMadeText.setText("");
        topMadeText.setText("");
        rightMadeText.setText("");
        bidCount4 = 0;
        if (resetStarted) {
            gameStarted = false;
        }
        isTimerRunning = false;
        userSeat = 0;
        highlightIcon.setVisibility(View.INVISIBLE);
        highlightIcon.setBackgroundResource(0);
        fhukamFlag = false;
        clearPlayerState();
        statusFrame.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
        bottomStatusText.setVisibility(View.GONE);
        leftStatusText.setVisibility(View.GONE);
        topStatusText.setVisibility(View.GONE);
        rightStatusText.setVisibility(View.GONE);
        // This restores the same default mode the field starts with.
        gameMode = "N";
        Timer timer = waitTimer;
        if (timer != null) {
            timer.cancel();
            waitTimer = null;
        }
    }
}
