/*
 * Refreshes a tournament text view with the stored chips from any thread. It posts
 * TournamentChipsTextRunnable to the game's UI thread, and that runnable reads the text view back
 * from this object.
 */
package app.callbacks;

import com.welritia.spades.TournamentWinner;
import com.views.MagicTextView;

public class TournamentTextUpdateRunnable implements Runnable {
    /**
     * Holds the game instance
     */
    public final TournamentWinner game;

    /**
     * Holds the text instance
     */
    public final MagicTextView textView;

    /**
     * Creates an instance
     */
    public TournamentTextUpdateRunnable(TournamentWinner game, MagicTextView textView) {
        this.game = game;
        this.textView = textView;
    }

    @Override
    public void run() {
        game.runOnUiThread(new TournamentChipsTextRunnable(this));
    }
}
