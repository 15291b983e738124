/*
 * Shows a dialog-style panel that lists other apps, one inflated card per entry of ScreenConfig's
 * moreAppsList, laid out left to right inside a horizontal scroller. Every size is scaled from a
 * panel width computed in onCreate. Each card carries its entry's "tag" and gets an
 * AppItemClickListener, and the close button gets an ExitButtonListener. A static Handler backed
 * by MoreAppsMessageHandler is created on the first onCreate and cleared in onDestroy. onResume
 * attaches the activity to SocketMessageHandler, and onDestroy strips images and backgrounds from
 * the view tree.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.AppItemClickListener;
import app.callbacks.ExitButtonListener;
import app.callbacks.ImmersiveActivity;
import app.callbacks.MoreAppsMessageHandler;
import app.net.SocketMessageHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.views.MagicTextView;

public class MoreApps extends ImmersiveActivity {
    /**
     * Shared by every instance: onCreate creates it only while it is null, and onDestroy resets it
     * to null, so the next instance then builds one bound to itself.
     */
    public static Handler handler;
    /**
     * Set in onDestroy. While it is still 0, clearViewImages returns at once unless the device has
     * been up for under 8 seconds.
     */
    public long destroyTime = 0L;
    public Animation clickAnimation;

    /**
     * Returns the animation loaded in onCreate, which stays null if onCreate finished early
     * because the list was empty.
     */
    public static Animation getClickAnimation(MoreApps apps) {
        return apps.clickAnimation;
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish so that the scale-out animations apply to
        // this close.
        finish();
        overridePendingTransition(R.anim.dialogue_scale_anim_open2,
                R.anim.dialogue_scale_anim_exit1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no entries the activity closes at once with no animation and returns before
        // setContentView, so none of the views or fields below are set up.
        if (ScreenConfig.getInstance().moreAppsList.size() < 1) {
            finish();
            overridePendingTransition(R.anim.none, R.anim.none);
            return;
        }

        setContentView(R.layout.more_apps);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        SoundManager soundMgr = SoundManager.getInstance(this);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        DisplayImageOptions dispOption = optionsBuilder.build();

        ViewGroup consMain = (ConstraintLayout) findViewById(R.id.consMain);
        MagicTextView txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
        ImageView imgTitleDivider = (ImageView) findViewById(R.id.imgTitleDivider);
        ImageView imgCloseButton = (ImageView) findViewById(R.id.imgCloseButton);
        HorizontalScrollView scrMoreApps = (HorizontalScrollView) findViewById(R.id.scrMoreApps);
        ViewGroup consAppContainer = (ConstraintLayout) findViewById(R.id.consAppContainer);

        imgCloseButton.setOnClickListener(new ExitButtonListener(this, soundMgr));

        ScreenConfig screenConfig = ScreenConfig.getInstance();
        // The panel is sized on a 1280-wide design: 915/1280 of the screen width (screenHeight
        // holds the long side), with the height kept at 915:554. For a width of 1920, mainW =
        // ceil(1372.5) = 1373 and mainH = ceil(831.3) = 832.
        int mainW = (int) Math.ceil(screenConfig.screenHeight * 915.0F / 1280.0F);
        int mainH = (int) Math.ceil(mainW * 554.0F / 915.0F);

        ViewGroup.LayoutParams layoutParams = consMain.getLayoutParams();
        layoutParams.width = mainW;
        layoutParams.height = mainH;

        ViewGroup.MarginLayoutParams layoutParams02 = (ConstraintLayout.LayoutParams) imgTitleDivider.getLayoutParams();
        // Each child is sized as a fraction of the 915x554 design. For mainW 1373 and mainH 832,
        // the divider is 1373*278/915 = 417 by 832*20/554 = 30, using integer division.
        layoutParams02.width = mainW * 278 / 915;
        layoutParams02.height = mainH * 20 / 554;

        layoutParams02 = (ConstraintLayout.LayoutParams) imgCloseButton.getLayoutParams();
        layoutParams02.width = mainW * 73 / 915;
        // The close button is square, 73/915 of the panel width on each side.
        layoutParams02.height = layoutParams02.width;

        layoutParams02 = (ConstraintLayout.LayoutParams) scrMoreApps.getLayoutParams();
        layoutParams02.width = mainW * 800 / 915;
        layoutParams02.bottomMargin = mainH * 50 / 554;

        // Empties the container so it holds only the cards added below.
        consAppContainer.removeAllViews();

        ConstraintLayout[] consMoreApps = new ConstraintLayout[screenConfig.moreAppsList.size()];
        ImageView[] imgBgs = new ImageView[screenConfig.moreAppsList.size()];
        ImageView[] imgIcons = new ImageView[screenConfig.moreAppsList.size()];
        MagicTextView[] txtNames = new MagicTextView[screenConfig.moreAppsList.size()];

        View child;
        for (int i = 0, ln = screenConfig.moreAppsList.size(); i < ln; i++) {
            child = this.getLayoutInflater().inflate(R.layout.more_apps_list, null);

            consMoreApps[i] = (ConstraintLayout) child.findViewById(R.id.consMain);
            // Gives each card a distinct id (1000, 2000, 3000, ...) so the next card can anchor to
            // it.
            consMoreApps[i].setId((i + 1) * 1000);
            consMoreApps[i].setTag(screenConfig.moreAppsList.get(i).get("tag"));

            imgBgs[i] = (ImageView) child.findViewById(R.id.imgAppBg);
            imgIcons[i] = (ImageView) child.findViewById(R.id.imgAppIcon);
            txtNames[i] = (MagicTextView) child.findViewById(R.id.txtAppName);
            consAppContainer.addView(child);

            txtNames[i].setText(" " + screenConfig.moreAppsList.get(i).get("name") + " ");
            // Loads the icon asynchronously with the options above, cached in memory and on disk,
            // and shows the loader animation until it arrives.
            ImageLoader.getInstance().displayImage(screenConfig.moreAppsList.get(i).get("image"), imgIcons[i], dispOption);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) consMoreApps[i].getLayoutParams();
            // The first card keeps its default horizontal position. Each later card puts its left
            // edge at the previous card's right edge with a gap of 20/915 of the panel width, for
            // example 1373*20/915 = 30. The top and bottom constraints centre every card
            // vertically in the container.
            if (i > 0) {
                layoutParams2.leftToRight = consMoreApps[i - 1].getId();
                layoutParams2.leftMargin = mainW * 20 / 915;
            }
            layoutParams2.topToTop = consAppContainer.getId();
            layoutParams2.bottomToBottom = consAppContainer.getId();

            layoutParams2 = (ConstraintLayout.LayoutParams) imgBgs[i].getLayoutParams();
            // Square background of 250/915 and icon of 200/915 of the panel width, which is 375
            // and 300 for mainW 1373.
            layoutParams2.width = mainW * 250 / 915;
            layoutParams2.height = layoutParams2.width;

            layoutParams2 = (ConstraintLayout.LayoutParams) imgIcons[i].getLayoutParams();
            layoutParams2.width = mainW * 200 / 915;
            layoutParams2.height = layoutParams2.width;

            consMoreApps[i].setOnClickListener(new AppItemClickListener(this, soundMgr));
        }

        if (handler == null) {
            handler = new Handler(new MoreAppsMessageHandler(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the try block, so the static handler is released even if the view cleanup
        // throws.
        handler = null;
        try {
            // Recorded just before the walk so that the 8-second check in clearViewImages passes.
            destroyTime = SystemClock.elapsedRealtime();
            clearViewImages((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketMessageHandler.getInstance().attachActivity(this);
    }

    public void clearViewImages(ViewGroup root) {
        // Also re-checked in every recursive call, so the walk stops once 8 seconds have passed
        // since destroyTime.
        if (SystemClock.elapsedRealtime() - destroyTime > 8000) {
            return;
        }
        if (root == null)
            return;
        // Walks children from last to first, recursing into groups. For leaves it clears an
        // ImageView's image and resets any view's background, and failures are logged per view so
        // the walk continues.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearViewImages((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
