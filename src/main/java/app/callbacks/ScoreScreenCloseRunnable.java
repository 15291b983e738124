/*
 * Closes a ScoreScreenSolo and then opens the winner screen with the score given at construction.
 * The steps run in order: finish, clear the screen handler's queue, then apply the transition
 * animations before openWinner.
 */
package app.callbacks;

import com.welritia.spades.R;
import com.welritia.spades.ScoreScreenSolo;

public class ScoreScreenCloseRunnable implements Runnable  {


    public final ScoreScreenSolo screen;
    public final int finalScore;

    public ScoreScreenCloseRunnable(ScoreScreenSolo activity, int finalScore) {
        this.screen = activity;
        this.finalScore = finalScore;
    }

    /**
     * Like case 2009 in ScoreScreenHandler2, but openWinner is also called after finishing and
     * clearing pending messages.
     */
    @Override
    public void run() {

        this.screen.finish();
        if (ScoreScreenSolo.getHandler(this.screen) != null) {
            // Passing null removes every queued callback and message, so nothing posted earlier
            // runs against the finished screen.
            ScoreScreenSolo.getHandler(this.screen).removeCallbacksAndMessages(null);
        }
        this.screen.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        ScoreScreenSolo.openWinner(this.screen, this.finalScore);
    }
}
