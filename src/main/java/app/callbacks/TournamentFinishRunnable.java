/*
 * Closes the tournament screen. It first clears all pending callbacks and messages on the static
 * tournament handler, if one exists, then finishes the activity with the shared transition.
 */
package app.callbacks;

import android.os.Handler;

import com.welritia.spades.R;
import com.welritia.spades.Tournament;

public class TournamentFinishRunnable implements Runnable {
    public final TournamentMessageHandler callback;

    public TournamentFinishRunnable(TournamentMessageHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Handler handler = Tournament.handler;
        if (handler != null) {
            // A null token removes every callback and message, not just matching ones.
            handler.removeCallbacksAndMessages(null);
        }
        callback.tournament.finish();
        callback.tournament.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
