/*
 * Moves work onto the UI thread: each run posts a new PlayOnTableUpdateTask, wrapping this
 * runnable, to the table activity.
 */
package app.callbacks;

import com.welritia.spades.PlayOnTable;

public class PlayOnTableRunnable implements Runnable {
    public final PlayOnTable table;

    public PlayOnTableRunnable(PlayOnTable parent) {
        this.table = parent;
    }

    @Override
    public void run() {
        table.runOnUiThread(new PlayOnTableUpdateTask(this));
    }
}
