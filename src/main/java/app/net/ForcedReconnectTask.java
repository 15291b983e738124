package app.net;

import android.os.Handler;

import app.game.model.LoaderDialog;
import com.welritia.spades.PlayingActivity;

public class ForcedReconnectTask
implements Runnable {
	public final SocketConnection manager;
	public final boolean forceReconnect;

	public ForcedReconnectTask(SocketConnection manager, boolean forceReconnect) {
		this.manager = manager;
		this.forceReconnect = forceReconnect;
	}

	@Override
    public void run() {
		// Does nothing at all when forceReconnect is false.
		if (forceReconnect) {
			// Marks the manager connected and resets retries before swapping in a fresh
			// "Reconnecting..." loader. A failing dismiss of the old one is ignored.
			SocketConnection.setConnected(manager, true);
			SocketConnection.setRetryCount(manager, 0);
			if (SocketConnection.getPingTask(this.manager) != null) {
				try {
					SocketConnection.getPingTask(manager).dismiss();
				}
				catch (Exception e) {
				}
			}
			SocketConnection.setPingTask(manager, new LoaderDialog(SocketConnection.getActivity(this.manager), SocketConnection.getPingTask(this.manager)));
			SocketConnection.getPingTask(manager).message = "Reconnecting...";
			SocketConnection.getPingTask(manager).show();
			Handler mainHandler = PlayingActivity.mainHandler;
			if (mainHandler != null) {
				mainHandler.sendEmptyMessage(2046);
			}
		}
	}
}
