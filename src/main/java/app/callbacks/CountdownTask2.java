package app.callbacks;

import com.welritia.spades.DashBoard;

import java.util.TimerTask;

/**
 * One tick per run. It reports the remaining time to the listener, then decrements the count
 * through takeRetryCount, and shows the lobby's special deal button while the count runs.
 */
public class CountdownTask2 extends TimerTask {
    public final DashBoard board;

    public CountdownTask2(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        // At zero or below, onReady fires and the timer is cancelled, purged and cleared.
        if (DashBoard.getRetryCount(board) <= 0) {
            DashBoard.ActionCallback callback = DashBoard.listener;
            if (callback != null) {
                callback.onReady();
            }
            DashBoard.getSessionTimer(board).cancel();
            DashBoard.getSessionTimer(board).purge();
            DashBoard.setSessionTimer(board, null);
        } else {
            // Example: 125 gives mins 2 and secs 5. Below 60, onDone fires followed by a seconds
            // progress update.
            int mins = DashBoard.getRetryCount(board) / 60;
            int secs = DashBoard.getRetryCount(board) % 60;
            DashBoard.ActionCallback callback = DashBoard.listener;
            if (callback != null) {
                if (mins < 1) {
                    callback.onDone();
                    callback.onProgress(secs, DashBoard.getRetryCount(board));
                } else {
                    callback.onProgress(mins, DashBoard.getRetryCount(board));
                }
            }
        }
        DashBoard.takeRetryCount(board);
        board.runOnUiThread(() -> DashBoard.showSpecialDealButton(board));
    }
}
