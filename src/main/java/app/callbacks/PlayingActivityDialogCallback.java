package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.PlayingActivity;

/**
 * Popup listener on the playing screen. Secondary clears the pending-room state; tertiary leaves
 * the table with the flag given at construction.
 */
public class PlayingActivityDialogCallback implements PopupDialog.PopupActionListener {
    public final PlayingActivity activity;
    public final boolean showDialog;

    public PlayingActivityDialogCallback(final PlayingActivity activity, final boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onSecondaryClick() {
        // All four values are reset together so that no pending room, leaving flag or bid survives
        // the declined choice.
        PlayingActivity.setPendingTable(activity, false);
        PlayingActivity.setEndingGame(activity, false);
        PlayingActivity.setPendingTableName(activity, "");
        PlayingActivity.setCurrentBid(activity, 0);
    }

    @Override
    public void onTertiaryClick() {
        activity.returnToDashboard(this.showDialog);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onPrimaryClick() {
    }
}
