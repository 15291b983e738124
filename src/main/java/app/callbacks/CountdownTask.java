/*
 * Writes the playing activity's remaining seconds into its bottom chips text, using the owning
 * timer state's label as the format string. Once the count drops below zero, it cancels and clears
 * the activity's wait timer if one exists and hides the text, which is still updated afterwards.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

import java.util.Locale;
import java.util.Timer;

public class CountdownTask implements Runnable {

   public final PlayingTimerTask state;

   public CountdownTask(PlayingTimerTask state) {
      this.state = state;
   }

   @Override
   public void run() {
      if(PlayingActivity.getRemainingSeconds(this.state.activity) < 0) {
         if(PlayingActivity.getWaitTimer(this.state.activity) != null) {
            PlayingActivity.getWaitTimer(this.state.activity).cancel();
            PlayingActivity.setWaitTimer(this.state.activity, (Timer)null);
         }

         PlayingActivity.getBottomChipsText(this.state.activity).setVisibility(View.GONE);
      }

      PlayingActivity.getBottomChipsText(this.state.activity).setText(String.format(Locale.getDefault(), this.state.label, new Object[]{Integer.valueOf(PlayingActivity.getRemainingSeconds(this.state.activity))}));
   }
}
