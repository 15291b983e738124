/*
 * Shows a non-cancelable purchase summary whose views are sized from ScreenConfig and whose texts
 * are filled by the set methods before showPurchaseSuccess displays it. showPurchaseSuccess also
 * stores the order payload, a LoaderDialog, the user id and the purchase token. When OK or close
 * is pressed, onOkClicked uses them to show the loader and send spinner details through
 * ServerMessenger if the payload names a spinner, then dismisses the dialog. Passing the previous
 * instance to the constructor runs its onOkClicked and drops its closeListener, so the old
 * dialog's pending report is sent before it is replaced.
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

import org.json.JSONObject;

import app.ads2.ScreenConfig;
import app.net.ServerMessenger;

public class PurchaseSuccessDialog {
    public Activity activity;
    /**
     * Optional; both click listeners call it after onOkClicked.
     */
    public PurchaseCloseListener closeListener;

    public Dialog dialog;
    public MagicTextView title;
    public ImageView closeButton;
    public ImageView optionBg;
    public ImageView unlockIcon;
    public ImageView plus1Icon;
    public ImageView levelBg;
    public ImageView plus2Icon;
    public ImageView levelIcon;
    public ImageView rewardsIcon;
    public ImageView transparentBg;
    public MagicTextView purchaseText;
    public MagicTextView rewardText;
    public MagicTextView vipText;
    public MagicTextView addedText;
    public MagicButton okButton;

    /**
     * payload, token, userId and callback stay null until showPurchaseSuccess; while any of them
     * is null, onOkClicked only dismisses.
     */
    public JSONObject payload;
    public String token, userId;
    public LoaderDialog callback;

    public interface PurchaseCloseListener{
        void onCloseClick();
    }

    public PurchaseSuccessDialog(Activity activity, PurchaseSuccessDialog dialogContainer) {
        if(dialogContainer != null){
            // Exceptions and Errors from finishing the old dialog are swallowed.
            try{ dialogContainer.onOkClicked(); dialogContainer.closeListener = null; }catch (Exception | Error e){}
        }
        this.activity = activity;
        dialog = new Dialog(activity,R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchase_success);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
        }
        title = dialog.findViewById(R.id.txtTitle);
        closeButton = dialog.findViewById(R.id.imgCloseButton);
        optionBg = dialog.findViewById(R.id.imgOptionBg);
        unlockIcon = dialog.findViewById(R.id.imgUnlock);
        plus1Icon = dialog.findViewById(R.id.imgPlus1);
        levelBg = dialog.findViewById(R.id.imgLevelBg);
        plus2Icon = dialog.findViewById(R.id.imgPlus2);
        levelIcon = dialog.findViewById(R.id.imgLevelIcon);
        rewardsIcon = dialog.findViewById(R.id.imgRewards);
        transparentBg = dialog.findViewById(R.id.imgTextTransparent);
        purchaseText = dialog.findViewById(R.id.txtPurchaseChips);
        rewardText = dialog.findViewById(R.id.txtRewardChips);
        vipText = dialog.findViewById(R.id.txtVIPPoints);
        addedText = dialog.findViewById(R.id.txtAddedChipsPoints);
        okButton = dialog.findViewById(R.id.btnOk);
        dialog.setCancelable(false);

        // Fit a 1236x579 design into the screen, shrinking it when it would be too tall
        ScreenConfig config = ScreenConfig.getInstance();
        int width = (int) Math.ceil(config.referenceHeight * 1236f / 1280f), height = (int) Math.ceil(width * 579f / 1236f);
        // The width is scaled by 720/1236 and compared with referenceWidth; when it is larger,
        // height becomes 579/720 of referenceWidth and width follows the design ratio. Example:
        // referenceHeight 720 gives 696 x 327. With referenceWidth 400, 696*720/1236 = 405.4
        // exceeds it, so height = ceil(321.7) = 322 and width = ceil(687.4) = 688.
        if (width * 720f / 1236f > config.referenceWidth) {
            height = (int) Math.ceil(config.referenceWidth * 579f / 720f);
            width = (int) Math.ceil(height * 1236f / 579f);
        }

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams)title.getLayoutParams();
        // Child sizes are truncated integer fractions of the final size; at 696 x 327 the title is
        // 696*739/1236 = 416 by 327*86/579 = 48.
        p.width = width*739/1236;
        p.height = height*86/579;
        p.topMargin = height*30/579;

        p = (ConstraintLayout.LayoutParams)optionBg.getLayoutParams();
        p.width = width;
        p.height = height;

        p = (ConstraintLayout.LayoutParams)unlockIcon.getLayoutParams();
        // w is shared by the unlock, level background and rewards images so the three panels
        // match; plusSize keeps both plus icons square.
        int w = width*249/1236;
        p.width = w;
        p.height = height*247/579;

        p = (ConstraintLayout.LayoutParams)plus1Icon.getLayoutParams();
        int plusSize = width*70/1236;
        p.width = plusSize;
        p.height = plusSize;

        p = (ConstraintLayout.LayoutParams)levelBg.getLayoutParams();
        p.width = w;
        p.height = height*247/579;

        p = (ConstraintLayout.LayoutParams)plus2Icon.getLayoutParams();
        p.width = plusSize;
        p.height = plusSize;

        p = (ConstraintLayout.LayoutParams)levelIcon.getLayoutParams();
        p.width = p.height = width*125/1236;

        p = (ConstraintLayout.LayoutParams)rewardsIcon.getLayoutParams();
        p.width = w;
        p.height = height*247/579;

        p = (ConstraintLayout.LayoutParams)transparentBg.getLayoutParams();
        p.width = width*1171/1236;
        p.height = height*59/579;

        p = (ConstraintLayout.LayoutParams)addedText.getLayoutParams();
        p.width = width*1018/1236;
        p.height = height*64/579;
        p.topMargin = height*8/579;

        p = (ConstraintLayout.LayoutParams)okButton.getLayoutParams();
        p.width = width*247/1236;
        p.height = height*72/579;

        // OK and close get separate listener objects, and both end in onOkClicked.
        okButton.setOnClickListener(new PurchaseOkClickListener(this, activity));
        closeButton.setOnClickListener(new PurchaseCloseClickListener(this, activity));
    }

    /**
     * Levels 1 to 9 each pick their own badge; 0 and any other value keep the garnet default set
     * before the switch.
     */
    public void setVipBadge(int vipLevel){
        int resId = R.drawable.v_icn_vip_garnet;
        switch (vipLevel){
            case 1: resId = R.drawable.v_icn_vip_badgeblue_pearl; break;
            case 2: resId = R.drawable.v_icn_vip_badgeblue_emerald; break;
            case 3: resId = R.drawable.v_icn_vip_badge_topaz; break;
            case 4: resId = R.drawable.v_icn_vip_badgeblue_sapphire; break;
            case 5: resId = R.drawable.v_icn_vip_badgeblue_coral; break;
            case 6: resId = R.drawable.v_icn_vip_badgeblue_rubby; break;
            case 7: resId = R.drawable.v_icn_vip_badgeblue_diamond; break;
            case 8: resId = R.drawable.v_icn_vip_badgeblue_eye; break;
            case 9: resId = R.drawable.v_icn_vip_badgeyellow_saphhire; break;
            case 0: default: break;
        }
        levelIcon.setBackgroundResource(resId);
    }

    public void setVipPointsText(long vipPoints){
        // Points are shown as a raw number, unlike the chip counts, which use formatGrouped.
        vipText.setText(vipPoints + " VIP Points");
    }
    public void setChipsText(long purchaseChips){
        purchaseText.setText(PreferenceManager.formatGrouped(purchaseChips) + " Chips");
    }
    public void setRewardText(int rewardPer, long rewardChips){
        // Zero or negative rewardChips show "0% Rewards" whatever rewardPer is; (10, 500) gives
        // "10% Rewards (500 Chips)".
        if(rewardChips > 0){
            rewardText.setText(rewardPer + "% Rewards (" + rewardChips + " Chips)");
        }else{
            rewardText.setText("0% Rewards");
        }
    }

    /**
     * Shows the grouped sum of purchase and bonus chips and adds the VIP part only when vipPoints
     * is above zero.
     */
    public void setAddedText(long purchaseChips, long bonusChips, long vipPoints){
        if(vipPoints>0){
            addedText.setText("Added " + PreferenceManager.formatGrouped(purchaseChips + bonusChips) + " Chips And " + vipPoints + " VIP Points");

        }else{
            addedText.setText("Added " + PreferenceManager.formatGrouped(purchaseChips + bonusChips) + " Chips");
        }
    }

    /**
     * The values are stored even when the dialog is not shown because the activity is finishing or
     * the dialog is already showing.
     */
    public void showPurchaseSuccess(JSONObject payload, LoaderDialog callback, String userId, String purchaseToken){
        this.payload = payload;
        this.callback = callback;
        this.userId = userId;
        this.token = purchaseToken;
        try {
            if(dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
                PreferenceManager.showDialog(dialog);
            }
        } catch (Exception e) {
        }

    }

    public void onOkClicked() {
        // Spinner reporting needs all four values that showPurchaseSuccess stores.
        if(callback != null && payload != null && userId != null && token != null){
            String spinnerToken="",orderId="";
            if(payload != null) {
                try {
                    // An absent or empty Spinner skips the report. Otherwise the loader is shown
                    // first, and a missing OrderId then throws into the outer catch, so nothing is
                    // sent.
                    if(payload.has("Spinner") && !payload.getString("Spinner").equalsIgnoreCase("")) {
                        this.callback.show();
                        spinnerToken = payload.getString("Spinner");
                        orderId = payload.getString("OrderId");
                        String message = "SPINNER SpinnerId : " + spinnerToken;
                        String message2 = "SPINNER Oreder_id : " + orderId;
                        try {
                            // Sends 0 and -1 as the numeric arguments; a failure here is printed
                            // and the dialog is still dismissed below.
                            ServerMessenger.sendSpinnerDetails(spinnerToken, 0, orderId, this.userId, this.token, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Dismissal runs whether or not a spinner was reported and whether the report failed.
        try {
            if(dialog != null && dialog.isShowing()) {
                PreferenceManager.dismissDialog(dialog);
            }
        } catch (Exception e) {
        }
    }
}
