/*
 * Watches the invite screen's search field. After each edit it asks the friends adapter to redraw;
 * the before-change and during-change hooks do nothing.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.spades.InviteFacebookFriends;

public class InviteSearchWatcher implements TextWatcher {

    public final InviteFacebookFriends friends;

    public InviteSearchWatcher(InviteFacebookFriends friends) {
        this.friends = friends;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit refreshes the list. Until the adapter exists,
     * typing has no effect.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // An exception from the adapter refresh is only logged and does not reach the text field.
        try {
            if (InviteFacebookFriends.getFriendsAdapter(friends) != null) {
                InviteFacebookFriends.getFriendsAdapter(friends).notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
