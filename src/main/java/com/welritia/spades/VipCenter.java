/*
 * Runs the VIP screen, which has three panels (status, benefits table and FAQ) switched by three
 * tab buttons. onCreate binds every view and sizes it from a 1235 by 490 design frame scaled to
 * the screen's reference size. It then reads three JSON strings held in static ApiConfig fields to
 * fill the current and next level, the current bonus percentages and a ten-row level table. It
 * also starts one looping animation on the current level's icon. selectTab decides which panel is
 * visible, and onDestroy stops the animator and clears images from the view tree.
 */
package com.welritia.spades;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.net.ApiConfig;
import app.callbacks.ImmersiveActivity;

import com.views.MagicButton;
import com.views.MagicTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the single click listener for the three tab buttons and the close image, so
 * onClick must tell the sources apart.
 */
public class VipCenter extends ImmersiveActivity implements View.OnClickListener {

    public MagicTextView txtTitle;

    /**
     * Level read from the "level" JSON field and used directly as a zero-based index into the
     * ten-slot level arrays, so only 0 to 9 address a slot; 9 is treated as the top level.
     */
    public int currentLevel;

    public ScreenConfig screenSize;
    public SoundManager soundManager;
    public Animation clickAnimation;
    public MagicButton btnStatus;
    public MagicButton btnBenefits;
    public MagicButton btnFAQ;
    public ConstraintLayout consSection, consStatus;
    public ImageView imgCurrentLevelBg;
    public ImageView imgLevelBg1;
    public ImageView imgLevelIcon1;
    public ImageView imgArrow;
    public ImageView imgLevelBg2;
    public ImageView imgLevelIcon2;
    public ImageView imgLevelTextDivider;
    public MagicTextView txtCurrentLevelNo;
    public MagicTextView txtNextLevelNo;
    public MagicTextView txtRequiredPointNote;
    public MagicTextView txtCurrentLevel;
    public MagicTextView txtNextLevel;
    public ProgressBar prgCurrentLevel;
    public ImageView imgCurrentRewardsBg;
    public MagicTextView txtVIPMoreChips;
    public MagicTextView txtVIPMoreCoins;
    public MagicTextView txtVIPDailyRewards;
    public MagicTextView txtVIPMagicBox;
    public ConstraintLayout consBenefits;
    public ImageView imgHeaderTitle;
    /**
     * Each array has ten slots, filled in onCreate; slot i holds the view whose layout id ends in
     * i + 1, so slot 0 is level 1 in the ids but level 0 in currentLevel terms.
     */
    public ImageView[] imgLevelBg;
    public ImageView[] imgLevelIcon;
    public ProgressBar[] prgLevel;
    public MagicTextView[] txtVIPPoints;
    public MagicTextView[] txtBuyChips;
    public MagicTextView[] txtBuyCoins;
    public MagicTextView[] txtDailyRewards;
    public MagicTextView[] txtMagicBox;
    public ImageView imgRowTitles;
    public ScrollView scrFAQ;
    public ImageView imgFAQ1;
    public ImageView imgFAQDivider1;
    public ImageView imgFAQ2;
    public ImageView imgFAQDivider2;
    public ImageView imgFAQ3;
    public ImageView imgFAQDivider3;
    public ImageView imgFAQ4;
    public ImageView imgFAQDivider4;
    public ImageView imgFAQ5;
    public ImageView imgCloseButton;
    public ImageView imgOptionBg;
    public ImageView imgWayToEarn;
    /**
     * Holds the animator started for the current level's icon so onDestroy can stop it; onCreate
     * starts at most one of the two, so the other stays null.
     */
    public ObjectAnimator flipAnimator;
    public ObjectAnimator rotateAnimator;

    /**
     * Names the tab opened first; only "status" and "benefits" are matched, and any other value
     * leaves every tab unselected and the panels as the layout defines them.
     */
    public String type = "benefits";
    /**
     * Timestamp from SystemClock.elapsedRealtime set in onDestroy just before recycleViews, which
     * only works within 8000 ms of it.
     */
    public long t1 = 0;

