/*
 * Shows a maintenance notice driven by the int extra "DATA", a number of seconds. Zero or less
 * gives the "up shortly" text. A positive value appears as mm:ss inside the "up in time" text and
 * starts a Timer that runs MaintenanceTimerTask every second. Static accessors expose the
 * countdown, timer, note text, sound manager and click animation to code outside the class. The
 * static isForeground flag is true from onResume until onDestroy.
 */
package com.welritia.spades;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ExitClickListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.MaintenanceTimerTask;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;

import com.views.MagicTextView;

import java.util.Timer;

public class Maintenance extends ImmersiveActivity {
    /**
     * Seconds left; set from the extra in onCreate and lowered through decrementRemainingSeconds.
     */
    public int remainingSeconds = 0;
    public MagicTextView titleText;
    public ImageView closeButton;
    public ImageView bottomBg;
    public ImageView workersImage;
    public MagicTextView noteText;

    public Animation clickAnimation;
    public SoundManager tracker;
    public ScreenConfig screenInfo;

    public long destroyTime = 0;

    /**
     * Static, so it reflects the most recent instance to resume or be destroyed, not any
     * particular screen.
     */
    public static boolean isForeground;

    public Timer countdownTimer;

    public Maintenance()
    {
        // Fetched in the constructor so the sizing in onCreate can use it.
        screenInfo = ScreenConfig.getInstance();
    }

    public static Animation getClickAnimation(Maintenance maintenance)
    {
        return maintenance.clickAnimation;
    }

    public static SoundManager getTracker(Maintenance maintenance)
    {
        return maintenance.tracker;
    }

    public static int getRemainingSeconds(Maintenance maintenance)
    {
        return maintenance.remainingSeconds;
    }

    // Returns the value before decrementing
    public static int decrementRemainingSeconds(Maintenance maintenance)
    {
        // With remainingSeconds at 5, this returns 5 and leaves 4.
        return maintenance.remainingSeconds--;
    }

    public static Timer getCountdownTimer(Maintenance maintenance)
    {
        return maintenance.countdownTimer;
    }

    public static MagicTextView getNoteText(Maintenance maintenance)
    {
        return maintenance.noteText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance);

        tracker = SoundManager.getInstance(Maintenance.this);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);


        titleText = findViewById(R.id.txtTitle);
        closeButton = findViewById(R.id.imgCloseButton);
        bottomBg = findViewById(R.id.imgBottomBg);
        workersImage = findViewById(R.id.imgWorkers);
        noteText = findViewById(R.id.txtMaintenanceNote);

        int titleScaledWidth;
        int titleScaledHeight;
        int titleScaledTop;
        // base size
        int nWidthBase = 816;
        int nHeightBase = 530;
        // current dialog size

        int DefWidth = (int) Math.ceil(nWidthBase * (float) screenInfo.referenceHeight / (float) 1280.0f);
        // Width scales the 816-wide base by referenceHeight / 1280, and height keeps the 816:530
        // ratio; referenceHeight 1280 gives 816 by 530.
        int DefHeight = (int) Math.ceil(nHeightBase * (float) DefWidth / nWidthBase);

        // resize of the interface elements

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();

        titleScaledWidth = DefWidth * 739 / nWidthBase;
        titleScaledHeight = DefHeight * 86 / nHeightBase;
        titleScaledTop = DefHeight * 30 / nHeightBase;

        layoutParams.width = titleScaledWidth;
        layoutParams.height = titleScaledHeight;
        layoutParams.topMargin = titleScaledTop;
        // background
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) bottomBg.getLayoutParams();
        layoutParams2.leftMargin = DefWidth * 28 / nWidthBase;
        layoutParams2.rightMargin = layoutParams2.leftMargin;

        // The bottom panel's height follows referenceWidth rather than DefHeight: referenceWidth
        // 720 gives 720 * 570 / 720 = 570.
        layoutParams2.height = screenInfo.referenceWidth * 570 / 720;
        layoutParams2.bottomMargin = DefHeight * 16 / nHeightBase;
        layoutParams2.topMargin = DefHeight * 8 / nHeightBase;


        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) workersImage.getLayoutParams();
        layoutParams3.width = DefWidth * 620 / nWidthBase;
        layoutParams3.height = DefHeight * 275 / nHeightBase;




        closeButton.setOnClickListener(new ExitClickListener(Maintenance.this));

        // The close button is wired but hidden, and onBackPressed is empty, so the screen shows no
        // exit control of its own.
        closeButton.setVisibility(View.GONE);


        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs: the note keeps its layout text and no timer starts.
        if (extras != null) {
            remainingSeconds = extras.getInt("DATA");

            //update wording
            if (remainingSeconds <= 0)
            {
                noteText.setText(" " + getResources().getString(R.string.up_shortly) + " ");
            }
            else
            {
                // For example, 125 seconds gives 2 and 5, shown as "02:05" in place of "##". The
                // minutes field widens past two digits, so 6000 seconds gives "100:00".
                int minutes = remainingSeconds / 60;
                int seconds = remainingSeconds % 60;

                String formatted_time = String.format("%02d:%02d", minutes, seconds);

                String resStr = getResources().getString(R.string.up_in_time);
                resStr = resStr.replace("##", formatted_time);
                noteText.setText(" " + resStr + " ");


                // Any earlier timer is cancelled first, so only one task ticks per instance.
                if (countdownTimer != null)
                {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                countdownTimer = new Timer();
                // First run after 1000 ms, then every 1000 ms at a fixed rate; java.util.Timer
                // runs the task on its own background thread, not the UI thread.
                countdownTimer.scheduleAtFixedRate(new MaintenanceTimerTask(Maintenance.this), 1000,1000);
            }

        }

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag is cleared and the timer cancelled before the views are cleared, so no new tick
        // is scheduled once destruction begins.
        isForeground = false;
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
        }
        try {
            // Set first because recycleViews only works within 8000 ms of it.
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
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    /**
     * Stores the given timer and returns the same object.
     */
    public static Timer setCountdownTimer(Maintenance maintenance, Timer timer)
    {
        maintenance.countdownTimer = timer;
        return timer;
    }

    // Clears image resources of all child views, only shortly after onDestroy
    public void recycleViews(ViewGroup viewGroup) {
        // With destroyTime still 0, the difference is the time since boot, so calls before
        // onDestroy normally return here.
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
                    // Only leaf views lose their background; groups are recursed into, and each
                    // failure is logged without ending the walk.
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
