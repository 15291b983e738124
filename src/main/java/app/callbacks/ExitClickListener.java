package app.callbacks;

import android.view.View;

import app.util.StringUtils;

import com.welritia.spades.Maintenance;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

/**
 * Click listener for exit button
 * 
 * Handles exit and cleanup
 */
public class ExitClickListener implements View.OnClickListener {
    public final Maintenance activity;

    public ExitClickListener(Maintenance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Play click animation
        view.startAnimation(activity.clickAnimation);
        
        // Click sound
        activity.tracker.playSelect();
        
        // Close activity
        activity.finish();
        // Set right after finish so the transition applies to this closing.
        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        
        // Ensure app is terminated properly
        PreferenceManager.inMatch = false;
        StringUtils.builder("_isAppisRunning : Class : ").append(ExitClickListener.class.getName())
                .append(" : arg1 = 1 : ").append(PreferenceManager.inMatch).toString();
        activity.finish();
        
        // Force process termination
        android.os.Process.killProcess(android.os.Process.myPid());
        // System.exit(0) follows killProcess as a second stop.
        System.exit(0);
    }
}
