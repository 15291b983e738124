/*
 * Handles messages for the ask-for-chips screen. Four codes dismiss the chips helper. Code 1018 is
 * copied to the playing screen's main handler when that handler exists. Code 2009 drops this
 * screen's pending handler work and finishes the screen with a transition. Any other code is
 * ignored.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.welritia.spades.AskForChips;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class AskForChipsHandler implements Handler.Callback {
    public final AskForChips chips;

    public AskForChipsHandler(AskForChips chips) {
        this.chips = chips;
    }

    public boolean handleMessage(Message message) {
        int what = message.what;
        if(what == 1060) {
            AskForChips.getChipsHelper(this.chips).dismiss();
        } else if(message.what == 2010) {
            AskForChips.getChipsHelper(this.chips).dismiss();
        } else if(message.what == 2005) {
            AskForChips.getChipsHelper(this.chips).dismiss();
        } else if(message.what == 1006) {
            AskForChips.getChipsHelper(this.chips).dismiss();
        } else if(message.what == 1018) {
            if(PlayingActivity.mainHandler != null) {
                // A new Message is built because the received one is still in use by its Looper
                // and cannot be sent again.
                Message forwarded = new Message();
                forwarded.what = message.what;
                forwarded.obj = message.obj;
                forwarded.arg1 = message.arg1;
                forwarded.arg2 = message.arg2;
                PlayingActivity.mainHandler.sendMessage(forwarded);
            }
        } else if(message.what == 2009) {
            if(AskForChips.handler != null) {
                AskForChips.handler.removeCallbacksAndMessages(null);
            }

            this.chips.finish();
            this.chips.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
