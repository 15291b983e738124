/*
 * Runnable that closes the tournament screen. It drops every pending callback and message on the
 * static Tournament.handler, if set, then finishes the activity with the shared transition. The
 * static handler field itself is left non-null.
 */
package app.callbacks;

import android.os.Handler;

import com.welritia.spades.R;
import com.welritia.spades.Tournament;

public class TournamentCloseTask implements Runnable {
    public final TournamentMessageHandler holder;

    public TournamentCloseTask(TournamentMessageHandler parent) {
        this.holder = parent;
    }

    @Override
    public void run() {
        Handler tournamentHandler = Tournament.handler;
        if (tournamentHandler != null) tournamentHandler.removeCallbacksAndMessages(null);
        holder.tournament.finish();
        holder.tournament.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
