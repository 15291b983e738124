/*
 * Drives a high/low card screen. A guess of "H" or "L" about the current card is sent to the
 * server together with a free-or-paid flag. onCreate scales every view from a 1250x590 design,
 * shows the loader, asks for the leaders and starts with the choice buttons dimmed. The play
 * button switches to paid mode and enables the choices. A guess shows the loader again and locks
 * both buttons. Replies come through the static handler built on HighLowMessageHandler. The static
 * helpers let that handler and the other callback classes read and change this activity's views,
 * dialog and current card, and run flipCard and animateCounter.
 */
package com.welritia.spades;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.CardFlipListener;
import app.callbacks.HideOnAnimationEnd;
import app.game.model.MenuCoinStoreListener;
import app.callbacks.HighLowMessageHandler;
import app.callbacks.HighLowUpdateTask;
import app.callbacks.ImmersiveActivity;
import app.callbacks.ValueTextUpdater;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicButton;
import com.views.MagicTextView;

/**
 * The buttons route their clicks to onClick through this activity, so one debounce timestamp
 * covers all of them.
 */
public class HighLow extends ImmersiveActivity implements View.OnClickListener {

    public SoundManager sound;
    /**
     * This field is static, so every instance shares the last handler created. Closing the screen
     * nulls it after dropping its pending messages.
     */
    public static Handler handler;
    public ScreenConfig screenInfo = ScreenConfig.getInstance();

    public ImageView bottomBg;
    public ImageView closeButton;
    public ImageView miniGameBg;
    public ImageView playAreaBg;
    public ConstraintLayout playPanel;
    public ImageView openCardBg;
    public ImageView openCard;
    public ImageView lowButton;
    public ImageView highButton;
    public ImageView closeCardBg;
    public ImageView closeCard;
    public MagicTextView winChips;
    public MagicTextView animChips;
    public MagicTextView chipsCount;
    public MagicTextView coinsCount;
    public ImageView noteTransparent;
    public MagicTextView playFreeText;
    public MagicButton playButton;
    public MagicTextView playForLabel;
    public ImageView coinIcon;
    public MagicTextView playForText;
    public PopupDialog dialog;
    public ConstraintLayout helpPanel;
    public MagicButton helpButton;
    public MagicTextView helpNote;
    public MagicTextView playNote;
    public ImageView animCard;
    public ImageView helpBg;
    public MagicTextView title;

    /**
     * Starts true, so a guess counts as free until the play button finds at least 1 coin. The
     * value is sent with every high/low action.
     */
    public boolean free = true;
    public long lastClickTime = 0;
    public Animation buttonClickAnim;
    /**
     * Empty until setCurrentCard stores a card name. Whatever it holds is sent with each guess.
     */
    public String currentCard = "";

    public LoaderDialog gameEngine;

    /**
     * These static accessors take the activity as an argument and return its private-by-use state.
     * This lets a callback object that holds only a HighLow reference reach the same views the
     * click handlers use.
     */
    public static LoaderDialog getGameEngine(HighLow low) {
        return low.gameEngine;
    }

    public static PopupDialog getDialog(HighLow low) {
        return low.dialog;
    }

    public static ImageView getLowButton(HighLow low) {
        return low.lowButton;
    }

    public static MagicTextView getWinChips(HighLow low) {
        return low.winChips;
    }

    public static ImageView getCloseCard(HighLow low) {
        return low.closeCard;
    }

    public static ImageView getOpenCard(HighLow low) {
        return low.openCard;
    }

    public static MagicTextView getPlayNote(HighLow low) {
        return low.playNote;
    }

    public static SoundManager getSound(HighLow low) {
        return low.sound;
    }

    public static ImageView getAnimCard(HighLow low) {
        return low.animCard;
    }

    public static void disableChoices(HighLow low) {
        low.dimChoiceButtons();
    }

    public static MagicTextView getChipsCount(HighLow low) {
        return low.chipsCount;
    }

