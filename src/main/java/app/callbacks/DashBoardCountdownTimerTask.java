/*
 * Timer task that counts down the dashboard's shared cooldown and mirrors it on screen. Each run
 * decrements the static count on the timer thread, then posts the display and listener work to the
 * UI thread. Each pending request gets onTick with the current value. Once the count is at or
 * below zero, each request also gets onFinished, the blink timer is cancelled and cleared, the
 * countdown text is hidden, and the mini-game label is re-enabled with its tint removed.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.DashBoard;

import java.util.Timer;
import java.util.TimerTask;

public class DashBoardCountdownTimerTask extends TimerTask {

    public final DashBoard board;

    public DashBoardCountdownTimerTask(DashBoard dashBoard) {
        this.board = dashBoard;
    }

    @Override
    public void run() {
        --DashBoard.cooldownSeconds;

        this.board.runOnUiThread(() -> {
            // Example: 125 remaining gives minutes 2 and seconds 5, shown as "02:05".
            int remaining = DashBoard.cooldownSeconds;
            int minutes = remaining / 60;
            int seconds = remaining % 60;
            final String time = String.format("%02d:%02d", minutes, seconds);
            DashBoard.getCountdownText(this.board).setText(time);

            for (int i = 0; i < DashBoard.pendingRequests.size(); i++) {
                DashBoard.pendingRequests.get(i).onTick(DashBoard.cooldownSeconds);
            }

            // The check is <= rather than ==, so the reset still runs if the count has already
            // gone below zero.
            if (DashBoard.cooldownSeconds <= 0) {
                for (int i = 0; i < DashBoard.pendingRequests.size(); i++) {
                    DashBoard.pendingRequests.get(i).onFinished();
                }
                if (DashBoard.getBlinkTimer(this.board) != null) {
                    try {
                        DashBoard.getBlinkTimer(this.board).cancel();
                    } catch (Exception ignored) {
                    }
                    // The reference is cleared even when cancel threw, so later runs do not cancel
                    // it again.
                    DashBoard.setBlinkTimer(this.board, (Timer) null);
                }
                DashBoard.getCountdownText(this.board).setText("");
                DashBoard.getCountdownText(this.board).setVisibility(View.GONE);
                DashBoard.getMiniGameLabel(this.board).setEnabled(true);

                if (DashBoard.getMiniGameLabel(this.board).getBackground() != null) {
                    DashBoard.getMiniGameLabel(this.board).getBackground().setColorFilter(null);
                }
            }
        });
    }
}
