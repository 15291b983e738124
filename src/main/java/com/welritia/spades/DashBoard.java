/*
 * onCreate binds the views and points each listed button at onClick. It builds the reusable
 * loaders, stores login events passed as extras, and installs a Handler over DashBoardHandler as
 * the shared messageHandler. It then starts a 5-second poll timer and a 1-second idle timer.
 * onResume reconnects the socket handler, refreshes the player's figures, and releases the stored
 * events as messages. The static methods take the board as a parameter, so callback classes can
 * read and change its views, dialogs, timers and counters. onDestroy cancels every timer field and
 * clears messageHandler if it still holds this board's handler.
 */
package com.welritia.spades;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.views.MagicTextView;
import com.views.OfferWebView;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.ads.InterstitialManager;
import app.callbacks.DashBoardMaintenanceTimerTask;
import app.callbacks.DashBoardFacebookCallback;
import app.callbacks.FacebookProfileCallback;
import app.callbacks.DashBoardChromeClient;
import app.callbacks.DashBoardHandler;
import app.callbacks.DashBoardWebViewClient;
import app.callbacks.DashBoardImageListener2;
import app.callbacks.DashBoardAlertCallback;
import app.callbacks.DashBoardShakeAnimator;
import app.callbacks.DashBoardTimerTask;
import app.callbacks.HelpDialogListener;
import app.callbacks.CountdownTask2;
import app.callbacks.IdleTimeoutTask;
import app.callbacks.PendingPurchaseRestorer;
import app.callbacks.ImmersiveActivity;
import app.game.model.LoaderDialog;
import app.game.model.NoInternetDialog;
import app.game.model.PopupDialog;
import app.game.model.RewardBonusDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import com.facebook.login.LoginResult;

/**
 * The lobby: shows the player's name, chips, coins and level and opens every other screen.
 * Server events reach it through the static handler, which DashBoardHandler serves.
 */
public class DashBoard extends ImmersiveActivity implements View.OnClickListener {

    /**
     * Set to this board's ownHandler in onCreate and onResume. processPendingEvents sends through
     * it, so it must be set before that method runs.
     */
    public static Handler messageHandler;
    public static ActionCallback listener;
    public static DashListener callback;
    public static int cooldownSeconds;
    public static JSONObject pendingJsonData;
    public static ArrayList<CountdownListener> pendingRequests = new ArrayList<>();

    /**
     * Login events that arrive while the lobby is still opening, shown from the first onResume on,
     * with the message code that shows each.
     */
    public static final String[] EVENT_KEYS = {"LCR", "WWD", "SDB", "FBB", "NM"};
    /**
     * Matched to EVENT_KEYS by index: LCR data is sent with what 2101 and NM data with 2055. Both
     * arrays must keep the same length and order.
     */
    public static final int[] EVENT_CODES = {2101, 2094, 2122, 1066, 2055};

    public long reconnectStartTime;
    /**
     * When true, the next onResume clears it and asks the server for the reward board once.
     */
    public boolean reconnectPending;

    /**
     * Kept apart from the static messageHandler so that onDestroy clears the shared field only
     * while it still holds this board's handler.
     */
    public Handler ownHandler;
    public ScreenConfig gameConfig;
    public SoundManager tracker;
    public Animation clickAnimation;
    /**
     * Receives Facebook login results through onActivityResult. Both login flows in this class
     * register their callbacks on it.
     */
    public CallbackManager callbackManager;
    /**
     * The Facebook login result stored by setMessageListener.
     */
    public LoginResult messageListener;

    public ViewGroup consMain;
    public ViewGroup consMenu;
    public TextView txtUserName;
    public TextView txtChips;
    public TextView txtCoins;
    public TextView txtLevel;
    public TextView txtNotificationCount;
    public View imgPlayNow;
    public View btnMiniGame;
    public TextView txtCountdown;
    public TextView txtMaintenance;
    public View imgPromo;
    public View imgPromoBadge;
    public View imgPromoGlow;
    public View imgLimitedEdition;
    public View consPromoTimer;
    public MagicTextView txtPromoDay;
    public MagicTextView txtPromoHour;
    public MagicTextView txtPromoMin;
    public MagicTextView txtPromoSec;
    public MagicTextView txtPromoDayLabel;
    public MagicTextView txtPromoHourLabel;
    public View consStock;
    public ProgressBar prgStock;
    public TextView txtStockPercent;
    public View consOffer;
    public View imgOfferCircle;
    public ProgressBar prgOffer;
    public View imgOfferWheel;
    public View consSpinnerGroup;
    public View btnSpecialDeal;
    /** The server's special deal (SD), which SpecialDeal shows again while its countdown runs. */
    public String specialDealData;

