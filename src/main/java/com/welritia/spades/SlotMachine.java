/*
 * Runs a three-reel, fifteen-line slot machine screen: it sizes the machine's views from a
 * reference screen size, takes bet steps and reel symbols from a server reply, sends a spin, then
 * animates the reels, win lines and chip balance from the answer. A Spin tap checks the balance,
 * shows the stake leaving, locks the controls and calls ServerMessenger.sendSpin. handleSpinResult
 * then scrolls each wheel to its target and posts a result task to run after the last reel stops.
 * The win and balance methods end in resetBoardState(0), which re-attaches the controls. The
 * methods share isSpinning, hasWin, betIndex/betValues, the resultReel offsets and the static
 * uiHandler. parseSpinData must have filled betValues and the reel arrays before a spin can work.
 */
package com.welritia.spades;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.CardMoveUpdateListener;
import app.callbacks.CountAnimationListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.RewardedVideoAdManager;
import app.callbacks.JackpotStartRunnable;
import app.callbacks.NoopWheelListener;
import app.callbacks.SlotMachineActionListener;
import app.callbacks.SlotMachineAnimEnd;
import app.callbacks.SlotMachineCountListener;
import app.callbacks.SlotMachineMessageCallback;
import app.callbacks.SlotMachineResultTask;
import app.callbacks.SlotMachineSoundRunnable;
import app.callbacks.SlotMachineStartRunnable;
import app.callbacks.SlotMachineWheelListener;
import app.callbacks.SlotMachineWheelListener2;
import app.callbacks.SlotMachineWheelListenerB;
import app.callbacks.SlotSpinAnimatorListener;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.wheel.adapter.ReelAdapter;
import com.wheel.widget.OnWheelScrollListener;

import com.views.CountAnimationTextView;
import com.views.MagicTextView;
import com.wheel.widget.WheelView;

import pl.droidsonroids.gif.GifDrawable;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the click listener for every control it wires up, and passes itself to
 * initRewardedVideoAd as both activity and reward callback.
 */
public class SlotMachine extends RewardedVideoAdManager implements View.OnClickListener, RewardedVideoAdManager.RewardCallback
{
    /**
     * Index into betValues of the current per-line bet. parseSpinData sets it from the reply's
     * "index", and the plus/minus buttons move it within 0 to length-1.
     */
    public int betIndex = 0;
    /**
     * True from an accepted Spin tap until the balance update finishes. While it is set,
     * onBackPressed does nothing. It is cleared on a server error, in animateChipsCount and in the
     * background path of showBalanceChangeInstance.
     */
    public boolean isSpinning = false;

    /**
     * Dismissed in onDestroy when it is showing.
     */
    public Dialog dialog;
    /**
     * The "data" object of the last setup reply handled by parseSpinData. It holds "betvalue",
     * "index" and the reel arrays "r1" to "r3".
     */
    public JSONObject spinData;
    /**
     * Ordered per-line bet steps. Its first and last values decide when the minus and plus images
     * show as disabled. It stays null until parseSpinData runs.
     */
    public JSONArray betValues;
    /**
     * Symbol names of reel 1. handleSpinResult uses the array's length to round the spin distance
     * to whole turns of the reel.
     */
    public JSONArray reel1Symbols;
    public JSONArray reel2Symbols;
    public JSONArray reel3Symbols;

    public WheelView wheel1;
    public WheelView wheel2;
    public WheelView wheel3;
    public ImageView machineImage;
    public ImageView sticksImage;
    public MagicTextView spinHelp;
    public ImageView closeButton;
    public ImageView headerTitle;
    public ImageView glowView;
    public ImageView bigWinImage;
    public ImageView jackpotImage;
    /**
     * One overlay per row of winLines, in the same order. onCreate hides all of them.
     */
    public ImageView[] payLines = new ImageView[15];
    /**
     * The nine cells box1 to box9; winLines refers to them by index 0 to 8.
     */
    public ImageView[] winBoxes = new ImageView[9];
    public CountAnimationTextView winAmount;
    public ConstraintLayout mainLayout;
    public ImageView watchVideoImage;
    public CountAnimationTextView coinsCount;
    public MagicTextView addChipsText;
    public MagicTextView betCoins;
    public MagicTextView spinButton;
    public MagicTextView betCoinTitle;
    public MagicTextView lineTitle;
    public MagicTextView lineNo;

    public ImageView betPlus;
    public ImageView betMinus;
    public ImageView chipIcon;
    public ImageView coinIcon;

    public int initialDelay = 400;

    // Individual reel stop times in milliseconds
    public int reel1StopTime = 2500;
    public int reel2StopTime = 3500;
    public int reel3StopTime = 4500;
    public ImageView chipsAnimation;
    /**
     * When running, this and rightChipsDrawable are stopped and their views hidden at the start of
     * each spin and in onDestroy.
     */
    public AnimationDrawable leftChipsDrawable;
    public ImageView chipsAnimation1;
    public  AnimationDrawable rightChipsDrawable;
    public MagicTextView wonChipsLabel;
    public LoaderDialog adHelper;
    public Animation clickAnimation;
    public Animation alphaAnimation;
    public Animation pulseAnimation;
    public Animation scaleAnimation;
    public SoundManager soundManager;
    /**
     * Shared reference size that all sizing derives from. Horizontal sizes scale from
     * referenceHeight over 1280 and vertical ones from referenceWidth over 720, so referenceHeight
     * plays the long side of the design.
     */
    public ScreenConfig screenSize = ScreenConfig.getInstance();

    /**
     * Set in handleSpinResult when the reply's winAmount is above zero, and read by callback
     * classes through isWinning.
     */
    public boolean hasWin = false;

    public GifImageView jackpotGif;
    public GifImageView bigWinGif;
    public GifDrawable jackpotDrawable;
    public GifDrawable bigWinDrawable;
    /**
     * Ten chips built in code and added to mainLayout. animateChipsFly moves them along
     * chipPoints.
     */
    public ImageView[] chipParticles = new ImageView[10];

    /**
     * Built in onCreate and set to null in finish. Every postDelayed in this class checks it for
     * null first, so posts made after finish are skipped. Being static, it holds whichever
     * instance's handler was built last.
     */
    public static Handler uiHandler;

