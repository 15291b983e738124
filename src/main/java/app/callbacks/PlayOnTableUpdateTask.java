/*
 * UI-thread step of the PlayOnTableRunnable chain. It resets the table's refreshDelay to 0, then
 * queues a PlayOnTableAutoScroll on the table list view.
 */
package app.callbacks;

import com.welritia.spades.PlayOnTable;

public class PlayOnTableUpdateTask implements Runnable {
    public final PlayOnTableRunnable parent;

    public PlayOnTableUpdateTask(PlayOnTableRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.table.refreshDelay = 0;
        PlayOnTable.getTableList(parent.table).post(new PlayOnTableAutoScroll(this));
    }
}