    public static MagicTextView getAnimChips(HighLow low) {
        return low.animChips;
    }

    public static MagicTextView getCoinsCount(HighLow low) {
        return low.coinsCount;
    }

    public static void enableChoices(HighLow low) {
        low.enableChoiceButtons();
    }

    public static void hidePlayOptions(HighLow low) {
        low.hidePlayButtons();
    }

    /**
     * Reverses hidePlayButtons and also hides the "playing for" text. It resets the price to "1",
     * which matches the 1-coin check in onClick.
     */
    public static void showPlayOptions(HighLow low) {
        low.playFreeText.setVisibility(View.GONE);
        low.playButton.setVisibility(View.VISIBLE);
        low.playForLabel.setVisibility(View.VISIBLE);
        low.coinIcon.setVisibility(View.VISIBLE);
        low.playForText.setVisibility(View.VISIBLE);
        low.playForText.setText("1");
    }

    public static ImageView getHighButton(HighLow low) {
        return low.highButton;
    }

    /**
     * Returns the popup it stores, so a caller can assign and use the new dialog in one
     * expression.
     */
    public static PopupDialog setDialog(HighLow low, PopupDialog popup) {
        low.dialog = popup;
        return popup;
    }

    public static String setCurrentCard(HighLow low, String card) {
        low.currentCard = card;
        return card;
    }

    public static int cardDrawableOf(HighLow low, String cardName) {
        return low.findCardDrawable(cardName);
    }

    public static void flipCardOf(HighLow low, ImageView card, String cardName, long winChips, PopupDialog resultPopup) {
        low.flipCard(card, cardName, winChips, resultPopup);
    }

    public static void animateCounterOf(HighLow low, MagicTextView textView, int start, int end, int duration) {
        low.animateCounter(textView, start, end, duration);
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.high_low);

        title = findViewById(R.id.txtTitle);
        closeButton = findViewById(R.id.imgCloseButton);
        bottomBg = findViewById(R.id.imgBottomBg);
        miniGameBg = findViewById(R.id.imgMiniGameBg);
        helpButton = findViewById(R.id.btnHelp);
        playAreaBg = findViewById(R.id.imgPlayAreaBg);
        playPanel = findViewById(R.id.consPlay);
        noteTransparent = findViewById(R.id.imgNoteTransparent);
        playFreeText = findViewById(R.id.txtPlayFree);
        playButton = findViewById(R.id.btnPlay);
        playForLabel = findViewById(R.id.txtPlayForLabel);
        coinIcon = findViewById(R.id.imgPlayCoinIcon);
        playForText = findViewById(R.id.txtPlayFor);
        openCardBg = findViewById(R.id.imgOpenCardBg);
        openCard = findViewById(R.id.imgOpenCard);
        MagicTextView winChipsLabel = findViewById(R.id.txtWinChipsLabel);
        winChips = findViewById(R.id.txtWinChips);
        animChips = findViewById(R.id.txtAnimChips);
        lowButton = findViewById(R.id.imgLowButton);
        highButton = findViewById(R.id.imgHighButton);
        closeCardBg = findViewById(R.id.imgCloseCardBg);
        closeCard = findViewById(R.id.imgCloseCard);
        animCard = findViewById(R.id.imgAnimCard);
        playNote = findViewById(R.id.txtPlayNote);
        helpPanel = findViewById(R.id.consHelp);
        helpNote = findViewById(R.id.txtHelpNote);
        helpBg = findViewById(R.id.imgHiLoHelpBg);
        MagicTextView helpFreeTitle = findViewById(R.id.txtHelpFreeTitle);
        MagicTextView helpFree1 = findViewById(R.id.txtHelpFree1);
        MagicTextView helpFree2 = findViewById(R.id.txtHelpFree2);
        MagicTextView helpFree3 = findViewById(R.id.txtHelpFree3);
        MagicTextView helpFree4 = findViewById(R.id.txtHelpFree4);
        MagicTextView helpFree5 = findViewById(R.id.txtHelpFree5);
        MagicTextView helpPaidTitle = findViewById(R.id.txtHelpPaidTitle);
        MagicTextView helpPaid1 = findViewById(R.id.txtHelpPaid1);
        MagicTextView helpPaid2 = findViewById(R.id.txtHelpPaid2);
        MagicTextView helpPaid3 = findViewById(R.id.txtHelpPaid3);
        MagicTextView helpPaid4 = findViewById(R.id.txtHelpPaid4);
        MagicTextView helpPaid5 = findViewById(R.id.txtHelpPaid5);
        coinsCount = findViewById(R.id.txtCoinsCount);
        chipsCount = findViewById(R.id.txtChipsCount);

