package app.game.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.LoginActivity;

/**
 * "Please check your internet connection and try again": its OK button tries to connect again.
 */
public class NoInternetDialogListener implements PopupDialog.PopupActionListener {
    public final LoginActivity activity;

    public NoInternetDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        activity.connectServer();
    }

    @Override
    public void onDismiss() {
    }
}
