/*
 * When the purchase success dialog closes, this sends code 2105 to the dashboard's static handler
 * if one exists. The web activity passed to the constructor is not kept.
 */
package app.callbacks;

import app.game.model.PurchaseSuccessDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.WebActivitythree;

public class PurchaseDoneListener implements PurchaseSuccessDialog.PurchaseCloseListener {
    public PurchaseDoneListener(WebActivitythree webActivitythree) {
    }

    @Override
    public void onCloseClick() {
        if (DashBoard.messageHandler != null) {
            DashBoard.messageHandler.sendEmptyMessage(2105);
        }
    }
}
