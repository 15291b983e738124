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
        // Takes down the given activity's loader each time it runs; holds no state of its own.
        activity.adHelper.dismiss();
    }
}
