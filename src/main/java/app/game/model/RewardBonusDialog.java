/*
 * Shows a non-cancelable reward popup whose texts are filled by setRewardContent and whose size
 * comes from ScreenConfig by the same 1236x579 fitting rule as the purchase dialog. showDialog and
 * hideDialog guard against null, finishing and repeat cases. The OK button and the close icon each
 * go to a listener object that hides the popup. Passing the previous instance to the constructor
 * hides it first.
 */
package app.game.model;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.views.MagicButton;
import com.views.MagicTextView;

import app.ads2.ScreenConfig;

public class RewardBonusDialog {
    public Activity activity;
    public Dialog dialog;
    public MagicTextView title;
    public MagicTextView youGotText;
    public MagicTextView winChipsText;
    public MagicTextView bonusLabel;
    public MagicButton okButton;

    public RewardBonusDialog(Activity activity, RewardBonusDialog dialogContainer) {
        if(dialogContainer != null){
            // Exceptions and Errors from hiding the old popup are swallowed.
            try{ dialogContainer.hideDialog(); }catch (Exception | Error e){}
        }
        this.activity = activity;
        dialog = new Dialog(activity,R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reward_bonus_popup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        dialog.setCancelable(false);
        title = dialog.findViewById(R.id.txtTitle);
        // These views are only sized or wired here, so they are kept as locals.
        ImageView closeButton = dialog.findViewById(R.id.imgCloseButton);
        ImageView optionBg = dialog.findViewById(R.id.imgOptionBg);
        ImageView referralBg = dialog.findViewById(R.id.imgReferralBg);
        ImageView noteBg = dialog.findViewById(R.id.imgNoteBg);
        youGotText = dialog.findViewById(R.id.txtYouGot);
        ImageView chipIcon = dialog.findViewById(R.id.imgChipIcon);
        winChipsText = dialog.findViewById(R.id.txtWinChips);
        bonusLabel = dialog.findViewById(R.id.txtBonusLabel);
        okButton = dialog.findViewById(R.id.btnOK);

        // Fit a 1236x579 design into the screen, shrinking it when it would be too tall
        ScreenConfig config = ScreenConfig.getInstance();
        int width = (int) Math.ceil(config.referenceHeight * 1236f / 1280f), height = (int) Math.ceil(width * 579f / 1236f);
        // With referenceHeight 720 and enough referenceWidth, the popup is 696 x 327; a narrower
        // referenceWidth shrinks it while keeping the design ratio.
        if (width * 720f / 1236f > config.referenceWidth) {
            height = (int) Math.ceil(config.referenceWidth * 579f / 720f);
            width = (int) Math.ceil(height * 1236f / 579f);
        }

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams)title.getLayoutParams();
        p.width = width*739/1236;
        p.height = height*86/579;
        p.topMargin = height*30/579;

        p = (ConstraintLayout.LayoutParams)optionBg.getLayoutParams();
        p.width = width;
        p.height = height;

        p = (ConstraintLayout.LayoutParams)referralBg.getLayoutParams();
        // Truncated integer fractions: at 696 x 327 the referral panel is 696*677/1236 = 381 by
        // 327*339/579 = 191.
        p.width = width*677/1236;
        p.height = height*339/579;

        p = (ConstraintLayout.LayoutParams)noteBg.getLayoutParams();
        p.width = width*1018/1236;
        p.height = height*64/579;

        p = (ConstraintLayout.LayoutParams)chipIcon.getLayoutParams();
        // Square chip icon, 696*50/1236 = 28 px at width 696.
        p.width = p.height = width*50/1236;

        p = (ConstraintLayout.LayoutParams)okButton.getLayoutParams();
        p.width = width*216/1236;
        p.height = height*90/579;

        okButton.setOnClickListener(new RewardOkClickListener(this, activity));
        closeButton.setOnClickListener(new RewardCloseClickListener(this, activity));
    }

    /**
     * The title is set as given, unlike the space-padded texts below. winChips is grouped by
     * PreferenceManager.formatGrouped. Returns this so showDialog can be chained.
     */
    public RewardBonusDialog setRewardContent(String title, String youGet, long winChips, String bonusLabel, String okLabel){
        this.title.setText(title);
        youGotText.setText(" " + youGet);
        winChipsText.setText(" " + PreferenceManager.formatGrouped(winChips));
        this.bonusLabel.setText(" " + bonusLabel + " ");
        okButton.setText(okLabel);
        return this;
    }

    public void showDialog() {
        try {
            // Skips a null dialog, a finishing activity or a dialog already showing; exceptions
            // are swallowed.
            if(this.dialog != null && !activity.isFinishing() && !this.dialog.isShowing()) {
                PreferenceManager.showDialog(this.dialog);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only while the dialog is showing, and swallows exceptions.
     */
    public final void hideDialog() {
        try {
            if(this.dialog != null && this.dialog.isShowing()) {
                PreferenceManager.dismissDialog(this.dialog);
            }
        } catch (Exception e) {
        }
    }

}
