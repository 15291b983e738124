/*
 * Rewrites one balance counter from the stored values. If the wrapped view is the game's coins
 * counter, it shows the stored coins. Any other view causes the chips counter to be set from the
 * stored chips. Both are shown as a space plus the compact form.
 */
package app.callbacks;

import app.util.StringUtils;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.ScratchGame;

public class ScratchTextRefreshRunnable implements Runnable {
    /**
     * Holds the post command instance
     */
    public final ScratchTextPostRunnable wrapper;

    /**
     * Creates an instance
     */
    public ScratchTextRefreshRunnable(ScratchTextPostRunnable wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        // The check compares references, not text, so only that exact coins view selects the coins
        // branch.
        if (wrapper.textView == wrapper.game.txtCoinsCount) {
            wrapper.game.txtCoinsCount.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getCoins())).toString());
        } else {
            wrapper.game.txtChipsCount.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getChips())).toString());
        }
    }
}
