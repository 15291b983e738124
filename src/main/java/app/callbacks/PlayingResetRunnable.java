/*
 * Runnable that resets the seat display with -1 and true, continues the game and hides the bottom
 * chips text, all on the activity held by its PlayerEntryAnimListener.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingResetRunnable implements Runnable {

    public final PlayerEntryAnimListener state;

    public PlayingResetRunnable(PlayerEntryAnimListener state) {
        this.state = state;
    }

    @Override
    public void run() {
        PlayingActivity.updateSeat(state.activity, -1, true);
        PlayingActivity.continueGame(state.activity);
        PlayingActivity.getBottomChipsText(state.activity).setVisibility(View.GONE);
    }

}
