/*
 * Dialog button listener that dismisses the clicked dialog whichever button was pressed, and
 * prints any exception the dismissal throws.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.welritia.spades.SpecialDeal;

public class DialogDismissListener implements DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        try {
            dialogInterface.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DialogDismissListener(SpecialDeal specialDeal) {
    }
}
