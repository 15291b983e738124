package com.welritia.spades;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.game.timer.CountdownTimer;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityBannerRunnable;
import app.callbacks.PlayingActivityDelayedHide;
import app.callbacks.PlayingActivityDelayedShow;
import app.callbacks.PlayingActivityRefreshRunnable;
import app.callbacks.PlayingActivityRefreshRunnable2;
import app.callbacks.PlayingActivityShowTask;
import app.callbacks.PlayingActivityUiPoster;
import app.callbacks.PlayingActivityUiTask;
import app.game.fragment.LastHandFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.views.MagicButton;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * The game table screen: fills seats from player messages, animates thrown cards and sweeps each
 * finished trick toward its winner.
 */
public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CountdownTimer.CountdownCallback
{
    public static String pendingMessage = "";
    public static boolean isActive = false;
    public static boolean debugMode = false;

    public ImageView avatarOne;
    public ImageView glowFour;
    public ImageView avatarRight;
    public ImageView avatarLeft;
    public ImageView avatarBottom;
    public Animation fadeAnimation;
    public MagicTextView bottomNameText;
    public ImageView bottomUserBgImage;
    public ViewPager viewPager;
    public ImageView cardOne;
    public ImageView cardTwo;
    public ImageView bottomAvatar;
    public ImageView cardThree;
    public ImageView bottomAnimCardImage;
    public ImageView bottomVipIcon;
    public ImageView bottomGiftButton;
    public int bidRemaining;
    public int cardStartX;
    public int bottomCardX;
    public int bottomCardX2;
    public MagicTextView rightNameText;
    public int leftCardY;
    public int cardStartY;
    public int bagCount;
    public SoundManager soundPlayer;
    public ImageView playerIconTwo;
    public int bottomCardY;
    public ImageView rightGiftButton;
    public int dummyCount;
    public MagicButton balanceButton;
    public int cardOffsetX;
    public ImageView rightAvatar;
    public int bottomCardOffsetX;
    public int handCount;
    public int bidCount3;
    public ConstraintLayout layoutOne;
    public int betDelay;
    public int centerX;
    public MagicTextView leftNameText;
    public ImageView flagTwo;
    public ImageView leftGiftButton;
    public ImageView leftAvatar;
    public ConstraintLayout bidLayout2;
    public DisplayImageOptions imageOptions;
    public MagicTextView topNameText;
    public ImageView topAvatar;
    public FrameLayout leftFrame;
    public ImageView glowTwo;
    public boolean animationsEnabled = true;
    public boolean isBidding = false;
    public boolean shaking = false;
    public int currentPlayer = 1;
    public HashMap<String, String> cardInfo = new HashMap<>();
    public ArrayList<String> cardList = new ArrayList<>();
    public boolean dataReady = false;
    public int dealCount2 = 0;
    public boolean canPlayCard = true;
    public int lastIndex = -1;
    public ArrayList<String> handCards = new ArrayList<>();
    public boolean canPlay = true;
    public boolean biddingPhase = false;
    /**
     * Seat numbers 1 to 4. Incoming "seat" and "s_no" values are compared with these, so a value
     * outside them falls through every branch.
     */
    public int seatBottom = 1;
    public int seatLeft = 2;
    public int seatTop = 3;
    public int seatRight = 4;
    public int bidCount = 0;
    public String gameMode = "N";
    public boolean animating = false;
    public HashMap<String, String> bottomUserInfo = new HashMap<>();
    /**
     * A fully transparent colour, alpha 0.
     */
    public int clearColor = Color.argb(0, 0, 0, 0);
    public int dealerSeat = 0;
    public ScreenConfig gameConfig = ScreenConfig.getInstance();
    // Cards thrown in the current trick, keyed by seat
    public HashMap<String, String> playedCards = new HashMap<>();

    /**
     * Reports one page. Each request builds a new LastHandFragment carrying the requested index
     * under "page". a(Object) returns -2 for every item.
     */
    private class GamePagerAdapter extends b.n.a.b_2
    {
        public GamePagerAdapter(FragmentManager paramFragmentManager)
        {
            super(paramFragmentManager);
        }

        @Override
        public Fragment b(int paramInt)
        {
            // The static activity reference is set on every call, before the fragment is created.
            LastHandFragment.activity = ((PlayingActivity)PlayingActivity.this);
            LastHandFragment localFragment = new LastHandFragment();

            Bundle localBundle = new Bundle();
            localBundle.putInt("page", paramInt);
            localFragment.setArguments(localBundle);

            return localFragment;
        }

        @Override
        public int a()
        {
            return 1;
        }

        @Override
        public int a(Object paramObject)
        {
            return -2;
        }
    }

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
            if (str1.equals(PreferenceManager.getUserId()))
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

                loadAvatar(leftAvatar, PreferenceManager.toFullUrl(str2));

                // An id of "comp" gets an empty chips entry and hidden VIP and gift views. Every
                // other id stores its chip count as text.
                if (!str1.equals("comp")) {
                    flagTwo.setVisibility(View.VISIBLE);
                    leftGiftButton.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("left_user_chips", String.valueOf(l));

                    showVipLevel(flagTwo, vipLevel);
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

                loadAvatar(rightAvatar, PreferenceManager.toFullUrl(str2));

                if (!str1.equals("comp")) {
                    playerIconTwo.setVisibility(View.VISIBLE);

                    rightGiftButton.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("right_user_chips", String.valueOf(l));

                    showVipLevel(playerIconTwo, vipLevel);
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

                loadAvatar(topAvatar, PreferenceManager.toFullUrl(str2));

                if (!str1.equals("comp")) {
                    glowFour.setVisibility(View.VISIBLE);

                    glowTwo.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("top_user_chips", String.valueOf(l));
                    showVipLevel(glowTwo, vipLevel);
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

                loadAvatar(bottomAvatar, PreferenceManager.toFullUrl(str2));
                // The bottom gift button is shown for every player, including "comp".
                bottomGiftButton.setVisibility(View.VISIBLE);

                if (!str1.equals("comp")) {
                    bottomVipIcon.setVisibility(View.VISIBLE);
                    bottomUserInfo.put("bottom_user_chips", String.valueOf(l));


                    showVipLevel(bottomVipIcon, vipLevel);
                } else {

                    bottomVipIcon.setVisibility(View.GONE);
                    bottomUserInfo.put("bottom_user_chips", "");

                }
            }

            // Runs even when s_no matches none of the four seats.
            countPlayers();

            showSpecialGift(str1, str5, "");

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
}
