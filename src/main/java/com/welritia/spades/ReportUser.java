/*
 * Lets the player report another user: onCreate reads the target's id, name and picture URL from
 * intent extras, sizes every view from the screen's reference dimensions, and then registers the
 * listeners. onCheckedChanged keeps the four reason checkboxes down to one checked at a time, and
 * only the "other" reason enables the description box. onClick reads that checkbox state to build
 * the report, sends it through ServerMessenger and shows a PopupDialog. onDestroy stamps
 * destroyedAtMillis before calling recycleViews, because recycleViews only runs within 8000 ms of
 * that stamp.
 */
package com.welritia.spades;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.callbacks.ReportUserCallback;
import app.game.model.PopupDialog;
import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.views.MagicButton;
import com.views.MagicEditText;
import com.views.MagicTextView;

public class ReportUser extends ImmersiveActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Empty until onCreate copies the "buddy_id" extra, and it stays empty when the extras are
     * missing.
     */
    public String buddyId = "";
    public Animation clickAnimation;
    public CheckBox cheatingCheckBox;
    public MagicTextView cheatingLabel;
    public CheckBox abusingCheckBox;
    public MagicTextView abusingLabel;
    public CheckBox inappropriateCheckBox;
    public MagicTextView inappropriateLabel;
    public CheckBox otherCheckBox;
    public MagicTextView otherLabel;
    public ImageView closeButton;
    public MagicEditText descriptionEdit;
    public DisplayImageOptions displayOptions;
    public ImageView detailBackground;
    public String profilePicUrl = "";
    public ImageView profileBorder;
    /**
     * Set on submit to the displayed text of the chosen reason's label, so the server receives
     * whatever string the layout shows.
     */
    public String reportType = "";
    public ScreenConfig screenSize = ScreenConfig.getInstance();
    public MagicButton submitButton;
    public MagicTextView title;
    public MagicTextView usernameLabel;
    public String userName = "";
    public ImageView userPicture;
    public ImageView verticalLine;
    /**
     * Replaced on each showAlert call; the previous instance is handed to the new PopupDialog's
     * constructor.
     */
    public PopupDialog alertDialog;
    /**
     * Zero until onDestroy runs, so before then recycleViews sees a gap of the whole device uptime
     * and returns early once uptime passes 8 s.
     */
    public long destroyedAtMillis = 0;

    /**
     * isReplaceActvity is handed to ReportUserCallback; onClick passes true after a report is sent
     * and false for validation alerts.
     */
    public final void showAlert(String alertTitle, String alertMessage, String btnLabel, boolean isReplaceActvity) {
        this.alertDialog = new PopupDialog(this, this.alertDialog);
        this.alertDialog.listener = new ReportUserCallback(this, isReplaceActvity);
        this.alertDialog.setTitleMessageNeutral(alertTitle, alertMessage, btnLabel);
        this.alertDialog.showDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton c, boolean isChecked) {
        if (c == this.otherCheckBox) {
            if (isChecked) {
                // Removing the filter restores the normal background while the field is editable.
                if (this.descriptionEdit.getBackground() != null) {
                    this.descriptionEdit.getBackground().setColorFilter(null);
                }
                this.descriptionEdit.setEnabled(true);
                // Clearing the text on both enable and disable means a description never carries
                // over from an earlier choice.
                this.descriptionEdit.setText("");
                this.inappropriateCheckBox.setChecked(false);
                this.abusingCheckBox.setChecked(false);
                this.cheatingCheckBox.setChecked(false);
                return;
            }
            this.descriptionEdit.setText("");
            this.descriptionEdit.setEnabled(false);
            if (this.descriptionEdit.getBackground() != null) {
                // The MULTIPLY tint dims the background to signal the disabled state, the same
                // tint onCreate applies at startup.
                this.descriptionEdit.getBackground().setColorFilter(Color.parseColor("#071e41"), PorterDuff.Mode.MULTIPLY);
            }
        } else if (c == this.abusingCheckBox && isChecked) {
            this.otherCheckBox.setChecked(false);
            this.cheatingCheckBox.setChecked(false);
            this.inappropriateCheckBox.setChecked(false);
        } else if (c == this.cheatingCheckBox && isChecked) {
            this.otherCheckBox.setChecked(false);
            this.abusingCheckBox.setChecked(false);
            this.inappropriateCheckBox.setChecked(false);
        } else if (c == this.inappropriateCheckBox && isChecked) {
            this.otherCheckBox.setChecked(false);
            this.abusingCheckBox.setChecked(false);
            this.cheatingCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        // The click animation plays on every clicked view, including the close button.
        view.startAnimation(this.clickAnimation);
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Sent on every submit press, before any validation, whatever the outcome.
                ServerMessenger.sendTutorialStep(45);
                if (this.otherCheckBox.isChecked()) {
                    // The description is trimmed, so whitespace-only text counts as empty and
                    // brings up the enter-report alert instead of sending.
                    if (this.descriptionEdit.getText().toString().trim().length() > 0) {
                        this.reportType = this.otherLabel.getText().toString();
                        ServerMessenger.sendFeedbackReport(this.buddyId, this.descriptionEdit.getText().toString().trim(), this.reportType, this.userName);
                        showAlert("Report User", getResources().getString(R.string.report_success_message), getResources().getString(R.string.ok_button), true);
                        return;
                    }
                    showAlert("Alert!", getResources().getString(R.string.enter_report), getResources().getString(R.string.ok_button), false);
                    return;
                } else if (this.abusingCheckBox.isChecked() || this.cheatingCheckBox.isChecked() || this.inappropriateCheckBox.isChecked()) {
                    // The checks run in order abusing, cheating, inappropriate, and the first
                    // checked box supplies the label. onCheckedChanged normally leaves only one of
                    // them checked.
                    this.reportType = (this.abusingCheckBox.isChecked() ? this.abusingLabel : this.cheatingCheckBox.isChecked() ? this.cheatingLabel : this.inappropriateLabel).getText().toString();
                    // Without Other, the description was cleared and disabled, so the trimmed text
                    // sent here is normally empty.
                    ServerMessenger.sendFeedbackReport(this.buddyId, this.descriptionEdit.getText().toString().trim(), this.reportType, this.userName);
                    showAlert("Report User", getResources().getString(R.string.report_success_message), getResources().getString(R.string.ok_button), true);
                    return;
                } else {
                    showAlert("Alert!", "Please select one option.", getResources().getString(R.string.ok_button), false);
                    return;
                }
            case R.id.imgCloseButton:
                // The custom transition is applied right after finish so it replaces the default
                // exit animation.
                finish();
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user);
        // The returned instance is discarded; the call only makes sure the singleton exists with
        // this context.
        SoundManager.getInstance(this);
        this.clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        // Images decode at ARGB_8888, are cached on disk only (not in memory) and fade in over
        // 1000 ms.
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
        displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        displayImageOptionsBuilder.cacheInMemory(false);
        displayImageOptionsBuilder.cacheOnDisk(true);
        displayImageOptionsBuilder.displayer(new FadeInBitmapDisplayer(1000));
        this.displayOptions = displayImageOptionsBuilder.build();
        Bundle data = getIntent().getExtras();
        if (data == null || !data.containsKey("buddy_id") || !data.containsKey("un") || !data.containsKey("pp")) {
            // finish() does not return, so the rest of onCreate still runs, binding and sizing
            // views with the empty-string defaults.
            finish();
            overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else {
            this.buddyId = data.getString("buddy_id");
            this.userName = data.getString("un");
            this.profilePicUrl = data.getString("pp");
        }
        this.title = (MagicTextView) findViewById(R.id.txtTitle);
        this.closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        this.detailBackground = (ImageView) findViewById(R.id.imgDetailBg);
        this.profileBorder = (ImageView) findViewById(R.id.imgProfileBorder);
        this.userPicture = (ImageView) findViewById(R.id.imgUserPicture);
        this.usernameLabel = (MagicTextView) findViewById(R.id.txtUsername);
        this.verticalLine = (ImageView) findViewById(R.id.imgVerticalLine);
        this.cheatingCheckBox = (CheckBox) findViewById(R.id.chkCheating);
        this.cheatingLabel = (MagicTextView) findViewById(R.id.txtCheatingLabel);
        this.abusingCheckBox = (CheckBox) findViewById(R.id.chkAbusing);
        this.abusingLabel = (MagicTextView) findViewById(R.id.txtAbusingLabel);
        this.inappropriateCheckBox = (CheckBox) findViewById(R.id.chkInappropriate);
        this.inappropriateLabel = (MagicTextView) findViewById(R.id.txtInappropriateLabel);
        this.otherCheckBox = (CheckBox) findViewById(R.id.chkOther);
        this.otherLabel = (MagicTextView) findViewById(R.id.txtOtherLabel);
        this.descriptionEdit = (MagicEditText) findViewById(R.id.edtReportDesc);
        this.submitButton = (MagicButton) findViewById(R.id.btnSubmit);
        // The description starts tinted and disabled, matching the unchecked Other box.
        if (this.descriptionEdit.getBackground() != null) {
            this.descriptionEdit.getBackground().setColorFilter(Color.parseColor("#071e41"), PorterDuff.Mode.MULTIPLY);
        }
        this.descriptionEdit.setEnabled(false);
        // The layout is designed on a 1220 × 570 grid: unit scales referenceHeight by 1220/1280,
        // and unitHeight takes 570/1220 of unit. With referenceHeight 1280, unit is 1220 and
        // unitHeight is 570 (one to one). With 720, unit = ceil(686.25) = 687 and unitHeight =
        // ceil(320.98) = 321.
        int unit = (int) Math.ceil((double) ((((float) this.screenSize.referenceHeight) * 1220.0f) / 1280.0f));
        int unitHeight = (int) Math.ceil((double) ((570.0f * ((float) unit)) / 1220.0f));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.title.getLayoutParams();
        // Widths scale by unit/1220 and heights by unitHeight/570, and integer division truncates.
        // With unit 687 the title width is 507693/1220 = 416.
        params.width = (unit * 739) / 1220;
        params.height = (86 * unitHeight) / 570;
        params.topMargin = (30 * unitHeight) / 570;
        params = (ConstraintLayout.LayoutParams) this.detailBackground.getLayoutParams();
        params.width = unit;
        // This height scales from referenceWidth over a 720 base rather than from unit, so it
        // follows the screen width.
        params.height = (570 * this.screenSize.referenceWidth) / 720;
        params = (ConstraintLayout.LayoutParams) this.profileBorder.getLayoutParams();
        params.height = (150 * unit) / 1220;
        params.width = (150 * unit) / 1220;
        params = (ConstraintLayout.LayoutParams) this.userPicture.getLayoutParams();
        params.height = (111 * unit) / 1220;
        params.width = (111 * unit) / 1220;
        // unit/1220 is 1 px when unit is 1220 and 0 when unit is smaller, for example 687.
        params.topMargin = unit / 1220;
        params.rightMargin = unit / 1220;
        params = (ConstraintLayout.LayoutParams) this.verticalLine.getLayoutParams();
        params.width = (15 * unit) / 1220;
        params.height = (200 * unitHeight) / 570;
        params = (ConstraintLayout.LayoutParams) this.cheatingCheckBox.getLayoutParams();
        params.width = (70 * unit) / 1220;
        params.height = (65 * unitHeight) / 570;
        params.leftMargin = (50 * unit) / 1220;
        ((ConstraintLayout.LayoutParams) this.cheatingLabel.getLayoutParams()).leftMargin = (10 * unit) / 1220;
        params = (ConstraintLayout.LayoutParams) this.abusingCheckBox.getLayoutParams();
        params.width = (70 * unit) / 1220;
        params.height = (65 * unitHeight) / 570;
        params.leftMargin = (50 * unit) / 1220;
        ((ConstraintLayout.LayoutParams) this.abusingLabel.getLayoutParams()).leftMargin = (10 * unit) / 1220;
        params = (ConstraintLayout.LayoutParams) this.inappropriateCheckBox.getLayoutParams();
        params.width = (70 * unit) / 1220;
        params.height = (65 * unitHeight) / 570;
        params.leftMargin = (50 * unit) / 1220;
        ((ConstraintLayout.LayoutParams) this.inappropriateLabel.getLayoutParams()).leftMargin = (10 * unit) / 1220;
        params = (ConstraintLayout.LayoutParams) this.otherCheckBox.getLayoutParams();
        params.width = (70 * unit) / 1220;
        params.height = (65 * unitHeight) / 570;
        ((ConstraintLayout.LayoutParams) this.otherLabel.getLayoutParams()).leftMargin = (10 * unit) / 1220;
        params = (ConstraintLayout.LayoutParams) this.descriptionEdit.getLayoutParams();
        params.width = (1020 * unit) / 1220;
        params.height = (170 * unitHeight) / 570;
        params.bottomMargin = (20 * unitHeight) / 570;
        // The same 15/1220 of unit pads all four sides, which is 8 px when unit is 687.
        this.descriptionEdit.setPadding((15 * unit) / 1220, (15 * unit) / 1220, (15 * unit) / 1220, (15 * unit) / 1220);
        params = (ConstraintLayout.LayoutParams) this.submitButton.getLayoutParams();
        params.width = (247 * unit) / 1220;
        params.height = (72 * unitHeight) / 570;
        params.bottomMargin = (25 * unitHeight) / 570;
        // The image loads asynchronously. An empty URL from the missing-extras path still reaches
        // getFullUrl.
        ImageLoader.getInstance().displayImage(PreferenceManager.getFullUrl(this.profilePicUrl), this.userPicture, this.displayOptions);
        this.usernameLabel.setText(PreferenceManager.shortenFullName(this.userName));
        // The boxes are cleared before the listener is registered, so these calls never reach
        // onCheckedChanged.
        this.otherCheckBox.setChecked(false);
        this.cheatingCheckBox.setChecked(false);
        this.abusingCheckBox.setChecked(false);
        this.inappropriateCheckBox.setChecked(false);
        // All four boxes share this activity as their listener, and onCheckedChanged tells them
        // apart by reference.
        this.otherCheckBox.setOnCheckedChangeListener(this);
        this.cheatingCheckBox.setOnCheckedChangeListener(this);
        this.abusingCheckBox.setOnCheckedChangeListener(this);
        this.inappropriateCheckBox.setOnCheckedChangeListener(this);
        this.submitButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The timestamp is taken right before recycleViews, so its 8000 ms window check passes.
        // Any exception from the lookup, the cast or the walk is swallowed so destruction
        // continues.
        super.onDestroy();
        try {
            this.destroyedAtMillis = SystemClock.elapsedRealtime();
            recycleViews((ViewGroup) findViewById(R.id.consMain));
        } catch (Exception e) {
        }
        // Hides the last dialog created by showAlert, if one was ever shown.
        if (this.alertDialog != null) {
            this.alertDialog.hideDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with the shared SocketMessageHandler each time it comes to the
        // foreground.
        SocketMessageHandler.getInstance().attachActivity(this);
    }

    // Clears image and background drawables of the view tree, shortly after destruction.
    public void recycleViews(ViewGroup group) {
        // Returns early when more than 8000 ms have passed since destroyedAtMillis, including
        // calls made before onDestroy has run.
        if (SystemClock.elapsedRealtime() - this.destroyedAtMillis > 8000L) {
            return;
        }
        if (group == null) {
            return;
        }
        // Walks the children from last to first and recurses into nested groups. Only non-group
        // children have their drawables cleared; the groups keep their own backgrounds.
        for (int index = group.getChildCount() - 1; index >= 0; index--) {
            View child = group.getChildAt(index);
            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
            } else if (child != null) {
                // Each clear is wrapped so that a failure on one view is logged and the walk moves
                // on to its siblings.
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
