/*
 * Lets the player choose between starting HighLow and ScratchGame. It opens the chosen activity
 * when a coin check passes and shows an out-of-coins popup when the check fails. Clicks are
 * ignored until onResume sets ready, and are throttled to one per second. onCreate builds a static
 * Handler around MiniGameMessageHandler. Each onResume refreshes the coin count, attaches this
 * activity to SocketMessageHandler and hands that handler to ScreenConfig, and closing clears it.
 * Every finish also sends a "Closing Mini Games" trigger point to the server.
 */
package com.welritia.spades;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.callbacks.MiniGameMessageHandler;
import app.game.model.LoaderDialog;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicTextView;

public class MiniGame extends ImmersiveActivity  implements View.OnClickListener {
    public ImageView closeButton;
    public ImageView hiLoButton;
    public ImageView scratchButton;
    public MagicTextView titleText;
    public MagicTextView orText;
    public MagicTextView coinsText;

    public Animation clickAnimation;

    public ScreenConfig screenInfo;

    /**
     * Static, so it holds the handler of the latest instance created; clearHandler nulls it for
     * all instances at once.
     */
    public static Handler handler;
    public SoundManager tracker;

    /**
     * False until the first onResume; nothing in this class sets it back, so it stays true
     * afterwards.
     */
    public boolean ready;
    public long lastClickTime = 0;

    public long destroyTime = 0;

    public LoaderDialog loader;

    public MiniGame()
    {
        screenInfo = ScreenConfig.getInstance();
        ready = false;
        loader = null;
    }

    public final void clearHandler()
    {
        handler = null;
    }

