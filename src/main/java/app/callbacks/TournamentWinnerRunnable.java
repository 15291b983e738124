/*
 * Attaches the tournament winner screen to the socket message handler singleton, then gives the
 * screen's metrics object TournamentWinner's static handler.
 */
package app.callbacks;

import app.net.SocketMessageHandler;

import com.welritia.spades.TournamentWinner;

public class TournamentWinnerRunnable implements Runnable {
    public final TournamentWinner winner;

    public TournamentWinnerRunnable(TournamentWinner winner) {
        this.winner = winner;
    }

    @Override
    public void run() {
        SocketMessageHandler.getInstance().attachActivity(winner);
        TournamentWinner.getScreenMetrics(winner).setHandler(TournamentWinner.handler);
    }
}
