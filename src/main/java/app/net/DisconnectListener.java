package app.net;

import com.welritia.spades.PreferenceManager;

/**
 * A dropped connection that the app did not ask for shows "Reconnecting..." and marks the table
 * for rejoining; the socket then reconnects by itself.
 */
public class DisconnectListener implements io.socket.emitter.Emitter.Listener {
	public final SocketConnection manager;

	public DisconnectListener(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
	public void call(Object... args) {
		if (!PreferenceManager.betaEnabled) {
			manager.getActivity().runOnUiThread(new ForcedReconnectTask(manager, true));
		}
	}
}