        playButton.setOnClickListener(this);
        highButton.setOnClickListener(this);
        lowButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Worked case: with a referenceHeight of 1280, newWidth = ceil(1280*1250/1280) = 1250 and
        // newHeight = ceil(1250*590/1250) = 590.
        int refHeight = screenInfo.referenceHeight;
        int refWidth = screenInfo.referenceWidth;

        // Scale the 1250x590 design, falling back to fitting the other dimension when it overflows
        float scaleWidthFactor = refHeight * 1250f;
        scaleWidthFactor = ((scaleWidthFactor / 1280f));

        int newWidth = (int)Math.ceil(scaleWidthFactor);
        scaleWidthFactor = newWidth;

        float scaleHeightFactor = scaleWidthFactor*590;
        scaleHeightFactor = (scaleHeightFactor / 1250);

        int newHeight = (int)Math.ceil(scaleHeightFactor);

        // The fallback fires when the width needed at the 720 reference exceeds referenceWidth.
        // With referenceWidth 600 and newWidth 1250, 1250*720/1250 = 720 > 600. Then newHeight =
        // ceil(600*590/720) = 492 and newWidth = ceil(492*1250/590) = 1043.
        if(scaleWidthFactor*720 / 1250 > refWidth) {
            newHeight = (int)Math.ceil((refWidth*590) / 720f);
            newWidth = (int)Math.ceil((newHeight*1250) / 590f);
        }

        // Each size below is the view's pixel size in the 1250x590 design, multiplied by newWidth
        // or newHeight and divided by the design size. The integer division rounds down.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)title.getLayoutParams();
        lp.width = newWidth*440 / 1250;
        lp.height = newHeight*86 / 590;
        lp.topMargin = newHeight*30 / 590;

        lp = (ConstraintLayout.LayoutParams)bottomBg.getLayoutParams();
        lp.width = newWidth;
        lp.height = newHeight;
        lp.bottomMargin = newHeight*8 / 590;

        lp = (ConstraintLayout.LayoutParams)miniGameBg.getLayoutParams();
        lp.width = newWidth*435 / 1250;
        lp.height = newHeight*527 / 590;

        lp = (ConstraintLayout.LayoutParams)helpButton.getLayoutParams();
        lp.width = newWidth*216 / 1250;
        lp.height = newHeight*90 / 590;

        lp = (ConstraintLayout.LayoutParams)playAreaBg.getLayoutParams();
        lp.width = newWidth*776 / 1250;
        lp.height = newHeight*527 / 590;

        lp = (ConstraintLayout.LayoutParams)noteTransparent.getLayoutParams();
        lp.width = newWidth*742 / 1250;
        lp.height = newHeight*116 / 590;

        lp = (ConstraintLayout.LayoutParams)playButton.getLayoutParams();
        lp.width = newWidth*270 / 1250;
        lp.height = newHeight*70 / 590;

        lp = (ConstraintLayout.LayoutParams)coinIcon.getLayoutParams();
        // Width and height both come from newWidth, so the coin icon stays square whatever the
        // height ratio.
        lp.width = lp.height = newWidth*60 / 1250;

        lp = (ConstraintLayout.LayoutParams)openCardBg.getLayoutParams();
        lp.width = newWidth*218 / 1250;
        lp.height = newHeight*269 / 590;

