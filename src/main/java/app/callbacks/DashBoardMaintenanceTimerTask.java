/*
 * Timer task that counts down to server maintenance and broadcasts the remaining time. Each run
 * takes one second off the dashboard's maintenance count on the timer thread. On the UI thread it
 * then formats the count as mm:ss for the dashboard banner, for the dashboard listener's menu text
 * and, as message 1076, for the playing screen's handler. At zero it cancels and clears the
 * maintenance timer and fixes the banner at 00:00.
 */
package app.callbacks;

import android.os.Message;

import app.game.model.DashBoardListenerAdapter;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PlayingActivity;

import java.util.TimerTask;

public class DashBoardMaintenanceTimerTask extends TimerTask {

    public final DashBoard board;

    public DashBoardMaintenanceTimerTask(DashBoard dashBoard) {
        this.board = dashBoard;
    }

    @Override
    public void run() {

        DashBoard.takeMaintenanceSecond(this.board);

        this.board.runOnUiThread(() -> {
            int remaining = DashBoard.getMaintenanceSeconds(this.board);
            int minutes = remaining / 60;
            int seconds = remaining % 60;
            String time = String.format("%02d:%02d", minutes, seconds);
            DashBoard.getTxtMaintenanceText(this.board).setText("Server goes in Maintenance after " + time);

            // The static callback is read once into a local and cast to DashBoardListenerAdapter
            // to reach its menu's message text.
            DashBoard.DashListener check = DashBoard.callback;
            if (check != null) {
                final String value = "Server goes in Maintenance after " + time;
                ((DashBoardListenerAdapter) check).menu.messageText.setText(value);
            }

            if (PlayingActivity.mainHandler != null) {
                final Message msg = new Message();
                msg.what = 1076;
                // The playing screen receives only the mm:ss string, without the banner wording.
                msg.obj = time;
                PlayingActivity.mainHandler.sendMessage(msg);
            }

            if (DashBoard.getMaintenanceSeconds(this.board) <= 0) {
                if (DashBoard.getMaintenanceTimer(this.board) != null) {
                    try {
                        DashBoard.getMaintenanceTimer(this.board).cancel();
                    } catch (Exception e) {
                    }
                    DashBoard.setMaintenanceTimer(this.board, null);
                }
                // The final text is set explicitly because a count below zero formats oddly: -1
                // gives 0 minutes and -1 seconds.
                DashBoard.getTxtMaintenanceText(this.board).setText("Server goes in Maintenance after 00:00");
            }
        });
    }
}
