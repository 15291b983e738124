package com.welritia.spades;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.game.fragment.LastHandFragment;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.SoundManager;
import app.game.timer.CountdownTimer;
import c.i.a.b.f_2;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CountdownTimer.CountdownCallback {

    /**
     * Static, so it is shared by every instance of this screen; it may be null after a tournament
     * game ends.
     */
    public static Handler gameHandler;
    public static String pendingMessage = "";
    public static ArrayList<HashMap<String, String>> chatMessages = new ArrayList<>();
    public static HashMap<String, ArrayList<HashMap<String, String>>> playersByTable = new HashMap<>();
    public static boolean debugMode = false;
    public static boolean isActive = false;
    public ImageView bottomTurnGlow;
    public ImageView topGiftButton;
    public MagicTextView selectionText;
    public ImageView leftTurnGlow;
    public ProgressBar selectionProgress;
    public ImageView topTurnGlow;
    public MagicTextView bottomTricksText;
    public LinearLayout selectionPanel;
    public ImageView rightTurnGlow;
    public ConstraintLayout confirmLayout;
    public ImageView bottomMarker;
    public ImageView leftMarker;
    public ImageView topMarker;
    public ImageView bottomAvatar;
    public ImageView rightMarker;
    public ImageView centerMarker;
    public ImageView rightDealerIcon;
    public ImageView bottomGiftButton;
    public MagicTextView rightTricksText;
    public MagicTextView statusSubText;
    public SoundManager soundManager; // sound handle
    public ImageView bottomDealerIcon;
    public ImageView rightPlayerFrame;
    public ImageView rightGiftButton;
    public MagicTextView dealingText;
    public ImageView topAvatar;
    public CountDownTimer countDownTimer;
    public int selectedBid;
    public String resumeData;
    public MagicTextView leftTricksText;
    public ImageView bottomBidIcon;
    public ImageView leftBidIcon;
    public MagicTextView infoText;
    public ImageView topBidIcon;
    public ImageView rightBidIcon;
    public ImageView topDealerIcon;
    public ImageView leftPlayerFrame;
    public ImageView leftGiftButton;
    public ImageView roundBadge;
    public ImageView roundBadgeGlow;
    public Handler dealHandler;
    public ImageView leftAvatar;
    public FrameLayout messageFrame;
    public ConstraintLayout overlayLayout;
    public ImageView messageIcon;
    public ConstraintLayout popupLayout;
    public MagicTextView topTricksText;
    public MagicTextView titleText;
    public MagicTextView statusText;
    public int turnSeat;
    public ImageView rightAvatar;
    public FrameLayout tableFrame;
    public FrameLayout handFrame;
    public ImageView leftDealerIcon;
    public ImageView topPlayerFrame;
    public LinearLayout selectionLayout;
    public boolean animateTrickCollect = true;
    public boolean stuckChecked = false;
    public boolean countdownTicking = false;
    public int playDelay = 1;
    public HashMap<String, String> cardInfo = new HashMap<>();
    public ArrayList<String> cardList = new ArrayList<>();
    public boolean dataReady = false;
    public String currentGameId = "";
    public int lastIndex = -1;
    public ArrayList<String> handCards = new ArrayList<>(); // hand cards all mine at play screen
    public ArrayList<String> queuedCards = new ArrayList<>(); // queued till dealing cards
    public boolean trickCompleted = true;
    public boolean cardPlayed = false;
    public boolean cardSelected = false;
    public boolean paused = false;
    public boolean rebidPending = false;
    // seat numbers as sent by the server
    public int seatBottom = 1;
    public int seatLeft = 2;
    public int seatTop = 3;
    public int seatRight = 4;
    public int roundTimerSeconds = 0;
    /**
     * "N" is the value restored at the end of every trick.
     */
    public String leadSuit = "N";
    public boolean roundEnded = false;
    public HashMap<String, String> seatUserIds = new HashMap<>();
    public int trickCount = 0;
    public int currentBid = 0;
    public int bidValue = 100;
    public int playedCardCount = 0;
    public int dealIndex = 0;
    public int tournamentRound = 0;
    public boolean firstFlushDone = false;
    public boolean timerActive = false;
    public long lastEventTime = 0L;
    public HashMap<String, String> extraInfo = new HashMap<>();

    private class GamePagerAdapter extends b.n.a.b_2 {

        public GamePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment b(int position) {
            // The static activity reference is set before each fragment is built; the page
            // position travels in the arguments under "page".
            LastHandFragment.activity = PlayingActivity.this;
            Fragment fragment = new LastHandFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int a() {
            return 1;
        }

        @Override
        public int a(Object object) {
            // position none: pages are always recreated
            return -2;
        }
    }

    /**
     * These static helpers write one field of the given activity and return the value written, so
     * a caller can assign and use the result in one expression.
     */
    public static boolean setTimerActive(PlayingActivity activity, boolean timerActive) {
        activity.timerActive = timerActive;
        return timerActive;
    }

    public static int setLastIndex(PlayingActivity activity, int lastIndex) {
        activity.lastIndex = lastIndex;
        return lastIndex;
    }

    public static void callHandleTableInfo(PlayingActivity activity, String s) {
        activity.handleTableInfo(s);
    }

    public static void callStuckExit(PlayingActivity activity, String s) {
        activity.stuckExit(s);
    }

    public static boolean setPaused(PlayingActivity activity, boolean paused) {
        activity.paused = paused;
        return paused;
    }

    public static boolean setRoundEnded(PlayingActivity activity, boolean roundEnded) {
        activity.roundEnded = roundEnded;
        return roundEnded;
    }

    public static void callSetControlsEnabled(PlayingActivity activity, boolean enabled) {
        activity.setControlsEnabled(enabled);
    }

    public static boolean setFirstFlushDone(PlayingActivity activity, boolean firstFlushDone) {
        activity.firstFlushDone = firstFlushDone;
        return firstFlushDone;
    }

    public static void onTrickCollected(PlayingActivity activity, String data) {
        activity.trickCount++;
        // Per-trick state is reset before the payload is parsed, so a malformed message still
        // leaves the table ready for the next trick.
        activity.playedCardCount = 0;
        activity.trickCompleted = true;
        activity.cardPlayed = false;
        activity.cardSelected = false;
        activity.leadSuit = "N";
        activity.rebidPending = false;
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
            // "w" is the winning seat, "hc" its number of hands won
            int winnerSeat = jsonObject.getInt("w");
            int handsCount = jsonObject.getInt("hc");
            // The winner's hands-won count only reaches a label when "w" equals one of the four
            // seat numbers; any other value updates no label, and the trick state above has
            // already been reset.
            if (activity.animateTrickCollect) {
                activity.collectTrickTo(winnerSeat);
            } else {
                activity.clearTableCards();
            }
            SoundManager manager = activity.soundManager;
            manager.prepare();
            // Sound errors are caught here on their own so a playback failure cannot skip stopping
            // the turn indicators or updating the trick labels below.
            try {
                if (manager.isSoundEnabled()) {
                    SoundPool soundPool = SoundManager.soundPool;
                    int soundId = SoundManager.collectSoundId;
                    float volume = manager.volume;
                    soundPool.play(soundId, volume, volume, 1, 0, 1.0F);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.stopTurnIndicators();
            if (winnerSeat == activity.seatBottom) {
                activity.bottomTricksText.setText(String.valueOf(handsCount));
            } else if (winnerSeat == activity.seatLeft) {
                activity.leftTricksText.setText(String.valueOf(handsCount));
            } else if (winnerSeat == activity.seatRight) {
                activity.rightTricksText.setText(String.valueOf(handsCount));
            } else if (winnerSeat == activity.seatTop) {
                activity.topTricksText.setText(String.valueOf(handsCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRoundFinished(PlayingActivity activity, String data) {
        activity.stopTurnIndicators();
        // Visibility 0 is View.VISIBLE; 8 is GONE and 4 is INVISIBLE throughout this class.
        if (activity.popupLayout.getVisibility() == 0 || activity.confirmLayout.getVisibility() == 0) {
            activity.hidePopups();
        }
        if (activity.overlayLayout.getVisibility() == 0) {
            activity.hideOverlay();
        }
        activity.roundEnded = true;
        activity.clearTableCards();
        activity.updatePlayerControls(false, true);
        try {
            // A missing "type", "game", "win", "swin" or "result" throws, and everything after it,
            // including every screen launch below, is skipped.
            JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
            String mode = jsonObject.getString("type");
            String game = jsonObject.getString("game");
            int time = jsonObject.optInt("time");
            boolean tournament = PreferenceManager.isTournamentMode(mode);
            boolean solo = PreferenceManager.isSoloMode(mode);
            // Set only once per activity, while still 0; for example, 2 completed rounds gives
            // tournamentRound 3.
            if (tournament && activity.tournamentRound == 0) {
                activity.tournamentRound = SocketMessageHandler.getInstance().completedRounds + 1;
            }
            boolean newGame;
            if (game.equalsIgnoreCase("new")) {
                activity.roundBadge.setVisibility(8);
                activity.roundBadgeGlow.setVisibility(8);
                activity.resumeData = null;
                if (tournament) {
                    // When a tournament game ends, the shared game handler drops its queued
                    // messages and is nulled, so later senders must check for null.
                    if (gameHandler != null) {
                        gameHandler.removeCallbacksAndMessages(null);
                        gameHandler = null;
                    }
                    String winner = jsonObject.getString("win");
                    String secondWinner = jsonObject.getString("swin");
                    JSONObject result = jsonObject.getJSONArray("result").getJSONObject(0);
                    // The dashboard gets message 2121 only while fewer than three tournament
                    // rounds have been played and the local user is neither the winner nor the
                    // second winner.
                    if (activity.tournamentRound < 3
                            && !result.getJSONObject(winner).getString("id").equals(PreferenceManager.getUserId())
                            && !result.getJSONObject(secondWinner).getString("id").equals(PreferenceManager.getUserId())
                            && DashBoard.handler != null) {
                        DashBoard.handler.sendEmptyMessage(2121);
                    }
                    // finish() does not return from this method; the round state, countdown and
                    // screen launches below still run for a tournament game.
                    activity.finish();
                    activity.overridePendingTransition(com.welritia.spades.R.anim.activity_transition_in,
                            com.welritia.spades.R.anim.activity_transition_out);
                }
                activity.updateRoundState(true, true);
                newGame = true;
            } else {
                // The next round is requested only when the game continues; a new game sends
                // nothing here.
                ServerMessenger.sendNextRound(pendingMessage);
                activity.updateRoundState(true, false);
                newGame = false;
            }
            if (time != 0) {
                // "time" is in milliseconds and rounded to whole seconds: 4500 gives 5, 4400 gives
                // 4. A missing "time" reads as 0 and starts no countdown.
                activity.roundTimerSeconds = Math.round(time / 1000.0F);
                String logMessage = "Round timer >> " + activity.roundTimerSeconds;
                if (newGame) {
                    activity.startRoundCountdown("Game starts in %d Seconds");
                } else {
                    activity.startRoundCountdown("Next round starts in %d Seconds");
                }
            }
            if (!solo && !tournament) {
                if (newGame) {
                    Intent intent = new Intent(activity, WinnerScreen.class);
                    intent.putExtra("data", data);
                    intent.putExtra("time", time);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(com.welritia.spades.R.anim.activity_transition_in,
                            com.welritia.spades.R.anim.activity_transition_out);
                } else if (ScoreScreenNormal.handler != null) {
                    Message message = new Message();
                    message.what = 2128;
                    message.arg1 = time;
                    message.arg2 = 0;
                    ScoreScreenNormal.handler.sendMessage(message);
                } else {
                    Intent intent = new Intent(activity, ScoreScreenNormal.class);
                    intent.putExtra("data", data);
                    intent.putExtra("mode", mode);
                    intent.putExtra("time", time);
                    intent.putExtra("showAds", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(com.welritia.spades.R.anim.activity_transition_in,
                            com.welritia.spades.R.anim.activity_transition_out);
                }
            } else if (newGame && !tournament) {
                Intent intent = new Intent(activity, WinnerScreenSolo.class);
                intent.putExtra("data", data);
                intent.putExtra("time", time);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.welritia.spades.R.anim.activity_transition_in,
                        com.welritia.spades.R.anim.activity_transition_out);
            } else if (ScoreScreenSolo.handler != null) {
                Message message = new Message();
                message.what = 2128;
                message.arg1 = time;
                message.arg2 = 0;
                ScoreScreenSolo.handler.sendMessage(message);
            } else {
                Intent intent = new Intent(activity, ScoreScreenSolo.class);
                intent.putExtra("data", data);
                intent.putExtra("mode", mode);
                // The time extra is left out only for a new game once tournamentRound has reached
                // 3.
                if (activity.tournamentRound < 3 || !newGame) {
                    intent.putExtra("time", time);
                }
                intent.putExtra("showAds", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.welritia.spades.R.anim.activity_transition_in,
                        com.welritia.spades.R.anim.activity_transition_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitSelection(String s) {
        // The selection controls are hidden before the choice is sent, so a second tap on them
        // cannot send it again.
        selectionLayout.setVisibility(8);
        selectionProgress.setVisibility(4);
        selectionText.setVisibility(4);
        selectionPanel.setVisibility(8);
        ServerMessenger.sendSelection(currentGameId, s);
    }

    public final void stuckExit(String s) {
        String logMessage = "STUCK_EXIT : GAME STUCK EXIT NOW : " + s;
        finish();
        overridePendingTransition(com.welritia.spades.R.anim.activity_transition_in,
                com.welritia.spades.R.anim.activity_transition_out);
    }

    // Maps a card code to its drawable; spade cards ("K") use the card_hukum_ set.
    public int getCardResourceId(String s) {
        // The check runs on the code as given, before lowercasing, so only an upper-case "K"
        // selects the spade set.
        if (s.contains("K")) {
            // Replacements run in order: lower-case, drop "-0", turn "-" into "_", every "s" into
            // "c", then "_14" into "_1". For example, "K-14" becomes "k_14", then "k_1", giving
            // "card_hukum_k_1". getIdentifier returns 0 when no drawable has that name.
            return getResources().getIdentifier("card_hukum_"
                    + s.toLowerCase().replace("-0", "").replace("-", "_").replace("s", "c").replace("_14", "_1"),
                    "drawable", "com.welritia.spades");
        }
        return getResources().getIdentifier("card_"
                + s.toLowerCase().replace("-0", "").replace("-", "_").replace("s", "c").replace("_14", "_1"),
                "drawable", "com.welritia.spades");
    }

    public final void resetGiftIcon(String s) {
        try {
            String uid = new JSONObject(s).getJSONObject("data").getString("uid");
            // The top gift button is the fallback, so a uid that matches no seat, including after
            // resetTable empties seatUserIds, resets the top button.
            ImageView view = topGiftButton;
            if (seatUserIds.containsKey("bottom_user_id") && seatUserIds.get("bottom_user_id").equals(uid)) {
                view = bottomGiftButton;
            } else if (seatUserIds.containsKey("left_user_id") && seatUserIds.get("left_user_id").equals(uid)) {
                view = leftGiftButton;
            } else if (seatUserIds.containsKey("top_user_id") && seatUserIds.get("top_user_id").equals(uid)) {
                view = topGiftButton;
            } else if (seatUserIds.containsKey("right_user_id") && seatUserIds.get("right_user_id").equals(uid)) {
                view = rightGiftButton;
            }
            view.setImageResource(com.welritia.spades.R.drawable.gift);
            view.setEnabled(true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long setLastEventTime(PlayingActivity activity, long lastEventTime) {
        activity.lastEventTime = lastEventTime;
        return lastEventTime;
    }

    public static void callSubmitSelection(PlayingActivity activity, String s) {
        activity.submitSelection(s);
    }

    public static void callHandleBidEvent(PlayingActivity activity, String s) {
        activity.handleBidEvent(s);
    }

    public static void callHandleTurnEvent(PlayingActivity activity, String s) {
        activity.handleTurnEvent(s);
    }

    public static void callHandleCardEvent(PlayingActivity activity, String s) {
        activity.handleCardEvent(s);
    }

    public static void callShowTimerSeconds(PlayingActivity activity, int seconds) {
        activity.showTimerSeconds(seconds);
    }

    public static int setRoundTimerSeconds(PlayingActivity activity, int seconds) {
        activity.roundTimerSeconds = seconds;
        return seconds;
    }

    public static void callHighlightSeat(PlayingActivity activity, int seat) {
        activity.highlightSeat(seat);
    }

    public static int setBidValue(PlayingActivity activity, int value) {
        activity.bidValue = value;
        return value;
    }

    public static int setCurrentBid(PlayingActivity activity, int bid) {
        activity.currentBid = bid;
        return bid;
    }

    public final void finishDealing() {
        try {
            // Queued cards are appended in queue order after the cards already in hand, and the
            // queue is emptied so they cannot be added twice.
            for (int i = 0; i < queuedCards.size(); i++) {
                handCards.add(queuedCards.get(i));
            }
            queuedCards.clear();
            refreshHand(-1, false);
            // Pending deal steps are removed so a queued step cannot run after dealing has already
            // been completed here.
            if (dealHandler != null) {
                dealHandler.removeCallbacksAndMessages(null);
            }
            arrangeHandCards();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int callIndexOfCardView(PlayingActivity activity, View view) {
        return activity.indexOfCardView(view);
    }

    public static void callUpdateRoundState(PlayingActivity activity, boolean first, boolean second) {
        activity.updateRoundState(first, second);
    }

    @SuppressLint("SetTextI18n")
    public final void resetTable(boolean keepChat) {
        // The shared pending text is cleared first, before any view is touched.
        SocketMessageHandler.getInstance().pendingText = "";
        int sdkVersion = Build.VERSION.SDK_INT;
        bottomTurnGlow.setBackground(null);
        topTurnGlow.setBackground(null);
        leftTurnGlow.setBackground(null);
        rightTurnGlow.setBackground(null);
        extraInfo.clear();
        if (overlayLayout.getVisibility() == 0) {
            hideOverlay();
        }
        cardList.clear();
        cardInfo.clear();
        f_2.e().a(bottomAvatar);
        f_2.e().a(leftAvatar);
        f_2.e().a(topAvatar);
        f_2.e().a(rightAvatar);
        try {
            // The hand list is replaced, not only cleared, so a caller still holding the old list
            // sees it empty and detached from later deals.
            if (handCards != null) {
                handCards.clear();
                handCards = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardPlayed = false;
        dealIndex = 0;
        dealingText.setVisibility(8);
        stopTurnIndicators();
        selectionPanel.setVisibility(8);
        selectionLayout.setVisibility(8);
        selectionProgress.setVisibility(4);
        selectionText.setVisibility(4);
        // chatMessages and playersByTable are static and outlive this activity; only a reset
        // without keepChat clears them.
        if (!keepChat) {
            chatMessages.clear();
            playersByTable.clear();
        }
        messageFrame.setVisibility(8);
        messageIcon.setVisibility(8);
        statusText.setText("");
        statusSubText.setText("");
        infoText.setText("");
        bottomBidIcon.setVisibility(4);
        leftBidIcon.setVisibility(4);
        topBidIcon.setVisibility(4);
        rightBidIcon.setVisibility(4);
        bottomDealerIcon.setBackgroundResource(0);
        leftDealerIcon.setBackgroundResource(0);
        topDealerIcon.setBackgroundResource(0);
        rightDealerIcon.setBackgroundResource(0);
        stopTurnIndicators();
        bottomGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        leftGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        topGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        rightGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        leftGiftButton.setEnabled(true);
        topGiftButton.setEnabled(true);
        rightGiftButton.setEnabled(true);
        // Only the bottom gift button stays visible; the other seats' gift buttons and player
        // frames are hidden, and the bottom avatar image is not cleared here.
        bottomGiftButton.setVisibility(0);
        leftGiftButton.setVisibility(4);
        leftPlayerFrame.setVisibility(4);
        topGiftButton.setVisibility(4);
        topPlayerFrame.setVisibility(4);
        rightGiftButton.setVisibility(4);
        rightPlayerFrame.setVisibility(4);
        rightAvatar.setImageResource(0);
        leftAvatar.setImageResource(0);
        topAvatar.setImageResource(0);
        topDealerIcon.setVisibility(4);
        bottomDealerIcon.setVisibility(4);
        rightDealerIcon.setVisibility(4);
        leftDealerIcon.setVisibility(4);
        // A new empty map means seat lookups by user id find nothing until seats are filled again.
        seatUserIds = new HashMap<>();
        updatePlayerControls(false, false);
        topTurnGlow.setVisibility(8);
        leftTurnGlow.setVisibility(8);
        bottomTurnGlow.setVisibility(8);
        rightTurnGlow.setVisibility(8);
        bottomMarker.setVisibility(8);
        topMarker.setVisibility(8);
        leftMarker.setVisibility(8);
        rightMarker.setVisibility(8);
        centerMarker.setVisibility(8);
        clearTableCards();
    }
}
