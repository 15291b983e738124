package app.net;

import android.os.Message;

import com.welritia.spades.DashBoard;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;

public class SocketConnectedListener implements e.a.c.a_2.a_3 {
	public final SocketConnection manager;

	public SocketConnectedListener(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void a(Object ... args) {
		// Connecting cancels the pending task runner and resets the retry count.
		if (SocketConnection.getTaskRunner(this.manager) != null) {
			SocketConnection.getTaskRunner(this.manager).cancel();
		}
		PreferenceManager.inviteSent = true;
		PreferenceManager.betaEnabled = false;
		SocketConnection.setRetryCount(manager, 0);
		if (DashBoard.messageHandler != null && SocketConnection.isConnected(manager)) {
			DashBoard.messageHandler.sendEmptyMessage(2001);
		}
		// joinGame is sent at most once per set flag: connected is cleared right after, so the
		// next connect skips it.
		if (PreferenceManager.roundStarted || LoginActivity.uiHandler == null) {
			if (SocketConnection.isConnected(manager)) {
				ServerMessenger.joinGame();
				SocketConnection.setConnected(manager, false);
			}
		} else if (PreferenceManager.bettingOpen) {
			ServerMessenger.sendProfile(true, null);
		}
		this.manager.sendToGame(2001, "Socket Connected");
		if (SocketConnection.getListener(this.manager) != null && DashBoard.messageHandler != null) {
			// roundStarted is cleared only when both a listener and the dashboard exist.
			PreferenceManager.roundStarted = false;
			Message message = new Message();
			message.what = 2044;
			message.obj = SocketConnection.getListener(manager);
			DashBoard.messageHandler.sendMessage(message);
		}
	}
}
