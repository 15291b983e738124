/*
 * Popup action listener for PlayingActivity in which only the secondary button acts: it calls
 * returnToDashboard(false). The dismiss, primary and tertiary actions are left empty.
 */
package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.PlayingActivity;

public class PlayingEventListener implements PopupDialog.PopupActionListener {

    public final PlayingActivity activity;

    public PlayingEventListener(PlayingActivity playingActivity) {
        this.activity = playingActivity;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onSecondaryClick() {
        this.activity.returnToDashboard(false);
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onTertiaryClick() {
    }
}
