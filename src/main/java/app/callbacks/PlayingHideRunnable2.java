/*
 * Posted to the UI thread when PlayingCountdownTimer finishes. It sets the left bid panel to GONE
 * and makes its bid value and name views invisible, reaching the activity through the timer.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingHideRunnable2 implements Runnable {
    public final PlayingCountdownTimer timer;

    public PlayingHideRunnable2(PlayingCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        PlayingActivity.getLeftBidPanel(timer.activity).setVisibility(View.GONE);
        PlayingActivity.getLeftBidTextValue(timer.activity).setVisibility(View.INVISIBLE);
        PlayingActivity.getLeftNameView(timer.activity).setVisibility(View.INVISIBLE);
    }
}
