/*
 * Close-button handler for the BuyChips screen: it plays the click animation and select sound,
 * clears the static BuyChips.visible flag, then finishes the activity.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.BuyChips;
import com.welritia.spades.R;

public class BuyChipsCloseListener implements View.OnClickListener {

    public final BuyChips activity;
    public BuyChipsCloseListener(BuyChips buyChips) {
        this.activity = buyChips;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(activity.clickAnimation);
        activity.sessionManager.playSelect();
        BuyChips.visible = false;
        activity.finish();
        // The transition override comes after finish so that it applies to this exit.
        activity.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }
}
