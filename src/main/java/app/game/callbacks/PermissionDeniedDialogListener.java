package app.game.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.WeeklyWinnerSelf;

/**
 * The "please grant permission" notice: its Ok button asks for the refused permission again.
 */
public class PermissionDeniedDialogListener implements PopupDialog.PopupActionListener {
    public final WeeklyWinnerSelf winner;

    public PermissionDeniedDialogListener(WeeklyWinnerSelf winner) {
        this.winner = winner;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        winner.requestNextPermission();
    }

    @Override
    public void onDismiss() {
    }
}
