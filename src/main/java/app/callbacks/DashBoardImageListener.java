/*
 * Clears the dashboard's main container background resource once an image load has finished
 * successfully. Start, failure and cancellation callbacks do nothing, so a failed or cancelled
 * load leaves the existing background in place.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.welritia.spades.DashBoard;

public class DashBoardImageListener implements ImageLoadingListener {

   public final DashBoard board;

   public DashBoardImageListener(DashBoard board) {
      this.board = board;
   }

   @Override
   public void onLoadingStarted(String uri, View view) {
   }

   @Override
   public void onLoadingFailed(String uri, View view, FailReason reason) {
   }

   @Override
   public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
      DashBoard.getConsMain(this.board).setBackgroundResource(0);
   }

   @Override
   public void onLoadingCancelled(String uri, View view) {
   }
}
