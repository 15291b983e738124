/*
 * Shows the end-of-tournament screen. It has a bracket of player slots for round one (four groups
 * of four), round two (two groups of four) and a final group of four, plus a panel for the top
 * four ranks with points and chip winnings. onCreate binds every view, scales it to the screen and
 * then posts three runnables to the shared static handler. Server results come back as JSON
 * strings through deliverResponse into handleResponse, which picks a filler method by the
 * data.round value. The slot arrays built in onCreate must exist before any result arrives,
 * because each filler also marks earlier-round slots as eliminated.
 */
package com.welritia.spades;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.TextClearAnimationListener;
import app.callbacks.TournamentCoinsUpdater;
import app.callbacks.TournamentDataRunnable;
import app.callbacks.TournamentHandler;
import app.callbacks.TournamentTextUpdateRunnable;
import app.callbacks.TournamentWinnerRunnable;
import app.callbacks.WinnerMessageRunnable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.views.MagicButton;
import com.views.MagicTextView;
import com.views.TournamentUser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both the close image and the start-new button use this activity as their listener, so one
 * onClick handles both.
 */
public class TournamentWinner extends ImmersiveActivity implements View.OnClickListener{

    /**
     * Process-wide metrics whose referenceHeight and referenceWidth are scaled against a 1280 by
     * 720 base by every size rule in onCreate.
     */
    public ScreenConfig screenMetrics = ScreenConfig.getInstance();

    public MagicTextView rank1Username,rank1Points,rank1WinChips,rank2WinChips;

    public MagicTextView rank2Username,rank2Points,rank3Username,rank3Points;

    public MagicTextView rank3WinChips,rank4Username,rank2Win,rank1Win,rank4Points,rank4WinChips;

    public MagicTextView winnerNoteText,congoLabelText,congoPlaceText,congoPlaceLabelText,titleText;

    public MagicButton startNewButton;

    public ImageView optionBgImage,closeButtonImage;
    public ImageView rank1ProfilePic,rank2ProfilePic,rank3ProfilePic,rank4ProfilePic;
    public ImageView rank1Bg,rank2Bg,rank3Bg,rank4Bg;
    public ImageView rank1ProfileBg,rank2ProfileBg,rank3ProfileBg,rank4ProfileBg;
    public ImageView rank1ChipIcon,rank2ChipIcon,rank3ChipIcon,rank4ChipIcon;

    public ImageView bracketGroup1Image,bracketGroup2Image,bracketGroup3Image,bracketGroup4Image,bracketGroup5Image,bracketGroup6Image,bracketGroup7Image;
    public ImageView bracketGroup12Line,bracketGroup34Line,bracketGroup56Line;

    public ImageView chips1Icon,chips2Icon;
    public ImageView cupImage;

    public TournamentUser round1Slot11,round1Slot12,round1Slot13,round1Slot14;
    public TournamentUser round1Slot21,round1Slot22,round1Slot23,round1Slot24;
    public TournamentUser round1Slot31,round1Slot32,round1Slot33,round1Slot34;
    public TournamentUser round1Slot41,round1Slot42,round1Slot43,round1Slot44;

    public TournamentUser round2Slot11,round2Slot12,round2Slot13,round2Slot14;
    public TournamentUser round2Slot21,round2Slot22,round2Slot23,round2Slot24;

    public TournamentUser finalSlot1,finalSlot2,finalSlot3,finalSlot4;

    /**
     * Built in onCreate. fillFinalBracket writes its entries into this array in arrival order.
     */
    public TournamentUser[] finalSlots;
    /**
     * Indexed [group][position]: round1Slots is 4x4 and round2Slots is 2x4. The fillers use the gn
     * and oi values from the JSON directly as these two indices.
     */
    public TournamentUser[][] round1Slots,round2Slots;
    /**
     * Shared by all instances. The most recent onCreate owns it until onClick or its onDestroy
     * clears it.
     */
    public static Handler handler;

    /**
     * Holds this instance's own handler so onDestroy can tell whether the static field still
     * points to it. Without this check, destroying an older screen would wipe out a newer screen's
     * queued work.
     */
    private Handler ownHandler;

    /**
     * Built once per instance by the initializer block below and passed to every profile picture
     * load.
     */
    public DisplayImageOptions imageOptions;

    /**
     * Loaded in onCreate and played on whichever view onClick receives, before the id is checked.
     */
    public Animation clickAnimation;