    public PopupDialog mainLoader;
    public PopupDialog loginLoader;
    public PopupDialog scoreLoader;
    public PopupDialog joinLoader;
    public PopupDialog rejoinLoader;
    public PopupDialog rejoinDialog;
    public PopupDialog activeDialog;
    public PopupDialog joinerPrimary;
    public LoaderDialog joinerSecondary;
    public LoaderDialog joinerSpinner;
    public LoaderDialog joinerMaintenance;
    public RewardBonusDialog rewardDialog;
    public NoInternetDialog offerTask;
    public NoInternetDialog consSpinner;

    public Timer blinkTimer;
    public Timer countdownTimer;
    public Timer loginTimer;
    public Timer maintenanceTimer;
    public Timer pollTimer;
    public Timer retryTimer;
    public Timer sessionTimer;

    /**
     * An idle count that goes up: takeCountdownSecond adds one, and onUserInteraction sets it back
     * to 0.
     */
    public int countdownSeconds;
    /**
     * Loaded from tournamentStartAfter in startTournamentTimer and lowered by
     * takeMaintenanceSecond.
     */
    public int maintenanceSeconds;
    /**
     * Used as the offer countdown: startOfferTimer sets it to offerTime, and takeRetryCount lowers
     * it by one.
     */
    public int retryCount;
    public int bonusTick;
    public int offerTime;
    public int tournamentStartAfter;
    public long nextPopupTime;

