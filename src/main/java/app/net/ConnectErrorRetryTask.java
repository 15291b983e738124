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
		// Shows a fresh "Reconnecting..." loader, then sets inviteSent so later errors are counted
		// instead of reopening it.
		SocketConnection.setPingTask(listener.manager, new LoaderDialog(SocketConnection.getActivity(listener.manager), SocketConnection.getPingTask(listener.manager)));
		SocketConnection.getPingTask(listener.manager).message = "Reconnecting...";
		SocketConnection.getPingTask(listener.manager).show();
		PreferenceManager.inviteSent = true;
	}
}
