package app.net;

import app.game.model.LoaderDialog;

public class ReconnectTask
implements Runnable {
	public final SocketConnection manager;

	public ReconnectTask(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void run() {
		try {
			SocketConnection.pingServer(manager);
			// pingServer runs first. The current loader is handed to the new one's constructor
			// before the field is replaced.
			SocketConnection.setPingTask(manager, new LoaderDialog(SocketConnection.getActivity(manager), SocketConnection.getPingTask(this.manager)));
			SocketConnection.getPingTask(manager).message = "Reconnecting...";
			SocketConnection.getPingTask(manager).show();
		}
		catch (Exception e) {
			e.getStackTrace();
		}
	}
}
