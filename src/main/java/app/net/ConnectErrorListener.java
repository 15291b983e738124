package app.net;

import app.util.StringBuilders;
import com.welritia.spades.PreferenceManager;

import java.util.Arrays;

public class ConnectErrorListener
implements e.a.c.a_2.a_3 {
	public final SocketConnection manager;

	public ConnectErrorListener(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void a(Object ... args) {
		// the built text is not used
		StringBuilders.create("_SOCKET EVENT_CONNECT_ERROR > ").append(Arrays.toString(args)).toString();
		// While inviteSent is false, an error only shows the loader and counts nothing.
		if (!PreferenceManager.inviteSent) {
			SocketConnection.getActivity(manager).runOnUiThread(new ConnectErrorRetryTask(this));
			return;
		}
		PreferenceManager.isFeatureFour();
		SocketConnection.nextRetry(manager);
		int retryCount = SocketConnection.getRetryCount(manager);
		PreferenceManager.getMaxSeats();
		// Once the count reaches 5, the reset runs on the UI thread and counting restarts from
		// zero.
		if (retryCount >= 5) {
			SocketConnection.getActivity(manager).runOnUiThread(new ConnectErrorResetTask(this));
			SocketConnection.setRetryCount(manager, 0);
		}
	}
}
