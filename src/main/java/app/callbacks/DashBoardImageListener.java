package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import c.i.a.b.a.b_2;
import c.i.a.b.f.a_2;

import com.welritia.spades.DashBoard;

public class DashBoardImageListener implements a_2 {

   public final DashBoard board;

   public DashBoardImageListener(DashBoard board) {
      this.board = board;
   }

   @Override
   public void a(String uri, View view) {
   }

   @Override
   public void a(String uri, View view, b_2 reason) {
   }

   /**
    * Only the callback carrying a Bitmap acts; resource 0 removes the main layout's background
    * drawable.
    */
   @Override
   public void a(String uri, View view, Bitmap bitmap) {
      DashBoard.getConsMain(this.board).setBackgroundResource(0);
   }

   @Override
   public void b(String uri, View view) {
   }
}
