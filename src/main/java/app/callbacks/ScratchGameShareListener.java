/*
 * Popup action listener for the scratch game where only the tertiary button acts. It opens the
 * coin store, then finishes the scratch game with the standard transition, so going back from the
 * store does not return here. The other actions do nothing.
 */
package app.callbacks;

import android.content.Intent;

import app.game.model.PopupDialog;

import com.welritia.spades.CoinStore;
import com.welritia.spades.R;
import com.welritia.spades.ScratchGame;

public class ScratchGameShareListener implements PopupDialog.PopupActionListener {

    public final ScratchGame game;

    public ScratchGameShareListener(ScratchGame game) {
        this.game = game;
    }

    @Override
    public void onSecondaryClick() {

    }

    @Override
    public void onTertiaryClick() {
        Intent intent = new Intent(this.game, CoinStore.class);
        game.startActivity(intent);
        this.game.finish();
        this.game.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onDismiss() {

    }
}
