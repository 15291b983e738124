/*
 * Reacts to the update popup's buttons. The primary and tertiary buttons both open the store
 * listing and finish the LoginActivity. The secondary button calls scheduleDelayedStep instead.
 */
package app.game.callbacks;

import android.content.Intent;
import android.net.Uri;

import app.game.model.PopupDialog;

import com.welritia.spades.LoginActivity;

/**
 * The new-version notice. "Update" (or the mandatory "OK") opens the store page and leaves the
 * login; "Later" goes on connecting.
 */
public class UpdateDialogListener implements PopupDialog.PopupActionListener {
    public final LoginActivity activity;

    public UpdateDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryClick() {
        openStore();
    }

    @Override
    public void onSecondaryClick() {
        activity.scheduleDelayedStep();
    }

    @Override
    public void onTertiaryClick() {
        openStore();
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Tries the store app's market link first, and the web listing if that throws; the activity is
     * finished either way, even when both attempts fail.
     */
    public final void openStore() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.welritia.spades")));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.welritia.spades")));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        activity.finish();
    }
}
