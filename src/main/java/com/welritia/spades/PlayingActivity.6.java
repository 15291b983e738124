package com.welritia.spades;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.callbacks.ImmersiveActivity;
import app.game.fragment.LastHandFragment;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.BaseTimer;
import app.game.timer.CountdownTimer;
import c.i.a.b.d_2;
import c.i.a.b.f_2;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Game table screen. applyGameData rebuilds the table from one server state message, using seat
 * numbers 1 to 4 and screen positions bottom, left, top and right.
 */
public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CountdownTimer.CountdownCallback {

    /**
     * Static, so it is shared across instances and can be null. Every send checks for null first.
     */
    public static Handler gameHandler;
    /**
     * Static, so it outlives a single activity. If a state message has no "t_id", the previous
     * table's id is sent again.
     */
    public static String currentTableId = "";
    public static HashMap<String, ArrayList<HashMap<String, String>>> tableShuffleData = new HashMap<>();
    public static boolean debugMode = false;

    public ImageView avatarOne;
    public ImageView avatarRight;
    public ProgressBar bottomTimer;
    public ImageView avatarLeft;
    public MagicTextView bottomBidMadeText;
    public ImageView avatarBottom;
    public MagicTextView bidText;
    public MagicTextView bottomNameText;
    public ImageView cardBottom;
    public ImageView bottomAnimView;
    public ImageView cardOne;
    public ImageView cardTwo;
    public ImageView bottomAvatar;
    public ImageView cardThree;
    public ImageView bottomAnimCardImage;
    public ImageView bottomCardSlot;
    public ProgressBar rightTimer;
    public MagicTextView gameTypeText;
    public MagicTextView betLabel;
    public MagicTextView betValueText;
    public MagicTextView chatIcon;
    public SoundManager soundPlayer;
    public MagicTextView chatTextThree;
    public MagicTextView chatTextFour;
    public ImageView rightAnimView;
    public BaseTimer connectionManager;
    public ProgressBar leftTimer;
    public int bidCount;
    public MagicButton switchTableButton;
    public int minBetAmount;
    public int maxBetAmount;
    public ImageView bottomNameIcon;
    public ProgressBar topTimer;
    public d_2 imageOptions;
    public int betAmount;
    public int screenWidth;
    public ImageView emblemTwo;
    public int screenHeight;
    public FrameLayout boardLayout2;
    public MagicTextView waitingText;
    public Timer waitTimer;
    public boolean isAnimationEnabled = true;
    public boolean autoPlay = false;
    public int turnCounter = 1;
    public ArrayList<String> deckCards = new ArrayList<>();
    public boolean isDataReady = false;
    public ImageView[] cardImages = new ImageView[13];
    /**
     * Despite the name, this holds milliseconds. The default 20000 and the server "time" value are
     * both in ms.
     */
    public float turnTimeoutSeconds = 20000.0F;
    public ArrayList<String> userCardsList = new ArrayList<>();
    public boolean isDealing = false;
    public boolean isTimerRunning = false;
    public boolean isShown = false;
    /**
     * These defaults are the layout for a user in seat 1. applyGameData rewrites them whenever the
     * user's seat is found.
     */
    public int userSeatNum = 1;
    public int leftSeatNum = 2;
    public int topSeat = 3;
    public int rightSeat = 4;
    public String gameType = "N";
    public boolean isAnimating = false;
    public HashMap<String, String> bottomUserInfo = new HashMap<>();
    /**
     * A semi-transparent grey overlay for cards that cannot be played. clearColor is fully
     * transparent and removes the dimming.
     */
    public int dimColor = Color.argb(150, 77, 77, 77);
    public int clearColor = Color.argb(0, 0, 0, 0);
    public int betValue = 100;
    public boolean isGameStarted = false;
    public int dealerSeat = 0;
    public ScreenConfig gameConfig = ScreenConfig.getInstance();
    public int dealIncrement = 0;
    public int betMax = 0;
    public boolean fhukamMode = false;
    public boolean cardsLoaded = false;
    public boolean isGamePlaying = false;
    public boolean bidReceived = false;
    /**
     * Seat number to bid state: 1 means "bs" was true, 0 means false. A seat that is empty or has
     * no "bs" key has no entry.
     */
    public HashMap<Integer, Integer> playerBidStates = new HashMap<>();
    public HashMap<String, String> tableData = new HashMap<>();

    // ─────────────────────────────────────────────────────────────────────────
    // Fragment adapter for LastHandFragment
    // ─────────────────────────────────────────────────────────────────────────
    private class LastHandFragmentAdapter extends b.n.a.b_2 {

        public LastHandFragmentAdapter(FragmentManager fm) { super(fm); }

        @Override
        public Fragment b(int position) {
            // The static activity is set before the fragment is created, so the fragment can reach
            // this screen. Only the latest activity is kept.
            LastHandFragment.activity = PlayingActivity.this;
            Fragment fragment = new LastHandFragment();
            Bundle args = new Bundle();
            // The position is handed to the fragment under "page".
            args.putInt("page", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override public int a() { return 1; }

        @Override public int a(Object object) { return -2; }
    }

    /**
     * Applies a full game-state message and redraws every seat. Keys s1 to s4 are required. So is
     * "lock" on each seat other than the user's. If either is missing, or any other JSON access
     * fails, the exception is caught at the end. Everything applied before that point stays on
     * screen.
     */
    public final void applyGameData(String message) {
        isGameStarted = true;
        connectionManager.resume();
        // Bid states are rebuilt from scratch for every message. Seats missing from this message
        // keep no state from earlier ones.
        this.playerBidStates = new HashMap<Integer, Integer>();
        try {
            waitingText.setVisibility(View.GONE);
            JSONObject gsObj = new JSONObject(message).getJSONObject("data");
            // A reconnect clears the table before the new state is drawn over it.
            if (gsObj.has("reconnect") && gsObj.getBoolean("reconnect")) {
                isGamePlaying = true;
                resetTable(true);
            }
            if (gsObj.has("mode")) {
                PreferenceManager.setModeName(gsObj.getString("mode"));
                applyGameType(gsObj.getString("mode"));
            }
            if (gsObj.has("bv")) {
                betValue = gsObj.getInt("bv");
                // Values below 100000 are shown in full with grouping. Larger values use the
                // compact form.
                if (betValue < 100000) {
                    betValueText.setText(PreferenceManager.formatGrouped((long) betValue));
                } else {
                    betValueText.setText(PreferenceManager.formatCompactSigned(betValue, true));
                }
            }
            int chipCount;
            if (gsObj.has("wc")) {
                // In tournament mode the chip count is never shown, even if "wc" is present.
                if (!PreferenceManager.isTournamentMode(PreferenceManager.getModeName())) {
                    chipCount = gsObj.optInt("wc");
                    if (chipCount < 100000) {
                        chatIcon.setText(PreferenceManager.formatGrouped((long) chipCount));
                    } else {
                        chatIcon.setText(PreferenceManager.formatCompactSigned(chipCount, true));
                    }
                } else {
                    chatIcon.setText("- ");
                }
            } else {
                chatIcon.setText("- ");
            }
            boolean boolean_bid = false;
            if (PreferenceManager.isTournamentMode(PreferenceManager.getModeName())) {
                switchTableButton.setVisibility(View.GONE);
                betLabel.setText(" ROUND");
                if (gsObj.has("group")) {
                    dealIncrement = gsObj.getInt("group");
                } else {
                    // This fallback is used when the server sends no "group". It is the seat index
                    // plus one.
                    dealIncrement = SocketMessageHandler.getInstance().getSeatIndex() + 1;
                }
                // Group 3 is shown as "Final". Other groups are shown as the number.
                betValueText.setText(
                        (dealIncrement == 3 ? "Final" : dealIncrement) + " ");
            } else {
                switchTableButton.setVisibility(View.VISIBLE);
            }
            if (gsObj.has("t_id")) {
                currentTableId = gsObj.getString("t_id");
            }
            // Sent on every state message, including reconnects.
            ServerMessenger.requestChangeTable(currentTableId);
            if (gsObj.has("bid")) {
                boolean_bid = true;
                // A server-supplied "bid" fixes betMax. The per-seat increments below are then
                // skipped.
                betMax = gsObj.getInt("bid");
                // The sort order request is sent only when the server's "bid" is exactly 4. A
                // count built from the seats below never triggers it.
                if (betMax == 4) {
                    ServerMessenger.sendSortOrder(currentTableId);
                }
            }
            if (gsObj.has("fhukam")) {
                fhukamMode = gsObj.getBoolean("fhukam");
            }
            if (gsObj.has("point")) {
                minBetAmount = gsObj.getJSONObject("point").getInt("min");
                maxBetAmount = gsObj.getJSONObject("point").getInt("max");
                chatTextThree.setText(PreferenceManager.formatGrouped((long) minBetAmount) + "/ ");
                chatTextFour.setText(PreferenceManager.formatGrouped((long) maxBetAmount) + "  ");
            }
            if (gsObj.has("type")) {
                if (gsObj.getString("type").equals("PR")) {
                    gameTypeText.setText(((Object) gameTypeText.getText()) + "-PVT." );
                    switchTableButton.setVisibility(View.GONE);
                    if (PreferenceManager.isNormalMode(PreferenceManager.getModeName())) {
                        gameTypeText.setTextSize(16);
                    }
                }
            }
            if (gsObj.getJSONObject("s1").has("id")) {
                if (gsObj.getJSONObject("s1").has("bs")) {
                    if (gsObj.getJSONObject("s1").getBoolean("bs")) {
                        if (!boolean_bid) {
                            // betMax is not reset before this point. Without "bid", each seat with
                            // bs=true adds one to the value betMax already held.
                            betMax++;
                        }
                        this.playerBidStates.put(Integer.valueOf(1), Integer.valueOf(1));
                    } else {
                        this.playerBidStates.put(Integer.valueOf(1), Integer.valueOf(0));
                    }
                }
                // Only the seat whose id matches the logged-in user fills the bottom position. If
                // no seat matches, userSeatNum keeps its previous value.
                if (gsObj.getJSONObject("s1").getString("id").equals(PreferenceManager.getUserId())) {
                    userSeatNum = 1;
                    if (gsObj.getJSONObject("s1").has("bs")) {
                        // bidReceived changes only when "bs" is present. Otherwise the previous
                        // message's value remains.
                        bidReceived = gsObj.getJSONObject("s1").getBoolean("bs");
                    }
                    if (gsObj.getJSONObject("s1").has("v_level")) {
                        showVipLevel(bottomCardSlot, gsObj.getJSONObject("s1").getInt("v_level"));
                    }
                    if (bidReceived) {
                        if (gsObj.getJSONObject("s1").has("cbid")) {
                            // "nil" in the made-count is shown as 0. In the bid text below it
                            // becomes "00".
                            bottomBidMadeText.setText(
                                    gsObj.getJSONObject("s1").getString("cbid").replace("nil", "0"));
                        } else {
                            bottomBidMadeText.setText("0");
                        }
                        bidText.setText(
                                gsObj.getJSONObject("s1").getString("bid").replace("nil", "00"));
                    }
                    bottomNameText.setText(
                            " " + PreferenceManager.getFirstWord(
                                    gsObj.getJSONObject("s1").getString("name")));
                    bottomUserInfo.put("bottom_user_chips",
                            String.valueOf(gsObj.getJSONObject("s1").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name",
                            gsObj.getJSONObject("s1").getString("name"));
                    bottomUserInfo.put("bottom_user_id",
                            gsObj.getJSONObject("s1").getString("id"));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s1").has("sp_gift")) {
                        sendMessage(gsObj.getJSONObject("s1").getString("id"),
                                gsObj.getJSONObject("s1").getString("sp_gift"));
                    }
                }
            }
            if (gsObj.getJSONObject("s2").has("id")) {
                if (gsObj.getJSONObject("s2").has("bs")) {
                    if (gsObj.getJSONObject("s2").getBoolean("bs")) {
                        this.playerBidStates.put(Integer.valueOf(2), Integer.valueOf(1));
                        if (!boolean_bid) {
                            betMax++;
                        }
                    } else {
                        this.playerBidStates.put(Integer.valueOf(2), Integer.valueOf(0));
                    }
                }
                if (gsObj.getJSONObject("s2").getString("id").equals(PreferenceManager.getUserId())) {
                    userSeatNum = 2;
                    if (gsObj.getJSONObject("s2").has("bs")) {
                        bidReceived = gsObj.getJSONObject("s2").getBoolean("bs");
                    }
                    if (gsObj.getJSONObject("s2").has("v_level")) {
                        showVipLevel(bottomCardSlot, gsObj.getJSONObject("s2").getInt("v_level"));
                    } else {
                        // This placeholder is overwritten when bidReceived is true. In the other
                        // seat blocks the text is left as it was.
                        bottomBidMadeText.setText("0");
                    }
                    if (bidReceived) {
                        if (gsObj.getJSONObject("s2").has("cbid")) {
                            bottomBidMadeText.setText(
                                    gsObj.getJSONObject("s2").getString("cbid").replace("nil", "0"));
                        } else {
                            bottomBidMadeText.setText("0");
                        }
                        bidText.setText(
                                gsObj.getJSONObject("s2").getString("bid").replace("nil", "00"));
                    }
                    bottomNameText.setText(
                            " " + PreferenceManager.getFirstWord(
                                    gsObj.getJSONObject("s2").getString("name")));
                    bottomUserInfo.put("bottom_user_chips",
                            String.valueOf(gsObj.getJSONObject("s2").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name",
                            gsObj.getJSONObject("s2").getString("name"));
                    bottomUserInfo.put("bottom_user_id",
                            gsObj.getJSONObject("s2").getString("id"));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s2").has("sp_gift")) {
                        sendMessage(gsObj.getJSONObject("s2").getString("id"),
                                gsObj.getJSONObject("s2").getString("sp_gift"));
                    }
                }
            }
            if (gsObj.getJSONObject("s3").has("id")) {
                if (gsObj.getJSONObject("s3").has("bs")) {
                    if (gsObj.getJSONObject("s3").getBoolean("bs")) {
                        this.playerBidStates.put(Integer.valueOf(3), Integer.valueOf(1));
                        if (!boolean_bid) {
                            betMax++;
                        }
                    } else {
                        this.playerBidStates.put(Integer.valueOf(3), Integer.valueOf(0));
                    }
                }
                if (gsObj.getJSONObject("s3").getString("id").equals(PreferenceManager.getUserId())) {
                    userSeatNum = 3;
                    if (gsObj.getJSONObject("s3").has("bs")) {
                        bidReceived = gsObj.getJSONObject("s3").getBoolean("bs");
                    }
                    if (bidReceived) {
                        if (gsObj.getJSONObject("s3").has("cbid")) {
                            bottomBidMadeText.setText(
                                    gsObj.getJSONObject("s3").getString("cbid").replace("nil", "0"));
                        } else {
                            bottomBidMadeText.setText("0");
                        }
                        bidText.setText(
                                gsObj.getJSONObject("s3").getString("bid").replace("nil", "00"));
                    }
                    if (gsObj.getJSONObject("s3").has("v_level")) {
                        showVipLevel(bottomCardSlot, gsObj.getJSONObject("s3").getInt("v_level"));
                    }
                    bottomNameText.setText(
                            " " + PreferenceManager.getFirstWord(
                                    gsObj.getJSONObject("s3").getString("name")));
                    bottomUserInfo.put("bottom_user_chips",
                            String.valueOf(gsObj.getJSONObject("s3").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name",
                            gsObj.getJSONObject("s3").getString("name"));
                    bottomUserInfo.put("bottom_user_id",
                            gsObj.getJSONObject("s3").getString("id"));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s3").has("sp_gift")) {
                        sendMessage(gsObj.getJSONObject("s3").getString("id"),
                                gsObj.getJSONObject("s3").getString("sp_gift"));
                    }
                }
            }
            if (gsObj.getJSONObject("s4").has("id")) {
                if (gsObj.getJSONObject("s4").has("bs")) {
                    if (gsObj.getJSONObject("s4").getBoolean("bs")) {
                        this.playerBidStates.put(Integer.valueOf(4), Integer.valueOf(1));
                        if (!boolean_bid) {
                            betMax++;
                        }
                    } else {
                        this.playerBidStates.put(Integer.valueOf(4), Integer.valueOf(0));
                    }
                }
                if (gsObj.getJSONObject("s4").getString("id").equals(PreferenceManager.getUserId())) {
                    userSeatNum = 4;
                    if (gsObj.getJSONObject("s4").has("bs")) {
                        bidReceived = gsObj.getJSONObject("s4").getBoolean("bs");
                    }
                    if (gsObj.getJSONObject("s4").has("v_level")) {
                        showVipLevel(bottomCardSlot, gsObj.getJSONObject("s4").getInt("v_level"));
                    }
                    if (bidReceived) {
                        if (gsObj.getJSONObject("s4").has("cbid")) {
                            bottomBidMadeText.setText(
                                    gsObj.getJSONObject("s4").getString("cbid").replace("nil", "0"));
                        } else {
                            bottomBidMadeText.setText("0");
                        }
                        bidText.setText(
                                gsObj.getJSONObject("s4").getString("bid").replace("nil", "00"));
                    }
                    bottomNameText.setText(
                            " " + PreferenceManager.getFirstWord(
                                    gsObj.getJSONObject("s4").getString("name")));
                    bottomUserInfo.put("bottom_user_chips",
                            String.valueOf(gsObj.getJSONObject("s4").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name",
                            gsObj.getJSONObject("s4").getString("name"));
                    bottomUserInfo.put("bottom_user_id",
                            gsObj.getJSONObject("s4").getString("id"));
                    f_2.e().a(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    bindAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s4").has("sp_gift")) {
                        sendMessage(gsObj.getJSONObject("s4").getString("id"),
                                gsObj.getJSONObject("s4").getString("sp_gift"));
                    }
                }
            }
            // Other seats are numbered relative to the user's own seat
            if (userSeatNum == 1) {
                // Positions go clockwise from the user: left is user+1, top is user+2, right is
                // user+3, wrapping past 4. Example: user in seat 3 gives left 4, top 1, right 2.
                leftSeatNum = 2;
                topSeat = 3;
                rightSeat = 4;
            } else if (userSeatNum == 2) {
                rightSeat = 1;
                leftSeatNum = 3;
                topSeat = 4;
            } else if (userSeatNum == 3) {
                topSeat = 1;
                rightSeat = 2;
                leftSeatNum = 4;
            } else if (userSeatNum == 4) {
                leftSeatNum = 1;
                topSeat = 2;
                rightSeat = 3;
            }
            // For each opponent seat flagged lock == 1, its data is applied to the matching screen
            // position.
            if (userSeatNum == 1) {
                if (gsObj.getJSONObject("s2").getInt("lock") == 1) {
                    AnimationFinished(leftSeatNum, gsObj, "s2");
                }
                if (gsObj.getJSONObject("s3").getInt("lock") == 1) {
                    AnimationFinished(topSeat, gsObj, "s3");
                }
                if (gsObj.getJSONObject("s4").getInt("lock") == 1) {
                    AnimationFinished(rightSeat, gsObj, "s4");
                }
            } else if (userSeatNum == 2) {
                if (gsObj.getJSONObject("s3").getInt("lock") == 1) {
                    AnimationFinished(leftSeatNum, gsObj, "s3");
                }
                if (gsObj.getJSONObject("s4").getInt("lock") == 1) {
                    AnimationFinished(topSeat, gsObj, "s4");
                }
                if (gsObj.getJSONObject("s1").getInt("lock") == 1) {
                    AnimationFinished(rightSeat, gsObj, "s1");
                }
            } else if (userSeatNum == 3) {
                if (gsObj.getJSONObject("s4").getInt("lock") == 1) {
                    AnimationFinished(leftSeatNum, gsObj, "s4");
                }
                if (gsObj.getJSONObject("s1").getInt("lock") == 1) {
                    AnimationFinished(topSeat, gsObj, "s1");
                }
                if (gsObj.getJSONObject("s2").getInt("lock") == 1) {
                    AnimationFinished(rightSeat, gsObj, "s2");
                }
            } else if (userSeatNum == 4) {
                if (gsObj.getJSONObject("s1").getInt("lock") == 1) {
                    AnimationFinished(leftSeatNum, gsObj, "s1");
                }
                if (gsObj.getJSONObject("s2").getInt("lock") == 1) {
                    AnimationFinished(topSeat, gsObj, "s2");
                }
                if (gsObj.getJSONObject("s3").getInt("lock") == 1) {
                    AnimationFinished(rightSeat, gsObj, "s3");
                }
            }
            // Assumes all 13 card views exist. A null entry throws and ends processing.
            for (int i = 0; i < cardImages.length; i++) {
                cardImages[i].setColorFilter(clearColor);
            }
            isTimerRunning = false;
            if (gsObj.has("user_card")) {
                JSONArray cardArray = gsObj.getJSONArray("user_card");
                userCardsList.clear();
                for (int i2 = 0; i2 < cardArray.length(); i2++) {
                    cardsLoaded = true;
                    userCardsList.add(cardArray.getString(i2));
                }
            }
            // If both keys are present, "card" replaces "user_card". cardsLoaded becomes true only
            // when an array has at least one element.
            if (gsObj.has("card")) {
                JSONArray cardArray = gsObj.getJSONArray("card");
                userCardsList.clear();
                for (int i3 = 0; i3 < cardArray.length(); i3++) {
                    cardsLoaded = true;
                    userCardsList.add(cardArray.getString(i3));
                }
            }
            isDataReady = true;
            isAnimating = false;
            if (cardBottom.getAnimation() != null) {
                // Running card animations are stopped before the views are hidden. This keeps
                // stale animations from showing the old trick again.
                cardBottom.clearAnimation();
            }
            if (cardTwo.getAnimation() != null) {
                cardTwo.clearAnimation();
            }
            if (cardOne.getAnimation() != null) {
                cardOne.clearAnimation();
            }
            if (cardThree.getAnimation() != null) {
                cardThree.clearAnimation();
            }
            if (bottomAnimCardImage.getAnimation() != null) {
                bottomAnimCardImage.clearAnimation();
            }
            cardTwo.setVisibility(View.GONE);
            cardOne.setVisibility(View.GONE);
            cardThree.setVisibility(View.GONE);
            bottomAnimCardImage.setVisibility(View.GONE);
            cardBottom.setVisibility(View.GONE);
            waitingText.setVisibility(View.GONE);

            if (gsObj.has("cs")) {
                gameType = gsObj.getString("cs");
            }
            resetSeatAnimations();
            int turn = -1;
            if (gsObj.has("turn")) {
                turn = gsObj.getInt("turn");
            }
            // For game type "N" the current turn seat is taken as the dealer. The "cc" scan below
            // can override it.
            if (gameType.equals("N")) {
                resetAnimations();
                dealerSeat = turn;
            }
            isDealing = false;
            isShown = false;
            int gameTimer = 20;
            // "time" is in ms. gameTimer is in whole seconds and must not come out as 0 when timer
            // > 0. A "time" below 1000 makes the percentage division throw.
            if (gsObj.has("time")) {
                int turnTime = gsObj.getInt("time");
                turnTimeoutSeconds = turnTime;
                gameTimer = turnTime / 1000;
            }
            int timer = 0;
            if (gsObj.has("turnTimer")) {
                // Example: time 20000 and turnTimer 15000 give gameTimer 20 and timer 5.
                // onePercFill is then 5 * 100 / 20 = 25.
                timer = gameTimer - (gsObj.getInt("turnTimer") / 1000);
            }
            int onePercFill = 0;
            if (timer > 0) {
                onePercFill = (timer * 100) / gameTimer;
            }
            // Only one seat's timer and pulse are started. resetSeatAnimations clears any earlier
            // ones first.
            if (turn == leftSeatNum) {
                resetSeatAnimations();
                leftTimer.setVisibility(View.VISIBLE);
                startPulse(bottomNameIcon);
                animateTimer(leftTimer, onePercFill);
            } else if (turn == topSeat) {
                resetSeatAnimations();
                topTimer.setVisibility(View.VISIBLE);
                startPulse(emblemTwo);
                animateTimer(topTimer, onePercFill);
            } else if (turn == rightSeat) {
                resetSeatAnimations();
                rightTimer.setVisibility(View.VISIBLE);
                startPulse(rightAnimView);
                animateTimer(rightTimer, onePercFill);
            } else if (turn == userSeatNum) {
                soundPlayer.playUserTurn();
                String actionParam = "";
                if (gsObj.has("bid_id")) {
                    actionParam = gsObj.getString("bid_id");
                }
                // The user's normal play turn starts when the bid state is missing or not 0. A
                // state of exactly 0, meaning not yet bid, goes to the branch below.
                if (this.playerBidStates.get(Integer.valueOf(userSeatNum)) == null || !this.playerBidStates.containsKey(Integer.valueOf(userSeatNum)) || this.playerBidStates.get(Integer.valueOf(userSeatNum)).intValue() != 0) {
                    isShown = true;
                    isDealing = true;
                    resetSeatAnimations();
                    bottomTimer.setVisibility(View.VISIBLE);
                    startPulse(bottomAnimView);
                    animateTimer(bottomTimer, onePercFill);
                    // The user is notified when the app is in the background or the keyguard is
                    // locked, since the turn would otherwise go unseen.
                    if (!isAppInForeground() || isKeyguardLocked()) {
                        showNotification("Take your turn...");
                    }
                    if (PreferenceManager.isVibrateEnabled()) {
                        vibrate(500);
                    }
                } else if (turn == userSeatNum) {
                    // The user has not bid yet: replay the bid-turn event locally
                    Message msg = new Message();
                    msg.what = 2016;
                    // A bid-turn event is built in the same JSON shape as a server message and
                    // sent through gameHandler. "t" carries the turn time in ms.
                    msg.obj = "{\"data\":{\"data\":\"" + actionParam + "\",\"s_no\":\"" + userSeatNum + "\",\"t\":" + ((int) turnTimeoutSeconds) + ",\"b\":5000,\"mode\":\"" + PreferenceManager.getModeName() + "\",\"part\":0},\"en\":\"SBT\"}";
                    // arg1 holds the timer in ms and arg2 holds the fill percentage, so the
                    // replayed timer continues from the same point.
                    msg.arg1 = timer * 1000;
                    msg.arg2 = onePercFill;
                    if (gameHandler != null) {
                        gameHandler.sendMessage(msg);
                    }
                }
            }
            // When all four seats have bid state 1, betMax is forced to 4. This overrides any
            // server "bid".
            if (!(this.playerBidStates.get(Integer.valueOf(userSeatNum)) == null || !this.playerBidStates.containsKey(Integer.valueOf(userSeatNum)) || this.playerBidStates.get(Integer.valueOf(userSeatNum)).intValue() != 1 || this.playerBidStates.get(Integer.valueOf(topSeat)) == null || !this.playerBidStates.containsKey(Integer.valueOf(topSeat)) || this.playerBidStates.get(Integer.valueOf(topSeat)).intValue() != 1 || this.playerBidStates.get(Integer.valueOf(leftSeatNum)) == null || !this.playerBidStates.containsKey(Integer.valueOf(leftSeatNum)) || this.playerBidStates.get(Integer.valueOf(leftSeatNum)).intValue() != 1 || this.playerBidStates.get(Integer.valueOf(rightSeat)) == null || !this.playerBidStates.containsKey(Integer.valueOf(rightSeat)) || this.playerBidStates.get(Integer.valueOf(rightSeat)).intValue() != 1)) {
                betMax = 4;
            }
            if (turn == userSeatNum) {
                for (int i4 = 0; i4 < userCardsList.size(); i4++) {
                    // On the user's turn, a card whose code contains the current game type string
                    // stays clear. Other cards are dimmed only when hasLeadSuitCard() returns
                    // true. A hand longer than 13 cards overruns cardImages.
                    if (userCardsList.get(i4).contains(gameType)) {
                        cardImages[i4].setColorFilter(clearColor);
                    } else if (hasLeadSuitCard()) {
                        cardImages[i4].setColorFilter(dimColor);
                    } else {
                        cardImages[i4].setColorFilter(clearColor);
                    }
                }
                boardLayout2.invalidate();
            } else {
                for (int i5 = 0; i5 < userCardsList.size(); i5++) {
                    cardImages[i5].setColorFilter(clearColor);
                }
            }
            JSONArray seatArray = new JSONArray();
            if (gsObj.has("cc")) {
                seatArray = gsObj.getJSONArray("cc");
            }
            ArrayList<String> seatList = new ArrayList<String>();
            for (int i6 = 0; i6 < seatArray.length(); i6++) {
                seatList.add(seatArray.getString(i6));
            }
            // The dealer is the seat after the last entry of the first run of entries containing
            // "U". Example: U, U, x, y gives index 1, so seat 3. If no entry contains "U",
            // dealerSeat keeps its earlier value.
            for (int i7 = 0; i7 < seatArray.length(); i7++) {
                if (seatList.get(i7).contains("U") && (i7 + 1 >= seatList.size() || !seatList.get(i7 + 1).contains("U"))) {
                    dealerSeat = i7 + 2;
                    break;
                }
            }
            // If the run ends at index 3, the result is 5, which wraps to seat 1.
            if (dealerSeat >= 5) {
                dealerSeat = 1;
            }
            // A non-empty "cc" must have 4 entries. Entry index is seat minus one, rotated so the
            // user's entry goes to the bottom view.
            if (seatArray.length() > 0) {
                if (userSeatNum == 1) {
                    setImageFromKey(avatarBottom, seatArray.getString(0));
                    this.tableData.put("bottom_user_id", seatArray.getString(0));
                    checkUserText("bottom_user_id");
                    setImageFromKey(avatarLeft, seatArray.getString(1));
                    this.tableData.put("left_user_id", seatArray.getString(1));
                    checkUserText("left_user_id");
                    setImageFromKey(avatarOne, seatArray.getString(2));
                    this.tableData.put("top_user_id", seatArray.getString(2));
                    checkUserText("top_user_id");
                    setImageFromKey(avatarRight, seatArray.getString(3));
                    this.tableData.put("right_user_id", seatArray.getString(3));
                    checkUserText("right_user_id");
                } else if (userSeatNum == 2) {
                    setImageFromKey(avatarBottom, seatArray.getString(1));
                    this.tableData.put("bottom_user_id", seatArray.getString(1));
                    checkUserText("bottom_user_id");
                    setImageFromKey(avatarLeft, seatArray.getString(2));
                    this.tableData.put("left_user_id", seatArray.getString(2));
                    checkUserText("left_user_id");
                    setImageFromKey(avatarOne, seatArray.getString(3));
                    this.tableData.put("top_user_id", seatArray.getString(3));
                    checkUserText("top_user_id");
                    setImageFromKey(avatarRight, seatArray.getString(0));
                    this.tableData.put("right_user_id", seatArray.getString(0));
                    checkUserText("right_user_id");
                } else if (userSeatNum == 3) {
                    setImageFromKey(avatarBottom, seatArray.getString(2));
                    this.tableData.put("bottom_user_id", seatArray.getString(2));
                    checkUserText("bottom_user_id");
                    setImageFromKey(avatarLeft, seatArray.getString(3));
                    this.tableData.put("left_user_id", seatArray.getString(3));
                    checkUserText("left_user_id");
                    setImageFromKey(avatarOne, seatArray.getString(0));
                    this.tableData.put("top_user_id", seatArray.getString(0));
                    checkUserText("top_user_id");
                    setImageFromKey(avatarRight, seatArray.getString(1));
                    this.tableData.put("right_user_id", seatArray.getString(1));
                    checkUserText("right_user_id");
                } else if (userSeatNum == 4) {
                    setImageFromKey(avatarBottom, seatArray.getString(3));
                    this.tableData.put("bottom_user_id", seatArray.getString(3));
                    checkUserText("bottom_user_id");
                    setImageFromKey(avatarLeft, seatArray.getString(0));
                    this.tableData.put("left_user_id", seatArray.getString(0));
                    checkUserText("left_user_id");
                    setImageFromKey(avatarOne, seatArray.getString(1));
                    this.tableData.put("top_user_id", seatArray.getString(1));
                    checkUserText("top_user_id");
                    setImageFromKey(avatarRight, seatArray.getString(2));
                    this.tableData.put("right_user_id", seatArray.getString(2));
                    checkUserText("right_user_id");
                }
            }
            refreshSeatViews();
            // Chat is shown only for a non-empty region.
            if (!gameConfig.region.isEmpty()) {
                showChat(gameConfig.region);
            }
            // The hand is drawn in every case. The second flag is true only while the user has not
            // bid.
            if (bidReceived) {
                renderHand(true, false);
            } else {
                renderHand(true, true);
            }
            updateTurnIndicator(-1, false);
            if (gsObj.has("DLR")) {
                setRound(gsObj.getInt("DLR"));
            }
            // Fewer than 4 players: any pending wait timer is cancelled and the waiting text
            // hidden earlier is shown again.
            if (countPlayers() != 4) {
                if (this.waitTimer != null) {
                    this.waitTimer.cancel();
                    this.waitTimer = null;
                }
                this.waitingText.setText("Waiting for other players...");
                this.waitingText.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // All parsing and view errors end here. They are only logged, with no retry or reset.
            ex.printStackTrace();
        }
    }
}
