package app.net;

/**
 * Accepts and ignores every event. The manager argument is not kept.
 */
public class NoOpSocketListener implements e.a.c.a_2.a_3 {
	public NoOpSocketListener(SocketConnection manager) {
	}

	@Override
	public void a(Object... args) {
	}
}
