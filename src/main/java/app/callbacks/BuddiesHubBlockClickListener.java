/*
 * Click handler for a buddy's add/remove button that sends the matching request to the server and
 * relabels the button. A buddyState of 1 makes the click send a removal with the player's own id
 * and the buddy id, then set the state to 0. Any other state sends an add request for the buddy
 * and leaves buddyState unchanged.
 */
package app.callbacks;

import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.BuddiesHub;
import com.welritia.spades.PreferenceManager;

public class BuddiesHubBlockClickListener implements View.OnClickListener {
    public final BuddiesHub hub;
    public final String buddyId;

    public BuddiesHubBlockClickListener(final BuddiesHub hub, final String buddyId) {
        this.hub = hub;
        this.buddyId = buddyId;
    }


    @Override
    public void onClick(View v) {
        v.startAnimation(BuddiesHub.getClickAnimation(this.hub));
        if (this.hub.buddyState == 1) {
            ServerMessenger.sendRemoveBid(PreferenceManager.getId(),
                    buddyId);
            BuddiesHub.getAddRemoveButton(this.hub).setText("Add\nFriend");
            // After a removal the button stays enabled and selected, so the same button can send
            // an add request next.
            BuddiesHub.getAddRemoveButton(this.hub).setEnabled(true);
            BuddiesHub.getAddRemoveButton(this.hub).setSelected(true);
            this.hub.buddyState = 0;
        } else {
            ServerMessenger.sendAddBid(buddyId);
            // After an add the button is disabled, so no second add request can be sent from it.
            BuddiesHub.getAddRemoveButton(this.hub).setEnabled(false);
            BuddiesHub.getAddRemoveButton(this.hub).setSelected(false);
            BuddiesHub.getAddRemoveButton(this.hub).setText("Request\nSent");
        }
    }
}
