/*
 * Popup listener for the table screen whose only active action is the secondary click, which opens
 * the buy-chips screen with the shared transition. The other clicks and dismissal do nothing.
 */
package app.callbacks;

import android.content.Intent;
import android.os.SystemClock;

import app.game.model.PopupDialog;

import com.welritia.spades.BuyChips;
import com.welritia.spades.PlayOnTable;
import com.welritia.spades.R;

public class PlayOnTableCallback implements PopupDialog.PopupActionListener {
    public final PlayOnTable table;

    public PlayOnTableCallback(PlayOnTable parent) {
        this.table = parent;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime is set 2000 ms ahead on the elapsedRealtime clock, e.g. a current value of
        // 10000 stores 12000.
        table.lastClickTime = 2000 + now;
        Intent in = new Intent(table, BuyChips.class);
        table.startActivity(in);
        table.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTertiaryClick() {
    }

    @Override
    public void onDismiss() {
    }
}
