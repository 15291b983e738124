/*
 * Countdown timer with no per-tick work. When it finishes, a visible left bid panel is set to GONE
 * and its bid value and name views are made invisible.
 */
package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingFinishTimer extends CountDownTimer {
      public final PlayingActivity activity;

      public PlayingFinishTimer(PlayingActivity activity, long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
          this.activity = activity;
      }

      @Override
      public void onTick(long millisUntilFinished) {}

      @Override
      public void onFinish() {
          // Only a visible panel triggers the change, so views under an already hidden panel are
          // left as they are.
          if (PlayingActivity.getLeftBidPanel(activity).getVisibility() == View.VISIBLE) {
              // The panel becomes GONE and gives up its space, while the value and name become
              // INVISIBLE and keep theirs.
              PlayingActivity.getLeftBidPanel(activity).setVisibility(View.GONE);
              PlayingActivity.getLeftBidTextValue(activity).setVisibility(View.INVISIBLE);
              PlayingActivity.getLeftNameView(activity).setVisibility(View.INVISIBLE);
          }
      }
  }
