/*
 * Handles a friend row's checkbox: it calls the tracker's playSelect, records the new state in the
 * owner's selection array, then has the adapter recompute its select-all state.
 */
package app.callbacks;

import android.widget.CompoundButton;

import com.welritia.spades.InviteFacebookFriends;

public class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int position;
    public final InviteFacebookFriends.FriendsAdapter adapter;

    public FriendCheckListener(InviteFacebookFriends.FriendsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        InviteFacebookFriends.getTracker(adapter.owner).playSelect();
        // position is a row in the visible list, and visibleIndices maps it to the index in the
        // full selection array; e.g. with visibleIndices [3, 7], row 1 sets selected[7].
        InviteFacebookFriends.getSelected(adapter.owner)[adapter.visibleIndices.get(position).intValue()] = isChecked;
        adapter.updateSelectAllState();
    }
}