    /**
     * Overridden so every finish, including the close button's, also reports a trigger point after
     * the activity starts finishing.
     */
    @Override
    public void finish(){
        super.finish();
        ServerMessenger.sendTriggerPoint("Closing Mini Games");
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Clicks before the first onResume are dropped here, after the throttle check but before
        // lastClickTime is updated.
        if (!ready)
        {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        v.startAnimation(clickAnimation);
        if (v == hiLoButton) {
            tracker.playSelect();
            long user_coins = PreferenceManager.getCoins();
            // The popup appears only when both values are below 1. Coins 0 with total 0 blocks,
            // while coins 0 with total 3, or coins 1 with total 0, starts HighLow.
            if (user_coins < 1 && screenInfo.total < 1)
            {
                PopupDialog popUpDialog = new PopupDialog(this, null);
                popUpDialog.showOutOfCoins("You don't have enough Coins! Buy more coins to play!").show();
            }
            else
            {
                startActivity(new Intent(this, HighLow.class));
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        }
        else if (v == scratchButton) {
            tracker.playSelect();
            long user_coins = PreferenceManager.getCoins();
            // Two coins are needed unless ScreenConfig.level is above 1: coins 1 at level 1
            // blocks, while coins 1 at level 2 starts ScratchGame.
            if (user_coins < 2 && ScreenConfig.level <= 1)
            {
                PopupDialog popUpDialog = new PopupDialog(this, null);
                popUpDialog.showOutOfCoins("You don't have enough Coins! Buy more coins to play!").show();
            }
            else
            {
                startActivity(new Intent(this, ScratchGame.class));
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        }
        else if (v == closeButton) {
            try{

                // isFinishing keeps the close path from running twice. The static handler is
                // cleared only after finish has already sent the trigger point.
                if (!isFinishing())
                {
                    if (tracker != null) {
                        tracker.playSelect();
                    }
                    finish();
                    overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                    clearHandler();
                }
            }
            catch(Exception ex){ex.printStackTrace();}
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_game);

        // loader is still null from the constructor here, so the dialog receives null as its
        // second argument.
        loader = new LoaderDialog(MiniGame.this,loader);

        tracker = SoundManager.getInstance(MiniGame.this);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);


        titleText = findViewById(R.id.txtTitle);
        closeButton = findViewById(R.id.imgCloseButton);
        hiLoButton = findViewById(R.id.imgHiLo);
        scratchButton = findViewById(R.id.imgScratchCard);
        // txt or
        orText = findViewById(R.id.txtOr);
        coinsText = findViewById(R.id.txtCoinsCount);


        hiLoButton.setOnClickListener(this);
        scratchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        int titleScaledWidth;
        int titleScaledHeight;
        int titleScaledTop;
        // base size
        int nWidthBase = 435;
        int nHeightBase = 527;
        // current dialog size

        int DefWidth = (int) Math.ceil(nWidthBase * (float) screenInfo.referenceHeight / (float) 1280.0f);
        // With referenceHeight 1280, the 435:527 base gives 435 by 527.
        int DefHeight = (int) Math.ceil(nHeightBase * (float) DefWidth / nWidthBase);

        // check whether the size is bigger than the screen size
        if (DefWidth * (float) 720.0f / (float) nWidthBase > (float) screenInfo.referenceWidth) {
            // With referenceHeight 1280 and referenceWidth 600, DefHeight = ceil(527 * 600 / 720)
            // = 440 and DefWidth = ceil(440 * 435 / 527) = 364.
            DefHeight = (int) Math.ceil(nHeightBase * (float) screenInfo.referenceWidth / (float) 720.0f);
            DefWidth = (int) Math.ceil(DefHeight * (float) nWidthBase / (float) nHeightBase);
        }

        // resize of the interface elements

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();

        titleScaledWidth = DefWidth * 739 / nWidthBase;
        titleScaledHeight = DefHeight * 86 / nHeightBase;
        titleScaledTop = DefHeight * 30 / nHeightBase;

        layoutParams1.width = titleScaledWidth;
        layoutParams1.height = titleScaledHeight;
        layoutParams1.topMargin = titleScaledTop;

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) hiLoButton.getLayoutParams();
        // Both game buttons take the full dialog size; other elements scale from base sizes over
        // 435 and 527, with truncating integer division.
        layoutParams2.width = DefWidth;
        layoutParams2.height = DefHeight;

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) scratchButton.getLayoutParams();
        layoutParams3.width = DefWidth;
        layoutParams3.height = DefHeight;

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) orText.getLayoutParams();
        layoutParams4.width = DefWidth * 133 / nWidthBase;
        layoutParams4.height = DefHeight * 82/ nHeightBase;

        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) coinsText.getLayoutParams();
        layoutParams5.width = DefWidth * 219 / nWidthBase;
        layoutParams5.height = DefHeight * 96/ nHeightBase;

        // Built on the thread running onCreate, the main thread, so its messages are handled
        // there; ScreenConfig only receives it in onResume.
        handler = new Handler(new MiniGameMessageHandler(MiniGame.this));
    }

    public static LoaderDialog getLoader(MiniGame miniGame)
    {
        return miniGame.loader;
    }

    /**
     * Static form of clearHandler; it nulls the shared static handler whichever instance is
     * passed.
     */
    public static void resetHandler(MiniGame miniGame)
    {
        miniGame.clearHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Set before recycleViews, whose 8000 ms window starts from it.
            destroyTime = SystemClock.elapsedRealtime();
            ViewGroup consMain = findViewById(R.id.consMain);
            recycleViews(consMain);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the count is current again after returning from HighLow or
        // ScratchGame.
        coinsText.setText( " " + PreferenceManager.formatCompact(PreferenceManager.getCoins()));

        SocketMessageHandler.getInstance().attachActivity(this);

        screenInfo.setHandler(handler);

        // Set last, so clicks are accepted only after the activity is attached and the handler
        // handed on.
        ready = true;
    }

    // Clears image resources of all child views, only shortly after onDestroy
    public void recycleViews(ViewGroup viewGroup) {
        // More than 8000 ms after destroyTime, or before onDestroy while destroyTime is 0, nothing
        // is cleared.
        long diffTime = SystemClock.elapsedRealtime() - destroyTime;

        if (diffTime > 8000) {
            return;
        }

        if (viewGroup == null) {
            return;
        }
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                recycleViews((ViewGroup) view);
            } else if (view != null) {
                try {
                    if (view instanceof ImageView) {
                        try {
                            ((ImageView) view).setImageResource(0);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    // Leaf views lose their background; ViewGroups are only recursed into, and
                    // each failure is logged without ending the walk.
                    view.setBackgroundResource(0);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }


}
