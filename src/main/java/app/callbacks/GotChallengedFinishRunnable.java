package app.callbacks;

import com.welritia.spades.GotChallenged;
import com.welritia.spades.R;

public class GotChallengedFinishRunnable implements Runnable {

    public final GotChallenged challenged;

    public GotChallengedFinishRunnable(GotChallenged challenged) {
        this.challenged = challenged;
    }

    @Override
    public void run() {
        // Skips the finish if the activity is already finishing or destroyed, so finish never runs
        // twice. Accept, reject and onDestroy remove this callback from the popup's own handler.
        if (challenged.isFinishing() || challenged.isDestroyed()) {
            return;
        }
        this.challenged.finish();
        this.challenged.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
