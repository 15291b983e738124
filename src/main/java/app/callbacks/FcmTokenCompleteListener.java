package app.callbacks;

import c.f.d.h.p;
import c.f.d.h.q;

import com.welritia.spades.LoginActivity;
import com.welritia.spades.PreferenceManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Stores the push token under "GCM_ID" when the token task succeeds. A failed task leaves any
 * stored value unchanged.
 */
public class FcmTokenCompleteListener implements OnCompleteListener<p> {
    public FcmTokenCompleteListener(LoginActivity activity) {
    }

    @Override
    public void onComplete(Task<p> task) {
        if (task.isSuccessful()) {
            String str = ((q) task.getResult()).b;
            // commit() writes synchronously before returning.
            PreferenceManager.prefs.edit().putString("GCM_ID", str).commit();
            String pushId = PreferenceManager.prefs.getString("GCM_ID", "");
            StringBuilder sb = new StringBuilder();
            sb.append("FCM ID : ");
            sb.append(pushId);
        }
    }
}
