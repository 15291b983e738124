/*
 * Closes the lucky winner screen with its transition once the share reward popup is dismissed. The
 * popup's button clicks do nothing here.
 */
package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.R;

public class DialogFinishListener implements PopupDialog.PopupActionListener {
    public final LuckyWinnerShareCallback owner;

    public DialogFinishListener(LuckyWinnerShareCallback owner) {
        this.owner = owner;
    }

    public void onDismiss() {
        this.owner.luckyWinner.finish();
        this.owner.luckyWinner.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    public void onPrimaryClick() {
    }

    public void onSecondaryClick() {
    }

    public void onTertiaryClick() {
    }
}
