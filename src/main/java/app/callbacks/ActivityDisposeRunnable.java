package app.callbacks;

import com.welritia.spades.WebActivitythree;

/**
 * Runnable that refreshes the activity's ad helper
 */
public class ActivityDisposeRunnable implements Runnable {
    public final WebActivitythree activity;

    public ActivityDisposeRunnable(WebActivitythree activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Refreshes the given activity's ad helper each time it runs; holds no state of its own.
        WebActivitythree.getAdHelper(activity).refresh();
    }
}
