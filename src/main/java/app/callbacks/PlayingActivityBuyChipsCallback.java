/*
 * Popup listener on the playing screen in which only the secondary button acts, opening the
 * BuyChips screen with the app's slide transition. The primary, tertiary and dismiss callbacks are
 * empty.
 */
package app.callbacks;

import android.content.Intent;

import app.game.model.PopupDialog;

import com.welritia.spades.BuyChips;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class PlayingActivityBuyChipsCallback implements PopupDialog.PopupActionListener {
    public final PlayingActivity activity;

    public PlayingActivityBuyChipsCallback(final PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        Intent intent = new Intent(this.activity, BuyChips.class);
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that launch.
        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTertiaryClick() {
    }

    @Override
    public void onDismiss() {
    }
}
