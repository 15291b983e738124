/*
 * Message callback for the normal score screen. Code 2009 closes it with the shared transition,
 * code 2128 passes arg1 and arg2 to scheduleHand, and other codes are ignored. Returning false
 * lets the Handler's own handleMessage run as well.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.R;
import com.welritia.spades.ScoreScreenNormal;

public class ScoreScreenHandler implements Handler.Callback {
    public final ScoreScreenNormal screen;

    public ScoreScreenHandler(ScoreScreenNormal screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2009) {
            screen.finish();
            screen.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 2128) {
            ScoreScreenNormal.scheduleHand(screen, msg.arg1, msg.arg2);
        }
        return false;
    }
}
