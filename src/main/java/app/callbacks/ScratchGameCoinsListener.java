/*
 * Popup action listener for ScratchGame. Dismissing the popup resets the game and, if the player
 * cannot afford another round, opens an out-of-coins popup. The secondary button closes the game
 * with a transition animation, the tertiary one shares on Facebook, and the primary one does
 * nothing.
 */
package app.callbacks;

import app.game.model.PopupDialog;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.welritia.spades.ScratchGame;

public class ScratchGameCoinsListener implements PopupDialog.PopupActionListener {
    public final ScratchGame game;

    public ScratchGameCoinsListener(ScratchGame scratchGame) {
        this.game = scratchGame;
    }

    @Override
    public void onDismiss() {
        this.game.resetGame();
        // Not enough coins for another round: offer to buy more
        if (PreferenceManager.getCoins() < 2) {
            // Example: 1 coin opens this popup and 2 coins do not. The old messageDialog is passed
            // into the new one and replaced in the field, and the listener is set before
            // showDialog so the popup's buttons reach CoinsDialogListener.
            this.game.messageDialog = new PopupDialog(this.game, this.game.messageDialog);
            this.game.messageDialog.showOutOfCoins("You don't have enough Coins! Buy more coins to play!");
            this.game.messageDialog.listener = new CoinsDialogListener(this);
            this.game.messageDialog.showDialog();
        }
    }

    @Override
    public void onSecondaryClick() {
        this.game.finish();
        this.game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTertiaryClick() {
        this.game.shareOnFacebook();
    }

    @Override
    public void onPrimaryClick() {
    }
}