    // Box indices lit for each of the 15 pay lines
    public int[][] winLines = new int[][]{
            {0,1,2}, // Line 1
            {3,4,5}, // Line 2
            {6,7,8}, // Line 3
            {0,4,8}, // Line 4
            {6,4,2}, // Line 5
            {6,1,8}, // Line 6
            {0,7,2}, // Line 7
            {6,4,8}, // Line 8
            {0,4,2}, // Line 9
            {3,1,5}, // Line 10
            {3,7,5}, // Line 11
            {0,5,6}, // Line 12
            {2,3,8}, // Line 13
            {0,4,6}, // Line 14
            {2,4,8}  // Line 15
    };

    /**
     * Holds the server stop index first, then the distance from the wheel's current item. For
     * example r1 = 7 with the wheel at item 1 gives 6. resetBoardState sets it back to 0.
     */
    public int resultReel1 = 0;
    public int resultReel2 = 0;
    public int resultReel3 = 0;
    /**
     * The reply's "isWinType", kept for the callback classes.
     */
    public int winType = 0;
    /**
     * Five control points set by animateChipsFly. The per-frame listeners are given only this
     * activity and a particle index, so the path is published here.
     */
    public Point[] chipPoints;

    /**
     * Attached to every wheel in setupReels, alongside the wheel-specific listeners that
     * parseSpinData adds.
     */
    public OnWheelScrollListener reelListener = new NoopWheelListener(this);

    /**
     * Elapsed-realtime stamp of the last tap that passed the 500 ms debounce in onClick.
     */
    public long lastClickTime = 0;

    /**
     * Total stake for one spin: the per-line bet times 15 lines, set by updateBetAmount and
     * compared with the chip balance before spinning.
     */
    public long betAmount=0;
    /**
     * Set in onDestroy just before clearViews. clearViews stops working once more than 8000 ms
     * have passed since this stamp.
     */
    public long destroyTime = 0;

    public SlotMachine()
    {
        // Handler created on construction but not kept
        new Handler();
    }

    // Static access used by the callback classes

    public static void showBalanceChange(SlotMachine machine, long win, long gameChips)
    {
        // Forwards to the instance method so callers that hold only the activity reference can run
        // the balance-change animation.
        machine.showBalanceChangeInstance(win, gameChips);
    }

    public static MagicTextView getAddChipsText(SlotMachine machine)
    {
        return machine.addChipsText;
    }

    public static SoundManager getSoundManager(SlotMachine machine)
    {
        return machine.soundManager;
    }

    public static WheelView getWheel1(SlotMachine machine)
    {
        return machine.wheel1;
    }

    public static WheelView getWheel2(SlotMachine machine)
    {
        return machine.wheel2;
    }

    public static MagicTextView getSpinButton(SlotMachine machine)
    {
        return machine.spinButton;
    }

    public static WheelView getWheel3(SlotMachine machine)
    {
        return machine.wheel3;
    }

    public static ImageView getBigWinImage(SlotMachine machine)
    {
        return machine.bigWinImage;
    }

    public static ImageView getJackpotImage(SlotMachine machine)
    {
        return machine.jackpotImage;
    }

    public static boolean isWinning(SlotMachine machine)
    {
        return machine.hasWin;
    }

    public static CountAnimationTextView getCoinsCount(SlotMachine machine)
    {
        return machine.coinsCount;
    }

