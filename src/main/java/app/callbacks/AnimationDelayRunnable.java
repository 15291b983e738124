package app.callbacks;

/**
 * Delayed runnable for animation completion
 * 
 * Performs UI updates on the main thread
 */
public class AnimationDelayRunnable implements Runnable {
    public final AnimationEndListener listener;

    public AnimationDelayRunnable(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Posted with a delay, so the layout work is handed back to the UI thread.
        listener.activity.runOnUiThread(new PlayingActivityLayoutRunnable(this));
    }
}