        lp = (ConstraintLayout.LayoutParams)openCard.getLayoutParams();
        lp.width = newWidth*160 / 1250;
        lp.height = newHeight*213 / 590;

        lp = (ConstraintLayout.LayoutParams)winChips.getLayoutParams();
        lp.width = newWidth*200 / 1250;
        lp.height = newHeight*86 / 590;

        lp = (ConstraintLayout.LayoutParams)animChips.getLayoutParams();
        lp.width = newWidth*200 / 1250;
        lp.height = newHeight*86 / 590;

        lp = (ConstraintLayout.LayoutParams)lowButton.getLayoutParams();
        lp.width = newWidth*126 / 1250;
        lp.height = newHeight*124 / 590;

        lp = (ConstraintLayout.LayoutParams)highButton.getLayoutParams();
        lp.width = newWidth*126 / 1250;
        lp.height = newHeight*124 / 590;

        lp = (ConstraintLayout.LayoutParams)closeCardBg.getLayoutParams();
        lp.width = newWidth*218 / 1250;
        lp.height = newHeight*269 / 590;

        lp = (ConstraintLayout.LayoutParams)closeCard.getLayoutParams();
        lp.width = newWidth*160 / 1250;
        lp.height = newHeight*213 / 590;

        lp = (ConstraintLayout.LayoutParams)animCard.getLayoutParams();
        lp.width = newWidth*160 / 1250;
        lp.height = newHeight*213 / 590;

        lp = (ConstraintLayout.LayoutParams)helpNote.getLayoutParams();
        lp.height = newHeight*80 / 590;

        //helpBg

        lp = (ConstraintLayout.LayoutParams)helpBg.getLayoutParams();
        lp.width = newWidth*622 / 1250;
        lp.height = newHeight*423 /590;

        //coinsCount
        lp = (ConstraintLayout.LayoutParams)coinsCount.getLayoutParams();
        lp.width = newWidth*219 / 1250;
        lp.height = newHeight*96 / 590;

        //chipsCount
        lp = (ConstraintLayout.LayoutParams)chipsCount.getLayoutParams();
        lp.width = newWidth*219 / 1250;
        lp.height = newHeight*96 / 590;

        // The previous gameEngine value is passed in, which is null on a fresh instance.
        gameEngine = new LoaderDialog(this, gameEngine);

        buttonClickAnim = AnimationUtils.loadAnimation(this, R.anim.button_click);

        // Attaching here and again in onResume keeps the socket handler pointed at this activity
        // after another screen has taken it.
        SocketMessageHandler.getInstance().attachActivity(this);

        screenInfo.setHandler(handler);
        handler = new Handler(new HighLowMessageHandler(this));

        sound = SoundManager.getInstance(this);

        // The loader is shown before the leaders request goes out.
        gameEngine.show();
        ServerMessenger.requestShowLeaders();

