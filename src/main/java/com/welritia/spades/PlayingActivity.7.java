package com.welritia.spades;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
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
import app.callbacks.PlayingMessageHandler;
import app.callbacks.PlayingStateVisibilityRunnable;
import app.net.ServerMessenger;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.ConnectionManager;
import app.game.timer.CountdownTimer;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import org.json.JSONObject;

public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        CountdownTimer.Callback {
    private static final int LEAVE_HOURLY_MODE = 2053;

    public static Handler mainHandler;
    public static String statusText = "";
    public static HashMap<String, ArrayList<HashMap<String, String>>> tablePlayers = new HashMap<>();
    public static boolean debugEnabled = false;
    public static boolean pendingFlag = false;
    public ImageView glowTwo;
    public ProgressBar bottomTimer;
    public MagicTextView bottomBidMadeText;
    public MagicTextView bidText;
    public MagicTextView bottomNameText;
    public ImageView bottomAnimView;
    public ImageView bottomAvatar;
    public ImageView bottomAvatarView;
    public ImageView bottomCardSlot;
    public ImageView bottomGiftBgImage;
    public ImageView bottomGiftButton;
    public ProgressBar rightTimer;
    public MagicTextView bottomScore;
    public MagicTextView bidText2;
    public MagicTextView rightNameText;
    public SoundManager soundPlayer;
    public ImageView playerIconTwo;
    public ImageView playerIconThree;
    public ImageView rightGiftButton;
    public ImageView rightAnimView;
    public ConnectionManager connectionManager;
    public ImageView rightAvatar;
    public ImageView avatarLeft2;
    public ProgressBar leftTimer;
    public int betDelay;
    public MagicTextView bidLabel;
    public MagicTextView leftBidTextValue;
    public MagicTextView leftNameText;
    public ImageView flagTwo;
    public Timer countTimer;
    public ImageView flagThree;
    public ImageView leftGiftButton;
    public ImageView bottomNameIcon;
    public ImageView leftAvatar;
    public ImageView bottomPlayerIcon;
    public ProgressBar topTimer;
    public MagicTextView bottomNameText2;
    public MagicTextView leftNameLabel;
    public DisplayImageOptions imageOptions;
    public MagicTextView topNameText;
    public ImageView emblemTwo;
    public int bidPhaseState;
    public ImageView topAvatar;
    public ImageView glowOne;
    public FrameLayout boardLayout2;
    public ImageView glowFour;
    public MagicTextView waitingText;
    public ImageView glowThree;
    public Timer waitTimer;
    public boolean animationsEnabled = true;
    public boolean disconnect = false;
    public int currentPlayer = 1;
    public HashMap<String, String> cardInfo = new HashMap<>();
    public ArrayList<String> allCards = new ArrayList<>();
    public boolean autoPlay = false;
    public int round = 1;
    public int disconnectCount = 0;
    /**
     * One view per card position in the hand, 13 at most.
     */
    public ImageView[] cardImages = new ImageView[13];
    /**
     * 20000 ms, i.e. 20 seconds, until a turn update supplies "time".
     */
    public float turnTimeoutMs = 20000.0F;
    public ArrayList<String> handCards = new ArrayList<>();
    public boolean isDealing = false;
    public boolean isTimerRunning = false;
    public boolean cardsShown = false;
    /**
     * Seat numbers as the server sends them: bottom 1, left 2, top 3, right 4. Incoming "seat"
     * values are matched against these.
     */
    public int seatBottom = 1;
    public int seatLeft = 2;
    public int seatTop = 3;
    public int seatRight = 4;
    public String gameMode = "N";
    public HashMap<String, String> bottomUserInfo = new HashMap<>();
    /**
     * Semi-opaque grey tint for cards that cannot be played. Alpha 150 of 255 is about 59 percent
     * cover. clearColor is fully transparent and removes the tint.
     */
    public int dimColor = Color.argb(150, 77, 77, 77);
    public int clearColor = Color.argb(0, 0, 0, 0);
    public boolean isEndingGame = false;
    public boolean hasPendingRoom = false;
    public String nameText = "";
    public int currentBid = 0;
    public int dealerSeat = 0;
    public ScreenConfig gameConfig = ScreenConfig.getInstance();
    public boolean fhukamFlag = false;
    /**
     * Set when a timeout exit is deferred, and consumed by exitToLobby.
     */
    public boolean isPending = false;

    private class GamePagerAdapter extends b.n.a.b_2 {
        public GamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment b(int position) {
            // The static activity is set before the fragment is built so the new instance can
            // reach this screen. Each call returns a fresh fragment with its position under
            // "page".
            app.game.fragment.LastHandFragment.activity = PlayingActivity.this;
            Fragment fragment = new app.game.fragment.LastHandFragment();
            Bundle args = new Bundle();
            args.putInt("page", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int a() {
            return 1;
        }

        // POSITION_NONE: pages are always rebuilt
        @Override
        public int a(Object object) {
            return -2;
        }
    }

    // Returns to the dashboard; runs only when forced or when a return is pending.
    public final void exitToLobby(boolean force) {
        // A call without force does nothing unless an earlier timeout set isPending.
        if (!isPending && !force) return;
        // isPending is cleared before the connecting check. So a pending return that meets a live
        // connection attempt is dropped, not kept for a later call.
        isPending = false;
        if (gameConfig.connecting) return;
        // With animations on, the activity is not finished here. Only the dashboard is told and
        // started.
        if (animationsEnabled) {
            Message goHome = new Message();
            goHome.what = 2009;
            goHome.arg1 = 4;
            if (DashBoard.messageHandler != null)
                DashBoard.messageHandler.sendMessage(goHome);
            // Other code posts to this static handler only while it is non-null. Clearing it
            // together with its queued messages stops late messages reaching a screen that is
            // leaving.
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler = null;
            }
            Intent dachboardIntent = new Intent(PlayingActivity.this, DashBoard.class);
            dachboardIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dachboardIntent);
            overridePendingTransition(R.anim.activity_transition_in,
                    R.anim.activity_transition_out);
        } else {
            Message goHome = new Message();
            goHome.what = 2009;
            goHome.arg1 = 4;
            // The tournament handler takes precedence. The dashboard handler is notified only when
            // there is none.
            if (Tournament.handler != null)
                Tournament.handler.sendMessage(goHome);
            else {
                if (DashBoard.messageHandler != null)
                    DashBoard.messageHandler.sendMessage(goHome);
            }
            Intent dachboardIntent = new Intent(PlayingActivity.this, DashBoard.class);
            dachboardIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dachboardIntent);
            overridePendingTransition(R.anim.activity_transition_in,
                    R.anim.activity_transition_out);
            finish();
            overridePendingTransition(R.anim.activity_transition_in,
                    R.anim.activity_transition_out);
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler = null;
            }
        }
    }

    public final void createHandler() {
        // Replaces the shared static handler. Messages still queued on a previous handler are not
        // removed here.
        mainHandler = new Handler(new PlayingMessageHandler(this));
    }

    public final void setRound(int p_round) {
        round = p_round;
        // round is stored even with fewer than four seated players. The visibility update runs
        // only at a full table, and then on the UI thread.
        if (countPlayers() < 4) return;
        runOnUiThread(new PlayingStateVisibilityRunnable(this, p_round));
    }

    public final void onTurnUpdate(String data) {
        try {
            resetSeatAnimations();
            JSONObject msgObj = new JSONObject(data);
            JSONObject dataObj = msgObj.getJSONObject("data");
            // "data", "seat" and "time" are required. A missing key throws after
            // resetSeatAnimations has already hidden every timer, so no seat shows a turn.
            int seat = dataObj.getInt("seat");
            // The long from "time" is kept as a float in milliseconds and drives the progress bar
            // of the seat to act.
            turnTimeoutMs = dataObj.getLong("time");

            // In mode "N" each turn update also records the acting seat as dealerSeat and resets
            // the round.
            if (gameMode.equals("N")) {
                resetAnimations();
                dealerSeat = seat;
                resetRound();
            }
            // Both flags are cleared on every turn update and set again only when the bottom seat
            // must act with more than one card. The tinting loop below depends on that.
            isDealing = false; // reset
            cardsShown = false;
            if (seat == seatLeft) {
                resetSeatAnimations();
                leftTimer.setVisibility(View.VISIBLE);
                startPulse(bottomNameIcon);
                animateProgress(leftTimer, 0, turnTimeoutMs);
            } else if (seat == seatTop) {
                resetSeatAnimations();
                topTimer.setVisibility(View.VISIBLE);
                startPulse(emblemTwo);
                animateProgress(topTimer, 0, turnTimeoutMs);
            } else if (seat == seatRight) {
                resetSeatAnimations();
                rightTimer.setVisibility(View.VISIBLE);
                startPulse(rightAnimView);
                animateProgress(rightTimer, 0, turnTimeoutMs);
            } else if (seat == seatBottom) {
                // our turn
                if (ChatScreen.handler != null) {
                    ChatScreen.handler.sendEmptyMessage(2009);
                }
                if (ProfileScreen.handler != null) {
                    ProfileScreen.handler.sendEmptyMessage(2009);
                }
                if (ScoreScreenNormal.screenHandler != null) {
                    ScoreScreenNormal.screenHandler.sendEmptyMessage(2009);
                }
                if (ScoreScreenSolo.screenHandler != null) {
                    ScoreScreenSolo.screenHandler.sendEmptyMessage(2009);
                }
                if (MessageNotification.handler != null) {
                    MessageNotification.handler.sendEmptyMessage(2009);
                }
                if (BuddiesHub.refreshHandler != null) {
                    BuddiesHub.refreshHandler.sendEmptyMessage(2009);
                }
                if (Inbox.handler != null) {
                    Inbox.handler.sendEmptyMessage(2009);
                }
                if (TableGift.handler != null) {
                    TableGift.handler.sendEmptyMessage(2009);
                }
                resetSeatAnimations();
                bottomTimer.setVisibility(View.VISIBLE);
                startPulse(bottomAnimView);
                animateProgress(bottomTimer, 0, turnTimeoutMs);
                // With a single card left, updateRound takes over before the sound, the
                // notification and the card tinting. The timer and pulse are still started.
                if (handCards.size() == 1) {
                    updateRound(0);
                    return;
                }
                soundPlayer.playUserTurn();
                cardsShown = true;
                isDealing = true;
                // The "Take your turn" notification is raised only when the user cannot see the
                // screen: the app is in the background or the keyguard is up.
                if (!isAppInForeground() || isKeyguardLocked())
                    showNotification("Take your turn...");
                if (PreferenceManager.isVibrateEnabled())
                    vibrate(500);
            }
            boardLayout2.invalidate();
            // Tinting runs only on the local player's own turn. Any other seat's turn clears every
            // card's tint.
            if (seat == seatBottom) {
                if (isDealing) {
                    boolean hasAllK = allCardsContainK();
                    // handCards index i maps to cardImages[i]. A hand longer than the 13 slots
                    // throws, and the catch below ends the update there.
                    for (int i = 0; i < handCards.size(); i++) {
                        // In mode "N", cards whose text contains "K" are dimmed unless every card
                        // has one or fhukamFlag is set. Example: five cards, two containing "K",
                        // flag false, gives two dimmed and three clear.
                        if (gameMode.equals("N")) {
                            if (hasAllK) {
                                cardImages[i].setColorFilter(clearColor);
                            } else if (fhukamFlag) {
                                cardImages[i].setColorFilter(clearColor);
                            } else if (handCards.get(i).contains("K")) {
                                cardImages[i].setColorFilter(dimColor);
                            } else cardImages[i].setColorFilter(clearColor);
                        } else {
                            // has lead suit
                            if (hasLeadSuitCard()) {
                                if (handCards.get(i).contains(gameMode)) {
                                    cardImages[i].setColorFilter(clearColor);
                                } else {
                                    cardImages[i].setColorFilter(dimColor);
                                }
                            } else {
                                // play any card...
                                cardImages[i].setColorFilter(clearColor);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < handCards.size(); i++) { // all my Cards
                    cardImages[i].setColorFilter(clearColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // field values could be missing...as they are used only in certain situations
    public final void onPlayerUpdate(String message) {
        try {
            JSONObject msgObj = new JSONObject(message);
            JSONObject dataObj = msgObj.getJSONObject("data");
            int seat = dataObj.getInt("seat");
            // "seat" and "cflag" are required. "id", "eflag", "tc", "pp" and "name" are optional,
            // with defaults of an empty id, no game end, the previous start time, the fixed image
            // and the name "comp".
            int cflag = dataObj.getInt("cflag");

            String imgUrl = "http://www.media.example/wp-content/uploads/2013/06/shutterstock_43165888.jpg";
            String name = "comp";
            String userId = dataObj.has("id") ? dataObj.getString("id") : "";
            // The table gift screen is told of every player update, even when the id is empty.
            if (TableGift.handler != null) {
                Message m = new Message();
                m.what = 2120;
                m.obj = userId;
                TableGift.handler.sendMessage(m);
            }

            boolean gameEnd = dataObj.has("eflag") && dataObj.getInt("eflag") == 1;

            if (dataObj.has("tc")) {
                gameConfig.startTime = dataObj.getLong("tc");
            }
            if (dataObj.has("pp"))
                imgUrl = dataObj.getString("pp");
            if (dataObj.has("name"))
                name = dataObj.getString("name");

            if (seat == seatLeft) {
                // Cancelling first stops a slow image load for the previous occupant from landing
                // on the new one.
                ImageLoader.getInstance().cancelDisplayTask(leftAvatar);
                bottomUserInfo.put("left_user_chips", "");
                bottomUserInfo.remove("left_user_id");
                // cflag 1 fills the seat and cflag 0 empties it back to "Invite". Any other value
                // only cancels the avatar load and clears the chips and id entries.
                if (cflag == 1) {
                    flagTwo.setBackgroundResource(0);
                    flagTwo.setVisibility(View.INVISIBLE);
                    // Glide.with throws when the activity is already destroyed. Catching it here
                    // lets the rest of the seat reset run.
                    try {
                        Glide.with(this).clear(leftGiftButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The bitmap is cleared before the gift drawable is set back, so no image left
                    // by the earlier load remains.
                    leftGiftButton.setImageBitmap(null);
                    leftGiftButton.setVisibility(View.GONE);
                    flagThree.setVisibility(View.GONE);
                    leftGiftButton.setImageResource(R.drawable.gift);
                    leftNameText.setText(" " + name);
                    bottomUserInfo.put("left_user_name", name);
                    leftGiftButton.setEnabled(true);
                    ImageLoader.getInstance().displayImage(PreferenceManager.toFullUrl(imgUrl), leftAvatar, imageOptions);
                } else if (cflag == 0) {
                    bottomUserInfo.remove("left_user_name");
                    leftNameText.setText(" Invite");
                    leftAvatar.setImageResource(0);
                    bidLabel.setText("");
                    leftBidTextValue.setText("");
                    bottomPlayerIcon.setVisibility(View.INVISIBLE);
                    flagTwo.setVisibility(View.INVISIBLE);
                    leftGiftButton.setVisibility(View.GONE);
                    flagThree.setVisibility(View.GONE);
                    try {
                        Glide.with(this).clear(leftGiftButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    leftGiftButton.setImageBitmap(null);
                    leftGiftButton.setImageResource(R.drawable.gift);
                    // Any seat being emptied stops the connection manager.
                    connectionManager.stop();
                    leftGiftButton.setEnabled(true);
                }
            } else if (seat == seatTop) {
                ImageLoader.getInstance().cancelDisplayTask(topAvatar);
                bottomUserInfo.put("top_user_chips", "");
                bottomUserInfo.remove("top_user_id");
                if (cflag == 1) {
                    topNameText.setText(" " + name);
                    glowFour.setBackgroundResource(0);
                    glowFour.setVisibility(View.GONE);
                    glowTwo.setVisibility(View.GONE);
                    glowThree.setVisibility(View.GONE);
                    try {
                        Glide.with(this).clear(glowTwo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    glowTwo.setImageBitmap(null);
                    glowTwo.setImageResource(R.drawable.gift);
                    bottomUserInfo.put("top_user_name", name);
                    glowTwo.setEnabled(true);
                    ImageLoader.getInstance().displayImage(PreferenceManager.toFullUrl(imgUrl), topAvatar, imageOptions);
                } else if (cflag == 0) {
                    bottomUserInfo.remove("top_user_name");
                    topNameText.setText(" Invite");
                    glowOne.setVisibility(View.GONE);
                    topAvatar.setImageResource(0);
                    bottomNameText2.setText("");
                    leftNameLabel.setText("");
                    glowFour.setVisibility(View.GONE);
                    glowTwo.setVisibility(View.GONE);
                    glowThree.setVisibility(View.GONE);
                    try {
                        Glide.with(this).clear(glowTwo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    glowTwo.setImageBitmap(null);
                    glowTwo.setImageResource(R.drawable.gift);
                    glowTwo.setEnabled(true);
                    connectionManager.stop();
                }
            } else if (seat == seatRight) {
                ImageLoader.getInstance().cancelDisplayTask(rightAvatar);
                bottomUserInfo.put("right_user_chips", "");
                bottomUserInfo.remove("right_user_id");
                if (cflag == 1) {
                    playerIconTwo.setBackgroundResource(0);
                    playerIconTwo.setVisibility(View.GONE);
                    rightGiftButton.setVisibility(View.GONE);
                    playerIconThree.setVisibility(View.GONE);
                    try {
                        Glide.with(this).clear(rightGiftButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rightGiftButton.setImageBitmap(null);
                    rightGiftButton.setImageResource(R.drawable.gift);
                    rightNameText.setText(" " + name);
                    bottomUserInfo.put("right_user_name", name);
                    ImageLoader.getInstance().displayImage(PreferenceManager.toFullUrl(imgUrl), rightAvatar, imageOptions);
                    rightGiftButton.setEnabled(true);
                } else if (cflag == 0) {
                    bottomUserInfo.remove("right_user_name");
                    rightNameText.setText(" Invite");
                    avatarLeft2.setVisibility(View.GONE);
                    rightAvatar.setImageResource(0);
                    bottomScore.setText("");
                    bidText2.setText("");
                    playerIconTwo.setVisibility(View.GONE);
                    rightGiftButton.setVisibility(View.INVISIBLE);
                    playerIconThree.setVisibility(View.INVISIBLE);
                    try {
                        Glide.with(this).clear(rightGiftButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rightGiftButton.setImageBitmap(null);
                    rightGiftButton.setImageResource(R.drawable.gift);
                    rightGiftButton.setEnabled(true);
                    connectionManager.stop();
                }
            } else if (seat == seatBottom) {
                ImageLoader.getInstance().cancelDisplayTask(bottomAvatar);
                bottomUserInfo.put("bottom_user_chips", "");
                bottomUserInfo.remove("bottom_user_id");
                if (cflag == 1) {
                    bottomCardSlot.setBackgroundResource(0);
                    bottomCardSlot.setVisibility(View.GONE);
                    bottomGiftButton.setVisibility(View.GONE);
                    bottomGiftBgImage.setVisibility(View.GONE);
                    try {
                        Glide.with(this).clear(bottomGiftButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bottomGiftButton.setImageBitmap(null);
                    bottomGiftButton.setImageResource(R.drawable.gift);
                    bottomNameText.setText(" " + name);
                    bottomUserInfo.put("bottom_user_name", name);
                    ImageLoader.getInstance().displayImage(PreferenceManager.toFullUrl(imgUrl), bottomAvatar, imageOptions);
                    bottomGiftButton.setEnabled(true);
                } else if (cflag == 0) {
                    bottomUserInfo.remove("bottom_user_name");
                    bottomNameText.setText(" Invite");
                    bottomAvatarView.setVisibility(View.INVISIBLE);
                    bottomAvatar.setImageResource(0);
                    bottomBidMadeText.setText("");
                    bidText.setText("");
                    bottomCardSlot.setVisibility(View.GONE);
                    bottomGiftButton.setVisibility(View.GONE);
                    bottomGiftBgImage.setVisibility(View.GONE);
                    try {
                        Glide.with(this).clear(bottomGiftButton);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bottomGiftButton.setImageBitmap(null);
                    bottomGiftButton.setImageResource(R.drawable.gift);
                    bottomGiftButton.setEnabled(true);
                    connectionManager.stop();
                }

                // These two keys are read with getInt only for the bottom seat. If either is
                // missing, the whole rest of the update is skipped: no exit handling, no waiting
                // text, no flushPendingRoom. The seat views above have already been reset by then.
                int lcflag = dataObj.getInt("lcflag");
                int timeOut = dataObj.getInt("time_out");

                // While the game is ending, exits from this message are ignored. Only a waiting
                // room request, if one is stored, moves the player to the dashboard.
                if (!isEndingGame) {
                    // check who exited
                    if (lcflag == 1) {
                        if (!gameConfig.connecting) {
                            // Outside tournament mode with animations on, the activity only
                            // finishes and relies on the dashboard below it. The other path starts
                            // the dashboard explicitly with CLEAR_TOP.
                            if (animationsEnabled && !PreferenceManager.isTournamentMode(PreferenceManager.getModeName())) {
                                Message goHome = new Message();
                                goHome.what = 2009;
                                if (!gameEnd)
                                    goHome.arg1 = LEAVE_HOURLY_MODE;
                                else
                                    goHome.arg1 = 2;
                                if (DashBoard.messageHandler != null)
                                    DashBoard.messageHandler.sendMessage(goHome);
                                if (mainHandler != null) {
                                    mainHandler.removeCallbacksAndMessages(null);
                                    mainHandler = null;
                                }
                                finish();
                                overridePendingTransition(R.anim.activity_transition_in,
                                        R.anim.activity_transition_out);
                            } else {
                                Message goHome = new Message();
                                goHome.what = 2009;
                                // In tournament mode arg1 is never set and stays 0. Outside it,
                                // LEAVE_HOURLY_MODE means the player left mid game, and 2 means
                                // the message carried eflag 1.
                                if (!PreferenceManager.isTournamentMode(PreferenceManager.getModeName())) {
                                    if (!gameEnd)
                                        goHome.arg1 = LEAVE_HOURLY_MODE;
                                    else
                                        goHome.arg1 = 2;
                                }
                                if (DashBoard.messageHandler != null)
                                    DashBoard.messageHandler.sendMessage(goHome);

                                Intent dachboardIntent = new Intent(PlayingActivity.this, DashBoard.class);
                                dachboardIntent.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(dachboardIntent);
                                overridePendingTransition(R.anim.activity_transition_in,
                                        R.anim.activity_transition_out);
                                finish();
                                overridePendingTransition(R.anim.activity_transition_in,
                                        R.anim.activity_transition_out);
                                if (mainHandler != null) {
                                    mainHandler.removeCallbacksAndMessages(null);
                                    mainHandler = null;
                                }
                            }
                            ServerMessenger.requestLoginUser();
                        }
                    } else if (timeOut == 1) {
                        // The timeout exit is skipped entirely while the Maintenance screen is in
                        // front, including the login request.
                        if (!Maintenance.isForeground) {
                            if (PreferenceManager.musicEnabled) {
                                // With music enabled the player is sent to the lobby at once.
                                // Otherwise the return is only marked pending for a later
                                // exitToLobby call. The login request is sent in both cases.
                                exitToLobby(true);
                            } else isPending = true;
                            ServerMessenger.requestLoginUser();
                        }
                    } else if (!Maintenance.isForeground && userId.equals(PreferenceManager.getUserId())) {
                        Message goHome = new Message();
                        goHome.what = 2009;
                        if (!PreferenceManager.isTournamentMode(PreferenceManager.getModeName())) {
                            if (!gameEnd)
                                goHome.arg1 = LEAVE_HOURLY_MODE;
                            else
                                goHome.arg1 = 2;
                        }
                        if (DashBoard.messageHandler != null)
                            DashBoard.messageHandler.sendMessage(goHome);

                        if (mainHandler != null) {
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler = null;
                        }
                        Intent dachboardIntent = new Intent(PlayingActivity.this, DashBoard.class);
                        dachboardIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dachboardIntent);
                        overridePendingTransition(R.anim.activity_transition_in,
                                R.anim.activity_transition_out);
                        ServerMessenger.requestLoginUser();
                    }
                    // The dashboard is sent this on every bottom seat update outside game end,
                    // whether or not one of the exit paths above ran.
                    Message getOnlineUsersMsg = new Message();
                    getOnlineUsersMsg.what = 2012;
                    getOnlineUsersMsg.obj = "";
                    if (DashBoard.messageHandler != null)
                        DashBoard.messageHandler.sendMessage(getOnlineUsersMsg);

                } else {
                    if (hasPendingRoom) {
                        if (DashBoard.messageHandler != null) {
                            // The message is built from nameText and currentBid before they are
                            // reset below, so the dashboard receives the stored values, not the
                            // cleared ones.
                            Message entryMessage = new Message();
                            entryMessage.what = 2047;
                            entryMessage.obj = this.nameText;
                            entryMessage.arg1 = this.currentBid;
                            if (DashBoard.messageHandler != null)
                                DashBoard.messageHandler.sendMessage(entryMessage);
                        }
                        hasPendingRoom = false;
                        isEndingGame = false;
                        nameText = "";
                        currentBid = 0;
                        if (mainHandler != null) {
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler = null;
                        }
                        Intent dachboardIntent = new Intent(PlayingActivity.this, DashBoard.class);
                        dachboardIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dachboardIntent);
                    }
                }
            }
            countPlayers();
            // With fewer than four seated players the wait timer is dropped and the waiting text
            // is shown. A full table leaves the text as it was.
            if (countPlayers() != 4) {
                if (waitTimer != null) {
                    waitTimer.cancel();
                    waitTimer = null;
                }
                waitingText.setText("Waiting for other players...");
                waitingText.setVisibility(View.VISIBLE);
            }
            // Runs after every player update that parses, whatever the seat.
            flushPendingRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetSeatAnimations() {
        // The check, cancel and null-out of countTimer run under the activity's monitor, so
        // callers holding the same lock see one step.
        synchronized (this) {
            if (countTimer != null) {
                countTimer.cancel();
                countTimer.purge();
                countTimer = null;
            }
        }
        // Each animation is cancelled and reset before being cleared, so a later startAnimation
        // begins from its first frame.
        if (rightAnimView.getAnimation() != null) {
            rightAnimView.getAnimation().cancel();
            rightAnimView.getAnimation().reset();
            rightAnimView.clearAnimation();
        }

        if (bottomNameIcon.getAnimation() != null) {
            bottomNameIcon.getAnimation().cancel();
            bottomNameIcon.getAnimation().reset();
            bottomNameIcon.clearAnimation();
        }

        if (emblemTwo.getAnimation() != null) {
            emblemTwo.getAnimation().cancel();
            emblemTwo.getAnimation().reset();
            emblemTwo.clearAnimation();
        }

        if (bottomAnimView.getAnimation() != null) {
            bottomAnimView.getAnimation().cancel();
            bottomAnimView.getAnimation().reset();
            bottomAnimView.clearAnimation();
        }

        // Timers are set to GONE, while the pulse views below are set to INVISIBLE and keep their
        // layout space.
        topTimer.setVisibility(View.GONE);
        rightTimer.setVisibility(View.GONE);
        bottomTimer.setVisibility(View.GONE);
        leftTimer.setVisibility(View.GONE);

        if (topTimer.getAnimation() != null) {
            topTimer.getAnimation().cancel();
            topTimer.getAnimation().reset();
            topTimer.clearAnimation();
        }
        if (rightTimer.getAnimation() != null) {
            rightTimer.getAnimation().cancel();
            rightTimer.getAnimation().reset();
            rightTimer.clearAnimation();
        }
        if (bottomTimer.getAnimation() != null) {
            bottomTimer.getAnimation().cancel();
            bottomTimer.getAnimation().reset();
            bottomTimer.clearAnimation();
        }
        if (leftTimer.getAnimation() != null) {
            leftTimer.getAnimation().cancel();
            leftTimer.getAnimation().reset();
            leftTimer.clearAnimation();
        }

        rightAnimView.setVisibility(View.INVISIBLE);
        bottomNameIcon.setVisibility(View.INVISIBLE);
        emblemTwo.setVisibility(View.INVISIBLE);
        bottomAnimView.setVisibility(View.INVISIBLE);
    }

    public static void showMessage(PlayingActivity activity, String cMessage) {
        // Static entry point that forwards a server message to this activity's onServerEvent.
        activity.onServerEvent(cMessage);
    }

    public static void handleClick(PlayingActivity activity, View view) {
        // Static entry point that forwards a view click to this activity's onViewClicked.
        activity.onViewClicked(view);
    }
}
