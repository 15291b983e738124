/*
 * Brings the joining background to the front when a playing-screen animation ends. It also
 * invalidates the overlay frame and completes the show animation. It then posts
 * PlayingActivityDelayedRun 2000 ms later on a Handler bound to the calling thread's looper.
 */
package app.callbacks;

import android.os.Handler;
import android.view.animation.Animation;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityAnimListener implements Animation.AnimationListener {

   public final PlayingActivity activity;

   public PlayingActivityAnimListener(PlayingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      PlayingActivity.getJoiningBackground(this.activity).bringToFront();
      PlayingActivity.getOverlayFrame(this.activity).invalidate();
      PlayingActivity.finishShowAnimation(this.activity);
      (new Handler()).postDelayed(new PlayingActivityDelayedRun(this), 2000L);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
