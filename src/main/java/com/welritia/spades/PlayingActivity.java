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
import app.util.timer.TurnTimer;
import c.h.a.j_2;
import c.i.a.b.d_2;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * This is the game table screen. Helper classes reach its state through the static methods below.
 * These return the live fields, so an array or list they hand out is the activity's own, and
 * writes to it change the activity.
 */
public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        CountdownTimer.CountdownCallback {

    /**
     * Pager adapter with a single page, filled by a LastHandFragment.
     */
    private class GamePagerAdapter extends b.n.a.b_2 {
        public GamePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment b(int position) {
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
        public int a() {
            // The count is fixed at 1 whatever the game state.
            return 1;
        }

        @Override
        public int a(Object object) {
            return -2;
        }
    }
    /**
     * Static, so it is shared by every instance and can be null. gatherPlayedCards checks it
     * before posting.
     */
    public static Handler mainHandler;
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
    public int cardWidth;
    public RoundRecord roundRecord;
    public ImageView bottomGiftImage;
    public MagicTextView roundText;
    public MagicTextView targetText;
    public int cardHeight;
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
    public Handler uiHandler;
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
    public d_2 imageOptions;
    public int pendingCount;
    public MagicTextView rightBagsText;
    public MagicTextView helpText;
    public int screenWidth;
    public MagicTextView bottomLevelText;
    public MagicTextView versionText;
    public int screenHeight;
    public ImageView bottomTeamBadge;
    public ImageView helpCloseImage;
    public int bidValue;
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
    public int dealerSeat = 1;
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
     * Seats are numbered 1 to 4: bottom, left, top, right. dealerSeat also starts at 1.
     */
    public int bottomSeat = 1;
    public int leftSeat = 2;
    public int topSeat = 3;
    public int rightSeat = 4;
    public int currentTurn = 0;
    public String gameMode = "N";
    public boolean nilBid = false;
    public HashMap<String, String> tableInfo = new HashMap<>();
    /**
     * Alpha 150 out of 255 gives a grey that is about 59% opaque. clearColor has alpha 0 and is
     * fully transparent.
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
        return activity.canContinue();
    }

    public static void callRefreshTable(PlayingActivity activity) {
        activity.refreshTable();
    }

    public static void callResetRound(PlayingActivity activity) {
        activity.resetRound();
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
            activity.onMessagesProcessed();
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
        activity.updateTable();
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
        soundManager.prepare();
        try {
            if (soundManager.isSoundEnabled()) {
                SoundPool soundPool = SoundManager.soundPool;
                int soundId = SoundManager.popupSoundId;
                float leftVolume;
                // Both channels get the same volume. The remaining play arguments are priority 1,
                // loop 0 (play once) and rate 1.0 (normal speed).
                float rightVolume = leftVolume = soundManager.volume;
                soundPool.play(soundId, leftVolume, rightVolume, 1, 0, 1.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is View.VISIBLE. The image and its frame are shown and raised before the scale starts,
        // so the first frame drawn is the image at zero size.
        activity.resultImage.setVisibility(0);
        activity.resultFrame.setVisibility(0);
        activity.resultImage.bringToFront();
        activity.resultFrame.bringToFront();
        c.h.a.d_2 animatorSet = new c.h.a.d_2();
        // Both axes start at 0 and end at 1, so the image grows from nothing to full size around
        // its pivot.
        animatorSet.a(j_2.a(activity.resultImage, "scaleX", new float[]{0.0F, 1.0F}),
                j_2.a(activity.resultImage, "scaleY", new float[]{0.0F, 1.0F}));
        animatorSet.a_6(650L);
        animatorSet.a();
        animatorSet.a(new ResultAnimationListener(activity));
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
        activity.startDeal();
    }

    public static void callHideDialogs(PlayingActivity activity) {
        activity.hideDialogs();
    }

    public static ImageView getBidMarkerBottom(PlayingActivity activity) {
        return activity.bidMarkerBottom;
    }

    public static void callShowBidDialog(PlayingActivity activity) {
        activity.showBidDialog();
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
        activity.bottomPlayedCard.setVisibility(0);
        activity.leftPlayedCard.setVisibility(0);
        activity.topPlayedCard.setVisibility(0);
        activity.rightPlayedCard.setVisibility(0);
        // Each delta is the distance from the card's current position to half the screen size. For
        // example, with a screen width of 1080 and a card at x 200, the card moves 340 to the
        // right.
        float bottomDeltaX = activity.gameConfig.screenWidth / 2 - activity.getViewX(activity.bottomPlayedCard);
        float bottomDeltaY = activity.gameConfig.screenHeight / 2 - activity.getViewY(activity.bottomPlayedCard);
        TranslateAnimation bottomAnimation = new TranslateAnimation(0.0F, bottomDeltaX, 0.0F, bottomDeltaY);
        bottomAnimation.setDuration(500L);
        // With fill-after off, every card snaps back to its laid-out position when its 500 ms
        // slide ends. Anything that hides or clears the cards has to happen in the runnable posted
        // below.
        bottomAnimation.setFillAfter(false);
        float leftDeltaX = activity.gameConfig.screenWidth / 2 - activity.getViewX(activity.leftPlayedCard);
        float leftDeltaY = activity.gameConfig.screenHeight / 2 - activity.getViewY(activity.leftPlayedCard);
        TranslateAnimation leftAnimation = new TranslateAnimation(0.0F, leftDeltaX, 0.0F, leftDeltaY);
        leftAnimation.setDuration(500L);
        leftAnimation.setFillAfter(false);
        float topDeltaX = activity.gameConfig.screenWidth / 2 - activity.getViewX(activity.topPlayedCard);
        float topDeltaY = activity.gameConfig.screenHeight / 2 - activity.getViewY(activity.topPlayedCard);
        TranslateAnimation topAnimation = new TranslateAnimation(0.0F, topDeltaX, 0.0F, topDeltaY);
        topAnimation.setDuration(500L);
        topAnimation.setFillAfter(false);
        float rightDeltaX = activity.gameConfig.screenWidth / 2 - activity.getViewX(activity.rightPlayedCard);
        float rightDeltaY = activity.gameConfig.screenHeight / 2 - activity.getViewY(activity.rightPlayedCard);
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
            // 8 is View.GONE, so the two containers give up their space. 4 is View.INVISIBLE, so
            // the bar and the text keep their place inside the containers.
            activity.timerLayout.setVisibility(8);
            activity.timerTextLayout.setVisibility(8);
            activity.timerProgress.setVisibility(4);
            activity.timerText.setVisibility(4);
        }
        activity.onTimerStopped();
    }

    public static int getLeftSeat(PlayingActivity activity) {
        return activity.leftSeat;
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
}
