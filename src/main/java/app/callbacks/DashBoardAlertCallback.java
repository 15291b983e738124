/*
 * Popup listener for a tournament prompt on the dashboard, tied to one key. Only the tertiary
 * button acts: it hides the joiner dialog and sends a rejection for that key. The other three
 * callbacks do nothing.
 */
package app.callbacks;

import app.game.model.PopupDialog;
import app.net.ServerMessenger;

import com.welritia.spades.DashBoard;

public class DashBoardAlertCallback implements PopupDialog.PopupActionListener {

    public final DashBoard board;
    public final String key;

    public DashBoardAlertCallback(DashBoard dashBoard, String key) {
        this.board = dashBoard;
        this.key = key;
    }

    @Override
    public void onTertiaryClick() {
        DashBoard.getJoinerPrimary(this.board).hideDialog();
        ServerMessenger.sendRejectTournament(this.key);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onPrimaryClick() {
    }
}
