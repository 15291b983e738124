package app.net;

import app.game.model.LogoutClickListener;
import app.game.model.NoInternetDialog;

public class ConnectionCheckTask
implements Runnable {
	public final SocketConnection manager;
	public final boolean online;

	public ConnectionCheckTask(SocketConnection socketConnection, boolean online) {
		this.manager = socketConnection;
		this.online = online;
	}

	@Override
    public void run() {
		// A failing dismiss is ignored, so the no-internet dialog below is still shown.
		if (SocketConnection.getPingTask(this.manager) != null && SocketConnection.getPingTask(this.manager).isShowing()) {
			try {
				SocketConnection.getPingTask(manager).dismiss();
			}
			catch (Exception e) {
			}
		}
		SocketConnection.setTaskCallback(this.manager, new NoInternetDialog(SocketConnection.getActivity(this.manager), SocketConnection.getTaskCallback(manager)));
		// Online shows the retry prompt. Offline replaces the text and wires LogoutClickListener
		// to the retry button.
		if (this.online) {
			SocketConnection.getTaskCallback(this.manager).showRetryPrompt();
		} else {
			NoInternetDialog noInternetDialog = SocketConnection.getTaskCallback(this.manager);
			noInternetDialog.setContent("Attention!", "Hmmm... you\'re not connected to the internet.", "Retry");
			noInternetDialog.retryButton.setOnClickListener(new LogoutClickListener(noInternetDialog));
		}
		SocketConnection.getTaskCallback(this.manager).show();
	}
}
