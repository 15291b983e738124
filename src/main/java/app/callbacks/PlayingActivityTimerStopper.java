/*
 * Stops the playing screen's countdown timer if one is set, and hides the bid label and left-side
 * bid views. Nothing changes when no timer is set.
 */
package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityTimerStopper implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityTimerStopper(PlayingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            if(PlayingActivity.getCountDownTimer(this.activity) != null) {
                PlayingActivity.getCountDownTimer(this.activity).cancel();
                // The field is cleared after cancel, so a later run finds no timer and skips the
                // hiding.
                PlayingActivity.setCountDownTimer(this.activity, (CountDownTimer)null);
                PlayingActivity.getBidLabel(this.activity).setVisibility(View.GONE);
                PlayingActivity.getLeftBidPanel(this.activity).setVisibility(View.GONE);
                // INVISIBLE keeps the layout space, while GONE does not.
                PlayingActivity.getLeftBidTextValue(this.activity).setVisibility(View.INVISIBLE);
                PlayingActivity.getLeftNameView(this.activity).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