    {
        // Profile pictures are decoded at full 32-bit colour and show an animated loader while
        // loading. They fade in over 1000 ms.
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
        displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        displayImageOptionsBuilder.showImageOnLoading(R.drawable.progress_loader_anim);
        // Memory caching is off and disk caching is on, so pictures seen again are read back from
        // disk rather than kept in RAM.
        displayImageOptionsBuilder.cacheInMemory(false);
        displayImageOptionsBuilder.displayer(new FadeInBitmapDisplayer(1000));
        displayImageOptionsBuilder.cacheOnDisk(true);
        imageOptions = displayImageOptionsBuilder.build();
    }

    /**
     * Static accessor that gives collaborator classes, which only hold the instance, access to its
     * screen metrics.
     */
    public static ScreenConfig getScreenMetrics(TournamentWinner winner) {
        return winner.screenMetrics;
    }

    /**
     * Entry point for collaborators that fetched tournament data; it passes the raw JSON text to
     * handleResponse.
     */
    public static void deliverResponse(TournamentWinner winner, String result) {
        winner.handleResponse(result);
    }

    /**
     * Runs in a fixed order: inflate the layout, install the handler, bind the views, group the
     * slots into arrays, size everything, attach listeners and finally post the startup work. The
     * posts come last, so every field they might touch is already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_winner);
        clickAnimation = AnimationUtils.loadAnimation(this,R.anim.button_click);

        // The static field always takes the newest instance's handler. TournamentHandler gets this
        // activity as its message callback.
        handler = ownHandler = new Handler(new TournamentHandler(this));

        ConstraintLayout mainLayout = findViewById(R.id.consMain);
        ImageView imgRank4Dark = findViewById(R.id.imgRank4Dark);
        rank4Points = findViewById(R.id.txtRank4Points);
        MagicTextView txtRank4PointsLabel = findViewById(R.id.txtRank4PointsLabel);
        rank4WinChips = findViewById(R.id.txtRank4WinChips);
        rank4ChipIcon = findViewById(R.id.imgRank4ChipIcon);
        rank4Username = findViewById(R.id.txtRank4Username);
        rank4ProfilePic = findViewById(R.id.imgRank4ProfilePic);
        rank4ProfileBg = findViewById(R.id.imgRank4ProfileBg);
        rank4Bg = findViewById(R.id.imgRank4Bg);
        ImageView imgRank3Dark = findViewById(R.id.imgRank3Dark);
        rank3Points = findViewById(R.id.txtRank3Points);
        MagicTextView rank3PointsLabel = findViewById(R.id.txtRank3PointsLabel);
        rank3WinChips = findViewById(R.id.txtRank3WinChips);
        rank3ChipIcon = findViewById(R.id.imgRank3ChipIcon);
        rank3Username = findViewById(R.id.txtRank3Username);
        rank3ProfilePic = findViewById(R.id.imgRank3ProfilePic);
        rank3ProfileBg = findViewById(R.id.imgRank3ProfileBg);
        rank3Bg = findViewById(R.id.imgRank3Bg);
        rank2Points = findViewById(R.id.txtRank2Points);
        MagicTextView txtRank2PointsLabel = findViewById(R.id.txtRank2PointsLabel);
        rank2WinChips = findViewById(R.id.txtRank2WinChips);
        rank2ChipIcon = findViewById(R.id.imgRank2ChipIcon);
        rank2Username = findViewById(R.id.txtRank2Username);
        rank2ProfilePic = findViewById(R.id.imgRank2ProfilePic);
        rank2ProfileBg = findViewById(R.id.imgRank2ProfileBg);
        rank2Bg = findViewById(R.id.imgRank2Bg);
        rank1Points = findViewById(R.id.txtRank1Points);
        MagicTextView txtRank1PointsLabel = findViewById(R.id.txtRank1PointsLabel);
        rank1WinChips = findViewById(R.id.txtRank1WinChips);
        rank1ChipIcon = findViewById(R.id.imgRank1ChipIcon);
        rank1Username = findViewById(R.id.txtRank1Username);
        rank1ProfilePic = findViewById(R.id.imgRank1ProfilePic);
        rank1ProfileBg = findViewById(R.id.imgRank1ProfileBg);
        rank1Bg = findViewById(R.id.imgRank1Bg);
        rank2Win = findViewById(R.id.txtRank2Win);
        chips2Icon = findViewById(R.id.imgChips2Icon);
        MagicTextView txtRank2Label = findViewById(R.id.txtRank2Label);
        rank1Win = findViewById(R.id.txtRank1Win);
        chips1Icon = findViewById(R.id.imgChips1Icon);
        MagicTextView txtRank1Label = findViewById(R.id.txtRank1Label);
        cupImage = findViewById(R.id.imgCup);
        finalSlot4 = findViewById(R.id.user74);
        finalSlot3 = findViewById(R.id.user73);
        finalSlot2 = findViewById(R.id.user72);
        finalSlot1 = findViewById(R.id.user71);
        bracketGroup7Image = findViewById(R.id.imgGroup7);
        bracketGroup56Line = findViewById(R.id.imgGroup56Line);
        round2Slot24 = findViewById(R.id.user64);
        round2Slot23 = findViewById(R.id.user63);
        round2Slot22 = findViewById(R.id.user62);
        round2Slot21 = findViewById(R.id.user61);
        bracketGroup6Image = findViewById(R.id.imgGroup6);
        bracketGroup34Line = findViewById(R.id.imgGroup34Line);
        round2Slot14 = findViewById(R.id.user54);
        round2Slot13 = findViewById(R.id.user53);
        round2Slot12 = findViewById(R.id.user52);
        round2Slot11 = findViewById(R.id.user51);
        bracketGroup5Image = findViewById(R.id.imgGroup5);
        bracketGroup12Line = findViewById(R.id.imgGroup12Line);
        round1Slot44 = findViewById(R.id.user44);
        round1Slot43 = findViewById(R.id.user43);
        round1Slot42 = findViewById(R.id.user42);
        round1Slot41 = findViewById(R.id.user41);
        bracketGroup4Image = findViewById(R.id.imgGroup4);
        round1Slot34 = findViewById(R.id.user34);
        round1Slot33 = findViewById(R.id.user33);
        round1Slot32 = findViewById(R.id.user32);
        round1Slot31 = findViewById(R.id.user31);
        bracketGroup3Image = findViewById(R.id.imgGroup3);
        round1Slot24 = findViewById(R.id.user24);
        round1Slot23 = findViewById(R.id.user23);
        round1Slot22 = findViewById(R.id.user22);
        round1Slot21 = findViewById(R.id.user21);
        bracketGroup2Image = findViewById(R.id.imgGroup2);
        round1Slot14 = findViewById(R.id.user14);
        round1Slot13 = findViewById(R.id.user13);
        round1Slot12 = findViewById(R.id.user12);
        round1Slot11 = findViewById(R.id.user11);
        bracketGroup1Image = findViewById(R.id.imgGroup1);
        winnerNoteText = findViewById(R.id.txtWinnerNote);
        congoLabelText = findViewById(R.id.txtCongoLabel);
        congoPlaceText = findViewById(R.id.txtCongoPlace);
        congoPlaceLabelText = findViewById(R.id.txtCongoPlaceLabel);
        optionBgImage = findViewById(R.id.imgOptionBg);
        closeButtonImage = findViewById(R.id.imgCloseButton);
        titleText = findViewById(R.id.txtTitle);
        startNewButton = findViewById(R.id.btnStartNew);

        // Row i is bracket group i+1 in round one. Column j is that group's j-th seat, left to
        // right.
        round1Slots = new TournamentUser[][]{
                {round1Slot11,round1Slot12,round1Slot13,round1Slot14},
                {round1Slot21,round1Slot22,round1Slot23,round1Slot24},
                {round1Slot31,round1Slot32,round1Slot33,round1Slot34},
                {round1Slot41,round1Slot42,round1Slot43,round1Slot44}};

        // The two round-two groups. fillFinalBracket uses this array to show which round-two
        // players did not reach the final.
        round2Slots = new TournamentUser[][]{
                {round2Slot11,round2Slot12,round2Slot13,round2Slot14},
                {round2Slot21,round2Slot22,round2Slot23,round2Slot24}};

        finalSlots = new TournamentUser[]{finalSlot1,finalSlot2,finalSlot3,finalSlot4};

        // Fit a 1236x579 design into the screen, keeping its aspect ratio
        int viewHeight = (int) Math.ceil((screenMetrics.referenceHeight * 1236f)/1280f);
        // Worked example: with reference 1280x720, viewHeight is ceil(1280*1236/1280) = 1236 and
        // viewWidth is 579, so every later ratio reproduces its design value. viewHeight is the
        // 1236-unit dimension and feeds horizontal widths, while viewWidth is the 579-unit one and
        // feeds heights.
        int viewWidth = (int) Math.ceil((viewHeight*579f)/1236f);

        // Used when the other reference side is too short. Example: reference 1280x600 gives
        // 1236*720/1236 = 720 > 600, so viewWidth becomes ceil(600*579/720) = 483 and viewHeight
        // becomes ceil(483*1236/579) = 1032.
        if ((((viewHeight*720f)/1236f) > screenMetrics.referenceWidth)) {
            viewWidth =  (int) Math.ceil((screenMetrics.referenceWidth*579f)/720f);
            viewHeight = (int) Math.ceil((viewWidth*1236f)/579f);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        // Integer division truncates. In the 1032 case the title width is 1032*739/1236 = 617 px
        // rather than 739.
        layoutParams.width = (viewHeight*739)/1236;
        layoutParams.height = (viewWidth*86)/579;
        layoutParams.topMargin = (viewWidth*30)/579;

        layoutParams = (ConstraintLayout.LayoutParams) winnerNoteText.getLayoutParams();
        layoutParams.width = (viewHeight*695)/1236;
        layoutParams.height = (viewWidth*62)/579;

        layoutParams = (ConstraintLayout.LayoutParams) optionBgImage.getLayoutParams();
        layoutParams.width = viewHeight;
        layoutParams.height = viewWidth;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup1Image.getLayoutParams();
        // The same 262x90 size is reused for all seven bracket group images, including group 7.
        int dynamicWidth = (viewHeight*262)/1236;
        layoutParams.width = dynamicWidth;
        int dynamicHeight = (viewWidth*90)/579;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) round1Slot11.getLayoutParams();
        // Outer margin for the first and fourth seat of every group and for each rank's profile
        // frame: 10 px at design size, 8 px when viewHeight is 1032.
        int dynamicMargin = (viewHeight*10)/1236;
        layoutParams.leftMargin = dynamicMargin;
        layoutParams = (ConstraintLayout.LayoutParams) round1Slot14.getLayoutParams();
        layoutParams.rightMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup2Image.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) round1Slot21.getLayoutParams();
        layoutParams.leftMargin = dynamicMargin;
        layoutParams = (ConstraintLayout.LayoutParams) round1Slot24.getLayoutParams();
        layoutParams.rightMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup3Image.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) round1Slot31.getLayoutParams();
        layoutParams.leftMargin = dynamicMargin;
        layoutParams = (ConstraintLayout.LayoutParams) round1Slot34.getLayoutParams();
        layoutParams.rightMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup4Image.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) round1Slot41.getLayoutParams();
        layoutParams.leftMargin = dynamicMargin;
        layoutParams = (ConstraintLayout.LayoutParams) round1Slot44.getLayoutParams();
        layoutParams.rightMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup12Line.getLayoutParams();
        layoutParams.width = (viewHeight*25)/1236;
        layoutParams.height = (viewWidth*95)/579;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup5Image.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) round2Slot11.getLayoutParams();
        layoutParams.leftMargin = dynamicMargin;
        layoutParams = (ConstraintLayout.LayoutParams) round2Slot14.getLayoutParams();
        layoutParams.rightMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup6Image.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) round2Slot21.getLayoutParams();
        layoutParams.leftMargin = dynamicMargin;
        layoutParams = (ConstraintLayout.LayoutParams) round2Slot24.getLayoutParams();
        layoutParams.rightMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup34Line.getLayoutParams();
        layoutParams.width = (viewHeight*25)/1236;
        layoutParams.height = (viewWidth*95)/579;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup56Line.getLayoutParams();
        layoutParams.width = (viewHeight*25)/1236;
        layoutParams.height = (viewWidth*187)/579;

        layoutParams = (ConstraintLayout.LayoutParams) bracketGroup7Image.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) finalSlot1.getLayoutParams();
        layoutParams.leftMargin = dynamicMargin;
        layoutParams = (ConstraintLayout.LayoutParams) finalSlot4.getLayoutParams();
        layoutParams.rightMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) cupImage.getLayoutParams();
        layoutParams.width = (viewHeight*235)/1236;
        layoutParams.height = (viewWidth*117)/579;

        layoutParams = (ConstraintLayout.LayoutParams) chips1Icon.getLayoutParams();
        // Both sides come from viewHeight, so the chip icon stays square at 25/1236 of the scaled
        // width. Its top margin is forced to zero.
        layoutParams.height = (viewHeight*25)/1236;
        layoutParams.width = (viewHeight*25)/1236;
        layoutParams.topMargin = 0;

        layoutParams = (ConstraintLayout.LayoutParams) chips2Icon.getLayoutParams();
        layoutParams.height = (viewHeight*25)/1236;
        layoutParams.width = (viewHeight*25)/1236;
        layoutParams.topMargin = 0;


        layoutParams = (ConstraintLayout.LayoutParams) rank1Bg.getLayoutParams();
        // dynamicWidth and dynamicHeight are reused here for the 302x102 rank rows. The earlier
        // bracket values are no longer needed.
        dynamicWidth = (viewHeight*302)/1236;
        dynamicHeight = (viewWidth*102)/579;
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) rank2Bg.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) rank3Bg.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) rank4Bg.getLayoutParams();
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) rank1ProfileBg.getLayoutParams();
        // Reassigned again for rank 1's 80x78 profile frame. Ranks 2 to 4 repeat the same ratios
        // inline instead of reusing these variables.
        dynamicWidth = (viewHeight*80)/1236;
        dynamicHeight =  (viewWidth*78)/579;
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;
        layoutParams.leftMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) rank1ProfilePic.getLayoutParams();
        // The 69x67 picture sits inside the 80x78 frame, leaving a border of roughly 11 design
        // units across and 11 down.
        dynamicWidth = (viewHeight*69)/1236;
        dynamicHeight =  (viewWidth*67)/579;
        layoutParams.width = dynamicWidth;
        layoutParams.height = dynamicHeight;

        layoutParams = (ConstraintLayout.LayoutParams) rank1Username.getLayoutParams();
        layoutParams.width = (viewHeight*110)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank1ChipIcon.getLayoutParams();
        layoutParams.height = (viewHeight*25)/1236;
        layoutParams.width = (viewHeight*25)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank1WinChips.getLayoutParams();
        layoutParams.width = (viewHeight*80)/1236;
        layoutParams.leftMargin = (viewHeight*5)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank2ProfileBg.getLayoutParams();
        layoutParams.width = (viewHeight*80)/1236;
        layoutParams.height = (viewWidth*78)/579;
        layoutParams.leftMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) rank2ProfilePic.getLayoutParams();
        layoutParams.width = (viewHeight*69)/1236;
        layoutParams.height = (viewWidth*67)/579;

        layoutParams = (ConstraintLayout.LayoutParams) rank2Username.getLayoutParams();
        layoutParams.width = (viewHeight*110)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank2ChipIcon.getLayoutParams();
        layoutParams.height = (viewHeight*25)/1236;
        layoutParams.width = (viewHeight*25)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank2WinChips.getLayoutParams();
        layoutParams.width = (viewHeight*80)/1236;
        layoutParams.leftMargin = (viewHeight*5)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank3ProfileBg.getLayoutParams();
        layoutParams.width = (viewHeight*80)/1236;
        layoutParams.height = (viewWidth*78)/579;
        layoutParams.leftMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) rank3ProfilePic.getLayoutParams();
        layoutParams.width = (viewHeight*69)/1236;
        layoutParams.height = (viewWidth*67)/579;

        layoutParams = (ConstraintLayout.LayoutParams) rank3Username.getLayoutParams();
        layoutParams.width = (viewHeight*110)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank3ChipIcon.getLayoutParams();
        layoutParams.height = (viewHeight*25)/1236;
        layoutParams.width = (viewHeight*25)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank3WinChips.getLayoutParams();
        layoutParams.width = (viewHeight*80)/1236;
        layoutParams.leftMargin = (viewHeight*5)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank4ProfileBg.getLayoutParams();
        layoutParams.width = (viewHeight*80)/1236;
        layoutParams.height = (viewWidth*78)/579;
        layoutParams.leftMargin = dynamicMargin;

        layoutParams = (ConstraintLayout.LayoutParams) rank4ProfilePic.getLayoutParams();
        layoutParams.width = (viewHeight*69)/1236;
        layoutParams.height = (viewWidth*67)/579;

        layoutParams = (ConstraintLayout.LayoutParams) rank4Username.getLayoutParams();
        layoutParams.width = (viewHeight*110)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank4ChipIcon.getLayoutParams();
        layoutParams.height = (viewHeight*25)/1236;
        layoutParams.width = (viewHeight*25)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) rank4WinChips.getLayoutParams();
        layoutParams.width = (viewHeight*80)/1236;
        layoutParams.leftMargin = (viewHeight*5)/1236;

        layoutParams = (ConstraintLayout.LayoutParams) startNewButton.getLayoutParams();
        // The start-new button is 435x90 design units, so at 1236 by 579 it keeps exactly those
        // pixel sizes.
        layoutParams.width = (viewHeight*435)/1236;
        layoutParams.height = (viewWidth*90)/579;

        // Only these two views get this listener. onClick returns early for any other id.
        closeButtonImage.setOnClickListener(this);
        startNewButton.setOnClickListener(this);


        // These run after onCreate returns, in the order posted, on the thread's looper. Clearing
        // the static handler removes any of them still waiting.
        handler.post(new TournamentWinnerRunnable(this)
                );
        handler.post(new WinnerMessageRunnable(this));
        handler.post(new TournamentDataRunnable(this));
    }

    /**
     * Counts chipsCountText from initialValue to finalValue over time ms. It also shows a floating
     * "+ difference" label that slides up into place.
     */
    public final void animateChips(final MagicTextView chipsCountText, int initialValue, final int finalValue, int time) {

        // setObjectValues receives autoboxed Integers. Each animation frame goes to
        // TournamentCoinsUpdater along with the target text view.
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(initialValue, finalValue);

        animator.setDuration(time);
        animator.addUpdateListener(new TournamentCoinsUpdater(this,chipsCountText));
        animator.start();

        // A fresh Handler on the calling thread's looper fires TournamentTextUpdateRunnable after
        // the same time, which is when the count animation ends. The caller must be on a looper
        // thread.
        Handler h = new Handler();
        h.postDelayed(new TournamentTextUpdateRunnable(this,
                chipsCountText), time);

        MagicTextView addChipsText = findViewById(R.id.add_chips_text);
        addChipsText.setVisibility(View.VISIBLE);
        // The label shows the gain, not the total. For example, from 1500 to 2000 it shows "+ "
        // followed by 500 formatted by formatGrouped.
        addChipsText.setText("+ " + PreferenceManager.formatGrouped(((long) (finalValue - initialValue))));


        // Starts 50/720 of referenceWidth below its resting place and moves up to zero offset over
        // 1000 ms. That is 50 px at a width of 720.
        TranslateAnimation fade = new TranslateAnimation(0.0f, 0.0f,(50*screenMetrics.referenceWidth)/720, 0f);

        fade.setDuration(1000);
        addChipsText.setAnimation(fade);

        // The listener is attached after setAnimation, but because the animation starts only when
        // the label is next drawn, its callbacks still fire.
        fade.setAnimationListener(new TextClearAnimationListener(this, addChipsText));

    }

