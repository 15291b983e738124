/*
 * Routes server messages for the challenge screen by msg.what. Each handled code dismisses the
 * helper from GotChallenged.getHelper and finishes the activity with the app's transition
 * animations. Code 1018 first opens PlayingActivity with the message payload. Codes 1018 and 2009
 * also drop every pending callback on the shared static GotChallenged.timeoutHandler, and 2009 can
 * go on to open BuyChips. Any other code is ignored.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welritia.spades.BuyChips;
import com.welritia.spades.GotChallenged;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class ChallengedMessageHandler
        implements Handler.Callback {

    public final GotChallenged challengedActivity;

    public ChallengedMessageHandler(GotChallenged activity) {
        this.challengedActivity = activity;
    }


    @Override
    public boolean handleMessage(Message msg) {

        // msg.obj must be non-null here, since its string form becomes the DATA extra handed to
        // PlayingActivity.
        if (msg.what == 1018) {
            GotChallenged.getHelper(challengedActivity).dismiss();

            Intent i = new Intent(challengedActivity, PlayingActivity.class);
            i.putExtra("DATA", msg.obj.toString());
            challengedActivity.startActivity(i);
            challengedActivity.overridePendingTransition
                    (R.anim.activity_transition_in, R.anim.activity_transition_out);

            // The timeout handler is cleared before finishing, so nothing still queued on it runs
            // once this screen is gone; a null handler is skipped.
            Handler timeoutHandler = GotChallenged.timeoutHandler;
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }

            challengedActivity.finish();
            challengedActivity.overridePendingTransition
                    (R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 1006) {
            GotChallenged.getHelper(challengedActivity).dismiss();
            challengedActivity.finish();
            challengedActivity.overridePendingTransition
                    (R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 1054) {
            GotChallenged.getHelper(challengedActivity).dismiss();
            challengedActivity.finish();
            challengedActivity.overridePendingTransition
                    (R.anim.activity_transition_in, R.anim.activity_transition_out);
        } else if (msg.what == 2009) {

            GotChallenged.getHelper(challengedActivity).dismiss();

            Handler timeoutHandler = GotChallenged.timeoutHandler;
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }

            challengedActivity.finish();
            challengedActivity.overridePendingTransition
                    (R.anim.activity_transition_in, R.anim.activity_transition_out);
            // Only an arg1 of 2041 leads on to BuyChips; any other arg1 just closes the screen.
            if (msg.arg1 == 2041) {
                Intent i = new Intent(challengedActivity, BuyChips.class);
                challengedActivity.startActivity(i);
                challengedActivity.overridePendingTransition
                        (R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        }
        // Returning false tells the Handler that its own handleMessage should still run after this
        // callback.
        return false;
    }// handle message end
}
