/*
 * Refreshes one balance label on the High-Low screen from the stored value, shown in compact form
 * after a leading space.
 */
package app.callbacks;

import app.util.StringUtils;

import com.welritia.spades.HighLow;
import com.welritia.spades.PreferenceManager;

public class HighLowTextUpdater implements Runnable
{
    public final HighLowUpdateTask task;

    public HighLowTextUpdater(final HighLowUpdateTask task) {
        this.task = task;
    }

    public void run() {
        // This is an identity check. The coins label gets the coin balance, and any other view
        // refreshes the chips label.
        if (this.task.view == HighLow.getCoinsCount(this.task.highLow)) {
            HighLow.getCoinsCount(this.task.highLow).setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getCoins())).toString());
            return;
        }
        HighLow.getChipsCount(this.task.highLow).setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getChips())).toString());
    }
}
