/*
 * Popup listener for the report user screen that reacts only to dismissal. Button clicks are
 * ignored.
 */
package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.R;
import com.welritia.spades.ReportUser;

public class ReportUserCallback implements PopupDialog.PopupActionListener {
    public final ReportUser user;
    public final boolean finishOnDone;

    public ReportUserCallback(ReportUser user, boolean finishOnDone) {
        this.user = user;
        this.finishOnDone = finishOnDone;
    }

    @Override
    public void onDismiss() {
        // With finishOnDone true, closing the popup also finishes the screen with the shared
        // transition. With false, the screen stays open.
        if (finishOnDone) {
            user.finish();
            user.overridePendingTransition(
                    R.anim.activity_transition_in,
                    R.anim.activity_transition_out);
        }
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
}
