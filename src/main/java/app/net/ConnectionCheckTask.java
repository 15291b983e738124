/*
 * Replaces any visible loader with a no-internet dialog. When online is true, the dialog's retry
 * prompt is used; otherwise it shows a fixed not-connected message whose button gets a
 * LogoutClickListener.
 */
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
		if (this.manager.pingTask != null && this.manager.pingTask.isShowing()) {
			// dismiss can throw when the loader's window is already gone. The exception is
			// swallowed so the new dialog still shows.
			try {
				manager.pingTask.dismiss();
			}
			catch (Exception e) {
			}
		}
		// The previous taskCallback is passed to the new dialog's constructor before the field is
		// replaced.
		this.manager.taskCallback = new NoInternetDialog(this.manager.getActivity(), manager.taskCallback);
		if (this.online) {
			this.manager.taskCallback.showRetryPrompt();
		} else {
			NoInternetDialog noInternetDialog = this.manager.taskCallback;
			noInternetDialog.setContent("Attention!", "Hmmm... you\'re not connected to the internet.", "Retry");
			noInternetDialog.retryButton.setOnClickListener(new LogoutClickListener(noInternetDialog));
		}
		this.manager.taskCallback.show();
	}
}
