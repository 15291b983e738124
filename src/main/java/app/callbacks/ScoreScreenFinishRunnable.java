/*
 * Closes the normal score screen with the shared transition, then calls goToWinner with the stored
 * index.
 */
package app.callbacks;

import com.welritia.spades.R;
import com.welritia.spades.ScoreScreenNormal;

public class ScoreScreenFinishRunnable implements Runnable {
    public final ScoreScreenNormal screen;
    public final int index;

    public ScoreScreenFinishRunnable(ScoreScreenNormal screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void run() {
        // finish only requests the close, so goToWinner still runs on this screen afterwards.
        screen.finish();
        screen.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        ScoreScreenNormal.goToWinner(screen, index);
    }
}
