/*
 * On socket connect, hides the task runner's dialog and resets the connection flags and retry
 * count. Depending on shared preference flags, it then rejoins the game, sends the profile, or
 * does neither, and finally reports 2001 to the game screen.
 */
package app.net;

import android.os.Message;

import com.welritia.spades.DashBoard;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;

public class SocketConnectedListener implements io.socket.emitter.Emitter.Listener {
	public final SocketConnection manager;

	public SocketConnectedListener(SocketConnection manager) {
		this.manager = manager;
	}

	@Override
    public void call(Object ... args) {
		if (this.manager.getTaskRunner() != null) {
			this.manager.getTaskRunner().hideDialog();
		}
		PreferenceManager.inviteSent = true;
		PreferenceManager.betaEnabled = false;
		manager.retryCount = 0;
		if (DashBoard.messageHandler != null && manager.connected) {
			DashBoard.messageHandler.sendEmptyMessage(2001);
		}
		// The rejoin happens once per connected flag, because the flag is cleared after joinGame.
		// When LoginActivity's handler exists and no round has started, the profile is sent
		// instead, but only if betting is open.
		if (PreferenceManager.roundStarted || LoginActivity.uiHandler == null) {
			if (manager.connected) {
				ServerMessenger.joinGame();
				manager.connected = false;
			}
		} else if (PreferenceManager.bettingOpen) {
			ServerMessenger.sendProfile(true, null);
		}
		this.manager.sendToGame(2001, "Socket Connected");
		// Only when both a listener and the dashboard handler exist is the listener passed to the
		// dashboard as what 2044 with roundStarted cleared.
		if (this.manager.getListener() != null && DashBoard.messageHandler != null) {
			PreferenceManager.roundStarted = false;
			Message message = new Message();
			message.what = 2044;
			message.obj = manager.getListener();
			DashBoard.messageHandler.sendMessage(message);
		}
	}
}
