package app.net;

/**
 * Takes down the loader that was showing when the ping went out.
 */
public class LoaderUpdateTask implements Runnable {
	public final SocketConnection manager;

	public LoaderUpdateTask(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.pingTask.dismiss();
	}
}
