/*
 * Close handler for a PurchaseSuccessDialog on SpecialDeal: it clears DashBoard's static listener,
 * queues message 2105 on DashBoard's handler when one exists, finishes SpecialDeal with the shared
 * transition and clears its isOpen flag.
 */
package app.callbacks;

import android.os.Handler;

import app.game.model.PurchaseSuccessDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.R;
import com.welritia.spades.SpecialDeal;

public class SpecialDealCloseCallback implements PurchaseSuccessDialog.PurchaseCloseListener {
    public final SpecialDeal deal;
    public SpecialDealCloseCallback(SpecialDeal specialDeal) {
        this.deal = specialDeal;
    }

    @Override
    public void onCloseClick() {
        DashBoard.listener = null;
        Handler messageHandler = DashBoard.messageHandler;
        if (messageHandler != null) {
            // sendEmptyMessage only queues the code, so DashBoard handles it later on its looper.
            messageHandler.sendEmptyMessage(2105);
        }
        deal.finish();
        deal.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        SpecialDeal.isOpen = false;
    }
}
