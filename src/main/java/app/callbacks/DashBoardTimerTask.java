/*
 * Periodic dashboard task. Each run calls takeBonusTick and requests a server heartbeat. Once the
 * bonus tick passes PreferenceManager.playerLimit, it reconnects the socket with betaEnabled
 * turned off, then cancels and clears the dashboard's poll timer.
 */
package app.callbacks;

import app.net.ServerMessenger;
import app.net.SocketMessageHandler;
import app.util.StringUtils;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;

import java.util.TimerTask;

public class DashBoardTimerTask extends TimerTask {
    public final DashBoard board;

    public DashBoardTimerTask(DashBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        DashBoard.takeBonusTick(board);
        ServerMessenger.requestHeartbeat();

        // The comparison is strict, so a tick equal to the limit does not reconnect yet.
        if (DashBoard.getBonusTick(board) > PreferenceManager.playerLimit) {
            SocketMessageHandler.getInstance().disconnect();
            PreferenceManager.betaEnabled = false;
            // Beta is switched off before connect(true) is called, so the new connection sees it
            // off.
            SocketMessageHandler.getInstance().connect(true);
            if (DashBoard.getPollTimer(board) != null) {
                try {
                    // A failure to cancel is only logged; the field is cleared to null either way.
                    DashBoard.getPollTimer(board).cancel();
                } catch (Exception e) {
                    StringUtils.logException(e, StringUtils.builder(""));
                }
                DashBoard.setPollTimer(board, null);
            }
        }
    }
}
