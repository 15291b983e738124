/*
 * Popup actions for buying chips; only the secondary button does anything. It tries the plan offer
 * first and opens BuyChips if openPlanOffer returns false. It then finishes the current screen
 * unless that screen is DashBoard or PlayingActivity, and applies the slide transition.
 */
package app.game.model;

import android.content.Intent;

import com.welritia.spades.BuyChips;
import com.welritia.spades.DashBoard;
import com.welritia.spades.PlayingActivity;
import com.welritia.spades.R;

public class MenuBuyChipsListener implements PopupDialog.PopupActionListener {
    public final PopupDialog menu;

    public MenuBuyChipsListener(PopupDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        // A true result from openPlanOffer means the offer took the action, so BuyChips is not
        // started as well.
        if (!menu.openPlanOffer(menu.activity)) {
            Intent intent = new Intent(menu.activity, BuyChips.class);
            menu.activity.startActivity(intent);
        }
        // DashBoard and PlayingActivity stay on the back stack; any other activity is finished.
        if (!(menu.activity instanceof DashBoard) && !(menu.activity instanceof PlayingActivity)) {
            menu.activity.finish();
        }
        // The transition is applied whichever screen was started.
        menu.activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onTertiaryClick() {
    }

    @Override
    public void onDismiss() {
    }
}
