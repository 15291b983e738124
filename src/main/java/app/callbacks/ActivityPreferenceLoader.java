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
        // Music is enabled only while isAppInForeground returns true for this activity.
        PreferenceManager.musicEnabled = PreferenceManager.isAppInForeground(activity);
    }
}
