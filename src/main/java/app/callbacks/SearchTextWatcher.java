package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.spades.BuddiesHub;

/**
 * Filters the buddy grid as the search text changes; the adapter reads the text when it counts.
 */
public class SearchTextWatcher implements TextWatcher {
    public final BuddiesHub hub;

    public SearchTextWatcher(BuddiesHub hub) {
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
        if (hub.buddyAdapter != null) {
            hub.buddyAdapter.notifyDataSetChanged();
        }
    }
}
