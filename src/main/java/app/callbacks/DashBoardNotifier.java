/*
 * Passes a purchase-dialog close to the dashboard by sending empty message 2105 to the dashboard's
 * static handler.
 */
package app.callbacks;

import android.os.Handler;

import app.game.model.PurchaseSuccessDialog;

import com.welritia.spades.CoinStore;
import com.welritia.spades.DashBoard;

public class DashBoardNotifier implements PurchaseSuccessDialog.PurchaseCloseListener {

    public DashBoardNotifier(CoinStore context) {
    }

    @Override
    public void onCloseClick() {
        Handler handler = DashBoard.messageHandler;
        // The static handler is checked for null, and if it is null the close is dropped without a
        // message.
        if (handler != null) {
            handler.sendEmptyMessage(2105);
        }
    }
}
