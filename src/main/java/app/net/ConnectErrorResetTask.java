package app.net;

public class ConnectErrorResetTask
implements Runnable {
	public final ConnectErrorListener listener;

	public ConnectErrorResetTask(ConnectErrorListener listener) {
		this.listener = listener;
	}

	@Override
    public void run() {
		// Pings, clears retries and the connected flag, then sets the manager up again on its
		// activity.
		SocketConnection.pingServer(listener.manager);
		SocketConnection.setRetryCount(listener.manager, 0);
		SocketConnection.setConnected(listener.manager, false);
		listener.manager.onActivityReady(SocketConnection.getActivity(listener.manager), true);
	}
}
