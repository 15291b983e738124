package com.welritia.spades;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.CardsGatheredRunnable;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityClickListener;
import app.callbacks.PlayingActivityRefreshRunnable;
import app.callbacks.PlayingActivityTouchListener;
import app.callbacks.ResultAnimationListener;
import app.game.fragment.LastHandFragment;
import app.callbacks.model.PlayerItem;
import app.callbacks.model.RoundRecord;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.CountdownTimer;
import app.util.StringUtils;
import app.util.timer.TurnTimer;
import com.nineoldandroids.animation.ObjectAnimator;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import android.content.Intent;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import app.callbacks.HideAnimationListener;
import app.callbacks.PlayingActivityBuyChipsCallback;
import app.callbacks.PlayingEventListener;
import app.callbacks.PlayingHideViewRunnable;
import app.callbacks.PlayingInitRunnable;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.game.timer.BaseTimer;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import app.callbacks.AnimationEndListener;
import app.callbacks.PlayingActivityAnimListener;
import app.callbacks.PlayingActivityAnimationListener2;
import app.callbacks.PlayingActivityAnimationListener3;
import app.callbacks.PlayingActivityButtonClick;
import app.callbacks.PlayingActivityLayoutListener;
import app.callbacks.PlayingActivityPageListener;
import app.game.core.util.ActivitySetup;
import app.ads2.FontLoader;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import android.os.Message;
import app.net.ApiConfig;
import app.callbacks.HideLayoutAnimationListener;
import app.callbacks.HideLayoutRunnable;
import app.callbacks.PlayingActivityRunnable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.os.Build;
import app.callbacks.PlayingMessageHandler;
import app.callbacks.PlayingStateVisibilityRunnable;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.KeyguardManager;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import app.callbacks.PlayingActivityAnimationListener;
import app.callbacks.PlayingTimerTask;
import java.util.Locale;
import android.app.Notification;
import android.app.PendingIntent;
import android.media.AudioManager;
import android.view.animation.ScaleAnimation;
import app.callbacks.PlayingActivityUiRunnable2;
import app.callbacks.ShowMessageRunnable;
import app.callbacks.PlayingClickListener;
import app.callbacks.PlayingCountdownTimer;
import app.callbacks.PlayingFinishTimer;
import app.callbacks.UserSeatTask;
import app.callbacks.LeftUserAnimationListener;
import app.callbacks.TopUserAnimationListener;
import android.os.Vibrator;
import app.callbacks.PlayingActivityBannerRunnable;
import app.callbacks.PlayingActivityDelayedHide;
import app.callbacks.PlayingActivityDelayedShow;
import app.callbacks.PlayingActivityRefreshRunnable2;
import app.callbacks.PlayingActivityShowTask;
import app.callbacks.PlayingActivityUiPoster;
import app.callbacks.PlayingActivityUiTask;
import android.util.TypedValue;
import android.widget.TextView;
import app.callbacks.PlayerEntryAnimListener;
import app.callbacks.PlayerExitAnimListener;
import app.callbacks.PlayingActivityAnimationListener4;
import app.callbacks.PlayingActivityHideViewRunnable;
import app.callbacks.PlayingActivityTimerStopper;
import app.callbacks.PlayingActivityViewPoster;
import app.callbacks.PlayingAnimationListener;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import app.callbacks.BalanceUpdateListener;
import app.callbacks.HideViewOnAnimationEnd;
import app.callbacks.ImageFlyRunnable;
import app.callbacks.PlayingActivityUiRunnable;
import app.callbacks.ProgressTimerTask;
import app.callbacks.ScoreAnimationListener;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import app.callbacks.PlayingActivityDialogCallback;

/**
 * This is the game table screen. Helper classes reach its state through the static methods below.
 * These return the live fields, so an array or list they hand out is the activity's own, and
 * writes to it change the activity.
 *
 * Game table screen. onCreate sizes every seat, card and popup view from the screen size and wires
 * this class as the click, checkbox and countdown handler. The public static fields below outlive
 * any one instance of the activity.
 *
 * Game table screen. applyGameData rebuilds the table from one server state message, using seat
 * numbers 1 to 4 and screen positions bottom, left, top and right.
 *
 * Activity for one table. It lays out the four seats around the local player, draws the hand,
 * animates played cards and runs the wait countdown.
 *
 * The game table screen: fills seats from player messages, animates thrown cards and sweeps each
 * finished trick toward its winner.
 *
 * Game table screen: it lays out the bottom player's hand, checks which card taps are legal, runs
 * the turn progress bar and animates gifts and collected chips. Seats are numbered 1 to 4, with
 * the bottom seat as 1.
 */
