package app.net;

import app.game.model.PopupDialog;

import com.welritia.spades.PreferenceManager;

/**
 * The server's reconnect notice (RCONNECT): its one button connects again.
 */
public class InfoDialogListener implements PopupDialog.PopupActionListener {
	public final SocketConnection manager;

	public InfoDialogListener(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void onPrimaryClick() {
	}

	@Override
    public void onTertiaryClick() {
		// As the lobby's forced reconnect: the old socket goes first, and betaEnabled is cleared
		// so the new one may reconnect by itself.
		manager.disconnect();
		PreferenceManager.betaEnabled = false;
		manager.connect(true);
	}

	@Override
    public void onSecondaryClick() {
	}

	@Override
    public void onDismiss() {
	}
}