    @Override
    public void onClick(View v) {
        // The click animation runs on every clicked view, including the close image, before the
        // source is matched.
        v.startAnimation(clickAnimation);
        if (v == btnStatus) {
            soundManager.playSelect();
            selectTab(btnStatus);
        } else if (v == btnBenefits) {
            soundManager.playSelect();
            selectTab(btnBenefits);
        } else if (v == btnFAQ) {
            soundManager.playSelect();
            selectTab(btnFAQ);
        } else if (v.getId() == R.id.imgCloseButton) {
            // The close image is matched by id rather than by the field reference, though both
            // refer to the same view.
            soundManager.playSelect();
            finish();
            // Replaces the default exit transition with the app's own pair; it must follow finish
            // for the transition to apply to this closing.
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }

    /**
     * Marks exactly one tab button selected and shows exactly one of consBenefits, consStatus and
     * scrFAQ, hiding the other two with GONE so they take no space; a button other than the three
     * leaves every state unchanged.
     */
    public final void selectTab(Button target) {
        if (target == btnBenefits) {
            btnBenefits.setSelected(true);
            btnStatus.setSelected(false);
            btnFAQ.setSelected(false);
            consBenefits.setVisibility(View.VISIBLE);
            consStatus.setVisibility(View.GONE);
            scrFAQ.setVisibility(View.GONE);
        } else if (target == btnStatus) {
            btnBenefits.setSelected(false);
            btnStatus.setSelected(true);
            btnFAQ.setSelected(false);
            consBenefits.setVisibility(View.GONE);
            consStatus.setVisibility(View.VISIBLE);
            scrFAQ.setVisibility(View.GONE);
        } else if (target == btnFAQ) {
            btnBenefits.setSelected(false);
            btnStatus.setSelected(false);
            btnFAQ.setSelected(true);
            consBenefits.setVisibility(View.GONE);
            consStatus.setVisibility(View.GONE);
            scrFAQ.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_center);
        // Only a non-null "Type" extra replaces the default, so launching without it opens the
        // benefits tab.
        if (getIntent().hasExtra("Type") && getIntent().getStringExtra("Type") != null) {
            type = getIntent().getStringExtra("Type");
        }
        // Obtained before any click can arrive, because onClick plays a sound on each tab and the
        // close image.
        soundManager = SoundManager.getInstance(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        txtTitle = (MagicTextView) findViewById(R.id.txtTitle);
        imgCloseButton = (ImageView) findViewById(R.id.imgCloseButton);
        imgOptionBg = (ImageView) findViewById(R.id.imgOptionBg);
        btnStatus = (MagicButton) findViewById(R.id.btnStatus);
        btnBenefits = (MagicButton) findViewById(R.id.btnBenefits);
        btnFAQ = (MagicButton) findViewById(R.id.btnFAQ);
        consSection = (ConstraintLayout) findViewById(R.id.consSection);
        consStatus = (ConstraintLayout) findViewById(R.id.consStatus);
        imgWayToEarn = (ImageView) findViewById(R.id.imgWayToEarn);
        imgCurrentLevelBg = (ImageView) findViewById(R.id.imgCurrentLevelBg);
        imgLevelBg1 = (ImageView) findViewById(R.id.imgLevelBg1);
        imgLevelIcon1 = (ImageView) findViewById(R.id.imgLevelIcon1);
        imgArrow = (ImageView) findViewById(R.id.imgArrow);
        imgLevelBg2 = (ImageView) findViewById(R.id.imgLevelBg2);
        imgLevelIcon2 = (ImageView) findViewById(R.id.imgLevelIcon2);
        txtCurrentLevel = (MagicTextView) findViewById(R.id.txtCurrentLevel);
        txtNextLevel = (MagicTextView) findViewById(R.id.txtNextLevel);
        txtCurrentLevelNo = (MagicTextView) findViewById(R.id.txtCurrentLevelNo);
        txtNextLevelNo = (MagicTextView) findViewById(R.id.txtNextLevelNo);
        imgLevelTextDivider = (ImageView) findViewById(R.id.imgLevelTextDivider);
        txtRequiredPointNote = (MagicTextView) findViewById(R.id.txtRequiredPointNote);
        prgCurrentLevel = (ProgressBar) findViewById(R.id.prgCurrentLevel);
        imgCurrentRewardsBg = (ImageView) findViewById(R.id.imgCurrentRewardsBg);
        txtVIPMoreChips = (MagicTextView) findViewById(R.id.txtVIPMoreChips);
        MagicTextView txtVIPMoreChipsLabel = (MagicTextView) findViewById(R.id.txtVIPMoreChipsLabel);
        txtVIPMoreCoins = (MagicTextView) findViewById(R.id.txtVIPMoreCoins);
        MagicTextView txtVIPMoreCoinsLabel = (MagicTextView) findViewById(R.id.txtVIPMoreCoinsLabel);
        txtVIPDailyRewards = (MagicTextView) findViewById(R.id.txtVIPDailyRewards);
        MagicTextView txtVIPDailyRewardsLabel = (MagicTextView) findViewById(R.id.txtVIPDailyRewardsLabel);
        txtVIPMagicBox = (MagicTextView) findViewById(R.id.txtVIPMagicBox);
        MagicTextView txtVIPMagicBoxLabel = (MagicTextView) findViewById(R.id.txtVIPMagicBoxLabel);
        consBenefits = (ConstraintLayout) findViewById(R.id.consBenefits);
        imgHeaderTitle = (ImageView) findViewById(R.id.imgHeaderTitle);
        // The count of 10 matches the ten id suffixes looked up below and the ten rows the JSON
        // loop may fill; a JSON "data" array longer than ten would index past these arrays.
        imgLevelBg = new ImageView[10];
        imgLevelIcon = new ImageView[10];
        prgLevel = new ProgressBar[10];
        txtVIPPoints = new MagicTextView[10];
        txtBuyChips = new MagicTextView[10];
        txtBuyCoins = new MagicTextView[10];
        txtDailyRewards = new MagicTextView[10];
        txtMagicBox = new MagicTextView[10];

        for (int i = 0; i < 10; i++) {
            // Ids are resolved by name at runtime, so the layout must define imgLevel1Bg through
            // imgLevel10Bg and the matching names for the other seven arrays; a missing name makes
            // getIdentifier return 0 and leaves a null slot, which the sizing loop then
            // dereferences.
            imgLevelBg[i] = (ImageView) findViewById(getResources().getIdentifier("imgLevel" + (i + 1) + "Bg", "id", "com.welritia.spades"));
            imgLevelIcon[i] = (ImageView) findViewById(getResources().getIdentifier("imgLevel" + (i + 1) + "Icon", "id", "com.welritia.spades"));
            prgLevel[i] = (ProgressBar) findViewById(getResources().getIdentifier("prgLevel" + (i + 1), "id", "com.welritia.spades"));
            txtVIPPoints[i] = (MagicTextView) findViewById(getResources().getIdentifier("txtVIPPoints" + (i + 1), "id", "com.welritia.spades"));
            txtBuyChips[i] = (MagicTextView) findViewById(getResources().getIdentifier("txtBuyChips" + (i + 1), "id", "com.welritia.spades"));
            txtBuyCoins[i] = (MagicTextView) findViewById(getResources().getIdentifier("txtBuyCoins" + (i + 1), "id", "com.welritia.spades"));
            txtDailyRewards[i] = (MagicTextView) findViewById(getResources().getIdentifier("txtDailyRewards" + (i + 1), "id", "com.welritia.spades"));
            txtMagicBox[i] = (MagicTextView) findViewById(getResources().getIdentifier("txtMagicBox" + (i + 1), "id", "com.welritia.spades"));
        }

        imgRowTitles = (ImageView) findViewById(R.id.imgRowTitles);
        scrFAQ = (ScrollView) findViewById(R.id.scrFAQ);
        imgFAQ1 = (ImageView) findViewById(R.id.imgFAQ1);
        imgFAQDivider1 = (ImageView) findViewById(R.id.imgFAQDivider1);
        imgFAQ2 = (ImageView) findViewById(R.id.imgFAQ2);
        imgFAQDivider2 = (ImageView) findViewById(R.id.imgFAQDivider2);
        imgFAQ3 = (ImageView) findViewById(R.id.imgFAQ3);
        imgFAQDivider3 = (ImageView) findViewById(R.id.imgFAQDivider3);
        imgFAQ4 = (ImageView) findViewById(R.id.imgFAQ4);
        imgFAQDivider4 = (ImageView) findViewById(R.id.imgFAQDivider4);
        imgFAQ5 = (ImageView) findViewById(R.id.imgFAQ5);


        // Listeners are attached only after all views are bound, because onClick compares the
        // click source against the tab button fields.
        btnFAQ.setOnClickListener(this);
        btnStatus.setOnClickListener(this);
        btnBenefits.setOnClickListener(this);
        imgCloseButton.setOnClickListener(this);

        // Resolves the same ten progress bar ids again and resets each bar to 0, so bars above the
        // current level start empty before the level data fills the lower ones.
        ProgressBar[] rank1 = new ProgressBar[10];
        for (int i = 0; i < rank1.length; i++) {
            rank1[i] = (ProgressBar) findViewById(getResources().getIdentifier("prgLevel" + (i + 1), "id", "com.welritia.spades"));
            rank1[i].setProgress(0);
        }

        // The tab is chosen before layout sizing; selectTab only changes visibility and selection,
        // so the order does not affect the sizes.
        if (type.equals("status")) {
            selectTab(btnStatus);
        } else if (type.equals("benefits")) {
            selectTab(btnBenefits);
        }
        screenSize = ScreenConfig.getInstance();
        // Design width scaled from the reference height by 1235/1280; for a reference height of
        // 720, 720 * 1235 / 1280 = 694.69, rounded up to 695.
        int mainWidth = (int) Math.ceil(screenSize.referenceHeight * 1235.0f / 1280.0f);
        // Keeps the 1235:490 design ratio; with mainWidth 695, 695 * 490 / 1235 = 275.75, rounded
        // up to 276.
        int mainHeight = (int) Math.ceil(mainWidth * 490.0f / 1235.0f);
        int fitWidth = mainWidth;
        int fitHeight = mainHeight;

        // Scale the design down when it does not fit the other screen dimension
        if (mainWidth * 720.0f / 1235.0f > screenSize.referenceWidth) {
            // Taken when the design at a 1235:720 ratio would be wider than the reference width;
            // for mainWidth 1235 and reference width 600, 1235 * 720 / 1235 = 720 > 600, so
            // fitHeight = ceil(600 * 490 / 720) = ceil(408.33) = 409.
            fitHeight = (int) Math.ceil(screenSize.referenceWidth * 490.0f / 720.0f);
            // Width follows the reduced height at the design ratio: ceil(409 * 1235 / 490) =
            // ceil(1030.85) = 1031; when the branch is skipped, fitWidth and fitHeight stay equal
            // to mainWidth and mainHeight.
            fitWidth = (int) Math.ceil(fitHeight * 1235.0f / 490.0f);
        }


        ConstraintLayout.LayoutParams cp;

        cp = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
        // The title takes its width from mainWidth but its height and margin from fitHeight, so
        // after the fit branch its width stays unscaled while its height shrinks.
        cp.width = mainWidth * 739 / 1235;
        cp.height = fitHeight * 86 / 490;
        cp.topMargin = fitHeight * 30 / 490;


        cp = (ConstraintLayout.LayoutParams) imgOptionBg.getLayoutParams();
        // All later sizes use integer division after multiplying, so each fraction of the design
        // frame is rounded down to whole pixels.
        cp.width = fitWidth * 590 / 1235;
        cp.height = fitHeight * 76 / 490;

        cp = (ConstraintLayout.LayoutParams) btnStatus.getLayoutParams();
        // The three tab buttons share one size, 193/1235 by 62/490 of the fitted frame; with
        // fitWidth 1031, 1031 * 193 / 1235 = 161 pixels wide.
        cp.width = fitWidth * 193 / 1235;
        cp.height = fitHeight * 62 / 490;
        cp.topMargin = fitHeight * 2 / 490;


        cp = (ConstraintLayout.LayoutParams) btnBenefits.getLayoutParams();
        cp.width = fitWidth * 193 / 1235;
        cp.height = fitHeight * 62 / 490;
        cp.topMargin = fitHeight * 2 / 490;

        cp = (ConstraintLayout.LayoutParams) btnFAQ.getLayoutParams();
        cp.width = fitWidth * 193 / 1235;
        cp.height = fitHeight * 62 / 490;
        cp.topMargin = fitHeight * 2 / 490;

        cp = (ConstraintLayout.LayoutParams) consSection.getLayoutParams();
        // The section container is as wide as the unscaled design but only as tall as the fitted
        // height.
        cp.width = mainWidth;
        cp.height = fitHeight;

        cp = (ConstraintLayout.LayoutParams) imgWayToEarn.getLayoutParams();
        cp.width = mainWidth * 1232 / 1235;
        cp.height = mainHeight * 95 / 490;

        cp = (ConstraintLayout.LayoutParams) imgCurrentLevelBg.getLayoutParams();
        cp.width = mainWidth * 604 / 1235;
        cp.height = fitHeight * 377 / 490;
        // The current-level background's size is saved so the rewards background below can match
        // it exactly.
        int iWidth = cp.width;
        int iHeight = cp.height;

        cp = (ConstraintLayout.LayoutParams) imgLevelBg1.getLayoutParams();
        cp.width = fitWidth * 180 / 1235;
        cp.height = fitHeight * 179 / 490;
        // The first level badge size is saved and reused for the second badge, so both badges stay
        // identical.
        int lWidth = cp.width;
        int lHeight = cp.height;

        cp = (ConstraintLayout.LayoutParams) imgLevelIcon1.getLayoutParams();
        // Chained assignment makes the icon square, with both sides taken from the width fraction.
        cp.width = cp.height = fitWidth * 85 / 1235;
        int lIWidth = cp.width;
        int lIHeight = cp.height;

        cp = (ConstraintLayout.LayoutParams) imgArrow.getLayoutParams();
        cp.width = mainWidth * 61 / 1235;
        cp.height = mainHeight * 33 / 490;
        int aHeight = cp.height;

        cp = (ConstraintLayout.LayoutParams) imgLevelBg2.getLayoutParams();
        // Applies the saved badge size; these parameters are edited in place and never passed back
        // through setLayoutParams, so they rely on the first layout pass after onCreate.
        cp.width = lWidth;
        cp.height = lHeight;

        cp = (ConstraintLayout.LayoutParams) imgLevelIcon2.getLayoutParams();
        cp.width = lIWidth;
        cp.height = lIHeight;

        cp = (ConstraintLayout.LayoutParams) imgLevelTextDivider.getLayoutParams();
        cp.width = fitWidth * 350 / 1235;
        cp.height = fitHeight * 20 / 490;


        cp = (ConstraintLayout.LayoutParams) prgCurrentLevel.getLayoutParams();
        cp.width = fitWidth * 258 / 1235;
        cp.height = fitHeight * 33 / 490;
        cp.bottomMargin = fitHeight * 10 / 490;

        cp = (ConstraintLayout.LayoutParams) imgCurrentRewardsBg.getLayoutParams();
        // Same size as imgCurrentLevelBg, so the two panels overlay or align at identical
        // dimensions.
        cp.width = iWidth;
        cp.height = iHeight;

        cp = (ConstraintLayout.LayoutParams) txtVIPMoreChips.getLayoutParams();
        cp.width = fitWidth * 283 / 1235;
        cp.height = fitHeight * 182 / 490;
        // Padding sets the text area inside the tile; with fitWidth 1031 and fitHeight 409 the
        // left padding is 1031 * 152 / 1235 = 126 and the top padding is 409 * 26 / 490 = 21.
        txtVIPMoreChips.setPadding(fitWidth * 152 / 1235, fitHeight * 26 / 490, fitWidth * 28 / 1235, fitHeight * 112 / 490);

        cp = (ConstraintLayout.LayoutParams) txtVIPMoreCoins.getLayoutParams();
        cp.width = fitWidth * 282 / 1235;
        cp.height = fitHeight * 182 / 490;
        txtVIPMoreCoins.setPadding(fitWidth * 152 / 1235, fitHeight * 26 / 490, fitWidth * 28 / 1235, fitHeight * 112 / 490);


        cp = (ConstraintLayout.LayoutParams) txtVIPDailyRewards.getLayoutParams();
        cp.width = fitWidth * 283 / 1235;
        cp.height = fitHeight * 180 / 490;
        txtVIPDailyRewards.setPadding(fitWidth * 152 / 1235, fitHeight * 26 / 490, fitWidth * 28 / 1235, fitHeight * 112 / 490);

        cp = (ConstraintLayout.LayoutParams) txtVIPMagicBox.getLayoutParams();
        cp.width = fitWidth * 282 / 1235;
        cp.height = fitHeight * 186 / 490;
        // This tile is taller (186/490) and has a smaller bottom padding (102/490) than the other
        // three reward tiles.
        txtVIPMagicBox.setPadding(fitWidth * 152 / 1235, fitHeight * 26 / 490, fitWidth * 28 / 1235, fitHeight * 102 / 490);

        cp = (ConstraintLayout.LayoutParams) imgHeaderTitle.getLayoutParams();
        cp.width = mainWidth * 67 / 1235;
        cp.height = mainHeight * 211 / 490;
        // The header title height is saved and becomes the height of each level column header in
        // the loop below.
        int htWidth = cp.width;
        int htHeight = cp.height;

        // Sizes all ten table columns the same way from mainWidth and mainHeight, so the table
        // does not shrink with the fit branch; each progress bar takes the arrow's height.
        for (int i = 0; i < 10; i++) {
            cp = (ConstraintLayout.LayoutParams) imgLevelBg[i].getLayoutParams();
            cp.width = mainWidth * 128 / 1235;
            cp.height = htHeight;

            cp = (ConstraintLayout.LayoutParams) imgLevelIcon[i].getLayoutParams();
            cp.width = cp.height = mainWidth * 80 / 1235;

            cp = (ConstraintLayout.LayoutParams) prgLevel[i].getLayoutParams();
            cp.width = mainWidth * 120 / 1235;
            cp.height = aHeight;
            cp.bottomMargin = mainHeight * 10 / 490;

            cp = (ConstraintLayout.LayoutParams) txtVIPPoints[i].getLayoutParams();
            cp.width = mainWidth * 128 / 1235;
            cp.height = mainHeight * 86 / 490;

            cp = (ConstraintLayout.LayoutParams) txtBuyChips[i].getLayoutParams();
            cp.width = mainWidth * 128 / 1235;
            cp.height = mainHeight * 86 / 490;

            cp = (ConstraintLayout.LayoutParams) txtBuyCoins[i].getLayoutParams();
            cp.width = mainWidth * 128 / 1235;
            cp.height = mainHeight * 86 / 490;

            cp = (ConstraintLayout.LayoutParams) txtDailyRewards[i].getLayoutParams();
            cp.width = mainWidth * 128 / 1235;
            cp.height = mainHeight * 86 / 490;

            cp = (ConstraintLayout.LayoutParams) txtMagicBox[i].getLayoutParams();
            cp.width = mainWidth * 128 / 1235;
            cp.height = mainHeight * 86 / 490;
        }


        cp = (ConstraintLayout.LayoutParams) imgRowTitles.getLayoutParams();
        // The row-title strip is as wide as the header title image, so the two form one left
        // column.
        cp.width = htWidth;
        cp.height = mainHeight * 430 / 490;

        // The five FAQ images are squares of 120/1235 of mainWidth; the four dividers between them
        // share one size.
        cp = (ConstraintLayout.LayoutParams) imgFAQ1.getLayoutParams();
        cp.width = cp.height = mainWidth * 120 / 1235;

        cp = (ConstraintLayout.LayoutParams) imgFAQDivider1.getLayoutParams();
        cp.width = mainWidth * 278 / 1235;
        cp.height = mainHeight * 20 / 490;

        cp = (ConstraintLayout.LayoutParams) imgFAQ2.getLayoutParams();
        cp.width = cp.height = mainWidth * 120 / 1235;

        cp = (ConstraintLayout.LayoutParams) imgFAQDivider2.getLayoutParams();
        cp.width = mainWidth * 278 / 1235;
        cp.height = mainHeight * 20 / 490;

        cp = (ConstraintLayout.LayoutParams) imgFAQ3.getLayoutParams();
        cp.width = cp.height = mainWidth * 120 / 1235;

        cp = (ConstraintLayout.LayoutParams) imgFAQDivider3.getLayoutParams();
        cp.width = mainWidth * 278 / 1235;
        cp.height = mainHeight * 20 / 490;

        cp = (ConstraintLayout.LayoutParams) imgFAQ4.getLayoutParams();
        cp.width = cp.height = mainWidth * 120 / 1235;

        cp = (ConstraintLayout.LayoutParams) imgFAQDivider4.getLayoutParams();
        cp.width = mainWidth * 278 / 1235;
        cp.height = mainHeight * 20 / 490;

        cp = (ConstraintLayout.LayoutParams) imgFAQ5.getLayoutParams();
        cp.width = cp.height = mainWidth * 120 / 1235;


        // Everything from here on depends on JSON parsing; any failure skips the rest of this
        // block, leaving the views sized but unfilled.
        try {
            String levelDetail = ApiConfig.vipLevel;
            JSONObject levelDetailObject = new JSONObject(levelDetail);
            // A missing "level" or "name" key throws JSONException here, so no level text, bars or
            // animation are set.
            currentLevel = levelDetailObject.getInt("level");
            String levelName = levelDetailObject.getString("name");

            // Maps the level name, by exact case-sensitive match, to the current and next badge
            // drawables and the next level's name; a name not listed keeps the layout's own icons
            // and next-level text.
            if (levelName.equals("Garnet")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_garnet);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_pearl);
                txtNextLevel.setText(" Pearl ");
            } else if (levelName.equals("Pearl")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_pearl);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_emerald);
                txtNextLevel.setText(" Emerald ");
            } else if (levelName.equals("Emerald")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_emerald);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badge_topaz);
                txtNextLevel.setText(" Topaz ");
            } else if (levelName.equals("Topaz")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badge_topaz);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_sapphire);
                txtNextLevel.setText(" Blue Sapphire ");
            } else if (levelName.equals("Blue Sapphire")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_sapphire);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_coral);
                txtNextLevel.setText(" Coral ");
            } else if (levelName.equals("Coral")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_coral);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_rubby);
                txtNextLevel.setText(" Ruby ");
                txtNextLevelNo.setText(" Level : " + currentLevel + "1 ");
            } else if (levelName.equals("Ruby")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_rubby);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_diamond);
                txtNextLevel.setText(" Diamond ");
                txtNextLevelNo.setText(" Level : " + currentLevel + "1 ");
            } else if (levelName.equals("Diamond")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_diamond);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_eye);
                txtNextLevel.setText(" Cat's Eye ");
                txtNextLevelNo.setText(" Level : " + currentLevel + "1 ");
            } else if (levelName.equals("Cat's Eye")) {
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeblue_eye);
                imgLevelIcon2.setBackgroundResource(R.drawable.v_icn_vip_badgeyellow_saphhire);
                txtNextLevel.setText(" Yellow Sapphire ");
                txtNextLevelNo.setText(" Level : " + currentLevel + "1 ");
            } else if (levelName.equals("Yellow Sapphire")) {
                // For "Yellow Sapphire" only the current badge is set, so the next-level badge and
                // name keep their layout values.
                imgLevelIcon1.setBackgroundResource(R.drawable.v_icn_vip_badgeyellow_saphhire);
            }
            // Runs for every name and overwrites any next-level number set in the chain above; for
            // level 4 it shows " Level : 5 ".
            txtNextLevelNo.setText(" Level : " + (currentLevel + 1) + " ");

            txtCurrentLevel.setText(" " + levelName + " ");

            txtCurrentLevelNo.setText(" Level : " + levelDetailObject.getInt("level") + " ");

            // "points" and "l_p" are only shown as text here, with "l_p" first; for l_p 150 and
            // points 500 the note reads "150/500 VIP Points required for next Move".
            int pts = levelDetailObject.getInt("points");
            int mpts = levelDetailObject.getInt("l_p");
            // The integer "vlp" is widened to double, and the same clamped value later fills the
            // current level's bar in the table.
            double vlp = levelDetailObject.getInt("vlp");
            // Any positive value under 30 is raised to 30 so a small progress still shows a
            // visible bar; 12 becomes 30, while 0 and 45 stay as they are.
            if (vlp > 0 && vlp < 30) {
                vlp = 30;
            }
            prgCurrentLevel.setProgress((int) vlp);
            txtRequiredPointNote.setText(mpts + "/" + pts + " VIP Points required for next Move");

            //***************************** Status Section ********************************/////

            String statusStr = ApiConfig.vipBenefits;
            // This object feeds the four reward tiles of the current level, each shown as a whole
            // number with a percent sign, for example 20 shown as "20%".
            JSONObject statusObject = new JSONObject(statusStr);
            txtVIPMoreChips.setText(statusObject.getInt("chips_purchase") + "%");
            txtVIPMoreCoins.setText(statusObject.getInt("coins_purchase") + "%");
            txtVIPDailyRewards.setText(statusObject.getInt("daily_reward") + "%");
            txtVIPMagicBox.setText(statusObject.getInt("magic_box") + "%");

            //***************************** Benefits Section ********************************/////
            String benefitsStr = ApiConfig.configJson;
            JSONObject benefitsObject = new JSONObject(benefitsStr);
            // Each element of "data" is one table row with a "target" number and a "benefits"
            // object holding the same four keys as the current-level object.
            JSONArray jsonData = benefitsObject.getJSONArray("data");

            //set plan list
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject dataObject = jsonData.getJSONObject(i);
                JSONObject benifitData = dataObject.getJSONObject("benefits");

                // Fills every bar below the current level to 100; for currentLevel 3, bars 0, 1
                // and 2 become full. This runs on every row iteration with the same result each
                // time.
                if (currentLevel <= prgLevel.length) {
                    for (int k = currentLevel - 1; k >= 0; k--) {
                        prgLevel[k].setProgress(100);
                    }
                }
                // Only the current level's bar shows partial progress; for currentLevel 3 and vlp
                // 45, bar 3 is set to 45, and bars above it keep the 0 set earlier.
                prgLevel[currentLevel].setProgress((int) vlp);

                // Row i of the JSON array fills table column i, so the array order must follow the
                // level order.
                txtVIPPoints[i].setText(String.valueOf((dataObject.getInt("target"))));
                txtBuyChips[i].setText("+" + benifitData.getInt("chips_purchase") + "%");
                txtBuyCoins[i].setText("+" + benifitData.getInt("coins_purchase") + "%");
                txtDailyRewards[i].setText("+" + benifitData.getInt("daily_reward") + "%");
                txtMagicBox[i].setText("+" + benifitData.getInt("magic_box") + "%");

                // The zero-based row index is compared with currentLevel, so level 0 highlights
                // the first column; only that column gets the highlight background and green text,
                // while every other column gets white text.
                if (currentLevel == i) {
                    txtVIPPoints[i].setBackgroundResource(R.drawable.bg_row_highlighted);
                    txtBuyChips[i].setBackgroundResource(R.drawable.bg_row_highlighted);
                    txtBuyCoins[i].setBackgroundResource(R.drawable.bg_row_highlighted);
                    txtDailyRewards[i].setBackgroundResource(R.drawable.bg_row_highlighted);
                    txtMagicBox[i].setBackgroundResource(R.drawable.bg_row_highlighted);
                    txtVIPPoints[i].setTextColor(getResources().getColor(R.color.text_green));
                    txtBuyChips[i].setTextColor(getResources().getColor(R.color.text_green));
                    txtBuyCoins[i].setTextColor(getResources().getColor(R.color.text_green));
                    txtDailyRewards[i].setTextColor(getResources().getColor(R.color.text_green));
                    txtMagicBox[i].setTextColor(getResources().getColor(R.color.text_green));
                } else {
                    txtVIPPoints[i].setTextColor(getResources().getColor(R.color.text_white));
                    txtBuyChips[i].setTextColor(getResources().getColor(R.color.text_white));
                    txtBuyCoins[i].setTextColor(getResources().getColor(R.color.text_white));
                    txtDailyRewards[i].setTextColor(getResources().getColor(R.color.text_white));
                    txtMagicBox[i].setTextColor(getResources().getColor(R.color.text_white));
                }
                // Every cell gets the same text size of 28, whatever its column.
                txtVIPPoints[i].setTextSize(28);
                txtBuyChips[i].setTextSize(28);
                txtBuyCoins[i].setTextSize(28);
                txtDailyRewards[i].setTextSize(28);
                txtMagicBox[i].setTextSize(28);
            }

            // Marks the current level's column header; it runs after the loop, so it applies even
            // when the data array is empty.
            imgLevelBg[currentLevel].setBackgroundResource(R.drawable.vip_header_highlight);
            // Levels 0, 1, 4, 6 and 7 spin in the image plane, while levels 2, 3, 5, 8 and 9 flip
            // around the vertical axis; only the current level's icon animates.
            if (currentLevel == 0) {
                startRotateAnimation(imgLevelIcon[0]);
            } else if (currentLevel == 1) {
                startRotateAnimation(imgLevelIcon[1]);
            } else if (currentLevel == 2) {
                startFlipAnimation(imgLevelIcon[2]);
            } else if (currentLevel == 3) {
                startFlipAnimation(imgLevelIcon[3]);
            } else if (currentLevel == 4) {
                startRotateAnimation(imgLevelIcon[4]);
            } else if (currentLevel == 5) {
                startFlipAnimation(imgLevelIcon[5]);
            } else if (currentLevel == 6) {
                startRotateAnimation(imgLevelIcon[6]);
            } else if (currentLevel == 7) {
                startRotateAnimation(imgLevelIcon[7]);
            } else if (currentLevel == 8) {
                startFlipAnimation(imgLevelIcon[8]);
            } else if (currentLevel == 9) {
                startFlipAnimation(imgLevelIcon[9]);
            }


            // Top level: hide the next-level part and center the current level
            if (currentLevel == 9) {
                // At level 9 there is no next level, so every next-level view, the divider and the
                // points note are removed from layout with GONE.
                imgLevelBg2.setVisibility(View.GONE);
                imgLevelIcon2.setVisibility(View.GONE);
                txtNextLevel.setVisibility(View.GONE);
                txtNextLevelNo.setVisibility(View.GONE);
                imgLevelTextDivider.setVisibility(View.GONE);
                txtRequiredPointNote.setVisibility(View.GONE);

                imgArrow.setVisibility(View.GONE);
                cp = (ConstraintLayout.LayoutParams) txtCurrentLevelNo.getLayoutParams();
                // Once the arrow and next-level views are gone, the level number and progress bar
                // are constrained to each other so they stay stacked under the badge.
                cp.bottomToTop = prgCurrentLevel.getId();
                txtCurrentLevelNo.setLayoutParams(cp);

                cp = (ConstraintLayout.LayoutParams) prgCurrentLevel.getLayoutParams();
                cp.topToBottom = txtCurrentLevelNo.getId();
                prgCurrentLevel.setLayoutParams(cp);


                cp = (ConstraintLayout.LayoutParams) imgLevelBg1.getLayoutParams();

                // A bias of 0.5 centers the single remaining badge vertically within its
                // constraints.
                cp.verticalBias = 0.5f;
                imgLevelBg1.setLayoutParams(cp);

            }

        } catch (JSONException e) {
            // Both handlers only print the stack trace, so a parse failure leaves the screen
            // showing layout defaults for any views not yet filled.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The superclass runs first; the animators and views are still reachable afterwards
        // because this object keeps its references to them.
        super.onDestroy();
        try {
            // end moves the infinite animation to its final value and cancel stops it, so the
            // animator no longer updates the icon after the activity is gone.
            if (flipAnimator != null) {
                flipAnimator.end();
                flipAnimator.cancel();
            }
            if (rotateAnimator != null) {
                rotateAnimator.end();
                rotateAnimator.cancel();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        try {
            // t1 is stamped just before the traversal so recycleViews passes its 8000 ms check for
            // the whole walk.
            t1 = SystemClock.elapsedRealtime();
            ViewGroup rootView = (ViewGroup) findViewById(R.id.consMain);
            recycleViews(rootView);
        } catch (Exception exp) {
            try {
                exp.printStackTrace();
            } catch (Exception exp2) {
                exp2.printStackTrace();
            }
        }
    }

    /**
     * Rotates the icon around its vertical axis from 360 to 0 degrees every 7000 ms; each call
     * replaces the stored animator, so only the most recent one can be stopped in onDestroy.
     */
    public final void startFlipAnimation(ImageView imgTarget) {
        flipAnimator = ObjectAnimator.ofFloat(imgTarget, "rotationY", new float[]{360, 0});
        flipAnimator.setDuration(7000);
        // INFINITE repeat with a linear interpolator gives a constant-speed turn with no pause at
        // each restart.
        flipAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        flipAnimator.setInterpolator(new LinearInterpolator());
        flipAnimator.start();

    }

    /**
     * Spins the icon in its own plane from 0 to 360 degrees every 7000 ms, repeating forever at
     * constant speed until onDestroy stops it.
     */
    public final void startRotateAnimation(ImageView imgTarget) {
        rotateAnimator = ObjectAnimator.ofFloat(imgTarget, "rotation", new float[]{0, 360});
        rotateAnimator.setDuration(7000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }


    // Clears images and backgrounds of all child views, only shortly after t1 was set
    public void recycleViews(ViewGroup v) {
        // Each recursive call checks the clock again, so a traversal still running more than 8000
        // ms after t1 stops at the next group it enters.
        if ((SystemClock.elapsedRealtime() - t1) > 8000) {
            return;
        }
        if (v == null) return;
        // Children are visited from last to first, and nested groups are walked depth-first; only
        // leaf views are cleared, not the groups' own backgrounds.
        for (int i = v.getChildCount() - 1; i >= 0; --i) {
            final View child = v.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
            } else {
                if (child != null) {
                    try {
                        try {
                            if (child instanceof ImageView) {
                                ((ImageView) child).setImageResource(0);
                                ((ImageView) child).setImageBitmap(null);
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        // The background is cleared for every leaf view, not just images; the
                        // separate inner try lets this step run even when clearing the image
                        // throws.
                        child.setBackgroundResource(0);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }
    }
}
