/*
 * Hides the hub's searched-user layout whenever the watched text is non-empty after an edit; the
 * two other callbacks do nothing.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welritia.spades.BuddiesHub;

/**
 * Typing a new user id takes down the user found for the previous one.
 */
public class SearchUserTextWatcher implements TextWatcher {
    public final BuddiesHub hub;

    public SearchUserTextWatcher(BuddiesHub hub) {
        this.hub = hub;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An edit that leaves the field empty keeps the layout as it is.
        if (s.length() > 0) {
            hub.searchedUserLayout.setVisibility(View.INVISIBLE);
        }
    }
}
