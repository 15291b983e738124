/*
 * Starts an endless shake on the dashboard's play-now icon and keeps the animation object as the
 * icon's tag.
 */
package app.callbacks;

import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;

import com.welritia.spades.DashBoard;

public class DashBoardShakeAnimator implements Runnable {

   public final DashBoard board;

   public DashBoardShakeAnimator(DashBoard board) {
      this.board = board;
   }

   @Override
   public void run() {
      int[] counter = new int[]{0};
      // Swings from -15 to 15 degrees about the view's centre (1 is relative-to-self, 0.5 the
      // midpoint); repeat -1 is infinite and mode 2 reverses each 50 ms pass after a 300 ms delay.
      RotateAnimation animation = new RotateAnimation(-15.0f, 15.0f, 1, 0.5f, 1, 0.5f);
      animation.setStartOffset(300L);
      animation.setRepeatCount(-1);
      animation.setRepeatMode(2);
      animation.setDuration(50L);
      animation.setInterpolator(new BounceInterpolator());
      DashBoard.getImgPlayNowIcon(this.board).startAnimation(animation);
      DashBoard.getImgPlayNowIcon(this.board).setTag(animation);
   }
}
