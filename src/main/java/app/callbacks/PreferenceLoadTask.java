package app.callbacks;

import android.app.Activity;

import com.welritia.spades.PreferenceManager;

public class PreferenceLoadTask implements Runnable {
    public final Activity activity;

    public PreferenceLoadTask(ActivityLifecycleListener context, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The app counts as in the foreground only when isAppInForeground returns true.
        PreferenceManager.inForeground = PreferenceManager.isAppInForeground(activity);
    }
}
