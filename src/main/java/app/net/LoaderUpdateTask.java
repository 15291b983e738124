package app.net;

import app.game.model.LoaderDialog;

/**
 * Takes down the loader that was showing when the ping went out; one shown after it stays up.
 */
public class LoaderUpdateTask implements Runnable {
	public final SocketConnection manager;
	public final LoaderDialog loader;

	public LoaderUpdateTask(SocketConnection manager) {
		this.manager = manager;
		this.loader = manager.pingTask;
	}

	@Override
	public void run() {
		loader.dismiss();
	}
}
