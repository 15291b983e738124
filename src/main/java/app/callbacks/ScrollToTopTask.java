/*
 * UI-thread end of the auto-scroll chain: it reaches PlayOnTable through DelayedScrollTask,
 * PlayOnTableAutoScroll and PlayOnTableUpdateTask, then scrolls the list to row 0.
 */
package app.callbacks;

import com.welritia.spades.PlayOnTable;

public class ScrollToTopTask implements Runnable {

    public final DelayedScrollTask parent;
    public ScrollToTopTask(DelayedScrollTask delayedScrollTask) {
        this.parent = delayedScrollTask;
    }

    @Override
    public void run() {
        PlayOnTable.getTableList(parent.parent.parent.parent.table).smoothScrollToPosition(0);
    }
}
