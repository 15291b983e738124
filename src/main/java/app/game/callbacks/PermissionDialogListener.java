package app.game.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.WeeklyContest;

/**
 * The "please grant permission" notice: its Ok button asks for the refused permission again.
 */
public class PermissionDialogListener implements PopupDialog.PopupActionListener {
    public final WeeklyContest contest;

    public PermissionDialogListener(WeeklyContest contest) {
        this.contest = contest;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        contest.requestNextPermission();
    }

    @Override
    public void onDismiss() {
    }
}
