/*
 * Runnable that plays the dealt-card sound and starts the shared animation set from its
 * PlayerEntryAnimListener on the game screen's bottom animation view.
 */
package app.callbacks;

import com.welritia.spades.PlayingActivity;

public class PlayingAnimationRunnable implements Runnable {

    public final PlayerEntryAnimListener state;

    public PlayingAnimationRunnable(PlayerEntryAnimListener state) {
        this.state = state;
    }

    @Override
    public void run() {
        PlayingActivity.getSoundPlayer(this.state.activity).playDealtCard();
        PlayingActivity.getBottomAnimView(state.activity).startAnimation(this.state.animationSet);
    }
}
