package app.callbacks.model;

/**
 * The type of PlayingActivity's player item slots; nothing reads from them yet.
 */
public class PlayerItem {
}
