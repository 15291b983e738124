package app.util.timer;

/**
 * The type of PlayingActivity's turn timer slot; the turn is timed by its progress views instead.
 */
public class TurnTimer {
}
