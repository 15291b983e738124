/*
 * Handles the unblock button on a buddy row. After a one-second debounce, it records the tap time,
 * plays the select sound and the hub's click animation. It then asks for confirmation in a yes/no
 * popup whose listener performs the unblock.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;

import app.game.model.PopupDialog;

import com.welritia.spades.BuddiesHub;

public class UnblockClickListener implements View.OnClickListener {

    public final BuddiesHub.BuddyAdapter adapterHolder;
    public final BuddiesHub.Buddy item;
    /**
     * Row position in the filtered list. The confirm listener maps it through filteredIndexes to
     * the entry in the full buddies list.
     */
    public final int position;

    public UnblockClickListener(BuddiesHub.BuddyAdapter adapterHolder, BuddiesHub.Buddy item, int position) {
        this.adapterHolder = adapterHolder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // lastClickTime lives on the hub, so a tap on any other control that set it within the
        // last second also blocks this one.
        if (SystemClock.elapsedRealtime() - adapterHolder.buddiesHub.lastClickTime < 1000L) {
            return;
        }

        adapterHolder.buddiesHub.lastClickTime = SystemClock.elapsedRealtime();
        adapterHolder.buddiesHub.soundManager.playSelect();
        v.startAnimation(BuddiesHub.getClickAnimation(adapterHolder.buddiesHub));

        PopupDialog alert = new PopupDialog(adapterHolder.buddiesHub, null);
        alert.setTitleMessageTwoButtons("Alert", "Are you sure, want to unblock this player?", "yes", "no");
        alert.listener = new UnblockConfirmListener(this);
        alert.showDialog();
    }
}