    @Override
    public void finish()
    {
        // Dismisses the loader and drops the shared handler after finishing. Messages already
        // queued on that handler are not removed by this.
        super.finish();
        try
        {
            if(adHelper != null && adHelper.isShowing()) adHelper.dismiss();
            uiHandler = null;
        }
        catch (Exception e){e.printStackTrace();}
    }
    @Override
    public void onBackPressed()
    {
        // Back is ignored while reels turn, since the stake has already been shown as deducted and
        // a result is still pending.
        if (isSpinning) return;
        finish();
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onClick(View v)
    {
        // Plus and minus return early at the end of the bet range. After a successful step,
        // control continues into the debounce below, so a bet change also restarts the 500 ms
        // window and a Spin tap within it is dropped.
        if (v == betPlus)
        {
            // betValues is null until parseSpinData runs, so plus is inert before the setup reply.
            if (betValues != null && betIndex < betValues.length() - 1)
            {
                betPlus.startAnimation(clickAnimation);
                soundManager.playSelect();
                betIndex++;
                try
                {
                    // setBet updates the bet label, both button images and betAmount together.
                    this.setBet(betValues.getLong(betIndex));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else return;
        }
        else if (v == betMinus)
        {
            if (betIndex > 0)
            {
                betMinus.startAnimation(clickAnimation);
                soundManager.playSelect();
                betIndex--;
                try
                {
                    this.setBet(betValues.getLong(betIndex));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else return;
        }

        // Taps closer than 500 ms to the last accepted one are dropped. For example, with taps at
        // 10,000, 10,300 and 10,600 ms, the one at 10,300 is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId())
        {
        case R.id.btnSpin:
            try
            {
                // A per-line bet of 100 gives a betAmount of 1,500, so a balance of 1,000 brings
                // up the buy-chips popup instead of a spin.
                if (PreferenceManager.getChips() < betAmount)
                {
                    PopupDialog dialog = new PopupDialog(this,null);
                    dialog.showOutOfChips("You do not have enough Chips! Would you like to Buy?");
                    dialog.listener = new SlotMachineActionListener(this);
                    dialog.showDialog();
                    break;
                }
                // hasWin is cleared before the new reply sets it. isSpinning is set only after
                // showBalanceChangeInstance returns, so it ends up true whichever branch that
                // method takes.
                hasWin = false;
                showBalanceChangeInstance(-betAmount, 0);
                this.soundManager.playSpinButtonSound();
                // Mode 1 clears the last win's visuals and zeroes the offsets, but leaves the
                // buttons detached.
                resetBoardState(1);
                isSpinning = true;
                spinButton.setOutlineDefaults(0, getResources().getColor(R.color.text_white));
                if (spinButton.getAnimation() != null) spinButton.clearAnimation();
                spinButton.setBackgroundResource(R.drawable.btn_spin_disable);
                // The controls stay locked and the loader stays up until the reply reaches
                // handleSpinResult. The request carries the per-line bet and the 15-line total.
                disableButtons();
                adHelper.show();
                ServerMessenger.sendSpin(betValues.getLong(betIndex), betAmount);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        case R.id.closebtn:
            soundManager.playSelect();
            closeButton.startAnimation(clickAnimation);
            finish();
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            break;
        // Tapping the balance opens the chip store.
        case R.id.txtCoinsCount:
            soundManager.playSelect();
            coinsCount.startAnimation(clickAnimation);
            startActivity(new Intent(this, BuyChips.class));
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            break;
        // The video image keeps its listener during a spin, because disableButtons does not detach
        // it.
        case R.id.imgWatchVideo:
            soundManager.playSelect();
            showRewardedVideo();
            break;
        case R.id.txtSpinHelp:
            soundManager.playSelect();
            spinHelp.startAnimation(clickAnimation);
            startActivity(new Intent(this, SlotHelp.class));
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slot_machine);
        // Keeps the display awake while the machine is on screen.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The same loader is shown at startup and while each spin request is in flight.
        adHelper = new LoaderDialog(this, null);
        soundManager = SoundManager.getInstance(this);

        // Load animations
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.tween_alpha);
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.hearbeat_spinbtn);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scalebigwin);

        // Initialize UI elements
        mainLayout = (ConstraintLayout) findViewById(R.id.main);

        chipsAnimation = (ImageView) findViewById(R.id.chips_animation);
        chipsAnimation1 = (ImageView) findViewById(R.id.chips_animation1);

        jackpotGif = (GifImageView) findViewById(R.id.gifjackpot);
        bigWinGif = (GifImageView) findViewById(R.id.gifbigwin);

        coinsCount = (CountAnimationTextView) findViewById(R.id.txtCoinsCount);
        addChipsText = findViewById(R.id.add_chips_text);
        spinHelp = findViewById(R.id.txtSpinHelp);
        watchVideoImage = findViewById(R.id.imgWatchVideo);
        winAmount = findViewById(R.id.txtWinAmount);
        chipIcon = (ImageView) findViewById(R.id.imgChipIcon);
        wonChipsLabel = findViewById(R.id.txtWonChipsLabel);
        betPlus = (ImageView) findViewById(R.id.imgBetPlus);
        betCoins = findViewById(R.id.txtBetCoins);
        coinIcon = (ImageView) findViewById(R.id.imgCoinIcon);
        betMinus = (ImageView) findViewById(R.id.imgBetMinus);
        betCoinTitle = findViewById(R.id.txtBetCoinTitle);
        spinButton = findViewById(R.id.btnSpin);
        lineTitle = findViewById(R.id.txtLineTitle);
        lineNo = findViewById(R.id.txtLineNo);
        closeButton = (ImageView) findViewById(R.id.closebtn);
        machineImage = (ImageView) findViewById(R.id.imgSlotMachine);
        sticksImage = (ImageView) findViewById(R.id.imgSlotMachine_sticks);
        wheel3 = (WheelView) findViewById(R.id.wheel3);
        wheel2 = (WheelView) findViewById(R.id.wheel2);
        wheel1 = (WheelView) findViewById(R.id.wheel1);
        headerTitle = (ImageView) findViewById(R.id.imgHeaderTitle);
        glowView = (ImageView) findViewById(R.id.imgMachingGlow);
        bigWinImage = (ImageView) findViewById(R.id.imgbigwin);
        jackpotImage = (ImageView) findViewById(R.id.imgjackpot);

        // The sizing loop further down casts each chip's layout params to
        // ConstraintLayout.LayoutParams, which relies on addView here having given them those
        // params.
        for (int i = 0; i < chipParticles.length; i++)
        {
            chipParticles[i] = new ImageView(this);
            if(mainLayout != null) mainLayout.addView(chipParticles[i]);
            chipParticles[i].setVisibility(View.GONE);
        }

        payLines[0] = (ImageView) findViewById(R.id.imgPayLine1);
        payLines[1] = (ImageView) findViewById(R.id.imgPayLine2);
        payLines[2] = (ImageView) findViewById(R.id.imgPayLine3);
        payLines[3] = (ImageView) findViewById(R.id.imgPayLine4);
        payLines[4] = (ImageView) findViewById(R.id.imgPayLine5);
        payLines[5] = (ImageView) findViewById(R.id.imgPayLine6);
        payLines[6] = (ImageView) findViewById(R.id.imgPayLine7);
        payLines[7] = (ImageView) findViewById(R.id.imgPayLine8);
        payLines[8] = (ImageView) findViewById(R.id.imgPayLine9);
        payLines[9] = (ImageView) findViewById(R.id.imgPayLine10);
        payLines[10] = (ImageView) findViewById(R.id.imgPayLine11);
        payLines[11] = (ImageView) findViewById(R.id.imgPayLine12);
        payLines[12] = (ImageView) findViewById(R.id.imgPayLine13);
        payLines[13] = (ImageView) findViewById(R.id.imgPayLine14);
        payLines[14] = (ImageView) findViewById(R.id.imgPayLine15);

        for (int i = 0; i < payLines.length; i++)
        {
            payLines[i].setVisibility(View.INVISIBLE);
        }
        // All nine boxes start hidden and appear only through showWinLine.
        for (int i = 0; i < winBoxes.length; i++)
        {
            // Boxes are looked up by resource name box1..box9 in the com.welritia.spades package, so
            // renaming an id or the package breaks this lookup.
            winBoxes[i] = (ImageView) findViewById(getResources().getIdentifier("box" + (i + 1), "id", "com.welritia.spades"));
            winBoxes[i].setVisibility(View.INVISIBLE);
        }

        // Shows the stored balance in compact form before any server data arrives.
        coinsCount.setText(PreferenceManager.formatCompact(PreferenceManager.getChips()));

        // Fits a 930x720 design machine to a 1280-wide reference. For reference 1280 by 720: 930
        // wide, 720 high, no shrink. For 1920 by 900: baseWidth 1395 and scaledHeight 1080. Since
        // 1080 exceeds 900, the machine becomes 900 high and ceil(900*930/720) = 1163 wide.
        int baseWidth = (int) Math.ceil(screenSize.referenceHeight * 930f / 1280f);
        float scaledHeight = baseWidth * 720f / 930f;
        int baseHeight = (int) Math.ceil(scaledHeight);
        int newWidth = baseWidth;
        int newHeight = baseHeight;

        // Shrink the machine when the scaled height exceeds the screen
        if (scaledHeight > screenSize.referenceWidth)
        {
            newHeight = (int) Math.ceil(screenSize.referenceWidth * 720f / 720f);
            newWidth = (int) Math.ceil(newHeight * 930f / 720f);
        }
        // The params objects are changed in place with no setLayoutParams call. The changes take
        // effect because this runs before the first layout pass.
        ConstraintLayout.LayoutParams params;

        params = (ConstraintLayout.LayoutParams) glowView.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;


        params = (ConstraintLayout.LayoutParams) headerTitle.getLayoutParams();
        params.width = (newWidth * 551) / 930;
        params.height = (newHeight * 128) / 720;


        // Each part is a fraction of the 930x720 design in integer arithmetic. A wheel is 155/930
        // of the width: 155 px at 930 wide, and 1163*155/930 = 193 px after a shrink.
        params = (ConstraintLayout.LayoutParams) wheel1.getLayoutParams();
        params.width = (newWidth * 155) / 930;
        params.height = (newHeight * 365) / 720;

        params = (ConstraintLayout.LayoutParams) wheel2.getLayoutParams();
        params.width = (newWidth * 155) / 930;
        params.height = (newHeight * 365) / 720;

        params = (ConstraintLayout.LayoutParams) wheel3.getLayoutParams();
        params.width = (newWidth * 155) / 930;
        params.height = (newHeight * 365) / 720;

        params = (ConstraintLayout.LayoutParams) machineImage.getLayoutParams();
        params.width = (newWidth * 930) / 930;
        params.height = (newHeight * 720) / 720;

        // The win banners, close button, video image, help text, balance and chips use
        // baseWidth/baseHeight, so they keep full size when the machine shrinks.
        params = (ConstraintLayout.LayoutParams) bigWinImage.getLayoutParams();
        params.width = (baseWidth * 400) / 930;
        params.height = (baseHeight * 145) / 720;

        params = (ConstraintLayout.LayoutParams) jackpotImage.getLayoutParams();
        params.width = (baseWidth * 412) / 930;
        params.height = (baseHeight * 145) / 720;

        params = (ConstraintLayout.LayoutParams) sticksImage.getLayoutParams();
        params.width = (newWidth * 930) / 930;
        params.height = (newHeight * 720) / 720;

        params = (ConstraintLayout.LayoutParams) winAmount.getLayoutParams();
        params.width = (newWidth * 125) / 930;

        params = (ConstraintLayout.LayoutParams) chipsAnimation.getLayoutParams();
        params.width = (newWidth * 1280) / 930;
        params.height = (newHeight * 720) / 720;

        params = (ConstraintLayout.LayoutParams) bigWinGif.getLayoutParams();
        params.width = (newWidth * 1280) / 930;
        params.height = (newHeight * 720) / 720;

        params = (ConstraintLayout.LayoutParams) chipsAnimation1.getLayoutParams();
        params.width = (newWidth * 900) / 930;
        params.height = (newHeight * 720) / 720;

        params = (ConstraintLayout.LayoutParams) jackpotGif.getLayoutParams();
        params.width = (newWidth * 900) / 930;
        params.height = (newHeight * 720) / 720;

        for (int i = 0; i < payLines.length; i++)
        {
            params = (ConstraintLayout.LayoutParams) payLines[i].getLayoutParams();
            params.width = (newWidth * 510) / 930;
            params.height = (newHeight * 352) / 720;
        }

        params = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        params.width = (baseWidth * 78) / 930;
        params.height = (baseHeight * 78) / 720;

        params = (ConstraintLayout.LayoutParams) spinButton.getLayoutParams();
        params.width = (newWidth * 129) / 930;
        params.height = (newHeight * 95) / 720;

        params = (ConstraintLayout.LayoutParams) betMinus.getLayoutParams();
        // Minus and plus are square, with both sides taken from the width ratio.
        params.width = params.height = (newWidth * 37) / 930;

        params = (ConstraintLayout.LayoutParams) coinIcon.getLayoutParams();
        params.width = (newWidth * 30) / 930;
        params.height = (newHeight * 30) / 720;

        params = (ConstraintLayout.LayoutParams) betPlus.getLayoutParams();
        params.width = params.height = (newWidth * 37) / 930;

        params = (ConstraintLayout.LayoutParams) findViewById(R.id.lnrWinChips).getLayoutParams();
        params.width = (newWidth * 160) / 930;

        // The chip icon sits inside a LinearLayout, so it takes that layout's params and a top
        // margin.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
        lp.width = lp.height = (newWidth * 30) / 930;
        lp.topMargin = (newHeight * 2) / 720;

        params = (ConstraintLayout.LayoutParams) watchVideoImage.getLayoutParams();
        params.width = (baseWidth * 256) / 930;
        params.height = (baseHeight * 81) / 720;

        params = (ConstraintLayout.LayoutParams) spinHelp.getLayoutParams();
        params.width = (baseWidth * 173) / 930;
        params.height = (baseHeight * 70) / 720;

        params = (ConstraintLayout.LayoutParams) coinsCount.getLayoutParams();
        params.width = (baseWidth * 219) / 930;
        params.height = (baseHeight * 96) / 720;

        for (int i = 0; i < chipParticles.length; i++)
        {
            params = (ConstraintLayout.LayoutParams) chipParticles[i].getLayoutParams();
            params.width = (baseWidth * 30) / 930;
            params.height = (baseHeight * 30) / 720;
        }

        for (int i = 0; i < winBoxes.length; i++)
        {
            params = (ConstraintLayout.LayoutParams) winBoxes[i].getLayoutParams();
            params.width = (newWidth * 135) / 930;
            params.height = (newHeight * 110) / 720;
        }

        // At the 1280 by 720 reference this gives a left padding of 75 px and a top padding of 25
        // px.
        addChipsText.setPadding(75 * screenSize.referenceHeight / 1280,
                25 * screenSize.referenceWidth / 720, 0, 0);

        setTextStyle(spinHelp, getResources().getColor(R.color.black), 1.2f);
        setTextStyle(betCoins, getResources().getColor(R.color.black), 1.2f);
        setTextStyle(lineNo, getResources().getColor(R.color.black), 1.2f);
        setTextStyle(spinButton, getResources().getColor(R.color.text_white), 1.2f);
        setTextStyle(betCoinTitle, getResources().getColor(R.color.text_white), 1.2f);
        setTextStyle(wonChipsLabel, getResources().getColor(R.color.text_white), 1.2f);
        setTextStyle(lineTitle, getResources().getColor(R.color.text_white), 1.2f);

        spinButton.setOnClickListener(this);
        betPlus.setOnClickListener(this);
        betMinus.setOnClickListener(this);
        spinHelp.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        coinsCount.setOnClickListener(this);
        watchVideoImage.setOnClickListener(this);
        // Passes this activity both as the host and as the RewardCallback.
        initRewardedVideoAd(this, this);

        // At this point the static field still holds the previous value. onResume, which runs
        // after onCreate, hands over the handler built just below.
        screenSize.setHandler(uiHandler);
        SocketMessageHandler.getInstance().attachActivity(this);

        // Incoming messages for this screen go through SlotMachineMessageCallback on the main
        // thread.
        uiHandler = new Handler(new SlotMachineMessageCallback(this));
        // The loader covers the screen until the reply to this request is handled.
        adHelper.show();
        ServerMessenger.requestSocialGiftStatus();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Each step releases animations and drawables so that a destroyed screen keeps no
            // running effects or large images.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();

            if (leftChipsDrawable != null && leftChipsDrawable.isRunning())
            {
                leftChipsDrawable.stop();
                chipsAnimation.setVisibility(View.GONE);
            }

            if (bigWinImage.getAnimation() != null)
                bigWinImage.clearAnimation();
            if (jackpotImage.getAnimation() != null)
                jackpotImage.clearAnimation();

            for (int i = 0; i < payLines.length; i++)
            {
                if (payLines[i].getAnimation() != null)
                    payLines[i].clearAnimation();
            }

            if (winAmount.getAnimation() != null) winAmount.clearAnimation();

            chipsAnimation.setBackgroundResource(0);
            chipsAnimation1.setBackgroundResource(0);
            glowView.setBackgroundResource(0);
            machineImage.setBackgroundResource(0);
            sticksImage.setBackgroundResource(0);
            bigWinImage.setBackgroundResource(0);
            jackpotImage.setBackgroundResource(0);
            closeButton.setBackgroundResource(0);

            wheel1.destroyDrawingCache();
            wheel2.destroyDrawingCache();
            wheel3.destroyDrawingCache();
            // Stamped right before clearViews, so its 8-second window is open for this pass.
            destroyTime = SystemClock.elapsedRealtime();
            clearViews((ViewGroup) findViewById(R.id.consMain));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the reel and win sounds when the screen leaves the foreground.
        soundManager.pauseReel();
        soundManager.pauseWinSounds();
    }

    @Override
    public void onResume()
    {
        // Re-registers the handler and this activity on each resume, so socket messages reach this
        // screen again after the store or help screen closes.
        screenSize.setHandler(uiHandler);
        SocketMessageHandler.getInstance().attachActivity(this);
        super.onResume();
    }

    public static void resetBoard(SlotMachine machine, int val)
    {
        machine.resetBoardState(val);
    }

    public static void animateChips(SlotMachine machine, long win, long gameChips)
    {
        machine.animateChipsCount(win, gameChips);
    }

    /**
     * Handles the server's reply to a spin. When err is false it hands each wheel its target
     * distance and schedules the result task. When err is true it re-attaches the controls and re-arms Spin.
     * Any parse error is printed and nothing is scheduled.
     */
    public final void handleSpinResult(String result)
    {
        try
        {
            JSONObject payload = new JSONObject(result);
            // The whole reply carries the "err" flag, and its "data" object carries r1 to r3,
            // isWinType and winAmount.
            JSONObject data = new JSONObject(result).getJSONObject("data");

            if (!payload.getBoolean("err"))
            {

            	resultReel1 = data.getInt("r1");
    			resultReel2 = data.getInt("r2");
    			resultReel3 = data.getInt("r3");
                // Relative symbols to stop
                resultReel1 -= wheel1.getCurrentItem();
                resultReel2 -= wheel2.getCurrentItem();
                resultReel3 -= wheel3.getCurrentItem();

                // Start mechanical reel sound
                soundManager.startReel();

                // Number of reel repeats
                int reel1SpinCycles = 5;
                int reel2SpinCycles = 7;
                int reel3SpinCycles = 9;

                int totalSymbols1 = 60 * (reel1SpinCycles);
                int totalSymbols2 = 60 * (reel2SpinCycles);
                int totalSymbols3 = 60 * (reel3SpinCycles);

                // Rounds 60 times the cycles down to whole turns of the reel. For a 22-symbol reel
                // 1: 300 - 300 % 22 = 286, which is 13 turns. Scrolling -286 plus the offset then
                // lands exactly on r1.
                int reel1Rounds = (totalSymbols1 - totalSymbols1 % reel1Symbols.length());
                int reel2Rounds = (totalSymbols2 - totalSymbols2 % reel2Symbols.length());
                int reel3Rounds = (totalSymbols3 - totalSymbols3 % reel3Symbols.length());

                // Start spinning reels
                wheel1.scroll(-reel1Rounds + resultReel1, reel1StopTime);
                wheel2.scroll(-reel2Rounds + resultReel2, reel2StopTime);
                wheel3.scroll(-reel3Rounds + resultReel3, reel3StopTime);

                // Dims the reels while they spin.
                wheel1.setAlpha(0.6f);
                wheel2.setAlpha(0.6f);
                wheel3.setAlpha(0.6f);

                winType = data.getInt("isWinType");

                // A zero or missing-profit spin leaves hasWin false, which the result path reads
                // through isWinning.
                if (data.getLong("winAmount") > 0) hasWin = true;
                else hasWin = false;

                for (int i = 0; i < payLines.length; i++)
                {
                    if (payLines[i].getAnimation() != null)
                        payLines[i].clearAnimation();
                    payLines[i].setVisibility(View.GONE);
                }
                // Runs the result after the third reel stops plus a margin: 4500 + 700 = 5200 ms
                // for a win, 5000 ms otherwise.
                if(uiHandler != null)uiHandler.postDelayed(new SlotMachineResultTask(this, data),
                        reel3StopTime + (data.getLong("winAmount") > 0 ? 700 : 500));

            }
            else
            {
                // On a server error, no stake is refunded here. The controls and the Spin button
                // are simply re-armed.
                isSpinning = false;
                enableButtons();
                spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
                spinButton.setOutlineDefaults(1.2f, getResources().getColor(R.color.text_white));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the six controls that enableButtons re-attaches, and greys plus and minus whatever
     * the current bet is.
     */
    public final void disableButtons()
    {
        spinHelp.setOnClickListener(null);
        spinButton.setOnClickListener(null);
        betPlus.setOnClickListener(null);
        betMinus.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        coinsCount.setOnClickListener(null);
        betMinus.setBackgroundResource(R.drawable.btn_minus_disable);
        betPlus.setBackgroundResource(R.drawable.btn_plus_disable);
    }

    /**
     * The images are chosen by comparing bet values, not indices, with the first and last steps. A
     * null betValues ends in the generic catch, with the listeners already attached.
     */
    public final void enableButtons()
    {
        spinHelp.setOnClickListener(this);
        spinButton.setOnClickListener(this);
        betPlus.setOnClickListener(this);
        betMinus.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        coinsCount.setOnClickListener(this);

        try
        {
            if (betValues.getLong(betIndex) == betValues.getLong(0)) betMinus.setBackgroundResource(R.drawable.btn_minus_disable);
            else betMinus.setBackgroundResource(R.drawable.btn_minus);

            if (betValues.getLong(betIndex) == betValues.getLong(betValues.length() - 1))
                betPlus.setBackgroundResource(R.drawable.btn_plus_disable);
            else betPlus.setBackgroundResource(R.drawable.btn_plus_slot);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showWin(SlotMachine machine, long win, JSONObject data, int type)
    {
        machine.showWinAmount(win, data, type);
    }

    public static void parseSpin(SlotMachine machine, String response)
    {
        machine.parseSpinData(response);
    }

    public static CountAnimationTextView getWinAmount(SlotMachine machine)
    {
        return machine.winAmount;
    }

    /**
     * Adds each ancestor's top offset until a view whose parent is the root. A view at top 20
     * inside a layout at top 100 under the root gives 120.
     */
    public final int getAbsoluteTop(View view)
    {
        if (view.getParent() == view.getRootView()) return view.getTop();
        else return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    public static void updateBet(SlotMachine machine, long value)
    {
        machine.setBet(value);
    }

    public static void flyChips(SlotMachine machine, long win, long gameChips, int count, int winNo, int winType)
    {
        machine.animateChipsFly(win, gameChips, count, winNo, winType);
    }

    public static void applyTextStyle(SlotMachine machine, MagicTextView view, int color, float weight)
    {
        machine.setTextStyle(view, color, weight);
    }

    /**
     * The 1,000,000 test reads the balance before it is updated. Below it, the display counts from
     * gameChips - win up to gameChips over 1 s, with both values cast to int. A win of 500 with a
     * final 12,500 counts 12,000 to 12,500. SlotMachineCountListener receives the final value.
     */
    public final void animateChipsCount(long win, long gameChips)
    {
        try
        {
            // Large balances skip the count animation
            if (PreferenceManager.getChips() >= 1000000L)
            {
                isSpinning = false;
                PreferenceManager.setChips(gameChips);
                coinsCount.setText(String.format(" %s",
                                PreferenceManager.formatCompact(PreferenceManager.getChips())));
                resetBoardState(0);
                spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
                spinButton.setOutlineDefaults(1.2f, getResources().getColor(R.color.text_white));
                spinButton.startAnimation(pulseAnimation);
                return;
            }
            String str = "<<<<<<<<<< setChips " + win;
            if (PreferenceManager.getChips() < 1000000L)
            {
                coinsCount.setDuration(1000L).animateCount((int) (gameChips - win), (int) gameChips);
                String str1 = "<<<<<<<<<< setChips 11 add " + win + " >> " + gameChips + " " + PreferenceManager.getChips();
                coinsCount.setListener(new SlotMachineCountListener(this, gameChips));
            }
            else
            {
                PreferenceManager.setChips(gameChips);
                coinsCount.setText(String.format(" %s",
                                PreferenceManager.formatCompact(PreferenceManager.getChips())));
                isSpinning = false;
                resetBoardState(0);
                spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
                spinButton.setOutlineDefaults(1.2f, getResources().getColor(R.color.text_white));
                spinButton.startAnimation(pulseAnimation);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onSpinResult(SlotMachine machine, String result)
    {
        machine.handleSpinResult(result);
    }

    public static void displayWinLine(SlotMachine machine, ImageView view, int lineNo)
    {
        machine.showWinLine(view, lineNo);
    }

    /**
     * Horizontal counterpart of getAbsoluteTop, summing left offsets.
     */
    public final int getAbsoluteLeft(View view)
    {
        if (view.getParent() == view.getRootView()) return view.getLeft();
        else return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    /**
     * The path runs from the won-chips icon down to the bottom-left and up to the balance counter.
     * At 1280 by 720, the middle points are (100,720), (100,720) and (0,360), and the end is 25
     * and 27 px inside the counter.
     */
    public final void animateChipsFly(final long win, final long gameChips, final int count, final int winNo, final int winType)
    {
        // Define control points for the Bezier curve
        Point[] controlPoints = new Point[5];

        controlPoints[0] = new Point(getAbsoluteLeft(chipIcon),
                getAbsoluteTop(chipIcon));

        controlPoints[1] = new Point(100 * screenSize.referenceHeight / 1280,
                screenSize.referenceWidth);

        controlPoints[2] = new Point(100 * screenSize.referenceHeight / 1280,
                screenSize.referenceWidth);

        controlPoints[3] = new Point(0,
                360 * screenSize.referenceWidth / 720);

        controlPoints[4] = new Point(25 * screenSize.referenceHeight / 1280 + getAbsoluteLeft(coinsCount),
                27 * screenSize.referenceWidth / 720 + getAbsoluteTop(coinsCount));

        chipPoints = controlPoints;

        for (int i = 0; i < chipParticles.length; i++)
        {
            // Create ValueAnimator for smooth animation
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            // Type 0 shows chip images for 2000 ms each, started 100 ms apart, so the tenth ends
            // at 2900 ms. Other types clear the image and use 500 ms with a 50 ms stagger, ending
            // at 950 ms.
            if (winType == 0)
            {
                chipParticles[i].setImageResource(R.drawable.v_icn_chips);
                valueAnimator.setDuration(2000);
                valueAnimator.setStartDelay(i * 100);
            }
            else
            {
                chipParticles[i].setImageResource(0);
                valueAnimator.setDuration(500);
                valueAnimator.setStartDelay(i * 50);
            }

            // Add update listener to animate along the path
            valueAnimator.addUpdateListener(new CardMoveUpdateListener(this, i));
            // Start the animation
            valueAnimator.start();

            // SlotSpinAnimatorListener gets the particle index, type, win and final chips for the
            // end-of-flight step.
            valueAnimator.addListener(new SlotSpinAnimatorListener(this, i, winType, win,gameChips));
        }
    }

    /**
     * lineNo is a 0-based index into winLines, and the caller passes the matching payLines view.
     * Line index 3 shows boxes 0, 4 and 8. An index above 14 throws an
     * ArrayIndexOutOfBoundsException.
     */
    public final void showWinLine(ImageView view, int lineNo)
    {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(alphaAnimation);
        winBoxes[winLines[lineNo][0]].setVisibility(View.VISIBLE);
        winBoxes[winLines[lineNo][1]].setVisibility(View.VISIBLE);
        winBoxes[winLines[lineNo][2]].setVisibility(View.VISIBLE);
    }

    /**
     * Walks children from last to first, descending depth-first into groups. Each leaf loses its
     * image (for ImageViews) and its background. Per-view failures are printed and the walk
     * continues.
     */
    public void clearViews(ViewGroup parent)
    {
        if ((SystemClock.elapsedRealtime() - destroyTime) > 8000) return;
        if (parent == null) return;
        for (int i = parent.getChildCount() - 1; i >= 0; i--)
        {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) clearViews((ViewGroup) view);
            else
            {
                if (view != null)
                {
                    try
                    {
                        if (view instanceof ImageView)
                        {
                            try
                            {
                                ((ImageView) view).setImageResource(0);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        view.setBackgroundResource(0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public final void showBalanceChangeInstance(long win, long gameChips)
    {
        // A negative win shows "- amount" in red, and zero or a gain shows "+ amount". A win of 0
        // takes the downward slide, the same as a loss.
        if (win < 0)
        {
            addChipsText.setText(String.format("- %s", PreferenceManager.formatCompact(-win)));
            addChipsText.setTextColor(getResources().getColor(R.color.red_text));
        }
        else
        {
            addChipsText.setText(String.format("+ %s", PreferenceManager.formatCompact(win)));
            addChipsText.setTextColor(Color.parseColor("#00ff00"));
        }

        TranslateAnimation animation;
        // Gains slide up from 50 scaled px below, while losses and zero slide down by the same
        // distance over 1 s.
        if (win > 0)
        {
            animation = new TranslateAnimation(0, 0,
                    50 * screenSize.referenceWidth / 720, 0);
        }
        else
        {
            animation = new TranslateAnimation(0, 0, 0,
                    50 * screenSize.referenceWidth / 720);
        }

        animation.setDuration(1000);

        boolean isActive = PreferenceManager.isAppInForeground(this);

        if (isActive)
        {
            addChipsText.setVisibility(View.VISIBLE);
            // setAnimation rather than startAnimation, so the slide begins at the view's next
            // draw.
            addChipsText.setAnimation(animation);
        }
        else
        {

            // In the background, the balance is committed and the board reset only for a gain with
            // a positive final balance. A stake deduction changes nothing here.
            isSpinning = false;
            if (gameChips > 0 && win > 0)
            {
                PreferenceManager.setChips(gameChips);
                coinsCount.setText(String.format(" %s",
                                PreferenceManager.formatCompact(PreferenceManager.getChips())));
                resetBoardState(0);

	            spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
                spinButton.setOutlineDefaults(1.2f, getResources().getColor(R.color.text_white));
                spinButton.startAnimation(pulseAnimation);
            }
        }
        String str = "_ENABLEBUTTONS : chips :" + " " + gameChips + " win : " + win;

        // SlotMachineAnimEnd carries the final chips and win to the end of the slide.
        SlotMachineAnimEnd animEnd = new SlotMachineAnimEnd(this, gameChips, win);
        animation.setAnimationListener(animEnd);
    }
    public final void parseSpinData(String spinResponse)
    {
        try
        {
            String str = "<<<<<<<<<<<<<<<<< slot "+ spinResponse;
            spinData = new JSONObject(spinResponse).getJSONObject("data");
            betValues = spinData.getJSONArray("betvalue");

            // A missing "index" gives 0, the lowest bet step.
            betIndex = spinData.optInt("index");

            // Resets in mode 0, which re-attaches the controls, and then arms Spin with its pulse
            // animation.
            resetBoardState(0);
            spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
            spinButton.setOutlineDefaults(1.2f, getResources().getColor(R.color.text_white));
            // betValues must be set before this call, because setBet reads its first and last
            // entries.
            this.setBet(betValues.getLong(betIndex));
            spinButton.startAnimation(pulseAnimation);

            reel1Symbols = spinData.getJSONArray("r1");
            reel2Symbols = spinData.getJSONArray("r2");
            reel3Symbols = spinData.getJSONArray("r3");

            // Its result is discarded, but a missing "value" array throws here, which skips
            // setupReels and the wheel listeners.
            spinData.getJSONArray("value");

            setupReels(spinData, wheel1, wheel2, wheel3);

            // Each wheel gets its own listener class, in addition to reelListener from setupReels.
            wheel1.addScrollingListener(new SlotMachineWheelListener(this));
            wheel2.addScrollingListener(new SlotMachineWheelListener2(this));
            wheel3.addScrollingListener(new SlotMachineWheelListenerB(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showBigWin(SlotMachine machine, long win, JSONObject data)
    {
        // Plays the sound and scales in the banner, then hands over to SlotMachineStartRunnable
        // 2000 ms later.
        machine.soundManager.playBigWinSound();
        machine.bigWinImage.setVisibility(View.VISIBLE);
        machine.bigWinImage.startAnimation(machine.scaleAnimation);
        Handler handler = uiHandler;
        if (handler != null) handler.postDelayed(new SlotMachineStartRunnable(machine, win, data), 2000);
    }

    public final void showWinAmount(long win, JSONObject data, int type)
    {
        try
        {
            // Below 1,000,000, counts 0 up to the win over 1.5 s and starts the win sound after
            // 200 ms, and the count's end listener carries the type and data. Larger wins show at
            // once and move straight on to the balance step using "finalchips".
            if (win < 1000000L)
            {
                winAmount.setDuration(1500L).animateCount(0, (int) win);
                if (uiHandler != null) uiHandler.postDelayed(new SlotMachineSoundRunnable(this), 200);
                winAmount.setListener(new CountAnimationListener(this, win, type, data));
            }
            else
            {
                winAmount.setText(String.format(" %s ", PreferenceManager.formatCompact(win)));
                // Type 1 takes the sliding balance text. Any other type flies chips with winType
                // 0, the slower 2-second path.
                if (type == 1) showBalanceChangeInstance(win, data.getLong("finalchips"));
                else animateChipsFly(win, data.getLong("finalchips"), 0, 0, 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void updateBetAmount(long betAmount2)
    {
        // A per-line bet of 200 gives 3,000, shown with the grouped formatter. A bet of 1,000
        // gives 15,000, which is 9999 or more and so is shown in compact form.
        this.betAmount = betAmount2 * 15;
        if (betAmount < 9999) spinButton.setText(String.format(" %s ", PreferenceManager.formatGrouped(betAmount)));
        else spinButton.setText(String.format(" %s ", PreferenceManager.formatCompact(betAmount)));
    }
    public final void resetBoardState(int val)
    {

        // Mode 1 starts a spin: it clears the win text, boxes, chip and banner animations and pay
        // lines, and leaves the controls detached. Any other value only zeroes the offsets and
        // re-attaches the controls.
        if (val == 1) // spin case
        {
	        winAmount.setText(" 0 ");
            for (int i = 0; i < winBoxes.length; i++)
            {
                winBoxes[i].setVisibility(View.INVISIBLE);
            }
            if (leftChipsDrawable != null && leftChipsDrawable.isRunning())
            {
                leftChipsDrawable.stop();
                chipsAnimation.setVisibility(View.GONE);
            }
            if (rightChipsDrawable != null && rightChipsDrawable.isRunning())
            {
                rightChipsDrawable.stop();
                chipsAnimation1.setVisibility(View.GONE);
            }

            if (jackpotDrawable != null && jackpotDrawable.isRunning()) jackpotDrawable.stop();
            jackpotGif.setVisibility(View.GONE);
            if (bigWinDrawable != null && bigWinDrawable.isRunning()) bigWinDrawable.stop();
            bigWinGif.setVisibility(View.GONE);
            for (int i = 0; i < payLines.length; i++)
            {
                if (payLines[i].getAnimation() != null)
                    payLines[i].clearAnimation();
                payLines[i].setVisibility(View.GONE);
            }
            if (bigWinImage.getAnimation() != null)
                bigWinImage.clearAnimation();
            bigWinImage.setVisibility(View.GONE);
            if (jackpotImage.getAnimation() != null)
                jackpotImage.clearAnimation();
            jackpotImage.setVisibility(View.GONE);
        }
        resultReel1 = 0;
        resultReel2 = 0;
        resultReel3 = 0;
        wheel3.removeScrollingListener((OnWheelScrollListener) null);
        if (val != 1) enableButtons();
    }

    public final void setupReels(JSONObject obj, WheelView... wheels)
    {
        for (int i = 0; i < wheels.length; i++)
        {
            try
            {
                // Wheel i reads array "r" + (i+1), so the wheels must be passed in reel order.
                JSONArray reel = obj.getJSONArray("r" + (i + 1));
                int[] items = new int[reel.length()];
                for(int j = 0; j < reel.length(); j++)
                {
                    // Each entry is a drawable name resolved in com.welritia.spades; an unknown name
                    // yields 0.
                    items[j] = getResources().getIdentifier(reel.getString(j), "drawable", "com.welritia.spades");
                }
                wheels[i].setViewAdapter(new ReelAdapter(this, items, i));
                // Starts each wheel at item 1, spinning in a loop, with touch disabled so that
                // only scroll() moves it. A failure on one wheel is caught, so the following
                // wheels are still set up.
                wheels[i].setCurrentItem(1);
                wheels[i].addScrollingListener(reelListener);
                wheels[i].setInterpolator(new AccelerateDecelerateInterpolator());
                wheels[i].setCyclic(true);
                wheels[i].setEnabled(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void showJackpot(SlotMachine machine, long win, JSONObject data)
    {
        // Stops the right-hand chip animation before the jackpot, and hands over to
        // JackpotStartRunnable 2000 ms later when the handler still exists.
        machine.soundManager.playJackpotSound();
        machine.jackpotImage.setVisibility(View.VISIBLE);
        machine.jackpotImage.startAnimation(machine.scaleAnimation);
        if (machine.rightChipsDrawable != null && machine.rightChipsDrawable.isRunning())
        {
            machine.rightChipsDrawable.stop();
            machine.chipsAnimation1.setVisibility(View.GONE);
        }
        Handler handler = uiHandler;
        if (handler != null) handler.postDelayed(new JackpotStartRunnable(machine, win, data), 2000);
        else Toast.makeText(machine, "null", Toast.LENGTH_SHORT).show();
    }

    public final void setTextStyle(MagicTextView textView, int color, float weight)
    {
        textView.setOutlineDefaults(weight, color);
    }

    public final void setBet(long value)
    {
	    betCoins.setText(String.format(" %s ", PreferenceManager.formatCompact(value)));

	    // Also re-attaches every control listener, which is how parseSpinData's setBet call
	    // unlocks the screen.
	    enableButtons();

        try
        {
            if (value == betValues.getLong(0))
                betMinus.setBackgroundResource(R.drawable.btn_minus_disable);
            else
                betMinus.setBackgroundResource(R.drawable.btn_minus);

            if (value == betValues.getLong(betValues.length() - 1))
                betPlus.setBackgroundResource(R.drawable.btn_plus_disable);
            else
                betPlus.setBackgroundResource(R.drawable.btn_plus_slot);

            // Reached only if both betValues lookups succeed, so a failed lookup leaves betAmount
            // at its previous value.
            updateBetAmount(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean showPromoOffer(Activity activity)
    {
        // Acts only when there is a pending offer and the soundMuted flag is set. A
        // case-insensitive PlanType match opens DashOffer with the JSON under "promp", or
        // WebActivitythree with currentAction as "url", and returns true. Otherwise it returns
        // false.
        if (PreferenceManager.pendingJson.length() > 0 && PreferenceManager.soundMuted)
        {
            try
            {
                if (PreferenceManager.pendingJson.has("PlanType"))
                {
                    if (PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Limited Stock") ||
                            PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Limited Edition"))
                    {
                        Intent it2 = new Intent(activity, DashOffer.class);
                        it2.putExtra("promp", PreferenceManager.pendingJson.toString());
                        activity.startActivity(it2);
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                        return true;
                    }
                    else if (PreferenceManager.pendingJson.getString("PlanType").equalsIgnoreCase("Multi Offer"))
                    {
                        Intent intent = new Intent(activity, WebActivitythree.class);
                        intent.putExtra("Multi Offer", true);
                        intent.putExtra("url", PreferenceManager.currentAction);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                        return true;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Cubic Bezier point, evaluated by repeated linear interpolation
    public float cubicBezier(float t0, float t1, float t2, float t3, float t)
    {
        // Equivalent to blending the three pairwise interpolations twice more. For t = 0.5 with
        // points 0, 0, 100, 100: 0, 50, 100, then 25, 75, then 50. t = 0 gives t0 and t = 1 gives
        // t3.
        float u = 1.0f - t;
        float mid = t * t2 + t1 * u;
        return ((t3 * t + u * t2) * t + mid * u) * t + (t * mid + (t * t1 + t0 * u) * u) * u;
    }

    @Override
    public void onAdClosed()
    {
    }

    @Override
    public void onRewardEarned()
    {
    }
}
