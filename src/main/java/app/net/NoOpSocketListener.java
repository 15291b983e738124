/*
 * Socket listener whose call ignores every event; the constructor ignores its SocketConnection
 * argument.
 */
package app.net;

public class NoOpSocketListener implements io.socket.emitter.Emitter.Listener {
	public NoOpSocketListener(SocketConnection manager) {
	}

	@Override
	public void call(Object... args) {
	}
}