    /**
     * Login event data keyed by EVENT_KEYS, filled from the intent extras in onCreate.
     * processPendingEvents removes each entry as it sends it, so an entry is sent at most once.
     */
    public HashMap<String, String> pendingEvents = new HashMap<>();
    /**
     * True until the first onResume and false from then on, since nothing here sets it back; while
     * true, processPendingEvents does nothing.
     */
    public boolean waitingForEvents = true;
    public boolean waitingJoin;
    public String levelUpData;
    /**
     * The elapsedRealtime of the last accepted click, used for onClick's one-second debounce.
     * Starting at 0 lets the first click through.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        gameConfig = ScreenConfig.getInstance();
        tracker = SoundManager.getInstance(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        callbackManager = new CallbackManagerImpl();
        InterstitialManager.getInstance(this).initAd();

        consMain = findViewById(R.id.consMain);
        consMenu = findViewById(R.id.consMenu);
        txtUserName = findViewById(R.id.txtUserName);
        txtChips = findViewById(R.id.txtChips);
        txtCoins = findViewById(R.id.txtCoins);
        txtLevel = findViewById(R.id.txtLevel);
        txtNotificationCount = findViewById(R.id.txtNotificationCount);
        imgPlayNow = findViewById(R.id.imgPlayNow);
        btnMiniGame = findViewById(R.id.btnMiniGame);
        txtCountdown = findViewById(R.id.txtCountdown);
        txtMaintenance = findViewById(R.id.txtMaintenance);
        imgPromo = findViewById(R.id.imgPromo);
        imgPromoBadge = findViewById(R.id.imgPromoBadge);
        imgPromoGlow = findViewById(R.id.imgPromoGlow);
        imgLimitedEdition = findViewById(R.id.imgLimitedEdition);
        consPromoTimer = findViewById(R.id.consPromoTimer);
        txtPromoDay = findViewById(R.id.txtPromoDay);
        txtPromoHour = findViewById(R.id.txtPromoHour);
        txtPromoMin = findViewById(R.id.txtPromoMin);
        txtPromoSec = findViewById(R.id.txtPromoSec);
        txtPromoDayLabel = findViewById(R.id.txtPromoDayLabel);
        txtPromoHourLabel = findViewById(R.id.txtPromoHourLabel);
        consStock = findViewById(R.id.consStock);
        prgStock = findViewById(R.id.prgStock);
        txtStockPercent = findViewById(R.id.txtStockPercent);
        consOffer = findViewById(R.id.consOffer);
        imgOfferCircle = findViewById(R.id.imgOfferCircle);
        prgOffer = findViewById(R.id.prgOffer);
        imgOfferWheel = findViewById(R.id.imgOfferWheel);
        consSpinnerGroup = findViewById(R.id.consSpinnerGroup);
        btnSpecialDeal = findViewById(R.id.btnSpecialDeal);

        // Each id must exist in the dashboard layout, because the lookup's result is used without
        // a null check. Every id here has a matching branch in onClick.
        int[] buttons = {R.id.imgPlayNow, R.id.btnSolo, R.id.btnMirror, R.id.btnWhiz, R.id.btnSuicide,
                R.id.btnPrivateTable, R.id.btnTournament, R.id.btnMiniGame, R.id.btnSlotMachine,
                R.id.btnDailyBonus, R.id.btnBuyChips, R.id.btnCoinStore, R.id.btnVip, R.id.btnBuddies,
                R.id.btnNotifications, R.id.btnLeaderBoard, R.id.btnWeeklyContest, R.id.btnSettings,
                R.id.btnProfile, R.id.imgPromo, R.id.consOffer, R.id.btnMoreApps, R.id.btnInviteFriends,
                R.id.btnAskForChips, R.id.btnSpecialDeal};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Loads the offer circle image from the full URL built from PreferenceManager.lastMessage;
        // DashBoardImageListener2 receives the load callbacks.
        ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(PreferenceManager.lastMessage), (ImageView) imgOfferCircle, new DashBoardImageListener2(this));

        mainLoader = new PopupDialog(this, null);
        loginLoader = new PopupDialog(this, null);
        scoreLoader = new PopupDialog(this, null);
        joinLoader = new PopupDialog(this, null);
        rejoinLoader = new PopupDialog(this, null);
        joinerPrimary = new PopupDialog(this, null);
        joinerSecondary = new LoaderDialog(this, null);
        joinerSpinner = new LoaderDialog(this, null);
        joinerMaintenance = new LoaderDialog(this, null);

        // Keeps only keys listed in EVENT_KEYS, and only those whose extra is a non-null string.
        // Other extras are ignored.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : EVENT_KEYS) {
                if (extras.getString(key) != null) {
                    pendingEvents.put(key, extras.getString(key));
                }
            }
        }

        // Handler(Callback) binds to the looper of the thread running onCreate, which is the main
        // thread, so the messages DashBoardHandler handles run on the UI thread and may touch
        // views.
        ownHandler = new Handler(new DashBoardHandler(this));
        messageHandler = ownHandler;
        updateUserInfo(this);
        // Both flags default to false. reconnect asks the server for tournament join info, and
        // rjtud opens the Tournament screen on top of the lobby.
        if (getIntent().getBooleanExtra("reconnect", false)) {
            ServerMessenger.requestJoinTournamentInfo();
        }
        if (getIntent().getBooleanExtra("rjtud", false)) {
            startActivity(new Intent(this, Tournament.class));
        }
        // post runs the shake animator after the view is attached, not during onCreate.
        imgPlayNow.post(new DashBoardShakeAnimator(this));

        // java.util.Timer runs its tasks on its own background thread. DashBoardTimerTask first
        // fires after 5 s and then every 5 s.
        pollTimer = new Timer();
        pollTimer.schedule(new DashBoardTimerTask(this), 5000L, 5000L);
        countdownTimer = new Timer();
        // IdleTimeoutTask runs every second, starting one second after creation.
        countdownTimer.schedule(new IdleTimeoutTask(this), 1000L, 1000L);
        // Runs once, one second after onCreate, on the UI thread through ownHandler.
        ownHandler.postDelayed(new PendingPurchaseRestorer(this), 1000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, together with resetting messageHandler, so socket and server
        // messages reach this board again whenever it comes back to the foreground.
        SocketMessageHandler.getInstance().attachActivity(this);
        messageHandler = ownHandler;
        gameConfig.setHandler(messageHandler);
        updateUserInfo(this);
        if (reconnectPending) {
            reconnectPending = false;
            ServerMessenger.requestRewardBoard();
        }
        // Must be cleared before processPendingEvents, which returns at once while it is true. The
        // stored events therefore go out on the first resume, and later resumes find the map empty
        // unless it was refilled.
        waitingForEvents = false;
        processPendingEvents(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key on this screen restarts the idle count at zero.
        countdownSeconds = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results return to the activity; forwarding them here reaches the
        // callbacks registered on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all seven timer fields, including those started by the static starters, so their
        // tasks stop running once the board is gone. A null field means that timer was never
        // started.
        for (Timer timer : new Timer[]{pollTimer, countdownTimer, blinkTimer, sessionTimer, maintenanceTimer, retryTimer, loginTimer}) {
            if (timer != null) {
                timer.cancel();
            }
        }
        // Clears the shared handler only if nothing has replaced it since this board set it.
        if (messageHandler == ownHandler) {
            messageHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are dropped: after an accepted click at
        // 5000 ms, a click at 5600 ms is ignored and one at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        v.startAnimation(clickAnimation);
        tracker.playSelect();
        int id = v.getId();
        // Branches that only send a server request or start a login leave intent null, so no
        // screen opens and no transition plays.
        Intent intent = null;
        if (id == R.id.imgPlayNow) {
            // The five table modes all open PlayOnTable and differ only in the PLAY_MODE extra
            // taken from PreferenceManager.
            intent = new Intent(this, PlayOnTable.class).putExtra("PLAY_MODE", PreferenceManager.getNormalMode());
        } else if (id == R.id.btnSolo) {
            intent = new Intent(this, PlayOnTable.class).putExtra("PLAY_MODE", PreferenceManager.getSoloMode());
        } else if (id == R.id.btnMirror) {
            intent = new Intent(this, PlayOnTable.class).putExtra("PLAY_MODE", PreferenceManager.getMirrorMode());
        } else if (id == R.id.btnWhiz) {
            intent = new Intent(this, PlayOnTable.class).putExtra("PLAY_MODE", PreferenceManager.getWhizMode());
        } else if (id == R.id.btnSuicide) {
            intent = new Intent(this, PlayOnTable.class).putExtra("PLAY_MODE", PreferenceManager.getSuicideMode());
        } else if (id == R.id.btnPrivateTable) {
            // Private tables open at level 7 (LevelUp says so) or once the VIP room is bought.
            intent = new Intent(this, PreferenceManager.getLevel() < 7 && !PreferenceManager.isVipPurchased() ? UnlockVIP.class : PrivateTable.class);
        } else if (id == R.id.btnTournament) {
            intent = new Intent(this, TournamentOptions.class);
        } else if (id == R.id.btnMiniGame) {
            intent = new Intent(this, MiniGame.class);
        } else if (id == R.id.btnSlotMachine) {
            intent = new Intent(this, SlotMachine.class);
        } else if (id == R.id.btnDailyBonus) {
            ServerMessenger.requestDailyBonusStatus();
        } else if (id == R.id.btnBuyChips) {
            intent = new Intent(this, BuyChips.class);
        } else if (id == R.id.btnCoinStore) {
            intent = new Intent(this, CoinStore.class);
        } else if (id == R.id.btnVip) {
            intent = new Intent(this, VipCenter.class);
        } else if (id == R.id.btnBuddies) {
            intent = new Intent(this, BuddiesHub.class);
        } else if (id == R.id.btnNotifications) {
            intent = new Intent(this, MessageNotification.class);
        } else if (id == R.id.btnLeaderBoard) {
            ServerMessenger.requestLeaderboard("global", "WLB");
        } else if (id == R.id.btnWeeklyContest) {
            intent = new Intent(this, WeeklyContest.class);
        } else if (id == R.id.btnSettings) {
            intent = new Intent(this, SettingScreen.class).putExtra("showLWExclamation", PreferenceManager.bonusClaimed)
                    .putExtra("showWWExclamation", PreferenceManager.gameStarted);
        } else if (id == R.id.btnInviteFriends) {
            // The callback is registered before the login starts, and the result comes back
            // through onActivityResult and callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookProfileCallback(this));
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        } else if (id == R.id.btnAskForChips) {
            intent = new Intent(this, AskForChips.class);
        } else if (id == R.id.btnSpecialDeal) {
            // If no deal has been stored yet, specialDealData is null and the extra is null.
            intent = new Intent(this, SpecialDeal.class).putExtra("DATA", specialDealData);
        } else if (id == R.id.btnMoreApps) {
            intent = new Intent(this, MoreApps.class);
        } else if (id == R.id.btnProfile) {
            ServerMessenger.updatePlayerInfo(PreferenceManager.getId());
        } else if (id == R.id.imgPromo) {
            new PopupDialog(this, null).openPlanOffer(this);
        } else if (id == R.id.consOffer) {
            intent = new Intent(this, OfferWebView.class);
        }
        if (intent != null) {
            startActivity(intent);
            // Every screen opened from this method uses the same enter and exit animations.
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }

    /**
     * Checks only activeDialog; the loaders and joiner dialogs do not count as an open popup.
     */
    public boolean isPopupOpen() {
        return activeDialog != null && activeDialog.isShowing();
    }

