/*
 * Dismisses the clicked dialog, whichever button was pressed, and does not keep the store passed
 * in. Any exception thrown by dismiss is printed and swallowed, so the click itself never throws.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.welritia.spades.CoinStore;

/**
 * Listener implementation for the dialog close
 */
public class DialogDismissListener2 implements DialogInterface.OnClickListener{

    /**
     * Creates an instance
     */
    public DialogDismissListener2(CoinStore store) {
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
