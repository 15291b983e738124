package app.game.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.spades.InviteFriends;

/**
 * Filters the shown friend tab as the search text changes; the adapter reads the text when it
 * counts.
 */
public class InviteFriendsTextWatcher implements TextWatcher {
    public final InviteFriends friends;

    public InviteFriendsTextWatcher(InviteFriends friends) {
        this.friends = friends;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (friends.recyclerView.getAdapter() != null) {
            friends.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
