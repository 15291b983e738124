/*
 * Runnable that smooth-scrolls the PlayOnTable list to its last row, then posts DelayedScrollTask
 * on the table's handler 500 ms later, which scrolls the list back to the top.
 */
package app.callbacks;

import com.welritia.spades.PlayOnTable;

public class PlayOnTableAutoScroll implements Runnable {

    public final PlayOnTableUpdateTask parent;

    public PlayOnTableAutoScroll(PlayOnTableUpdateTask playOnTableUpdateTask) {
        this.parent = playOnTableUpdateTask;
    }

    @Override
    public void run() {

        PlayOnTable.getTableList(parent.parent.table).smoothScrollToPosition(PlayOnTable.getTableList(parent.parent.table).getCount() - 1);
        parent.parent.table.handler.postDelayed(new DelayedScrollTask(this), 500);

    }

}
