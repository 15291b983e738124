/*
 * Makes the PlayingActivity's reveal view visible when run, reaching the activity through the
 * PlayingAnimationCallback passed in.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityShowRunnable3 implements Runnable {

   public final PlayingAnimationCallback host;

   public PlayingActivityShowRunnable3(PlayingAnimationCallback host) {
      this.host = host;
   }

   @Override
   public void run() {
      // Shows the reveal view.
      PlayingActivity.getRevealView(this.host.activity).setVisibility(View.VISIBLE);
   }
}
