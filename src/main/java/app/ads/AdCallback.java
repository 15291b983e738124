package app.ads;

/**
 * Both methods throw NullPointerException, so a subclass must override whichever one can fire.
 */
public class AdCallback {
    // Callers pass subclasses that override both callbacks.
    public void onClosed() {
        throw null;
    }

    public void onSkipped() {
        throw null;
    }
}
