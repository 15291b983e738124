package app.callbacks;

import android.os.CountDownTimer;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityTimerStopper implements Runnable {
    public final PlayingActivity activity;

    public PlayingActivityTimerStopper(PlayingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            // With no timer, nothing changes, so running this twice is harmless.
            if(PlayingActivity.getCountDownTimer(this.activity) != null) {
                PlayingActivity.getCountDownTimer(this.activity).cancel();
                // Nulled after cancel so a later check sees no timer.
                PlayingActivity.setCountDownTimer(this.activity, (CountDownTimer)null);
                PlayingActivity.getBidLabel(this.activity).setVisibility(8);
                PlayingActivity.getLeftBidPanel(this.activity).setVisibility(8);
                // 4 is INVISIBLE and keeps the layout space, while 8 is GONE.
                PlayingActivity.getLeftBidTextValue(this.activity).setVisibility(4);
                PlayingActivity.getLeftNameView(this.activity).setVisibility(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
