package com.welritia.spades;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import app.base.text.util.StringUtils;
import app.callbacks.AnimationEndListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityAnimListener;
import app.callbacks.PlayingActivityAnimationListener2;
import app.callbacks.PlayingActivityAnimationListener3;
import app.callbacks.PlayingActivityButtonClick;
import app.callbacks.PlayingActivityLayoutListener;
import app.callbacks.PlayingActivityPageListener;
import app.game.model.LoaderDialog;
import app.game.core.util.ActivitySetup;
import app.ads2.FontLoader;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.BaseTimer;
import app.game.timer.CountdownTimer;
import app.net.ServerMessenger;
import app.sdk.SdkInitializer;
import c.i.a.b.c.b_2;
import c.i.a.b.d_2;
import c.i.a.b.f_2;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game table screen. onCreate sizes every seat, card and popup view from the screen size and wires
 * this class as the click, checkbox and countdown handler. The public static fields below outlive
 * any one instance of the activity.
 */
public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CountdownTimer.CountdownCallback {
    public static Handler mainHandler;
    public static String pendingMessage = "";
    /**
     * Chat history and the players per table are static, so onCreate clears both to keep a
     * previous table's entries out of a new one.
     */
    public static ArrayList<HashMap<String, String>> chatMessages = new ArrayList<>();
    public static HashMap<String, ArrayList<HashMap<String, String>>> playersByTable = new HashMap<>();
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
    public ImageView lastHandCloseImage;
    public Button seeCardButton;
    public Animation profileScaleAnimation;
    public ImageView topCardTop;
    public MagicTextView bottomUsernameText;
    public ConstraintLayout scoreSoloLayout;
    public Button blindNilButton;
    public ImageView leftCardLeft;
    public MagicTextView bottomUserMessageText;
    public MagicTextView playSoloScoreLabelText;
    public Button[] bidButtons;
    public ImageView rightCardRight;
    public ImageView bottomUserBg;
    public ConstraintLayout user1SoloScoreLayout;
    public ViewPager cardPager;
    public ImageView middleCard;
    public ImageView bottomUserGlow;
    public MagicTextView soloScoreUsername1Text;
    public Button lastHandButton;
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
    public ConstraintLayout tableLayout;
    public ImageView bottomUserGiftBg;
    public MagicTextView soloScoreUsername2Text;
    public int handCardsTop;
    public ImageView tableImage;
    public ImageView bottomUserGiftIcon;
    public MagicTextView user2SoloScoreText;
    public int leftCardX;
    public ProgressBar rightUserProgress;
    public ImageView betPointImage;
    public ImageView user2SoloBagImage;
    public int rightCardX;
    public MagicTextView rightBidMadeText;
    public MagicTextView playModeText;
    public MagicTextView user2SoloBagsText;
    public int topCardX;
    public MagicTextView rightTotalBidText;
    public MagicTextView betLabelText;
    public ConstraintLayout user3SoloScoreLayout;
    public int centerCardX;
    public MagicTextView rightUsernameText;
    public MagicTextView betValueText;
    public MagicTextView soloScoreUsername3Text;
    public int leftCardY;
    public MagicTextView rightUserMessageText;
    public MagicTextView prizeLabelText;
    public MagicTextView user3SoloScoreText;
    public int rightCardY;
    public ImageView rightUserBg;
    public MagicTextView prizeValueText;
    public ImageView user3SoloBagImage;
    public int topCardY;
    public SoundManager soundManager;
    public ImageView rightUserVipIcon;
    public MagicTextView endingPointLabelText;
    public MagicTextView user3SoloBagsText;
    public int bottomCardY;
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
    public ImageButton menuButton;
    public ConstraintLayout soloDetailsButtonLayout;
    public int leftCardLeftY;
    public ImageView rightDealer;
    public ImageButton chatButton;
    public ImageView soloScoreDetailsImage;
    public ProgressBar leftUserProgress;
    public ConstraintLayout settingsLayout;
    public ImageView soloScoreCloseImage;
    public int topCardTopY;
    public MagicTextView leftUserMessageText;
    public MagicButton leaveTableButton;
    public ProgressBar magicBoxProgress;
    public int centeredCardX;
    public MagicTextView leftBidMadeText;
    public MagicButton switchTableButton;
    public ImageView bottomUserBootAmount;
    /**
     * Card sizes are whole pixels. They come from integer expressions, so the fraction is dropped
     * before the value is stored as a float.
     */
    public float largeCardHeight;
    public MagicTextView leftTotalBidText;
    public ImageView soundBg;
    public ImageView topUserBootAmount;
    public float cardWidth;
    public MagicTextView leftUsernameText;
    public CheckBox soundCheckBox;
    public ImageView leftUserBootAmount;
    public float largeCardWidth;
    public ImageView leftUserBg;
    public ImageView vibrateBg;
    public ImageView rightUserBootAmount;
    public float cardHeight;
    public ImageView leftUserVipIcon;
    public CheckBox vibrateCheckBox;
    public TranslateAnimation bottomEnterAnimation;
    public ImageView leftUserGiftBg;
    public ImageView chatBg;
    public TranslateAnimation topEnterAnimation;
    public ImageView leftUserGiftIcon;
    public CheckBox chatCheckBox;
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
    public ImageView spadesBrokenImage;
    public MagicTextView addedChipsText;
    public MagicTextView topTotalBidText;
    public ImageView scorePlus1Image;
    public d_2 imageOptions;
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

        SdkInitializer.initialize(getApplicationContext());
        setContentView(R.layout.playing_screen);
        if (!PreferenceManager.musicEnabled) {
            try {
                moveTaskToBack(true);
            } catch (Exception ignored) {
            }
        }

        StringUtils.newBuilder("_SCREEN SIZE : width : ").append(screenConfig.width).append(" , height : ").append(screenConfig.height).toString();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivitySetup.apply(this);
        // Each dialog is built with the previous value of its own field, which is null on the
        // first creation.
        loaderDialog = new LoaderDialog(this, loaderDialog);
        buttonClickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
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
        cardViewsByUser.put("top_user_id", topCard);
        cardViewsByUser.put("bottom_user_id", bottomCard);
        cardViewsByUser.put("right_user_id", rightCard);
        cardViewsByUser.put("left_user_id", leftCard);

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
        for (int i = 0; i < myCards.length; i++) {
            myCards[i] = findViewById(getResources().getIdentifier("my_card_" + (i + 1), "id", "com.welritia.spades"));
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
        this.cardPager.a(new PlayingActivityPageListener(this));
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

        // Ids sb1 to sbN are found by name. spadesBrokenDrawables needs at least as many entries
        // as spadesBrokenImages, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < spadesBrokenImages.length; i++) {
            spadesBrokenImages[i] = findViewById(getResources().getIdentifier("sb" + (i + 1), "id", "com.welritia.spades"));
            this.spadesBrokenImages[i].setVisibility(View.GONE);
            this.spadesBrokenImages[i].setImageResource(spadesBrokenDrawables[i]);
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
        d_2.a_2 builder = new d_2.a_2();
        builder.a(Bitmap.Config.ARGB_8888);
        builder.a(new b_2(1000));
        builder.c_4 = R.drawable.progress_loader_anim;
        builder.h = false;
        builder.i = true;
        imageOptions = builder.a();

        profileScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.profile_scale);

        // Table size from the screen width, shrunk when it does not fit the screen height
        fitTableWidth = tableWidth = (int) Math.ceil(screenConfig.usableWidth * 908 / 1280.0F);
        // Worked example for a 1280 x 720 usable area. tableWidth = ceil(1280 * 908 / 1280) = 908,
        // and tableHeight = ceil(908 * 515 / 908) = 515. The scaled table image would be 908 * 720
        // / 845 ≈ 773.7 high, which is over 720. So fitTableHeight = ceil(720 * 513 / 720) = 513
        // and fitTableWidth = ceil(513 * 845 / 513) = 845. At that size every fitTableWidth * N /
        // 845 below is exactly N pixels.
        fitTableHeight = tableHeight = (int) Math.ceil(tableWidth * 515.0F / 908.0F);
        float tableImageHeight = fitTableWidth * 720.0F / 845.0F;
        float usableHeight = screenConfig.usableHeight;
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
        largeCardWidth = fitTableWidth * 180 / 845;
        largeCardHeight = fitTableHeight * 240 / 513;
        cardWidth = fitTableWidth * 110 / 845;
        cardHeight = fitTableHeight * 146 / 513;

        /* Card positions around the table */

        handCardsTop = (int) (screenConfig.height - largeCardHeight);
        // Worked positions for a 1280 x 720 screen with a 908 x 515 table and 110 x 146 cards:
        // handCardsTop = 720 - 240 = 480 and centerCardX = 640 - 55 = 585. The table centre y = 50
        // + 257 = 307, so topCardY = (int)(307 - 131.4) = 175 and leftCardLeftY = 307 - 55 = 252.
        int screenWidth = screenConfig.width;
        // screenWidth / 2 is integer division, so an odd width drops the half pixel before the
        // value becomes a float.
        float halfScreenWidth = screenWidth / 2;
        float halfCardWidth = cardWidth / 2.0F;
        centerCardX = (int) (halfScreenWidth - halfCardWidth);
        topCardX = centerCardX;
        int halfTableHeight = baseTableHeight / 2;
        float tableCenterY = tableTopMargin + halfTableHeight;
        topCardY = (int) (tableCenterY - 0.9F * cardHeight);
        topCardTopX = topCardX;
        // This is 25 units of the 146-unit card height, so exactly 25 pixels when cardHeight is
        // 146.
        topCardTopY = (int) (25.0F * cardHeight / 146.0F);
        // The left stack card scales with the table, but the left and right played cards use fixed
        // fractions of the screen width. These are 527/1280 and 659/1280, giving 527 and 659
        // pixels at width 1280, which is 132 pixels apart.
        leftCardLeftX = tableWidth * 180 / 845;
        leftCardLeftY = (int) (tableCenterY - halfCardWidth);
        leftCardX = screenWidth * 527 / 1280;
        leftCardY = leftCardLeftY;
        rightCardX = screenWidth * 659 / 1280;
        rightCardY = leftCardY;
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

        middleCardX = (int) (screenConfig.width / 2 - largeCardWidth / 2.0F);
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
        int w = screenConfig.width * 328 / 1280;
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
        int screenHeight = screenConfig.height;
        int halfH = h / 2;
        // Each slide lasts 500 ms and, through setFillAfter, stays at its end position once it
        // finishes. Each direction reports to its own listener class.
        bottomEnterAnimation = new TranslateAnimation(bottomStartX, screenConfig.width / 2 - halfW, screenHeight - halfLargeCardHeight, screenHeight / 2 - halfH);
        bottomEnterAnimation.setDuration(500L);
        bottomEnterAnimation.setFillAfter(true);
        bottomEnterAnimation.setAnimationListener(new PlayingActivityAnimationListener2(this));

        float leftEndX = screenConfig.width / 2 - halfW;
        float leftY = screenConfig.height / 2 - halfH;
        leftEnterAnimation = new TranslateAnimation(0.0F, leftEndX, leftY, leftY);
        leftEnterAnimation.setDuration(500L);
        leftEnterAnimation.setFillAfter(true);
        leftEnterAnimation.setAnimationListener(new AnimationEndListener(this));

        int rightScreenWidth = screenConfig.width;
        float rightEndX = rightScreenWidth / 2 - halfW;
        float rightY = screenConfig.height / 2 - halfH;
        rightEnterAnimation = new TranslateAnimation(rightScreenWidth - halfW, rightEndX, rightY, rightY);
        rightEnterAnimation.setDuration(500L);
        rightEnterAnimation.setFillAfter(true);
        rightEnterAnimation.setAnimationListener(new PlayingActivityAnimationListener3(this));

        float topX = screenConfig.width / 2 - halfW;
        float topEndY = screenConfig.height / 2 - halfH;
        topEnterAnimation = new TranslateAnimation(topX, topX, 0.0F, topEndY);
        topEnterAnimation.setDuration(500L);
        topEnterAnimation.setFillAfter(true);
        topEnterAnimation.setAnimationListener(new PlayingActivityAnimListener(this));

        // The four gift arrays are indexed together, so left, top and right each need at least
        // bottomGiftImages.length entries. Each gift view shares the LayoutParams object of its
        // seat's gift icon. It therefore takes that icon's size as set above and follows any later
        // change to it.
        for (int i = 0; i < bottomGiftImages.length; i++) {
            this.bottomGiftImages[i] = new ImageView(this);
            this.bottomGiftImages[i].setLayoutParams(bottomUserGiftIcon.getLayoutParams());
            this.bottomGiftImages[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.bottomGiftImages[i]);
            this.bottomGiftImages[i].setVisibility(View.INVISIBLE);
            this.leftGiftImages[i] = new ImageView(this);
            this.leftGiftImages[i].setLayoutParams(leftUserGiftIcon.getLayoutParams());
            this.leftGiftImages[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.leftGiftImages[i]);
            this.leftGiftImages[i].setVisibility(View.INVISIBLE);
            this.topGiftImages[i] = new ImageView(this);
            this.topGiftImages[i].setLayoutParams(topUserGiftIcon.getLayoutParams());
            this.topGiftImages[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.topGiftImages[i]);
            this.topGiftImages[i].setVisibility(View.INVISIBLE);
            this.rightGiftImages[i] = new ImageView(this);
            this.rightGiftImages[i].setLayoutParams(rightUserGiftIcon.getLayoutParams());
            this.rightGiftImages[i].setImageResource(R.drawable.gift);
            tableLayout.addView(this.rightGiftImages[i]);
            this.rightGiftImages[i].setVisibility(View.INVISIBLE);
        }

        // Boot amount icons are square, 48/1280 of the screen width, which is 48 pixels at width
        // 1280. From this line on, w no longer holds the timeout image width.
        w = (screenConfig.width * 48) / 1280;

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

        centeredCardX = (int) (screenConfig.width / 2 - cardWidth / 2.0F);

        FrameLayout.LayoutParams framePic = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
        // Offsets are measured against a 720-pixel-high screen, so this is 155 pixels up from the
        // bottom at height 720.
        framePic.bottomMargin = (screenConfig.height * 155) / 720;
        maintenanceText.setLayoutParams(framePic);

        // The message box is half the screen wide and 75/720 of its height. It sits 100/720 of the
        // height below the centre.
        framePic = new FrameLayout.LayoutParams(screenConfig.width / 2, (screenConfig.height * 75) / 720, Gravity.CENTER);
        framePic.topMargin = (screenConfig.height * 100) / 720;
        messageText.setLayoutParams(framePic);

        LinearLayout.LayoutParams pic = (LinearLayout.LayoutParams) seeCardButton.getLayoutParams();
        int bidScreenWidth = screenConfig.width;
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
        this.scoreDetailsImage.setOnClickListener(this);
        this.lastHandCloseImage.setOnClickListener(this);
        this.normalScoreCloseImage.setOnClickListener(this);
        this.soloScoreDetailsImage.setOnClickListener(this);
        this.soloScoreCloseImage.setOnClickListener(this);
        this.magicBoxButton.setOnClickListener(this);

        // Every entry in myCards must have been found above, or this loop throws when it reaches a
        // null.
        for (ImageView cardView : this.myCards) {
            cardView.setOnClickListener(cardClickListener);
            cardView.setOnTouchListener(cardTouchListener);
        }

        f_2.e().a(PreferenceManager.getUserPicture(), bottomUserImage, imageOptions);

        // Below 100,000 chips the full grouped number is shown. At 100,000 and above the compact
        // form is used.
        if (PreferenceManager.getChips() < 100000L) {
            storeButton.setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()));
        } else {
            storeButton.setText((PreferenceManager.formatCompactSigned(PreferenceManager.getChips(), false)));
        }

        bidSelectionPopup.setVisibility(View.GONE);
        bidProgress.setVisibility(View.INVISIBLE);
        bidTimeLeftText.setVisibility(View.INVISIBLE);

        bidModePopup.setVisibility(View.GONE);
        // Runs after every popup is hidden. The static chat and player collections are emptied
        // right after.
        resetTable(true, true);
        chatMessages.clear();
        playersByTable.clear();

        // mainHandler is static. register receives whatever value it holds before this point, and
        // a new handler is created only when none exists yet, so later instances keep using the
        // first one.
        StringUtils.register(screenConfig, PlayingActivity.mainHandler, this);
        if (PlayingActivity.mainHandler == null) {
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
        timer.setCallback(this);
        ServerMessenger.requestOpenCashStatus();
    }
}
