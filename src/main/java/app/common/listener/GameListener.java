package app.common.listener;

/**
 * The listener the socket holds for the lobby; a reconnect hands it back to the lobby (2044).
 */
public interface GameListener {
}
