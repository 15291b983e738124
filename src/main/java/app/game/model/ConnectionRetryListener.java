/*
 * Retry handler for the no-internet popup that reconnects the socket if a network is up and
 * otherwise switches the dialog to its retry prompt.
 */
package app.game.model;

import android.view.View;

import app.ads2.ScreenConfig;
import app.ads2.SoundManager;
import app.net.SocketMessageHandler;

public class ConnectionRetryListener implements View.OnClickListener {
    public final NoInternetDialog dialog;

    public ConnectionRetryListener(NoInternetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance(dialog.activity).playSelect();

        if (dialog.isConnected(dialog.activity)) {
            SocketMessageHandler.getInstance().connect(true);
            // The shared connecting flag is cleared only after the reconnect has been requested.
            ScreenConfig.getInstance().connecting = false;
            dialog.dismiss();
        } else {
            // The prompt rebinds the button to ConnectionCheckListener, so later taps no longer
            // reach this listener.
            dialog.showRetryPrompt();
        }
    }
}
