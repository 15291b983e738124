/*
 * Uses activity lifecycle events to manage app-wide state held in a PreferenceManager. Each pause
 * sets the ready flag and schedules a PromptTimerTask on the manager's handler 500 ms later. Each
 * resume cancels that pending task, clears the ready flag and schedules an
 * ActivityPreferenceLoader 2000 ms later. A resume can also restart the app at LoginActivity after
 * a long gap, as described below. Destroying DashBoard clears all notifications and resets the
 * invite flag.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.net.SocketMessageHandler;

import com.welritia.spades.DashBoard;
import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public final PreferenceManager manager;
    public ActivityLifecycleListener(PreferenceManager preferenceManager) {
        this.manager = preferenceManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The label string is built and then dropped, so nothing is logged or stored.
        new StringBuilder("<----- ACTIVITY_LIFE_CYCLE ").append(activity.getLocalClassName()).append(" ON_CREATE ----->").toString();

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        new StringBuilder("<----- ACTIVITY_LIFE_CYCLE ").append(activity.getLocalClassName()).append(" ON_DESTROY ----->").toString();

        try {
            if (activity instanceof DashBoard) {
                // The service lookup goes through the manager, which serves as a Context here and
                // again as the Intent's context below.
                NotificationManager nm = (NotificationManager) manager.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.cancelAll();
                }
                PreferenceManager.inviteSent = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        new StringBuilder("<----- ACTIVITY_LIFE_CYCLE ").append(activity.getLocalClassName()).append(" ON_PAUSE ----->").toString();

        PreferenceManager.setReady(manager, true);

        // Removing the earlier task before posting a new one keeps at most one PromptTimerTask
        // pending per handler.
        if (PreferenceManager.getCallback(manager) != null) {
            PreferenceManager.getHandler(manager).removeCallbacks(PreferenceManager.getCallback(manager));
        }

        Handler handler = PreferenceManager.getHandler(manager);
        PreferenceManager manager2 = this.manager;
        PromptTimerTask promptTimerTask = new PromptTimerTask(this);
        PreferenceManager.setCallback(manager2, promptTimerTask);
        // If another activity resumes within 500 ms, the resume removes this task before it can
        // run, for example when one screen opens another.
        handler.postDelayed(promptTimerTask, 500L);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        new StringBuilder("<----- ACTIVITY_LIFE_CYCLE ").append(activity.getLocalClassName()).append(" ON_RESUME ----->").toString();

        // new Handler() binds to the calling thread's looper, and lifecycle callbacks run on the
        // main thread.
        new Handler().postDelayed(new ActivityPreferenceLoader(this, activity), 2000L);
        PreferenceManager.setReady(manager, false);

        // The paused flag is read before it is set to true, so inBackground is true only when the
        // flag was false on entry to this resume.
        boolean inBackground = !PreferenceManager.isPaused(manager);
        PreferenceManager.setPaused(manager, true);

        if (PreferenceManager.getCallback(manager) != null) {
            PreferenceManager.getHandler(manager).removeCallbacks(PreferenceManager.getCallback(manager));
        }

        if (inBackground && LoginActivity.uiHandler == null) {
            // PreferenceManager.ratio is treated as a millisecond timestamp. For example, 700000
            // ms since it gives 700000.0 >= 600000.0, so the restart runs, while 599999 ms does
            // not.
            double elapsedTime = System.currentTimeMillis() - PreferenceManager.ratio;
            // Restart from the login screen after ten minutes in the background
            if (elapsedTime >= 600000.0) {
                try {
                    // Disconnect failures have their own catch, so the LoginActivity restart still
                    // happens.
                    SocketMessageHandler.getInstance().disconnect();
                    PreferenceManager.inMatch = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Intent intent = new Intent(manager, LoginActivity.class);
                    intent.putExtra("logoAnim", false);
                    // NEW_TASK is required when starting from a non-Activity context, and
                    // CLEAR_TASK with CLEAR_TOP discards the existing back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    manager.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Even a zero delay defers the task to a later pass of the message loop, after
        // onActivityStopped returns.
        new Handler().postDelayed(new PreferenceLoadTask(this, activity), 0L);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