    /**
     * Parses the result and reads data.round to decide which part of the screen to fill. Any parse
     * or lookup failure is printed and leaves the screen as it was.
     */
    public final void handleResponse(String result) {

      try {
        JSONObject obj = new JSONObject(result);
        JSONObject temp = new JSONObject(result);

            // Round 0 fills the round-one groups, round 1 fills round two, round 2 fills the final
            // and round 3 fills the rank panel. Any other value matches no case and does nothing.
            int round = temp.getJSONObject("data").getInt("round");
            switch (round) {
                case 0:
                    fillRoundBracket(obj, "group", round1Slots, round);
                    break;
                case 1:
                    fillRoundBracket(obj, "group2", round2Slots, round);
                    break;
                case 2:
                    fillFinalBracket(obj, "group3", finalSlots);
                    break;
                case 3:
                    bindWinnerRanks(obj);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ranking from data.user.winner.user[0].data and fills up to the first four entries
     * into rank rows 1 to 4. It then shows a win or loss message and sets the chip balance for the
     * local player.
     */
    public final void bindWinnerRanks(JSONObject obj) {
        long winningAmount = 0;
        int rank = 0;
        JSONArray winArray;
        JSONObject tempObj;
        // This lookup happens outside the try block, so it runs even when the JSON is bad.
        MagicTextView chipsCountText = findViewById(R.id.txtChipsCount);
        try {
            tempObj = obj.getJSONObject("data");
            tempObj = tempObj.getJSONObject("user");
            tempObj = tempObj.getJSONObject("winner");
            // Only the first element of the winner user array is read. Its data array holds the
            // ranking in order.
            winArray = tempObj.getJSONArray("user");
            winArray = ((JSONObject)winArray.get(0)).getJSONArray("data");
            // Entries beyond the fourth are ignored, and an empty array leaves every row
            // untouched.
            for (int i = 0; i < winArray.length() && i < 4; i++) {
                MagicTextView userNameText;
                ImageView userImage;
                MagicTextView scoreText;
                MagicTextView winChips;
                switch (i) {
                    case 0:
                        userNameText = rank1Username;
                        userImage = rank1ProfilePic;
                        scoreText = rank1Points;
                        winChips = rank1WinChips;
                        break;
                    case 1:
                        userNameText = rank2Username;
                        userImage = rank2ProfilePic;
                        scoreText = rank2Points;
                        winChips = rank2WinChips;
                        break;
                    case 2:
                        userNameText = rank3Username;
                        userImage = rank3ProfilePic;
                        scoreText = rank3Points;
                        winChips = rank3WinChips;
                        break;
                    default:
                        userNameText = rank4Username;
                        userImage = rank4ProfilePic;
                        scoreText = rank4Points;
                        winChips = rank4WinChips;
                        break;
                }
                JSONObject tempJsonObject = ((JSONObject) winArray.get(i));
                userNameText.setText(PreferenceManager.shortenFullName(tempJsonObject.getString("name")));

                ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(tempJsonObject.getString("pp")), userImage, imageOptions);

                // Only ranks 1 and 2 pay out, using win1bv and win2bv from data.user. Ranks 3 and
                // 4 keep 0 and show it as their chip winnings.
                long tempAmount = 0;
                if (i == 0) {
                    tempAmount = obj.getJSONObject("data").getJSONObject("user").getLong("win1bv");
                    rank1Win.setText(PreferenceManager.formatAbbreviated(tempAmount,false));
                } else if (i == 1) {
                    tempAmount = obj.getJSONObject("data").getJSONObject("user").getLong("win2bv");
                    rank2Win.setText(PreferenceManager.formatAbbreviated(tempAmount,false));
                }

                // Matches the local player's id to find their rank. If no entry matches, rank
                // stays 0 and the loss branch runs. A later match would overwrite an earlier one.
                if (PreferenceManager.getId().equals(tempJsonObject.getString("id"))) {
                    winningAmount = tempAmount;
                    rank = i+1;
                }
                winChips.setText(" "+PreferenceManager.formatAbbreviated(tempAmount,false));
                // The winning_point string has "##" replaced by the entry's score. For a score of
                // 42, "##" becomes "42".
                String pointsString = getResources().getString(R.string.winning_point).replace("##",
                        tempJsonObject.getInt("score")+"");
                scoreText.setText(" "+pointsString);
            }
            // Example: the local player at index 1 with a win2bv of 2000 gets rank 2, the three
            // congratulation views are shown and the place text is " 2nd".
            if (rank == 1 || rank == 2) {
                congoLabelText.setVisibility(View.VISIBLE);
                congoPlaceText.setVisibility(View.VISIBLE);
                congoPlaceLabelText.setVisibility(View.VISIBLE);
                String place;
                if (rank == 1) {
                    place = " 1st";
                } else {
                    place = " 2nd";
                }
                congoPlaceText.setText(place);
            } else {
                congoLabelText.setVisibility(View.GONE);
                congoPlaceText.setVisibility(View.GONE);
                congoPlaceLabelText.setVisibility(View.GONE);
                winnerNoteText.setText("You Lost the tournament!");
                ViewGroup.LayoutParams params = winnerNoteText.getLayoutParams();
                // The note is narrowed to 500/1280 of referenceHeight, which is 500 px at
                // reference size.
                params.width = (500*screenMetrics.referenceHeight)/1280;
            }
            // The balance first shows getChips() minus the winnings, so the animation below counts
            // up to getChips(). For example, 10000 with a 2000 win shows 8000 and then counts to
            // 10000.
            chipsCountText.setText(PreferenceManager.formatGrouped(PreferenceManager.getChips()-winningAmount));
            // With no winnings, such as a loss or a rank of 3 or 4, the balance is shown as is and
            // no "+" label appears.
            if (winningAmount > 0) {
                animateChips(chipsCountText, (int)(PreferenceManager.getChips() - winningAmount), (int)PreferenceManager.getChips(), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the final four from data.user.<key>.user[0].data in arrival order. Each entry's gn
     * (round-two group, 0 to 1) and oi (seat, 0 to 3) mark which round-two seat advanced.
     */
    public final void fillFinalBracket(JSONObject tempObj, String key, TournamentUser[] slots) {

        // Declared outside the try block, so the elimination pass below still runs after a parse
        // failure. It then uses only the marks made before the failure.
        boolean[][] slotsFilled = new boolean[2][4];

        try {
            int gn,oi;
            tempObj = tempObj.getJSONObject("data");
            tempObj = tempObj.getJSONObject("user");
            tempObj = tempObj.getJSONObject(key);
            JSONArray usersArray = tempObj.getJSONArray("user");
            // If a gn or oi value is out of range, or there are more than four entries, the
            // resulting array index exception is caught below.
            usersArray = usersArray.getJSONObject(0).getJSONArray("data");

            for (int i=0;i<usersArray.length();i++) {
                JSONObject jsonObject = (JSONObject) usersArray.get(i);
                gn = jsonObject.getInt("gn");
                oi = jsonObject.getInt("oi");
                slotsFilled[gn][oi] = true;
                // Entry i goes into finalSlots[i] whatever its gn and oi values are. Those values
                // only affect the elimination marks.
                slots[i].setUserData(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Players of the previous round who did not advance
        for (int i=0;i<slotsFilled.length;i++) {
            // Example: finalists from (0,1), (0,3), (1,0) and (1,2) leave round2Slots[0][0],
            // [0][2], [1][1] and [1][3] shown as eliminated. An empty array marks all eight.
            for (int j = 0; j < slotsFilled[i].length; j++) {
                if (!slotsFilled[i][j]) {
                    round2Slots[i][j].showEliminated();
                }
            }
        }
    }

    /**
     * Fills a bracket round from data.user.<key>.user, where element i is group i and its data
     * array fills slots[i][j]. When round is 1, it also marks which round-one seats advanced.
     */
    public final void fillRoundBracket(JSONObject tempObj, String key, TournamentUser[][] slots, int round) {

        try {
            int gn,oi;
            // Unlike in fillFinalBracket, this array lives inside the try block. A parse failure
            // therefore skips the elimination pass entirely, and no round-one slot is greyed out.
            boolean[][] slotsFilled = new boolean[4][4];

            tempObj = tempObj.getJSONObject("data");
            tempObj = tempObj.getJSONObject("user");
            tempObj = tempObj.getJSONObject(key);
            // The groups array must not be longer than the slots rows, and no group longer than
            // four, or the index exception ends the fill early.
            JSONArray groupArray = tempObj.getJSONArray("user");
            for (int i=0;i<groupArray.length();i++) {
                JSONObject jsonObject = ((JSONObject) groupArray.get(i));
                JSONArray usersArray = jsonObject.getJSONArray("data");
                for (int j = 0; j < usersArray.length(); j++) {
                    jsonObject  = (JSONObject) usersArray.get(j);
                    // Round-one results (round 0) carry no earlier round, so gn and oi are only
                    // read for round two, where they index the 4x4 round-one grid.
                    if(round == 1){
                        gn = jsonObject.getInt("gn");
                        oi = jsonObject.getInt("oi");
                        slotsFilled[gn][oi] = true;

                    }
                    // The slot renders the entry it receives. The mapping is positional, so JSON
                    // order decides the seat.
                    slots[i][j].setUserData(jsonObject);
                    jsonObject.getString("id").equals(PreferenceManager.getId());


                }
            }

            // Every round-one seat whose player did not appear in round two is shown as
            // eliminated. For example, if group 0 sent only oi 1 and oi 2 on, seats [0][0] and
            // [0][3] are greyed.
            if(round == 1){
                for (int i=0;i<slotsFilled.length;i++) {
                    for (int j = 0; j < slotsFilled[i].length; j++) {
                        if (!slotsFilled[i][j]) {
                            round1Slots[i][j].showEliminated();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Start-new opens a new tournament screen and closes this one. Close just closes it. Either
     * way a select sound plays and the static handler is cleared.
     */
    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        switch (v.getId()) {
            // The entry fee and the two prize values are passed on from tournamentInfo when it is
            // set. If one key is missing, the extras already added stay and the rest are skipped,
            // but the screen still opens.
            case R.id.btnStartNew:
                Intent intent = new Intent(this,Tournament.class);
                if(PreferenceManager.tournamentInfo!=null){
                    try {
                        intent.putExtra("bv",PreferenceManager.tournamentInfo.getInt("bv"));
                        intent.putExtra("win1", PreferenceManager.tournamentInfo.getString("win1"));
                        intent.putExtra("win2", PreferenceManager.tournamentInfo.getString("win2"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startActivity(intent);
                overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
                break;
            // Falls through to the shared sound, finish and handler cleanup after the switch.
            case R.id.imgCloseButton:
                break;
            // Any other view gets the click animation but no sound and no finish.
            default:
                return;
        }
        SoundManager.getInstance(this).playSelect();
        finish();
        // Clears whatever handler the static field holds at this moment, so queued startup
        // runnables never run after finish. The later onDestroy then finds it null and skips its
        // own cleanup.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Cleans up the shared handler only if this instance still owns it. It removes every pending
     * callback and message before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        // If a newer TournamentWinner has already replaced the static handler, that handler and
        // its posts are left alone.
        if (handler != null && handler == ownHandler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }



}
