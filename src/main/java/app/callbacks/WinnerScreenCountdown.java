/*
 * CountDownTimer for the winner screen. Each tick shows the whole seconds left, and when time runs
 * out it closes the screen with the shared transition.
 */
package app.callbacks;

import android.os.CountDownTimer;

import com.welritia.spades.R;
import com.welritia.spades.WinnerScreen;

public class WinnerScreenCountdown extends CountDownTimer {
    public final WinnerScreen screen;

    public WinnerScreenCountdown(WinnerScreen parent, long millis, long interval) {
        super(millis, interval);
        this.screen = parent;
    }

    @Override
    public void onFinish() {
        screen.finish();
        screen.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated and zero-padded to two digits after a leading space, e.g. 9500 ms
        // shows " 09".
        WinnerScreen.getRemainingTime(screen).setText(new StringBuilder(" ").append(String.format("%02d", millisUntilFinished / 1000)).toString());
    }
}
