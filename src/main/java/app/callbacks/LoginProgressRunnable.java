/*
 * Advances the login progress bar by one step toward a target, rounding up. Once progress reaches
 * the target, running it again does nothing.
 */
package app.callbacks;

import com.welritia.spades.LoginActivity;

public class LoginProgressRunnable implements Runnable {
    public final LoginActivity activity;
    public final int target;


    public LoginProgressRunnable(LoginActivity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        if (activity.progress < target) {
            float current = activity.progress;
            // For example, progress 40 with a step of 2.5 gives ceil(42.5) = 43.
            int newProgress = (int) Math.ceil(activity.progressStep + current);
            activity.progressBar.setProgress(newProgress);
            activity.progress = newProgress;
            activity.updateProgress();
        }
    }
}
