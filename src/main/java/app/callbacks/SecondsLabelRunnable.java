/*
 * Runnable that sets the owning BoardUpdater's subtitle view to " Seconds.".
 */
package app.callbacks;

public class SecondsLabelRunnable implements Runnable {

    public final BoardUpdater owner;

    public SecondsLabelRunnable(BoardUpdater manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        this.owner.subtitleView.setText(" Seconds.");
    }
}
