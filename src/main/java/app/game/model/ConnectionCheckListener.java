/*
 * Retry handler that NoInternetDialog.showRetryPrompt installs. If a mobile or Wi-Fi network is
 * connected, it closes the dialog and reconnects the socket. Otherwise the tap only plays the
 * sound and the prompt stays open.
 */
package app.game.model;

import android.view.View;

import app.ads2.SoundManager;
import app.net.SocketMessageHandler;

public class ConnectionCheckListener implements View.OnClickListener {
    public final NoInternetDialog dialog;

    public ConnectionCheckListener(NoInternetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance(dialog.activity).playSelect();
        if (dialog.isConnected(dialog.activity)) {
            dialog.dismiss();
            SocketMessageHandler.getInstance().connect(true);
        }
    }
}
