/*
 * Shows a "Reconnecting..." loader on the UI thread, passing the previous pingTask to the new
 * dialog. It then sets inviteSent, so ConnectErrorListener counts later errors instead of showing
 * another loader.
 */
package app.net;

import app.game.model.LoaderDialog;
import com.welritia.spades.PreferenceManager;

public class ConnectErrorRetryTask
implements Runnable {
	public final ConnectErrorListener listener;

	public ConnectErrorRetryTask(ConnectErrorListener listener) {
		this.listener = listener;
	}

	@Override
    public void run() {
		listener.manager.pingTask = new LoaderDialog(listener.manager.getActivity(), listener.manager.pingTask);
		listener.manager.pingTask.message = "Reconnecting...";
		listener.manager.pingTask.show();
		PreferenceManager.inviteSent = true;
	}
}
