/*
 * When the purchase-success dialog's close button is clicked, finishes the VIP unlock activity
 * with the dialogue scale open and exit animations.
 */
package app.callbacks;

import app.game.model.PurchaseSuccessDialog;

import com.welritia.spades.R;
import com.welritia.spades.UnlockVIP;

public class UnlockVIPDialogListener implements PurchaseSuccessDialog.PurchaseCloseListener {
    public final UnlockVIP vip;

    public UnlockVIPDialogListener(UnlockVIP vip) {
        this.vip = vip;
    }

    @Override
    public void onCloseClick() {
        this.vip.finish();
        this.vip.overridePendingTransition(R.anim.dialogue_scale_anim_open2, R.anim.dialogue_scale_anim_exit1);
    }
}
