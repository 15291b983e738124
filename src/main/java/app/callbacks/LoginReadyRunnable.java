/*
 * Checks whether the number of received login events equals the expected total. Only on a match
 * does it schedule the dashboard switch on the UI thread.
 */
package app.callbacks;

import com.welritia.spades.LoginActivity;

public class LoginReadyRunnable implements Runnable {
    public final LoginActivity activity;

    public LoginReadyRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The count must match exactly; any other count does nothing.
            if (LoginActivity.getLoginEvents(activity).size() == activity.totalToWait) {
                activity.runOnUiThread(new LoginDashboardRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