        // Choices start disabled, so no guess can be sent before a play mode is chosen.
        dimChoiceButtons();
    }

    public void onResume() {

        super.onResume();

        SocketMessageHandler.getInstance().attachActivity(this);

        // onResume runs after onCreate, so this registers the handler that onCreate built.
        screenInfo.setHandler(handler);

        // Both totals are formatted compactly and prefixed with a space. They are reread on every
        // resume, so changes made on other screens show up here.
        String chipsAmount = " " + PreferenceManager.formatCompact(PreferenceManager.getChips());
        chipsCount.setText(chipsAmount);

        chipsAmount = " " + PreferenceManager.formatCompact(PreferenceManager.getCoins());
        coinsCount.setText(chipsAmount);
    }

    public long lastDestroyTime = 0;

    /**
     * lastDestroyTime is stamped just before clearImages runs, so the 8-second guard inside
     * clearImages passes for this call.
     */
    public void onDestroy() {
        super.onDestroy();

        try {
            lastDestroyTime = SystemClock.elapsedRealtime();
            clearImages((ViewGroup)findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so the back key does nothing and the close button is the only way out.
     */
    public void onBackPressed() {

    }

    public void onClick(View v) {

        // Clicks less than 100 ms after the last accepted one are dropped. The timestamp is
        // updated only after a click is accepted.
        if(SystemClock.elapsedRealtime() - lastClickTime < 100) return;

        v.startAnimation(buttonClickAnim);
        lastClickTime = SystemClock.elapsedRealtime();

        if(v == closeButton) {

            sound.playSelect();

            // The close button first leaves the help panel. The activity finishes only when the
            // play panel is already showing.
            if(helpPanel.getVisibility() == View.VISIBLE) {
                helpPanel.setVisibility(View.GONE);
                playPanel.setVisibility(View.VISIBLE);

            } else {
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                // Pending messages are removed before the static handler is nulled. Anything still
                // queued for this screen is therefore discarded, not delivered after finish.
                if(handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }

        } else if(v == playButton) {

            // Paid play needs at least 1 coin. With 0 coins, an out-of-coins popup opens and its
            // listener is a MenuCoinStoreListener built on that popup.
            if(PreferenceManager.getCoins() >= 1) {
                hidePlayButtons();
                hidePlayButtons();
                // From here on every guess is sent with free set to false.
                free = false;

                playFreeText.setVisibility(View.VISIBLE);
                playFreeText.setText("Playing for 1 Coin");

                enableChoiceButtons();

            } else {
                // The old dialog is handed to the new PopupDialog, and then the field is replaced
                // by it.
                dialog = new PopupDialog(this, dialog);
                dialog.showOutOfCoins("You don't have enough Coins! Buy more coins to play!").show();
                dialog.listener = new MenuCoinStoreListener(dialog);
            }

        } else if(v == helpButton) {

            sound.playSelect();

            // The help button toggles between the help and play panels, so exactly one of them is
            // visible after each press.
            if(helpPanel.getVisibility() == View.VISIBLE) {
                helpPanel.setVisibility(View.GONE);
                playPanel.setVisibility(View.VISIBLE);

            } else {
                helpPanel.setVisibility(View.VISIBLE);
                playPanel.setVisibility(View.GONE);
            }

        } else if(v == highButton) {

            // A failure to play the sound is caught and printed, so it cannot stop the guess from
            // being sent.
            try{
                sound.playSelect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            gameEngine.show();

            // Sends "H", the stored card and the free flag. Both buttons are then made
            // unclickable, so a second guess cannot be sent while this one is pending.
            ServerMessenger.sendHighLowAction("H", currentCard, free);

            lowButton.setClickable(false);
            highButton.setClickable(false);

        } else if(v == lowButton) {

            try{
                sound.playSelect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            gameEngine.show();
            // Same as the high branch but with "L".
            ServerMessenger.sendHighLowAction("L", currentCard, free);

            highButton.setClickable(false);
            lowButton.setClickable(false);
        }
    }

    /**
     * The enabled buttons are tinted by multiplying with #4d4d4d, which darkens them. The tint is
     * skipped for a button with no background, but the button is still disabled.
     */
    public final void dimChoiceButtons() {
        ColorMatrix hsvMatrix = new ColorMatrix();
        hsvMatrix.setSaturation(0);

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(hsvMatrix);

        if (lowButton.getBackground() != null) {
            lowButton.getBackground().setColorFilter(
                    Color.parseColor("#4d4d4d"), PorterDuff.Mode.MULTIPLY);
        }

        if (highButton.getBackground() != null) {
            highButton.getBackground().setColorFilter(
                    Color.parseColor("#4d4d4d"), PorterDuff.Mode.MULTIPLY);
        }

        highButton.setEnabled(false);
        lowButton.setEnabled(false);
    }


    /**
     * Reverses dimChoiceButtons by clearing the background color filters and re-enabling both
     * buttons.
     */
    public final void enableChoiceButtons() {

        if (lowButton.getBackground() != null) {
            lowButton.getBackground().setColorFilter(null);
        }

        if (highButton.getBackground() != null) {
            highButton.getBackground().setColorFilter(null);
        }

        highButton.setEnabled(true);
        lowButton.setEnabled(true);
    }

    public final void hidePlayButtons() {

        playButton.setVisibility(View.GONE);
        playForLabel.setVisibility(View.GONE);
        coinIcon.setVisibility(View.GONE);
        playForText.setVisibility(View.GONE);
    }

    /**
     * Maps a card name to a drawable id. Every "s" becomes "c", "-14" becomes "-1", and the dashes
     * become underscores. For example, "S-14" gives "card_c_1" and "H-5" gives "card_h_5".
     * getIdentifier returns 0 when no drawable has that name.
     */
    public final int findCardDrawable(String cardName) {

        String name = "card_" + cardName.toLowerCase().replace("s", "c").replace("-14", "-1").replace("-", "_");
        return getResources().getIdentifier(name, "drawable", "com.welritia.spades");
    }

    /**
     * The card first shows the back image and turns from 0 to 90 degrees over 500 ms, speeding up
     * as it goes. CardFlipListener receives the card name and result popup for when the turn ends.
     */
    public final void flipCard(final ImageView card, final String cardName, final long winChips, final PopupDialog resultPopup) {

        card.setBackgroundResource(R.drawable.back_card);
        card.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(card, "rotationY", new float[]{0, 90});
        anim.setDuration(500);
        AccelerateInterpolator accelerator = new AccelerateInterpolator();
        anim.setInterpolator(accelerator);
        anim.addListener(new CardFlipListener(this, card, cardName, resultPopup));
        anim.start();

        // A nonzero win floats a "+N" label up by 130*referenceHeight/1280 pixels over 1 s; at
        // 1280 that is 130 px. Because fillAfter is false, the label returns to its place, and
        // HideOnAnimationEnd is attached as the listener.
        if(winChips != 0) {
            TranslateAnimation moveAnim = new TranslateAnimation(0f, 0f, 0, -130*screenInfo.referenceHeight / 1280);
            moveAnim.setInterpolator(new LinearInterpolator());
            moveAnim.setDuration(1000);
            moveAnim.setFillAfter(false);

            animChips.setText("+" + winChips);
            animChips.setVisibility(View.VISIBLE);
            moveAnim.setAnimationListener(new HideOnAnimationEnd(this));
            animChips.startAnimation(moveAnim);
        }
    }

    /**
     * The animator steps the text from start to end over duration ms through ValueTextUpdater. A
     * HighLowUpdateTask is posted for the same textView after the same duration, on the looper of
     * the thread that calls this method.
     */
    public final void animateCounter(MagicTextView textView, int start, int end, int duration) {

        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueTextUpdater(this, textView));
        animator.start();

        // The delayed task is scheduled apart from the animator, so it still runs even if the
        // animator's frames are late.
        new Handler().postDelayed(new HighLowUpdateTask(this, textView), duration);
    }

    /**
     * Walks the tree depth-first from the last child back to the first. It clears the image and
     * background of every leaf view. A call more than 8 s after the last destroy stamp does
     * nothing, and so does a call when the screen was never destroyed, once the uptime passes 8 s.
     */
    public void clearImages(ViewGroup parent) {

        if(SystemClock.elapsedRealtime() - lastDestroyTime > 8000) return;
        if(parent == null) return;

        for (int index = parent.getChildCount() - 1; index >= 0; index--) {
            View child = parent.getChildAt(index);

            if (child instanceof ViewGroup) {
                clearImages((ViewGroup)child);
            } else {

                if(child == null) continue;

                try {

                    if(child instanceof ImageView) {
                        // The image is reset in its own try, so a failure here still lets the
                        // background be cleared below.
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Passing resource 0 removes the background drawable. This applies to every
                    // leaf view, not only to ImageViews.
                    child.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
