/*
 * Handler callback for ScoreScreenSolo that reacts to two message codes. Code 2009 finishes the
 * screen, clears its handler's queue and applies the transition animations. Code 2128 forwards
 * arg1 and arg2 to scheduleClose. Other codes are ignored. Returning false lets the Handler's own
 * handleMessage run as well.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.R;
import com.welritia.spades.ScoreScreenSolo;

public class ScoreScreenHandler2 implements Handler.Callback {

    public final ScoreScreenSolo screen;

    public ScoreScreenHandler2(ScoreScreenSolo activity) {
        this.screen = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2009) {
            this.screen.finish();
            if (ScoreScreenSolo.getHandler(this.screen) != null) {
                ScoreScreenSolo.getHandler(this.screen).removeCallbacksAndMessages(null);
            }
            this.screen.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 2128) {
            this.screen.scheduleClose(msg.arg1, msg.arg2);
        }
        return false;
    }
}
