/*
 * Handles the purchase dialog's OK button in the same way as the close icon: select sound, then
 * onOkClicked, which may report a spinner and dismisses the dialog, then closeListener if set.
 */
package app.game.model;

import android.app.Activity;
import android.view.View;

import app.ads2.SoundManager;

public class PurchaseOkClickListener implements View.OnClickListener {
    public final PurchaseSuccessDialog dialog;
    public final Activity activity;

    public PurchaseOkClickListener(PurchaseSuccessDialog dialog,Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance(activity).playSelect();
        dialog.onOkClicked();
        if(dialog.closeListener != null){
            dialog.closeListener.onCloseClick();
        }
    }
}
