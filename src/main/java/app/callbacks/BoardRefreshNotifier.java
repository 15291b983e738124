/*
 * When the purchase-success dialog is closed, it posts message 2105 to the dashboard's static
 * handler, and does nothing if no dashboard handler is set.
 */
package app.callbacks;

import android.os.Handler;

import com.welritia.spades.BuyChips;
import com.welritia.spades.DashBoard;
import app.game.model.PurchaseSuccessDialog;

public class BoardRefreshNotifier implements PurchaseSuccessDialog.PurchaseCloseListener {
    public BoardRefreshNotifier(BuyChips chips) {
    }

    @Override
    public void onCloseClick() {
        Handler messageHandler = DashBoard.messageHandler;
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(2105);
        }
    }
}
