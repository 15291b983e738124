package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.R;
import com.welritia.spades.WinnerScreen;

/**
 * Handler callback for the winner screen that reacts only to code 2009 by closing the activity
 * with the shared transition. It returns false, so the Handler's own handling still runs.
 */
public class WinnerScreenMessageHandler implements Handler.Callback {
    public final WinnerScreen screen;

    public WinnerScreenMessageHandler(WinnerScreen parent) {
        this.screen = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2009) {
            screen.finish();
            screen.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
        return false;
    }
}
