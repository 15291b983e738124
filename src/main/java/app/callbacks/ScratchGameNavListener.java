/*
 * Popup action listener for ScratchGame: the secondary button finishes the game activity with the
 * in and out transition animations, the tertiary one resets the game, and the primary button and
 * dismiss do nothing.
 */
package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.R;
import com.welritia.spades.ScratchGame;

public class ScratchGameNavListener implements PopupDialog.PopupActionListener {
    public final ScratchGame game;

    public ScratchGameNavListener(ScratchGame scratchGame) {
        this.game = scratchGame;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        this.game.finish();
        // Called right after finish, so these animations replace the default exit transition.
        this.game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTertiaryClick() {
        this.game.resetGame();
    }

    @Override
    public void onDismiss() {
    }
}
