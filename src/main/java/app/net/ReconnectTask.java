/*
 * Sends a ping, then shows a new "Reconnecting..." loader. Any exception, including one from
 * sendPing, is printed, and in that case no loader is shown.
 */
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
			manager.sendPing();
			manager.pingTask = new LoaderDialog(manager.getActivity(), this.manager.pingTask);
			manager.pingTask.message = "Reconnecting...";
			manager.pingTask.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
