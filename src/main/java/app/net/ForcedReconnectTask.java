/*
 * When forceReconnect is true, marks the connection as connected, clears the retry count, replaces
 * any loader with a new "Reconnecting..." one, and sends 2046 to the game screen if its handler
 * exists. When it is false, nothing happens.
 */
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
		if (forceReconnect) {
			// Setting connected to true enables SocketConnectedListener's connected-gated steps,
			// the dashboard 2001 message and joinGame, on the next connect.
			manager.connected = true;
			manager.retryCount = 0;
			if (this.manager.pingTask != null) {
				try {
					manager.pingTask.dismiss();
				}
				catch (Exception e) {
				}
			}
			manager.pingTask = new LoaderDialog(this.manager.getActivity(), this.manager.pingTask);
			manager.pingTask.message = "Reconnecting...";
			manager.pingTask.show();
			Handler mainHandler = PlayingActivity.mainHandler;
			if (mainHandler != null) {
				mainHandler.sendEmptyMessage(2046);
			}
		}
	}
}
