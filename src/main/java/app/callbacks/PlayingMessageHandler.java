/*
 * Handles messages posted to the table screen's handler, choosing a branch by message.what and
 * mostly reading message.obj as JSON text whose payload sits under a "data" object. Each branch
 * updates the PlayingActivity given at construction through its fields and static helpers,
 * forwards a code to another screen's static handler, or sends a request through ServerMessenger.
 * Several branches close the screen, and they also clear and null the static
 * PlayingActivity.mainHandler, which drops any message still queued on it. JSON failures are
 * caught and printed, so the rest of that branch is skipped. handleMessage returns false on every
 * path, so the Handler's own handleMessage still runs afterwards.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.net.ServerMessenger;
import app.net.SocketMessageHandler;

import com.welritia.spades.ChatScreen;
import com.welritia.spades.DashBoard;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.ProfileScreen;
import com.welritia.spades.R;
import com.welritia.spades.ScoreScreenNormal;
import com.welritia.spades.ScoreScreenSolo;
import com.welritia.spades.Tournament;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Handler.Callback tied to one PlayingActivity; beyond that reference it keeps no state, and
 * every change it makes lands on the activity, its static fields or other screens' handlers.
 */
public class PlayingMessageHandler implements Handler.Callback {

    public final PlayingActivity activity;

