/*
 * On message 2009, clears every pending item on the More Apps screen's static handler and closes
 * the screen with a scale exit animation. Other codes are ignored, and false is always returned.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.MoreApps;
import com.welritia.spades.R;

public class MoreAppsMessageHandler implements Handler.Callback {

    public final MoreApps apps;

    public MoreAppsMessageHandler(MoreApps apps) {
        this.apps = apps;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 2009) {
            if (MoreApps.handler != null) {
                MoreApps.handler.removeCallbacksAndMessages(null);
            }

            apps.finish();
            apps.overridePendingTransition(R.anim.activity_transition_in, R.anim.dialogue_scale_anim_exit1);
        }

        return false;
    }
}
