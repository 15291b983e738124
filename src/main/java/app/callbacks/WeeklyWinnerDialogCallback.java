/*
 * Popup listener for the weekly-winner reward dialog: the three button callbacks do nothing, and
 * only dismissal acts.
 */
package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.R;

public class WeeklyWinnerDialogCallback implements PopupDialog.PopupActionListener {

    public final WeeklyWinnerCallback listener;
    public WeeklyWinnerDialogCallback(WeeklyWinnerCallback weeklyWinnerCallback) {
        this.listener = weeklyWinnerCallback;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onTertiaryClick() {
    }

    @Override
    public void onDismiss() {
        // The activity is reached through the WeeklyWinnerCallback that created this listener, and
        // it finishes with the shared slide transition.
        listener.activity.finish();
        listener.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
