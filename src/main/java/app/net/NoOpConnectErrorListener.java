/*
 * Connect-error listener whose call ignores every event; the constructor ignores its
 * SocketConnection argument.
 */
package app.net;

public class NoOpConnectErrorListener implements io.socket.emitter.Emitter.Listener {
	public NoOpConnectErrorListener(SocketConnection manager) {
	}

	@Override
	public void call(Object... args) {
	}
}
