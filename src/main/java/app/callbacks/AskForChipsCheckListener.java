/*
 * Stores a friend row's checkbox state in the outer screen's marks array after playing a select
 * sound, then has the adapter refresh its select-all state.
 */
package app.callbacks;

import android.widget.CompoundButton;

import com.welritia.spades.AskForChips;

public class AskForChipsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final AskForChips.FriendAdapter owner;

    public AskForChipsCheckListener(AskForChips.FriendAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.owner.outer.sessionHelper.playSelect();
        // index counts visible rows; visibleIndexes maps it to the matching position in marks.
        this.owner.outer.marks[this.owner.visibleIndexes.get(this.index).intValue()] = checked;
        this.owner.updateSelectAllState();
    }
}
