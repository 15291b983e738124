/*
 * Shows a private-table setup screen where the player picks a table mode and a bet, then asks the
 * server to create the table. onCreate inflates the layout, wires the mode radios, their labels
 * and the buttons to this activity, and sizes every view as a fraction of a width derived from the
 * screen's reference height. Radio changes and label clicks both write tableMode, while the seek
 * bar's listener drives betAmount through setBetAmount and getBetValue. The create button sends
 * betAmount and tableMode together, and onDestroy recursively clears image and background
 * resources from the view tree.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.ImmersiveActivity;
import app.game.model.LoaderDialog;
import app.callbacks.PrivateTableEnableTask;
import app.callbacks.TableChipsLayoutListener;
import app.callbacks.SeekBarProgressListener;
import app.callbacks.PrivateTableMessageHandler;
import app.net.ServerMessenger;
import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.util.StringUtils;

import com.views.MagicButton;
import com.views.MagicTextView;

/**
 * @class PrivateTable
 * @implements OnClickListener , OnCheckedChangeListener
 */
public class PrivateTable extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Attributes
     */
    public static int[] betValues = null;

    /**
     * Each static accessor returns one field of the given instance, so a null table throws
     * NullPointerException.
     */
    public static TextView getBetText(PrivateTable privateTable) {
        return privateTable.betText;
    }

    public static SeekBar getBetSeekBar(PrivateTable privateTable) {
        return privateTable.betSeekBar;
    }

    public static LoaderDialog getTableHelper(PrivateTable privateTable) {
        return privateTable.tableHelper;
    }

    public static MagicButton getCreateButton(PrivateTable privateTable) {
        return privateTable.createButton;
    }

    static {
        // Thirteen ascending bets, read by index through getBetValue; the seek bar maximum in
        // onCreate is derived from this length, so adding or removing entries changes the bar's
        // range.
        betValues = new int[]{100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 1500000, 3000000, 5000000, 10000000};
    }

    /**
     * Starts at 100, which equals betValues[0], matching the seek bar's starting progress of 0;
     * setBetAmount keeps it in step with betText.
     */
    public int betAmount = 100;
    public MagicTextView titleText;
    public ImageView closeButton;
    public ImageView bottomBackground;
    public RadioGroup tableTypeGroup;
    public RadioButton normalRadio;
    public MagicTextView normalLabel;
    public RadioButton soloRadio;
    public MagicTextView soloLabel;
    public RadioButton suicideRadio;
    public MagicTextView suicideLabel;
    public RadioButton whizRadio;
    public MagicTextView whizLabel;
    public RadioButton mirrorRadio;
    public MagicTextView mirrorLabel;
    public ImageView horizontalLine;
    public TextView betText;
    public SeekBar betSeekBar;
    public MagicButton createButton;

    /**
     * Created in onCreate and shown when the create request is sent.
     */
    public LoaderDialog tableHelper;

    /**
     * Starts as normal mode and is reset to normal mode again at the end of onCreate; the radios
     * and labels replace it afterwards.
     */
    public String tableMode = PreferenceManager.getNormalMode();
    public ScreenConfig screenInfo = ScreenConfig.getInstance();

    /**
     * One timestamp shared by every clickable view, so a click on any view blocks clicks on all
     * others for one second.
     */
    public long lastClickTime = 0;
    /**
     * Set in onDestroy just before releaseViews runs, which only does work within 8000 ms of this
     * time.
     */
    public long lastDestroyTime = 0;

    /**
     * Built at the end of onCreate, so it is already non-null when onResume hands it to
     * screenInfo.
     */
    public Handler handler;

    public SoundManager audioPlayer;
    public Animation clickAnimation;

    /**
     * Constructor
     */
    public PrivateTable() {

    }

    /**
     * Closes the screen with the transition animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    /**
     * Maps the checked radio's id to its table mode; ids not listed in the switch are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundBtn, boolean onOff) {

        switch (compoundBtn.getId()) {

            case R.id.rdoNormal: // Normal

                // Checking a radio in a group also fires this callback with false for the radio
                // being unchecked, so only the true call may write tableMode, or the old mode
                // could win.
                if (onOff) {
                    tableMode = PreferenceManager.getNormalMode();
                    StringUtils.builder("_PRIVATE_MODE : rdo1 ").append(tableMode).toString();
                }
                break;

            case R.id.rdoSolo: // Solo

                if (onOff) {
                    tableMode = PreferenceManager.getSoloMode();
                    StringUtils.builder("_PRIVATE_MODE : rdo2 ").append(tableMode).toString();
                }

                break;

            case R.id.rdoSuicide: // Suicide

                if (onOff) {
                    tableMode = PreferenceManager.getSuicideMode();
                    StringUtils.builder("_PRIVATE_MODE : rdo3 ").append(tableMode).toString();
                }

                break;

            case R.id.rdoWhiz: // Whiz

                if (onOff) {
                    tableMode = PreferenceManager.getWhizMode();
                    StringUtils.builder("_PRIVATE_MODE : rdo5 ").append(tableMode).toString();
                }

                break;

            case R.id.rdoMirror: // Mirror

                if (onOff) {
                    tableMode = PreferenceManager.getMirrorMode();
                    StringUtils.builder("_PRIVATE_MODE : rdo4 ").append(tableMode).toString();
                }

                break;
        }
    }

    @Override
    public void onClick(View paramView) {
        // Ignore clicks that come within one second of the previous one
        long l = SystemClock.elapsedRealtime();
        // Example: a click at 5000 ms after one at 4500 ms gives 500 < 1000 and returns before the
        // animation, the sound or the action.
        if ((l - lastClickTime) < 1000)
            return;

        // The time is recorded only for clicks that pass the gate, so rapid tapping does not keep
        // extending the blocked period.
        lastClickTime = SystemClock.elapsedRealtime();
        paramView.startAnimation(clickAnimation);

        switch (paramView.getId()) {

            case R.id.txtNormalLabel:
                audioPlayer.playSelect();
                // If the radio was not already checked, setChecked also fires onCheckedChanged,
                // which sets the same mode before the next line repeats it.
                normalRadio.setChecked(true);
                tableMode = PreferenceManager.getNormalMode();
                StringUtils.builder("_PRIVATE_MODE : txt1 ").append(tableMode).toString();
                break;

            case R.id.txtSoloLabel:
                audioPlayer.playSelect();
                soloRadio.setChecked(true);
                tableMode = PreferenceManager.getSoloMode();
                StringUtils.builder("_PRIVATE_MODE : txt2 ").append(tableMode).toString();
                break;

            case R.id.txtSuicideLabel:
                audioPlayer.playSelect();
                suicideRadio.setChecked(true);
                tableMode = PreferenceManager.getSuicideMode();
                StringUtils.builder("_PRIVATE_MODE : txt3 ").append(tableMode).toString();
                break;

            case R.id.txtWhizLabel:
                audioPlayer.playSelect();
                whizRadio.setChecked(true);
                tableMode = PreferenceManager.getWhizMode();
                StringUtils.builder("_PRIVATE_MODE : txt4 ").append(tableMode).toString();
                break;

            case R.id.txtMirrorLabel:
                audioPlayer.playSelect();
                mirrorRadio.setChecked(true);
                tableMode = PreferenceManager.getMirrorMode();
                StringUtils.builder("_PRIVATE_MODE : txt5 ").append(tableMode).toString();
                break;

            case R.id.imgCloseButton:
                audioPlayer.playSelect();
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                break;

            case R.id.btnCreatePrivateTable:

                // The button is disabled before the request is sent, so a second press cannot send
                // a duplicate request even after the one-second click gate has passed.
                createButton.setEnabled(false);
                audioPlayer.playSelect();
                tableHelper.show();
                // Sends the current betAmount and tableMode as they stand at the moment of the
                // press.
                ServerMessenger.sendPlayRoundBet(betAmount, tableMode);
                PreferenceManager.vipActive = true;
                // The Handler is created on the click's thread and runs the task 500 ms later,
                // with this activity passed to it.
                new Handler().postDelayed(new PrivateTableEnableTask(this), 500);

                break;

        }
    }

    /**
     * This method is called when private activity is created.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.private_table);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initialize the loader
        tableHelper = new LoaderDialog(PrivateTable.this, tableHelper);
        audioPlayer = SoundManager.getInstance(this);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);

        titleText = (MagicTextView) findViewById(R.id.txtTitle);
        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        bottomBackground = (ImageView) findViewById(R.id.imgBottomBg);
        MagicTextView tableTypeTitle = (MagicTextView) findViewById(R.id.txtTableTypeLabel);
        tableTypeGroup = (RadioGroup) findViewById(R.id.rdoGrpTableType);
        normalRadio = (RadioButton) findViewById(R.id.rdoNormal);
        normalLabel = (MagicTextView) findViewById(R.id.txtNormalLabel);
        soloRadio = (RadioButton) findViewById(R.id.rdoSolo);
        soloLabel = (MagicTextView) findViewById(R.id.txtSoloLabel);
        suicideRadio = (RadioButton) findViewById(R.id.rdoSuicide);
        suicideLabel = (MagicTextView) findViewById(R.id.txtSuicideLabel);
        whizRadio = (RadioButton) findViewById(R.id.rdoWhiz);
        whizLabel = (MagicTextView) findViewById(R.id.txtWhizLabel);
        mirrorRadio = (RadioButton) findViewById(R.id.rdoMirror);
        mirrorLabel = (MagicTextView) findViewById(R.id.txtMirrorLabel);
        horizontalLine = (ImageView) findViewById(R.id.imgHorizontalLine);
        MagicTextView betTitle = (MagicTextView) findViewById(R.id.txtSelectBet);
        betText = (TextView) findViewById(R.id.txtPrivateTableBet);
        betSeekBar = (SeekBar) findViewById(R.id.seekPrivateBet);
        createButton = (MagicButton) findViewById(R.id.btnCreatePrivateTable);

        normalLabel.setOnClickListener(this);
        soloLabel.setOnClickListener(this);
        suicideLabel.setOnClickListener(this);
        whizLabel.setOnClickListener(this);
        mirrorLabel.setOnClickListener(this);

        normalRadio.setOnCheckedChangeListener(this);
        soloRadio.setOnCheckedChangeListener(this);
        suicideRadio.setOnCheckedChangeListener(this);
        whizRadio.setOnCheckedChangeListener(this);
        mirrorRadio.setOnCheckedChangeListener(this);

        closeButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Layout designing code for the screen
        int viewWidth = (int) Math.ceil(screenInfo.referenceHeight * 816f / 1280f);
        // Both sizes round up, and all the proportions below derive from them. Example: a
        // referenceHeight of 720 gives 720*816/1280 = 459 wide, then 459*530/816 = 298.125, which
        // ceil makes 299 high.
        int viewHeight = (int) Math.ceil(viewWidth * 530f / 816f);

        ConstraintLayout.LayoutParams titleParam = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        // Integer division truncates. With viewWidth 459, the title width is 459*739/816 = 415.
        titleParam.width = viewWidth * 739 / 816;
        titleParam.height = viewHeight * 86 / 530;
        titleParam.topMargin = viewHeight * 30 / 530;

        ConstraintLayout.LayoutParams background = (ConstraintLayout.LayoutParams) bottomBackground.getLayoutParams();
        // The side margins scale with viewWidth, but the height and the vertical margins scale
        // with screenInfo.referenceWidth on a 720 base.
        background.leftMargin = background.rightMargin = (viewWidth * 28) / 816;
        background.height = (screenInfo.referenceWidth * 570) / 720;
        background.bottomMargin = (screenInfo.referenceWidth * 16) / 720;
        background.topMargin = (screenInfo.referenceWidth * 8) / 720;

        ((ConstraintLayout.LayoutParams) tableTypeGroup.getLayoutParams()).topMargin = viewHeight * 35 / 530;

        RadioGroup.LayoutParams normalParam = (RadioGroup.LayoutParams) normalRadio.getLayoutParams();
        // One square size is shared by all five radios. With viewWidth 459, this gives 459*58/816
        // = 32.
        int radioSize = (viewWidth * 58) / 816;
        normalParam.height = radioSize;
        normalParam.width = radioSize;

        RadioGroup.LayoutParams soloParam = (RadioGroup.LayoutParams) soloRadio.getLayoutParams();
        soloParam.height = radioSize;
        soloParam.width = radioSize;

        RadioGroup.LayoutParams suicideParam = (RadioGroup.LayoutParams) suicideRadio.getLayoutParams();
        suicideParam.height = radioSize;
        suicideParam.width = radioSize;

        RadioGroup.LayoutParams whizParam = (RadioGroup.LayoutParams) whizRadio.getLayoutParams();
        whizParam.height = radioSize;
        whizParam.width = radioSize;

        RadioGroup.LayoutParams mirrorParam = (RadioGroup.LayoutParams) mirrorRadio.getLayoutParams();
        mirrorParam.height = radioSize;
        mirrorParam.width = radioSize;

        ConstraintLayout.LayoutParams horizontalParam = (ConstraintLayout.LayoutParams) horizontalLine.getLayoutParams();
        horizontalParam.width = viewWidth * 278 / 816;
        horizontalParam.height = viewHeight * 20 / 530;

        ConstraintLayout.LayoutParams seekParam = (ConstraintLayout.LayoutParams) betSeekBar.getLayoutParams();
        seekParam.width = viewWidth * 696 / 816;
        seekParam.height = viewHeight * 51 / 530;

        ConstraintLayout.LayoutParams buttonParam = (ConstraintLayout.LayoutParams) createButton.getLayoutParams();
        buttonParam.width = viewWidth * 247 / 816;
        buttonParam.height = viewHeight * 72 / 530;

        // Listener for the table chips layout
        ViewTreeObserver observer = betText.getViewTreeObserver();
        // The listener is given this activity and the computed viewHeight. It is registered on
        // betText's tree, so it runs on layout passes after onCreate.
        observer.addOnGlobalLayoutListener(new TableChipsLayoutListener(this, viewHeight));

        // Setup the seek bar
        int thumbSize = viewHeight * 45 / 530;
        BitmapDrawable thumbDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.private_table_thumb);
        Bitmap thumbBitmap = thumbDrawable.getBitmap();
        // The thumb bitmap is rescaled to a square of viewHeight*45/530; with viewHeight 299, that
        // is 25 pixels on a side.
        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbSize, thumbSize, true);
        thumbDrawable = new BitmapDrawable(getResources(), thumbBitmap);
        betSeekBar.setThumb(thumbDrawable);

        betSeekBar.setPadding((19 * viewWidth) / 816, 0, (18 * viewWidth) / 816, 0);
        betSeekBar.setThumbOffset((15 * viewWidth) / 816);

        // With 13 bet values, the maximum is 12*10 = 120, so the bar has ten progress steps for
        // each gap between adjacent bets.
        betSeekBar.setMax((betValues.length - 1) * 10);
        betSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        betSeekBar.setProgress(0);
        // The label and betAmount are set directly because setProgress(0) on a fresh bar may not
        // change the progress and so may not notify the listener.
        setBetAmount(getBetValue(0));

        getWindow().getDecorView().invalidate();

        tableMode = PreferenceManager.getNormalMode();
        StringUtils.builder("_PRIVATE_MODE : onCreate ").append(tableMode).toString();

        // Messages sent to this handler are processed by a PrivateTableMessageHandler bound to
        // this activity.
        handler = new Handler(new PrivateTableMessageHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // The timestamp must be set before releaseViews, whose 8000 ms check would otherwise
            // fail on the initial value of 0.
            lastDestroyTime = SystemClock.elapsedRealtime();
            releaseViews((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so screenInfo receives this activity and its handler again after
        // the screen returns from the background.
        screenInfo.setActive(handler, this);
    }

    /**
     * This method updates bet amount value.
     */
    public void setBetAmount(int amount) {
        // The value is widened to long for formatting, and the label is updated before the field.
        betText.setText(PreferenceManager.formatGrouped((long) amount));
        betAmount = amount;
    }

    /**
     * This method returns the bet value at the given position.
     */
    public int getBetValue(int position) {
        // There is no bounds check, so a position outside 0 to 12 throws
        // ArrayIndexOutOfBoundsException.
        return betValues[position];
    }

    /**
     * Clears image and background resources of all child views, only within 8 seconds after destroy.
     */
    public void releaseViews(ViewGroup layout) {

        long currentTime = SystemClock.elapsedRealtime();

        // Example: with a destroy time of 10000 ms and a current time of 18001 ms, the difference
        // is 8001, so nothing is cleared. Recursive calls re-check the clock, so a slow traversal
        // can stop partway through.
        if ((currentTime - lastDestroyTime) > 8000) {
            return;
        }

        // findViewById returns null when no view has that id, and that case ends here.
        if (layout == null) {
            return;
        }

        int count = layout.getChildCount();

        // Walks the children from last to first.
        for (int i = count - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);

            if (child instanceof ViewGroup) {

                // A nested group is descended into, but its own background is not cleared.
                releaseViews((ViewGroup) child);

            } else if (child != null) {

                try {
                    if (child instanceof ImageView) {
                        // An inner failure while clearing the image is caught separately, so the
                        // background is still cleared on the next step.
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    // Resource id 0 removes the background for every leaf view, not only for
                    // ImageViews.
                    child.setBackgroundResource(0);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

}
