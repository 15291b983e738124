/*
 * Run by the two second delayed post in PlayingActivityAnimationListener2; it hands
 * PlayingActivityResizeRunnable to the activity's UI thread.
 */
package app.callbacks;

public class DelayedUiRunnable implements Runnable {
    public final PlayingActivityAnimationListener2 owner;

    public DelayedUiRunnable(PlayingActivityAnimationListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new PlayingActivityResizeRunnable(this));
    }
}
