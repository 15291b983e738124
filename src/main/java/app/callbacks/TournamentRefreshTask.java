package app.callbacks;

import com.welritia.spades.Tournament;

/**
 * Runnable that shows the time-out dialog for the tournament held by the owning
 * TournamentMessageHandler.
 */
public class TournamentRefreshTask implements Runnable {
    public final TournamentMessageHandler holder;

    public TournamentRefreshTask(TournamentMessageHandler parent) {
        this.holder = parent;
    }

    @Override
    public void run() {
        Tournament.showTimeOutDialog(holder.tournament);
    }
}
