/*
 * Click handler for one row of the InviteFriends list adapter. Clicks pass only when the adapter
 * has items and more than 1000 ms have gone by since its last removal. Each accepted click
 * animates the row, plays the select sound and sends the row's _id to the server. When the
 * recycler shows the offline adapter, the id goes out as a one-element bid list; with any other
 * adapter it goes through a tournament check carrying the pending message and selected index. The
 * row is then removed.
 */
package app.callbacks;

import android.os.SystemClock;
import android.view.View;

import app.net.ServerMessenger;

import com.welritia.spades.InviteFriends;
import com.welritia.spades.PlayingActivity;

import org.json.JSONArray;

public class InviteFriendsClickListener implements View.OnClickListener {

    public final InviteFriends.FriendListAdapter adapter;
    /**
     * position indexes filteredIndices, whose value is the index into items.
     */
    public final int position;
    public InviteFriendsClickListener(InviteFriends.FriendListAdapter friendListAdapter, int i) {
        this.adapter = friendListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Both lists must be non-empty, so clicks on an empty or fully filtered list do nothing.
        if (this.adapter.items.size() > 0 && this.adapter.filteredIndices.size() > 0) {

            long j = SystemClock.elapsedRealtime();
            // elapsedRealtime ignores wall-clock changes. Clicks within 1000 ms of
            // adapter.lastRemoveTime are ignored.
            if (j - this.adapter.lastRemoveTime > 1000) {

                view.startAnimation(this.adapter.owner.clickAnimation);
                this.adapter.owner.sound.playSelect();
                // The comparison is by reference, so only the exact offlineAdapter instance takes
                // the bid-list branch.
                InviteFriends.FriendListAdapter tag = (InviteFriends.FriendListAdapter) this.adapter.owner.recyclerView.getAdapter();
                try {

                    if (tag != this.adapter.owner.offlineAdapter) {

                        ServerMessenger.sendCheckTournament(
                                this.adapter.items.get(this.adapter.filteredIndices.get(position).intValue()).get("_id"),
                                PlayingActivity.pendingMessage,
                                this.adapter.owner.selectedIndex);

                    } else {

                        JSONArray jSONArray = new JSONArray();
                        jSONArray.put(this.adapter.items.get(this.adapter.filteredIndices.get(position).intValue()).get("_id"));
                        ServerMessenger.sendBidList(jSONArray);
                    }
                    // If filteredIndices has shrunk, for example to size 2 with position 3, get
                    // throws first, so nothing is sent or removed and the exception is only
                    // printed.
                    this.adapter.removeItem(this.adapter.filteredIndices.get(position).intValue());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