    /**
     * Reads every figure from PreferenceManager, so it shows whatever was saved last. It is called
     * in onCreate and onResume, and through loadDashboard and refreshDailyBonus.
     */
    public static void updateUserInfo(DashBoard board) {
        board.txtUserName.setText(PreferenceManager.getUserName());
        board.txtChips.setText(PreferenceManager.formatCompact(PreferenceManager.getChips()));
        board.txtCoins.setText(PreferenceManager.formatCompact(PreferenceManager.getCoins()));
        board.txtLevel.setText("Level " + PreferenceManager.getLevel());
        // The badge shows retryCount plus errorCount from the shared ScreenConfig and hides at
        // zero: 2 and 1 show 3, while 0 and 0 hide it.
        int unseen = board.gameConfig.retryCount + board.gameConfig.errorCount;
        board.txtNotificationCount.setText(String.valueOf(unseen));
        board.txtNotificationCount.setVisibility(unseen > 0 ? View.VISIBLE : View.GONE);
    }

    public static void processPendingEvents(DashBoard board) {
        if (board.waitingForEvents) {
            return;
        }
        // Sends the events in EVENT_KEYS order. Each message carries the mapped code as what and
        // the stored string as obj; for example, stored NM data goes out with what 2055.
        for (int i = 0; i < EVENT_KEYS.length; i++) {
            String data = board.pendingEvents.remove(EVENT_KEYS[i]);
            if (data != null) {
                Message msg = new Message();
                msg.what = EVENT_CODES[i];
                msg.obj = data;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Shows a three-button help popup, and HelpDialogListener handles the player's choice.
     */
    public static void handleFirstLogin(DashBoard board) {
        PopupDialog popup = new PopupDialog(board, null);
        popup.setAllButtonsAndResize("How To Play", "Do you want to learn the rules of Spades?", "Later", "Help", "No, Thanks!");
        popup.setListener(new HelpDialogListener(board));
        popup.showDialog();
    }

    public static void onLoginHandled(DashBoard board) {
        board.loginLoader.hideDialog();
    }

    public static void loadDashboard(DashBoard board) {
        updateUserInfo(board);
    }

    /**
     * Marks a join as awaited, then starts a Facebook login for profile and email.
     * DashBoardFacebookCallback gets the result through onActivityResult.
     */
    public static void reconnectAsGuest(DashBoard board) {
        board.waitingJoin = true;
        LoginManager.getInstance().registerCallback(board.callbackManager, new DashBoardFacebookCallback(board));
        LoginManager.getInstance().logInWithReadPermissions(board, Arrays.asList("public_profile", "email"));
    }

    public static void reconnectAsUser(DashBoard board) {
        SocketMessageHandler.getInstance().disconnect();
        SocketMessageHandler.getInstance().connect(false);
    }

    public static void refreshDailyBonus(DashBoard board) {
        updateUserInfo(board);
    }

    public static void refreshWebLink(DashBoard board) {
        openPromoWebFromBoard(board);
    }

    /**
     * Both conditions are static state: the web activity opens only when a chat web view has been
     * prepared and WebActivitytwo has no timeoutHandler. Otherwise the call does nothing.
     */
    public static void openPromoWebFromBoard(DashBoard board) {
        if (PreferenceManager.chatWebView != null && WebActivitytwo.timeoutHandler == null) {
            board.startActivity(new Intent(board, WebActivitytwo.class));
            board.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }

    public static void relayTimeOutDialog(DashBoard board) {
        showMessageDialog(board, "Time Out", "You were removed from the table for not playing.", "OK");
    }

    /**
     * Cancelling first keeps two CountdownTask2 instances from counting retryCount down together.
     * setOfferTime must be called beforehand, or the count starts from the old offerTime (0 at
     * first). The task runs at once and then every second.
     */
    public static void startOfferTimer(DashBoard board) {
        if (board.sessionTimer != null) {
            board.sessionTimer.cancel();
        }
        board.retryCount = board.offerTime;
        board.sessionTimer = new Timer();
        board.sessionTimer.schedule(new CountdownTask2(board), 0L, 1000L);
    }

    /** The special deal's button shows while its countdown runs and its offer (ExclusiveOfferFragment) is closed. */
    public static void showSpecialDealButton(DashBoard board) {
        // Calling into a destroyed activity's fragment manager can throw, so the method returns
        // first.
        if (board.isDestroyed()) {
            return;
        }
        // The offer is added by a transaction that may not have run yet.
        board.getFragmentManager().executePendingTransactions();
        // The button shows only when sessionTimer exists and nothing occupies
        // android.R.id.content. A running countdown with the offer fragment open keeps the button
        // hidden.
        boolean running = board.sessionTimer != null && board.getFragmentManager().findFragmentById(android.R.id.content) == null;
        board.btnSpecialDeal.setVisibility(running ? View.VISIBLE : View.GONE);
    }

    /**
     * Follows the same pattern as startOfferTimer. setTournamentStartAfter must be called first,
     * or maintenanceSeconds starts from the old value (0 at first). The label is shown, and
     * DashBoardMaintenanceTimerTask runs at once and then every second.
     */
    public static void startTournamentTimer(DashBoard board) {
        if (board.maintenanceTimer != null) {
            board.maintenanceTimer.cancel();
        }
        board.maintenanceSeconds = board.tournamentStartAfter;
        board.txtMaintenance.setVisibility(View.VISIBLE);
        board.maintenanceTimer = new Timer();
        board.maintenanceTimer.schedule(new DashBoardMaintenanceTimerTask(board), 0L, 1000L);
    }

    /**
     * Builds the new rejoin popup from the previous joinerPrimary and gives tid to
     * DashBoardAlertCallback, so the player's choice applies to that game.
     */
    public static void openTournament(DashBoard board, String tid) {
        board.joinerPrimary = new PopupDialog(board, board.joinerPrimary);
        board.joinerPrimary.setTitleMessageNeutral("Rejoin", "Your game is still running.", "Rejoin");
        board.joinerPrimary.setListener(new DashBoardAlertCallback(board, tid));
        board.joinerPrimary.showDialog();
    }

    /**
     * Holds level-up data for later. showLevelUp clears it when it opens the screen, so a non-null
     * getLevelUpData means one is still waiting.
     */
    public static void queueLevelUp(DashBoard board, String data) {
        board.levelUpData = data;
    }

    /**
     * Clears the queued data before starting VIPLevelUp, so getLevelUpData reports nothing waiting
     * once the screen is open.
     */
    public static void showLevelUp(DashBoard board, String data) {
        board.levelUpData = null;
        Intent intent = new Intent(board, VIPLevelUp.class);
        intent.putExtra("DATA", data);
        board.startActivity(intent);
        board.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    /**
     * Parses the promo JSON into PreferenceManager statics and shows the promo button. optString
     * returns an empty string for a missing key, so a JSON without PlanType is never treated as a
     * multi offer. A parse error, or a multi offer without url, is printed, and the fields already
     * set stay in place.
     */
    public static void showPromoData(DashBoard board, String data) {
        try {
            PreferenceManager.pendingJson = new JSONObject(data);
            PreferenceManager.displayName = PreferenceManager.pendingJson.optString("PlanType");
            // The offer's picture: DashOffer shows the offer's stock or timer once it has loaded.
            PreferenceManager.referralCode = PreferenceManager.pendingJson.optString("DashImage");
            PreferenceManager.pendingAction = PreferenceManager.getFullUrl(PreferenceManager.referralCode);
            PreferenceManager.soundMuted = true;
            board.imgPromo.setVisibility(View.VISIBLE);
            // A multi offer's page is loaded now, hidden, and shown by WebActivitythree.
            if (PreferenceManager.displayName.equalsIgnoreCase("Multi Offer")) {
                PreferenceManager.currentAction = PreferenceManager.getFullUrl(PreferenceManager.pendingJson.getString("url"));
                // The WebView is built on the board's context and kept in a static field, so it
                // outlives this call and keeps loading while hidden.
                PreferenceManager.gameWebView = new WebView(board);
                PreferenceManager.gameWebView.getSettings().setJavaScriptEnabled(true);
                PreferenceManager.gameWebView.setVisibility(View.GONE);
                PreferenceManager.gameWebView.setWebViewClient(new DashBoardWebViewClient(board));
                PreferenceManager.gameWebView.setWebChromeClient(new DashBoardChromeClient(board));
                PreferenceManager.gameWebView.loadUrl(PreferenceManager.currentAction + "?det=android");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces activeDialog with a new PopupDialog built from the previous one, so
     * isPopupOpen follows only the latest message.
     */
    public static void showMessageDialog(DashBoard board, String title, String message, String button) {
        board.activeDialog = new PopupDialog(board, board.activeDialog);
        board.activeDialog.setTitleMessageNeutral(title, message, button);
        board.activeDialog.showDialog();
    }

    public static void showNotificationPopup(DashBoard board, String title, String message, String imageUrl) {
        showMessageDialog(board, title, message, "OK");
    }

    public static void animateScale(DashBoard board, float fromX, float toX, float fromY, float toY, int duration, View view) {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the pivot is the view's centre (0.5,
        // 0.5): going from 1.0 to 1.2 grows the view by 20% around its middle. Without fillAfter,
        // the view returns to its own scale when the animation ends.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, 1, 0.5f, 1, 0.5f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void relayScaleAnimation(DashBoard board, float fromX, float toX, float fromY, float toY, int duration, View view) {
        animateScale(board, fromX, toX, fromY, toY, duration, view);
    }

    public static void setLimitedEditionVisibility(DashBoard board, int visibility) {
        board.imgLimitedEdition.setVisibility(visibility);
    }

    public static void setMenuVisibility(DashBoard board, int visibility) {
        board.consMenu.setVisibility(visibility);
    }

    public static void setPromoTimerVisibility(DashBoard board, int visibility) {
        board.consPromoTimer.setVisibility(visibility);
    }

    public static void setStockVisibility(DashBoard board, int visibility) {
        board.consStock.setVisibility(visibility);
    }

    public static void setSpinnerGroupVisibility(DashBoard board, int visibility) {
        board.consSpinnerGroup.setVisibility(visibility);
    }

    /**
     * Shows or hides the offer area and its circle image together, so the two never disagree.
     */
    public static void relayOfferElementsVisibility(DashBoard board, int visibility) {
        board.consOffer.setVisibility(visibility);
        board.imgOfferCircle.setVisibility(visibility);
    }

    /**
     * These accessors let the callback classes, which receive the board as a parameter, reach its
     * views.
     */
    public static View getConsMain(DashBoard board) { return board.consMain; }
    public static View getConsOffer(DashBoard board) { return board.consOffer; }
    public static View getImgOfferCircle(DashBoard board) { return board.imgOfferCircle; }
    public static View getPrgOffer(DashBoard board) { return board.prgOffer; }
    public static View getImgOfferWheel(DashBoard board) { return board.imgOfferWheel; }
    public static View getScaleTargetView(DashBoard board) { return board.imgOfferWheel; }
    public static View getImgPlayNowIcon(DashBoard board) { return board.imgPlayNow; }
    public static View getMiniGameLabel(DashBoard board) { return board.btnMiniGame; }
    public static TextView getCountdownText(DashBoard board) { return board.txtCountdown; }
    public static TextView getTxtMaintenanceText(DashBoard board) { return board.txtMaintenance; }
    public static TextView getStockPercentText(DashBoard board) { return board.txtStockPercent; }
    public static ProgressBar getStockProgressBar(DashBoard board) { return board.prgStock; }
    public static View getPromoButton(DashBoard board) { return board.imgPromo; }
    public static View getPromoBadge(DashBoard board) { return board.imgPromoBadge; }
    public static View getPromoGlow(DashBoard board) { return board.imgPromoGlow; }
    public static MagicTextView getPromoTimerContainer(DashBoard board) { return board.txtPromoDay; }
    public static MagicTextView getPromoDaysText(DashBoard board) { return board.txtPromoHour; }
    public static MagicTextView getPromoHoursText(DashBoard board) { return board.txtPromoMin; }
    public static MagicTextView getPromoMinutesText(DashBoard board) { return board.txtPromoSec; }
    public static MagicTextView getPromoSecondsText(DashBoard board) { return board.txtPromoDayLabel; }
    public static MagicTextView getPromoTimerLabel(DashBoard board) { return board.txtPromoHourLabel; }

    /**
     * The loaders and joiners come from onCreate. activeDialog, rejoinDialog, rewardDialog,
     * offerTask and consSpinner can be null until something assigns them, so callers must check.
     */
    public static PopupDialog getMainLoader(DashBoard board) { return board.mainLoader; }
    public static PopupDialog getLoginLoader(DashBoard board) { return board.loginLoader; }
    public static PopupDialog getScoreLoader(DashBoard board) { return board.scoreLoader; }
    public static PopupDialog getJoinLoader(DashBoard board) { return board.joinLoader; }
    public static PopupDialog getRejoinLoader(DashBoard board) { return board.rejoinLoader; }
    public static PopupDialog getRejoinDialog(DashBoard board) { return board.rejoinDialog; }
    public static PopupDialog getActiveDialog(DashBoard board) { return board.activeDialog; }
    public static RewardBonusDialog getRewardDialog(DashBoard board) { return board.rewardDialog; }
    public static void setRewardDialog(DashBoard board, RewardBonusDialog dialog) { board.rewardDialog = dialog; }
    public static PopupDialog getJoinerPrimary(DashBoard board) { return board.joinerPrimary; }
    public static LoaderDialog getJoinerSecondary(DashBoard board) { return board.joinerSecondary; }
    public static LoaderDialog getJoinerSpinner(DashBoard board) { return board.joinerSpinner; }
    public static LoaderDialog getJoinerMaintenance(DashBoard board) { return board.joinerMaintenance; }
    public static NoInternetDialog getOfferTask(DashBoard board) { return board.offerTask; }
    public static void setOfferTask(DashBoard board, NoInternetDialog dialog) { board.offerTask = dialog; }
    public static NoInternetDialog getConsSpinner(DashBoard board) { return board.consSpinner; }

    /**
     * The setters replace the field without cancelling the old Timer. A caller that swaps in a new
     * timer must cancel the previous one itself, or onDestroy can no longer reach it.
     */
    public static Timer getBlinkTimer(DashBoard board) { return board.blinkTimer; }
    public static void setBlinkTimer(DashBoard board, Timer timer) { board.blinkTimer = timer; }
    public static Timer getCountdownTimer(DashBoard board) { return board.countdownTimer; }
    public static void setCountdownTimer(DashBoard board, Timer timer) { board.countdownTimer = timer; }
    public static Timer getLoginTimer(DashBoard board) { return board.loginTimer; }
    public static Timer getMaintenanceTimer(DashBoard board) { return board.maintenanceTimer; }
    public static void setMaintenanceTimer(DashBoard board, Timer timer) { board.maintenanceTimer = timer; }
    public static Timer getPollTimer(DashBoard board) { return board.pollTimer; }
    public static void setPollTimer(DashBoard board, Timer timer) { board.pollTimer = timer; }
    public static Timer getRetryTimer(DashBoard board) { return board.retryTimer; }
    public static void setRetryTimer(DashBoard board, Timer timer) { board.retryTimer = timer; }
    public static Timer getSessionTimer(DashBoard board) { return board.sessionTimer; }
    public static void setSessionTimer(DashBoard board, Timer timer) { board.sessionTimer = timer; }

    /**
     * countdownSeconds and bonusTick count up, while maintenanceSeconds and retryCount count down.
     * None is bounded here, so the caller decides when a count has ended.
     */
    public static int getCountdownSeconds(DashBoard board) { return board.countdownSeconds; }
    public static void setCountdownSeconds(DashBoard board, int seconds) { board.countdownSeconds = seconds; }
    public static void takeCountdownSecond(DashBoard board) { board.countdownSeconds++; }
    public static int getMaintenanceSeconds(DashBoard board) { return board.maintenanceSeconds; }
    public static void takeMaintenanceSecond(DashBoard board) { board.maintenanceSeconds--; }
    public static int getRetryCount(DashBoard board) { return board.retryCount; }
    public static void takeRetryCount(DashBoard board) { board.retryCount--; }
    public static int getBonusTick(DashBoard board) { return board.bonusTick; }
    public static void takeBonusTick(DashBoard board) { board.bonusTick++; }
    public static void setBonusTick(DashBoard board, int tick) { board.bonusTick = tick; }
    public static void setOfferTime(DashBoard board, int seconds) { board.offerTime = seconds; }
    public static void setTournamentStartAfter(DashBoard board, int seconds) { board.tournamentStartAfter = seconds; }
    public static void setNextPopupTime(DashBoard board, long time) { board.nextPopupTime = time; }

    public static ScreenConfig getGameConfig(DashBoard board) { return board.gameConfig; }
    public static void setGameConfig(DashBoard board, ScreenConfig config) { board.gameConfig = config; }
    /**
     * Returns the live map, not a copy. Entries added through it before the first onResume are
     * sent by processPendingEvents.
     */
    public static HashMap<String, String> getPendingEvents(DashBoard board) { return board.pendingEvents; }
    public static boolean isWaitingForEvents(DashBoard board) { return board.waitingForEvents; }
    public static String getLevelUpData(DashBoard board) { return board.levelUpData; }
    public static void setWaitingJoin(DashBoard board, boolean waiting) { board.waitingJoin = waiting; }
    public static void setSpecialDealData(DashBoard board, String data) { board.specialDealData = data; }

    /** After a Facebook login from the lobby (reconnectAsGuest) the reconnected socket logs in with that account. */
    public static void setMessageListener(DashBoard board, LoginResult messageListener) {
        board.messageListener = messageListener;
        // Only a non-null result sends the profile; passing null just clears the stored result.
        if (messageListener != null) {
            ServerMessenger.sendProfile(true, null);
        }
    }

    public interface ActionCallback {
        void onReady();
        void onDone();
        void onProgress(int value, int remaining);
    }

    public interface DashListener {
    }

    public interface CountdownListener {
        void onTick(int seconds);
        void onFinished();
    }
}
