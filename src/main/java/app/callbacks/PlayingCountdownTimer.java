/*
 * Countdown timer that watches the bid views during play. On each tick past the warning point it
 * posts PlayingHideRunnable to the UI thread while the bid label is visible. At the end it posts
 * PlayingHideRunnable2 if the left bid panel is still visible. Both runnables get this timer, so
 * they reach the activity and its fields through it.
 */
package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingCountdownTimer extends CountDownTimer {
    public final PlayingActivity activity;
    public final int totalMillis;
    public final int warnMillis;
    public final View.OnClickListener clickListener;

    public PlayingCountdownTimer(PlayingActivity activity, long millisInFuture, long countDownInterval, int totalMillis, int warnMillis, View.OnClickListener listener) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.totalMillis = totalMillis;
        this.warnMillis = warnMillis;
        clickListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: totalMillis 10000 and warnMillis 3000 give a threshold of 7000. Each tick at
        // 7000 ms left or less posts again for as long as the label stays visible.
        if (millisUntilFinished <= (totalMillis - warnMillis) &&
                PlayingActivity.getBidLabel(activity).getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new PlayingHideRunnable(this));
        }
    }

    @Override
    public void onFinish() {
        if (PlayingActivity.getLeftBidPanel(activity).getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new PlayingHideRunnable2(this));
        }
    }
}
