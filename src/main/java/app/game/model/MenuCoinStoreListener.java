/*
 * Popup actions for the coin store. The secondary button opens CoinStore and finishes the current
 * screen unless it is DashBoard or PlayingActivity. The tertiary button closes the screen only
 * when it is HighLow or ScratchGame. Both paths apply the same slide transition.
 */
package app.game.model;

import android.content.Intent;

import com.welritia.spades.CoinStore;
import com.welritia.spades.DashBoard;
import com.welritia.spades.HighLow;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;
import com.welritia.spades.ScratchGame;

public class MenuCoinStoreListener implements PopupDialog.PopupActionListener {
    public final PopupDialog menu;

    public MenuCoinStoreListener(PopupDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        Intent intent = new Intent(menu.activity, CoinStore.class);
        menu.activity.startActivity(intent);
        // DashBoard and PlayingActivity stay underneath the store; any other activity is finished.
        if (!(menu.activity instanceof DashBoard) && !(menu.activity instanceof PlayingActivity)) {
            menu.activity.finish();
        }
        menu.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTertiaryClick() {
        // From any other activity the tertiary button does nothing.
        if (menu.activity instanceof HighLow || menu.activity instanceof ScratchGame) {
            menu.activity.finish();
            menu.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
        }
    }

    @Override
    public void onDismiss() {
    }
}
