/*
 * Handles the purchase dialog's close icon: it plays the select sound, runs onOkClicked so closing
 * does the same work as OK, then notifies closeListener if one is set.
 */
package app.game.model;

import android.app.Activity;
import android.view.View;

import app.ads2.SoundManager;

public class PurchaseCloseClickListener implements View.OnClickListener{
    public final PurchaseSuccessDialog dialog;
    public final Activity activity;

    public PurchaseCloseClickListener(PurchaseSuccessDialog dialog,Activity activity) {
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
