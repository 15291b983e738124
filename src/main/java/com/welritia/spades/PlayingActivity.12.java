package com.welritia.spades;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.BalanceUpdateListener;
import app.callbacks.HideViewOnAnimationEnd;
import app.callbacks.ImageFlyRunnable;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityUiRunnable;
import app.callbacks.PlayingActivityUiRunnable2;
import app.callbacks.ProgressTimerTask;
import app.callbacks.ScoreAnimationListener;
import app.game.ads.InterstitialAdManager;
import app.game.fragment.LastHandFragment;
import app.game.timer.BaseTimer;
import app.game.timer.CountdownTimer;
import app.net.ServerMessenger;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Game table screen: it lays out the bottom player's hand, checks which card taps are legal, runs
 * the turn progress bar and animates gifts and collected chips. Seats are numbered 1 to 4, with
 * the bottom seat as 1.
 */
public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CountdownTimer.ConnectionListener {
    public static String pendingMessage = "";
    public ImageView avatarOne;
    public ImageView glowFour;
    public ImageView avatarRight;
    public ImageView avatarLeft;
    public ImageView avatarBottom;
    public ImageView bottomGiftBgImage;
    public int bidTotal;
    public ImageView playerIconThree;
    public ImageView rightGiftButton;
    public MagicButton collectButton;
    public ImageView flagThree;
    public ImageView leftGiftButton;
    public InterstitialAdManager interstitialAd;
    public ImageView[] playedCards = new ImageView[10];
    public boolean fhukamFlag = false;
    public long lastRefreshTime = 0L;
    public long resumeTime = 0L;
    public boolean animationsEnabled = true;
    public boolean isBidding = false;
    public int currentPlayer = 1;
    public HashMap<String, String> cardInfo = new HashMap<>();
    public ArrayList<String> cardList = new ArrayList<>();
    public boolean dataReady = false;
    public int dealCount2 = 0;
    public ImageView[] cardImages = new ImageView[13];
    public MagicTextView titleText;
    public FrameLayout boardLayout2;
    public FrameLayout leftFrame;
    public Timer countTimer;
    public double elapsedTime = 0;

    public float turnTimeoutMs = 20000;

    public boolean canPlayCard = true;

    public int lastIndex = -1;

    public ArrayList<String> handCards = new ArrayList<>();

    public boolean canPlay = true;
    public boolean isDealing = false;
    public boolean biddingPhase = false;

    public boolean isTimerRunning = false;

    public int seatBottom = 1;
    public int seatLeft = 2;
    public int seatTop = 3;
    public int seatRight = 4;
    public String gameMode = "N";

    public HashMap<String, String> bottomUserInfo = new HashMap<>();
    public SoundManager soundPlayer;
    public int dimColor = Color.argb(150, 77, 77, 77);
    public int clearColor = Color.argb(0, 0, 0, 0);
    public int bidCount2 = 0;

    public boolean hasPendingRoom = false;
    public String nameText = "";
    public int currentBid = 0;
    public BaseTimer connectionManager;

    public static HashMap<String, ArrayList<HashMap<String, String>>> playersByTable = new HashMap<>();

    public static boolean debugMode = false;
    public static boolean isActive = false;

    public MagicButton balanceButton;
    public int dealerSeat = 0;
    public MagicTextView statusText;
    public MagicTextView betValueText;
    public int betChips;
    public int betDelay;
    public Animation clickAnimation;

    /**
     * bidCount2 indexes this array in selectCard, so it must stay between 0 and 12.
     */
    public int[] avatarIds = new int[]{27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39};


    public ScreenConfig gameConfig = ScreenConfig.getInstance();
    public int cardCount;
    public int bottomInset;
    public float bottomCardOffset;
    public float cardWidth2;

    private class LastHandPagerAdapter extends b.n.a.b_2 {
        public LastHandPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment b(int position) {
            // The fragment reads the activity through this static field, so the field is set
            // before each page is created.
            LastHandFragment.playingActivity = PlayingActivity.this;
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

        // Always recreate the page when the adapter is refreshed
        @Override
        public int a(Object object) {
            return -2;
        }
    }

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
                if (this.countTimer != null) {
                    this.countTimer.cancel();
                    this.countTimer.purge();
                    this.countTimer = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.countTimer = new Timer();
            this.countTimer.scheduleAtFixedRate(new ProgressTimerTask(this, onestep, progress, totalTime), 0, NUM_TICKS);
        });
    }

    public ImageView glowThree;
    public ImageView bottomGiftButton;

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
                    c.c.a.c_2.a(this).d().a(PreferenceManager.toFullUrl(imageUrl)).a_6(c.c.a.g.f_2.c(R.drawable.progress_loader_anim)).a_6(c.c.a.g.f_2.j()).a_6(c.c.a.g.f_2.b(c.c.a.c.b.r.a)).a_6(new c.c.a.g.f_2().b(20000)).a(giftButton);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            giftButton.setVisibility(View.VISIBLE);
            giftBackground.setVisibility(View.VISIBLE);
            try {
                c.c.a.c_2.a(this).a(PreferenceManager.toFullUrl(imageUrl)).a_6(c.c.a.g.f_2.c(R.drawable.progress_loader_anim)).a_6(c.c.a.g.f_2.j()).a_6(c.c.a.g.f_2.b(c.c.a.c.b.r.a)).a_6(new c.c.a.g.f_2().b(20000)).a(giftButton);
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

    public Handler handler = new Handler();

    public Runnable stopRunnable = new PlayingActivityUiRunnable2(this);

    public final void returnToDashboard(boolean exitFlag) {
        ScreenConfig.musicEnabled = true;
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
        if (!PreferenceManager.isTournamentMode(PreferenceManager.preferences)) {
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

    public static Handler mainHandler;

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
                        // In mode "N", a "K" card may be played only when canPlayTrumpCard()
                        // allows it or every card contains "K". Any other card may be played.
                        if (this.gameMode.equals("N")) {
                            if (this.handCards.get(cardIndex).contains("K")) {
                                if (!canPlayTrumpCard() && !allCardsContainK()) {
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
                            if (canPlayTrumpCard()) {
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
     * handCards must hold at most 13 cards. remainingCards picks the row of cardSpacings and
     * cardOffsets, and each card image needs a slot.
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
            prepareHandLayout();
            for (int i = 0; i < this.cardImages.length; i++) {
                if (i < this.handCards.size()) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) this.cardWidth2, (int) this.bottomCardOffset);
                    int xPosition = scale * i + offsetX;
                    int yPosition;
                    if (selectedIndex == i) {
                        // The chosen card sits 20 units higher, on the 720 reference scale.
                        yPosition = this.bidTotal + (cardSpacings[remainingCards][i] - 20) * this.gameConfig.referenceWidth / 720;
                    } else {
                        yPosition = this.bidTotal + ((this.gameConfig.referenceWidth * cardSpacings[remainingCards][i]) / 720);
                    }
                    if (animate) {
                        animateCardIntoPlace(params, this.cardImages[i], xPosition, yPosition, cardOffsets[remainingCards][i]);
                    } else {
                        params.leftMargin = xPosition;
                        params.topMargin = yPosition;
                        this.cardImages[i].setRotation(cardOffsets[remainingCards][i]);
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
                if (this.isTimerRunning || !PreferenceManager.isNormalMode(PreferenceManager.preferences)) {
                    int res = getCardDrawableId(this.handCards.get(i));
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
     * The bet branch moves all playedCards to the balance button and scores through
     * ScoreAnimationListener. The other branch moves only the first 7 to betValueText and hides
     * them. All used playedCards entries must be non-null.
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
            TranslateAnimation[] customAnim = new TranslateAnimation[activity.playedCards.length];
            // Chip size scales from a 1280 reference. For example, referenceHeight 1280 gives 48
            // px.
            int betHeight = (activity.gameConfig.referenceHeight * 48) / 1280;
            // One params object is shared by every chip, so all chips start from the same spot.
            ConstraintLayout.LayoutParams layout_params = new ConstraintLayout.LayoutParams(betHeight, betHeight);
            layout_params.topToTop = 0; // parent
            layout_params.leftToLeft = 0; // parent
            layout_params.leftMargin = c.a.b.a.a_2.a(activity.gameConfig.referenceHeight, 40, 1280, activity.getAbsoluteLeft(activity.collectButton));
            layout_params.topMargin = c.a.b.a.a_2.a(activity.bottomInset, 25, 513, activity.getAbsoluteTop(activity.collectButton));
            for (i3 = 0; i3 < activity.playedCards.length; i3++) {
                activity.playedCards[i3].setLayoutParams(layout_params);
            }
            float initial_x = (float) layout_params.leftMargin;
            float p1_x = (float) c.a.b.a.a_2.a(activity.cardCount, 30, 845, activity.getAbsoluteLeft(activity.balanceButton));
            float initial_y = (float) layout_params.topMargin;
            float p1_y = (float) c.a.b.a.a_2.a(activity.bottomInset, 12, 513, activity.getAbsoluteTop(activity.balanceButton));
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
            for (i2 = 0; i2 < activity.playedCards.length; i2++) {
                activity.playedCards[i2].setVisibility(View.VISIBLE);
                activity.playedCards[i2].startAnimation(customAnim[i2]);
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
            activity.playedCards[i].setLayoutParams(layout_params);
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
            activity.playedCards[i2].setVisibility(View.VISIBLE);
            activity.playedCards[i2].startAnimation(customAnim[i2]);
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

}
