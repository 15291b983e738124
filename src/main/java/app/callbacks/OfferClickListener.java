/*
 * Click handler for the dashboard offer: it starts the offer's modified animation on the clicked
 * view and sends spinner details to the server with the avatar URL and the fixed arguments 1,
 * three empty strings and -1.
 */
package app.callbacks;

import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.DashOffer;
import com.welritia.spades.PreferenceManager;

public class OfferClickListener implements View.OnClickListener {
    public final DashOffer offer;

    public OfferClickListener(DashOffer offer) {
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(DashOffer.getModifiedAnim(offer));
        try {
            ServerMessenger.sendSpinnerDetails(PreferenceManager.avatarUrl, 1, "", "", "", -1);
        } catch (Exception e) {
            // Send failures are only printed, and the animation has already started by then.
            e.printStackTrace();
        }
    }
}
