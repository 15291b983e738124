package app.callbacks;

import android.app.Activity;

import app.game.model.PopupDialog;

import com.welritia.spades.R;

/**
 * The Ok button of a closing notice ("you have missed the offer", "you have collected") closes
 * the screen that showed it.
 */
public class MissedOfferListener implements PopupDialog.PopupActionListener {
    public final Activity host;

    public MissedOfferListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
    }

    @Override
    public void onTertiaryClick() {
        host.finish();
        host.overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
    }

    @Override
    public void onDismiss() {
    }
}
