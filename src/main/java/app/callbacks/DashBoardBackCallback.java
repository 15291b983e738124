/*
 * Closes the exclusive offer when the purchase success dialog is closed. It clears
 * DashBoard.listener and sends message 2105 to the dashboard handler if one exists. It then
 * removes all pending work from the offer's handler and drops it, goes back in the host activity,
 * and marks the offer as not visible.
 */
package app.callbacks;

import app.game.model.PurchaseSuccessDialog;

import com.welritia.spades.DashBoard;

public class DashBoardBackCallback implements PurchaseSuccessDialog.PurchaseCloseListener {
    /**
     * Parent class instance
     */
    public final ExclusiveOfferFragment host;

    /**
     * Creates an instance
     */

    public DashBoardBackCallback(ExclusiveOfferFragment host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {

        DashBoard.listener = null;
        if (DashBoard.messageHandler != null)
            DashBoard.messageHandler.sendEmptyMessage(2105);
        DashBoard.listener = null;
        if(ExclusiveOfferFragment.getHandler(host) != null){
            ExclusiveOfferFragment.getHandler(host).removeCallbacksAndMessages(null);
            ExclusiveOfferFragment.setHandler(host, null);
        }
        host.activity.onBackPressed();
        ExclusiveOfferFragment.offerVisible = false;
    }
}
