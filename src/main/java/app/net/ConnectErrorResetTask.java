/*
 * Runs on the UI thread after repeated connect errors: sends a ping, clears the retry count and
 * connected flag, then calls onActivityReady on the current activity with true.
 */
package app.net;

public class ConnectErrorResetTask
implements Runnable {
	public final ConnectErrorListener listener;

	public ConnectErrorResetTask(ConnectErrorListener listener) {
		this.listener = listener;
	}

	@Override
    public void run() {
		listener.manager.sendPing();
		listener.manager.retryCount = 0;
		listener.manager.connected = false;
		listener.manager.onActivityReady(listener.manager.getActivity(), true);
	}
}
