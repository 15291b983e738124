/*
 * Socket.IO connect-error listener that counts failures on the shared SocketConnection and hands
 * UI work to the UI thread through runOnUiThread.
 */
package app.net;

import app.util.StringUtils;
import com.welritia.spades.PreferenceManager;

import java.util.Arrays;

public class ConnectErrorListener
implements io.socket.emitter.Emitter.Listener {
	public final SocketConnection manager;

	public ConnectErrorListener(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void call(Object ... args) {
		// the built text is not used
		StringUtils.builder("_SOCKET EVENT_CONNECT_ERROR > ").append(Arrays.toString(args)).toString();
		// The first error shows the reconnect loader. ConnectErrorRetryTask then sets inviteSent,
		// so later errors fall through to counting instead of opening another loader.
		if (!PreferenceManager.inviteSent) {
			manager.getActivity().runOnUiThread(new ConnectErrorRetryTask(this));
			return;
		}
		PreferenceManager.isFeatureFour();
		manager.retryCount++;
		int retryCount = manager.retryCount;
		PreferenceManager.getMaxSeats();
		// After five counted errors, a reset task runs on the UI thread and the counter restarts
		// at 0.
		if (retryCount >= 5) {
			manager.getActivity().runOnUiThread(new ConnectErrorResetTask(this));
			manager.retryCount = 0;
		}
	}
}
