/*
 * Click handler for the unblock action. It animates the tapped view and sends an update for the
 * buddy id. It then disables, deselects and relabels the add/remove button "Unblocked", so the
 * button cannot trigger a second request.
 */
package app.callbacks;

import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.BuddiesHub;

public class BuddiesHubUnblockClickListener implements View.OnClickListener {
    public final BuddiesHub hub;
    public final String buddyId;

    public BuddiesHubUnblockClickListener(final BuddiesHub hub, final String buddyId) {
        this.hub = hub;
        this.buddyId = buddyId;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(BuddiesHub.getClickAnimation(this.hub));
        ServerMessenger.updateBidUser(this.buddyId);
        BuddiesHub.getAddRemoveButton(this.hub).setEnabled(false);
        BuddiesHub.getAddRemoveButton(this.hub).setSelected(false);
        BuddiesHub.getAddRemoveButton(this.hub).setText("Unblocked");
    }
}
