package app.callbacks.model;

/**
 * The type of PlayingActivity's round record slot; nothing reads from it yet.
 */
public class RoundRecord {
}
