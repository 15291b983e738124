/*
 * When the lifecycle listener's manager is both paused and ready, it clears the paused flag and
 * stores the current time in milliseconds in PreferenceManager.ratio; otherwise it does nothing.
 */
package app.callbacks;

import com.welritia.spades.PreferenceManager;

public class PromptTimerTask implements Runnable {
    public final ActivityLifecycleListener context;

    public PromptTimerTask(ActivityLifecycleListener context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PreferenceManager.isPaused(context.manager) && PreferenceManager.isReady(context.manager)) {
            PreferenceManager.setPaused(context.manager, false);
            PreferenceManager.ratio = System.currentTimeMillis();
        }
    }
}
