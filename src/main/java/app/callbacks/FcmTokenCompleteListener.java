/*
 * Saves the Firebase instance ID token to shared preferences under "GCM_ID" once the token task
 * finishes successfully. When the task fails, nothing is saved.
 */
package app.callbacks;

import com.google.firebase.iid.InstanceIdResult;

import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FcmTokenCompleteListener implements OnCompleteListener<InstanceIdResult> {
    public FcmTokenCompleteListener(LoginActivity activity) {
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            String str = task.getResult().getToken();
            // commit() writes synchronously, so the value is stored before it is read back on the
            // next line.
            PreferenceManager.prefs.edit().putString("GCM_ID", str).commit();
            String pushId = PreferenceManager.prefs.getString("GCM_ID", "");
            StringBuilder sb = new StringBuilder();
            sb.append("FCM ID : ");
            sb.append(pushId);
        }
    }
}
