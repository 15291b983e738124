/*
 * Reacts to the buttons of a popup shown over the scratch game, which it reaches through the owner
 * listener's game field. The secondary button closes the game, but only while ScreenConfig.level
 * is below 1. The tertiary button opens the coin store and then finishes the game with the shared
 * transition. Primary click and dismiss do nothing.
 */
package app.callbacks;

import android.content.Intent;

import app.ads2.ScreenConfig;
import app.game.model.PopupDialog;

import com.welritia.spades.CoinStore;
import com.welritia.spades.R;

public class CoinsDialogListener implements PopupDialog.PopupActionListener {
    public final ScratchGameCoinsListener owner;

    public CoinsDialogListener(ScratchGameCoinsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onSecondaryClick() {
        if (ScreenConfig.level < 1) {
            owner.game.finish();
            owner.game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }

    @Override
    public void onTertiaryClick() {
        Intent ca = new Intent(owner.game, CoinStore.class);
        owner.game.startActivity(ca);
        owner.game.finish();
        owner.game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onDismiss() {

    }
}