public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        CountdownTimer.CountdownCallback {

    /**
     * Pager adapter with a single page, filled by a LastHandFragment.
     */
    private class GamePagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter {
        public GamePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The static field is set before each fragment is created, so every LastHandFragment
            // sees the activity that built it most recently. A later PlayingActivity replaces it
            // for all fragments, including older ones.
            LastHandFragment.activity = PlayingActivity.this;
            // A new fragment is built on every call, with the requested position stored under
            // "page" in its arguments.
            Fragment fragment = new LastHandFragment();
            Bundle args = new Bundle();
            args.putInt("page", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count is fixed at 1 whatever the game state.
            return 1;
        }

        // Always recreate the page when the adapter is refreshed
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }
    /**
     * Static, so it is shared by every instance and can be null. gatherPlayedCards checks it
     * before posting.
     * Shared message handler for the game screen. It is nulled on reload, so senders must check it
     * for null. It may also be null after a tournament game ends.
     */
    public static Handler mainHandler;
    /**
     * Holds the last "t_id" received from a table message and is shared across instances.
     */
    public static String pendingMessage = "";
    /**
     * These static collections are shared by all instances and outlive any single activity
     * instance.
     */
    public static ArrayList<HashMap<String, String>> playerDetails = new ArrayList<>();
    public static HashMap<String, ArrayList<HashMap<String, String>>> playersByTable = new HashMap<>();
    public static boolean isInForeground = false;
    public static boolean isGameRunning = false;
    public ImageView bidIconBottom;
    public ImageView tableLogoImage;
    public MagicTextView bidHintText;
    public MagicTextView timerText;
    public ImageView bidIconLeft;
    public ProgressBar bottomTurnProgress;
    public ImageView scoreBoardImage;
    public ProgressBar timerProgress;
    public ImageView bidIconTop;
    public MagicTextView bottomNameText;
    public ImageView scoreBoardCloseImage;
    public LinearLayout timerLayout;
    public ImageView bidIconRight;
    public MagicTextView leftNameText;
    public ImageView settingsImage;
    public Button bidConfirmButton;
    public Animation fadeInAnimation;
    public ImageView bidMarkerBottom;
    public MagicTextView topNameText;
    public ConstraintLayout scoreBoardLayout;
    public Button bidCancelButton;
    public ImageView bidMarkerLeft;
    public MagicTextView rightNameText;
    public MagicTextView scoreTitleText;
    public Button[] bidButtons;
    public ImageView dealerIconBottom;
    public ImageView bottomAvatarImage;
    public ConstraintLayout menuLayout;
    public ViewPager viewPager;
    public ImageView dealerIconLeft;
    public ImageView leftAvatarImage;
    public MagicTextView teamOneScoreText;
    public Button lastHandButton;
    public ImageView dealerIconTop;
    public ImageView topAvatarImage;
    public MagicTextView teamTwoScoreText;
    public Button confirmButton;
    public ImageView dealerIconRight;
    public ImageView rightAvatarImage;
    public ImageView teamOneIcon;
    public ImageView lastHandCloseImage;
    public ImageView turnArrowBottom;
    public ImageView bottomAvatarFrame;
    public MagicTextView teamOneBagsText;
    public ImageView lastHandBackground;
    public ImageView turnArrowLeft;
    public ImageView leftAvatarFrame;
    public ConstraintLayout teamOneLayout;
    public ConstraintLayout tableLayout;
    public ImageView topAvatarFrame;
    public MagicTextView teamOneBidText;
    public int bottomCardX;
    public ImageView turnArrowTop;
    public ImageView rightAvatarFrame;
    public MagicTextView teamOneTricksText;
    public int bottomCardY;
    public ProgressBar leftTurnProgress;
    public ImageView bottomChatBubble;
    public ImageView teamTwoIcon;
    public int leftCardX;
    public MagicTextView bottomBidText;
    public MagicTextView bottomChatText;
    public MagicTextView teamTwoBagsText;
    public int leftCardY;
    public MagicTextView leftBidText;
    public MagicTextView leftChatText;
    public ConstraintLayout teamTwoLayout;
    public int topCardX;
    public MagicTextView topBidText;
    public MagicTextView topChatText;
    public MagicTextView teamTwoBidText;
    public int topCardY;
    public MagicTextView rightBidText;
    public MagicTextView rightChatText;
    public MagicTextView teamTwoTricksText;
    public int rightCardX;
    public ImageView turnArrowRight;
    public MagicTextView bottomTricksText;
    public ImageView winnerImage;
    public int rightCardY;
    public SoundManager soundManager;
    public ImageView leftChatBubble;
    public MagicTextView leftTricksText;
    public MagicTextView winnerText;
    public int centerCardX;
    public ImageView topChatBubble;
    public MagicTextView topTricksText;
    public ConstraintLayout winnerLayout;
    public int centerCardY;
    public ImageView rightChatBubble;
    public MagicTextView rightTricksText;
    public MagicTextView pointsText;
    public float cardWidth;
    public RoundRecord roundRecord;
    public ImageView bottomGiftImage;
    public MagicTextView roundText;
    public MagicTextView targetText;
    public float cardHeight;
    public TurnTimer turnTimer;
    public ImageView leftGiftImage;
    public MagicButton playButton;
    public ImageView leaveImage;
    public int cardSpacing;
    public ImageView topGiftImage;
    public MagicButton leaveButton;
    public MagicTextView leaveText;
    public int cardMargin;
    public ImageButton menuButton;
    public ConstraintLayout leaveLayout;
    public int handWidth;
    public CountDownTimer countDownTimer;
    public ImageView rightGiftImage;
    public ImageButton chatButton;
    public ImageView spadesBrokenImage;
    public int handHeight;
    public ProgressBar topTurnProgress;
    public ConstraintLayout chatLayout;
    public ImageView messageImage;
    public int screenOffsetX;
    public MagicTextView bottomScoreText;
    public MagicButton sendButton;
    public ProgressBar loadingProgress;
    public int screenOffsetY;
    public String roomId;
    public MagicTextView leftScoreText;
    public MagicButton closeChatButton;
    public ImageView bottomPlayedCard;
    public float touchStartX;
    public MagicTextView topScoreText;
    public ImageView soundImage;
    public ImageView topPlayedCard;
    public float touchStartY;
    public int playedCount;
    public MagicTextView rightScoreText;
    public CheckBox soundCheckBox;
    public ImageView leftPlayedCard;
    public float touchEndX;
    public int trickCount;
    public ImageView bottomStarImage;
    public ImageView vibrateImage;
    public ImageView rightPlayedCard;
    public float touchEndY;
    public ImageView leftStarImage;
    public CheckBox vibrateCheckBox;
    public TranslateAnimation bottomCardAnimation;
    public Timer elapsedTimer;
    public ImageView topStarImage;
    public ImageView chatToggleImage;
    public TranslateAnimation leftCardAnimation;
    public ImageView rightStarImage;
    public CheckBox chatCheckBox;
    public TranslateAnimation topCardAnimation;
    public ImageView bottomLevelImage;
    public ImageView helpImage;
    public TranslateAnimation rightCardAnimation;
    public ImageView leftLevelImage;
    public ImageView rulesImage;
    public ImageView dealerCardImage;
    public ImageView topLevelImage;
    public ImageView exitImage;
    public FrameLayout resultFrame;
    public PlayerItem firstPlayerItem;
    public ImageView rightLevelImage;
    public ConstraintLayout settingsLayout;
    public ImageView resultImage;
    public PlayerItem secondPlayerItem;
    public ProgressBar rightTurnProgress;
    public ConstraintLayout rulesLayout;
    public MagicTextView bottomBagsText;
    public MagicTextView rulesText;
    public ImageView tableCenterImage;
    public MagicTextView leftBagsText;
    public MagicTextView topBagsText;
    public ImageView rulesCloseImage;
    public DisplayImageOptions imageOptions;
    public int pendingCount;
    public MagicTextView rightBagsText;
    public MagicTextView helpText;
    public int screenWidth;
    public MagicTextView bottomLevelText;
    public MagicTextView versionText;
    public int screenHeight;
    public ImageView bottomTeamBadge;
    public ImageView helpCloseImage;
    /**
     * Keeps 100 until a table message carries "bv".
     */
    public int bidValue = 100;
    public ImageView leftTeamBadge;
    public MagicTextView dialogTitleText;
    public int selectedBid;
    public ImageView topTeamBadge;
    public MagicTextView dialogMessageText;
    public ImageView rightTeamBadge;
    public ImageView dialogCloseImage;
    public MagicTextView messageText;
    public FrameLayout cardsFrame;
    public ImageView bottomVipImage;
    public MagicTextView dialogYesText;
    public Animation scaleAnimation;
    public FrameLayout effectsFrame;
    public ImageView leftVipImage;
    public MagicTextView dialogNoText;
    public MagicTextView waitingText;
    public ImageView topVipImage;
    public ImageView dialogImage;
    public LinearLayout timerTextLayout;
    public Timer gameTimer;
    public final int[] cardDrawables = {R.drawable.bs1, R.drawable.bs2,
            R.drawable.bs3, R.drawable.bs4, R.drawable.bs5,
            R.drawable.bs6, R.drawable.bs7, R.drawable.bs8,
            R.drawable.bs9, R.drawable.bs10, R.drawable.bs11,
            R.drawable.bs12};
    // Rotation per card position, one row per hand size from 13 cards down to 1
    public final float[][] cardRotations = {{-8.5F, -7.0F, -5.5F, -4.0F, -2.5F, -1.5F, 0.0F, 1.5F, 2.5F, 4.0F, 5.5F, 7.0F, 8.5F},
            {-7.5F, -6.0F, -4.5F, -3.0F, -1.5F, -0.5F, 0.5F, 1.5F, 3.0F, 4.5F, 6.0F, 7.5F},
            {-7.5F, -6.0F, -4.5F, -3.0F, -1.0F, 0.0F, 1.0F, 3.0F, 4.5F, 6.0F, 7.5F},
            {-6.5F, -5.0F, -3.5F, -2.0F, -0.5F, 0.5F, 2.0F, 3.5F, 5.0F, 6.5F},
            {-5.5F, -4.0F, -2.5F, -1.0F, 0.0F, 1.0F, 2.5F, 4.0F, 5.5F},
            {-4.5F, -3.0F, -1.5F, -0.5F, 0.5F, 1.5F, 3.0F, 4.5F}, {-4.0F, -2.5F, -1.0F, 0.0F, 1.0F, 2.5F, 4.0F},
            {-3.0F, -1.5F, -0.5F, 0.5F, 1.5F, 3.0F}, {-2.5F, -1.0F, 0.0F, 1.0F, 2.5F}, {-2.5F, -1.0F, 1.0F, 2.5F},
            {-2.5F, 0.0F, 2.5F}, {-1.5F, 1.5F}, {0.0F}};
    // Offset per card position, one row per hand size from 13 cards down to 1
    public final int[][] cardOffsets = {{54, 42, 32, 24, 18, 15, 15, 15, 18, 24, 32, 42, 54},
            {42, 32, 24, 19, 16, 15, 15, 16, 19, 24, 32, 42}, {46, 35, 26, 20, 16, 15, 16, 20, 26, 35, 46},
            {40, 30, 23, 18, 15, 15, 18, 23, 30, 40}, {32, 24, 19, 16, 15, 16, 19, 24, 32},
            {27, 21, 17, 15, 15, 17, 21, 27}, {24, 19, 16, 15, 16, 19, 24}, {21, 17, 15, 15, 17, 21},
            {19, 16, 15, 16, 19}, {18, 15, 15, 18}, {18, 15, 18}, {18, 18}, {15}};
    public boolean canTouchCards = true;
    public boolean isDealing = false;
    public boolean isBidding = false;
    public int dealerSeat = 0;
    public HashMap<String, String> userDetails = new HashMap<>();
    public ArrayList<String> cardList = new ArrayList<>();
    public boolean messagesDone = false;
    public int roundNumber = 1;
    public int handNumber = 0;
    /**
     * Array sizes are fixed: 13 hand card views, 12 card backs, 3 views per seat and 10 chips.
     * Indexing past them throws.
     */
    public ImageView[] cardImages = new ImageView[13];
    public ImageView[] cardBackImages = new ImageView[12];
    public ImageView[] bottomSeatCards = new ImageView[3];
    public ImageView[] leftSeatCards = new ImageView[3];
    public ImageView[] topSeatCards = new ImageView[3];
    public ImageView[] rightSeatCards = new ImageView[3];
    public HashMap<String, ImageView> cardViewMap = new HashMap<>();
    public ImageView[] chipImages = new ImageView[10];
    public String lastCard = "";
    /**
     * 20000 ms is a 20-second turn limit.
     * 20000 ms, i.e. 20 seconds, until a turn update supplies "time".
     * Replaced by "t" on each round-state message.
     */
    public float turnTimeoutMs = 20000.0F;
    public double elapsedTime = 0.0;
    public boolean canPlayCard = true;
    /**
     * -1 lies outside the 0–12 index range of cardImages, so it can never match a real card slot.
     */
    public int selectedCardIndex = -1;
    public ArrayList<String> processedMessages = new ArrayList<>();
    public ArrayList<String> pendingMessages = new ArrayList<>();
    public boolean isSoundOn = true;
    public boolean isVibrateOn = false;
    public boolean isChatOn = false;
    public boolean isMenuOpen = false;
    public boolean isChatOpen = false;
    /**
     * Seats are numbered 1 to 4: bottom, left, top, right. dealerSeat starts at 0, no dealer.
     */
    public int bottomSeat = 1;
    public int leftSeat = 2;
    public int topSeat = 3;
    public int rightSeat = 4;
    public int currentTurn = 0;
    /**
     * "N" means no lead has been set yet. playCard replaces it, and canPlayAnyCard and
     * hasLeadSuitCard test against it.
     */
    public String gameMode = "N";
    public boolean nilBid = false;
    public HashMap<String, String> tableInfo = new HashMap<>();
    /**
     * Alpha 150 out of 255 gives a grey that is about 59% opaque. clearColor has alpha 0 and is
     * fully transparent.
     * A semi-transparent grey overlay for cards that cannot be played. clearColor is fully
     * transparent and removes the dimming.
     */
    public int dimColor = Color.argb(150, 77, 77, 77);
    public int clearColor = Color.argb(0, 0, 0, 0);
    public String tableId = "";
    public int bootValue = 0;
    public boolean isPrivateTable = false;
    public boolean isReconnecting = false;
    public String lastMessage = "";
    public int currentScore = 0;
    public int targetScore = 100;
    public boolean isGameOver = false;
    public boolean isLeaving = false;
    public int bagCount = 0;
    /**
     * Thirteen consecutive ids, 27 through 39, one for each slot of a 13-card hand.
     */
    public int[] spadeCardIds = {27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39};
    public ScreenConfig gameConfig = ScreenConfig.getInstance();
    public boolean adShown = false;
    public boolean isRematch = false;
    public int bottomTricks = 0;
    public int leftTricks = 0;
    public int topTricks = 0;
    public int rightTricks = 0;
    public boolean isSpadesBroken = false;
    public boolean isTimerStarted = false;
    public boolean isHandShown = false;
    public boolean isScoreShown = false;
    public HashMap<Integer, Integer> bidMap = new HashMap<>();
    public boolean isClosing = false;
    public long lastClickTime = 0L;
    public long lastPauseTime = 0L;
    public long lastResumeTime = 0L;
    public long lastMessageTime = 0L;
    public boolean isRestoring = false;
    /**
     * Field initializers run while the activity is being constructed, before onCreate, so these
     * listeners are handed an activity whose view fields are all still null. Their constructors
     * must not touch any view.
     */
    public View.OnTouchListener touchListener = new PlayingActivityTouchListener(this);
    public View.OnClickListener clickListener = new PlayingActivityClickListener(this);
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so runnables posted here run on the UI thread.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new PlayingActivityRefreshRunnable(this);
    public HashMap<String, String> scoreDetails = new HashMap<>();

    /**
     * These static wrappers let helper classes call the activity's own methods.
     */
    public static boolean callCanContinue(PlayingActivity activity) {
        return activity.canPlayAnyCard();
    }

    public static void callRefreshTable(PlayingActivity activity) {
        activity.bringSeatViewsToFront();
    }

    public static void callResetRound(PlayingActivity activity) {
        activity.resetAnimations();
    }

    public static ImageView getRulesImage(PlayingActivity activity) {
        return activity.rulesImage;
    }

    // Moves the next pending message to the processed list, or marks the queue as done
    public static void nextPendingMessage(PlayingActivity activity) {
        // Each call moves exactly one message from the head of the pending list to the tail of the
        // processed list, so arrival order is kept. Once pending is empty, every further call sets
        // messagesDone and runs onMessagesProcessed again, so that callback can fire more than
        // once.
        if (activity.pendingMessages.size() > 0) {
            activity.processedMessages.add(activity.pendingMessages.get(0));
            activity.pendingMessages.remove(0);
        } else {
            activity.messagesDone = true;
            activity.refreshOnUiThread();
        }
    }

    public static int getClearColor(PlayingActivity activity) {
        return activity.clearColor;
    }

    public static ImageView getBottomPlayedCard(PlayingActivity activity) {
        return activity.bottomPlayedCard;
    }

    /**
     * Returns the raw list itself, so callers that add or remove entries change the queue that
     * nextPendingMessage fills.
     */
    public static ArrayList getProcessedMessages(PlayingActivity activity) {
        return activity.processedMessages;
    }

    public static ImageView getLeftPlayedCard(PlayingActivity activity) {
        return activity.leftPlayedCard;
    }

    public static PlayerItem getFirstPlayerItem(PlayingActivity activity) {
        return activity.firstPlayerItem;
    }

    public static ImageView getTopPlayedCard(PlayingActivity activity) {
        return activity.topPlayedCard;
    }

    /**
     * Post-increment, so the old count is returned. For example, with rightTricks at 2 the call
     * returns 2 and leaves the field at 3.
     */
    public static int incrementRightTricks(PlayingActivity activity) {
        return activity.rightTricks++;
    }

    public static ImageView getRightPlayedCard(PlayingActivity activity) {
        return activity.rightPlayedCard;
    }

    public static ImageView getDealerIconLeft(PlayingActivity activity) {
        return activity.dealerIconLeft;
    }

    public static ConstraintLayout getSettingsLayout(PlayingActivity activity) {
        return activity.settingsLayout;
    }

    public static ImageView getDealerIconRight(PlayingActivity activity) {
        return activity.dealerIconRight;
    }

    public static Animation getScaleAnimation(PlayingActivity activity) {
        return activity.scaleAnimation;
    }

    public static ImageView getDealerIconTop(PlayingActivity activity) {
        return activity.dealerIconTop;
    }

    public static ConstraintLayout getChatLayout(PlayingActivity activity) {
        return activity.chatLayout;
    }

    public static ImageView getTurnArrowBottom(PlayingActivity activity) {
        return activity.turnArrowBottom;
    }

    public static void callUpdateTable(PlayingActivity activity) {
        activity.bringTableToFront();
    }

    public static ImageView getTurnArrowLeft(PlayingActivity activity) {
        return activity.turnArrowLeft;
    }

    public static boolean getCanPlayCard(PlayingActivity activity) {
        return activity.canPlayCard;
    }

    // Plays the popup sound and scales the result image in
    public static void showResult(PlayingActivity activity) {
        SoundManager soundManager = activity.soundManager;
        // prepare runs outside the try, so only failures from the enabled check and the play call
        // are caught. When playback fails, the trace is printed and the result image is still
        // shown.
        soundManager.updateVolume();
        try {
            if (soundManager.canPlaySound()) {
                SoundPool soundPool = SoundManager.soundPool;
                int soundId = SoundManager.crashSoundId;
                float leftVolume;
                // Both channels get the same volume. The remaining play arguments are priority 1,
                // loop 0 (play once) and rate 1.0 (normal speed).
                float rightVolume = leftVolume = soundManager.volume;
                soundPool.play(soundId, leftVolume, rightVolume, 1, 0, 1.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image and its frame are shown and raised before the scale starts,
        // so the first frame drawn is the image at zero size.
        activity.resultImage.setVisibility(View.VISIBLE);
        activity.resultFrame.setVisibility(View.VISIBLE);
        activity.resultImage.bringToFront();
        activity.resultFrame.bringToFront();
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        // Both axes start at 0 and end at 1, so the image grows from nothing to full size around
        // its pivot.
        animatorSet.playTogether(ObjectAnimator.ofFloat(activity.resultImage, "scaleX", new float[]{0.0F, 1.0F}),
                ObjectAnimator.ofFloat(activity.resultImage, "scaleY", new float[]{0.0F, 1.0F}));
        animatorSet.setDuration(650L);
        animatorSet.start();
        animatorSet.addListener(new ResultAnimationListener(activity));
    }

    public static ImageView getBidMarkerLeft(PlayingActivity activity) {
        return activity.bidMarkerLeft;
    }

    public static Timer getGameTimer(PlayingActivity activity) {
        return activity.gameTimer;
    }

    public static ImageView getBidIconTop(PlayingActivity activity) {
        return activity.bidIconTop;
    }

    public static FrameLayout getCardsFrame(PlayingActivity activity) {
        return activity.cardsFrame;
    }

    public static void callStartDeal(PlayingActivity activity) {
        activity.finishDealing();
    }

    public static void callHideDialogs(PlayingActivity activity) {
        activity.hidePopups();
    }

    public static ImageView getBidMarkerBottom(PlayingActivity activity) {
        return activity.bidMarkerBottom;
    }

    public static void callShowBidDialog(PlayingActivity activity) {
        activity.showBidPanel(true);
    }

    public static ImageView getBidIconBottom(PlayingActivity activity) {
        return activity.bidIconBottom;
    }

    public static String getTableId(PlayingActivity activity) {
        return activity.tableId;
    }

    public static ImageView getBidIconLeft(PlayingActivity activity) {
        return activity.bidIconLeft;
    }

    public static Button getLastHandButton(PlayingActivity activity) {
        return activity.lastHandButton;
    }

    public static CountDownTimer getCountDownTimer(PlayingActivity activity) {
        return activity.countDownTimer;
    }

    public static boolean getIsGameOver(PlayingActivity activity) {
        return activity.isGameOver;
    }

    /**
     * Returns the array itself, so a view stored into it by a caller replaces the activity's chip
     * view.
     */
    public static ImageView[] getChipImages(PlayingActivity activity) {
        return activity.chipImages;
    }

    public static TurnTimer getTurnTimer(PlayingActivity activity) {
        return activity.turnTimer;
    }

    public static double getElapsedTime(PlayingActivity activity) {
        return activity.elapsedTime;
    }

    public static MagicButton getPlayButton(PlayingActivity activity) {
        return activity.playButton;
    }

    public static Timer getElapsedTimer(PlayingActivity activity) {
        return activity.elapsedTimer;
    }

    // Slides the four played cards to the screen centre
    public static void gatherPlayedCards(PlayingActivity activity) {
        activity.bottomPlayedCard.setVisibility(View.VISIBLE);
        activity.leftPlayedCard.setVisibility(View.VISIBLE);
        activity.topPlayedCard.setVisibility(View.VISIBLE);
        activity.rightPlayedCard.setVisibility(View.VISIBLE);
        // Each delta is the distance from the card's current position to half the screen size. For
        // example, with a screen width of 1080 and a card at x 200, the card moves 340 to the
        // right.
        float bottomDeltaX = activity.gameConfig.screenWidth / 2 - activity.getAbsoluteLeft(activity.bottomPlayedCard);
        float bottomDeltaY = activity.gameConfig.screenHeight / 2 - activity.getAbsoluteTop(activity.bottomPlayedCard);
        TranslateAnimation bottomAnimation = new TranslateAnimation(0.0F, bottomDeltaX, 0.0F, bottomDeltaY);
        bottomAnimation.setDuration(500L);
        // With fill-after off, every card snaps back to its laid-out position when its 500 ms
        // slide ends. Anything that hides or clears the cards has to happen in the runnable posted
        // below.
        bottomAnimation.setFillAfter(false);
        float leftDeltaX = activity.gameConfig.screenWidth / 2 - activity.getAbsoluteLeft(activity.leftPlayedCard);
        float leftDeltaY = activity.gameConfig.screenHeight / 2 - activity.getAbsoluteTop(activity.leftPlayedCard);
        TranslateAnimation leftAnimation = new TranslateAnimation(0.0F, leftDeltaX, 0.0F, leftDeltaY);
        leftAnimation.setDuration(500L);
        leftAnimation.setFillAfter(false);
        float topDeltaX = activity.gameConfig.screenWidth / 2 - activity.getAbsoluteLeft(activity.topPlayedCard);
        float topDeltaY = activity.gameConfig.screenHeight / 2 - activity.getAbsoluteTop(activity.topPlayedCard);
        TranslateAnimation topAnimation = new TranslateAnimation(0.0F, topDeltaX, 0.0F, topDeltaY);
        topAnimation.setDuration(500L);
        topAnimation.setFillAfter(false);
        float rightDeltaX = activity.gameConfig.screenWidth / 2 - activity.getAbsoluteLeft(activity.rightPlayedCard);
        float rightDeltaY = activity.gameConfig.screenHeight / 2 - activity.getAbsoluteTop(activity.rightPlayedCard);
        TranslateAnimation rightAnimation = new TranslateAnimation(0.0F, rightDeltaX, 0.0F, rightDeltaY);
        rightAnimation.setDuration(500L);
        rightAnimation.setFillAfter(false);
        activity.bottomPlayedCard.startAnimation(bottomAnimation);
        activity.leftPlayedCard.startAnimation(leftAnimation);
        activity.topPlayedCard.startAnimation(topAnimation);
        activity.rightPlayedCard.startAnimation(rightAnimation);
        // The runnable is delayed by 500 ms, the same as each slide, so it runs as the cards reach
        // the centre. When mainHandler is null, the cards slide but nothing runs after the gather.
        Handler handler = PlayingActivity.mainHandler;
        if (handler != null) {
            handler.postDelayed(new CardsGatheredRunnable(activity), 500L);
        }
    }

    public static ProgressBar getBottomTurnProgress(PlayingActivity activity) {
        return activity.bottomTurnProgress;
    }

    public static ProgressBar getLoadingProgress(PlayingActivity activity) {
        return activity.loadingProgress;
    }

    public static ImageView getResultImage(PlayingActivity activity) {
        return activity.resultImage;
    }

    public static Button getConfirmButton(PlayingActivity activity) {
        return activity.confirmButton;
    }

    public static ScreenConfig getGameConfig(PlayingActivity activity) {
        return activity.gameConfig;
    }

    public static MagicTextView getMessageText(PlayingActivity activity) {
        return activity.messageText;
    }

    public static ImageView[] getCardBackImages(PlayingActivity activity) {
        return activity.cardBackImages;
    }

    public static ImageView getRightAvatarFrame(PlayingActivity activity) {
        return activity.rightAvatarFrame;
    }

    public static ImageView getRightStarImage(PlayingActivity activity) {
        return activity.rightStarImage;
    }

    public static boolean getIsRestoring(PlayingActivity activity) {
        return activity.isRestoring;
    }

    public static ImageView getTableCenterImage(PlayingActivity activity) {
        return activity.tableCenterImage;
    }

    public static ImageView getTableLogoImage(PlayingActivity activity) {
        return activity.tableLogoImage;
    }

    public static int getPendingCount(PlayingActivity activity) {
        return activity.pendingCount;
    }

    public static ImageView[] getCardImages(PlayingActivity activity) {
        return activity.cardImages;
    }

    public static ImageView getRightChatBubble(PlayingActivity activity) {
        return activity.rightChatBubble;
    }

    public static LinearLayout getTimerTextLayout(PlayingActivity activity) {
        return activity.timerTextLayout;
    }

    public static Button getBidConfirmButton(PlayingActivity activity) {
        return activity.bidConfirmButton;
    }

    // Stops the running countdown, hides its views and continues the turn
    public static void cancelCountDown(PlayingActivity activity) {
        CountDownTimer timer = activity.countDownTimer;
        if (timer != null) {
            timer.cancel();
            // Clearing the field means a second call skips the cancel and the view changes.
            // onTimerStopped still runs on every call, even when no countdown was active.
            activity.countDownTimer = null;
            // GONE, so the two containers give up their space. INVISIBLE, so
            // the bar and the text keep their place inside the containers.
            activity.timerLayout.setVisibility(View.GONE);
            activity.timerTextLayout.setVisibility(View.GONE);
            activity.timerProgress.setVisibility(View.INVISIBLE);
            activity.timerText.setVisibility(View.INVISIBLE);
        }
        activity.refreshOnUiThread();
    }

    public static int getLeftSeat(PlayingActivity activity) {
        return activity.seatLeft;
    }

    public static LinearLayout getTimerLayout(PlayingActivity activity) {
        return activity.timerLayout;
    }

    public static ImageView getRightLevelImage(PlayingActivity activity) {
        return activity.rightLevelImage;
    }

    public static ProgressBar getTimerProgress(PlayingActivity activity) {
        return activity.timerProgress;
    }

    public static ImageView getBottomVipImage(PlayingActivity activity) {
        return activity.bottomVipImage;
    }

    public static MagicTextView getTimerText(PlayingActivity activity) {
        return activity.timerText;
    }

    public static ImageView getRightGiftImage(PlayingActivity activity) {
        return activity.rightGiftImage;
    }

	public static String sharedText = "";
	/**
	 * Chat history and the players per table are static, so onCreate clears both to keep a
	 * previous table's entries out of a new one.
	 */
	public static ArrayList<HashMap<String, String>> chatMessages = new ArrayList<HashMap<String, String>>();
	public static boolean isActive = false;
	public ImageView glowFour;
	public ImageView imageFive;
	public ImageView bottomChatIcon;
	public LinearLayout bidLayout;
	public ImageView bottomCloseButton;
	public ConstraintLayout layoutFive;
	public Button blindNilButton;
	public ImageView cardTop;
	public ImageView bottomAvatar;
	public ImageView bottomAvatarView;
	public ConstraintLayout boardLayout;
	public ImageView bottomGiftButton;
	public MagicTextView titleText;
	public int cardStartY;
	public ImageView dealerIcon;
	public SoundManager soundPlayer;
	public ImageView rightGiftButton;
	public PopupDialog adManager;
	public MagicTextView chatBadgeText;
	public BaseTimer connectionManager;
	public MagicButton balanceButton;
	public int cardOffsetX;
	public ImageView rightAvatar;
	public MagicButton collectButton;
	public ImageView frameFour;
	public int bidCount3;
	public ConstraintLayout layoutOne;
	public ImageView rightMenuIcon;
	public int betChips;
	public MagicButton backToLobbyButton;
	public ProgressBar loadingBar;
	public MagicButton switchTableButton;
	public ImageView flagTwo;
	public ImageView flagThree;
	public TranslateAnimation cardDealAnimation;
	public ImageView emblemTwo;
	public TranslateAnimation cardSlideDownAnimation;
	public ImageView leftGiftButton;
	public TranslateAnimation bottomSlideAnim;
	public ImageView emblemThree;
	public ImageView iconSeven;
	public TranslateAnimation cardSlideLeftAnimation;
	public ImageView glowOne;
	public ImageView iconEight;
	public ImageView dealerView;
	public Handler uiHandler2;
	public ImageView leftAvatar;
	public ImageView glowTwo;
	public ConstraintLayout bidLayout2;
	public LoaderDialog joinTask;
	public ProgressBar topTimer;
	public ConstraintLayout bottomPanel;
	public MagicTextView roundTitle;
	public MagicTextView leftNameLabel;
	public int bidPhaseState;
	public int cardCount;
	public MagicTextView rightNameLabel;
	public int betDelay;
	public ImageView glowThree;
	public int chatUnread;
	public ImageView chipTwo;
	public int dealCount2;
	public ImageView bottomNameIcon;
	public ImageView topAvatar;
	public FrameLayout leftFrame;
	public ImageView bottomPlayerIcon;
	public Animation clickAnimation;
	public FrameLayout boardLayout2;
	public ImageView bottomAvatarGlow;
	public ImageView bottomChipsIcon;
	public LinearLayout bottomInfoLayout;
	public boolean animationsEnabled = true;
	public boolean autoPlay = false;
	public int currentPlayer = 1;
	public HashMap<String, String> cardInfo = new HashMap<String, String>();
	public boolean dataReady = false;
	public int dealIndexValue = 0;
	public String currentGameId = "";
	/**
	 * queuedCards are emptied into handCards on the bottom seat's turn.
	 */
	public ArrayList<String> queuedCards = new ArrayList<String>();
	/**
	 * Seat numbers as the server sends them: bottom 1, left 2, top 3, right 4. Incoming "seat"
	 * values are matched against these.
	 * Seat numbers run 1 to 4 and are reassigned by handleTableInfo and applyGameData so that the
	 * local player is always at the bottom.
	 * Compared against "s_no" and bind positions. The four values must differ, or the first
	 * matching branch wins.
	 */
	public int seatBottom = 1;
	public int seatLeft = 2;
	public int seatTop = 3;
	public int seatRight = 4;
	public int bidCount = 0;
	public HashMap<String, String> bottomUserInfo = new HashMap<String, String>();
	public boolean gameStarted = false;
	public int dealIndex = 0;
	public int bidId = 0;
	public boolean cardsLoaded = false;
	public long lastMoveTime = 0;
	public long lastPingTime = 0;
	public long resumeTime = 0;
	public boolean isHandlerFlag = false;

	public static boolean isGameOver(PlayingActivity activity) {
		return activity.isGameOver;
	}

	public static ImageView getBottomAvatarView(PlayingActivity activity) {
		return activity.bottomAvatarView;
	}

	public static boolean isCardsLoaded(PlayingActivity activity) {
		return activity.cardsLoaded;
	}

	public static int getSeatTop(PlayingActivity activity) {
		return activity.seatTop;
	}

	public static Button getBlindNilButton(PlayingActivity activity) {
		return activity.blindNilButton;
	}

	public static int getSeatRight(PlayingActivity activity) {
		return activity.seatRight;
	}

	public static String getCurrentGameId(PlayingActivity activity) {
		return activity.currentGameId;
	}

	public static ImageView getDealerView(PlayingActivity activity) {
		return activity.dealerView;
	}

	public static void hideJoiningGame(PlayingActivity activity) {
		if (activity.joinTask != null) {
			activity.joinTask.dismiss();
		}
		activity.findViewById(R.id.joiningGameBackground).setVisibility(View.GONE);
	}

	public static TranslateAnimation getCardDealAnimation(PlayingActivity activity) {
		return activity.cardDealAnimation;
	}

	public static boolean isDealing(PlayingActivity activity) {
		return activity.isDealing;
	}

	public static TranslateAnimation getCardSlideLeftAnimation(PlayingActivity activity) {
		return activity.cardSlideLeftAnimation;
	}

	public static void runSetupPager(PlayingActivity activity) {
		activity.setupPager();
	}

	public static long getLastPingTime(PlayingActivity activity) {
		return activity.lastPingTime;
	}

	public static ArrayList getQueuedCards(PlayingActivity activity) {
		return activity.queuedCards;
	}

	public static TranslateAnimation getBottomSlideAnim(PlayingActivity activity) {
		return activity.bottomSlideAnim;
	}

	public static void runStartNewRound(PlayingActivity activity) {
		activity.resetAnimations();
	}

	public static TranslateAnimation getCardSlideDownAnimation(PlayingActivity activity) {
		return activity.cardSlideDownAnimation;
	}

	public static void runRefreshOnUiThread(PlayingActivity activity) {
		activity.refreshOnUiThread();
	}

	public static int getCardOffsetX(PlayingActivity activity) {
		return activity.cardOffsetX;
	}

	public static void runResetSeatAnimations(PlayingActivity activity) {
		activity.resetSeatAnimations();
	}

	public static ImageView getDealerIcon(PlayingActivity activity) {
		return activity.dealerIcon;
	}

	public static int getSeatBottom(PlayingActivity activity) {
		return activity.seatBottom;
	}

	public static int getBidCount3(PlayingActivity activity) {
		return activity.bidCount3;
	}

	public static int getPlayerCount(PlayingActivity activity) {
		return activity.countPlayers();
	}

	public static int getCardStartY(PlayingActivity activity) {
		return activity.cardStartY;
	}

	public static MagicTextView getWaitingText(PlayingActivity activity) {
		return activity.waitingText;
	}

	public static float getCardWidth(PlayingActivity activity) {
		return activity.cardWidth;
	}

	public static int getBidCount(PlayingActivity activity) {
		return activity.bidCount;
	}

	public static float getCardHeight(PlayingActivity activity) {
		return activity.cardHeight;
	}

	public static int decrementBidCount(PlayingActivity activity) {
		return activity.bidCount--;
	}

	public static ImageView getCardTop(PlayingActivity activity) {
		return activity.cardTop;
	}

	public static int getBidId(PlayingActivity activity) {
		return activity.bidId;
	}

	public static SoundManager getSoundPlayer(PlayingActivity activity) {
		return activity.soundPlayer;
	}

	public static int incrementBidId(PlayingActivity activity) {
		return activity.bidId++;
	}

	public static FrameLayout getBoardLayout2(PlayingActivity activity) {
		return activity.boardLayout2;
	}

	public static String getPendingMessage(PlayingActivity activity) {
		return activity.pendingMessage;
	}

	public static Handler getUiHandler2(PlayingActivity activity) {
		return activity.uiHandler2;
	}

	public static void runShowScoreTeams(PlayingActivity activity) {
		activity.showPartnerScore();
	}

	@Override
	public void finish() {
		final Handler handler = mainHandler;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		if (WinnerScreen.mHandler != null) {
			WinnerScreen.mHandler.sendEmptyMessage(2009);
		}
		super.finish();
		if (ChatScreen.handler != null) {
			ChatScreen.handler.sendEmptyMessage(2009);
		}
	}

	@Override
	public void onBackPressed() {
		if (layoutOne.getVisibility() == View.GONE) {

			soundPlayer.playSelect();
			layoutOne.bringToFront();
			leftFrame.invalidate();
			layoutOne.setVisibility(View.VISIBLE);
			setPlayersEnabled(false);

		} else {

			soundPlayer.playSelect();
			layoutOne.setVisibility(View.GONE);
			setPlayersEnabled(true);

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == vibrateCheckBox) {
			soundPlayer.playSelect();
			PreferenceManager.setVibrateEnabled(isChecked);
			ServerMessenger.sendSettings();
		} else if (buttonView == soundCheckBox) {
			soundPlayer.playSelect();
			PreferenceManager.setSoundEnabled(isChecked);
			ServerMessenger.sendSettings();
		} else if (buttonView == chatCheckBox) {
			PreferenceManager.setChatEnabled(isChecked);
			ServerMessenger.sendSettings();
			chatButton.setSelected(isChecked);
		}

	}

	@Override
	public void onClick(View v) {

		if (v != boardLayout)
			v.startAnimation(clickAnimation);
		if (v == collectButton) {
			soundPlayer.playSelect();
			collectButton.setEnabled(false);
			ServerMessenger.sendTutorialStep(39);
			magicBoxProgress.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new PlayingInitRunnable(this), 150);

		} else {
            if (v == iconSeven || v == lastHandButton) {
				toggleSidePanel();
			} else {
				if (v == iconEight) {
					toggleScorePanel();
				} else if (v == boardLayout && (bottomPanel.getVisibility() == View.VISIBLE || layoutFive.getVisibility() == View.VISIBLE)) {
					toggleSidePanel();
				} else if (v == boardLayout && bidLayout2.getVisibility() == View.VISIBLE) {
					toggleScorePanel();
				} else if (v == rightMenuIcon || v == bottomChatIcon) {
					toggleSidePanel();
				} else {
					if (v == bottomCloseButton) {
						toggleScorePanel();
					} else {
						if (v == imageFive || v == frameFour) {
							openScoreScreen(pendingMessage);

						} else {
							if (v == boardLayout && layoutOne.getVisibility() == View.VISIBLE) {
								soundPlayer.playSelect();
								layoutOne.setVisibility(View.GONE);
								setPlayersEnabled(true);
								return;
							}

							if (v == menuButton) {

								soundPlayer.playSelect();
								layoutOne.bringToFront();

								if (layoutOne.getVisibility() == View.VISIBLE) {
									leftFrame.invalidate();
									setPlayersEnabled(true);
								} else {
									setPlayersEnabled(false);

								}

								if (layoutOne.getVisibility() == View.VISIBLE) {
									TranslateAnimation anim = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f,
											0, -1 * layoutOne.getHeight() - getAbsoluteTop(layoutOne));
									anim.setFillAfter(false);
									anim.setDuration(250);
									anim.setInterpolator(new AccelerateInterpolator());
									anim.setAnimationListener(new HideAnimationListener(this));
									layoutOne.startAnimation(anim);
									if (mainHandler != null)
										mainHandler.postDelayed(new PlayingHideViewRunnable(this), 300);

								} else {
									TranslateAnimation anim = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0,
											-1 * layoutOne.getHeight() - getAbsoluteTop(layoutOne), 0, 0.0f);
									anim.setFillAfter(false);
									anim.setDuration(250);
									anim.setInterpolator(new DecelerateInterpolator());
									layoutOne.setVisibility(View.VISIBLE);
									layoutOne.startAnimation(anim);

								}

							}

						}
					}
				}
			}
		}

		// ignore rapid taps and taps right after a server message
		if (SystemClock.elapsedRealtime() - lastMoveTime < 250L)
			return;

		if (SystemClock.elapsedRealtime()
				- SocketMessageHandler.getInstance().lastMessageTime < 1000L)
			return;

		lastMoveTime = SystemClock.elapsedRealtime();

		if (v == backToLobbyButton) {
			soundPlayer.playSelect();
			confirmExit(false);
			layoutOne.setVisibility(View.GONE);
			setPlayersEnabled(true);
			ServerMessenger.sendTriggerPoint("Back To Lobby");
		} else if (v == switchTableButton) {

			connectionManager.stop();

			ServerMessenger.sendTutorialStep(69);
			if (PreferenceManager.getChips() < ((this.bidValue / 10) + 110)) {
				adManager = new PopupDialog(this, adManager);
				adManager.setTitleMessageTwoButtons("Out Of Chips", "You must have " + (100) + " chips to play on other table.", "Ok", "Buy Chips");
				adManager.listener = new PlayingActivityBuyChipsCallback(this);
				adManager.showDialog();
				return;
			} else if (!gameStarted || PreferenceManager.isTournamentMode(PreferenceManager.modeName)) {

				leaveTable();
			} else {
				adManager = new PopupDialog(this, adManager);
				String message = getResources().getString(R.string.exit_message_3).replace("###", String.valueOf((this.bidValue / 10)));
				adManager.setTitleMessageTwoButtons("Switch Table", message, "Cancel", "Switch");
				adManager.listener = new PlayingEventListener(this);
				adManager.showDialog();
			}

		}

		if (bidLayout.getVisibility() != View.VISIBLE && bottomInfoLayout.getVisibility() != View.VISIBLE) {
			if (v == balanceButton) {
				soundPlayer.playSelect();
				Intent BuyIntent = new Intent(this, BuyChips.class);
				startActivity(BuyIntent);
				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
			} else if (v == chatButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					if (!chatButton.isSelected()) {
						chatButton.setSelected(true);
						chatCheckBox.setChecked(true);
						PreferenceManager.setChatEnabled(true);
						ServerMessenger.sendSettings();
					}
					this.dealIndex = 0;
					chatBadgeText.setVisibility(View.GONE);
					ServerMessenger.sendTutorialStep(41);
					soundPlayer.playSelect();
					Intent in2 = new Intent(this, ChatScreen.class);
					in2.putExtra("DATA", chatMessages);
					in2.putExtra("type", "public");
					in2.putExtra("other", chatMessages);
					in2.putExtra("rid", PreferenceManager.getId());
					startActivity(in2);
					overridePendingTransition(R.anim.chat_open, R.anim.chat_close);
				}
			} else if (v == bottomAvatar) {
				soundPlayer.playSelect();
				if (bottomUserInfo.containsKey("bottom_user_name")) {
					if (bottomUserInfo.containsKey("bottom_user_id") && !bottomUserInfo.get("bottom_user_id").equals("comp")) {
						Intent profile = new Intent(this, ProfileScreen.class);
						profile.putExtra("MyProfile", true);
						profile.putExtra("FromWhere", true);
						profile.putExtra("user", 0);
						startActivity(profile);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					ServerMessenger.sendTutorialStep(38);
					Intent in3 = new Intent(PlayingActivity.this, InviteFriends.class);
					in3.putExtra("INDEX", seatBottom);
					startActivity(in3);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == leftAvatar) {
				if (bottomUserInfo.containsKey("left_user_name")) {
					if (bottomUserInfo.containsKey("left_user_id") && !bottomUserInfo.get("left_user_id").equals("comp")) {

						soundPlayer.playSelect();
						Intent profile = new Intent(this, ProfileScreen.class);
						profile.putExtra("MyProfile", false);
						profile.putExtra("FromWhere", true);
						profile.putExtra("ID", bottomUserInfo.get("left_user_id"));
						profile.putExtra("user", 1);
						startActivity(profile);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					soundPlayer.playSelect();
					ServerMessenger.sendTutorialStep(38);
					Intent in6 = new Intent(PlayingActivity.this, InviteFriends.class);
					in6.putExtra("INDEX", seatLeft);
					startActivity(in6);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == topAvatar) {
				if (bottomUserInfo.containsKey("top_user_name")) {
					if (bottomUserInfo.containsKey("top_user_id") && !bottomUserInfo.get("top_user_id").equals("comp")) {
						soundPlayer.playSelect();
						Intent profile1 = new Intent(this, ProfileScreen.class);
						profile1.putExtra("MyProfile", false);
						profile1.putExtra("FromWhere", true);
						profile1.putExtra("ID", bottomUserInfo.get("top_user_id"));
						profile1.putExtra("user", 2);
						startActivity(profile1);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					soundPlayer.playSelect();
					ServerMessenger.sendTutorialStep(38);
					Intent in5 = new Intent(PlayingActivity.this, InviteFriends.class);
					in5.putExtra("INDEX", seatTop);
					startActivity(in5);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == rightAvatar) {
				if (bottomUserInfo.containsKey("right_user_name")) {
					if (bottomUserInfo.containsKey("right_user_id") && !bottomUserInfo.get("right_user_id").equals("comp")) {
						soundPlayer.playSelect();
						Intent profile = new Intent(this, ProfileScreen.class);
						profile.putExtra("MyProfile", false);
						profile.putExtra("FromWhere", true);
						profile.putExtra("ID", bottomUserInfo.get("right_user_id"));
						profile.putExtra("user", 3);
						startActivity(profile);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				} else {
					soundPlayer.playSelect();
					ServerMessenger.sendTutorialStep(38);
					Intent in4 = new Intent(PlayingActivity.this, InviteFriends.class);
					in4.putExtra("INDEX", seatRight);
					startActivity(in4);
					overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
				}
			} else if (v == bottomGiftButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("bottom_user_id") && !bottomUserInfo.get("bottom_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("bottom_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			} else if (v == leftGiftButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("left_user_id") && !bottomUserInfo.get("left_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("left_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			} else if (v == glowFour) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("top_user_id") && !bottomUserInfo.get("top_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("top_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			} else if (v == rightGiftButton) {
				if (layoutOne.getVisibility() != View.VISIBLE) {
					ServerMessenger.sendTutorialStep(37);
					if (bottomUserInfo.containsKey("right_user_id") && !bottomUserInfo.get("right_user_id").equals("comp")) {

						soundPlayer.playSelect();
						ScreenConfig config = gameConfig;
						countPlayers();
						Intent in5 = new Intent(this, TableGift.class);
						in5.putExtra("DATA", bottomUserInfo.get("right_user_id"));
						startActivity(in5);
						overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
					}
				}
			}

		}
	}

    public static boolean disconnected = false;
    public static boolean isPlaying = false;
    public ImageView topCard;
    public ImageView topUserGiftIcon;
    public MagicTextView team2BagsText;
    public MagicTextView bidTimeLeftText;
    public ImageView rightCard;
    public ProgressBar bottomUserProgress;
    public ImageView scoreDetailsImage;
    public ProgressBar bidProgress;
    public ImageView leftCard;
    public MagicTextView bottomBidMadeText;
    public ImageView normalScoreCloseImage;
    public LinearLayout bidModePopup;
    public ImageView bottomCard;
    public MagicTextView bottomTotalBidText;
    public Button seeCardButton;
    public Animation profileScaleAnimation;
    public ImageView topCardTop;
    public MagicTextView bottomUsernameText;
    public ConstraintLayout scoreSoloLayout;
    public ImageView leftCardLeft;
    public MagicTextView bottomUserMessageText;
    public MagicTextView playSoloScoreLabelText;
    public ImageView rightCardRight;
    public ImageView bottomUserBg;
    public ConstraintLayout user1SoloScoreLayout;
    public ViewPager cardPager;
    public ImageView middleCard;
    public ImageView bottomUserGlow;
    public MagicTextView soloScoreUsername1Text;
    public ImageView leftAnimCard;
    public ImageView bottomUserProfileBorder;
    public MagicTextView user1SoloScoreText;
    public Button playedCardsButton;
    public ImageView topAnimCard;
    public ImageView bottomUserImage;
    public ImageView user1SoloBagImage;
    public ImageView cardArrowLeft;
    public ImageView rightAnimCard;
    public ImageView bottomDealer;
    public MagicTextView user1SoloBagsText;
    public ImageView cardArrowRight;
    public ImageView bottomAnimCard;
    public ImageView bottomUserVipIcon;
    public ConstraintLayout user2SoloScoreLayout;
    public ImageView bottomUserGiftBg;
    public MagicTextView soloScoreUsername2Text;
    public int handCardsTop;
    public ImageView tableImage;
    public ImageView bottomUserGiftIcon;
    public MagicTextView user2SoloScoreText;
    public ProgressBar rightUserProgress;
    public ImageView betPointImage;
    public ImageView user2SoloBagImage;
    public MagicTextView rightBidMadeText;
    public MagicTextView playModeText;
    public MagicTextView user2SoloBagsText;
    public MagicTextView rightTotalBidText;
    public MagicTextView betLabelText;
    public ConstraintLayout user3SoloScoreLayout;
    public MagicTextView rightUsernameText;
    public MagicTextView betValueText;
    public MagicTextView soloScoreUsername3Text;
    public MagicTextView rightUserMessageText;
    public MagicTextView prizeLabelText;
    public MagicTextView user3SoloScoreText;
    public ImageView rightUserBg;
    public MagicTextView prizeValueText;
    public ImageView user3SoloBagImage;
    public ImageView rightUserVipIcon;
    public MagicTextView endingPointLabelText;
    public MagicTextView user3SoloBagsText;
    public ImageView rightUserGiftBg;
    public MagicTextView endingPointValue1Text;
    public ConstraintLayout user4SoloScoreLayout;
    public int middleCardX;
    public ImageView rightUserGiftIcon;
    public MagicTextView endingPointValue2Text;
    public MagicTextView soloScoreUsername4Text;
    public int middleCardY;
    public ImageView rightUserGlow;
    public MagicTextView chatCounterText;
    public MagicTextView user4SoloScoreText;
    public int leftCardLeftX;
    public BaseTimer timer;
    public ImageView rightUserProfileBorder;
    public MagicButton storeButton;
    public ImageView user4SoloBagImage;
    public ImageView rightUserImage;
    public MagicButton magicBoxButton;
    public MagicTextView user4SoloBagsText;
    public int topCardTopX;
    public ConstraintLayout soloDetailsButtonLayout;
    public int leftCardLeftY;
    public ImageView rightDealer;
    public ImageView soloScoreDetailsImage;
    public ProgressBar leftUserProgress;
    public ImageView soloScoreCloseImage;
    public int topCardTopY;
    public MagicTextView leftUserMessageText;
    public MagicButton leaveTableButton;
    public ProgressBar magicBoxProgress;
    public int centeredCardX;
    public MagicTextView leftBidMadeText;
    public ImageView bottomUserBootAmount;
    /**
     * Card sizes are whole pixels. They come from integer expressions, so the fraction is dropped
     * before the value is stored as a float.
     */
    public float largeCardHeight;
    public MagicTextView leftTotalBidText;
    public ImageView soundBg;
    public ImageView topUserBootAmount;
    public MagicTextView leftUsernameText;
    public ImageView leftUserBootAmount;
    public float largeCardWidth;
    public ImageView leftUserBg;
    public ImageView vibrateBg;
    public ImageView rightUserBootAmount;
    public ImageView leftUserVipIcon;
    public TranslateAnimation bottomEnterAnimation;
    public ImageView leftUserGiftBg;
    public ImageView chatBg;
    public TranslateAnimation topEnterAnimation;
    public ImageView leftUserGiftIcon;
    public TranslateAnimation rightEnterAnimation;
    public ImageView leftUserGlow;
    public ImageView scoreButton;
    public TranslateAnimation leftEnterAnimation;
    public ImageView leftUserProfileBorder;
    public ImageView lastHandButtonImage;
    public ImageView timeoutImage;
    public ImageView leftUserImage;
    public ImageView handBackground;
    public FrameLayout spadesBrokenFrame;
    public LoaderDialog loaderDialog;
    public ImageView leftDealer;
    public ConstraintLayout lastHandLayout;
    public ImageView spadesIcon;
    public LoaderDialog joiningDialog;
    public ProgressBar topUserProgress;
    public ConstraintLayout scoreNormalLayout;
    public MagicTextView topBidMadeText;
    public MagicTextView scoreUsername1Text;
    public MagicTextView addedChipsText;
    public MagicTextView topTotalBidText;
    public ImageView scorePlus1Image;
    public MagicTextView topUsernameText;
    public MagicTextView scoreUsername2Text;
    /**
     * tableWidth and tableHeight follow the screen width only. fitTableWidth and fitTableHeight
     * are the same table shrunk, when needed, to fit the screen height. Views inside the table are
     * sized from the fit pair. The store, magic box, chat and menu buttons, the bid mode popup and
     * the score and last-hand tabs use the unshrunk pair.
     */
    public int tableWidth;
    public MagicTextView topUserMessageText;
    public MagicTextView team1ScoreText;
    public int fitTableWidth;
    public int tableHeight;
    public int fitTableHeight;
    public FrameLayout mainFrame;
    public MagicTextView team1BagsText;
    public MagicTextView scoreUsername3Text;
    public MagicTextView scoreUsername4Text;
    public MagicTextView team2ScoreText;
    public LinearLayout bidSelectionPopup;
    public MagicTextView maintenanceText;
    public FrameLayout playingFrame;
    public ImageView scorePlus2Image;
    public ImageView team1BagImage;
    public ImageView team2BagImage;
    public ImageView topDealer;
    public ImageView topUserBg;
    public ImageView topUserGiftBg;
    public ImageView topUserGlow;
    public ImageView topUserImage;
    public ImageView topUserProfileBorder;
    public ImageView topUserVipIcon;
    public ImageView[] spadesBrokenImages = new ImageView[12];

    /**
     * Builds the table from the screen size, restores the stored settings, resets the shared
     * static state, and wires listeners and the timer. Each findViewById id used here must exist
     * in R.layout.playing_screen, or the first call on the returned view throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayingActivity.isPlaying = true;
        try {
            onTrimMemory(TRIM_MEMORY_COMPLETE);
        } catch (Exception | Error ignored) {
        }

        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.playing_screen);
        if (!PreferenceManager.inForeground) {
            try {
                moveTaskToBack(true);
            } catch (Exception ignored) {
            }
        }

        StringUtils.builder("_SCREEN SIZE : width : ").append(gameConfig.referenceHeight).append(" , height : ").append(gameConfig.referenceWidth).toString();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivitySetup.apply(this);
        // Each dialog is built with the previous value of its own field, which is null on the
        // first creation.
        loaderDialog = new LoaderDialog(this, loaderDialog);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        joiningDialog = new LoaderDialog(this, joiningDialog);
        joiningDialog.message = "Joining Game...";

        AssetManager am1 = getAssets();
        // Fonts are static and loaded from assets only once per process. Bold and default fall
        // back to the same face only when nothing has set them already.
        if (FontLoader.komikaxFont == null) {
            FontLoader.komikaxFont = Typeface.createFromAsset(am1, "fonts/KOMIKAX.ttf");
        }

        if (FontLoader.boldFont == null) {
            FontLoader.boldFont = FontLoader.komikaxFont;
        }

        if (FontLoader.defaultFont == null) {
            FontLoader.defaultFont = FontLoader.komikaxFont;
        }

        soundManager = SoundManager.getInstance(this);
        Handler challengeHandler = GotChallenged.timeoutHandler;
        if (challengeHandler != null) {
            challengeHandler.sendEmptyMessage(2009);
        }

        this.addedChipsText = findViewById(R.id.added_chips);
        this.addedChipsText.setVisibility(View.GONE);
        this.mainFrame = findViewById(R.id.main_frame);
        this.playingFrame = findViewById(R.id.playing_frame);
        this.topCard = findViewById(R.id.top_card);
        this.rightCard = findViewById(R.id.right_card);
        this.leftCard = findViewById(R.id.left_card);
        this.bottomCard = findViewById(R.id.bottom_card);
        this.middleCard = findViewById(R.id.middle_card);

        // Played-card views keyed by seat. The middle card has no entry.
        cardViewMap.put("top_user_id", topCard);
        cardViewMap.put("bottom_user_id", bottomCard);
        cardViewMap.put("right_user_id", rightCard);
        cardViewMap.put("left_user_id", leftCard);

        this.leftAnimCard = findViewById(R.id.left_anim_card);
        this.topAnimCard = findViewById(R.id.top_anim_card);
        this.rightAnimCard = findViewById(R.id.right_anim_card);
        this.bottomAnimCard = findViewById(R.id.bottom_anim_card);
        this.topCardTop = findViewById(R.id.top_card_top);
        this.rightCardRight = findViewById(R.id.right_card_right);
        this.leftCardLeft = findViewById(R.id.left_card_left);
        this.middleCard.setVisibility(View.GONE);
        this.topAnimCard.setVisibility(View.GONE);
        this.leftAnimCard.setVisibility(View.GONE);
        this.rightAnimCard.setVisibility(View.GONE);
        this.bottomAnimCard.setVisibility(View.GONE);

        // Card views are found by name, my_card_1 up to my_card_N for an array of length N, so
        // each of those ids has to be in the layout.
        for (int i = 0; i < cardImages.length; i++) {
            cardImages[i] = findViewById(getResources().getIdentifier("my_card_" + (i + 1), "id", "com.welritia.spades"));
        }

        this.tableLayout = findViewById(R.id.consTable);
        this.tableLayout.setOnClickListener(this);
        this.tableImage = findViewById(R.id.imgTable);
        this.rightUserBg = findViewById(R.id.imgRightUserBg);
        this.rightUserVipIcon = findViewById(R.id.imgRightUserVIPIcon);
        this.rightUserGiftBg = findViewById(R.id.imgRightUserGiftBg);
        this.rightUserGiftIcon = findViewById(R.id.imgRightUserGiftIcon);
        this.rightUserGlow = findViewById(R.id.imgRightUserGlow);
        this.rightUserProfileBorder = findViewById(R.id.imgRightUserProfileBorder);
        this.rightUserImage = findViewById(R.id.imgRightUserImage);
        this.rightUserProgress = findViewById(R.id.rightUserProgress);
        this.rightDealer = findViewById(R.id.imgRightDealer);
        this.rightBidMadeText = findViewById(R.id.txtRightBidMade);
        this.rightTotalBidText = findViewById(R.id.txtRightTotalBid);
        this.rightUsernameText = findViewById(R.id.txtRightUsername);
        this.rightUserMessageText = findViewById(R.id.txtRightUserMessage);
        this.leftUserBg = findViewById(R.id.imgLeftUserBg);
        this.leftUserVipIcon = findViewById(R.id.imgLeftUserVIPIcon);
        this.leftUserGiftBg = findViewById(R.id.imgLeftUserGiftBg);
        this.leftUserGiftIcon = findViewById(R.id.imgLeftUserGiftIcon);
        this.leftUserGlow = findViewById(R.id.imgLeftUserGlow);
        this.leftUserProfileBorder = findViewById(R.id.imgLeftUserProfileBorder);
        this.leftUserImage = findViewById(R.id.imgLeftUserImage);
        this.leftUserProgress = findViewById(R.id.leftUserProgress);
        this.leftDealer = findViewById(R.id.imgLeftDealer);
        this.leftBidMadeText = findViewById(R.id.txtLeftBidMade);
        this.leftTotalBidText = findViewById(R.id.txtLeftTotalBid);
        this.leftUsernameText = findViewById(R.id.txtLeftUsername);
        this.leftUserMessageText = findViewById(R.id.txtLeftUserMessage);
        this.topUserBg = findViewById(R.id.imgTopUserBg);
        this.topUserGlow = findViewById(R.id.imgTopUserGlow);
        this.topUserProfileBorder = findViewById(R.id.imgTopUserProfileBorder);
        this.topUserImage = findViewById(R.id.imgTopUserImage);
        this.topUserProgress = findViewById(R.id.topUserProgress);
        this.topDealer = findViewById(R.id.imgTopDealer);
        this.topUserVipIcon = findViewById(R.id.imgTopUserVIPIcon);
        this.topUserGiftBg = findViewById(R.id.imgTopUserGiftBg);
        this.topUserGiftIcon = findViewById(R.id.imgTopUserGiftIcon);
        this.topBidMadeText = findViewById(R.id.txtTopBidMade);
        this.topTotalBidText = findViewById(R.id.txtTopTotalBid);
        this.topUsernameText = findViewById(R.id.txtTopUsername);
        this.topUserMessageText = findViewById(R.id.txtTopUserMessage);
        this.bottomUserBg = findViewById(R.id.imgBottomUserBg);
        this.bottomUserGlow = findViewById(R.id.imgBottomUserGlow);
        this.bottomUserProfileBorder = findViewById(R.id.imgBottomUserProfileBorder);
        this.bottomUserImage = findViewById(R.id.imgBottomUserImage);
        this.bottomUserProgress = findViewById(R.id.bottomUserProgress);
        this.bottomDealer = findViewById(R.id.imgBottomDealer);
        this.bottomUserVipIcon = findViewById(R.id.imgBottomUserVIPIcon);
        this.bottomUserGiftBg = findViewById(R.id.imgBottomUserGiftBg);
        this.bottomUserGiftIcon = findViewById(R.id.imgBottomUserGiftIcon);
        this.bottomBidMadeText = findViewById(R.id.txtBottomBidMade);
        this.bottomTotalBidText = findViewById(R.id.txtBottomTotalBid);
        this.bottomUsernameText = findViewById(R.id.txtBottomUsername);
        this.bottomUserMessageText = findViewById(R.id.txtBottomUserMessage);
        this.topUserBootAmount = findViewById(R.id.top_user_boot_amount);
        this.leftUserBootAmount = findViewById(R.id.left_user_boot_amount);
        this.rightUserBootAmount = findViewById(R.id.right_user_boot_amount);
        this.bottomUserBootAmount = findViewById(R.id.bottom_user_boot_amount);

        this.cardPager = findViewById(R.id.vPagerCard);
        this.cardPager.addOnPageChangeListener(new PlayingActivityPageListener(this));
        this.lastHandButton = findViewById(R.id.btnLastHand);
        this.playedCardsButton = findViewById(R.id.btnPlayedCards);
        this.cardArrowLeft = findViewById(R.id.imgCardArrowLeft);
        this.cardArrowRight = findViewById(R.id.imgCardArrowRight);
        this.lastHandButton.setEnabled(true);
        this.playedCardsButton.setEnabled(false);
        this.cardArrowRight.setVisibility(View.VISIBLE);
        this.cardArrowLeft.setVisibility(View.GONE);

        this.magicBoxProgress = findViewById(R.id.prgMagicBox);
        this.magicBoxProgress.setVisibility(View.GONE);
        this.leftUserVipIcon.setBackgroundResource(0);
        this.topUserVipIcon.setBackgroundResource(0);
        this.rightUserVipIcon.setBackgroundResource(0);
        this.bottomUserVipIcon.setBackgroundResource(0);
        this.leftBidMadeText.setText("");
        this.topBidMadeText.setText("");
        this.rightBidMadeText.setText("");
        this.bottomBidMadeText.setText("");
        this.leftTotalBidText.setText("");
        this.topTotalBidText.setText("");
        this.bottomTotalBidText.setText("");
        this.rightTotalBidText.setText("");
        this.leftUsernameText.setText("");
        this.topUsernameText.setText("");
        this.rightUsernameText.setText("");
        this.bottomUsernameText.setText("");
        bottomUserGiftIcon.setVisibility(View.VISIBLE);
        topUserMessageText.setVisibility(View.GONE);
        bottomUserMessageText.setVisibility(View.GONE);
        rightUserMessageText.setVisibility(View.GONE);
        leftUserMessageText.setVisibility(View.GONE);
        rightUserGlow.setVisibility(View.INVISIBLE);
        leftUserGlow.setVisibility(View.INVISIBLE);
        topUserGlow.setVisibility(View.INVISIBLE);
        bottomUserGlow.setVisibility(View.INVISIBLE);
        topUserProgress.setVisibility(View.GONE);
        bottomUserProgress.setVisibility(View.GONE);
        leftUserProgress.setVisibility(View.GONE);
        rightUserProgress.setVisibility(View.GONE);
        leftUserVipIcon.setVisibility(View.INVISIBLE);
        topUserVipIcon.setVisibility(View.INVISIBLE);
        rightUserVipIcon.setVisibility(View.INVISIBLE);
        bottomUserVipIcon.setVisibility(View.INVISIBLE);
        topDealer.setVisibility(View.INVISIBLE);
        leftDealer.setVisibility(View.INVISIBLE);
        rightDealer.setVisibility(View.INVISIBLE);
        bottomDealer.setVisibility(View.INVISIBLE);
        topUserImage.setImageResource(0);
        rightUserImage.setImageResource(0);
        leftUserImage.setImageResource(0);

        /**
         * Bet, GameType, Prize, Ending Point Views
         */

        this.betPointImage = findViewById(R.id.imgBetPointImage);
        playModeText = findViewById(R.id.txtPlayMode);
        betLabelText = findViewById(R.id.txtBetLabel);
        betValueText = findViewById(R.id.txtBetValue);
        prizeLabelText = findViewById(R.id.txtPrizeLabel);
        prizeValueText = findViewById(R.id.txtPrizeValue);
        endingPointLabelText = findViewById(R.id.txtEndingPointLabel);
        endingPointValue1Text = findViewById(R.id.txtEndingPointValue1);
        endingPointValue2Text = findViewById(R.id.txtEndingPointValue2);

        /**
         * Buttons
         */
        this.storeButton = findViewById(R.id.btnStore);
        this.magicBoxButton = findViewById(R.id.btnMagicBox);
        this.magicBoxButton.setEnabled(false);
        this.magicBoxButton.setText("");
        this.chatButton = findViewById(R.id.btnChat);
        chatCounterText = findViewById(R.id.txtChatCounter);
        this.menuButton = findViewById(R.id.btnMenu);

        /**
         * Menu Button Popup
         */

        this.settingsLayout = findViewById(R.id.consSettings);
        this.leaveTableButton = findViewById(R.id.btnLeaveTable);
        this.switchTableButton = findViewById(R.id.btnSwitchTable);
        this.soundBg = findViewById(R.id.imgSoundBg);
        MagicTextView soundTitleText = findViewById(R.id.txtSoundTitle);
        this.soundCheckBox = findViewById(R.id.chkSound);
        this.vibrateBg = findViewById(R.id.imgVibrateBg);
        MagicTextView vibrateTitleText = findViewById(R.id.txtVibrateTitle);
        this.vibrateCheckBox = findViewById(R.id.chkVibrate);
        this.chatBg = findViewById(R.id.imgChatBg);
        MagicTextView chatTitleText = findViewById(R.id.txtChatTitle);
        this.chatCheckBox = findViewById(R.id.chkChat);
        this.lastHandButtonImage = findViewById(R.id.imgLastHandButton);
        this.scoreButton = findViewById(R.id.imgScoreButton);

        this.scoreNormalLayout = findViewById(R.id.consScoreNormal);

        this.handBackground = findViewById(R.id.imgHandBackground);
        this.lastHandLayout = findViewById(R.id.consLastHand);

        MagicTextView playScoreLabelText = findViewById(R.id.txtPlayScoreLabel);
        ConstraintLayout team1ScoreLayout = findViewById(R.id.consTeam1Score);
        this.scoreUsername1Text = findViewById(R.id.txtScoreUsername1);
        this.scorePlus1Image = findViewById(R.id.imgScorePlus1);
        this.scoreUsername2Text = findViewById(R.id.txtScoreUsername2);
        this.team1ScoreText = findViewById(R.id.txtTeam1Score);
        this.team1BagImage = findViewById(R.id.imgTeam1Bag);
        this.team1BagsText = findViewById(R.id.txtTeam1Bags);
        ConstraintLayout team2ScoreLayout = findViewById(R.id.consTeam2Score);
        this.scoreUsername3Text = findViewById(R.id.txtScoreUsername3);
        this.scorePlus2Image = findViewById(R.id.imgScorePlus2);
        this.scoreUsername4Text = findViewById(R.id.txtScoreUsername4);
        this.team2ScoreText = findViewById(R.id.txtTeam2Score);
        this.team2BagImage = findViewById(R.id.imgTeam2Bag);
        this.team2BagsText = findViewById(R.id.txtTeam2Bags);
        ConstraintLayout detailsButtonLayout = findViewById(R.id.consDetailsButton);
        this.scoreDetailsImage = findViewById(R.id.imgScoreDetails);
        this.normalScoreCloseImage = findViewById(R.id.imgNormalScoreClose);
        this.lastHandCloseImage = findViewById(R.id.imgLastHandClose);

        this.scoreSoloLayout = findViewById(R.id.consScoreSolo);
        this.playSoloScoreLabelText = findViewById(R.id.txtPlaySoloScoreLabel);
        this.user1SoloScoreLayout = findViewById(R.id.consUser1SoloScore);
        this.soloScoreUsername1Text = findViewById(R.id.txtSoloScoreUsername1);
        this.user1SoloScoreText = findViewById(R.id.txtUser1SoloScore);
        this.user1SoloBagImage = findViewById(R.id.imgUser1SoloBag);
        this.user1SoloBagsText = findViewById(R.id.txtUser1SoloBags);
        this.user2SoloScoreLayout = findViewById(R.id.consUser2SoloScore);
        this.soloScoreUsername2Text = findViewById(R.id.txtSoloScoreUsername2);
        this.user2SoloScoreText = findViewById(R.id.txtUser2SoloScore);
        this.user2SoloBagImage = findViewById(R.id.imgUser2SoloBag);
        this.user2SoloBagsText = findViewById(R.id.txtUser2SoloBags);
        this.user3SoloScoreLayout = findViewById(R.id.consUser3SoloScore);
        this.soloScoreUsername3Text = findViewById(R.id.txtSoloScoreUsername3);
        this.user3SoloScoreText = findViewById(R.id.txtUser3SoloScore);
        this.user3SoloBagImage = findViewById(R.id.imgUser3SoloBag);
        this.user3SoloBagsText = findViewById(R.id.txtUser3SoloBags);
        this.user4SoloScoreLayout = findViewById(R.id.consUser4SoloScore);
        this.soloScoreUsername4Text = findViewById(R.id.txtSoloScoreUsername4);
        this.user4SoloScoreText = findViewById(R.id.txtUser4SoloScore);
        this.user4SoloBagImage = findViewById(R.id.imgUser4SoloBag);
        this.user4SoloBagsText = findViewById(R.id.txtUser4SoloBags);
        this.soloDetailsButtonLayout = findViewById(R.id.consSoloDetailsButton);
        this.soloScoreDetailsImage = findViewById(R.id.imgSoloScoreDetails);
        this.soloScoreCloseImage = findViewById(R.id.imgSoloScoreClose);

        this.scoreSoloLayout.setVisibility(View.GONE);
        this.scoreNormalLayout.setVisibility(View.GONE);
        this.lastHandLayout.setVisibility(View.GONE);
        this.scoreButton.setVisibility(View.GONE);
        this.lastHandButtonImage.setVisibility(View.GONE);

        this.topCard.setBackgroundResource(0);
        this.bottomCard.setBackgroundResource(0);
        this.rightCard.setBackgroundResource(0);
        this.leftCard.setBackgroundResource(0);

        this.spadesBrokenFrame = findViewById(R.id.spades_broken_anim);

        this.spadesIcon = findViewById(R.id.spades_icon1);

        // Ids sb1 to sbN are found by name. cardDrawables needs at least as many entries
        // as spadesBrokenImages, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < spadesBrokenImages.length; i++) {
            spadesBrokenImages[i] = findViewById(getResources().getIdentifier("sb" + (i + 1), "id", "com.welritia.spades"));
            this.spadesBrokenImages[i].setVisibility(View.GONE);
            this.spadesBrokenImages[i].setImageResource(cardDrawables[i]);
        }

        this.spadesBrokenImage = findViewById(R.id.spades_broken);
        spadesBrokenImage.setVisibility(View.GONE);

        this.spadesBrokenFrame.setVisibility(View.GONE);
        spadesIcon.setVisibility(View.GONE);

        this.maintenanceText = findViewById(R.id.maintenance_text);
        this.maintenanceText.setVisibility(View.GONE);

        this.timeoutImage = findViewById(R.id.timeout_image);
        this.timeoutImage.setVisibility(View.GONE);

        this.messageText = findViewById(R.id.message_text);
        this.messageText.setVisibility(View.GONE);

        this.bidModePopup = findViewById(R.id.bid_mode_popup);
        this.bidSelectionPopup = findViewById(R.id.bid_selection_popup);

        this.bidTimeLeftText = findViewById(R.id.bidTimeLeft);
        this.bidProgress = findViewById(R.id.bidProgress);
        this.blindNilButton = findViewById(R.id.btn_blind_nil);
        this.seeCardButton = findViewById(R.id.btn_see_card);
        topTimer = topUserProgress;
        rightTimer = rightUserProgress;
        bottomTimer = bottomUserProgress;
        leftTimer = leftUserProgress;
        bottomNameIcon = leftTurnGlow = leftUserGlow;
        emblemTwo = topTurnGlow = topUserGlow;
        rightAnimView = rightTurnGlow = rightUserGlow;
        bottomAnimView = bottomTurnGlow = bottomUserGlow;
        bottomNameText = bottomUsernameText;
        leftNameText = leftUsernameText;
        topNameText = topUsernameText;
        rightNameText = rightUsernameText;
        bottomAvatar = bottomUserImage;
        leftAvatar = leftUserImage;
        topAvatar = topUserImage;
        rightAvatar = rightUserImage;
        bottomCardSlot = vipLevelImage = bottomVipIcon = bottomAvatarView = bottomUserVipIcon;
        chatIcon = prizeValueText;
        betLabel = betLabelText;
        chatTextThree = endingPointValue1Text;
        chatTextFour = endingPointValue2Text;
        gameTypeText = playModeText;
        leftBidText = leftStatusText = leftUserMessageText;
        rightNameLabel = topBidText = topStatusText = topUserMessageText;
        bagText = rightBidText = rightStatusText = rightUserMessageText;
        bottomBidLabel = bottomBidText = bottomStatusText = bottomUserMessageText;
        bidLabel = leftTricksText = leftBidMadeText;
        bottomNameText2 = topTricksText = topBidMadeText;
        bottomScore = rightTricksText = rightBidMadeText;
        leftBidTextValue = leftMadeText = leftTotalBidText;
        leftNameLabel = topMadeText = topTotalBidText;
        bidText2 = rightMadeText = rightTotalBidText;
        bidText = bottomMadeText = bottomTotalBidText;
        bottomInfoLayout = selectionLayout = bidSelectionPopup;
        bidLayout = selectionPanel = bidModePopup;
        confirmButton = seeCardButton;
        timerBar = selectionProgress = timerProgress = bidProgress;
        soundPlayer = soundManager;
        avatarBottom = playedCardRight = bottomMarker = overlayImage = bottomCard;
        avatarOne = playedCardTop = topMarker = topCard;
        avatarRight = playedCardBottom = rightMarker = rightCard;
        avatarLeft = playedCardLeft = leftMarker = leftCard;
        cardTop = dealerView = rightCardRight;
        cardRight = leftCardLeft;
        bottomBackView = topCardTop;
        cardBottom = centerMarker = middleCard;
        cardOne = topAnimCard;
        cardTwo = leftAnimCard;
        cardThree = rightAnimCard;
        bottomAnimCardImage = bottomAnimCard;
        topDealerIcon = dealerIconTop = topSeatIcon = topDealer;
        topGiftButton = glowFour = topUserGiftIcon;
        topPlayerFrame = glowThree = glowOne = topUserGiftBg;
        topProfileBg = topUserBg;
        topProfileBorder = topUserProfileBorder;
        topBidIcon = bidIconTop = topUserBootAmount;
        leftDealerIcon = dealerIconLeft = leftSeatIcon = leftDealer;
        leftGiftButton = bottomPlayerIcon = leftUserGiftIcon;
        leftPlayerFrame = flagThree = leftUserGiftBg;
        leftProfileBg = leftUserBg;
        leftProfileBorder = leftUserProfileBorder;
        leftBidIcon = bidIconLeft = leftUserBootAmount;
        rightDealerIcon = dealerIconRight = rightSeatIcon = rightDealer;
        rightGiftButton = avatarLeft2 = rightUserGiftIcon;
        rightPlayerFrame = playerIconThree = rightUserGiftBg;
        rightProfileBg = rightUserBg;
        rightProfileBorder = rightUserProfileBorder;
        rightBidIcon = bidIconRight = rightUserBootAmount;
        bottomDealerIcon = dealerIconBottom = bottomSeatIcon = bottomDealer;
        bottomGiftButton = bottomUserGiftIcon;
        bottomProfileBg = bottomUserBgImage = bottomUserBg;
        bottomBidIcon = bidIconBottom = bottomUserBootAmount;
        selectionText = timerText = bidTimeLeftText;
        messageFrame = statusFrame = spadesBrokenFrame;
        messageIcon = statusIcon = spadesIcon;
        waitingText = statusText = dealingText = infoText = resultText = messageText;
        statusSubText = maintenanceText;
        boardLayout = tableLayout;
        layoutOne = settingsLayout;
        backToLobbyButton = leaveTableButton;
        leftFrame = mainFrame;
        playedCardViews = chipImages;
        boardLayout2 = cardLayout = tableFrame = cardsFrame = mainFrame;
        overlayLayout = bidLayout2 = sidePanel = bottomPanel = layoutFive = lastHandLayout;
        viewPager = cardPager;
        popupLayout = partnerScorePanel = scoreNormalLayout;
        confirmLayout = soloScorePanel = scoreSoloLayout;
        balanceButton = storeButton;
        chatBadgeText = chatCounterText;
        collectButton = magicBoxButton;
        joinTask = interstitialAd = loaderDialog;
        flagTwo = leftUserVipIcon;
        glowTwo = topUserVipIcon;
        playerIconTwo = rightUserVipIcon;
        bottomGiftBgImage = bottomUserGiftBg;
        bottomTricksText = bottomBidMadeText;
        highlightIcon = spadesBrokenImage;
        roundBadge = cardArrowLeft;
        roundBadgeGlow = cardArrowRight;
        dealerIcon = rightUserBg;
        indicatorViews = bottomSeatCards;
        team1Player1Text = scoreUsername1Text;
        team1Player2Text = scoreUsername2Text;
        team1TotalText = team1ScoreText;
        team1TrbText = team1BagsText;
        team2Player1Text = scoreUsername3Text;
        team2Player2Text = scoreUsername4Text;
        team2TotalText = team2ScoreText;
        team2TrbText = team2BagsText;
        scoreInfoIcon = scoreDetailsImage;
        player1NameText = soloScoreUsername1Text;
        player1TotalText = user1SoloScoreText;
        player1TrbText = user1SoloBagsText;
        player2NameText = soloScoreUsername2Text;
        player2TotalText = user2SoloScoreText;
        player2TrbText = user2SoloBagsText;
        player3NameText = soloScoreUsername3Text;
        player3TotalText = user3SoloScoreText;
        player3TrbText = user3SoloBagsText;
        player4NameText = soloScoreUsername4Text;
        player4TotalText = user4SoloScoreText;
        player4TrbText = user4SoloBagsText;
        iconSeven = lastHandButtonImage;
        rightMenuIcon = lastHandCloseImage;
        bottomChatIcon = handBackground;
        iconEight = scoreButton;
        bottomCloseButton = normalScoreCloseImage;
        imageFive = scoreDetailsImage;
        frameFour = soloScoreDetailsImage;

        // Fourteen bid buttons, btnBid0 to btnBid13, are found by name, and each gets its own
        // listener instance. The row layout further down expects exactly this count.
        bidButtons = new Button[14];
        for (int i = 0; i < bidButtons.length; i++) {
            bidButtons[i] = findViewById(getResources().getIdentifier("btnBid" + i, "id", "com.welritia.spades"));
            bidButtons[i].setOnClickListener(new PlayingActivityButtonClick(this));
        }

        for (int i = 0; i < chipImages.length; i++) {
            chipImages[i] = new ImageView(this);
            chipImages[i].setImageResource(R.drawable.icn_chips);
            tableLayout.addView(chipImages[i]);
            chipImages[i].setVisibility(View.GONE);
        }

        // Built once here and reused for the profile picture load near the end of onCreate.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.displayer(new FadeInBitmapDisplayer(1000));
        builder.showImageOnFail(R.drawable.progress_loader_anim);
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        imageOptions = builder.build();

        profileScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.profile_scale);
        fadeAnimation = profileScaleAnimation;

        // Table size from the screen width, shrunk when it does not fit the screen height
        fitTableWidth = tableWidth = (int) Math.ceil(gameConfig.screenHeight * 908 / 1280.0F);
        // Worked example for a 1280 x 720 usable area. tableWidth = ceil(1280 * 908 / 1280) = 908,
        // and tableHeight = ceil(908 * 515 / 908) = 515. The scaled table image would be 908 * 720
        // / 845 ≈ 773.7 high, which is over 720. So fitTableHeight = ceil(720 * 513 / 720) = 513
        // and fitTableWidth = ceil(513 * 845 / 513) = 845. At that size every fitTableWidth * N /
        // 845 below is exactly N pixels.
        fitTableHeight = tableHeight = (int) Math.ceil(tableWidth * 515.0F / 908.0F);
        float tableImageHeight = fitTableWidth * 720.0F / 845.0F;
        float usableHeight = gameConfig.screenWidth;
        // The shrink runs only when the scaled image is taller than the usable height, and the fit
        // pair keeps an 845:513 ratio. On 1920 x 1080 the table is 1362 x 773 and the image would
        // be about 1160.5 high. That gives fitTableHeight = ceil(1080 * 513 / 720) = 770 and
        // fitTableWidth = ceil(770 * 845 / 513) = 1269.
        if (tableImageHeight > usableHeight) {
            fitTableHeight = (int) Math.ceil(usableHeight * 513.0F / 720.0F);
            fitTableWidth = (int) Math.ceil(fitTableHeight * 845.0F / 513.0F);
        }

        // Kept as a separate copy because the card positions below are measured from this unshrunk
        // height, not from fitTableHeight.
        int baseTableHeight = tableHeight;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tableImage.getLayoutParams();
        int tableImageWidth = layoutParams.width = tableWidth;
        // The top margin is 50 of the table's 513 units: 515 * 50 / 513 = 50 pixels in the 1280 x
        // 720 case. The card positions below add this margin to find the table centre.
        int tableTopMargin = (layoutParams.height = tableHeight) * 50 / 513;
        layoutParams.topMargin = tableTopMargin;

        // Chat bubbles are limited to 550 of the table's 845 width units, 550 pixels at a
        // 845-pixel table.
        topUserMessageText.setMaxWidth(tableImageWidth * 550 / 845);
        bottomUserMessageText.setMaxWidth(tableWidth * 550 / 845);
        leftUserMessageText.setMaxWidth(tableWidth * 550 / 845);
        rightUserMessageText.setMaxWidth(tableWidth * 550 / 845);

        // From here on, sizes are given in units of an 845 x 513 table, scaled by integer
        // arithmetic that truncates. Widths follow the fit width and heights the fit height.
        layoutParams = (ConstraintLayout.LayoutParams) rightUserBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 129 / 845;
        layoutParams.height = fitTableHeight * 228 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) leftUserBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 129 / 845;
        layoutParams.height = fitTableHeight * 228 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserVipIcon.getLayoutParams();
        layoutParams.height = layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams = (ConstraintLayout.LayoutParams) leftUserVipIcon.getLayoutParams();
        layoutParams.height = layoutParams.width = fitTableWidth * 25 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserGiftBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 83 / 845;
        layoutParams.height = fitTableHeight * 80 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserGiftIcon.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 63 / 845;
        layoutParams = (ConstraintLayout.LayoutParams) leftUserGiftBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 83 / 845;
        layoutParams.height = fitTableHeight * 80 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) leftUserGiftIcon.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 63 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserGlow.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 128 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) leftUserGlow.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 128 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserProfileBorder.getLayoutParams();
        layoutParams.width = fitTableWidth * 113 / 845;
        layoutParams.height = fitTableHeight * 113 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) leftUserProfileBorder.getLayoutParams();
        layoutParams.width = fitTableWidth * 113 / 845;
        layoutParams.height = fitTableHeight * 113 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 86 / 845;
        layoutParams.height = fitTableHeight * 86 / 513;
        layoutParams.rightMargin = 0;

        layoutParams = (ConstraintLayout.LayoutParams) leftUserImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 86 / 845;
        layoutParams.height = fitTableHeight * 86 / 513;
        layoutParams.rightMargin = 0;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserProgress.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 101 / 845;
        layoutParams.rightMargin = fitTableWidth / 845;

        layoutParams = (ConstraintLayout.LayoutParams) leftUserProgress.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 101 / 845;
        layoutParams.rightMargin = fitTableWidth / 845;

        layoutParams = (ConstraintLayout.LayoutParams) rightDealer.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 44 / 845;
        layoutParams = (ConstraintLayout.LayoutParams) leftDealer.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 44 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) rightBidMadeText.getLayoutParams();
        layoutParams.width = fitTableWidth * 39 / 845;
        layoutParams.height = fitTableHeight * 30 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) leftBidMadeText.getLayoutParams();
        layoutParams.width = fitTableWidth * 39 / 845;
        layoutParams.height = fitTableHeight * 30 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) rightTotalBidText.getLayoutParams();
        layoutParams.width = fitTableWidth * 39 / 845;
        layoutParams.height = fitTableHeight * 30 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) leftTotalBidText.getLayoutParams();
        layoutParams.width = fitTableWidth * 39 / 845;
        layoutParams.height = fitTableHeight * 30 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) topUserBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 348 / 845;
        layoutParams.height = fitTableHeight * 102 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 348 / 845;
        layoutParams.height = fitTableHeight * 102 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) topUserGlow.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 134 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserGlow.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 134 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) topUserProfileBorder.getLayoutParams();
        layoutParams.width = fitTableWidth * 121 / 845;
        layoutParams.height = fitTableHeight * 121 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserProfileBorder.getLayoutParams();
        layoutParams.width = fitTableWidth * 121 / 845;
        layoutParams.height = fitTableHeight * 121 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) topUserImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 94 / 845;
        layoutParams.height = fitTableHeight * 94 / 513;
        layoutParams.rightMargin = 0;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 94 / 845;
        layoutParams.height = fitTableHeight * 94 / 513;
        layoutParams.rightMargin = 0;

        layoutParams = (ConstraintLayout.LayoutParams) topUserProgress.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 105 / 845;
        layoutParams.rightMargin = fitTableWidth * 2 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserProgress.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 105 / 845;
        layoutParams.rightMargin = fitTableWidth * 2 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) topDealer.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 47 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) bottomDealer.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 47 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) topUserVipIcon.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 25 / 845;
        layoutParams = (ConstraintLayout.LayoutParams) bottomUserVipIcon.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 25 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserGiftBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 87 / 845;
        layoutParams.height = fitTableHeight * 80 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) topUserGiftBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 87 / 845;
        layoutParams.height = fitTableHeight * 80 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) topUserGiftIcon.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 63 / 845;
        layoutParams = (ConstraintLayout.LayoutParams) bottomUserGiftIcon.getLayoutParams();
        layoutParams.width = layoutParams.height = fitTableWidth * 63 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) topBidMadeText.getLayoutParams();
        layoutParams.width = fitTableWidth * 38 / 845;
        layoutParams.height = fitTableHeight * 32 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) bottomBidMadeText.getLayoutParams();
        layoutParams.width = fitTableWidth * 38 / 845;
        layoutParams.height = fitTableHeight * 32 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) topTotalBidText.getLayoutParams();
        layoutParams.width = fitTableWidth * 38 / 845;
        layoutParams.height = fitTableHeight * 32 / 513;
        layoutParams = (ConstraintLayout.LayoutParams) bottomTotalBidText.getLayoutParams();
        layoutParams.width = fitTableWidth * 38 / 845;
        layoutParams.height = fitTableHeight * 32 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) topUsernameText.getLayoutParams();
        layoutParams.width = fitTableWidth * 94 / 845;
        layoutParams.bottomMargin = fitTableHeight * 2 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUsernameText.getLayoutParams();
        layoutParams.width = fitTableWidth * 94 / 845;
        layoutParams.bottomMargin = fitTableHeight * 2 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) betPointImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 186 / 845; // width
        layoutParams.height = fitTableHeight * 183 / 513; // height

        layoutParams = (ConstraintLayout.LayoutParams) playModeText.getLayoutParams();
        layoutParams.height = fitTableWidth * 30 / 845; // height
        layoutParams.topMargin = fitTableHeight * 12 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) betLabelText.getLayoutParams();
        layoutParams.height = fitTableHeight * 34 / 513; // height
        layoutParams.leftMargin = fitTableWidth * 12 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) betValueText.getLayoutParams();
        layoutParams.height = fitTableHeight * 34 / 513; // height
        layoutParams.rightMargin = fitTableWidth * 16 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) prizeLabelText.getLayoutParams();
        layoutParams.height = fitTableHeight * 33 / 513; // height
        layoutParams.leftMargin = fitTableWidth * 12 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) prizeValueText.getLayoutParams();
        layoutParams.height = fitTableHeight * 33 / 513; // height
        layoutParams.rightMargin = fitTableWidth * 16 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) endingPointLabelText.getLayoutParams();
        layoutParams.height = fitTableHeight * 44 / 513; // height
        layoutParams.leftMargin = fitTableWidth * 12 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) endingPointValue1Text.getLayoutParams();
        layoutParams.rightMargin = fitTableWidth * 16 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) endingPointValue2Text.getLayoutParams();
        layoutParams.rightMargin = fitTableWidth * 16 / 845;

        // These buttons scale with the unshrunk tableWidth and tableHeight. On screens short
        // enough to trigger the shrink, they stay larger relative to the views sized from the fit
        // pair.
        layoutParams = (ConstraintLayout.LayoutParams) storeButton.getLayoutParams();
        layoutParams.width = tableWidth * 232 / 845; // width
        layoutParams.height = tableHeight * 72 / 513; // height

        layoutParams = (ConstraintLayout.LayoutParams) magicBoxButton.getLayoutParams();
        layoutParams.width = tableWidth * 103 / 845; // width
        layoutParams.height = tableHeight * 117 / 513; // height
        layoutParams.rightMargin = tableWidth * 5 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) magicBoxProgress.getLayoutParams();
        layoutParams.width = tableWidth * 50 / 845; // width
        layoutParams.height = tableHeight * 50 / 513; // height

        layoutParams = (ConstraintLayout.LayoutParams) chatButton.getLayoutParams();
        layoutParams.width = tableWidth * 78 / 845; // width
        layoutParams.height = tableHeight * 72 / 513; // height
        layoutParams.rightMargin = tableWidth * 11 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) chatCounterText.getLayoutParams();
        layoutParams.width = layoutParams.height = tableWidth * 50 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) menuButton.getLayoutParams();
        layoutParams.width = tableWidth * 78 / 845; // width
        layoutParams.height = tableHeight * 72 / 513; // height
        layoutParams.rightMargin = tableWidth * 11 / 845;

        /*
         *  Menu Popup Layout
         */
        layoutParams = (ConstraintLayout.LayoutParams) settingsLayout.getLayoutParams();
        // The menu popup is 578 units tall, which is more than the 513-unit table it is scaled
        // against.
        layoutParams.width = fitTableWidth * 250 / 845;
        layoutParams.height = fitTableHeight * 578 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) leaveTableButton.getLayoutParams();
        layoutParams.width = fitTableWidth * 212 / 845;
        layoutParams.height = fitTableHeight * 75 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) switchTableButton.getLayoutParams();
        layoutParams.width = fitTableWidth * 212 / 845;
        layoutParams.height = fitTableHeight * 75 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) soundBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 212 / 845;
        layoutParams.height = fitTableHeight * 131 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) soundCheckBox.getLayoutParams();
        layoutParams.width = fitTableWidth * 187 / 845;
        layoutParams.height = fitTableHeight * 73 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) vibrateBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 212 / 845;
        layoutParams.height = fitTableHeight * 131 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) vibrateCheckBox.getLayoutParams();
        layoutParams.width = fitTableWidth * 187 / 845;
        layoutParams.height = fitTableHeight * 73 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) chatBg.getLayoutParams();
        layoutParams.width = fitTableWidth * 212 / 845;
        layoutParams.height = fitTableHeight * 131 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) chatCheckBox.getLayoutParams();
        layoutParams.width = fitTableWidth * 187 / 845;
        layoutParams.height = fitTableHeight * 73 / 513;


        layoutParams = (ConstraintLayout.LayoutParams) bidSelectionPopup.getLayoutParams();
        layoutParams.width = fitTableWidth * 700 / 845;
        layoutParams.height = fitTableHeight * 400 / 513;


        layoutParams = (ConstraintLayout.LayoutParams) bidModePopup.getLayoutParams();
        layoutParams.width = tableWidth * 687 / 845;
        layoutParams.height = tableHeight * 247 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) scoreButton.getLayoutParams();
        layoutParams.width = tableWidth * 70 / 845;
        layoutParams.height = tableHeight * 203 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) lastHandButtonImage.getLayoutParams();
        layoutParams.width = tableWidth * 70 / 845;
        layoutParams.height = tableHeight * 203 / 513;


        layoutParams = (ConstraintLayout.LayoutParams) handBackground.getLayoutParams();
        layoutParams.width = fitTableWidth * 142 / 845;
        layoutParams.height = fitTableHeight * 346 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) scoreNormalLayout.getLayoutParams();
        layoutParams.width = fitTableWidth * 143 / 845;
        layoutParams.height = fitTableHeight * 347 / 513;
        scoreNormalLayout.setPadding(0, fitTableHeight * 14 / 513, fitTableWidth * 15 / 845, fitTableHeight * 16 / 513);

        layoutParams = (ConstraintLayout.LayoutParams) lastHandLayout.getLayoutParams();
        layoutParams.width = fitTableWidth * 153 / 845;
        layoutParams.height = fitTableHeight * 360 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) scorePlus1Image.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 25 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) team1BagImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 31 / 513; // height
        layoutParams.bottomMargin = fitTableHeight * 2 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) scorePlus2Image.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 25 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) team2BagImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 31 / 513; // height
        layoutParams.bottomMargin = fitTableHeight * 2 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) scoreDetailsImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 110 / 845;
        layoutParams.height = fitTableHeight * 42 / 513; // height
        layoutParams.topMargin = fitTableHeight * 4 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) normalScoreCloseImage.getLayoutParams();
        layoutParams.height = layoutParams.width = fitTableWidth * 40 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) lastHandCloseImage.getLayoutParams();
        layoutParams.height = layoutParams.width = fitTableWidth * 45 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) scoreSoloLayout.getLayoutParams();
        layoutParams.width = fitTableWidth * 143 / 845;
        layoutParams.height = fitTableHeight * 347 / 513;
        scoreSoloLayout.setPadding(0, fitTableHeight * 14 / 513, fitTableWidth * 15 / 845, fitTableHeight * 16 / 513);

        layoutParams = (ConstraintLayout.LayoutParams) playSoloScoreLabelText.getLayoutParams();
        layoutParams.height = fitTableHeight * 40 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user1SoloScoreLayout.getLayoutParams();
        layoutParams.height = fitTableHeight * 55 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user1SoloBagImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 30 / 513; // height
        layoutParams.bottomMargin = fitTableHeight / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user2SoloScoreLayout.getLayoutParams();
        layoutParams.height = fitTableHeight * 55 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user2SoloBagImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 30 / 513; // height
        layoutParams.bottomMargin = fitTableHeight / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user3SoloScoreLayout.getLayoutParams();
        layoutParams.height = fitTableHeight * 55 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user3SoloBagImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 30 / 513; // height
        layoutParams.bottomMargin = fitTableHeight / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user4SoloScoreLayout.getLayoutParams();
        layoutParams.height = fitTableHeight * 55 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) user4SoloBagImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 25 / 845;
        layoutParams.height = fitTableHeight * 30 / 513; // height
        layoutParams.bottomMargin = fitTableHeight / 513;

        layoutParams = (ConstraintLayout.LayoutParams) soloDetailsButtonLayout.getLayoutParams();
        layoutParams.height = fitTableHeight * 57 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) soloScoreDetailsImage.getLayoutParams();
        layoutParams.width = fitTableWidth * 110 / 845;
        layoutParams.height = fitTableHeight * 42 / 513; // height
        layoutParams.topMargin = fitTableHeight * 4 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) soloScoreCloseImage.getLayoutParams();
        layoutParams.height = layoutParams.width = fitTableWidth * 40 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) cardPager.getLayoutParams();
        layoutParams.width = fitTableWidth * 130 / 845;
        layoutParams.height = fitTableHeight * 258 / 513; // height
        layoutParams.topMargin = fitTableHeight * 70 / 513;

        layoutParams = (ConstraintLayout.LayoutParams) playedCardsButton.getLayoutParams();
        layoutParams.width = layoutParams.height = tableWidth * 12 / 845;
        layoutParams = (ConstraintLayout.LayoutParams) lastHandButton.getLayoutParams();
        layoutParams.width = layoutParams.height = tableWidth * 12 / 845;

        layoutParams = (ConstraintLayout.LayoutParams) cardArrowLeft.getLayoutParams();
        layoutParams.width = fitTableWidth * 15 / 845;
        layoutParams.height = fitTableHeight * 20 / 513; // height

        layoutParams = (ConstraintLayout.LayoutParams) cardArrowRight.getLayoutParams();
        layoutParams.width = fitTableWidth * 15 / 845;
        layoutParams.height = fitTableHeight * 20 / 513; // height

        // At the 845 x 513 fit size, these are 180 x 240 for the large card and 110 x 146 for the
        // normal card.
        cardWidth2 = largeCardWidth = fitTableWidth * 180 / 845;
        bottomCardOffset = largeCardHeight = fitTableHeight * 240 / 513;
        cardWidth = fitTableWidth * 110 / 845;
        cardHeight = fitTableHeight * 146 / 513;

        /* Card positions around the table */

        bidTotal = handCardsTop = (int) (gameConfig.referenceWidth - largeCardHeight);
        // Worked positions for a 1280 x 720 screen with a 908 x 515 table and 110 x 146 cards:
        // handCardsTop = 720 - 240 = 480 and centerCardX = 640 - 55 = 585. The table centre y = 50
        // + 257 = 307, so topCardY = (int)(307 - 131.4) = 175 and leftCardLeftY = 307 - 55 = 252.
        int screenWidth = gameConfig.referenceHeight;
        // screenWidth / 2 is integer division, so an odd width drops the half pixel before the
        // value becomes a float.
        float halfScreenWidth = screenWidth / 2;
        float halfCardWidth = cardWidth / 2.0F;
        centerCardX = (int) (halfScreenWidth - halfCardWidth);
        bottomCardX2 = bottomCardX = topCardX = centerCardX;
        int halfTableHeight = baseTableHeight / 2;
        float tableCenterY = tableTopMargin + halfTableHeight;
        bagCount = topCardY = (int) (tableCenterY - 0.9F * cardHeight);
        bottomCardOffsetX = topCardTopX = topCardX;
        // This is 25 units of the 146-unit card height, so exactly 25 pixels when cardHeight is
        // 146.
        betDelay = topCardTopY = (int) (25.0F * cardHeight / 146.0F);
        // The left stack card scales with the table, but the left and right played cards use fixed
        // fractions of the screen width. These are 527/1280 and 659/1280, giving 527 and 659
        // pixels at width 1280, which is 132 pixels apart.
        dummyCount = leftCardLeftX = tableWidth * 180 / 845;
        handCount = leftCardLeftY = (int) (tableCenterY - halfCardWidth);
        bidRemaining = cardCount = leftCardX = screenWidth * 527 / 1280;
        leftCardY = leftCardLeftY;
        cardStartX = rightCardX = screenWidth * 659 / 1280;
        cardStartY = rightCardY = leftCardY;
        // The top card sits 0.9 card heights above the table centre and this one 1.1 card heights
        // below it, which puts it 0.2 card heights below the centre. At 1280 x 720: (int)(1.1 *
        // 146 + 175) = 335.
        bottomCardY = (int) (1.1F * cardHeight + topCardY);

        // Each seat card gets its own LayoutParams object, so changing one card's margins later
        // does not move another.
        FrameLayout.LayoutParams animParam = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
        animParam.topMargin = topCardY;
        animParam.leftMargin = topCardX;
        this.topCard.setLayoutParams(animParam);

        animParam = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
        animParam.leftMargin = leftCardX;
        animParam.topMargin = leftCardY;
        this.leftCard.setLayoutParams(animParam);

        animParam = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
        animParam.leftMargin = leftCardLeftX;
        animParam.topMargin = leftCardLeftY;
        leftCardLeft.setLayoutParams(animParam);

        this.rightUserBg.getViewTreeObserver().addOnGlobalLayoutListener(new PlayingActivityLayoutListener(this));

        animParam = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
        animParam.leftMargin = rightCardX;
        animParam.topMargin = rightCardY;
        this.rightCard.setLayoutParams(animParam);

        animParam = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
        animParam.leftMargin = centerCardX;
        animParam.topMargin = bottomCardY;
        this.bottomCard.setLayoutParams(animParam);

        animParam = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
        animParam.leftMargin = topCardTopX;
        animParam.topMargin = topCardTopY;
        this.topCardTop.setLayoutParams(animParam);

        middleCardX = (int) (gameConfig.referenceHeight / 2 - largeCardWidth / 2.0F);
        // For 1280 x 720 with a 180 x 240 large card: middleCardX = 640 - 90 = 550, and
        // middleCardY = 50 + (int)(257 - 177.8) = 129.
        middleCardY = tableTopMargin + (int) (halfTableHeight - largeCardHeight / 1.35F);

        // This one LayoutParams object is shared by the middle card and all four animation cards.
        // Changing its margins through any one of them changes where all five sit on their next
        // layout.
        animParam = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
        animParam.leftMargin = middleCardX;
        animParam.topMargin = middleCardY;

        this.middleCard.setLayoutParams(animParam);
        this.rightAnimCard.setLayoutParams(animParam);
        this.leftAnimCard.setLayoutParams(animParam);
        this.topAnimCard.setLayoutParams(animParam);
        this.bottomAnimCard.setLayoutParams(animParam);

        // The timeout image is 328/1280 of the screen width with a 328:147 ratio, so 328 x 147 at
        // width 1280.
        int w = gameConfig.referenceHeight * 328 / 1280;
        int h = (w * 147) / 328;
        FrameLayout.LayoutParams params_00 = new FrameLayout.LayoutParams(w, h);
        this.timeoutImage.setLayoutParams(params_00);

        /* Slide-in animations ending at the screen centre */

        float halfLargeCardHeight = largeCardHeight / 2.0F;
        float bottomStartX = largeCardWidth / 10.0F + halfLargeCardHeight;
        // halfW and halfH come from the timeout image size and are read here, before w and h are
        // reused for other views. So all four slides end with a view of that size centred: at 1280
        // x 720 the end point is (640 - 164, 360 - 73) = (476, 287).
        int halfW = w / 2;
        int screenHeight = gameConfig.referenceWidth;
        int halfH = h / 2;
        // Each slide lasts 500 ms and, through setFillAfter, stays at its end position once it
        // finishes. Each direction reports to its own listener class.
        bottomEnterAnimation = new TranslateAnimation(bottomStartX, gameConfig.referenceHeight / 2 - halfW, screenHeight - halfLargeCardHeight, screenHeight / 2 - halfH);
        bottomEnterAnimation.setDuration(500L);
        bottomEnterAnimation.setFillAfter(true);
        bottomEnterAnimation.setAnimationListener(new PlayingActivityAnimationListener2(this));

        float leftEndX = gameConfig.referenceHeight / 2 - halfW;
        float leftY = gameConfig.referenceWidth / 2 - halfH;
        leftEnterAnimation = new TranslateAnimation(0.0F, leftEndX, leftY, leftY);
        leftEnterAnimation.setDuration(500L);
        leftEnterAnimation.setFillAfter(true);
        leftEnterAnimation.setAnimationListener(new AnimationEndListener(this));

        int rightScreenWidth = gameConfig.referenceHeight;
        float rightEndX = rightScreenWidth / 2 - halfW;
        float rightY = gameConfig.referenceWidth / 2 - halfH;
        rightEnterAnimation = new TranslateAnimation(rightScreenWidth - halfW, rightEndX, rightY, rightY);
        rightEnterAnimation.setDuration(500L);
        rightEnterAnimation.setFillAfter(true);
        rightEnterAnimation.setAnimationListener(new PlayingActivityAnimationListener3(this));

        float topX = gameConfig.referenceHeight / 2 - halfW;
        float topEndY = gameConfig.referenceWidth / 2 - halfH;
        topEnterAnimation = new TranslateAnimation(topX, topX, 0.0F, topEndY);
        topEnterAnimation.setDuration(500L);
        topEnterAnimation.setFillAfter(true);
        topEnterAnimation.setAnimationListener(new PlayingActivityAnimListener(this));

        // The four gift arrays are indexed together, so left, top and right each need at least
        // bottomSeatCards.length entries. Each gift view shares the LayoutParams object of its
        // seat's gift icon. It therefore takes that icon's size as set above and follows any later
        // change to it.
        for (int i = 0; i < bottomSeatCards.length; i++) {
            this.bottomSeatCards[i] = new ImageView(this);
            this.bottomSeatCards[i].setLayoutParams(bottomUserGiftIcon.getLayoutParams());
            this.bottomSeatCards[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.bottomSeatCards[i]);
            this.bottomSeatCards[i].setVisibility(View.INVISIBLE);
            this.leftSeatCards[i] = new ImageView(this);
            this.leftSeatCards[i].setLayoutParams(leftUserGiftIcon.getLayoutParams());
            this.leftSeatCards[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.leftSeatCards[i]);
            this.leftSeatCards[i].setVisibility(View.INVISIBLE);
            this.topSeatCards[i] = new ImageView(this);
            this.topSeatCards[i].setLayoutParams(topUserGiftIcon.getLayoutParams());
            this.topSeatCards[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.topSeatCards[i]);
            this.topSeatCards[i].setVisibility(View.INVISIBLE);
            this.rightSeatCards[i] = new ImageView(this);
            this.rightSeatCards[i].setLayoutParams(rightUserGiftIcon.getLayoutParams());
            this.rightSeatCards[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.rightSeatCards[i]);
            this.rightSeatCards[i].setVisibility(View.INVISIBLE);
        }

        // Boot amount icons are square, 48/1280 of the screen width, which is 48 pixels at width
        // 1280. From this line on, w no longer holds the timeout image width.
        w = (gameConfig.referenceHeight * 48) / 1280;

        layoutParams = (ConstraintLayout.LayoutParams) rightUserBootAmount.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;

        layoutParams = (ConstraintLayout.LayoutParams) topUserBootAmount.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;

        layoutParams = (ConstraintLayout.LayoutParams) leftUserBootAmount.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserBootAmount.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;

        centeredCardX = (int) (gameConfig.referenceHeight / 2 - cardWidth / 2.0F);

        FrameLayout.LayoutParams framePic = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
        // Offsets are measured against a 720-pixel-high screen, so this is 155 pixels up from the
        // bottom at height 720.
        framePic.bottomMargin = (gameConfig.referenceWidth * 155) / 720;
        maintenanceText.setLayoutParams(framePic);

        // The message box is half the screen wide and 75/720 of its height. It sits 100/720 of the
        // height below the centre.
        framePic = new FrameLayout.LayoutParams(gameConfig.referenceHeight / 2, (gameConfig.referenceWidth * 75) / 720, Gravity.CENTER);
        framePic.topMargin = (gameConfig.referenceWidth * 100) / 720;
        messageText.setLayoutParams(framePic);

        LinearLayout.LayoutParams pic = (LinearLayout.LayoutParams) seeCardButton.getLayoutParams();
        int bidScreenWidth = gameConfig.referenceHeight;
        // The see-card and blind nil buttons share one size: 247/1280 of the screen width with a
        // 247:72 ratio, which is 247 x 72 at width 1280. Only the see-card button gets the 34/1280
        // right margin.
        w = ((bidScreenWidth * 247) / 1280);
        h = pic.height = (w * 72) / 247;
        pic.width = w;
        pic.rightMargin = (bidScreenWidth * 34) / 1280;

        pic = (LinearLayout.LayoutParams) blindNilButton.getLayoutParams();
        pic.height = h;
        pic.width = w;

        pic = (LinearLayout.LayoutParams) findViewById(R.id.bids_button_linear1).getLayoutParams();
        pic.bottomMargin = fitTableHeight * 30 / 513;
        pic.topMargin = fitTableHeight * 35 / 513;

        // At the 845 x 513 fit size, each button is 76 pixels square with a 10-pixel gap. A row of
        // seven is then 7 * 76 + 6 * 10 = 592 pixels wide inside the 700-pixel bid selection
        // popup.
        w = fitTableWidth * 76 / 845; // width
        for (int i = 0; i < bidButtons.length; i++) {
            pic = (LinearLayout.LayoutParams) bidButtons[i].getLayoutParams();
            pic.width = w;
            pic.height = w;

            // buttons 6 and 13 end a row
            if (i != 6 && i != 13) {
                pic.rightMargin = (fitTableWidth * 10 / 845);
            }
        }

        pic = (LinearLayout.LayoutParams) findViewById(R.id.txtSelectBidTitle).getLayoutParams();
        pic.topMargin = (fitTableHeight * 40 / 513);

        bottomUserBootAmount.setVisibility(View.INVISIBLE);
        topUserBootAmount.setVisibility(View.INVISIBLE);
        leftUserBootAmount.setVisibility(View.INVISIBLE);
        rightUserBootAmount.setVisibility(View.INVISIBLE);
        playingFrame.setVisibility(View.GONE);
        resetSeatAnimations();

        this.menuButton.setOnClickListener(this);
        this.storeButton.setOnClickListener(this);
        this.chatButton.setOnClickListener(this);
        this.leaveTableButton.setOnClickListener(this);
        this.switchTableButton.setOnClickListener(this);
        // The checkboxes get their stored states before their listeners are attached, so setting
        // them here does not call onCheckedChanged. With the order swapped, the change handler
        // would run for each box on every create.
        this.soundCheckBox.setChecked(PreferenceManager.isSoundEnabled());
        this.vibrateCheckBox.setChecked(PreferenceManager.isVibrateEnabled());
        this.chatCheckBox.setChecked(PreferenceManager.isChatEnabled());
        this.chatButton.setSelected(PreferenceManager.isChatEnabled());
        this.soundCheckBox.setOnCheckedChangeListener(this);
        this.vibrateCheckBox.setOnCheckedChangeListener(this);
        this.chatCheckBox.setOnCheckedChangeListener(this);
        this.bottomUserImage.setOnClickListener(this);
        this.topUserImage.setOnClickListener(this);
        this.leftUserImage.setOnClickListener(this);
        this.rightUserImage.setOnClickListener(this);
        this.leftUserGiftIcon.setOnClickListener(this);
        this.rightUserGiftIcon.setOnClickListener(this);
        this.bottomUserGiftIcon.setOnClickListener(this);
        this.topUserGiftIcon.setOnClickListener(this);
        this.scoreButton.setOnClickListener(this);
        this.lastHandButtonImage.setOnClickListener(this);
        this.lastHandButton.setOnClickListener(this);
        this.scoreDetailsImage.setOnClickListener(this);
        this.lastHandCloseImage.setOnClickListener(this);
        this.normalScoreCloseImage.setOnClickListener(this);
        this.soloScoreDetailsImage.setOnClickListener(this);
        this.soloScoreCloseImage.setOnClickListener(this);
        this.magicBoxButton.setOnClickListener(this);

        // Every entry in cardImages must have been found above, or this loop throws when it reaches a
        // null.
        for (ImageView cardView : this.cardImages) {
            cardView.setOnClickListener(clickListener);
            cardView.setOnTouchListener(touchListener);
        }

        ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomUserImage, imageOptions);

        // Below 100,000 chips the full grouped number is shown. At 100,000 and above the compact
        // form is used.
        if (PreferenceManager.getChips() < 100000L) {
            storeButton.setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()));
        } else {
            storeButton.setText((PreferenceManager.formatAbbreviated(PreferenceManager.getChips(), false)));
        }

        bidSelectionPopup.setVisibility(View.GONE);
        bidProgress.setVisibility(View.INVISIBLE);
        bidTimeLeftText.setVisibility(View.INVISIBLE);

        bidModePopup.setVisibility(View.GONE);
        // Runs after every popup is hidden. The static chat and player collections are emptied
        // right after.
        resetTable(true);
        chatMessages.clear();
        playersByTable.clear();

        // mainHandler is static. register receives whatever value it holds before this point. A new
        // handler is created when none exists yet, or when the system recreates this screen, whose
        // old handler still wraps the destroyed instance.
        ScreenConfig.getInstance().setActive(PlayingActivity.mainHandler, this);
        if (PlayingActivity.mainHandler == null || savedInstanceState != null) {
            createHandler();
        }


        // Clears any notification still showing. A failure is printed and onCreate carries on.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timer is a shared instance, and this activity is set as its countdown callback
        // before the cash status request goes out.
        timer = BaseTimer.getInstance();
        connectionManager = timer;
        timer.setCallback(this);
        ServerMessenger.requestOpenCashStatus();
    }

    public static String MSG = "";
    /**
     * The chat history is static. It outlives this activity and is shared by every instance.
     */
    public static ArrayList<HashMap<String, String>> chatList = new ArrayList<>();
    public static HashMap<String, ArrayList<HashMap<String, String>>> viewGrp = new HashMap<>();
    public static boolean isBoard = false;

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
    public MagicTextView player3TrbText;
    public ImageView backgroundImage;
    public MagicTextView player4NameText;
    public MagicTextView player4TotalText;
    public ImageView rightProfileBorder;
    public MagicTextView player4TrbText;
    public ImageView avatarImage;
    public int selectedSeat;
    public ProgressBar leftTimer;
    public String scoreData;
    public ImageView leftProfileBg;
    public ImageView scoreInfoIcon;
    public ImageView leftProfileBorder;
    public Handler delayHandler;
    public LoaderDialog interstitialAd;
    public ConstraintLayout sidePanel;
    public ConstraintLayout partnerScorePanel;
    public MagicTextView team1Player1Text;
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
    public MagicTextView team2TotalText;
    public boolean isData = false;
    public boolean isPlayCard = true;
    public boolean isTimerRunning = false;
    public boolean animating = false;
    public boolean isEndingGame = false;
    public boolean boolPendingTable = false;
    public String strPendingTableName = "";
    public int tempPendingBetVal = 0;
    public boolean boolGameStart = false;
    public boolean onReload = false;
    public boolean boolSeek = false;
    public long lastActionTime = 0L;
    public long lastSyncTime = 0L;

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
            JSONObject user = new JSONObject(ApiConfig.vipLevel);
            int vipLevel = user.getInt("level");
            setVipBadge(vipLevelImage, vipLevel);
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
        CountdownTimer.CountdownCallback callback = timer.callback;
        if (callback != null) {
            if (!timer.timeSet) {
                if (!timer.full) {
                    ServerMessenger.requestMoneyBoostBoard();
                } else {
                    callback.onFinish();
                }
            } else if (!timer.running) {
                callback.onTick(timer.formatTime());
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

        SocketMessageHandler.getInstance().attachActivity(this);

        // Balances below 100000 show in full with grouping, for example 99999. From 100000 up the
        // compact form is used.
        if (PreferenceManager.getChips() < 100000L) {
            balanceButton.setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()));
        } else {
            balanceButton.setText(PreferenceManager.formatAbbreviated(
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
                    layoutHand(-1, false);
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
        String string = SocketMessageHandler.getInstance().pendingData;
        if (mainHandler != null && string != null && string.length() > 0) {
            Message message3 = new Message();
            message3.what = 1016;
            message3.obj = string;
            mainHandler.sendMessage(message3);
        }
        // The message text is cleared after posting even when no handler took it, so it is offered
        // at most once.
        if (SocketMessageHandler.getInstance().cachedData.length() > 0) {
            Message message4 = new Message();
            message4.what = 1013;
            message4.obj = SocketMessageHandler.getInstance().cachedData;
            if (mainHandler != null) {
                mainHandler.sendMessage(message4);
            }
            SocketMessageHandler.getInstance().cachedData = "";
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

    public static void callShowChat(PlayingActivity activity, String data) {
        activity.showChat(data);
    }

    public static boolean setGameStart(PlayingActivity activity, boolean started) {
        activity.boolGameStart = started;
        return started;
    }

    public static void callSetCardsEnabled(PlayingActivity activity, boolean enabled) {
        activity.setPlayersEnabled(enabled);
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
        if (!PreferenceManager.isSoloMode(PreferenceManager.modeName)
                && !PreferenceManager.isSoloMode(PreferenceManager.modeName)) {
            leftTimer.setProgressDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.circular_progress_red,
                    null));
            rightTimer.setProgressDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.circular_progress_red,
                    null));
            leftProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            rightProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            topTimer.setProgressDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.circular_progress_green,
                    null));
            topProfileBorder.setBackgroundResource(R.drawable.profile_border_green);
        } else {
            leftProfileBg.setBackgroundResource(R.drawable.profile_bg_side);
            rightProfileBg.setBackgroundResource(R.drawable.profile_bg_side);
            topProfileBg.setBackgroundResource(R.drawable.profile_bg_vside);
            bottomProfileBg.setBackgroundResource(R.drawable.profile_bg_vside);
            leftTimer.setProgressDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.circular_progress_red,
                    null));
            rightTimer.setProgressDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.circular_progress_red,
                    null));
            topTimer.setProgressDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.circular_progress_red,
                    null));
            leftProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            rightProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            topProfileBorder.setBackgroundResource(R.drawable.profile_border_red);
            // Only the solo variant starts the timer. Plain solo and partnership leave it as it
            // is.
            if (PreferenceManager.isSoloMode(PreferenceManager.modeName)) {
                connectionManager.resume();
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
                    PreferenceManager.shortenFullName(team1.getJSONArray("user").getJSONObject(0).getString("un"))));
            team1Player2Text.setText(String.format(" %s ",
                    PreferenceManager.shortenFullName(team1.getJSONArray("user").getJSONObject(1).getString("un"))));
            team1TotalText.setText(String.format(" %s ", team1.getString("total")));
            team1TrbText.setText(String.format(" X %s ", team1.getString("trb")));
            team2Player1Text.setText(String.format(" %s ",
                    PreferenceManager.shortenFullName(team2.getJSONArray("user").getJSONObject(0).getString("un"))));
            team2Player2Text.setText(String.format(" %s ",
                    PreferenceManager.shortenFullName(team2.getJSONArray("user").getJSONObject(1).getString("un"))));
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
            player1NameText.setText(PreferenceManager.shortenFullName(player1.getString("un")));
            player2NameText.setText(PreferenceManager.shortenFullName(player2.getString("un")));
            player3NameText.setText(PreferenceManager.shortenFullName(player3.getString("un")));
            player4NameText.setText(PreferenceManager.shortenFullName(player4.getString("un")));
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
            if (!PreferenceManager.isSoloMode(type) && !PreferenceManager.isSoloMode(type)) {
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
        soundPlayer.playSelect();
        resetSeatAnimations();
        // The loader is shown before the leave request is sent, and it stays up while the table
        // resets.
        interstitialAd.show();
        isEndingGame = true;
        ServerMessenger.sendSwitchTable();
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
                animation.setAnimationListener(new HideLayoutAnimationListener(this, sidePanel));
                sidePanel.startAnimation(animation);
                if (mainHandler != null) {
                    mainHandler.postDelayed(new HideLayoutRunnable(this, sidePanel), 175L);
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
            String type = PreferenceManager.modeName;
            ConstraintLayout panel;
            if (!PreferenceManager.isSoloMode(type) && !PreferenceManager.isSoloMode(type)) {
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

    public static boolean debugMode = false;
    public ImageView bottomTurnGlow;
    public ImageView topGiftButton;
    public MagicTextView selectionText;
    public ImageView leftTurnGlow;
    public ProgressBar selectionProgress;
    public ImageView topTurnGlow;
    public LinearLayout selectionPanel;
    public ImageView rightTurnGlow;
    public ConstraintLayout confirmLayout;
    public ImageView bottomMarker;
    public ImageView leftMarker;
    public ImageView topMarker;
    public ImageView rightMarker;
    public ImageView centerMarker;
    public ImageView rightDealerIcon;
    public MagicTextView statusSubText;
    public ImageView bottomDealerIcon;
    public ImageView rightPlayerFrame;
    public MagicTextView dealingText;
    public String resumeData;
    public ImageView bottomBidIcon;
    public ImageView leftBidIcon;
    public MagicTextView infoText;
    public ImageView topBidIcon;
    public ImageView rightBidIcon;
    public ImageView topDealerIcon;
    public ImageView leftPlayerFrame;
    public ImageView roundBadge;
    public ImageView roundBadgeGlow;
    public Handler dealHandler;
    public FrameLayout messageFrame;
    public ConstraintLayout overlayLayout;
    public ImageView messageIcon;
    public ConstraintLayout popupLayout;
    public MagicTextView statusText;
    public int turnSeat;
    public FrameLayout tableFrame;
    public FrameLayout handFrame;
    public ImageView leftDealerIcon;
    public ImageView topPlayerFrame;
    public LinearLayout selectionLayout;
    public boolean animateTrickCollect = true;
    public boolean stuckChecked = false;
    public boolean countdownTicking = false;
    public int playDelay = 1;
    public int lastIndex = -1;
    public ArrayList<String> handCards = new ArrayList<>(); // hand cards all mine at play screen
    public boolean trickCompleted = true;
    public boolean cardPlayed = false;
    public boolean cardSelected = false;
    public boolean paused = false;
    public boolean rebidPending = false;
    public int roundTimerSeconds = 0;
    /**
     * "N" is the value restored at the end of every trick.
     */
    public String leadSuit = "N";
    public boolean roundEnded = false;
    public HashMap<String, String> seatUserIds = new HashMap<>();
    public int currentBid = 0;
    public int playedCardCount = 0;
    public int tournamentRound = 0;
    public boolean firstFlushDone = false;
    public boolean timerActive = false;
    public long lastEventTime = 0L;
    public HashMap<String, String> extraInfo = new HashMap<>();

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
        activity.setPlayersEnabled(enabled);
    }

    /**
     * Shows or hides the Menu (layoutOne); the players and the balance answer taps only while it is hidden, as
     * onBackPressed pairs them.
     */
    public static void toggleControls(PlayingActivity activity, boolean shown) {
        activity.layoutOne.setVisibility(shown ? View.VISIBLE : View.GONE);
        activity.setPlayersEnabled(!shown);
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
        activity.gameMode = "N";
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
                activity.collectTrick(winnerSeat);
            } else {
                activity.clearTable();
            }
            SoundManager manager = activity.soundManager;
            manager.updateVolume();
            // Sound errors are caught here on their own so a playback failure cannot skip stopping
            // the turn indicators or updating the trick labels below.
            try {
                if (manager.canPlaySound()) {
                    SoundPool soundPool = SoundManager.soundPool;
                    int soundId = SoundManager.hathComingSoundId;
                    float volume = manager.volume;
                    soundPool.play(soundId, volume, volume, 1, 0, 1.0F);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.resetSeatAnimations();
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
        activity.resetSeatAnimations();
        if (activity.popupLayout.getVisibility() == View.VISIBLE || activity.confirmLayout.getVisibility() == View.VISIBLE) {
            activity.hidePopups();
        }
        if (activity.overlayLayout.getVisibility() == View.VISIBLE) {
            activity.hideOverlay();
        }
        activity.roundEnded = true;
        activity.clearTable();
        activity.renderHand(false, true);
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
                activity.tournamentRound = SocketMessageHandler.getInstance().tournamentRound + 1;
            }
            boolean newGame;
            if (game.equalsIgnoreCase("new")) {
                activity.roundBadge.setVisibility(View.GONE);
                activity.roundBadgeGlow.setVisibility(View.GONE);
                activity.resumeData = null;
                if (tournament) {
                    // When a tournament game ends, the shared game handler drops its queued
                    // messages and is nulled, so later senders must check for null.
                    if (mainHandler != null) {
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler = null;
                    }
                    String winner = jsonObject.getString("win");
                    String secondWinner = jsonObject.getString("swin");
                    JSONObject result = jsonObject.getJSONArray("result").getJSONObject(0);
                    // The dashboard gets message 2121 only while fewer than three tournament
                    // rounds have been played and the local user is neither the winner nor the
                    // second winner.
                    if (activity.tournamentRound < 3
                            && !result.getJSONObject(winner).getString("id").equals(PreferenceManager.getId())
                            && !result.getJSONObject(secondWinner).getString("id").equals(PreferenceManager.getId())
                            && DashBoard.messageHandler != null) {
                        DashBoard.messageHandler.sendEmptyMessage(2121);
                    }
                    // finish() does not return from this method; the round state, countdown and
                    // screen launches below still run for a tournament game.
                    activity.finish();
                    activity.overridePendingTransition(com.welritia.spades.R.anim.activity_transition_in,
                            com.welritia.spades.R.anim.activity_transition_out);
                }
                activity.renderHand(true, true);
                newGame = true;
            } else {
                // The scores are requested only when the game continues; a new game sends
                // nothing here.
                ServerMessenger.sendSortOrder(pendingMessage);
                activity.renderHand(true, false);
                newGame = false;
            }
            if (time != 0) {
                // "time" is in milliseconds and rounded to whole seconds: 4500 gives 5, 4400 gives
                // 4. A missing "time" reads as 0 and starts no countdown.
                activity.roundTimerSeconds = Math.round(time / 1000.0F);
                String logMessage = "Round timer >> " + activity.roundTimerSeconds;
                if (newGame) {
                    activity.startCountdown("Game starts in %d Seconds");
                } else {
                    activity.startCountdown("Next round starts in %d Seconds");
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
                } else if (ScoreScreenNormal.screenHandler != null) {
                    Message message = new Message();
                    message.what = 2128;
                    message.arg1 = time;
                    message.arg2 = 0;
                    ScoreScreenNormal.screenHandler.sendMessage(message);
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
            } else if (ScoreScreenSolo.screenHandler != null) {
                Message message = new Message();
                message.what = 2128;
                message.arg1 = time;
                message.arg2 = 0;
                ScoreScreenSolo.screenHandler.sendMessage(message);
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
        selectionLayout.setVisibility(View.GONE);
        selectionProgress.setVisibility(View.INVISIBLE);
        selectionText.setVisibility(View.INVISIBLE);
        selectionPanel.setVisibility(View.GONE);
        ServerMessenger.sendTableBid(currentGameId, s);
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
        activity.onRoundStateReceived(s, 0);
    }

    public static void callHandleTurnEvent(PlayingActivity activity, String s) {
        activity.onTurnUpdate(s);
    }

    public static void callHandleCardEvent(PlayingActivity activity, String s) {
        activity.showChat(s);
    }

    public static int setRoundTimerSeconds(PlayingActivity activity, int seconds) {
        activity.roundTimerSeconds = seconds;
        return seconds;
    }

    public static void callHighlightSeat(PlayingActivity activity, int seat) {
        activity.updateTurnIndicator(seat, true);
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
            layoutHand(-1, false);
            // Pending deal steps are removed so a queued step cannot run after dealing has already
            // been completed here.
            if (dealHandler != null) {
                dealHandler.removeCallbacksAndMessages(null);
            }
            renderHand(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int callIndexOfCardView(PlayingActivity activity, View view) {
        return Arrays.asList(activity.cardImages).indexOf(view);
    }

    public static void callUpdateRoundState(PlayingActivity activity, boolean first, boolean second) {
        activity.renderHand(first, second);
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
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            hideOverlay();
        }
        cardList.clear();
        cardInfo.clear();
        ImageLoader.getInstance().cancelDisplayTask(bottomAvatar);
        ImageLoader.getInstance().cancelDisplayTask(leftAvatar);
        ImageLoader.getInstance().cancelDisplayTask(topAvatar);
        ImageLoader.getInstance().cancelDisplayTask(rightAvatar);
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
        dealingText.setVisibility(View.GONE);
        resetSeatAnimations();
        selectionPanel.setVisibility(View.GONE);
        selectionLayout.setVisibility(View.GONE);
        selectionProgress.setVisibility(View.INVISIBLE);
        selectionText.setVisibility(View.INVISIBLE);
        // chatMessages and playersByTable are static and outlive this activity; only a reset
        // without keepChat clears them.
        if (!keepChat) {
            chatMessages.clear();
            playersByTable.clear();
        }
        messageFrame.setVisibility(View.GONE);
        messageIcon.setVisibility(View.GONE);
        statusText.setText("");
        statusSubText.setText("");
        infoText.setText("");
        bottomBidIcon.setVisibility(View.INVISIBLE);
        leftBidIcon.setVisibility(View.INVISIBLE);
        topBidIcon.setVisibility(View.INVISIBLE);
        rightBidIcon.setVisibility(View.INVISIBLE);
        bottomDealerIcon.setBackgroundResource(0);
        leftDealerIcon.setBackgroundResource(0);
        topDealerIcon.setBackgroundResource(0);
        rightDealerIcon.setBackgroundResource(0);
        resetSeatAnimations();
        bottomGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        leftGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        topGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        rightGiftButton.setImageResource(com.welritia.spades.R.drawable.gift);
        leftGiftButton.setEnabled(true);
        topGiftButton.setEnabled(true);
        rightGiftButton.setEnabled(true);
        // Only the bottom gift button stays visible; the other seats' gift buttons and player
        // frames are hidden, and the bottom avatar image is not cleared here.
        bottomGiftButton.setVisibility(View.VISIBLE);
        leftGiftButton.setVisibility(View.INVISIBLE);
        leftPlayerFrame.setVisibility(View.INVISIBLE);
        topGiftButton.setVisibility(View.INVISIBLE);
        topPlayerFrame.setVisibility(View.INVISIBLE);
        rightGiftButton.setVisibility(View.INVISIBLE);
        rightPlayerFrame.setVisibility(View.INVISIBLE);
        rightAvatar.setImageResource(0);
        leftAvatar.setImageResource(0);
        topAvatar.setImageResource(0);
        topDealerIcon.setVisibility(View.INVISIBLE);
        bottomDealerIcon.setVisibility(View.INVISIBLE);
        rightDealerIcon.setVisibility(View.INVISIBLE);
        leftDealerIcon.setVisibility(View.INVISIBLE);
        // A new empty map means seat lookups by user id find nothing until seats are filled again.
        seatUserIds = new HashMap<>();
        renderHand(false, false);
        topTurnGlow.setVisibility(View.GONE);
        leftTurnGlow.setVisibility(View.GONE);
        bottomTurnGlow.setVisibility(View.GONE);
        rightTurnGlow.setVisibility(View.GONE);
        bottomMarker.setVisibility(View.GONE);
        topMarker.setVisibility(View.GONE);
        leftMarker.setVisibility(View.GONE);
        rightMarker.setVisibility(View.GONE);
        centerMarker.setVisibility(View.GONE);
        clearTable();
    }

    /**
     * Static, so it outlives a single activity. If a state message has no "t_id", the previous
     * table's id is sent again.
     */
    public static String currentTableId = "";
    public static HashMap<String, ArrayList<HashMap<String, String>>> tableShuffleData = new HashMap<>();

    public ImageView avatarOne;
    public ImageView avatarRight;
    public ProgressBar bottomTimer;
    public ImageView avatarLeft;
    public ImageView avatarBottom;
    public MagicTextView bidText;
    public ImageView cardBottom;
    public ImageView bottomAnimView;
    public ImageView cardOne;
    public ImageView cardTwo;
    public ImageView cardThree;
    public ImageView bottomAnimCardImage;
    public ImageView bottomCardSlot;
    public MagicTextView betLabel;
    public MagicTextView chatIcon;
    public MagicTextView chatTextThree;
    public MagicTextView chatTextFour;
    public ImageView rightAnimView;
    public int minBetAmount;
    public int maxBetAmount;
    public int betAmount;
    public Timer waitTimer;
    public boolean isAnimationEnabled = true;
    public int turnCounter = 1;
    public ArrayList<String> deckCards = new ArrayList<>();
    public boolean isDataReady = false;
    /**
     * Despite the name, this holds milliseconds. The default 20000 and the server "time" value are
     * both in ms.
     */
    public float turnTimeoutSeconds = 20000.0F;
    public boolean isShown = false;
    /**
     * These defaults are the layout for a user in seat 1. applyGameData rewrites them whenever the
     * user's seat is found.
     */
    public int userSeatNum = 1;
    public int leftSeatNum = 2;
    public String gameType = "N";
    public boolean isAnimating = false;
    public int betValue = 100;
    public boolean isGameStarted = false;
    public int dealIncrement = 0;
    public int betMax = 0;
    public boolean fhukamMode = false;
    public boolean isGamePlaying = false;
    public boolean bidReceived = false;
    /**
     * Seat number to bid state: 1 means "bs" was true, 0 means false. A seat that is empty or has
     * no "bs" key has no entry.
     */
    public HashMap<Integer, Integer> playerBidStates = new HashMap<>();
    public HashMap<String, String> tableData = new HashMap<>();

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
                setupGameType(gsObj.getString("mode"));
            }
            if (gsObj.has("bv")) {
                betValue = gsObj.getInt("bv");
                // Values below 100000 are shown in full with grouping. Larger values use the
                // compact form.
                if (betValue < 100000) {
                    betValueText.setText(PreferenceManager.formatGrouped((long) betValue));
                } else {
                    betValueText.setText(PreferenceManager.formatAbbreviated(betValue, true));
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
                        chatIcon.setText(PreferenceManager.formatAbbreviated(chipCount, true));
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
                    gameTypeText.setText(gameTypeText.getText() + "-PVT." );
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
                if (gsObj.getJSONObject("s1").getString("id").equals(PreferenceManager.getId())) {
                    userSeatNum = 1;
                    if (gsObj.getJSONObject("s1").has("bs")) {
                        // bidReceived changes only when "bs" is present. Otherwise the previous
                        // message's value remains.
                        bidReceived = gsObj.getJSONObject("s1").getBoolean("bs");
                    }
                    if (gsObj.getJSONObject("s1").has("v_level")) {
                        setVipBadge(bottomCardSlot, gsObj.getJSONObject("s1").getInt("v_level"));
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s1").has("sp_gift")) {
                        showSpecialGift(gsObj.getJSONObject("s1").getString("id"),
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
                if (gsObj.getJSONObject("s2").getString("id").equals(PreferenceManager.getId())) {
                    userSeatNum = 2;
                    if (gsObj.getJSONObject("s2").has("bs")) {
                        bidReceived = gsObj.getJSONObject("s2").getBoolean("bs");
                    }
                    if (gsObj.getJSONObject("s2").has("v_level")) {
                        setVipBadge(bottomCardSlot, gsObj.getJSONObject("s2").getInt("v_level"));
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s2").has("sp_gift")) {
                        showSpecialGift(gsObj.getJSONObject("s2").getString("id"),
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
                if (gsObj.getJSONObject("s3").getString("id").equals(PreferenceManager.getId())) {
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
                        setVipBadge(bottomCardSlot, gsObj.getJSONObject("s3").getInt("v_level"));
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s3").has("sp_gift")) {
                        showSpecialGift(gsObj.getJSONObject("s3").getString("id"),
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
                if (gsObj.getJSONObject("s4").getString("id").equals(PreferenceManager.getId())) {
                    userSeatNum = 4;
                    if (gsObj.getJSONObject("s4").has("bs")) {
                        bidReceived = gsObj.getJSONObject("s4").getBoolean("bs");
                    }
                    if (gsObj.getJSONObject("s4").has("v_level")) {
                        setVipBadge(bottomCardSlot, gsObj.getJSONObject("s4").getInt("v_level"));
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (gsObj.getJSONObject("s4").has("sp_gift")) {
                        showSpecialGift(gsObj.getJSONObject("s4").getString("id"),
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
            // The seats that the other handlers and bindPlayerSeat read follow the same layout.
            seatBottom = userSeatNum;
            seatLeft = leftSeatNum;
            seatTop = topSeat;
            seatRight = rightSeat;
            // For each opponent seat flagged lock == 1, its data is applied to the matching screen
            // position.
            if (userSeatNum == 1) {
                if (gsObj.getJSONObject("s2").getInt("lock") == 1) {
                    bindPlayerSeat(leftSeatNum, gsObj, "s2");
                }
                if (gsObj.getJSONObject("s3").getInt("lock") == 1) {
                    bindPlayerSeat(topSeat, gsObj, "s3");
                }
                if (gsObj.getJSONObject("s4").getInt("lock") == 1) {
                    bindPlayerSeat(rightSeat, gsObj, "s4");
                }
            } else if (userSeatNum == 2) {
                if (gsObj.getJSONObject("s3").getInt("lock") == 1) {
                    bindPlayerSeat(leftSeatNum, gsObj, "s3");
                }
                if (gsObj.getJSONObject("s4").getInt("lock") == 1) {
                    bindPlayerSeat(topSeat, gsObj, "s4");
                }
                if (gsObj.getJSONObject("s1").getInt("lock") == 1) {
                    bindPlayerSeat(rightSeat, gsObj, "s1");
                }
            } else if (userSeatNum == 3) {
                if (gsObj.getJSONObject("s4").getInt("lock") == 1) {
                    bindPlayerSeat(leftSeatNum, gsObj, "s4");
                }
                if (gsObj.getJSONObject("s1").getInt("lock") == 1) {
                    bindPlayerSeat(topSeat, gsObj, "s1");
                }
                if (gsObj.getJSONObject("s2").getInt("lock") == 1) {
                    bindPlayerSeat(rightSeat, gsObj, "s2");
                }
            } else if (userSeatNum == 4) {
                if (gsObj.getJSONObject("s1").getInt("lock") == 1) {
                    bindPlayerSeat(leftSeatNum, gsObj, "s1");
                }
                if (gsObj.getJSONObject("s2").getInt("lock") == 1) {
                    bindPlayerSeat(topSeat, gsObj, "s2");
                }
                if (gsObj.getJSONObject("s3").getInt("lock") == 1) {
                    bindPlayerSeat(rightSeat, gsObj, "s3");
                }
            }
            // Assumes all 13 card views exist. A null entry throws and ends processing.
            for (int i = 0; i < cardImages.length; i++) {
                cardImages[i].setColorFilter(clearColor);
            }
            isTimerRunning = false;
            if (gsObj.has("user_card")) {
                JSONArray cardArray = gsObj.getJSONArray("user_card");
                handCards.clear();
                for (int i2 = 0; i2 < cardArray.length(); i2++) {
                    cardsLoaded = true;
                    handCards.add(cardArray.getString(i2));
                }
            }
            // If both keys are present, "card" replaces "user_card". cardsLoaded becomes true only
            // when an array has at least one element.
            if (gsObj.has("card")) {
                JSONArray cardArray = gsObj.getJSONArray("card");
                handCards.clear();
                for (int i3 = 0; i3 < cardArray.length(); i3++) {
                    cardsLoaded = true;
                    handCards.add(cardArray.getString(i3));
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
                startProgress(leftTimer, onePercFill);
            } else if (turn == topSeat) {
                resetSeatAnimations();
                topTimer.setVisibility(View.VISIBLE);
                startPulse(emblemTwo);
                startProgress(topTimer, onePercFill);
            } else if (turn == rightSeat) {
                resetSeatAnimations();
                rightTimer.setVisibility(View.VISIBLE);
                startPulse(rightAnimView);
                startProgress(rightTimer, onePercFill);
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
                    startProgress(bottomTimer, onePercFill);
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
                    // sent through mainHandler. "t" carries the turn time in ms.
                    msg.obj = "{\"data\":{\"data\":\"" + actionParam + "\",\"s_no\":\"" + userSeatNum + "\",\"t\":" + ((int) turnTimeoutSeconds) + ",\"b\":5000,\"mode\":\"" + PreferenceManager.getModeName() + "\",\"part\":0},\"en\":\"SBT\"}";
                    // arg1 holds the timer in ms and arg2 holds the fill percentage, so the
                    // replayed timer continues from the same point.
                    msg.arg1 = timer * 1000;
                    msg.arg2 = onePercFill;
                    if (mainHandler != null) {
                        mainHandler.sendMessage(msg);
                    }
                }
            }
            // When all four seats have bid state 1, betMax is forced to 4. This overrides any
            // server "bid".
            if (!(this.playerBidStates.get(Integer.valueOf(userSeatNum)) == null || !this.playerBidStates.containsKey(Integer.valueOf(userSeatNum)) || this.playerBidStates.get(Integer.valueOf(userSeatNum)).intValue() != 1 || this.playerBidStates.get(Integer.valueOf(topSeat)) == null || !this.playerBidStates.containsKey(Integer.valueOf(topSeat)) || this.playerBidStates.get(Integer.valueOf(topSeat)).intValue() != 1 || this.playerBidStates.get(Integer.valueOf(leftSeatNum)) == null || !this.playerBidStates.containsKey(Integer.valueOf(leftSeatNum)) || this.playerBidStates.get(Integer.valueOf(leftSeatNum)).intValue() != 1 || this.playerBidStates.get(Integer.valueOf(rightSeat)) == null || !this.playerBidStates.containsKey(Integer.valueOf(rightSeat)) || this.playerBidStates.get(Integer.valueOf(rightSeat)).intValue() != 1)) {
                betMax = 4;
            }
            if (turn == userSeatNum) {
                for (int i4 = 0; i4 < handCards.size(); i4++) {
                    // On the user's turn, a card whose code contains the current game type string
                    // stays clear. Other cards are dimmed only when hasLeadSuitCard() returns
                    // true. A hand longer than 13 cards overruns cardImages.
                    if (handCards.get(i4).contains(gameType)) {
                        cardImages[i4].setColorFilter(clearColor);
                    } else if (hasLeadSuitCard()) {
                        cardImages[i4].setColorFilter(dimColor);
                    } else {
                        cardImages[i4].setColorFilter(clearColor);
                    }
                }
                boardLayout2.invalidate();
            } else {
                for (int i5 = 0; i5 < handCards.size(); i5++) {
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
            bringSeatViewsToFront();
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

    private static final int LEAVE_HOURLY_MODE = 2053;
    public static HashMap<String, ArrayList<HashMap<String, String>>> tablePlayers = new HashMap<>();
    public static boolean debugEnabled = false;
    public static boolean pendingFlag = false;
    public ImageView bottomGiftBgImage;
    public MagicTextView bottomScore;
    public MagicTextView bidText2;
    public ImageView playerIconTwo;
    public ImageView playerIconThree;
    public ImageView avatarLeft2;
    public MagicTextView bidLabel;
    public MagicTextView leftBidTextValue;
    public Timer progressTimer;
    public MagicTextView bottomNameText2;
    public boolean disconnect = false;
    public ArrayList<String> allCards = new ArrayList<>();
    public int round = 1;
    public int disconnectCount = 0;
    public boolean cardsShown = false;
    public boolean hasPendingRoom = false;
    public String nameText = "";
    public boolean fhukamFlag = false;
    /**
     * Set when a timeout exit is deferred, and consumed by exitToLobby.
     */
    public boolean isPending = false;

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
                resetAnimations();
            }
            // Both flags are cleared on every turn update and set again only when the bottom seat
            // must act with more than one card. The tinting loop below depends on that.
            isDealing = false; // reset
            cardsShown = false;
            if (seat == seatLeft) {
                resetSeatAnimations();
                leftTimer.setVisibility(View.VISIBLE);
                startPulse(bottomNameIcon);
                startProgressTimer(leftTimer, 0, turnTimeoutMs);
            } else if (seat == seatTop) {
                resetSeatAnimations();
                topTimer.setVisibility(View.VISIBLE);
                startPulse(emblemTwo);
                startProgressTimer(topTimer, 0, turnTimeoutMs);
            } else if (seat == seatRight) {
                resetSeatAnimations();
                rightTimer.setVisibility(View.VISIBLE);
                startPulse(rightAnimView);
                startProgressTimer(rightTimer, 0, turnTimeoutMs);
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
                startProgressTimer(bottomTimer, 0, turnTimeoutMs);
                // With a single card left, updateRound takes over before the sound, the
                // notification and the card tinting. The timer and pulse are still started.
                if (handCards.size() == 1) {
                    setRound(0);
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(imgUrl), leftAvatar, imageOptions);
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(imgUrl), topAvatar, imageOptions);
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(imgUrl), rightAvatar, imageOptions);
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
                    ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(imgUrl), bottomAvatar, imageOptions);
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
                            if (PreferenceManager.inForeground) {
                                // With the app in the foreground the player is sent to the lobby
                                // at once.
                                // Otherwise the return is only marked pending for a later
                                // exitToLobby call. The login request is sent in both cases.
                                exitToLobby(true);
                            } else isPending = true;
                            ServerMessenger.requestLoginUser();
                        }
                    } else if (!Maintenance.isForeground && userId.equals(PreferenceManager.getId())) {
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
            checkAndHandlePendingTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetSeatAnimations() {
        // The check, cancel and null-out of progressTimer run under the activity's monitor, so
        // callers holding the same lock see one step.
        synchronized (this) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer.purge();
                progressTimer = null;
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
        // Static entry point that forwards a card view's click to this activity's onCardClicked.
        activity.onCardClicked(view);
    }

    public ImageView playedCardLeft;
    public ImageView playedCardBottom;
    public ImageView playedCardTop;
    public ImageView playedCardRight;
    public MagicTextView topMadeText;
    public MagicTextView leftStatusText;
    public ImageView rightSeatIcon;
    public int bidTotal;
    public int cardStartX;
    public MagicTextView rightMadeText;
    public MagicTextView rightStatusText;
    public PopupDialog popupDialog;
    public MagicTextView resultText;
    public ImageView topSeatIcon;
    public int cardOffsetY;
    public int tableValue;
    public MagicTextView topStatusText;
    public MagicTextView bottomMadeText;
    public int minPoint;
    public float cardWidth2;
    public int maxPoint;
    public ImageView highlightIcon;
    public FrameLayout statusFrame;
    public ImageView leftSeatIcon;
    public ImageView statusIcon;
    public MagicTextView leftMadeText;
    public MagicTextView bottomStatusText;
    public ImageView bottomSeatIcon;
    public int userSeat = 0;
    public boolean hasPrivateInvite = false;
    public int dealCount = 0;
    public int bidCount4 = 0;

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
                    setupGameType(jSONObject.getString("mode"));
                }
                if (jSONObject.has("bv")) {
                    bidValue = jSONObject.optInt("bv");
                    // Values under 100000 are shown with digit grouping and larger ones in compact
                    // form. For example, 99999 is grouped while 100000 switches to
                    // formatCompactSigned.
                    if (bidValue < 100000) {
                        betValueText.setText(PreferenceManager.formatGrouped((long) bidValue));
                    } else {
                        betValueText.setText(PreferenceManager.formatAbbreviated(bidValue, true));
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
                            chatIcon.setText(PreferenceManager.formatAbbreviated(optInt, true));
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
                        dealCount = SocketMessageHandler.getInstance().tournamentRound + 1;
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
                    gameTypeText.setText(gameTypeText.getText() + "-PVT.");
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
                if (jSONObject.getJSONObject("s1").has("id") && jSONObject.getJSONObject("s1").getString("id").equals(PreferenceManager.getId())) {
                    seatBottom = 1;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s1").getString("name")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s1").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s1").getString("id"));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s1").getLong("chips")));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s1").has("v_level")) {
                        setVipBadge(bottomCardSlot, jSONObject.getJSONObject("s1").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s1").has("sp_gift")) {
                        showSpecialGift(jSONObject.getJSONObject("s1").getString("id"), jSONObject.getJSONObject("s1").getString("sp_gift"));
                    }
                }
                if (jSONObject.getJSONObject("s2").has("id") && jSONObject.getJSONObject("s2").getString("id").equals(PreferenceManager.getId())) {
                    seatBottom = 2;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s2").getString("name")));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s2").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s2").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s2").getString("id"));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s2").has("v_level")) {
                        setVipBadge(bottomCardSlot, jSONObject.getJSONObject("s2").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s2").has("sp_gift")) {
                        showSpecialGift(jSONObject.getJSONObject("s2").getString("id"), jSONObject.getJSONObject("s2").getString("sp_gift"));
                    }
                }
                if (jSONObject.getJSONObject("s3").has("id") && jSONObject.getJSONObject("s3").getString("id").equals(PreferenceManager.getId())) {
                    seatBottom = 3;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s3").getString("name")));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s3").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s3").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s3").getString("id"));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s3").has("v_level")) {
                        setVipBadge(bottomCardSlot, jSONObject.getJSONObject("s3").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s3").has("sp_gift")) {
                        showSpecialGift(jSONObject.getJSONObject("s3").getString("id"), jSONObject.getJSONObject("s3").getString("sp_gift"));
                    }
                }
                if (jSONObject.getJSONObject("s4").has("id") && jSONObject.getJSONObject("s4").getString("id").equals(PreferenceManager.getId())) {
                    seatBottom = 4;
                    bottomNameText.setText(" " + PreferenceManager.getFirstWord(jSONObject.getJSONObject("s4").getString("name")));
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(jSONObject.getJSONObject("s4").getLong("chips")));
                    bottomUserInfo.put("bottom_user_name", jSONObject.getJSONObject("s4").getString("name"));
                    bottomUserInfo.put("bottom_user_id", jSONObject.getJSONObject("s4").getString("id"));
                    ImageLoader.getInstance().displayImage(PreferenceManager.getUserPicture(), bottomAvatar, imageOptions);
                    loadAvatar(bottomAvatar, PreferenceManager.getUserPicture());
                    if (jSONObject.getJSONObject("s4").has("v_level")) {
                        setVipBadge(bottomCardSlot, jSONObject.getJSONObject("s4").getInt("v_level"));
                    }
                    if (jSONObject.getJSONObject("s4").has("sp_gift")) {
                        showSpecialGift(jSONObject.getJSONObject("s4").getString("id"), jSONObject.getJSONObject("s4").getString("sp_gift"));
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

    public final boolean isAppInForeground() {
        return PreferenceManager.isAppInForeground(this);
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

    /**
     * When clear is false and the hand is empty, or the mode isn't mirror mode, all 13 card views
     * are stacked at the centre and hidden. Otherwise they are shown face up, or face down when
     * flip holds. Flip is forced off outside tournament and normal modes, and mirror mode always
     * shows faces.
     */
    public final void renderHand(boolean clear, boolean flip) {
        if (!PreferenceManager.isTournamentMode(PreferenceManager.modeName) && !PreferenceManager.isNormalMode(PreferenceManager.modeName)) {
            flip = false;
        }
        if (!clear && (!PreferenceManager.isMirrorMode(PreferenceManager.modeName) || handCards.size() <= 0)) {
            for (ImageView imageView : cardImages) {
                ((FrameLayout.LayoutParams) imageView.getLayoutParams()).leftMargin = (int) ((gameConfig.referenceHeight / 2) - (cardWidth2 / 2.0f));
                ((FrameLayout.LayoutParams) imageView.getLayoutParams()).topMargin = bidTotal;
                imageView.setLayoutParams((FrameLayout.LayoutParams) imageView.getLayoutParams());
                imageView.setRotation(0.0f);
                imageView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (!flip || PreferenceManager.isMirrorMode(PreferenceManager.modeName)) {
            isTimerRunning = true;
            try {
                // If sorting fails, the hand keeps its current order and is still drawn.
                handCards = sortCardsBySuit(handCards);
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
                    cardImages[i].setImageResource(getCardResourceId(handCards.get(i)));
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

    public static Timer setProgressTimer(PlayingActivity activity, Timer timer) {
        activity.progressTimer = timer;
        return timer;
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
        cardTop.setBackgroundResource(getCardResourceId(str));
        playedCardBottom.setImageResource(getCardResourceId(str));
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
            bringSeatViewsToFront();
        }
        // This runs right away, before the animation finishes, in both branches.
        resetSeatAnimations();
        animationSet.setAnimationListener(new PlayingActivityAnimationListener(this));
    }

    public static void parseCards(PlayingActivity activity, JSONObject object) {
        activity.parseCards(object);
    }

    public static void setSeatHighlight(PlayingActivity activity, int seat, boolean enabled) {
        activity.updateTurnIndicator(seat, enabled);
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
        clearAnimatedCards();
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

    public ImageView bottomBackView;
    public ImageView cardRight;
    public MagicTextView bottomBidLabel;
    public MagicTextView bagText;
    public ProgressBar timerBar;
    public int handCount;
    public int bottomCardX2;
    public int dummyCount;
    public float bottomCardOffset;
    public ImageView[] indicatorViews = new ImageView[3];
    public boolean canPlay = true;
    public boolean biddingPhase = false;
    public long lastRefreshTime = 0L;
    public int bidRemaining;
    public int cardImageSize;
    public int cardsSpread;
    public Runnable stopRunnable = new PlayingActivityUiRunnable2(this);
    public int bottomCardOffsetX;
    public int bottomInset = 0;

    public final void clearTable() {
        try {
            bottomInfoLayout.setBackgroundResource(0);
            bottomBackView.setBackgroundResource(0);
            cardRight.setBackgroundResource(0);
            cardTop.setBackgroundResource(0);
            avatarBottom.setBackgroundResource(0);
            avatarOne.setBackgroundResource(0);
            avatarRight.setBackgroundResource(0);
            avatarLeft.setBackgroundResource(0);
            avatarBottom.setBackgroundResource(0);
            avatarOne.setImageResource(0);
            avatarRight.setImageResource(0);
            avatarLeft.setImageResource(0);
            avatarBottom.setImageResource(0);
            cardBottom.setBackgroundResource(0);
            cardOne.setImageResource(0);
            cardTwo.setImageResource(0);
            cardThree.setImageResource(0);
            bottomAnimCardImage.setImageResource(0);
            // The listeners are dropped so later clicks and touches are not routed through them.
            clickListener = null;
            touchListener = null;
            for (int i = 0; i < indicatorViews.length; i++) {
                indicatorViews[i].setImageResource(0);
                indicatorViews[i].setBackgroundResource(0);
            }
            try {
                lastRefreshTime = SystemClock.elapsedRealtime();
                clearViewBackgrounds(leftFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopTimers() {
        try {
            if (handler != null) {
                handler.removeCallbacks(stopRunnable);
                // A null token removes every pending callback and message, including stopRunnable.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is outside the try, so interstitialAd must be set before this is called.
        interstitialAd.dismiss();
    }

    public final void resetAnimations() {
        canPlay = true;
        isDealing = false;
        biddingPhase = false;
        if (cardRight.getAnimation() != null) {
            cardRight.getAnimation().cancel();
            cardRight.getAnimation().reset();
            cardRight.clearAnimation();
        }
        if (bottomBackView.getAnimation() != null) {
            bottomBackView.getAnimation().cancel();
            bottomBackView.getAnimation().reset();
            bottomBackView.clearAnimation();
        }
        if (cardTop.getAnimation() != null) {
            cardTop.getAnimation().cancel();
            cardTop.getAnimation().reset();
            cardTop.clearAnimation();
        }
        if (avatarBottom.getAnimation() != null) {
            avatarBottom.getAnimation().cancel();
            avatarBottom.getAnimation().reset();
            avatarBottom.clearAnimation();
        }
        if (avatarLeft.getAnimation() != null) {
            avatarLeft.getAnimation().cancel();
            avatarLeft.getAnimation().reset();
            avatarLeft.clearAnimation();
        }
        if (avatarOne.getAnimation() != null) {
            avatarOne.getAnimation().cancel();
            avatarOne.getAnimation().reset();
            avatarOne.clearAnimation();
        }
        if (avatarRight.getAnimation() != null) {
            avatarRight.getAnimation().cancel();
            avatarRight.getAnimation().reset();
            avatarRight.clearAnimation();
        }
        cardRight.setVisibility(View.GONE);
        bottomBackView.setVisibility(View.GONE);
        cardTop.setVisibility(View.GONE);
        avatarBottom.setVisibility(View.GONE);
        avatarLeft.setVisibility(View.GONE);
        avatarOne.setVisibility(View.GONE);
        avatarRight.setVisibility(View.GONE);
        // All filters are cleared first. Slots past handCards.size() are skipped by the dimming
        // loop and must stay undimmed.
        for (int i = 0; i < cardImages.length; i++) {
            cardImages[i].setColorFilter(clearColor);
        }
        if (cardsShown) {
            // isDealing is set back to true here after being cleared above, but only while cards
            // are shown.
            isDealing = true;
            // While the player holds the lead suit, every other card is dimmed
            for (int i2 = 0; i2 < cardImages.length; i2++) {
                if (i2 < handCards.size()) {
                    if (handCards.get(i2).contains(gameMode)) {
                        cardImages[i2].setColorFilter(clearColor);
                    } else if (hasLeadSuitCard()) {
                        cardImages[i2].setColorFilter(dimColor);
                    } else {
                        cardImages[i2].setColorFilter(clearColor);
                    }
                }
            }
        }
    }

    public final boolean canPlayAnyCard() {
        // && binds before ||, so this is fhukamFlag || (a lead exists and the hand has no card of
        // it). While gameMode is "N", only fhukamFlag allows it.
        return fhukamFlag || !gameMode.equals("N") && !hasLeadSuitCard();
    }

    public final void checkUserText(String key) {
        if (extraInfo.containsKey(key) && extraInfo.get(key) != null) {
            extraInfo.get(key).length();
        }
    }

    public final void showNotification(String body) {
        if (PreferenceManager.isPushNotificationEnabled()) {
            try {
                String channelId = getResources().getString(R.string.playing_notification_channel_id);
                Intent gameIntent = new Intent(this, PlayingActivity.class);
                gameIntent.setFlags(4194304);
                gameIntent.putExtra("ReloadData", true);
                Notification notification = buildNotification(this, body,
                        PendingIntent.getActivity(this, 0, gameIntent, 0), channelId);
                NotificationManager nm = (NotificationManager) getSystemService("notification");
                AudioManager am = (AudioManager) getSystemService("audio");
                // Sound and vibration are added only in normal ringer mode. Silent and vibrate
                // modes get a quiet notification.
                if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_SILENT && am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (nm != null) {
                    // Every notification uses id 0, so each one replaces the previous one.
                    nm.notify(0, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setupPager() {
        viewPager.setAdapter(new GamePagerAdapter(getFragmentManager()));
    }

    public final int countPlayers() {
        int count = 0;
        // Each present key adds one, so the result is 0 to 4.
        if (bottomUserInfo.containsKey("left_user_name")) { count = 1; }
        if (bottomUserInfo.containsKey("top_user_name")) { count++; }
        if (bottomUserInfo.containsKey("right_user_name")) { count++; }
        if (bottomUserInfo.containsKey("bottom_user_name")) { count++; }
        return count;
    }

    public final void showChatMessage(String json) {
        try {
            JSONObject obj = new JSONObject(json).getJSONObject("data");
            String msg = obj.getString("msg");
            String senderId = "";
            if (obj.has("s_id")) {
                senderId = obj.getString("s_id");
            }
            if (!senderId.equals(PreferenceManager.getId())) {
                // The badge counts only messages from other users. s_name is read after this, so a
                // message without it raises the badge but is not stored.
                dealIndex++;
                chatBadgeText.setVisibility(View.VISIBLE);
                chatBadgeText.setText(String.valueOf(dealIndex));
            }
            HashMap<String, String> entry = new HashMap<>();
            entry.put("name", obj.getString("s_name"));
            entry.put("msg", msg);
            // This list is static and keeps messages across activity instances.
            chatMessages.add(entry);
            // A bubble appears only when the sender holds one of the four seats. Other messages
            // only reach the list.
            if ((bottomUserInfo.containsKey("bottom_user_id") && bottomUserInfo.get("bottom_user_id").equals(senderId))
                    || (bottomUserInfo.containsKey("top_user_id") && bottomUserInfo.get("top_user_id").equals(senderId))
                    || (bottomUserInfo.containsKey("left_user_id") && bottomUserInfo.get("left_user_id").equals(senderId))
                    || (bottomUserInfo.containsKey("right_user_id") && bottomUserInfo.get("right_user_id").equals(senderId))) {
                if (getSeatOf(senderId) == seatBottom) {
                    bottomBidLabel.setText(String.format(" %s ", msg));
                    bottomBidLabel.setVisibility(View.VISIBLE);
                    hideViewLater(bottomBidLabel);
                } else if (getSeatOf(senderId) == seatLeft) {
                    leftBidText.setText(String.format(" %s ", msg));
                    leftBidText.setVisibility(View.VISIBLE);
                    hideViewLater(leftBidText);
                } else if (getSeatOf(senderId) == seatTop) {
                    rightNameLabel.setText(String.format(" %s ", msg));
                    rightNameLabel.setVisibility(View.VISIBLE);
                    hideViewLater(rightNameLabel);
                } else if (getSeatOf(senderId) == seatRight) {
                    bagText.setText(String.format(" %s ", msg));
                    bagText.setVisibility(View.VISIBLE);
                    hideViewLater(bagText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void animateBottomCard(String cardId) {
        if (avatarOne.getAnimation() != null) {
            avatarOne.getAnimation().cancel();
            avatarOne.getAnimation().reset();
            avatarOne.clearAnimation();
        }
        avatarOne.bringToFront();
        avatarOne.setVisibility(View.GONE);
        bottomBackView.setBackgroundResource(getCardResourceId(cardId));
        avatarOne.setImageResource(getCardResourceId(cardId));
        // With false, each child keeps its own interpolator and timing. The rotation starts 50 ms
        // late and ends before the 450 ms move.
        AnimationSet fadeSet = new AnimationSet(false);
        fadeSet.setInterpolator(new DecelerateInterpolator());
        RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        anim.setStartOffset(50);
        anim.setDuration(400);
        anim.setInterpolator(new DecelerateInterpolator());
        fadeSet.addAnimation(anim);
        TranslateAnimation trans = new TranslateAnimation(0.0f, bottomCardX - bottomCardOffsetX,
                0.0f, bagCount - betDelay);
        trans.setDuration(450);
        trans.setInterpolator(new DecelerateInterpolator());
        fadeSet.addAnimation(trans);
        fadeSet.setFillAfter(false);
        leftFrame.invalidate();
        boardLayout2.invalidate();
        bottomBackView.setVisibility(View.VISIBLE);
        if (animationsEnabled) {
            bottomBackView.startAnimation(fadeSet);
        } else {
            bottomBackView.setVisibility(View.GONE);
            avatarOne.setVisibility(View.VISIBLE);
            bringSeatViewsToFront();
        }
        resetSeatAnimations();
        // The listener is attached after startAnimation. The animation only begins on the next
        // draw, so it still gets the start and end callbacks. With animations off it never fires,
        // and refreshTable is called directly instead.
        fadeSet.setAnimationListener(new TopUserAnimationListener(this));
    }

    public final int getSeatOf(String userId) {
        if (userId.equals(bottomUserInfo.get("bottom_user_id"))) {
            return seatBottom;
        }
        if (userId.equals(bottomUserInfo.get("left_user_id"))) {
            return seatLeft;
        }
        if (userId.equals(bottomUserInfo.get("top_user_id"))) {
            return seatTop;
        }
        // An unknown id falls back to seat 1, the default seatBottom. userId must not be null.
        return userId.equals(bottomUserInfo.get("right_user_id")) ? seatRight : 1;
    }

    public final boolean hasLeadSuitCard() {
        int i = 0;
        while (i < handCards.size()) {
            // This is a substring match of gameMode anywhere in the card id, not only in its first
            // part.
            if (!handCards.get(i).contains(gameMode)) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    public final void playCard(int cardIndex) {
        canPlayCard = true;
        if (gameMode.equals("N")) {
            // The first card played sets gameMode to the part of the card id before the first "-".
            // Later cards keep that lead.
            gameMode = handCards.get(cardIndex).split("-")[0];
        }
        avatarBottom.setImageResource(getCardResourceId(handCards.get(cardIndex)));
        cardImages[cardIndex].setVisibility(View.INVISIBLE);
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        // The card starts at the hand's card size and ends at the table's. With cardWidth2 = 180 and
        // cardWidth = 110, scaleX starts at about 1.64.
        float scaleX = cardWidth2 / cardWidth;
        float scaleY = bottomCardOffset / cardHeight;
        ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(450);
        scaleAnim.setInterpolator(new AccelerateInterpolator());
        animSet.addAnimation(scaleAnim);
        float startX = ((FrameLayout.LayoutParams) cardImages[cardIndex].getLayoutParams()).leftMargin;
        float startY = ((FrameLayout.LayoutParams) cardImages[cardIndex].getLayoutParams()).topMargin;
        RotateAnimation rotate = new RotateAnimation(180.0f + cardImages[cardIndex].getRotation(), 0.0f, 1, 0.5f, 1, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(400);
        animSet.addAnimation(rotate);
        // The card moves from its margin position in the hand, measured from the table seat, to
        // offset 0.
        TranslateAnimation trans = new TranslateAnimation(startX - bottomCardX2, 0.0f, startY - bottomCardY, 0.0f);
        trans.setDuration(450);
        trans.setInterpolator(new DecelerateInterpolator());
        animSet.addAnimation(trans);
        animSet.setFillAfter(false);
        if (animationsEnabled) {
            // Cards before the played index are raised first, then the moving card, then the later
            // cards. The animated card is drawn above earlier cards and below later ones.
            for (int i = 0; i < cardIndex; i++) {
                cardImages[i].bringToFront();
            }
            avatarBottom.bringToFront();
            for (int i2 = cardIndex + 1; i2 < handCards.size(); i2++) {
                cardImages[i2].bringToFront();
            }
            boardLayout2.invalidate();
            avatarBottom.setVisibility(View.VISIBLE);
            avatarBottom.startAnimation(animSet);
            // The delay matches the 450 ms translate and scale. If mainHandler is null, no
            // finishing task is posted.
            if (mainHandler != null) {
                mainHandler.postDelayed(new UserSeatTask(this, cardIndex), 450L);
            }
        } else if (canPlayCard) {
            canPlayCard = false;
            avatarBottom.setRotation(-180.0f);
            removeCardAt(cardIndex);
        }
        // This runs on both paths, right after the animation starts or after the card is finished
        // directly.
        bringSeatViewsToFront();
    }

    public final void animateRightCard(String cardId) {
        if (avatarLeft.getAnimation() != null) {
            avatarLeft.getAnimation().cancel();
            avatarLeft.getAnimation().reset();
            avatarLeft.clearAnimation();
        }
        avatarLeft.setVisibility(View.GONE);
        cardRight.setBackgroundResource(getCardResourceId(cardId));
        avatarLeft.setImageResource(getCardResourceId(cardId));
        AnimationSet fadeSet = new AnimationSet(false);
        fadeSet.setInterpolator(new DecelerateInterpolator());
        RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        anim.setStartOffset(50);
        anim.setDuration(400);
        anim.setInterpolator(new DecelerateInterpolator());
        fadeSet.addAnimation(anim);
        TranslateAnimation trans = new TranslateAnimation(0.0f, cardCount - dummyCount,
                0.0f, leftCardY - handCount);
        trans.setDuration(450);
        trans.setInterpolator(new DecelerateInterpolator());
        fadeSet.addAnimation(trans);
        fadeSet.setFillAfter(false);
        leftFrame.invalidate();
        boardLayout2.invalidate();
        cardRight.setVisibility(View.VISIBLE);
        if (animationsEnabled) {
            cardRight.startAnimation(fadeSet);
        } else {
            cardRight.setVisibility(View.GONE);
            avatarLeft.setVisibility(View.VISIBLE);
            bringSeatViewsToFront();
        }
        resetSeatAnimations();
        // This is attached after startAnimation, as in animateBottomCard. With animations off it
        // never fires.
        fadeSet.setAnimationListener(new LeftUserAnimationListener(this));
    }

    public final void parseCards(JSONObject json) {
        try {
            JSONArray dataArr = json.getJSONObject("data").getJSONArray("card");
            // The hand is cleared first. A failing entry leaves a partial hand and skips
            // showHandCards.
            handCards.clear();
            for (int i = 0; i < dataArr.length(); i++) {
                // This stays false when the card array is empty.
                cardsLoaded = true;
                String card = dataArr.getString(i);
                handCards.add(card);
            }
            layoutHand(-1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the distinct values 0 to 14 in ascending order. Duplicates collapse and other values
     * are dropped, so [12, 3, 3, 20] gives [3, 12].
     */
    public final ArrayList<Integer> sortCards(ArrayList<Integer> numbers) {
        ArrayList<Integer> sorted = new ArrayList<>();
        for (int v = 0; v <= 14; v++) {
            if (numbers.contains(v)) {
                sorted.add(v);
            }
        }
        return sorted;
    }

    public final void showMessage(String message, String detail) {
        showMessageOnUiThread(message, detail);
    }

    public final void showMessageOnUiThread(String message, String emoji) {
        runOnUiThread(new ShowMessageRunnable(this, message, emoji));
    }

    // Sums the left offsets of the view and its parents up to the root view
    public final int getAbsoluteLeft(View view) {
        // The view must lie below the root view. A view directly under the root returns its own
        // left.
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    public static void handleRoundResponse(PlayingActivity activity, Message msg, int remainingTime, int gameType) {
        Button[] btnArray;
        int j;
        int btnCount;
        // The running animation is cancelled and cleared before the view is hidden, so it cannot
        // keep drawing or call back later.
        if (activity.cardBottom.getAnimation() != null) {
            activity.cardBottom.getAnimation().cancel();
            activity.cardBottom.getAnimation().reset();
            activity.cardBottom.clearAnimation();
        }
        activity.cardBottom.setVisibility(View.GONE);
        activity.hidePopups();
        try {
            // This is recounted from the current hand on every call, before the message is parsed,
            // so the whiz branch sees this round's cards.
            activity.bidCount4 = 0;
            for (int i = 0; i < activity.handCards.size(); i++) {
                if (activity.handCards.get(i).contains("K")) {
                    activity.bidCount4++;
                }
            }
            JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
            String seatNo = data.getString("s_no");
            try {
                // The game id changes only when the turn is ours. A non-numeric s_no is ignored
                // here, but the parse at the seat check below then throws into the outer catch.
                if (Integer.parseInt(seatNo) == activity.seatBottom) {
                    activity.currentGameId = data.getString("data");
                }
            } catch (Exception ignored) {}
            int turnTimeout = data.getInt("t");
            String roundTime = data.getString("mode");
            int maxSpades = data.has("part") ? data.getInt("part") : 0;
            // The bid time left is the server's "b" value minus remainingTime, but only in normal
            // mode with under 5000 ms remaining; otherwise it is 0. With b = 10000 and
            // remainingTime = 3000 the timer gets 7000.
            int bidRemainingTime = PreferenceManager.isNormalMode(roundTime) && remainingTime < 5000
                    ? data.getInt("b") - remainingTime : 0;
            if (activity.seatBottom == Integer.parseInt(seatNo)) {
                if (ChatScreen.handler != null) {
                    ChatScreen.handler.sendEmptyMessage(2009);
                }
                for (Button b : activity.bidButtons) {
                    b.setEnabled(true);
                }
                // This uses the same condition as bidRemainingTime. The second renderHand flag is
                // true only in normal mode with under 5000 ms remaining.
                if (!PreferenceManager.isNormalMode(roundTime) || remainingTime >= 5000) {
                    activity.renderHand(true, false);
                } else {
                    activity.renderHand(true, true);
                }
                PlayingClickListener clickListener = new PlayingClickListener(activity);
                activity.blindNilButton.setOnClickListener(clickListener);
                activity.confirmButton.setOnClickListener(clickListener);
                // Holding "K-14-0" disables the first bid. Without it, the last bid is disabled
                // except in whiz and mirror modes, and the first bid is re-enabled, since earlier
                // rounds may have turned it off.
                if (activity.handCards.contains("K-14-0")) {
                    activity.bidButtons[0].setEnabled(false);
                } else {
                    if (!PreferenceManager.isWhizMode(roundTime) && !PreferenceManager.isMirrorMode(roundTime)) {
                        activity.bidButtons[activity.bidButtons.length - 1].setEnabled(false);
                    }
                    activity.bidButtons[0].setEnabled(true);
                }
                if (PreferenceManager.isNormalMode(roundTime)) {
                    activity.bidLayout.setVisibility(View.VISIBLE);
                    activity.bottomInfoLayout.setVisibility(View.GONE);
                    activity.timerBar.setVisibility(View.INVISIBLE);
                    activity.bidTimeLeftText.setVisibility(View.INVISIBLE);
                    activity.countDownTimer = new PlayingCountdownTimer(activity, turnTimeout, 1000L,
                            turnTimeout, bidRemainingTime, clickListener);
                    activity.countDownTimer.start();
                } else {
                    if (PreferenceManager.isWhizMode(roundTime)) {
                        // In whiz mode with no card containing "K", the bid of button 0 is
                        // submitted at once. The return skips the spade limit below and
                        // onRoundStateReceived.
                        if (activity.bidCount4 == 0) {
                            activity.submitSelection(activity.bidButtons[0].getTag().toString());
                            return;
                        }
                        // Holding "K-14-0" submits the bid of the button at index bidCount4.
                        // bidButtons must have more than bidCount4 entries, or the outer catch
                        // hides the bid views.
                        if (activity.handCards.contains("K-14-0")) {
                            activity.submitSelection(activity.bidButtons[activity.bidCount4].getTag().toString());
                            return;
                        }
                        // Otherwise only button 0 and the button at index bidCount4 stay enabled.
                        int i3 = 0;
                        while (true) {
                            if (i3 >= activity.bidButtons.length) {
                                break;
                            } else if (i3 == 0 || i3 == activity.bidCount4) {
                                activity.bidButtons[i3].setEnabled(true);
                            } else {
                                activity.bidButtons[i3].setEnabled(false);
                            }
                            i3++;
                        }
                    } else if (PreferenceManager.isSuicideMode(roundTime)) {
                        btnArray = activity.bidButtons;
                        btnCount = btnArray.length;
                        j = 0;
                        while (true) {
                            if (j >= btnCount) {
                                break;
                            }
                            Button btn = btnArray[j];
                            // In suicide mode, bids "1" to "3" are always disabled. Bid "0" is
                            // also disabled when the number before " / " in leftNameLabel is 0;
                            // for "0 / 3" it is disabled. If that text does not parse, the button
                            // is left as it was.
                            if (btn.getTag().equals("1") || btn.getTag().equals("2") || btn.getTag().equals("3")) {
                                btn.setEnabled(false);
                            }
                            if (btn.getTag().equals("0") && activity.leftNameLabel.getText().toString().length() > 0) {
                                try {
                                    if (Integer.parseInt(activity.leftNameLabel.getText().toString().split(" / ")[0]) == 0) {
                                        btn.setEnabled(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            j++;
                        }
                    }
                    if (!PreferenceManager.isMirrorMode(roundTime)) {
                        activity.bidLayout.setVisibility(View.GONE);
                        activity.bottomInfoLayout.setVisibility(View.VISIBLE);
                        activity.timerBar.setVisibility(View.VISIBLE);
                        activity.bidTimeLeftText.setVisibility(View.VISIBLE);
                        activity.renderHand(true, false);
                        activity.countDownTimer = new PlayingFinishTimer(activity, turnTimeout, 1000L);
                        activity.countDownTimer.start();
                    }
                }
                // Outside solo and tournament modes, the last maxSpades buttons are disabled. With
                // part = 2 and 14 buttons, indices 13 and 12 go off. maxSpades must not exceed the
                // button count.
                if (!PreferenceManager.isSoloMode(roundTime) && !PreferenceManager.isTournamentMode(roundTime)
                        && maxSpades > 0) {
                    for (int i = 0; i < maxSpades; i++) {
                        activity.bidButtons[(activity.bidButtons.length - 1) - i].setEnabled(false);
                    }
                }
            } else {
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                    activity.countDownTimer = null;
                }
                activity.bidLayout.setVisibility(View.GONE);
                activity.bottomInfoLayout.setVisibility(View.GONE);
                activity.timerBar.setVisibility(View.INVISIBLE);
                activity.bidTimeLeftText.setVisibility(View.INVISIBLE);
            }
            // This is reached only when nothing threw and no whiz early return happened.
            activity.onRoundStateReceived(msg.obj.toString(), gameType);
        } catch (Exception e2) {
            e2.printStackTrace();
            activity.bidLayout.setVisibility(View.GONE);
            activity.bottomInfoLayout.setVisibility(View.GONE);
            activity.timerBar.setVisibility(View.INVISIBLE);
            activity.bidTimeLeftText.setVisibility(View.INVISIBLE);
        }
    }

    public Animation fadeAnimation;
    public ImageView bottomUserBgImage;
    public ImageView bottomVipIcon;
    public int centerX;
    public boolean shaking = false;
    // Cards thrown in the current trick, keyed by seat
    public HashMap<String, String> playedCards = new HashMap<>();

    /**
     * The default rounded picture is shown at once and replaced when the loader finishes. The fade
     * restarts on every call.
     */
    public final void loadAvatar(ImageView paramImageView, String paramString)
    {
        paramImageView.setImageResource(R.drawable.user_default_rounded);
        ImageLoader.getInstance().displayImage(paramString, paramImageView, imageOptions);
        paramImageView.startAnimation(fadeAnimation);
    }

    /**
     * Enables or disables the balance button and all four seat avatars together.
     */
    public final void setPlayersEnabled(boolean paramBoolean){

        balanceButton.setEnabled(paramBoolean);
        bottomAvatar.setEnabled(paramBoolean);
        leftAvatar.setEnabled(paramBoolean);
        topAvatar.setEnabled(paramBoolean);
        rightAvatar.setEnabled(paramBoolean);
    }

    /**
     * Handles a thrown-card message. It records the card under the thrower's seat key, starts that
     * seat's animation and plays the throw sound.
     */
    public final void showChat(String paramString1) {
        try {
            // The mode check uses the value left by the previous message, because gameMode is
            // overwritten from "cs" only a few lines below.
            if (gameMode.equals("N"))
                resetAnimations();

            // The payload sits under "data". A missing "seat", "card" or "cs" throws before
            // playedCards or gameMode change, and the whole message is dropped with only a printed
            // trace.
            JSONObject localJSONObject = new JSONObject(paramString1).getJSONObject("data");

            int seat = localJSONObject.getInt("seat");

            String str2 = localJSONObject.getString("card");
            gameMode = localJSONObject.getString("cs");

            int index = 0;
            if (seat == seatBottom) {
                playedCards.put("bottom_user_id", str2);

                // Only an own-seat card that arrives while biddingPhase is false triggers
                // playCard. A repeat is just recorded in playedCards, because biddingPhase is set
                // true below.
                if (!biddingPhase) {
                    stopTimers();

                    // Searches the hand for the thrown card. With duplicates the last match wins,
                    // and if the card is absent index stays 0, so the first card in the hand is
                    // played.
                    int k = 0;
                    while (k < handCards.size()) {
                        if (str2.equals(handCards.get(k)))
                            index = k;
                        ++k;
                    }

                    biddingPhase = true;
                    canPlayCard = true;
                    canPlay = false;

                    playCard(index);
                    // When the message carries time_out == 1, a seat-specific task runs 500 ms
                    // later, after this card's animation has already been started.
                    if (localJSONObject.has("time_out") && localJSONObject.getInt("time_out") == 1) {
                        new Handler().postDelayed(new PlayingActivityShowTask(this), 500);
                    }
                }
            } else if (seat == seatLeft) {
                playedCards.put("left_user_id", str2);

                animateRightCard(str2);

                if (localJSONObject.has("time_out") && localJSONObject.getInt("time_out") == 1) {
                    new Handler().postDelayed(new PlayingActivityDelayedShow(this), 500);
                }

            } else if (seat == seatRight) {
                playedCards.put("right_user_id", str2);

                playCardAnimation(str2);

                if (localJSONObject.has("time_out") && localJSONObject.getInt("time_out") == 1) {
                    new Handler().postDelayed(new PlayingActivityRefreshRunnable(this), 500);
                }

            } else if (seat == seatTop) {
                playedCards.put("top_user_id", str2);

                animateBottomCard(str2);

                if (localJSONObject.has("time_out") && localJSONObject.getInt("time_out") == 1) {
                    new Handler().postDelayed(new PlayingActivityUiPoster(this), 500);
                }
            }

            // The volume is refreshed before the sound check. A sound failure is caught here, so
            // it never reaches the outer handler; both only print the trace.
            SoundManager localSoundManager = this.soundPlayer;
            localSoundManager.updateVolume();

            try {
                boolean shouldPlayCardSound = localSoundManager.canPlaySound();

                if (shouldPlayCardSound)
                    SoundManager.soundPool.play(SoundManager.throwCardSoundId,
                            localSoundManager.volume, localSoundManager.volume, 1, 0, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Animates the four thrown cards toward the seat that won the trick
    public final void collectTrick(int paramInt)
    {
        // Snapshot of the trick taken before playedCards is cleared. The clone is a separate map,
        // so clearing below leaves cardInfo intact.
        cardInfo = ((HashMap)playedCards.clone());
        // Appended in the order top, bottom, left, right. A seat with no recorded card adds null.
        // This method only ever appends to cardList.
        cardList.add(cardInfo.get("top_user_id"));
        cardList.add(cardInfo.get("bottom_user_id"));
        cardList.add(cardInfo.get("left_user_id"));
        cardList.add(cardInfo.get("right_user_id"));

        // The pager is refreshed only while bidLayout2 is visible and already has an adapter.
        if ((bidLayout2.getVisibility() == View.VISIBLE) && (viewPager.getAdapter() != null))
            viewPager.getAdapter().notifyDataSetChanged();

        playedCards.clear();
        playedCards = new HashMap<>();

        // Seat backgrounds, lastIndex and dealerSeat are reset before any animation starts, so
        // nothing from this trick carries into the next.
        avatarOne.setBackground(null);
        avatarLeft.setBackground(null);
        avatarRight.setBackground(null);
        avatarBottom.setBackground(null);
        lastIndex = -1;

        dealerSeat = 0;


        // Each branch moves all four card views toward the winner's point. Bottom winner targets
        // centerX and the top of bottomUserBgImage, left targets (dummyCount, handCount), top
        // targets (bottomCardOffsetX, betDelay), and right targets (cardOffsetX, bidCount3). If
        // paramInt matches no seat, the state above is still reset, but no animation or follow-up
        // task runs.
        if (paramInt == seatBottom) {


            // AnimationSet(true) shares the set's interpolator with its children, so every child
            // decelerates the way the set does.
            AnimationSet bottomAnim = new AnimationSet(true);
            bottomAnim.setInterpolator(new DecelerateInterpolator());

            RotateAnimation bottomRotate = new RotateAnimation(0, 180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // The rotation waits 50 ms and then runs 400 ms, so it ends at 450 ms, together with
            // the 450 ms translate.
            bottomRotate.setStartOffset(50);
            bottomRotate.setDuration(400);
            bottomRotate.setInterpolator(new DecelerateInterpolator());
            bottomAnim.addAnimation(bottomRotate);

            // For example, centerX 540 and bottomCardX2 500 give an x shift of 40 px. A
            // bottomUserBgImage top of 1700 and a bottomCardY of 1200 give a y shift of 500 px.
            TranslateAnimation bottomTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (centerX-bottomCardX2), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (getAbsoluteTop(bottomUserBgImage) - bottomCardY));
            bottomTranslate.setDuration(450);
            bottomTranslate.setInterpolator(new DecelerateInterpolator());
            bottomAnim.addAnimation(bottomTranslate);
            // With fill-after off, each view jumps back to its layout position as soon as its
            // animation ends, which is the moment the 450 ms task runs.
            bottomAnim.setFillAfter(false);

            AnimationSet leftAnim = new AnimationSet(true);
            leftAnim.setInterpolator(new DecelerateInterpolator());

            RotateAnimation leftRotate = new RotateAnimation(0, 90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            leftRotate.setStartOffset(50);
            leftRotate.setDuration(400);
            leftRotate.setInterpolator(new DecelerateInterpolator());
            leftAnim.addAnimation(leftRotate);

            TranslateAnimation leftTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (centerX-bidRemaining), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (getAbsoluteTop(bottomUserBgImage) - leftCardY));
            leftTranslate.setDuration(450);
            leftTranslate.setInterpolator(new DecelerateInterpolator());
            leftAnim.addAnimation(leftTranslate);
            leftAnim.setFillAfter(false);

            // The card at the seat opposite the winner only slides. The other three also rotate,
            // here by 180, 90 and -90 degrees.
            TranslateAnimation topTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (centerX-bottomCardX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (getAbsoluteTop(bottomUserBgImage) - bagCount));
            topTranslate.setDuration(450);
            topTranslate.setFillAfter(false);
            topTranslate.setInterpolator(new DecelerateInterpolator());

            AnimationSet rightAnim = new AnimationSet(true);
            rightAnim.setInterpolator(new DecelerateInterpolator());

            RotateAnimation rightRotate = new RotateAnimation(0, -90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rightRotate.setStartOffset(50);
            rightRotate.setDuration(400);
            rightRotate.setInterpolator(new DecelerateInterpolator());
            rightAnim.addAnimation(rightRotate);

            TranslateAnimation rightTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (centerX-cardStartX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (getAbsoluteTop(bottomUserBgImage) - cardStartY));
            rightTranslate.setDuration(450);
            rightTranslate.setInterpolator(new DecelerateInterpolator());
            rightAnim.addAnimation(rightTranslate);
            rightAnim.setFillAfter(false);

            // Each view slides from its own origin: avatarBottom from (bottomCardX2, bottomCardY),
            // avatarLeft from (bidRemaining, leftCardY), avatarOne from (bottomCardX, bagCount)
            // and avatarRight from (cardStartX, cardStartY). Every delta is the target minus that
            // origin.
            avatarBottom.startAnimation(bottomAnim);
            avatarLeft.startAnimation(leftAnim);
            avatarOne.startAnimation(topTranslate);
            avatarRight.startAnimation(rightAnim);

            // Posted at 450 ms to match the animation length. If the durations above change, this
            // delay has to change with them.
            new Handler().postDelayed(new PlayingActivityDelayedHide(this), 450);


        } else if (paramInt == seatLeft) {

            AnimationSet bottomAnim = new AnimationSet(true);
            bottomAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation bottomRotate = new RotateAnimation(0, -90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            bottomRotate.setStartOffset(50);
            bottomRotate.setDuration(400);
            bottomRotate.setInterpolator(new DecelerateInterpolator());
            bottomAnim.addAnimation(bottomRotate);
            TranslateAnimation bottomTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (dummyCount-bottomCardX2), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (handCount - bottomCardY));
            bottomTranslate.setDuration(450);
            bottomTranslate.setInterpolator(new DecelerateInterpolator());
            bottomAnim.addAnimation(bottomTranslate);
            bottomAnim.setFillAfter(false);

            AnimationSet leftAnim = new AnimationSet(true);
            leftAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation leftRotate = new RotateAnimation(0, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            leftRotate.setInterpolator(new DecelerateInterpolator());
            leftRotate.setStartOffset(50);
            leftRotate.setDuration(400);
            leftAnim.addAnimation(leftRotate);
            TranslateAnimation leftTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (dummyCount-bidRemaining), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float)(handCount - leftCardY));
            leftTranslate.setDuration(450);
            leftTranslate.setInterpolator(new DecelerateInterpolator());
            leftAnim.addAnimation(leftTranslate);
            leftAnim.setFillAfter(false);

            AnimationSet topAnim = new AnimationSet(true);
            topAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation topRotate = new RotateAnimation(0, 90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            topRotate.setStartOffset(50);
            topRotate.setDuration(400);
            topRotate.setInterpolator(new DecelerateInterpolator());
            topAnim.addAnimation(topRotate);
            TranslateAnimation topTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (dummyCount-bottomCardX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float)(handCount - bagCount));
            topTranslate.setInterpolator(new DecelerateInterpolator());
            topTranslate.setDuration(450);
            topTranslate.setFillAfter(false);
            topAnim.addAnimation(topTranslate);
            topAnim.setFillAfter(false);

            TranslateAnimation rightTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float)(dummyCount - cardStartX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (handCount - cardStartY));
            rightTranslate.setInterpolator(new DecelerateInterpolator());
            rightTranslate.setDuration(450);
            rightTranslate.setFillAfter(false);

            avatarBottom.startAnimation(bottomAnim);
            avatarLeft.startAnimation(leftAnim);
            avatarOne.startAnimation(topAnim);
            avatarRight.startAnimation(rightTranslate);

            new Handler().postDelayed(new PlayingActivityBannerRunnable(this), 450);

        } else if (paramInt == seatTop) {

            TranslateAnimation bottomTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bottomCardOffsetX - bottomCardX2), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (betDelay - bottomCardY));
            bottomTranslate.setDuration(450);
            bottomTranslate.setFillAfter(false);
            bottomTranslate.setInterpolator(new DecelerateInterpolator());

            AnimationSet leftAnim = new AnimationSet(true);
            leftAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation leftRotate = new RotateAnimation(0, 90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            leftRotate.setStartOffset(50);
            leftRotate.setInterpolator(new DecelerateInterpolator());
            leftRotate.setDuration(400);
            leftAnim.addAnimation(leftRotate);
            TranslateAnimation leftTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bottomCardOffsetX - bidRemaining), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (betDelay - leftCardY));
            leftTranslate.setDuration(450);
            leftTranslate.setInterpolator(new DecelerateInterpolator());
            leftAnim.addAnimation(leftTranslate);
            leftAnim.setFillAfter(false);

            AnimationSet topAnim = new AnimationSet(true);
            topAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation topRotate = new RotateAnimation(0, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            topRotate.setStartOffset(50);
            topRotate.setDuration(400);
            topRotate.setInterpolator(new DecelerateInterpolator());
            topAnim.addAnimation(topRotate);
            TranslateAnimation topTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bottomCardOffsetX - bottomCardX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (betDelay - bagCount));
            topTranslate.setInterpolator(new DecelerateInterpolator());
            topTranslate.setDuration(450);
            topTranslate.setFillAfter(false);
            topAnim.addAnimation(topTranslate);
            topAnim.setFillAfter(false);

            AnimationSet rightAnim = new AnimationSet(true);
            rightAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation rightRotate = new RotateAnimation(0, -90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rightRotate.setStartOffset(50);
            rightRotate.setDuration(400);
            rightRotate.setInterpolator(new DecelerateInterpolator());
            rightAnim.addAnimation(rightRotate);
            TranslateAnimation rightTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bottomCardOffsetX - cardStartX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (betDelay - cardStartY));
            rightTranslate.setDuration(450);
            rightTranslate.setFillAfter(false);

            rightTranslate.setInterpolator(new DecelerateInterpolator());
            rightAnim.addAnimation(rightTranslate);

            avatarBottom.startAnimation(bottomTranslate);
            avatarLeft.startAnimation(leftAnim);
            avatarOne.startAnimation(topAnim);
            avatarRight.startAnimation(rightAnim);

            new Handler().postDelayed(new PlayingActivityUiTask(this), 450);

        } else if (paramInt == seatRight) {

            AnimationSet bottomAnim = new AnimationSet(true);
            bottomAnim.setInterpolator(new DecelerateInterpolator());

            RotateAnimation bottomRotate = new RotateAnimation(0, 90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            bottomRotate.setInterpolator(new DecelerateInterpolator());
            bottomRotate.setStartOffset(50);
            bottomRotate.setDuration(400);
            bottomAnim.addAnimation(bottomRotate);

            TranslateAnimation bottomTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float)(cardOffsetX - bottomCardX2), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bidCount3 - bottomCardY));
            bottomTranslate.setDuration(450);
            bottomTranslate.setFillAfter(false);
            bottomTranslate.setInterpolator(new DecelerateInterpolator());
            bottomAnim.addAnimation(bottomTranslate);
            bottomAnim.setFillAfter(false);

            TranslateAnimation leftTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float)(cardOffsetX - bidRemaining), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bidCount3 - leftCardY));
            leftTranslate.setDuration(450);
            leftTranslate.setFillAfter(false);
            leftTranslate.setInterpolator(new DecelerateInterpolator());

            AnimationSet topAnim = new AnimationSet(true);
            topAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation topRotate = new RotateAnimation(0, -90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            topRotate.setStartOffset(50);
            topRotate.setDuration(400);
            topRotate.setInterpolator(new DecelerateInterpolator());
            topAnim.addAnimation(topRotate);
            TranslateAnimation topTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (cardOffsetX - bottomCardX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bidCount3 - bagCount));
            topTranslate.setDuration(450);
            topTranslate.setFillAfter(false);
            topTranslate.setInterpolator(new DecelerateInterpolator());
            topAnim.addAnimation(topTranslate);
            topAnim.setFillAfter(false);

            AnimationSet rightAnim = new AnimationSet(true);
            rightAnim.setInterpolator(new DecelerateInterpolator());
            RotateAnimation rightRotate = new RotateAnimation(0, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rightRotate.setStartOffset(50);
            rightRotate.setDuration(400);
            rightRotate.setInterpolator(new DecelerateInterpolator());
            rightAnim.addAnimation(rightRotate);
            TranslateAnimation rightTranslate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (cardOffsetX - cardStartX), TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, (float) (bidCount3 - cardStartY));
            rightTranslate.setDuration(450);
            rightTranslate.setFillAfter(false);
            rightTranslate.setInterpolator(new DecelerateInterpolator());
            rightAnim.addAnimation(rightTranslate);

            avatarBottom.startAnimation(bottomAnim);
            avatarLeft.startAnimation(leftTranslate);
            avatarOne.startAnimation(topAnim);
            avatarRight.startAnimation(rightAnim);

            new Handler().postDelayed(new PlayingActivityRefreshRunnable2(this), 450);

        }
    }

    /**
     * Fills one seat's name, avatar, chips entry and VIP view from a player message, then recounts
     * players and shows any special gift.
     */
    public final void showTitle(String paramString) {
        try {

            // "id", "name", "level", "chips" and "s_no" must all be present. A missing one throws,
            // and the method exits before any view or map changes.
            JSONObject localJSONObject = new JSONObject(paramString).getJSONObject("data");

            String str1 = localJSONObject.getString("id");

            // A record carrying the local user's own id is ignored, so no seat is filled from it.
            if (str1.equals(PreferenceManager.getId()))
                return;

            String str2;
            // Without "pp", a fixed default picture address is used for the avatar.
            if (localJSONObject.has("pp")) {
                str2 = localJSONObject.getString("pp");
            } else {
                str2 = "http://www.sirkdigital.com/wp-content/uploads/2013/06/shutterstock_43165888.jpg";
            }

            String str3 = localJSONObject.getString("name");
            localJSONObject.getString("level");

            long l = localJSONObject.getLong("chips");

            String str5 = "";
            if (localJSONObject.has("sp_gift"))
                str5 = localJSONObject.getString("sp_gift");

            int seat = localJSONObject.getInt("s_no");

            // -1 marks an absent VIP level and is passed to showVipLevel as it is.
            int vipLevel = -1;
            if (localJSONObject.has("v_level"))
                vipLevel = localJSONObject.getInt("v_level");

            if (seat == seatLeft) {
                // Counted on every message for a known seat, including a repeat for a seat that is
                // already filled.
                ++ dealCount2;

                leftNameText.setText(" " + PreferenceManager.getFirstWord(str3));

                bottomUserInfo.put("left_user_name", str3);
                bottomUserInfo.put("left_user_id", str1);

                loadAvatar(leftAvatar, PreferenceManager.getFullUrl(str2));

                // An id of "comp" gets an empty chips entry and hidden VIP and gift views. Every
                // other id stores its chip count as text.
                if (!str1.equals("comp")) {
                    flagTwo.setVisibility(View.VISIBLE);
                    leftGiftButton.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("left_user_chips", String.valueOf(l));

                    setVipBadge(flagTwo, vipLevel);
                } else {
                    flagTwo.setVisibility(View.INVISIBLE);
                    leftGiftButton.setVisibility(View.INVISIBLE);
                    bottomUserInfo.put("left_user_chips", "");

                }
            } else if (seat == seatRight) {
                ++ dealCount2;

                rightNameText.setText(" " + PreferenceManager.getFirstWord(str3));

                bottomUserInfo.put("right_user_name", str3);
                bottomUserInfo.put("right_user_id", str1);

                loadAvatar(rightAvatar, PreferenceManager.getFullUrl(str2));

                if (!str1.equals("comp")) {
                    playerIconTwo.setVisibility(View.VISIBLE);

                    rightGiftButton.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("right_user_chips", String.valueOf(l));

                    setVipBadge(playerIconTwo, vipLevel);
                } else {
                    playerIconTwo.setVisibility(View.GONE);

                    rightGiftButton.setVisibility(View.INVISIBLE);
                    bottomUserInfo.put("right_user_chips", "");
                }
            } else if (seat == seatTop) {
                ++ dealCount2;

                topNameText.setText(" " + PreferenceManager.getFirstWord(str3));

                bottomUserInfo.put("top_user_name", str3);
                bottomUserInfo.put("top_user_id", str1);

                loadAvatar(topAvatar, PreferenceManager.getFullUrl(str2));

                if (!str1.equals("comp")) {
                    glowFour.setVisibility(View.VISIBLE);

                    glowTwo.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("top_user_chips", String.valueOf(l));
                    setVipBadge(glowTwo, vipLevel);
                } else {
                    glowFour.setVisibility(View.INVISIBLE);

                    glowTwo.setVisibility(View.GONE);
                    bottomUserInfo.put("top_user_chips", "");

                }
            } else if (seat == seatBottom) {
                ++ dealCount2;

                bottomNameText.setText(" " + PreferenceManager.getFirstWord(str3));

                bottomUserInfo.put("bottom_user_name", str3);
                bottomUserInfo.put("bottom_user_id", str1);

                loadAvatar(bottomAvatar, PreferenceManager.getFullUrl(str2));
                // The bottom gift button is shown for every player, including "comp".
                bottomGiftButton.setVisibility(View.VISIBLE);

                if (!str1.equals("comp")) {
                    bottomVipIcon.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(l));


                    setVipBadge(bottomVipIcon, vipLevel);
                } else {

                    bottomVipIcon.setVisibility(View.GONE);
                    bottomUserInfo.put("bottom_user_chips", "");

                }
            }

            // Runs even when s_no matches none of the four seats.
            countPlayers();

            showGiftFromUser(str1, str5, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises layoutOne above its siblings in drawing order, then asks leftFrame to redraw.
     */
    public final void bringTableToFront()
    {
        layoutOne.bringToFront();
        leftFrame.invalidate();
    }

    /**
     * paramInt is the vibration length in milliseconds. Nothing happens while the app is in the
     * background or the keyguard is locked.
     */
    public final void vibrate(int paramInt) {
        if ((isAppInForeground()) && (!isKeyguardLocked()))
            ((Vibrator) getSystemService("vibrator")).vibrate(paramInt);
    }

    /**
     * Each running animation is cancelled, reset and detached before hiding. All four card views
     * end up GONE whether or not they were animating.
     */
    public final void clearAnimatedCards() {
        if (cardTwo.getAnimation() != null) {
            cardTwo.getAnimation().cancel();
            cardTwo.getAnimation().reset();
            cardTwo.clearAnimation();
        }
        if (cardThree.getAnimation() != null) {
            cardThree.getAnimation().cancel();
            cardThree.getAnimation().reset();
            cardThree.clearAnimation();
        }
        if (bottomAnimCardImage.getAnimation() != null) {
            bottomAnimCardImage.getAnimation().cancel();
            bottomAnimCardImage.getAnimation().reset();
            bottomAnimCardImage.clearAnimation();
        }
        if (cardOne.getAnimation() != null) {
            cardOne.getAnimation().cancel();
            cardOne.getAnimation().reset();
            cardOne.clearAnimation();
        }

        bottomAnimCardImage.setVisibility(View.GONE);
        cardOne.setVisibility(View.GONE);
        cardTwo.setVisibility(View.GONE);
        cardThree.setVisibility(View.GONE);
    }

    /**
     * Shows a seat's bid by mapping the seat number to three labels: the banner, the bid counter
     * and the bid received. A position that matches no seat leaves all three null, so nothing is
     * shown. "nil" displays as "00", both in the received label and in the i_bid text, where it
     * replaces "##".
     */
    public static void showBidText(PlayingActivity activity, int position, String bid) {
        TextView viewName = null, viewBidNumber = null, viewBidReceived = null;

        if (position == activity.seatLeft) {
            viewName = activity.leftBidText;
            viewBidNumber = activity.bidLabel;
            viewBidReceived = activity.leftBidTextValue;

        } else if (position == activity.seatTop) {
            viewName = activity.rightNameLabel;
            viewBidNumber = activity.bottomNameText2;
            viewBidReceived = activity.leftNameLabel;

        } else if (position == activity.seatRight) {
            viewName = activity.bagText;
            viewBidNumber = activity.bottomScore;
            viewBidReceived = activity.bidText2;

        } else if (position == activity.seatBottom) {
            viewName = activity.bottomBidLabel;
            viewBidNumber = activity.bottomBidMadeText;
            viewBidReceived = activity.bidText;
            // For the bottom seat, renderHand runs even before the labels are null-checked.
            activity.renderHand(true, false);
        }
        if (viewBidNumber != null && viewBidReceived != null && viewName != null) {
            // bid 0 by default
            viewBidNumber.setText("0");
            viewBidReceived.setText(bid.replace("nil", "00"));
            viewName.setVisibility(View.VISIBLE);
            String str = activity.getResources().getString(R.string.i_bid).replace("##", bid.replace("nil", "00"));
            viewName.setText(" " + str + " ");

            // hide this message after 1.5 sec
            if (PlayingActivity.mainHandler != null) {
                PlayingActivity.mainHandler.postDelayed(new PlayingActivityHideViewRunnable(activity, viewName), 1500);
            }

        }
    }

    /**
     * Adds up getTop() from this view through each parent, stopping at the view whose parent is
     * the root view. The result is the offset from the root's top. Example: a view at top 20,
     * inside a frame at top 100 that sits directly under the root, returns 120. Every parent in
     * the chain must be a View or the cast fails.
     */
    public final int getAbsoluteTop(View paramView) {
		if (paramView.getParent() != paramView.getRootView()) {
			int i = paramView.getTop();
			int j = getAbsoluteTop((View) paramView.getParent());
			return i + j;
		}
		int k = paramView.getTop();
		return k;
	}

	/**
	 * The order is: show and raise the overlay, reset the table, remove the card, redraw the hand.
	 */
	public final void removeCardAt(int position) {
		overlayImage.setVisibility(View.VISIBLE);
		overlayImage.bringToFront();
		resetSeatAnimations();
		// An out-of-range position is logged and skipped, and the hand is still redrawn from the
		// unchanged list.
		try {
			this.handCards.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			layoutHand(-1, false);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

	// =============================================
    // PLAYING METHODS
    // =============================================

    public final void animateThrowToSeat(int position) {
        uiHandler2 = new Handler();
        uiHandler2.removeCallbacksAndMessages(null);

        FrameLayout.LayoutParams params0;
        int targetX = 0, targetY = 0;

        // Targets are given on an 845 by 513 reference layout. They are scaled by dealCount
        // horizontally and bidPhaseState vertically, and integer division truncates them. Example:
        // dealCount 1690 gives a bottom targetX of 1690 * 593 / 845 = 1186. A position that
        // matches no seat leaves the target at 0, 0.
        if (position == seatBottom) {
            targetX = (dealCount * 593) / 845;
            targetY = (bidPhaseState * 350) / 513;
        } else if (position == seatRight) {
            targetX = (dealCount * 750) / 845;
            targetY = (bidPhaseState * 259) / 513;
        } else if (position == seatLeft) {
            targetX = (dealCount * 450) / 845;
            targetY = (bidPhaseState * 259) / 513;
        } else if (position == seatTop) {
            targetX = (dealCount * 593) / 845;
            targetY = (bidPhaseState * 200) / 513;
        }
        // All five card views get the same LayoutParams object, so they share one set of margins.
        params0 = (FrameLayout.LayoutParams) cardBottom.getLayoutParams();
        params0.leftMargin = targetX;
        params0.topMargin = targetY;
        cardBottom.setLayoutParams(params0);
        cardThree.setLayoutParams(params0);
        cardOne.setLayoutParams(params0);
        cardTwo.setLayoutParams(params0);
        bottomAnimCardImage.setLayoutParams(params0);
        cardBottom.setRotation(50);
        cardThree.setRotation(50);
        cardOne.setRotation(50);
        cardTwo.setRotation(50);
        bottomAnimCardImage.setRotation(50);

		// Each set spins a card from 0 to -140 degrees about its own centre (type 1 is relative to
		// self, at 0.5) for 150 ms. It also moves the card from the table target to a seat, where
		// the delta is seat position minus target. Because fillAfter is false, the view returns to
		// the table position when the set ends.
		AnimationSet animSet = new AnimationSet(false);
		animSet.setFillAfter(false);
		animSet.setStartOffset(0L);
		animSet.setDuration(150L);
		RotateAnimation localRotateAnimation2 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation2.setDuration(150L);
		localRotateAnimation2.setInterpolator(new DecelerateInterpolator());
		float f5 = this.bottomCardX2 - targetX;
		// The bottom seat's y is the on-screen top of bottomUserBgImage, not a stored field.
		float f6 = getAbsoluteTop(bottomUserBgImage) - targetY;
        TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(0, f5, 0, f6);

		localTranslateAnimation2.setDuration(150L);
		localTranslateAnimation2.setInterpolator(new DecelerateInterpolator());
		animSet.addAnimation(localRotateAnimation2);
		animSet.addAnimation(localTranslateAnimation2);
		AnimationSet localAnimationSet4 = new AnimationSet(false);
		localAnimationSet4.setFillAfter(false);
		localAnimationSet4.setDuration(150L);
		RotateAnimation localRotateAnimation3 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation3.setDuration(150L);
		localRotateAnimation3.setInterpolator(new DecelerateInterpolator());
		float f7 = this.dummyCount - targetX;
		float f8 = this.handCount - targetY;
        TranslateAnimation localTranslateAnimation3 = new TranslateAnimation(0, f7, 0, f8);

		localTranslateAnimation3.setDuration(150L);
		localTranslateAnimation3.setInterpolator(new DecelerateInterpolator());
		localAnimationSet4.addAnimation(localRotateAnimation3);
		localAnimationSet4.addAnimation(localTranslateAnimation3);
		AnimationSet localAnimationSet5 = new AnimationSet(false);
		localAnimationSet5.setFillAfter(false);
		localAnimationSet5.setDuration(150L);
		RotateAnimation localRotateAnimation4 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation4.setDuration(150L);
		localRotateAnimation4.setInterpolator(new DecelerateInterpolator());
		float f9 = this.bottomCardOffsetX - targetX;
		float f10 = this.betDelay - targetY;
        TranslateAnimation localTranslateAnimation4 = new TranslateAnimation(0, f9, 0, f10);

		localTranslateAnimation4.setDuration(150L);
		localTranslateAnimation4.setInterpolator(new DecelerateInterpolator());
		localAnimationSet5.addAnimation(localRotateAnimation4);
		localAnimationSet5.addAnimation(localTranslateAnimation4);
		AnimationSet localAnimationSet6 = new AnimationSet(false);
		localAnimationSet6.setFillAfter(false);
		localAnimationSet6.setDuration(150L);
		RotateAnimation localRotateAnimation5 = new RotateAnimation(0.0F,
				-140.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation5.setDuration(150L);
		localRotateAnimation5.setInterpolator(new DecelerateInterpolator());
		float f11 = this.cardOffsetX - targetX;
		float f12 = this.bidCount3 - targetY;
        TranslateAnimation localTranslateAnimation5 = new TranslateAnimation(0, f11, 0, f12);

		localTranslateAnimation5.setDuration(150L);
		localTranslateAnimation5.setInterpolator(new DecelerateInterpolator());
		localAnimationSet6.addAnimation(localRotateAnimation5);
		localAnimationSet6.addAnimation(localTranslateAnimation5);
		tableFrame.invalidate();
		resetAnimations();
		// Running animations are cancelled and cleared so the new sets start from the reset
		// position.
		if (cardTwo.getAnimation() != null) {
			cardTwo.getAnimation().cancel();
			cardTwo.getAnimation().reset();
			cardTwo.clearAnimation();
		}
		if (cardThree.getAnimation() != null) {
			cardThree.getAnimation().cancel();
			cardThree.getAnimation().reset();
			cardThree.clearAnimation();
		}
		if (bottomAnimCardImage.getAnimation() != null) {
			bottomAnimCardImage.getAnimation().cancel();
			bottomAnimCardImage.getAnimation().reset();
			bottomAnimCardImage.clearAnimation();
		}
		if (cardOne.getAnimation() != null) {
			cardOne.getAnimation().cancel();
			cardOne.getAnimation().reset();
			cardOne.clearAnimation();
		}
		cardOne.setAnimation(null);
		cardOne.setVisibility(View.VISIBLE);
		cardThree.setAnimation(null);
		cardThree.setVisibility(View.VISIBLE);
		bottomAnimCardImage.setAnimation(null);
		bottomAnimCardImage.setVisibility(View.VISIBLE);
		cardTwo.setAnimation(null);
		cardTwo.setVisibility(View.VISIBLE);
		cardTwo.setVisibility(View.VISIBLE);
		bottomAnimCardImage.setVisibility(View.VISIBLE);
		cardThree.setVisibility(View.VISIBLE);
		cardOne.setVisibility(View.VISIBLE);
		this.dataReady = false;

        // In the background no animation runs; queued cards go straight to the hand instead.
        if (isAppInForeground()) {
            if (position == seatBottom) {
                soundPlayer.playDealtCard();
                bottomAnimCardImage.startAnimation(animSet);
            } else if (position == seatLeft) {
                soundPlayer.playDealtCard();
                cardOne.startAnimation(localAnimationSet4);
            } else if (position == seatTop) {
                soundPlayer.playDealtCard();
                cardTwo.startAnimation(localAnimationSet5);
            } else if (position == seatRight) {
                soundPlayer.playDealtCard();
                cardThree.startAnimation(localAnimationSet6);
            }
        } else {
            finishDealing();
        }

        // each throw chains into the next seat's animation
        localTranslateAnimation2
				.setAnimationListener(new PlayingAnimationListener(this,
						localAnimationSet4));
		// These listeners are attached after startAnimation and still take effect, because the
		// animation only begins on the next frame drawn on this thread. The chain runs bottom,
		// left, top, right, and the right listener is handed the bottom set again.
		localTranslateAnimation3
				.setAnimationListener(new PlayerEntryAnimListener(this,
						localAnimationSet5));
		localTranslateAnimation4
				.setAnimationListener(new PlayerExitAnimListener(this,
						localAnimationSet6));
		localTranslateAnimation5
				.setAnimationListener(new PlayingActivityAnimationListener4(
						this, animSet));
	}

	/**
	 * Posts a PlayingActivityViewPoster for the view after 2000 ms. Nothing is posted when
	 * mainHandler is null.
	 */
	public final void hideViewLater(TextView paramTextView) {
		if (PlayingActivity.mainHandler != null) {
			PlayingActivity.mainHandler.postDelayed(
					new PlayingActivityViewPoster(this, paramTextView), 2000L);
		}
	}

	/**
	 * Reads {"data":{"s_no":seat,"t":timeout}}, resets the seat animations, then shows the timer
	 * and pulse for the seat whose turn it is. An unknown seat number only resets. Any JSON error
	 * is logged and stops processing, leaving whatever was already applied.
	 */
	public final void onRoundStateReceived(String roundStateEnc, int paramInt) {
		try {
			resetSeatAnimations();
			String str = roundStateEnc;
			JSONObject localJSONObject = new JSONObject(str)
					.getJSONObject("data");
			int currentTurnSeatNo = localJSONObject.getInt("s_no");
			// "t" is read as a long but stored in a float field.
			this.turnTimeoutMs = localJSONObject.getLong("t");
			if (currentTurnSeatNo == this.seatLeft) {

				resetSeatAnimations();
				leftTimer.setVisibility(View.VISIBLE);
                startPulse(bottomNameIcon);
				startProgressTimer(leftTimer, paramInt, this.turnTimeoutMs);
			} else if (currentTurnSeatNo == this.seatTop) {

				resetSeatAnimations();
				topTimer.setVisibility(View.VISIBLE);
                startPulse(emblemTwo);
				startProgressTimer(topTimer, paramInt, this.turnTimeoutMs);
			} else if (currentTurnSeatNo == this.seatRight) {

				resetSeatAnimations();
				rightTimer.setVisibility(View.VISIBLE);

                startPulse(rightAnimView);
				startProgressTimer(rightTimer, paramInt, this.turnTimeoutMs);
			} else if (currentTurnSeatNo == this.seatBottom) {

                // The bottom branch also needs a string "data" inside the data object. If it is
                // missing, the exception skips the sound, timer, card moves and auto-play below.
                currentGameId = localJSONObject.getString("data");
                soundPlayer.playUserTurn();

                resetSeatAnimations();
				bottomTimer.setVisibility(View.VISIBLE);
                startPulse(bottomAnimView);

				startProgressTimer(bottomTimer, paramInt, this.turnTimeoutMs);


                // moving queued cards to my deck
                while (this.queuedCards.size() > 0) {
                    handCards.add(queuedCards.get(0));
                    queuedCards.remove(0);
                }

                layoutHand(-1, false);
                // dataReady becomes true here only when the app is backgrounded or the screen is
                // locked.
                if (!isAppInForeground() || isKeyguardLocked()) {
                    this.dataReady = true;
                    showNotification("Select your bid...");
                }

				// Auto-play is scheduled only after the hand and timer are set up.
				if (PreferenceManager.isAutoPlayEnabled()) {
					this.autoPlay(500);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Scales from 0.8 to 1.0 about the view centre. A repeat count of -1 repeats forever and mode
     * 2 reverses each pass, so one grow-and-shrink cycle takes 1000 ms. Visibility 0 is VISIBLE.
     */
    public final void startPulse(ImageView view) {
        ScaleAnimation localAnimationSet2 = new ScaleAnimation(
                0.8F, 1.0F, 0.8F, 1.0F, 1, 0.5F, 1, 0.5F);
        localAnimationSet2.setDuration(500L);
        localAnimationSet2.setRepeatCount(-1);
        localAnimationSet2.setRepeatMode(2);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(localAnimationSet2);
    }

	/**
	 * Visibility 0 is VISIBLE; the image comes from the card key via getCardDrawableId.
	 */
	public final void setImageFromKey(ImageView paramImageView, String key) {
		paramImageView.setVisibility(View.VISIBLE);
		paramImageView.setImageResource(getCardResourceId(key));
	}

	/**
	 * Fills one seat from the object stored under paramString. When "bs" is true, the seat is set
	 * to 1 in seatBidStates. Its bid is then shown with "nil" as "00", and "cbid" with "nil" as
	 * "0" and a missing value as "0". When "bs" is false the seat is set to 0; when absent the map
	 * is left as it was. A missing "name", "id" or "pp" throws, the error is logged, and the rest
	 * of that seat's views stay unchanged.
	 */
	public final void bindPlayerSeat(int paramInt, JSONObject paramJSONObject,
			String paramString) {
		try {
			if (paramInt == this.seatLeft) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean(
							"bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has(
								"cbid")) {
							this.bidLabel.setText(paramJSONObject
									.getJSONObject(paramString)
									.getString("cbid").replace("nil", "0"));
						} else {
							this.bidLabel.setText("0");
						}
						this.leftBidTextValue.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				// dealCount2 goes up once per call, even when the same seat is bound again.
				this.dealCount2 += 1;
				this.leftNameText.setText(" "
						+ PreferenceManager.shortenFullName(paramJSONObject
								.getJSONObject(paramString).getString("name")));
				long l1;
				// A missing "chips" is stored as 0.
				if (paramJSONObject.getJSONObject(paramString).has("chips")) {
					l1 = paramJSONObject.getJSONObject(paramString).getLong(
							"chips");
				} else {
					l1 = 0L;
				}
				// bottomUserInfo keys are the seat prefix plus "_user_chips", "_user_name" or
				// "_user_id"; chips are stored as text.
				this.bottomUserInfo.put("left_user_chips", String.valueOf(l1));
				this.bottomUserInfo.put("left_user_name",
						paramJSONObject.getJSONObject(paramString).getString(
								"name"));
				this.bottomUserInfo.put("left_user_id",
						paramJSONObject.getJSONObject(paramString).getString(
								"id"));
				String pictureName1 = paramJSONObject.getJSONObject(paramString)
						.getString("pp");


				loadAvatar(this.leftAvatar, PreferenceManager.getFullUrl(pictureName1));
                // The id "comp" hides the gift button and VIP badge. Other ids show both, and get
                // a badge only when "v_level" is present.
                if (!paramJSONObject.getJSONObject(paramString)
						.getString("id").equals("comp")) {
					this.flagTwo.setVisibility(View.VISIBLE);
                    this.leftGiftButton.setVisibility(View.VISIBLE);
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.flagTwo, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				} else {
					this.leftGiftButton.setVisibility(View.INVISIBLE);
					this.flagTwo.setVisibility(View.INVISIBLE);
				}
				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {

					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			} else if (paramInt == this.seatRight) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean("bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has("cbid")) {
							this.bottomScore.setText(paramJSONObject
									.getJSONObject(paramString).getString("cbid")
									.replace("nil", "0"));
						} else {
							this.bottomScore.setText("0");
						}
						this.bidText2.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				this.dealCount2 += 1;
				this.rightNameText.setText(" " +PreferenceManager.shortenFullName(paramJSONObject.getJSONObject(paramString).getString("name")));
                long l1;
                if (paramJSONObject.getJSONObject(paramString).has("chips")) {
                    l1 = paramJSONObject.getJSONObject(paramString).getLong(
                            "chips");
                } else {
                    l1 = 0L;
                }
                this.bottomUserInfo.put("right_user_chips", String.valueOf(l1));
				this.bottomUserInfo.put("right_user_name",
						paramJSONObject.getJSONObject(paramString).getString(
								"name"));
				this.bottomUserInfo.put("right_user_id",
						paramJSONObject.getJSONObject(paramString).getString(
								"id"));
				String pictureName1= paramJSONObject.getJSONObject(paramString)
						.getString("pp");

				loadAvatar(this.rightAvatar, PreferenceManager.getFullUrl(pictureName1));
				if (!paramJSONObject.getJSONObject(paramString).getString("id")
						.equals("comp")) {
					this.playerIconTwo.setVisibility(View.VISIBLE);
                    this.rightGiftButton.setVisibility(View.VISIBLE);
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.playerIconTwo, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				} else {
					// Here the badge is GONE and the gift button INVISIBLE; the left seat
					// keeps both INVISIBLE.
					this.playerIconTwo.setVisibility(View.GONE);
					this.rightGiftButton.setVisibility(View.INVISIBLE);
				}
				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {

					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			} else if (paramInt == this.seatTop) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean(
							"bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has(
								"cbid")) {
							this.bottomNameText2.setText(paramJSONObject
									.getJSONObject(paramString)
									.getString("cbid").replace("nil", "0"));
						} else {
							this.bottomNameText2.setText("0");
						}
						this.leftNameLabel.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				this.dealCount2 += 1;
				this.topNameText.setText(" "
						+ PreferenceManager.shortenFullName(paramJSONObject
								.getJSONObject(paramString).getString("name")));
				long l1;
				if (paramJSONObject.getJSONObject(paramString).has("chips")) {
					l1 = paramJSONObject.getJSONObject(paramString).getLong(
							"chips");
				} else {
					l1 = 0L;
				}
				this.bottomUserInfo.put("top_user_chips", String.valueOf(l1));
				this.bottomUserInfo.put("top_user_name", paramJSONObject
						.getJSONObject(paramString).getString("name"));
				this.bottomUserInfo.put("top_user_id", paramJSONObject
						.getJSONObject(paramString).getString("id"));
				String pictureName1 = paramJSONObject.getJSONObject(paramString)
						.getString("pp");
				loadAvatar(this.topAvatar, PreferenceManager.getFullUrl(pictureName1));
				if (!paramJSONObject.getJSONObject(paramString).getString("id")
						.equals("comp")) {
					this.glowTwo.setVisibility(View.VISIBLE);
                    this.glowFour.setVisibility(View.VISIBLE);
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.glowTwo, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				} else {
					this.glowTwo.setVisibility(View.GONE);
					this.glowFour.setVisibility(View.INVISIBLE);
				}
				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {

					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			} else if (paramInt == this.seatBottom) {
				if (paramJSONObject.getJSONObject(paramString).has("bs")) {
					if (paramJSONObject.getJSONObject(paramString).getBoolean(
							"bs")) {
						this.seatBidStates.put(Integer.valueOf(paramInt), 1);
						if (paramJSONObject.getJSONObject(paramString).has(
								"cbid")) {
							this.bottomBidMadeText.setText(paramJSONObject
									.getJSONObject(paramString)
									.getString("cbid").replace("nil", "0"));
						} else {
							this.bottomBidMadeText.setText("0");
						}
						this.bidText.setText(paramJSONObject
								.getJSONObject(paramString).getString("bid")
								.replace("nil", "00"));
					} else {
						this.seatBidStates.put(Integer.valueOf(paramInt), 0);
					}
				}
				this.dealCount2 += 1;
				this.bottomNameText.setText(" "
						+ PreferenceManager.shortenFullName(paramJSONObject
								.getJSONObject(paramString).getString("name")));
				this.bottomUserInfo.put("bottom_user_name", paramJSONObject
						.getJSONObject(paramString).getString("name"));
				this.bottomUserInfo.put("bottom_user_id", paramJSONObject
						.getJSONObject(paramString).getString("id"));
				long l1;
				if (paramJSONObject.getJSONObject(paramString).has("chips")) {
					l1 = paramJSONObject.getJSONObject(paramString).getLong(
							"chips");
				} else {
					l1 = 0L;
				}
				this.bottomUserInfo.put("bottom_user_chips", String.valueOf(l1));
				String pictureName1 = paramJSONObject.getJSONObject(paramString)
						.getString("pp");

				loadAvatar(this.bottomAvatar, PreferenceManager.getFullUrl(pictureName1));
				// The badge slot is shown first and hidden only for "comp". The bottom seat has no
				// gift button.
				this.bottomCardSlot.setVisibility(View.VISIBLE);
				if (paramJSONObject.getJSONObject(paramString).getString("id")
						.equals("comp")) {
					this.bottomCardSlot.setVisibility(View.GONE);
				} else {
					if (paramJSONObject.getJSONObject(paramString).has(
							"v_level")) {
						setVipBadge(this.bottomCardSlot, paramJSONObject
								.getJSONObject(paramString).getInt("v_level"));
					}
				}

				if (paramJSONObject.getJSONObject(paramString).has("sp_gift")) {
					showSpecialGift(paramJSONObject.getJSONObject(paramString).getString("id"), paramJSONObject.getJSONObject(paramString).getString("sp_gift"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Runs PlayingActivityTimerStopper on the UI thread, so it can be called from any thread.
	 */
	public final void refreshOnUiThread() {
		runOnUiThread(new PlayingActivityTimerStopper(this));
	}

    @Override
    public void onFinish() {
        if (!collectButton.getText().toString().contains("collect")) {

            // Sound errors are logged so the button is still reset.
            soundPlayer.updateVolume();
            try {
                if (soundPlayer.canPlaySound()) {
                    SoundManager.soundPool.play(SoundManager.magicFullSoundId,
                            soundPlayer.volume, soundPlayer.volume,
                            1, 0, 1f);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        collectButton.setText("Collect");
        // Sizes scale with the screen. Text is referenceHeight * 14 / 1280 px, so 1920 gives 21
        // px. Top padding is dealCount * 70 / 845 and bottom padding bidPhaseState * 18 / 513.
        collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.referenceHeight * 14 / 1280);
        collectButton.setPadding(0, (dealCount * 70) / 845, 0, (bidPhaseState * 18) / 513);
        collectButton.setEnabled(true);
    }

    /**
     * Levels 1 to 9 each pick a badge. Any other value, including 0 or a negative, keeps the
     * garnet default. The badge is set as the background, not the image source.
     */
    public final void setVipBadge(ImageView cardSlot, int vip) {
        int drawable = R.drawable.icn_vip_garnet_small;
        switch (vip) {

            case 1:
                drawable = R.drawable.icn_vip_pearl_small;
                break;
            case 2:
                drawable = R.drawable.icn_vip_emerald_small;
                break;
            case 3:
                drawable = R.drawable.icn_vip_topaz_small;
                break;
            case 4:
                drawable = R.drawable.icn_vip_sapphire_small;
                break;
            case 5:
                drawable = R.drawable.icn_vip_coral_small;
                break;
            case 6:
                drawable = R.drawable.icn_vip_rubby_small;
                break;
            case 7:
                drawable = R.drawable.icn_vip_diamond_small;
                break;
            case 8:
                drawable = R.drawable.icn_vip_eye_small;
                break;
            case 9:
                drawable = R.drawable.icn_vip_yellow_saphhire_small;
                break;

        }
        cardSlot.setVisibility(View.VISIBLE);
        cardSlot.setBackgroundResource(drawable);
    }
    public ImageView overlayImage;

    public boolean isFirstLoad = true;

    public boolean isPhoneIdle = false;

    public ArrayList<String> cardKeys = new ArrayList<>();
    /**
     * Seat number maps to 1 when "bs" was true and 0 when it was false.
     */
    public HashMap<Integer, Integer> seatBidStates = new HashMap<>();

    public int currentExitIndex = 0;

    public ImageView[] playedCardViews = new ImageView[10];
    public int bidCount2 = 0;

    /**
     * bidCount2 indexes this array in selectCard, so it must stay between 0 and 12.
     */
    public int[] avatarIds = new int[]{27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39};

    /**
     * Output order is S, F, L, K, each group sorted by sortCards. Codes must look like "S-12-0". A
     * code with any other first letter is dropped.
     */
    public final ArrayList<String> sortCardsBySuit(ArrayList<String> cards) {
        ArrayList<String> sortedCards = new ArrayList<>();
        try {
            ArrayList<Integer> spades = new ArrayList<>();

            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).startsWith("S")) {
                    spades.add(Integer.valueOf(cards.get(i).replace("S-", "").replace("-0", "")));
                }
            }
            spades = sortCards(spades);
            for (int i = 0; i < spades.size(); i++) {
                sortedCards.add("S-" + spades.get(i) + "-0");
            }

            ArrayList<Integer> hearts = new ArrayList<>();

            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).startsWith("F")) {
                    hearts.add(Integer.valueOf(cards.get(i).replace("F-", "").replace("-0", "")));
                }
            }
            hearts = sortCards(hearts);
            for (int i = 0; i < hearts.size(); i++) {
                sortedCards.add("F-" + hearts.get(i) + "-0");
            }

            ArrayList<Integer> clubs = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).startsWith("L")) {
                    clubs.add(Integer.valueOf(cards.get(i).replace("L-", "").replace("-0", "")));
                }
            }
            clubs = sortCards(clubs);
            for (int i = 0; i < clubs.size(); i++)
                sortedCards.add("L-" + clubs.get(i) + "-0");

            ArrayList<Integer> diamonds = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).startsWith("K")) {
                    diamonds.add(Integer.valueOf(cards.get(i).replace("-0", "").replace("K-", "")));
                }
            }

            diamonds = sortCards(diamonds);
            for (int i = 0; i < diamonds.size(); ++i) {
                sortedCards.add("K-" + diamonds.get(i) + "-0");
            }

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sortedCards;
    }

    public final void startProgress(ProgressBar progress, int startProgress) {
        startProgressTimer(progress, startProgress, this.turnTimeoutMs);
    }

    /**
     * Progress runs on a 0..500 scale. With the default 20000 ms, the tick period is 20000 / 500 =
     * 40 ms and each tick adds 500 * 40 / 20000 = 1.0. So 500 ticks fill the bar in 20 s.
     */
    public final synchronized void startProgressTimer(ProgressBar progress, int startProgress, float totalTime) {
        // Progress runs on a 0..500 scale
        int progressPercentage = startProgress > 0 ? startProgress * 500 / 100 : 0;
        // totalTime must be at least 500 ms. Below that the period rounds down to 0, and
        // scheduleAtFixedRate rejects a period of zero.
        long NUM_TICKS = (long) (totalTime / 500.0f);
        float onestep = 500L * NUM_TICKS / totalTime;
        this.elapsedTime = progressPercentage;
        progress.setProgress((int) this.elapsedTime);
        // The old timer is cancelled before the new one is scheduled, so only one task advances
        // the bar. Both run on the bar's UI thread.
        progress.post(() -> {
            try {
                if (this.progressTimer != null) {
                    this.progressTimer.cancel();
                    this.progressTimer.purge();
                    this.progressTimer = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.progressTimer = new Timer();
            this.progressTimer.scheduleAtFixedRate(new ProgressTimerTask(this, onestep, progress, totalTime), 0, NUM_TICKS);
        });
    }

    public final void showGiftFromUser(String userId, String imageUrl, String giftSenderId) {
        // If userId matches no seat, the gift appears at the top seat's views.
        ImageView giftButton = glowFour;
        ImageView giftBackground = glowThree;
        if (this.bottomUserInfo.containsKey("bottom_user_id") && this.bottomUserInfo.get("bottom_user_id").equals(userId)) {
            giftButton = this.bottomGiftButton;
            giftBackground = this.bottomGiftBgImage;
        } else if (this.bottomUserInfo.containsKey("left_user_id") && this.bottomUserInfo.get("left_user_id").equals(userId)) {
            giftButton = leftGiftButton;
            giftBackground = flagThree;
        } else if (this.bottomUserInfo.containsKey("top_user_id") && this.bottomUserInfo.get("top_user_id").equals(userId)) {
            giftButton = glowFour;
            giftBackground = glowThree;
        } else if (this.bottomUserInfo.containsKey("right_user_id") && this.bottomUserInfo.get("right_user_id").equals(userId)) {
            giftButton = rightGiftButton;
            giftBackground = playerIconThree;
        }
        ImageView fromView = null;
        // An empty or null imageUrl skips the image load and shows the default gift icon with the
        // button enabled.
        if (imageUrl != null && imageUrl.length() != 0) {
            // The fly-in runs only when a different, seated sender is known. The receiver's button
            // slides from the sender's position to its own over 1 s.
            if (giftSenderId != null && giftSenderId.length() > 0 && !userId.equals(giftSenderId)) {
                if (this.bottomUserInfo.containsKey("bottom_user_id") && this.bottomUserInfo.get("bottom_user_id").equals(giftSenderId)) {
                    fromView = this.bottomGiftButton;
                } else if (this.bottomUserInfo.containsKey("left_user_id") && this.bottomUserInfo.get("left_user_id").equals(giftSenderId)) {
                    fromView = leftGiftButton;
                } else if (this.bottomUserInfo.containsKey("top_user_id") && this.bottomUserInfo.get("top_user_id").equals(giftSenderId)) {
                    fromView = glowFour;
                } else if (this.bottomUserInfo.containsKey("right_user_id") && this.bottomUserInfo.get("right_user_id").equals(giftSenderId)) {
                    fromView = rightGiftButton;
                }
                if (fromView != null) {
                    int fromLeft = getAbsoluteLeft(fromView);
                    int toLeft = getAbsoluteLeft(giftButton);
                    int fromTop = getAbsoluteTop(fromView);
                    TranslateAnimation ta = new TranslateAnimation(fromLeft - toLeft, 0.0f, fromTop - getAbsoluteTop(giftButton), 0.0f);
                    ta.setDuration(1000);
                    ta.setFillAfter(false);
                    giftButton.startAnimation(ta);
                }
            }
            // The other players' gift buttons stay disabled while a received gift image is shown.
            // The bottom button keeps its state.
            if (giftButton != this.bottomGiftButton) {
                giftButton.setEnabled(false);
            }
            // URLs containing "gif" go through the animated load chain. All others load as a still
            // image.
            if (imageUrl.contains("gif")) {
                giftButton.setVisibility(View.VISIBLE);
                giftBackground.setVisibility(View.VISIBLE);
                try {
                    com.bumptech.glide.Glide.with(this).asGif().load(PreferenceManager.getFullUrl(imageUrl)).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.progress_loader_anim)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).apply(new com.bumptech.glide.request.RequestOptions().timeout(20000)).into(giftButton);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            giftButton.setVisibility(View.VISIBLE);
            giftBackground.setVisibility(View.VISIBLE);
            try {
                com.bumptech.glide.Glide.with(this).load(PreferenceManager.getFullUrl(imageUrl)).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.progress_loader_anim)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).apply(new com.bumptech.glide.request.RequestOptions().timeout(20000)).into(giftButton);
                return;
            } catch (Exception ex2) {
                ex2.printStackTrace();
                return;
            }
        }
        giftBackground.setVisibility(View.VISIBLE);
        giftButton.setImageBitmap(null);
        giftButton.setImageResource(R.drawable.gift);

        giftButton.setVisibility(View.VISIBLE);
        giftButton.setEnabled(true);
    }

    public final void sendCardMove(int cardIndex) {
        // The card code is read before the timers stop, while cardIndex still matches handCards.
        String cardCode = this.handCards.get(cardIndex);
        stopTimers();
        handler.postDelayed(stopRunnable, 1000);
        // The step index follows the number of cards already played. A full 13-card hand gives 56,
        // and the last card gives 68.
        int tutorialIndex = 13 - this.handCards.size() + 56;
        ServerMessenger.sendTutorialStep(tutorialIndex);
        ServerMessenger.sendMove(this.seatBottom, pendingMessage, cardCode);
    }


    /**
     * Seats are raised starting at the dealer, going bottom, left, top, right. The last one raised
     * ends up on top. With no dealer match, nothing changes.
     */
    public final void bringSeatViewsToFront() {
        if (dealerSeat == seatBottom) {
            avatarBottom.bringToFront();
            avatarLeft.bringToFront();
            avatarOne.bringToFront();
            avatarRight.bringToFront();
            boardLayout2.invalidate();
        } else if (dealerSeat == seatLeft) {
            avatarLeft.bringToFront();
            avatarOne.bringToFront();
            avatarRight.bringToFront();
            avatarBottom.bringToFront();
            boardLayout2.invalidate();

        } else if (dealerSeat == seatTop) {
            avatarOne.bringToFront();
            avatarRight.bringToFront();
            avatarBottom.bringToFront();
            avatarLeft.bringToFront();
            boardLayout2.invalidate();
        } else if (dealerSeat == seatRight) {
            avatarRight.bringToFront();
            avatarBottom.bringToFront();
            avatarLeft.bringToFront();
            avatarOne.bringToFront();
            boardLayout2.invalidate();
        }
    }

    public final void returnToDashboard(boolean exitFlag) {
        PreferenceManager.inForeground = true;
        if (exitFlag) {

            renderHand(false, false);
        }
        if (Tournament.handler != null) {
            Tournament.handler.sendEmptyMessage(2009);
        }
        resetSeatAnimations();
        if (hasPendingRoom) {
            interstitialAd.show();
        }
        if (!PreferenceManager.isTournamentMode(PreferenceManager.modeName)) {
            ServerMessenger.sendTableMove(this.seatBottom, pendingMessage);
        } else if (hasPendingRoom) {
            connectionManager.stop();
            if (DashBoard.messageHandler != null) {
                Message message = new Message();
                message.what = 2047;
                message.obj = nameText;
                message.arg1 = currentBid;
                if (DashBoard.messageHandler != null) {
                    DashBoard.messageHandler.sendMessage(message);
                }
            }
            hasPendingRoom = false;
            nameText = "";
            currentBid = 0;
            ServerMessenger.sendTableMove(this.seatBottom, pendingMessage);
            // Drops queued work on the static handler before leaving, so no stale message reaches
            // this screen.
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler = null;
            }
            Intent intent = new Intent(PlayingActivity.this, DashBoard.class);
            // FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(67108864);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else {
            ServerMessenger.sendTableMove(this.seatBottom, pendingMessage);
        }
    }

    public void clearViewBackgrounds(ViewGroup parent) {
        // This runs only within 8 s of lastRefreshTime. Later calls change nothing.
        if (SystemClock.elapsedRealtime() - this.lastRefreshTime > 8000) {
            return;
        }
        if (parent == null) {
            return;
        }
        // The walk goes depth first and in reverse child order. Only leaf views lose their image
        // and background. Nested ViewGroups keep their own backgrounds.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearViewBackgrounds((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // An error on one view is logged and the walk goes on to the rest.
                    child.setBackgroundResource(0);
                } catch (Exception ex22) {
                    ex22.printStackTrace();
                }
            }
        }
    }

    public final void onCardClicked(View v) {
        try {
            // Taps less than 100 ms apart are ignored.
            if (SystemClock.elapsedRealtime() - this.resumeTime < 100) {
                return;
            }
            this.resumeTime = SystemClock.elapsedRealtime();
            for (int cardIndex = 0; cardIndex < this.cardImages.length; cardIndex++) {
                if (v == this.cardImages[cardIndex]) {
                    String str = "_CARD_CLICK : card : " + (cardIndex + 1);
                    // A tap counts only while isTimerRunning, canPlay and isDealing are all true.
                    if (this.isTimerRunning && this.canPlay && this.isDealing) {
                        // In mode "N", a "K" card may be played only when canPlayAnyCard()
                        // allows it or every card contains "K". Any other card may be played.
                        if (this.gameMode.equals("N")) {
                            if (this.handCards.get(cardIndex).contains("K")) {
                                if (!canPlayAnyCard() && !allCardsContainK()) {
                                } else {
                                    selectCard(cardIndex);
                                }
                            } else {
                                selectCard(cardIndex);
                            }
                        } else if (hasLeadSuitCard()) {
                            if (this.handCards.get(cardIndex).contains(this.gameMode)) {
                                selectCard(cardIndex);
                            }
                        } else if (this.handCards.get(cardIndex).contains("K")) {
                            if (canPlayAnyCard()) {
                                selectCard(cardIndex);
                            }
                        } else {
                            selectCard(cardIndex);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // A second tap on the already raised card plays it; otherwise the tapped card is raised
    public final void selectCard(int cardIndex) {
        // While biddingPhase is set, a second tap does nothing. A tap on a different card clears
        // the flag.
        if (this.lastIndex == cardIndex) {
            if (!this.biddingPhase) {
                this.canPlayCard = true;
                // These flags block further taps until something sets them again.
                this.canPlay = false;
                this.isDealing = false;
                ServerMessenger.sendTutorialStep(this.avatarIds[this.bidCount2]);
                sendCardMove(cardIndex);
            }
        } else {
            this.biddingPhase = false;
            this.lastIndex = cardIndex;
            layoutHand(cardIndex, false);
        }
    }

    /**
     * handCards must hold at most 13 cards. remainingCards picks the row of cardOffsets and
     * cardRotations, and each card image needs a slot.
     */
    public final void layoutHand(int selectedIndex, boolean animate) {
        try {
            this.lastIndex = selectedIndex;
            int totalCards = 13;
            int remainingCards = totalCards - this.handCards.size();
            this.boardLayout2.invalidate();
            // Step between cards is 80/180 of the card width. For example, a 180 px card gives an
            // 80 px step.
            int scale = (int) (this.cardWidth2 * 80.0f / 180.0f);
            // Centers the fan across referenceHeight. For example, 1280, a 180 px card and 13
            // cards give (1280 - 180 - 12 * 80) / 2 = 70.
            int offsetX = (int) (this.gameConfig.referenceHeight - this.cardWidth2 - (this.handCards.size() - 1) * scale) / 2;
            clearAnimatedCards();
            for (int i = 0; i < this.cardImages.length; i++) {
                if (i < this.handCards.size()) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) this.cardWidth2, (int) this.bottomCardOffset);
                    int xPosition = scale * i + offsetX;
                    int yPosition;
                    if (selectedIndex == i) {
                        // The chosen card sits 20 units higher, on the 720 reference scale.
                        yPosition = this.bidTotal + (cardOffsets[remainingCards][i] - 20) * this.gameConfig.referenceWidth / 720;
                    } else {
                        yPosition = this.bidTotal + ((this.gameConfig.referenceWidth * cardOffsets[remainingCards][i]) / 720);
                    }
                    if (animate) {
                        animateCardIntoPlace(params, this.cardImages[i], xPosition, yPosition, cardRotations[remainingCards][i]);
                    } else {
                        params.leftMargin = xPosition;
                        params.topMargin = yPosition;
                        this.cardImages[i].setRotation(cardRotations[remainingCards][i]);
                        this.cardImages[i].setLayoutParams(params);
                        this.cardImages[i].setVisibility(View.VISIBLE);
                    }
                    this.cardImages[i].bringToFront();
                } else {
                    // Unused slots lose any running animation before they are hidden, so an
                    // in-flight card cannot reappear.
                    if (this.cardImages[i].getAnimation() != null) {
                        this.cardImages[i].getAnimation().cancel();
                        this.cardImages[i].getAnimation().reset();
                        this.cardImages[i].clearAnimation();
                    }
                    this.cardImages[i].setRotation(0.0f);
                    this.cardImages[i].setImageResource(0);
                    this.cardImages[i].setVisibility(View.INVISIBLE);
                }
            }
            try {
                // Positions depend only on the slot index, so sorting after layout still matches
                // images to slots.
                this.handCards = sortCardsBySuit(this.handCards);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            for (int i = 0; i < this.handCards.size(); i++) {
                // Faces show while the turn timer runs or outside normal mode. Otherwise, card
                // backs show.
                if (this.isTimerRunning || !PreferenceManager.isNormalMode(PreferenceManager.modeName)) {
                    int res = getCardResourceId(this.handCards.get(i));
                    this.cardImages[i].setImageResource(res);
                } else {
                    this.cardImages[i].setImageResource(R.drawable.back_card);
                }
                // Dimming follows the tap rules in onCardClicked. Cards of the current mode stay
                // clear. All others dim when such a card exists. "K" cards stay clear in mode "N"
                // only when fhukamFlag is set.
                if (this.isDealing) {
                    if (this.handCards.get(i).contains(this.gameMode)) {
                        this.cardImages[i].setColorFilter(this.clearColor);
                    } else if (hasLeadSuitCard()) {
                        this.cardImages[i].setColorFilter(this.dimColor);

                    } else if (!this.gameMode.equalsIgnoreCase("N")) {
                        this.cardImages[i].setColorFilter(this.clearColor);
                    } else if (this.handCards.get(i).contains("K")) {
                        if (this.fhukamFlag) {
                            this.cardImages[i].setColorFilter(this.clearColor);
                        } else {
                            this.cardImages[i].setColorFilter(this.dimColor);

                        }
                    } else {
                        this.cardImages[i].setColorFilter(this.clearColor);
                    }
                } else {
                    this.cardImages[i].setColorFilter(this.clearColor);
                }
            }
            this.boardLayout2.invalidate();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    public final void animateCardIntoPlace(FrameLayout.LayoutParams params, ImageView imageView, int destinationX, int destinationY, float rotation) {
        // Starting position - horizontally centred, on the hand's base row
        int startX = (int) ((this.gameConfig.referenceHeight / 2) - (this.cardWidth2 / 2.0f));
        int startY = this.bidTotal;

        params.leftMargin = startX;
        params.topMargin = startY;
        imageView.setLayoutParams(params);

        if (isAppInForeground()) {
            imageView.post(new ImageFlyRunnable(this, imageView, params, startX, destinationX, startY, destinationY, rotation));
        } else {
            // Otherwise place the card at its final position without animating
            params.leftMargin = destinationX;
            params.topMargin = destinationY;
            imageView.setRotation(rotation);
            imageView.setLayoutParams(params);
            imageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The bet branch moves all playedCardViews to the balance button and scores through
     * ScoreAnimationListener. The other branch moves only the first 7 to betValueText and hides
     * them. All used playedCardViews entries must be non-null.
     */
    public static void animateCollectCards(PlayingActivity activity, boolean animateToBet, int betAmount, int resultValue) {
        activity.leftFrame.invalidate();
        SoundManager sc = activity.soundPlayer;
        sc.updateVolume();
        try {

            // A sound failure is logged and does not stop the animation.
            if (sc.canPlaySound()) {
                SoundManager.soundPool.play(SoundManager.magicCollectSoundId, sc.volume, sc.volume, 1, 0, 1.0f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int i;
        int i2;
        int i3;
        if (animateToBet) {
            TranslateAnimation[] customAnim = new TranslateAnimation[activity.playedCardViews.length];
            // Chip size scales from a 1280 reference. For example, referenceHeight 1280 gives 48
            // px.
            int betHeight = (activity.gameConfig.referenceHeight * 48) / 1280;
            // One params object is shared by every chip, so all chips start from the same spot.
            ConstraintLayout.LayoutParams layout_params = new ConstraintLayout.LayoutParams(betHeight, betHeight);
            layout_params.topToTop = 0; // parent
            layout_params.leftToLeft = 0; // parent
            layout_params.leftMargin = (activity.gameConfig.referenceHeight * 40) / 1280 + activity.getAbsoluteLeft(activity.collectButton);
            layout_params.topMargin = (activity.bottomInset * 25) / 513 + activity.getAbsoluteTop(activity.collectButton);
            for (i3 = 0; i3 < activity.playedCardViews.length; i3++) {
                activity.playedCardViews[i3].setLayoutParams(layout_params);
            }
            float initial_x = (float) layout_params.leftMargin;
            float p1_x = (float) ((activity.cardCount * 30) / 845 + activity.getAbsoluteLeft(activity.balanceButton));
            float initial_y = (float) layout_params.topMargin;
            float p1_y = (float) ((activity.bottomInset * 12) / 513 + activity.getAbsoluteTop(activity.balanceButton));
            // Starts are staggered by 40 ms from 400 ms. With 10 chips, the last starts at 760 ms
            // and ends at 1260 ms.
            i3 = 400;
            for (i = 0; i < customAnim.length; i++) {
                customAnim[i] = new TranslateAnimation(0.0f, p1_x - initial_x, 0.0f, p1_y - initial_y);
                customAnim[i].setFillAfter(false);
                customAnim[i].setDuration(500);
                customAnim[i].setStartOffset((long) i3);
                i3 += 40;
            }
            for (i2 = 0; i2 < activity.playedCardViews.length; i2++) {
                activity.playedCardViews[i2].setVisibility(View.VISIBLE);
                activity.playedCardViews[i2].startAnimation(customAnim[i2]);
                customAnim[i2].setAnimationListener(new ScoreAnimationListener(activity, i2, betAmount, resultValue));
            }
            return;
        }
        TranslateAnimation[] customAnim = new TranslateAnimation[7];
        int betHeight = (activity.gameConfig.referenceHeight * 48) / 1280;
        ConstraintLayout.LayoutParams layout_params = new ConstraintLayout.LayoutParams(betHeight, betHeight);
        layout_params.topToTop = 0; // parent
        layout_params.leftToLeft = 0; // parent
        layout_params.leftMargin = activity.gameConfig.referenceHeight / 2;
        layout_params.topMargin = activity.gameConfig.referenceWidth / 2;
        for (i = 0; i < 7; i++) {
            activity.playedCardViews[i].setLayoutParams(layout_params);
        }
        float initial_x = (float) (activity.gameConfig.referenceHeight / 2);
        float p1_x = (float) activity.getAbsoluteLeft(activity.betValueText);
        float initial_y = (float) (activity.gameConfig.referenceWidth / 2);
        float p1_y = (float) activity.getAbsoluteTop(activity.betValueText);
        // With 7 chips, the last starts at 640 ms and ends at 1140 ms.
        i3 = 400;
        for (i = 0; i < 7; i++) {
            customAnim[i] = new TranslateAnimation(0.0f, p1_x - initial_x, 0.0f, p1_y - initial_y);
            customAnim[i].setFillAfter(false);
            customAnim[i].setDuration(500);
            customAnim[i].setStartOffset((long) i3);
            i3 += 40;
        }
        for (i2 = 0; i2 < 7; i2++) {
            activity.playedCardViews[i2].setVisibility(View.VISIBLE);
            activity.playedCardViews[i2].startAnimation(customAnim[i2]);
            customAnim[i2].setAnimationListener(new HideViewOnAnimationEnd(activity, i2));
        }
    }

    public final void animateValue(int startValue, int endValue) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(startValue, endValue);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new BalanceUpdateListener(this));
        valueAnimator.start();
        // Posted for the animator's 500 ms duration, so the runnable fires when the count
        // finishes.
        new Handler().postDelayed(new PlayingActivityUiRunnable(this), 500);
    }

    public static HashMap<String, ArrayList<HashMap<String, String>>> gameRooms = new HashMap<String, ArrayList<HashMap<String, String>>>();

    public static String c_msg = "";

    public PopupDialog adCallbackManager;
    public HashMap<String, String> gameData = new HashMap<String, String>();
    public int bootAmount = 100;
    public boolean gameEnded = false;

    /**
     * Sends message 2009 to each screen whose static handler is set, then either asks for
     * confirmation or leaves the table at once.
     */
    public final void confirmExit(boolean fromTimeout) {
        // A null handler is skipped, so screens without one get no message.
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
        if (ChatScreen.handler != null) {
            ChatScreen.handler.sendEmptyMessage(2009);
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
        StringUtils.builder("_EXIT_CONFIRM : isBootValueCollected : ").append(gameEnded).toString();
        String exitLog = "_EXIT_CONFIRM : PreferenceManager.isTournamentMode(PreferenceManager.getModeName() : "
                + PreferenceManager.isTournamentMode(PreferenceManager.modeName);
        // The confirmation dialog appears only when gameEnded is true outside tournament mode;
        // every other case leaves without asking.
        if (gameEnded && !PreferenceManager.isTournamentMode(PreferenceManager.modeName)) {
            adCallbackManager = new PopupDialog(this, adCallbackManager);
            String bookMessage = getResources().getString(R.string.exit_message_3);
            // Integer division, so a bootAmount of 100 shows "10" and 105 also shows "10".
            bookMessage = bookMessage.replace("###", String.valueOf(bootAmount / 10));
            adCallbackManager.setTitleMessageTwoButtons("Confirmation", bookMessage, "Exit", "Stay");
            // fromTimeout is handed to the dialog callback so the choice can still reach the same
            // exit path.
            adCallbackManager.listener = new PlayingActivityDialogCallback(this, fromTimeout);
            adCallbackManager.showDialog();
        } else {
            returnToDashboard(fromTimeout);
        }
    }

    public final Notification buildNotification(Context context, String message, PendingIntent pendingIntent, String channelId) {
        int sdkInt = Build.VERSION.SDK_INT;
        Notification notification;
        // From API 26 the builder is given channelId; the older branches never use it.
        if (sdkInt >= 26) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.spade_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setContentTitle("Spades");
            builder.setContentText(message);
            builder.setPriority(2);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            notification = builder.build();
        } else if (sdkInt >= 21) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.spade_icon).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentTitle("Spades").setContentText(message).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis());
            notification = builder.getNotification();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Spades").setContentText(message).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis());
            notification = builder.getNotification();
        }
        // Adds flag 16, Notification.FLAG_AUTO_CANCEL, so the notification is dismissed when
        // tapped.
        notification.flags |= 16;
        return notification;
    }

    @Override
    public void onTick(String text) {
        collectButton.setText(text);
        // Text size and padding scale with the screen dimensions.
        collectButton.setTextSize(0, gameConfig.referenceHeight * 17 / 1280);
        // With integer maths a cardCount of 845 gives a top padding of 70, and a bottomInset of
        // 513 gives 14.
        collectButton.setPadding(0, this.cardCount * 70 / 845, 0, bottomInset * 14 / 513);
    }

    public final void onServerEvent(String statusMsg) {
    }

    public static boolean isMuted = false;
    public int dealerIconX;
    public int dealerIconY;

    public static void setDealerIconX(PlayingActivity activity, int x) {
        activity.cardOffsetX = activity.dealerIconX = x;
    }

    public static void setDealerIconY(PlayingActivity activity, int y) {
        activity.bidCount3 = activity.cardOffsetY = activity.dealerIconY = y;
    }

    public static int getDealerIconX(PlayingActivity activity) {
        return activity.dealerIconX;
    }

    public static int getDealerIconY(PlayingActivity activity) {
        return activity.dealerIconY;
    }

    public static int getOverlayWidth(PlayingActivity activity) {
        return activity.dealerIcon.getWidth();
    }

    public static int getOverlayHeight(PlayingActivity activity) {
        return activity.dealerIcon.getHeight();
    }

    public static String getScoreJson(PlayingActivity activity) {
        return activity.scoreData;
    }

    public static ImageView getBottomProfileBorderImage(PlayingActivity activity) {
        return activity.cardOne;
    }

    public static ImageView getJoiningBackground(PlayingActivity activity) {
        return activity.timeoutImage;
    }

    public static ArrayList<String> getHandCards(PlayingActivity activity) {
        return activity.handCards;
    }

    public static ArrayList<String> getCardList(PlayingActivity activity) {
        return activity.cardList;
    }

    /** The user's seat, as the leave request (BL, or RFT in a tournament) carries it. */
    public static String getLastEventName(PlayingActivity activity) {
        return String.valueOf(activity.seatBottom);
    }

    public static LoaderDialog getBottomNameView(PlayingActivity activity) {
        return activity.loaderDialog;
    }

    public static MagicTextView getBottomChipsText(PlayingActivity activity) {
        return activity.waitingText;
    }

    public static ProgressBar getBottomTimer(PlayingActivity activity) {
        return activity.bottomTimer;
    }

    public static int getCardTint(PlayingActivity activity) {
        return activity.dimColor;
    }

    public static ImageView getLeftAvatar(PlayingActivity activity) {
        return activity.cardOne;
    }

    public static ImageView getTopAvatar(PlayingActivity activity) {
        return activity.cardTwo;
    }

    public static ImageView getRightAvatar(PlayingActivity activity) {
        return activity.cardThree;
    }

    public static ImageView getBottomAvatar(PlayingActivity activity) {
        return activity.bottomAnimCardImage;
    }

    public static ImageView getBottomAvatarHolder(PlayingActivity activity) {
        return activity.cardBottom;
    }

    public static ConstraintLayout getBoardView(PlayingActivity activity) {
        return activity.tableLayout;
    }

    public static MagicButton getBalanceText(PlayingActivity activity) {
        return activity.storeButton;
    }

    public static MagicButton getBalanceButton(PlayingActivity activity) {
        return activity.balanceButton;
    }

    public static MagicButton getCollectButton(PlayingActivity activity) {
        return activity.collectButton;
    }

    public static ImageButton getMenuButton(PlayingActivity activity) {
        return activity.menuButton;
    }

    public static ImageButton getChatButton(PlayingActivity activity) {
        return activity.chatButton;
    }

    public static ConstraintLayout getLayoutOne(PlayingActivity activity) {
        return activity.layoutOne;
    }

    public static boolean isBootValueCollected(PlayingActivity activity) {
        return activity.gameEnded;
    }

    public static ProgressBar getMagicBoxLabel(PlayingActivity activity) {
        return activity.magicBoxProgress;
    }

    public static int getRemainingSeconds(PlayingActivity activity) {
        return activity.roundTimerSeconds;
    }

    public static Timer getWaitTimer(PlayingActivity activity) {
        return activity.waitTimer;
    }

    public static long getLastClickTime(PlayingActivity activity) {
        return activity.lastClickTime;
    }

    public static Animation getClickAnimation(PlayingActivity activity) {
        return activity.clickAnimation;
    }

    public static LinearLayout getBidLabel(PlayingActivity activity) {
        return activity.bidLayout;
    }

    public static LinearLayout getLeftBidPanel(PlayingActivity activity) {
        return activity.bottomInfoLayout;
    }

    public static ProgressBar getLeftBidTextValue(PlayingActivity activity) {
        return activity.timerBar;
    }

    public static MagicTextView getLeftNameView(PlayingActivity activity) {
        return activity.bidTimeLeftText;
    }

    public static boolean isMultiplayer(PlayingActivity activity) {
        return activity.isGamePlaying;
    }

    public static ImageView getFirstSeatView(PlayingActivity activity) {
        return activity.leftDealer;
    }

    public static ImageView getSecondSeatView(PlayingActivity activity) {
        return activity.topDealer;
    }

    public static ImageView getThirdSeatView(PlayingActivity activity) {
        return activity.rightDealer;
    }

    public static boolean isDragging(PlayingActivity activity) {
        return activity.boolSeek;
    }

    public static Timer getProgressTimer(PlayingActivity activity) {
        return activity.progressTimer;
    }

    public static ProgressBar getActiveProgressBar(PlayingActivity activity) {
        return activity.bottomTimer;
    }

    public static ConstraintLayout getOverlayFrame(PlayingActivity activity) {
        return activity.tableLayout;
    }

    public static TranslateAnimation getTopEnterAnimation(PlayingActivity activity) {
        return activity.topEnterAnimation;
    }

    public static TranslateAnimation getLeftEnterAnimation(PlayingActivity activity) {
        return activity.leftEnterAnimation;
    }

    public static TranslateAnimation getRightEnterAnimation(PlayingActivity activity) {
        return activity.rightEnterAnimation;
    }

    public static TranslateAnimation getBottomEnterAnimation(PlayingActivity activity) {
        return activity.bottomEnterAnimation;
    }

    public static ImageView getBoardLayout(PlayingActivity activity) {
        return activity.cardRight;
    }

    public static ImageView getBoardProgress(PlayingActivity activity) {
        return activity.avatarLeft;
    }

    public static ImageView getBottomScore(PlayingActivity activity) {
        return activity.bottomBackView;
    }

    public static ImageView getBidText2(PlayingActivity activity) {
        return activity.avatarOne;
    }

    public static ImageView getAnimationView(PlayingActivity activity) {
        return activity.cardTop;
    }

    public static ImageView getRightSeatView(PlayingActivity activity) {
        return activity.playedCardBottom;
    }

    public static ImageView[] getSeatViews(PlayingActivity activity) {
        return activity.playedCardViews;
    }

    public static ImageView getCardBottom(PlayingActivity activity) {
        return activity.cardBottom;
    }

    public static ImageView getCardRight(PlayingActivity activity) {
        return activity.cardRight;
    }

    public static ImageView getBottomBackView(PlayingActivity activity) {
        return activity.bottomBackView;
    }

    public static ConstraintLayout getAnimTargetJ(PlayingActivity activity) {
        return activity.layoutOne;
    }

    public static ImageView getAvatarLeft2(PlayingActivity activity) {
        return activity.avatarLeft2;
    }

    public static TranslateAnimation getDealAnimator(PlayingActivity activity) {
        return activity.cardDealAnimation;
    }

    public static ImageView getBottomAnimView(PlayingActivity activity) {
        return activity.bottomAnimView;
    }

    public static ImageView getRightAnimView(PlayingActivity activity) {
        return activity.rightAnimView;
    }

    public static ImageView getRevealView(PlayingActivity activity) {
        return activity.overlayImage;
    }

    public static ImageView getNextButton(PlayingActivity activity) {
        return activity.cardArrowRight;
    }

    public static ImageView getPreviousButton(PlayingActivity activity) {
        return activity.cardArrowLeft;
    }

    public static Handler getAnimationHandler(PlayingActivity activity) {
        return activity.uiHandler2;
    }

    public static boolean isDealPending(PlayingActivity activity) {
        return activity.paused;
    }

    public static void setGameEnded(PlayingActivity activity, boolean ended) {
        activity.gameEnded = ended;
    }

    public static void setTimerRunning(PlayingActivity activity, boolean running) {
        activity.isTimerRunning = running;
    }

    public static void setMaxBid(PlayingActivity activity, boolean flag) {
        activity.fhukamFlag = flag;
    }

    public static void setIsRejoining(PlayingActivity activity, boolean rejoining) {
        activity.isReconnecting = rejoining;
    }

    public static void setDragging(PlayingActivity activity, boolean dragging) {
        activity.boolSeek = dragging;
    }

    public static void setTableSeat(PlayingActivity activity, int touchY) {
        activity.touchStartY = touchY;
    }

    public static void setBootValue(PlayingActivity activity, int value) {
        activity.bootAmount = value;
    }

    public static void setLastClickTime(PlayingActivity activity, long time) {
        activity.lastClickTime = time;
    }

    public static void setCanPlayCard(PlayingActivity activity, boolean canPlay) {
        activity.canPlayCard = canPlay;
    }

    public static void hideJoiningBackground(PlayingActivity activity) {
        activity.timeoutImage.setVisibility(View.GONE);
    }

    public static void refreshOpenCards(PlayingActivity activity) {
        if (activity.viewPager.getAdapter() != null) {
            activity.viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public static void incrementKingCount(PlayingActivity activity) {
        activity.bidCount4++;
    }

    public static void incrementBidCount(PlayingActivity activity) {
        activity.bidCount++;
    }

    public static void decrementAd(PlayingActivity activity) {
        activity.roundTimerSeconds--;
    }

    public static void clearBidViews(PlayingActivity activity) {
        activity.seatBidStates.clear();
    }

    public static void applyBidCount(PlayingActivity activity, int selectedIndex, boolean animate) {
        activity.layoutHand(selectedIndex, animate);
    }

    public static void updateSeat(PlayingActivity activity, int selectedIndex, boolean animate) {
        activity.layoutHand(selectedIndex, animate);
    }

    public static String getPlayerId(PlayingActivity activity) {
        return PreferenceManager.lastPlayerId;
    }

    public static void updateBalanceView(PlayingActivity activity) {
        activity.storeButton.invalidate();
    }

    public static int getTouchStartY(PlayingActivity activity) {
        return (int) activity.touchStartY;
    }

    public static void onTimerFinished(PlayingActivity activity) {
        activity.runOnUiThread(activity::resetSeatAnimations);
    }

    public static void finishShowAnimation(PlayingActivity activity) {
        activity.isAnimating = false;
    }

    public static void finishUserAnimation(PlayingActivity activity) {
        activity.bringSeatViewsToFront();
    }

    public static void showScoreChange(PlayingActivity activity, int from, int to) {
        activity.animateValue(from, to);
    }

    public static void showPointsText(PlayingActivity activity, String points, String bonus) {
        activity.addedChipsText.setText(points + " " + bonus);
        activity.addedChipsText.setVisibility(View.VISIBLE);
    }

    public static void refreshGameType(PlayingActivity activity) {
        activity.setupGameType(PreferenceManager.getModeName());
    }

    // Moves the next queued card into the hand, one card per dealt card animation
    public static void dealNextCard(PlayingActivity activity) {
        if (activity.queuedCards.size() > 0) {
            activity.handCards.add(activity.queuedCards.remove(0));
        }
    }

    public static void continueGame(PlayingActivity activity) {
        activity.finishDealing();
    }

    public static void onDealFinished(PlayingActivity activity) {
        activity.isDealing = false;
    }

    // Plays for the user after the delay: the first card that a tap would select is played
    public final void autoPlay(int delay) {
        new Handler().postDelayed(() -> {
            lastIndex = -1;
            for (int i = 0; i < handCards.size(); i++) {
                resumeTime = 0;
                onCardClicked(cardImages[i]);
                if (lastIndex == i) {
                    selectCard(i);
                    return;
                }
            }
        }, delay);
    }

    public final void hidePopups() {
        popupLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
    }

    public final void hideOverlay() {
        overlayLayout.setVisibility(View.GONE);
        bidLayout2.setVisibility(View.GONE);
    }

    public final void showBidPanel(boolean show) {
        bidLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void showSpecialGift(String userId, String gift) {
        showGiftFromUser(userId, gift, "");
    }

    // Shows or hides the turn glow of one seat
    public final void updateTurnIndicator(int seat, boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (seat == seatBottom) {
            bottomTurnGlow.setVisibility(visibility);
        } else if (seat == seatLeft) {
            leftTurnGlow.setVisibility(visibility);
        } else if (seat == seatTop) {
            topTurnGlow.setVisibility(visibility);
        } else if (seat == seatRight) {
            rightTurnGlow.setVisibility(visibility);
        }
    }
}
