/*
 * Popup listener that reacts only when the popup is dismissed. On dismissal it finishes the
 * tournament activity, reached through the held TournamentMessageHandler, and plays the shared
 * enter and exit transition. The three button clicks do nothing.
 */
package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.R;

public class ActivityFinishCallback implements PopupDialog.PopupActionListener {
    public final TournamentMessageHandler holder;

    public ActivityFinishCallback(TournamentMessageHandler parent) {
        this.holder = parent;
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
        holder.tournament.finish();
        // This call has to come right after finish() so the custom animation replaces the default
        // close transition.
        holder.tournament.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
