/*
 * CountDownTimer for the solo winner screen. Each tick shows the whole seconds left, and when time
 * runs out it closes the screen with the shared transition.
 */
package app.callbacks;

import android.os.CountDownTimer;

import com.welritia.spades.R;
import com.welritia.spades.WinnerScreenSolo;

public class WinnerScreenSoloCountdown extends CountDownTimer {
    public final WinnerScreenSolo solo;

    public WinnerScreenSoloCountdown(WinnerScreenSolo parent, long millis, long interval) {
        super(millis, interval);
        this.solo = parent;
    }

    @Override
    public void onFinish() {
        solo.finish();
        solo.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The label matches the team countdown's but adds a trailing space, e.g. 12400 ms shows "
        // 12 ".
        WinnerScreenSolo.getRemainingTime(solo).setText(new StringBuilder(" ").append(String.format("%02d", millisUntilFinished / 1000)).append(" ").toString());
    }
}
