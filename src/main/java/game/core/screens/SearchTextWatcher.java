package game.core.screens;

import android.text.Editable;
import android.text.TextWatcher;

import com.welritia.spades.AskForChips;

/**
 * Filters the friend list as the search text changes; the adapter reads the text when it counts.
 */
public class SearchTextWatcher implements TextWatcher {
    public final AskForChips askForChips;

    public SearchTextWatcher(AskForChips askForChips) {
        this.askForChips = askForChips;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (askForChips.adapter != null) {
            askForChips.adapter.notifyDataSetChanged();
        }
    }
}
