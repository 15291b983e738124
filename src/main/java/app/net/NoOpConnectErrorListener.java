package app.net;

/**
 * Connect errors are ignored. Nothing about the manager is kept.
 */
public class NoOpConnectErrorListener implements e.a.c.a_2.a_3 {
	public NoOpConnectErrorListener(SocketConnection manager) {
	}

	@Override
	public void a(Object... args) {
	}
}
