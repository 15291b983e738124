/*
 * Dialog button listener that dismisses the dialog on any button, printing and swallowing any
 * exception from dismiss; the constructor keeps no state.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.welritia.spades.UnlockVIP;

public class UnlockVIPDismissListener implements DialogInterface.OnClickListener {

    public UnlockVIPDismissListener(UnlockVIP vip) {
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
