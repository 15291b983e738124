package app.callbacks;

import android.app.Activity;

import com.welritia.spades.PreferenceManager;

public class ActivityPreferenceLoader implements Runnable {
    public final Activity activity;

    public ActivityPreferenceLoader(ActivityLifecycleListener context, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The app counts as in the foreground only while isAppInForeground returns true for this
        // activity.
        PreferenceManager.inForeground = PreferenceManager.isAppInForeground(activity);
    }
}
