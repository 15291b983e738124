package com.welritia.spades;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewpager.widget.ViewPager;

import b.n.a.b_2;
import app.callbacks.ImmersiveActivity;
import app.callbacks.PlayingActivityTouchListener;
import app.callbacks.PlayingActivityClickListener;
import app.callbacks.PlayingActivityUiRunnable2;
import app.callbacks.ShowMessageRunnable;
import app.callbacks.PlayingClickListener;
import app.callbacks.PlayingCountdownTimer;
import app.callbacks.PlayingFinishTimer;
import app.callbacks.UserSeatTask;
import app.callbacks.LeftUserAnimationListener;
import app.callbacks.TopUserAnimationListener;
import app.game.model.LoaderDialog;
import app.game.fragment.LastHandFragment;
import app.game.timer.CountdownTimer;
import com.views.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayingActivity extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CountdownTimer.CountdownCallback {
    public ImageView bottomBackView;
    public ImageView cardRight;
    public ImageView cardTop;
    public ImageView avatarRight;
    public ImageView avatarBottom;
    public ImageView avatarLeft;
    public ImageView avatarOne;
    public ImageView cardBottom;
    public ImageView cardOne;
    public ImageView cardTwo;
    public ImageView cardThree;
    public FrameLayout leftFrame;
    public LinearLayout bottomInfoLayout;
    public MagicTextView rightNameLabel;
    public MagicTextView leftBidText;
    public MagicTextView bottomBidLabel;
    public MagicTextView chatBadgeText;
    public MagicTextView bagText;
    public MagicTextView titleText;
    public MagicTextView leftNameLabel;
    public MagicTextView roundText;
    public ImageView bottomAnimCardImage;
    public ViewPager viewPager;
    public FrameLayout boardLayout2;
    public ProgressBar timerBar;
    public MagicTextView bidTimeLeftText;
    public LinearLayout bidLayout;
    public int bottomCardX;
    public int bottomCardY;
    public int cardCount;
    public int handCount;
    public int bottomCardX2;
    public int leftCardY;
    public int dummyCount;
    public float bottomCardOffset;
    public float cardWidth;
    public float cardHeight;
    public float cardWidth2;
    public Button[] bidButtons;
    public boolean animationsEnabled = true;
    public boolean autoPlay = false;
    public int currentPlayer = 1;
    public HashMap<String, String> cardInfo = new HashMap<>();
    public boolean dataReady = false;
    public ImageView[] cardImages = new ImageView[13];
    public ImageView[] indicatorViews = new ImageView[3];
    public String currentGameId = "";
    public boolean canPlayCard = true;
    public ArrayList<String> handCards = new ArrayList<>();
    public ArrayList<String> queuedCards = new ArrayList<>();
    public boolean canPlay = true;
    public boolean isDealing = false;
    public boolean biddingPhase = false;
    public boolean cardsShown = false;
    public int seatBottom = 1;
    public int seatLeft = 2;
    public int seatTop = 3;
    public int seatRight = 4;
    /**
     * "N" means no lead has been set yet. playCard replaces it, and canPlayAnyCard and
     * hasLeadSuitCard test against it.
     */
    public String gameMode = "N";
    public HashMap<String, String> bottomUserInfo = new HashMap<>();
    public int dimColor = Color.argb(150, 77, 77, 77);
    public int clearColor = Color.argb(0, 0, 0, 0);
    public int dealIndex = 0;
    public int bidCount4 = 0;
    public boolean fhukamFlag = false;
    public boolean cardsLoaded = false;
    public long lastRefreshTime = 0L;
    public CountDownTimer countDownTimer;
    public static Handler mainHandler;
    public View.OnTouchListener touchListener = new PlayingActivityTouchListener(this);
    public Button blindNilButton;
    public Button confirmButton;
    public View.OnClickListener clickListener = new PlayingActivityClickListener(this);
    public Handler handler = new Handler();
    public int bidRemaining;
    public int cardImageSize;
    public int betDelay;
    public int betChips;
    public int cardsSpread;
    public Runnable stopRunnable = new PlayingActivityUiRunnable2(this);
    public int bottomCardOffsetX;
    public int bagCount;
    public static String pendingMessage = "";
    public static ArrayList<HashMap<String, String>> chatMessages = new ArrayList<>();
    public static HashMap<String, ArrayList<HashMap<String, String>>> playersByTable = new HashMap<>();
    public int bottomInset = 0;
    public static boolean debugMode = false;
    public HashMap<String, String> extraInfo = new HashMap<>();
    public LoaderDialog interstitialAd;

    private class GamePagerAdapter extends b_2 {
        public GamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment b(int position) {
            // This static field is overwritten each time a page is built, so it holds the activity
            // that built it last.
            LastHandFragment.activity = PlayingActivity.this;
            Fragment fragment = new LastHandFragment();
            Bundle args = new Bundle();
            args.putInt("page", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int a() {
            return 1;
        }

        // Always report the page as changed so it is rebuilt
        @Override
        public int a(Object obj) {
            return -2;
        }
    }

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
                unbindDrawables(leftFrame);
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
        cardRight.setVisibility(8);
        bottomBackView.setVisibility(8);
        cardTop.setVisibility(8);
        avatarBottom.setVisibility(8);
        avatarLeft.setVisibility(8);
        avatarOne.setVisibility(8);
        avatarRight.setVisibility(8);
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
            if (!senderId.equals(PreferenceManager.getUserId())) {
                // The badge counts only messages from other users. s_name is read after this, so a
                // message without it raises the badge but is not stored.
                dealIndex++;
                chatBadgeText.setVisibility(0);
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
                    bottomBidLabel.setVisibility(0);
                    animateChatBubble(bottomBidLabel);
                } else if (getSeatOf(senderId) == seatLeft) {
                    leftBidText.setText(String.format(" %s ", msg));
                    leftBidText.setVisibility(0);
                    animateChatBubble(leftBidText);
                } else if (getSeatOf(senderId) == seatTop) {
                    rightNameLabel.setText(String.format(" %s ", msg));
                    rightNameLabel.setVisibility(0);
                    animateChatBubble(rightNameLabel);
                } else if (getSeatOf(senderId) == seatRight) {
                    bagText.setText(String.format(" %s ", msg));
                    bagText.setVisibility(0);
                    animateChatBubble(bagText);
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
        avatarOne.setVisibility(8);
        bottomBackView.setBackgroundResource(getCardDrawableId(cardId));
        avatarOne.setImageResource(getCardDrawableId(cardId));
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
        bottomBackView.setVisibility(0);
        if (animationsEnabled) {
            bottomBackView.startAnimation(fadeSet);
        } else {
            bottomBackView.setVisibility(8);
            avatarOne.setVisibility(0);
            refreshTable();
        }
        updateTurnIndicator();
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
        avatarBottom.setImageResource(getCardDrawableId(handCards.get(cardIndex)));
        cardImages[cardIndex].setVisibility(4);
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        // The card starts at the small card size and grows to full size. With cardWidth2 = 60 and
        // cardWidth = 120, scaleX starts at 0.5.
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
            avatarBottom.setVisibility(0);
            avatarBottom.startAnimation(animSet);
            // The delay matches the 450 ms translate and scale. If mainHandler is null, no
            // finishing task is posted.
            if (mainHandler != null) {
                mainHandler.postDelayed(new UserSeatTask(this, cardIndex), 450L);
            }
        } else if (canPlayCard) {
            canPlayCard = false;
            avatarBottom.setRotation(-180.0f);
            finishCardPlay(cardIndex);
        }
        // This runs on both paths, right after the animation starts or after the card is finished
        // directly.
        refreshTable();
    }

    public final void animateRightCard(String cardId) {
        if (avatarLeft.getAnimation() != null) {
            avatarLeft.getAnimation().cancel();
            avatarLeft.getAnimation().reset();
            avatarLeft.clearAnimation();
        }
        avatarLeft.setVisibility(8);
        cardRight.setBackgroundResource(getCardDrawableId(cardId));
        avatarLeft.setImageResource(getCardDrawableId(cardId));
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
        cardRight.setVisibility(0);
        if (animationsEnabled) {
            cardRight.startAnimation(fadeSet);
        } else {
            cardRight.setVisibility(8);
            avatarLeft.setVisibility(0);
            refreshTable();
        }
        updateTurnIndicator();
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
            showHandCards(-1, false);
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
        showMessageDialog(message, detail, "");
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
        activity.cardBottom.setVisibility(8);
        activity.resetRoundViews();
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
                    activity.bidLayout.setVisibility(0);
                    activity.bottomInfoLayout.setVisibility(8);
                    activity.timerBar.setVisibility(4);
                    activity.bidTimeLeftText.setVisibility(4);
                    activity.countDownTimer = new PlayingCountdownTimer(activity, turnTimeout, 1000L,
                            turnTimeout, bidRemainingTime, clickListener);
                    activity.countDownTimer.start();
                } else {
                    if (PreferenceManager.isWhizMode(roundTime)) {
                        // In whiz mode with no card containing "K", the bid of button 0 is
                        // submitted at once. The return skips the spade limit below and
                        // onRoundStateReceived.
                        if (activity.bidCount4 == 0) {
                            activity.hideRoundViews(activity.bidButtons[0].getTag().toString());
                            return;
                        }
                        // Holding "K-14-0" submits the bid of the button at index bidCount4.
                        // bidButtons must have more than bidCount4 entries, or the outer catch
                        // hides the bid views.
                        if (activity.handCards.contains("K-14-0")) {
                            activity.hideRoundViews(activity.bidButtons[activity.bidCount4].getTag().toString());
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
                        activity.bidLayout.setVisibility(8);
                        activity.bottomInfoLayout.setVisibility(0);
                        activity.timerBar.setVisibility(0);
                        activity.bidTimeLeftText.setVisibility(0);
                        activity.renderHand(true, false);
                        activity.countDownTimer = new PlayingFinishTimer(activity, turnTimeout, 1000L);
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
                activity.bidLayout.setVisibility(8);
                activity.bottomInfoLayout.setVisibility(8);
                activity.timerBar.setVisibility(4);
                activity.bidTimeLeftText.setVisibility(4);
            }
            // This is reached only when nothing threw and no whiz early return happened.
            activity.onRoundStateReceived(msg.obj.toString(), gameType);
        } catch (Exception e2) {
            e2.printStackTrace();
            activity.bidLayout.setVisibility(8);
            activity.bottomInfoLayout.setVisibility(8);
            activity.timerBar.setVisibility(4);
            activity.bidTimeLeftText.setVisibility(4);
        }
    }
}
