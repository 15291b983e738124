package com.welritia.spades;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.BaseTimer;
import app.game.timer.CountdownTimer;
import app.net.ApiConfig;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.callbacks.HideLayoutAnimationListener;
import app.callbacks.HideLayoutRunnable;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityRunnable;
import app.spades.ui.SidePanelAnimationListener;
import app.spades.ui.SidePanelHideRunnable;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.game.fragment.LastHandFragment;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingActivity extends ImmersiveActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, CountdownTimer.Callback {
    /**
     * Shared message handler for the game screen. It is nulled on reload, so senders must check it
     * for null.
     */
    public static Handler mainHandler;
    public static String MSG = "";
    /**
     * The chat history is static. It outlives this activity and is shared by every instance.
     */
    public static ArrayList<HashMap<String, String>> chatList = new ArrayList<>();
    public static HashMap<String, ArrayList<HashMap<String, String>>> viewGrp = new HashMap<>();
    public static boolean isBoard = false;
    public static boolean isActive = false;

    public MagicTextView team2TrbText;
    public ConstraintLayout soloScorePanel;
    public ImageView topProfileBg;
    public MagicTextView player1NameText;
    public MagicTextView player1TotalText;
    public MagicTextView player1TrbText;
    public ImageView vipLevelImage;
    public MagicTextView player2NameText;
    public MagicTextView player2TotalText;
    public ProgressBar rightTimer;
    public MagicTextView gameTypeText;
    public MagicTextView player2TrbText;
    public MagicTextView headerText;
    public MagicTextView player3NameText;
    public MagicTextView player3TotalText;
    public ImageView rightProfileBg;
    public SoundManager soundPlayer;
    public MagicTextView player3TrbText;
    public ImageView backgroundImage;
    public MagicTextView player4NameText;
    public PopupDialog adManager;
    public MagicTextView chatBadgeText;
    public MagicTextView player4TotalText;
    public BaseTimer connectionManager;
    public ImageView rightProfileBorder;
    public MagicButton balanceButton;
    public int selectedBid;
    public MagicTextView player4TrbText;
    public ImageView avatarImage;
    public int selectedSeat;
    public ProgressBar leftTimer;
    public ConstraintLayout bidLayout;
    public int dealerSeat;
    public String scoreData;
    public ImageView leftProfileBg;
    public ImageView scoreInfoIcon;
    public ImageView leftProfileBorder;
    public Handler delayHandler;
    public LoaderDialog interstitialAd;
    public ConstraintLayout sidePanel;
    public LoaderDialog joinTask;
    public ProgressBar topTimer;
    public ConstraintLayout partnerScorePanel;
    public MagicTextView team1Player1Text;
    public MagicTextView titleText;
    public int currentRound;
    public MagicTextView team1Player2Text;
    public int layoutWidth;
    public MagicTextView team1TotalText;
    public int layoutHeight;
    public ImageView bottomProfileBg;
    public int itemWidth;
    public MagicTextView team1TrbText;
    public int itemHeight;
    public ImageView topProfileBorder;
    public MagicTextView team2Player1Text;
    public FrameLayout cardLayout;
    public MagicTextView team2Player2Text;
    public FrameLayout boardLayout;
    public MagicTextView team2TotalText;

    public boolean animationsEnabled = true;
    public boolean isBidding = false;
    public boolean autoPlay = false;
    public int currentPlayer = 1;
    public HashMap<String, String> cardInfo = new HashMap<>();
    public ArrayList<String> cardList = new ArrayList<>();
    public boolean isData = false;
    public int currentTurn = 0;
    /**
     * Turn timeout in milliseconds, 20000 ms = 20 s.
     */
    public float turnTimeoutMs = 20000.0F;
    public boolean isPlayCard = true;
    public boolean isDealing = false;
    public boolean isTimerRunning = false;
    public boolean animating = false;
    public boolean isEndingGame = false;
    public boolean boolPendingTable = false;
    public String strPendingTableName = "";
    public int tempPendingBetVal = 0;
    public boolean boolGameStart = false;
    public boolean onReload = false;
    public ScreenConfig gameConfig = ScreenConfig.getInstance();
    public boolean boolSeek = false;
    public int chatUnread = 0;
    public long lastClickTime = 0L;
    public long lastActionTime = 0L;
    public long lastSyncTime = 0L;
    public boolean isPlaying = false;

    private class GamePagerAdapter extends b.n.a.b_2 {
        public GamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment b(int position) {
            // The static activity field is set before each fragment is built, so it always points
            // at the activity that owns this adapter.
            LastHandFragment.activity = PlayingActivity.this;

            Fragment fragment = new LastHandFragment();

            Bundle data = new Bundle();
            // Each fragment gets its page position in its arguments under "page".
            data.putInt("page", position);
            fragment.setArguments(data);

            return fragment;

        }

        @Override
        public int a() {
            return 1;
        }

        // pages are always recreated
        @Override
        public int a(Object object) {
            return -2;
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before teardown, so code that checks isActive sees this screen as gone while the
        // rest of the cleanup runs.
        isActive = false;
        super.onDestroy();
        if (DashBoard.messageHandler != null) {
            DashBoard.messageHandler
                    .sendEmptyMessage(2105);
        }
        connectionManager.stop();


        // Any exception from dismissing the loader is logged, so the remaining cleanup still runs.
        try {
            interstitialAd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adManager != null) {
            adManager.hideDialog();
        }

        // Only a normal exit clears the login fields, pending requests and seat animations. A
        // reload keeps them for the new instance.
        if (!onReload) {
            gameConfig.userName = "";
            gameConfig.password = "";
            gameConfig.session = "";
            gameConfig.region = "";
            gameConfig.pendingRequests.clear();
            onReload = false;
            resetSeatAnimations();
        }

        // Table cleanup is last, and its errors are logged, not thrown.
        try {
            clearTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Animations stay off while paused. onResume turns them back on.
        animationsEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            JSONObject user = new JSONObject(ApiConfig.userProfile);
            int vipLevel = user.getInt("level");
            showVipLevel(vipLevelImage, vipLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (chatUnread == 0) {
			chatBadgeText.setVisibility(View.GONE);
        } else {
			chatBadgeText.setVisibility(View.VISIBLE);
			chatBadgeText.setText(String.valueOf(chatUnread));
        }

        // connectionManager must be a CountdownTimer here, or the cast throws. With no time set, a
        // full timer completes at once and a non-full one asks the server for board data. With a
        // time set but not running, the frozen value is pushed once so the display is current.
        CountdownTimer timer = (CountdownTimer) connectionManager;
        CountdownTimer.Callback callback = timer.callback;
        if (callback != null) {
            if (!timer.timeSet) {
                if (!timer.full) {
                    ServerMessenger.requestMoneyBoostBoard();
                } else {
                    callback.onComplete();
                }
            } else if (!timer.running) {
                callback.onTimeUpdate(timer.formatTime());
            }
        }

        // A fresh Handler is used here, not mainHandler, so clearing mainHandler's queue does not
        // cancel this 2.1 s task.
        new Handler()
                .postDelayed(
                        new PlayingActivityRunnable(this),
                        2100);

        // Animations are re-enabled before the shared handler is registered and socket messages
        // are routed here.
        animationsEnabled = true;
        gameConfig.setHandler(mainHandler);

        SocketMessageHandler.getInstance().setActivity(this);

        // Balances below 100000 show in full with grouping, for example 99999. From 100000 up the
        // compact form is used.
        if (PreferenceManager.getChips() < 100000L) {
            balanceButton.setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()));
        } else {
            balanceButton.setText(PreferenceManager.formatCompactSigned(
                    PreferenceManager.getChips(), false));
        }

        // The field is read from ScreenConfig again, so later code uses the instance ScreenConfig
        // now returns.
        gameConfig = ScreenConfig.getInstance();

        // Cards are laid out again only when no animation is running and a turn timer is live
        // outside game end. Index or null errors from a hand that is not fully built are logged
        // and ignored.
        if (!animating) {
            if (isTimerRunning && !isEndingGame) {
                try {
                    arrangeCards(-1, false);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            boardLayout.invalidate();
            cardLayout.invalidate();
        }

        // Intent extras are applied only once per instance. boolSeek stays true, so later resumes
        // do not replay the join or rejoin.
        if (!boolSeek && getIntent().getExtras() != null) {
            boolSeek = true;
            if (getIntent().hasExtra("ReloadData")) {
                // onReload makes onDestroy skip clearing the login fields and pending requests, so
                // the reloaded screen can reconnect with them.
                onReload = true;
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                if (mainHandler != null) {
                    // Pending callbacks are dropped and the shared handler is nulled, so messages
                    // queued for this finishing instance are not delivered, and other senders'
                    // null checks skip it.
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler = null;
                }
            } else {
                boardLayout.setVisibility(View.VISIBLE);
                renderHand(false, false);

                if (getIntent().hasExtra("Rejoin")) {
                    Message message = new Message();
                    message.what = 1083;
                    if (DashBoard.messageHandler != null)
                        DashBoard.messageHandler.sendMessage(message);
                    applyGameData(getIntent().getExtras().getString(
                            "DATA"));
                } else if (getIntent().hasExtra("DATA")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("_RECONNECT : REJOIN PLAYING 111 : ");
                    sb.append(getIntent().getStringExtra("DATA"));
                    sb.toString();

                    if (DashBoard.messageHandler != null) {
                        Message obtain = new Message();
                        obtain.what = 1083;
                        DashBoard.messageHandler.sendMessage(obtain);
                    }

                    handleTableInfo(getIntent().getExtras().getString("DATA"));
                } else if (getIntent().hasExtra("joiningGameBackground")) {
                    boolean val = getIntent().getExtras().getBoolean("joiningGameBackground");
                    StringBuilder sb = new StringBuilder();
                    sb.append("_RECONNECT : REJOIN PLAYING : joiningGameBackground : ");
                    sb.append(val);
                    sb.toString();
                    if (val) {
                        Message message = new Message();
                        message.what = 1083;
                        if (DashBoard.messageHandler != null) {
                            DashBoard.messageHandler.sendMessage(message);
                        }

                        findViewById(R.id.joiningGameBackground).setVisibility(View.VISIBLE);
                        findViewById(R.id.joiningGameBackground).bringToFront();

                        joinTask.show();
                        // Rejoin data is read once and the static field is cleared at once. A
                        // second resume cannot forward the same payload again.
                        String rejoinData = PreferenceManager.rejoinData;
                        PreferenceManager.rejoinData = null;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("_RECONNECT : GET REJOIN DATA : ");
                        sb2.append(rejoinData);
                        sb2.toString();

                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("_RECONNECT : PLAYING rejoinData : ");
                        sb3.append(rejoinData);
                        sb3.toString();

                        // The payload is forwarded only while the rejoining flag is set and the
                        // data is non-empty. Otherwise the loader stays shown and nothing is
                        // posted.
                        if (PreferenceManager.rejoining && rejoinData != null && !rejoinData.isEmpty()) {
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("_RECONNECT : PLAYING isSavedForPlaying : ");
                            sb4.append(PreferenceManager.rejoining);
                            sb4.toString();

                            Message message2 = new Message();
                            message2.what = 1082;
                            message2.obj = rejoinData;
                            if (mainHandler != null) {
                                mainHandler.sendMessage(message2);
                            }

                            PreferenceManager.setRejoinData(null);
                        } else {
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append("_RECONNECT : PLAYING CHECK REJOIN DATA MIGHT NULL : isSavedForPlaying : ");
                            sb5.append(PreferenceManager.rejoining);
                            sb5.toString();
                        }
                    }
                }
            }
        }

        if (DashBoard.messageHandler != null) {
            DashBoard.messageHandler.sendEmptyMessage(2042);
        }

        // Waiting-table data is forwarded on every resume and is never cleared here. It can be
        // delivered more than once.
        String string = SocketMessageHandler.getInstance().waitingTableData;
        if (mainHandler != null && string != null && string.length() > 0) {
            Message message3 = new Message();
            message3.what = 1016;
            message3.obj = string;
            mainHandler.sendMessage(message3);
        }
        // The message text is cleared after posting even when no handler took it, so it is offered
        // at most once.
        if (SocketMessageHandler.getInstance().messageInfo.length() > 0) {
            Message message4 = new Message();
            message4.what = 1013;
            message4.obj = SocketMessageHandler.getInstance().messageInfo;
            if (mainHandler != null) {
                mainHandler.sendMessage(message4);
            }
            SocketMessageHandler.getInstance().messageInfo = "";
        }
    }

    /**
     * These static helpers set a field or forward a call on the given instance. Each setter
     * returns the value it stored, as an assignment expression would.
     */
    public static boolean setPlaying(PlayingActivity activity, boolean playing) {
        activity.isPlaying = playing;
        return playing;
    }

    public static int setSelectedBid(PlayingActivity activity, int bid) {
        activity.selectedBid = bid;
        return bid;
    }

    public static int setSelectedSeat(PlayingActivity activity, int seat) {
        activity.selectedSeat = seat;
        return seat;
    }

    public static void callRemoveCardAt(PlayingActivity activity, int index) {
        activity.removeCardAt(index);
    }

    public static boolean setDealing(PlayingActivity activity, boolean dealing) {
        activity.isDealing = dealing;
        return dealing;
    }

    public static boolean setEndingGame(PlayingActivity activity, boolean ending) {
        activity.isEndingGame = ending;
        return ending;
    }

    public static boolean setPendingTable(PlayingActivity activity, boolean pending) {
        activity.boolPendingTable = pending;
        return pending;
    }

    public static void callTurnUpdate(PlayingActivity activity, String data) {
        activity.onTurnUpdate(data);
    }

    public static String setScoreData(PlayingActivity activity, String data) {
        activity.scoreData = data;
        return data;
    }

    public static void callShowGiftAnimation(PlayingActivity activity, String data) {
        activity.showGiftAnimation(data);
    }

    public static void callShowChat(PlayingActivity activity, String data) {
        activity.showChat(data);
    }

    public static boolean setGameStart(PlayingActivity activity, boolean started) {
        activity.boolGameStart = started;
        return started;
    }

    public static void callSetCardsEnabled(PlayingActivity activity, boolean enabled) {
        activity.setCardsEnabled(enabled);
    }

    public static void callStartCountdown(PlayingActivity activity, String data) {
        activity.startCountdown(data);
    }

    public static void callShowChatMessage(PlayingActivity activity, String data) {
        activity.showChatMessage(data);
    }

    public static void callParseChatHistory(PlayingActivity activity, String data) {
        activity.parseChatHistory(data);
    }

    public static String setPendingTableName(PlayingActivity activity, String name) {
        activity.strPendingTableName = name;
        return name;
    }

    /**
     * The stored join request is sent at most once, then all three pending fields are reset. The
     * return value tells whether a join was sent.
     */
    public final boolean checkAndHandlePendingTable() {
        boolean pending = boolPendingTable;
        if (pending) {
            ServerMessenger.sendJoinTable(strPendingTableName, "",
                    tempPendingBetVal);
            boolPendingTable = false;
            strPendingTableName = "";
            tempPendingBetVal = 0;
        }
        return pending;
    }

    public final void parseChatHistory(String data) {

        try {
            // The counter is reset and not raised while parsing, so the badge below ends hidden.
            chatUnread = 0;
            // The old list is cleared only after "data" parses as an array. A bad payload keeps
            // the previous chat. A bad entry partway through leaves a partial list.
            JSONArray array = new JSONObject(data).getJSONArray("data");
            chatList.clear();

            for (int i = 0; i < array.length(); i++) {
                String msg = array.getJSONObject(i).getString("msg");

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", array.getJSONObject(i).getString("s_name"));
                hashMap.put("msg", msg);

                chatList.add(hashMap);

            }

            if (chatUnread == 0) {

				chatBadgeText.setVisibility(View.GONE);
            } else {
				chatBadgeText.setVisibility(View.VISIBLE);
				chatBadgeText.setText(String.valueOf(chatUnread));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setupGameType(String type) {
        // Type names are shown in upper case, with "normal" shown as PARTNERSHIP. For example,
        // "normal" becomes "PARTNERSHIP".
        gameTypeText.setText(type.toUpperCase().replace("NORMAL", "PARTNERSHIP"));
        // In partnership games the top seat is marked green and the side seats red. In solo games
        // every seat is red and the profile backgrounds change to the side and vertical variants.
        if (!PreferenceManager.isSoloMode(PreferenceManager.gameType)
                && !PreferenceManager.isSoloVariantMode(PreferenceManager.gameType)) {
            leftTimer.setProgressDrawable(a.a.b.a.c_2.a(getResources(), R.drawable.circular_progress_red,
                    null));
            rightTimer.setProgressDrawable(a.a.b.a.c_2.a(getResources(), R.drawable.circular_progress_red,
                    null));
            leftProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            rightProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            topTimer.setProgressDrawable(a.a.b.a.c_2.a(getResources(), R.drawable.circular_progress_green,
                    null));
            topProfileBorder.setBackgroundResource(R.drawable.profile_border_green);
        } else {
            leftProfileBg.setBackgroundResource(R.drawable.profile_bg_side);
            rightProfileBg.setBackgroundResource(R.drawable.profile_bg_side);
            topProfileBg.setBackgroundResource(R.drawable.profile_bg_vside);
            bottomProfileBg.setBackgroundResource(R.drawable.profile_bg_vside);
            leftTimer.setProgressDrawable(a.a.b.a.c_2.a(getResources(), R.drawable.circular_progress_red,
                    null));
            rightTimer.setProgressDrawable(a.a.b.a.c_2.a(getResources(), R.drawable.circular_progress_red,
                    null));
            topTimer.setProgressDrawable(a.a.b.a.c_2.a(getResources(), R.drawable.circular_progress_red,
                    null));
            leftProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            rightProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            topProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            // Only the solo variant starts the timer. Plain solo and partnership leave it as it
            // is.
            if (PreferenceManager.isSoloVariantMode(PreferenceManager.gameType)) {
                connectionManager.start();
            }
        }
    }

    public final void showPartnerScore() {
        try {
            // scoreData must already hold the payload. A null or malformed value is caught, and
            // the panel is left as it was.
            JSONArray result = new JSONObject(scoreData).getJSONObject("data").getJSONArray("result");
            int length = result.length();
            String s = "_SCORE score data : " + scoreData;
            String s1 = "_SCORE : totalData : " + length;
            // with more than two rounds, the second to last one is shown
            int index;
            // For example, five results show index 3. Two results, or one, show index 0. An empty
            // array throws, and the icon stays hidden.
            if (length > 2) {
                index = length - 2;
            } else {
                index = 0;
            }
            String s2 = "_SCORE : toDisplay : " + index;
            JSONObject team1 = result.getJSONObject(index).getJSONObject("g1");
            JSONObject team2 = result.getJSONObject(index).getJSONObject("g2");
            // Each team needs at least two users. Fewer throws partway through, leaving earlier
            // fields updated and the info icon hidden.
            team1Player1Text.setText(String.format(" %s ",
                    PreferenceManager.formatUserName(team1.getJSONArray("user").getJSONObject(0).getString("un"))));
            team1Player2Text.setText(String.format(" %s ",
                    PreferenceManager.formatUserName(team1.getJSONArray("user").getJSONObject(1).getString("un"))));
            team1TotalText.setText(String.format(" %s ", team1.getString("total")));
            team1TrbText.setText(String.format(" X %s ", team1.getString("trb")));
            team2Player1Text.setText(String.format(" %s ",
                    PreferenceManager.formatUserName(team2.getJSONArray("user").getJSONObject(0).getString("un"))));
            team2Player2Text.setText(String.format(" %s ",
                    PreferenceManager.formatUserName(team2.getJSONArray("user").getJSONObject(1).getString("un"))));
            team2TotalText.setText(String.format(" %s ", team2.getString("total")));
            team2TrbText.setText(String.format(" X %s ", team2.getString("trb")));
            scoreInfoIcon.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSoloScore() {
        try {
            JSONArray result = new JSONObject(scoreData).getJSONObject("data").getJSONArray("result");
            int length = result.length();
            String s = "_SCORE : totalData : " + length;
            // with more than two rounds, the second to last one is shown
            int index;
            if (length > 2) {
                index = length - 2;
            } else {
                index = 0;
            }
            String s1 = "_SCORE : toDisplay : " + index;
            // All four entries g1 to g4 must exist. A missing one throws before any text is set.
            JSONObject player1 = result.getJSONObject(index).getJSONObject("g1");
            JSONObject player2 = result.getJSONObject(index).getJSONObject("g2");
            JSONObject player3 = result.getJSONObject(index).getJSONObject("g3");
            JSONObject player4 = result.getJSONObject(index).getJSONObject("g4");
            player1NameText.setText(PreferenceManager.shortUserName(player1.getString("un")));
            player2NameText.setText(PreferenceManager.shortUserName(player2.getString("un")));
            player3NameText.setText(PreferenceManager.shortUserName(player3.getString("un")));
            player4NameText.setText(PreferenceManager.shortUserName(player4.getString("un")));
            player1TotalText.setText(String.format(" %s ", player1.getString("total")));
            player1TrbText.setText(String.format(" X %s ", player1.getString("trb")));
            player2TotalText.setText(String.format(" %s ", player2.getString("total")));
            player2TrbText.setText(String.format(" X %s ", player2.getString("trb")));
            player3TotalText.setText(String.format(" %s ", player3.getString("total")));
            player3TrbText.setText(String.format(" X %s ", player3.getString("trb")));
            player4TotalText.setText(String.format(" %s ", player4.getString("total")));
            player4TrbText.setText(String.format(" X %s ", player4.getString("trb")));
            scoreInfoIcon.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openScoreScreen(String data) {
        try {
            String type = new JSONObject(data).getJSONObject("data").getString("type");
            Intent intent;
            // Any type that is neither solo nor solo variant opens the partnership score screen.
            // The same type string is passed as both "mode" and "type".
            if (!PreferenceManager.isSoloMode(type) && !PreferenceManager.isSoloVariantMode(type)) {
                intent = new Intent(this, ScoreScreenNormal.class);
            } else {
                intent = new Intent(this, ScoreScreenSolo.class);
            }
            intent.putExtra("mode", type);
            intent.putExtra("type", type);
            intent.putExtra("data", data);
            intent.putExtra("time", 1000000);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            // The panels are hidden only after the score screen starts. If parsing fails, they
            // stay as they were.
            soloScorePanel.setVisibility(View.GONE);
            partnerScorePanel.setVisibility(View.GONE);
            sidePanel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving clears the login fields like a normal destroy does. It marks the game as ending,
     * tells the server, and resets the table. The pending requests are not cleared here.
     */
    public final void leaveTable() {
        isData = true;
        gameConfig.userName = "";
        gameConfig.password = "";
        gameConfig.session = "";
        gameConfig.region = "";
        confirmExit(false);
        soundPlayer.stop();
        resetSeatAnimations();
        // The loader is shown before the leave request is sent, and it stays up while the table
        // resets.
        interstitialAd.show();
        isEndingGame = true;
        ServerMessenger.sendLeaveTable();
        bidLayout.setVisibility(View.GONE);
        resetTable(true);
    }

    public final void toggleSidePanel() {
        try {
            if (sidePanel.getVisibility() == View.VISIBLE) {
                // With fill-after off, the panel springs back when the slide ends. The hide
                // runnable runs at 175 ms, 25 ms after the 150 ms slide, to take it off screen. It
                // is skipped when mainHandler is null.
                TranslateAnimation animation = new TranslateAnimation(0.0F, sidePanel.getWidth(), 0.0F, 0.0F);
                animation.setFillAfter(false);
                animation.setDuration(150L);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setAnimationListener(new SidePanelAnimationListener(this));
                sidePanel.startAnimation(animation);
                if (mainHandler != null) {
                    mainHandler.postDelayed(new SidePanelHideRunnable(this), 175L);
                }
            } else {
                // The pager is filled before the panel is made visible. Visibility is set before
                // the animation starts, so the slide-in is drawn.
                setupPager();
                TranslateAnimation animation = new TranslateAnimation(sidePanel.getWidth(), 0.0F, 0.0F, 0.0F);
                animation.setFillAfter(false);
                animation.setDuration(150L);
                animation.setInterpolator(new DecelerateInterpolator());
                sidePanel.setVisibility(View.VISIBLE);
                sidePanel.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void toggleScorePanel() {
        try {
            String type = PreferenceManager.gameType;
            ConstraintLayout panel;
            if (!PreferenceManager.isSoloMode(type) && !PreferenceManager.isSoloVariantMode(type)) {
                panel = partnerScorePanel;
            } else {
                panel = soloScorePanel;
            }
            if (panel.getVisibility() == View.VISIBLE) {
                // The score panel slides out to the left by its own width. The side panel slides
                // to the right.
                TranslateAnimation animation = new TranslateAnimation(0.0F, -panel.getWidth(), 0.0F, 0.0F);
                animation.setFillAfter(false);
                animation.setDuration(150L);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setAnimationListener(new HideLayoutAnimationListener(this, panel));
                panel.startAnimation(animation);
                if (mainHandler != null) {
                    // As with the side panel, hiding is also scheduled 25 ms after the slide, in
                    // case the panel would otherwise spring back into view.
                    mainHandler.postDelayed(new HideLayoutRunnable(this, panel), 175L);
                }
            } else {
                TranslateAnimation animation = new TranslateAnimation(-panel.getWidth(), 0.0F, 0.0F, 0.0F);
                animation.setFillAfter(false);
                animation.setDuration(150L);
                animation.setInterpolator(new DecelerateInterpolator());
                panel.setVisibility(View.VISIBLE);
                panel.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int setCurrentRound(PlayingActivity activity, int round) {
        activity.currentRound = round;
        return round;
    }

    public static boolean setPlayCard(PlayingActivity activity, boolean playCard) {
        activity.isPlayCard = playCard;
        return playCard;
    }

    public static void callShowBidPanel(PlayingActivity activity, boolean show) {
        activity.showBidPanel(show);
    }

}
