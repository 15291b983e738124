/*
 * When the purchase success dialog is closed, sends an empty message with code 2105 to the
 * dashboard's handler if one exists.
 */
package app.callbacks;

import app.game.model.PurchaseSuccessDialog;

import com.welritia.spades.DashBoard;
import com.welritia.spades.WebActivitytwo;

public class WebActivityCallback
implements PurchaseSuccessDialog.PurchaseCloseListener {

   public WebActivityCallback(WebActivitytwo activity) {
   }

   @Override
   public void onCloseClick() {
      if(DashBoard.messageHandler != null) {
         DashBoard.messageHandler.sendEmptyMessage(2105);
      }

   }
}
