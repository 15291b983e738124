/*
 * Schedules a refresh of one balance counter on the game's UI thread. ScratchTextRefreshRunnable
 * reads the game and the text view back from this object to decide which counter to rewrite.
 */
package app.callbacks;

import com.welritia.spades.ScratchGame;
import com.views.MagicTextView;

public class ScratchTextPostRunnable implements Runnable {
    /**
     * Holds the game instance
     */
    public final ScratchGame game;

    /**
     * Holds the text instance
     */
    public final MagicTextView textView;

    /**
     * Creates an instance
     */
    public ScratchTextPostRunnable(ScratchGame game, MagicTextView textView) {
        this.game = game;
        this.textView = textView;
    }

    @Override
    public void run() {
        game.runOnUiThread(new ScratchTextRefreshRunnable(this));
    }
}
