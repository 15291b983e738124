/*
 * Button listener for the error alert built by the offer fragment; it dismisses the dialog and
 * only prints an exception from dismiss instead of throwing it.
 */
package app.callbacks;

import android.content.DialogInterface;

public class DialogDismissListener3 implements DialogInterface.OnClickListener {
    public DialogDismissListener3(ExclusiveOfferFragment exclusiveOfferFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