    public PlayingMessageHandler(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Most branches call message.obj.toString() with no null check; where that call sits
        // outside a try block, a null obj throws out of handleMessage instead of being printed.
        int i = message.what;
        // Code 1082 clears the saved table id and rejoin data and hides the joining background
        // before parsing, so those steps happen even when the payload is not valid JSON.
        if (i == 1082) {
            String message2 = message.obj.toString();
            PreferenceManager.setTableId("");
            PreferenceManager.setRejoinData(null);
            PlayingActivity.hideJoiningBackground(this.activity);
            try {
                JSONObject jSONObject2 = new JSONObject(message2);
                // A payload without an "err" key is treated the same as err false: in both cases
                // the raw string goes to callHandleTableInfo.
                if (!jSONObject2.has("err")) {
                    PlayingActivity.callHandleTableInfo(this.activity, message.obj.toString());
                } else if (!jSONObject2.getBoolean("err")) {
                    PlayingActivity.callHandleTableInfo(this.activity, message.obj.toString());
                } else {
                    // The server reported an error: leave the table screen.
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    PlayingActivity.mainHandler.removeCallbacksAndMessages(null);
                    PlayingActivity.mainHandler = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == 2124) {
            try {
                String str = "_EVENT : open card sub : " + message.obj;
                // Three values come from "data": _ftoc equal to 1 sets autoPlay, _ocf equal to 1
                // sets isBidding, and price, defaulting to 1, becomes currentPlayer. Because
                // optInt gives 0 for a missing key, a missing flag turns its field off; for
                // example {"data":{"_ftoc":1}} yields autoPlay true, isBidding false and
                // currentPlayer 1.
                JSONObject jSONObject3 = new JSONObject(message.obj.toString()).getJSONObject("data");
                this.activity.autoPlay = jSONObject3.optInt("_ftoc") == 1;
                this.activity.isBidding = jSONObject3.optInt("_ocf") == 1;
                this.activity.currentPlayer = jSONObject3.optInt("price", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (i == 2125) {
            try {
                // Only an explicit success of true sets isBidding and redraws the open cards; a
                // missing key defaults to false and leaves the screen unchanged.
                if (new JSONObject(message.obj.toString()).getJSONObject("data").optBoolean("success", false)) {
                    this.activity.isBidding = true;
                    PlayingActivity.refreshOpenCards(this.activity);
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else if (i == 2076) {
            // The hand is emptied and dataReady set before the hand is laid out again with -1 and
            // the table reset.
            PlayingActivity.getHandCards(this.activity).clear();
            this.activity.dataReady = true;
            this.activity.layoutHand(-1, false);
            this.activity.resetTable(false);
        } else if (i == 2046) {
            PlayingActivity.callRefreshTable(this.activity);
        } else if (i == 2020) {
            this.activity.resetSeatAnimations();
            // Leave Table on a winner screen leaves the table as the Menu's does. Code 1002 does
            // the same without stopping the turn timer.
            ServerMessenger.sendTournamentTableMove(PlayingActivity.getLastEventName(this.activity), PlayingActivity.pendingMessage);
        } else if (i == 2035) {
            // The null check lets this branch run safely after another branch has already nulled
            // the static handler.
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            if (PlayingActivity.mainHandler != null) {
                PlayingActivity.mainHandler.removeCallbacksAndMessages(null);
                PlayingActivity.mainHandler = null;
            }
        } else if (i == 1018) {
            // The hand is re-rendered, dealCount2 reset and the joining views hidden before the
            // raw table info goes to callHandleTableInfo; the ending-game and pending-table flags
            // are cleared last.
            PlayingActivity.renderHand(this.activity, true, true);
            this.activity.dealCount2 = 0;
            PlayingActivity.hideJoiningBackground(this.activity);
            PlayingActivity.getBottomNameView(this.activity).dismiss();
            this.activity.dataReady = true;
            PlayingActivity.callHandleTableInfo(this.activity, message.obj.toString());
            PlayingActivity.setEndingGame(this.activity, false);
            PlayingActivity.setPendingTable(this.activity, false);
        } else if (i == 1011) {
            this.activity.showTitle(message.obj.toString());
            // The bottom chips text is hidden only when the player count is exactly 4; any other
            // count leaves it as it is.
            if (PlayingActivity.getPlayerCount(this.activity) == 4) {
                PlayingActivity.getBottomChipsText(this.activity).setVisibility(View.GONE);
            }
        } else if (i == 1010) {
            this.activity.onPlayerUpdate(message.obj.toString());
        } else if (i == 1001) {
            PlayingActivity.callStuckExit(this.activity, message.obj.toString());
        } else if (i == 2031) {
            try {
                // getInt needs DLR to be present and numeric; otherwise it throws and setRound is
                // skipped.
                this.activity.setRound(new JSONObject(message.obj.toString()).getJSONObject("data").getInt("DLR"));
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        } else if (i == 1017) {
            try {
                // Each score screen's handler is checked for null on its own, so code 2009 reaches
                // whichever of the normal or solo score screens is open.
                if (ScoreScreenNormal.screenHandler != null) {
                    ScoreScreenNormal.screenHandler.sendEmptyMessage(2009);
                }
                if (ScoreScreenSolo.screenHandler != null) {
                    ScoreScreenSolo.screenHandler.sendEmptyMessage(2009);
                }
                JSONObject jSONObject4 = new JSONObject(message.obj.toString()).getJSONObject("data");
                PlayingActivity.setRoundTimerSeconds(this.activity, jSONObject4.getInt("time"));
                // Both static collections are cleared here, so the chat and per-table player lists
                // start empty after this message.
                PlayingActivity.chatMessages.clear();
                PlayingActivity.playersByTable.clear();
                PlayingActivity.setRoundTimerSeconds(this.activity, PlayingActivity.getRemainingSeconds(this.activity) / 1000);
                PlayingActivity.setRoundTimerSeconds(this.activity, Math.round(PlayingActivity.getRemainingSeconds(this.activity)));
                // The third argument is true only when the stored mode name is not solo.
                PlayingActivity.renderHand(this.activity, true, !PreferenceManager.isSoloMode(PreferenceManager.getModeName()));
                // DLR is optional in this message, while in code 2031 its absence skips setRound.
                if (jSONObject4.has("DLR")) {
                    this.activity.setRound(jSONObject4.getInt("DLR"));
                }
                PlayingActivity.callStartCountdown(this.activity, "Game starts in %d Seconds");
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        } else if (i == 2034) {
            // The bottom name view is dismissed before parsing, so it closes even when parseCards
            // fails.
            PlayingActivity.getBottomNameView(this.activity).dismiss();
            try {
                PlayingActivity.parseCards(this.activity, new JSONObject(message.obj.toString()));
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } else if (i == 2016) {
            // Copy the message, since the original is recycled once this callback returns.
            final Message message3 = new Message();
            message3.what = message.what;
            message3.obj = message.obj;
            message3.arg1 = message.arg1;
            message3.arg2 = message.arg2;
            // arg1 and arg2 are also captured as final ints and passed with the copy to
            // PlayingMessageRunnable, which runs on the UI thread.
            final int i2 = message.arg1;
            final int i3 = message.arg2;
            this.activity.runOnUiThread(new PlayingMessageRunnable(this, message3, i2, i3));
        } else if (i == 2017) {
            try {
                // The count is raised before the check and is not undone if parsing fails below;
                // if it starts at 0, the fourth 2017 message is the one that reaches 4 and sends
                // the sort order.
                PlayingActivity.incrementBidCount(this.activity);
                // The scores are asked for only when the count equals 4 exactly, so later bids do
                // not ask again.
                if (PlayingActivity.getBidCount(this.activity) == 4) {
                    ServerMessenger.sendSortOrder(PlayingActivity.pendingMessage);
                }
                this.activity.resetSeatAnimations();
                JSONObject jSONObject5 = new JSONObject(message.obj.toString()).getJSONObject("data");
                // bid is read as a string and s_no as an int; a missing key throws and showBidText
                // is skipped, though the bid count has already been raised.
                String string2 = jSONObject5.getString("bid");
                PlayingActivity.showBidText(this.activity, jSONObject5.getInt("s_no"), string2);
            } catch (JSONException e8) {
                e8.printStackTrace();
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        } else if (i == 2018) {
            // The raw message is stored first and then read back through getScoreJson, where
            // data.type picks the solo or the partner score view.
            PlayingActivity.setScoreData(this.activity, message.obj.toString());
            try {
                String string3 = new JSONObject(PlayingActivity.getScoreJson(this.activity)).getJSONObject("data").getString("type");
                if (PreferenceManager.isSoloMode(string3) || PreferenceManager.isSoloMode(string3)) {
                    this.activity.showSoloScore();
                } else {
                    this.activity.showPartnerScore();
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            // This line sits outside the try, so the bottom timer becomes visible even when the
            // score data fails to parse.
            PlayingActivity.getBottomTimer(this.activity).setVisibility(View.VISIBLE);
        } else if (i == 1016) {
            // Pending socket data, the chips text, dataReady, the game-ended and timer flags and
            // the tutorial step are all set before parsing, so they take effect even when the card
            // payload is unreadable.
            SocketMessageHandler.getInstance().setPendingData("");
            PlayingActivity.getBottomChipsText(this.activity).setVisibility(View.GONE);
            this.activity.dataReady = false;
            PlayingActivity.setGameEnded(this.activity, true);
            PlayingActivity.setTimerRunning(this.activity, false);
            ServerMessenger.sendTutorialStep(55);
            try {
                // Every card image is tinted with the activity's card tint before the new hand is
                // loaded.
                for (ImageView imageView : PlayingActivity.getCardImages(this.activity)) {
                    imageView.setColorFilter(PlayingActivity.getCardTint(this.activity));
                }
                // data.card is a JSON array of card strings; the card list and the hand are
                // emptied, then each string is appended to the hand in order and each string
                // containing an uppercase K raises the king count once, so three strings with one
                // K add three cards and one king.
                JSONArray jSONArray = new JSONObject(message.obj.toString()).getJSONObject("data").getJSONArray("card");
                PlayingActivity.getCardList(this.activity).clear();
                PlayingActivity.getHandCards(this.activity).clear();
                for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                    String string4 = jSONArray.getString(i4);
                    PlayingActivity.getHandCards(this.activity).add(string4);
                    if (string4.contains("K")) {
                        PlayingActivity.incrementKingCount(this.activity);
                    }
                }
                PlayingActivity.setMaxBid(this.activity, false);
                // An animation is cleared only on avatar views that have one; all five avatar
                // views and the chips text are then hidden whatever their state.
                if (PlayingActivity.getLeftAvatar(this.activity).getAnimation() != null) {
                    PlayingActivity.getLeftAvatar(this.activity).clearAnimation();
                }
                if (PlayingActivity.getTopAvatar(this.activity).getAnimation() != null) {
                    PlayingActivity.getTopAvatar(this.activity).clearAnimation();
                }
                if (PlayingActivity.getRightAvatar(this.activity).getAnimation() != null) {
                    PlayingActivity.getRightAvatar(this.activity).clearAnimation();
                }
                if (PlayingActivity.getBottomAvatar(this.activity).getAnimation() != null) {
                    PlayingActivity.getBottomAvatar(this.activity).clearAnimation();
                }
                if (PlayingActivity.getBottomAvatarHolder(this.activity).getAnimation() != null) {
                    PlayingActivity.getBottomAvatarHolder(this.activity).clearAnimation();
                }
                // A 12-card hand gets a placeholder card.
                if (PlayingActivity.getHandCards(this.activity).size() == 12) {
                    PlayingActivity.getHandCards(this.activity).add("U-0-0");
                }
                PlayingActivity.getLeftAvatar(this.activity).setVisibility(View.GONE);
                PlayingActivity.getTopAvatar(this.activity).setVisibility(View.GONE);
                PlayingActivity.getRightAvatar(this.activity).setVisibility(View.GONE);
                PlayingActivity.getBottomAvatar(this.activity).setVisibility(View.GONE);
                PlayingActivity.getBottomAvatarHolder(this.activity).setVisibility(View.GONE);
                PlayingActivity.getBottomChipsText(this.activity).setVisibility(View.GONE);
                // Dealing is handed to DealCardsTask on the UI thread only after the hand is
                // filled and the views hidden.
                this.activity.runOnUiThread(new DealCardsTask(this));
            } catch (Exception e11) {
                e11.printStackTrace();
            }
        } else if (i == 1013) {
            this.activity.dataReady = true;
            // The turn event is handled before the socket handler's cached data is emptied.
            PlayingActivity.callHandleTurnEvent(this.activity, message.obj.toString());
            SocketMessageHandler.getInstance().setCachedData("");
        } else if (i == 1008) {
            // Seat animations are reset and dataReady set before the card event is handled.
            this.activity.resetSeatAnimations();
            this.activity.dataReady = true;
            PlayingActivity.callHandleCardEvent(this.activity, message.obj.toString());
        } else if (i == 1007) {
            PlayingActivity.onTrickCollected(this.activity, message.obj.toString());
        } else if (i == 2019) {
            // The rejoining flag is set before the refresh so that refresh runs with it already
            // true.
            PlayingActivity.setIsRejoining(this.activity, true);
            this.activity.refreshOnUiThread();
        } else if (i == 1009) {
            try {
                // If a countdown timer exists it is cancelled, and the wait timer field is set to
                // null.
                if (PlayingActivity.getCountDownTimer(this.activity) != null) {
                    PlayingActivity.getCountDownTimer(this.activity).cancel();
                    PlayingActivity.setWaitTimer(this.activity, (Timer) null);
                }
                // data.msg is shown in the bottom chips text, which is brought to front while the
                // board is redrawn and popups hidden; a parse error returns false at once and
                // skips the clean-up below.
                String string5 = new JSONObject(message.obj.toString()).getJSONObject("data").getString("msg");
                PlayingActivity.getBottomChipsText(this.activity).bringToFront();
                PlayingActivity.getBoardView(this.activity).invalidate();
                this.activity.hidePopups();
                PlayingActivity.getBottomChipsText(this.activity).setVisibility(View.VISIBLE);
                PlayingActivity.getBottomChipsText(this.activity).setText(string5);
            } catch (Exception e12) {
                e12.printStackTrace();
                return false;
            }
            try {
                // The card list and bid views are cleared after the message is shown, and any
                // failure in this clean-up is swallowed without printing.
                if (PlayingActivity.getCardList(this.activity) != null) {
                    PlayingActivity.getCardList(this.activity).clear();
                }
                PlayingActivity.clearBidViews(this.activity);
                PlayingActivity.applyBidCount(this.activity, -1, false);
            } catch (Exception unused3) {
            }
        } else if (i == 2005) {
            PlayingActivity.getBottomNameView(this.activity).dismiss();
        } else if (i == 1012) {
            // An open chat screen gets code 2009 before the round result is handled.
            if (ChatScreen.handler != null) {
                ChatScreen.handler.sendEmptyMessage(2009);
            }
            PlayingActivity.onRoundFinished(this.activity, message.obj.toString());
            try {
                // When data.game equals "new" in any case and a tournament screen is open, a
                // tournamentRound below 3 sends 2050 and 3 or more sends 2009; for example round 2
                // gives 2050 and round 3 gives 2009.
                if (new JSONObject(message.obj.toString()).getJSONObject("data").optString("game").equalsIgnoreCase("new") && Tournament.handler != null) {
                    if (SocketMessageHandler.getInstance().tournamentRound < 3) {
                        Tournament.handler.sendEmptyMessage(2050);
                    } else {
                        Tournament.handler.sendEmptyMessage(2009);
                    }
                }
            } catch (JSONException e13) {
                e13.printStackTrace();
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        } else if (i == 1023) {
            // MyProfile is true when the shown player's id equals the stored own id; the raw
            // payload travels as DATA and the player id as ID.
            boolean equals = PlayingActivity.getPlayerId(this.activity).equals(PreferenceManager.getId());
            PlayingActivity.getBottomNameView(this.activity).dismiss();
            Intent intent = new Intent(this.activity, ProfileScreen.class);
            intent.putExtra("DATA", message.obj.toString());
            intent.putExtra("MyProfile", equals);
            intent.putExtra("ID", PlayingActivity.getPlayerId(this.activity));
            intent.putExtra("FromWhere", true);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (i == 1048) {
            // The game-start flag and timer resume come before the solo check, so solo mode gets
            // them too before returning early without collecting the boot.
            PlayingActivity.setGameStart(this.activity, true);
            this.activity.timer.resume();
            if (PreferenceManager.isSoloMode(PreferenceManager.getModeName())) {
                return false;
            }
            ServerMessenger.sendTutorialStep(54);
            try {
                PlayingActivity.renderHand(this.activity, false, false);
                PlayingActivity.getBottomChipsText(this.activity).setText(R.string.collecting_boot);
                PlayingActivity.getBottomChipsText(this.activity).setVisibility(View.VISIBLE);
                JSONObject jSONObject6 = new JSONObject(message.obj.toString()).getJSONObject("data");
                // The chips value from data is stored, then formatted by size: below 100000 it is
                // grouped, otherwise abbreviated, so 99999 uses formatGrouped and 100000 uses
                // formatAbbreviated.
                PreferenceManager.setChips(jSONObject6.getLong("chips"));
                if (PreferenceManager.getChips() < 100000) {
                    PlayingActivity.getBalanceText(this.activity).setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()));
                } else {
                    PlayingActivity.getBalanceText(this.activity).setText(PreferenceManager.formatAbbreviated(PreferenceManager.getChips(), false));
                }
                // bv becomes the boot value before the balance view is updated.
                PlayingActivity.setBootValue(this.activity, jSONObject6.getInt("bv"));
                PlayingActivity.updateBalanceView(this.activity);
            } catch (Exception e15) {
                e15.printStackTrace();
            }
        } else if (i == 2115) {
            PlayingActivity.getBottomNameView(this.activity).dismiss();
            String message4 = message.obj.toString();
            try {
                JSONObject jSONObject7 = new JSONObject(message4).getJSONObject("data");
                String string6 = jSONObject7.getString("uid");
                String string7 = jSONObject7.getString("giftImage");
                String optString = jSONObject7.optString("sender", "");
                // uid and giftImage are required, and a missing one skips the gift; sender falls
                // back to an empty string.
                this.activity.showGiftFromUser(string6, string7, optString);
            } catch (Exception e16) {
                e16.printStackTrace();
            }
        } else if (i == 2116) {
            this.activity.resetGiftIcon(message.obj.toString());
        } else if (i == 1002) {
            ServerMessenger.sendTournamentTableMove(PlayingActivity.getLastEventName(this.activity), PlayingActivity.pendingMessage);
        } else if (i == 1029) {
            // Chat messages are shown only while chat is enabled in preferences; otherwise they
            // are dropped.
            if (PreferenceManager.isChatEnabled()) {
                PlayingActivity.callShowChatMessage(this.activity, message.obj.toString());
            }
        } else if (i == 2081) {
            PlayingActivity.callParseChatHistory(this.activity, message.obj.toString());
        } else if (i == 1053) {
            // The same 100000 threshold as in code 1048 picks grouped or abbreviated text for the
            // stored chip count.
            if (PreferenceManager.getChips() < 100000) {
                PlayingActivity.getBalanceText(this.activity).setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()));
            } else {
                PlayingActivity.getBalanceText(this.activity).setText(PreferenceManager.formatAbbreviated(PreferenceManager.getChips(), false));
            }
        } else if (i != 1035) {
            if (i == 1006) {
                PlayingActivity.getBottomNameView(this.activity).dismiss();
            } else if (i == 2006) {
                // arg1 picks the action: 1010 clears the static handler and closes the screen,
                // 1047 sets ending-game, 1054 clears it, and any other value does nothing.
                if (message.arg1 != 1010) {
                    if (message.arg1 == 1047) {
                        PlayingActivity.setEndingGame(this.activity, true);
                    } else if (message.arg1 == 1054) {
                        PlayingActivity.setEndingGame(this.activity, false);
                    }
                } else {
                    if (PlayingActivity.mainHandler != null) {
                        PlayingActivity.mainHandler.removeCallbacksAndMessages(null);
                        PlayingActivity.mainHandler = null;
                    }
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                }
            } else if (i == 1047) {
                PlayingActivity.getBottomNameView(this.activity).dismiss();
            } else if (i == 1060) {
                PlayingActivity.getBottomNameView(this.activity).dismiss();
            } else if (i == 2010) {
                PlayingActivity.getBottomNameView(this.activity).dismiss();
            } else if (i == 2009) {
                // A new Message with what 2009 and arg1 2 goes to the dashboard handler when it is
                // set, then the screen closes and the static handler is cleared.
                Message message5 = new Message();
                message5.what = 2009;
                message5.arg1 = 2;
                if (DashBoard.messageHandler != null) {
                    DashBoard.messageHandler.sendMessage(message5);
                }
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                if (PlayingActivity.mainHandler != null) {
                    PlayingActivity.mainHandler.removeCallbacksAndMessages(null);
                    PlayingActivity.mainHandler = null;
                }
            } else if (i == 1054) {
                try {
                    JSONObject jSONObject8 = new JSONObject(message.obj.toString());
                    // Only an err key that reads true sets the static isMuted flag; the name view
                    // is dismissed whether or not parsing succeeds.
                    if (jSONObject8.has("err") && jSONObject8.getBoolean("err")) {
                        PlayingActivity.isMuted = true;
                    }
                } catch (Exception e17) {
                    e17.printStackTrace();
                }
                PlayingActivity.getBottomNameView(this.activity).dismiss();
            } else if (i == 1076) {
                PlayingActivity.getBalanceButton(this.activity).setVisibility(View.VISIBLE);
                // The maintenance text and message.obj are joined into one string with a space on
                // each side.
                PlayingActivity.getBalanceButton(this.activity).setText(String.format(" %s%s ", new Object[]{this.activity.getString(R.string.server_goes_maintenance), message.obj}));
            } else if (i == 2028) {
                // arg1 values 0 to 3 act as a click on the collect, menu, chat or layoutOne view;
                // any other value is ignored.
                int i5 = message.arg1;
                if (i5 == 0) {
                    this.activity.onClick(PlayingActivity.getCollectButton(this.activity));
                } else if (i5 == 1) {
                    this.activity.onClick(PlayingActivity.getMenuButton(this.activity));
                } else if (i5 == 2) {
                    this.activity.onClick(PlayingActivity.getChatButton(this.activity));
                } else if (i5 == 3) {
                    this.activity.onClick(PlayingActivity.getLayoutOne(this.activity));
                }
            } else if (i == 1064) {
                // The pending table name comes from obj and the current bid from arg1; the ending
                // and pending flags are both set before returning to the dashboard.
                PlayingActivity.setPendingTableName(this.activity, message.obj.toString());
                PlayingActivity.setCurrentBid(this.activity, message.arg1);
                PlayingActivity.setEndingGame(this.activity, true);
                PlayingActivity.setPendingTable(this.activity, true);
                this.activity.returnToDashboard(true);
            } else if (i == 2038) {
                try {
                    // Both status checks ignore case and run one after the other:
                    // "tournament_complete" sends 2009 to the tournament screen, and "complete"
                    // closes this screen and opens DashBoard only when no tournament handler is
                    // set.
                    String string8 = new JSONObject(message.obj.toString()).getJSONObject("data").getString("status");
                    if (string8.equalsIgnoreCase("tournament_complete")) {
                        Tournament.handler.sendEmptyMessage(2009);
                    }
                    if (string8.equalsIgnoreCase("complete")) {
                        this.activity.finish();
                        this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                        if (PlayingActivity.mainHandler != null) {
                            PlayingActivity.mainHandler.removeCallbacksAndMessages(null);
                            PlayingActivity.mainHandler = null;
                        }
                        if (Tournament.handler == null) {
                            this.activity.startActivity(new Intent(this.activity, DashBoard.class));
                            this.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                        }
                    }
                } catch (Exception e18) {
                    e18.printStackTrace();
                }
            } else if (i == 2040) {
                this.activity.exitToLobby(true);
            }
        } else {
            try {
                // Only err false goes on; getBoolean throws when err is missing, so such a payload
                // is printed and ignored.
                JSONObject jSONObject9 = new JSONObject(message.obj.toString());
                if (!jSONObject9.getBoolean("err")) {
                    String str2 = "_MAGIC_BOX : setting time got event resetbox : " + PreferenceManager.resetBoxFlag;
                    // With resetBoxFlag at 1, the timer starts outside solo mode while the boot
                    // value is uncollected and restarts otherwise; the flag then drops to 0, so
                    // later events take the second path.
                    if (PreferenceManager.resetBoxFlag == 1) {
                        if (!PreferenceManager.isSoloMode(PreferenceManager.getModeName()) && !PlayingActivity.isBootValueCollected(this.activity)) {
                            this.activity.timer.start(jSONObject9.getJSONObject("data").getInt("time"));
                        } else {
                            this.activity.timer.restart(jSONObject9.getJSONObject("data").getInt("time"));
                        }
                        PreferenceManager.resetBoxFlag = 0;
                    } else {
                        String str3 = "_MAGIC_BOX : setting time got event isBootValueCollected : "
                                + PlayingActivity.isBootValueCollected(this.activity);
                        // Outside the reset case, only the boot value decides: collected restarts
                        // the timer with data.time, uncollected starts it.
                        if (PlayingActivity.isBootValueCollected(this.activity)) {
                            this.activity.timer.restart(jSONObject9.getJSONObject("data").getInt("time"));
                        } else {
                            this.activity.timer.start(jSONObject9.getJSONObject("data").getInt("time"));
                        }
                    }
                    // The magic box label is hidden and the chips value from data stored once the
                    // timer is set.
                    PlayingActivity.getMagicBoxLabel(this.activity).setVisibility(View.GONE);
                    PreferenceManager.setChips(jSONObject9.getJSONObject("data").getLong("chips"));
                    int bonus;
                    // bonus and vipBonus default to 0 when absent, and the collect animation runs
                    // only for a positive bonus; for example bonus 50 with no vipBonus calls
                    // animateCollectCards with true, 50 and 0.
                    if (jSONObject9.getJSONObject("data").has("bonus")) {
                        bonus = jSONObject9.getJSONObject("data").getInt("bonus");
                    } else {
                        bonus = 0;
                    }
                    int vipBonus = jSONObject9.getJSONObject("data").has("vipBonus")
                            ? jSONObject9.getJSONObject("data").getInt("vipBonus") : 0;
                    if (bonus > 0) {
                        PlayingActivity.animateCollectCards(this.activity, true, bonus, vipBonus);
                    }
                }
            } catch (Exception e19) {
                e19.printStackTrace();
            }
        }
        return false;
    }
}
