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
        // Music is enabled only when isAppInForeground returns true.
        PreferenceManager.musicEnabled = PreferenceManager.isAppInForeground(activity);
    }
}
