/*
 * Popup listener for tournament results that acts only on the tertiary button. It shows the loader
 * and requests the tournament status.
 */
package app.callbacks;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.Tournament;

public class TournamentResultCallback implements PopupDialog.PopupActionListener {
    public final Tournament tournament;
    public final boolean flag;

    public TournamentResultCallback(Tournament tournament, boolean flag) {
        this.tournament = tournament;
        this.flag = flag;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        Tournament.getLoader(tournament).show();
        // Both branches request the status. flag false adds a tournament info request after it.
        if (flag) {
            ServerMessenger.requestTournamentStatus();
        } else {
            ServerMessenger.requestTournamentStatus();
            ServerMessenger.requestTournamentInfo();
        }
    }
}
