/*
 * Hands a PlayingActivityHideLayoutRunnable to the listener's activity to run on its UI thread.
 */
package app.callbacks;

public class PlayingActivityDelayedRun implements Runnable {

   public final PlayingActivityAnimListener listener;

   public PlayingActivityDelayedRun(PlayingActivityAnimListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.activity.runOnUiThread(new PlayingActivityHideLayoutRunnable(this));
   }
}
