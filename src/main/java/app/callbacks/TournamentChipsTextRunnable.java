/*
 * Sets the parent runner's text view to a space followed by the compact form of the stored chip
 * count. TournamentTextUpdateRunnable posts this runnable to the UI thread.
 */
package app.callbacks;

import app.util.StringUtils;

import com.welritia.spades.PreferenceManager;

public class TournamentChipsTextRunnable implements Runnable {
    /**
     * instance for the parent runner
     */
    public final TournamentTextUpdateRunnable r;

    /**
     * Creates an instance
     */
    public TournamentChipsTextRunnable(TournamentTextUpdateRunnable r) {
        this.r = r;
    }

    @Override
    public void run() {
        r.textView.setText(StringUtils.builder(" ").append(PreferenceManager.formatCompact(PreferenceManager.getChips())).toString());
    }
}
