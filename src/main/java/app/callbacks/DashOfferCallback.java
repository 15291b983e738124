/*
 * Close listener for the purchase-success dialog on the offer screen. It sends code 2105 to the
 * dashboard handler when one exists. It then finishes the offer activity only if the offer's
 * dialog flag allows it.
 */
package app.callbacks;

import android.os.Handler;

import app.game.model.PurchaseSuccessDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.DashOffer;

public class DashOfferCallback implements PurchaseSuccessDialog.PurchaseCloseListener {
    public final DashOffer offer;

    public DashOfferCallback(DashOffer parent) {
        this.offer = parent;
    }

    @Override
    public void onCloseClick() {
        Handler dashHandler = DashBoard.messageHandler;
        if (dashHandler != null) dashHandler.sendEmptyMessage(2105);

        if (DashOffer.isDialogAllowed(offer)) offer.finish();
    }
}
