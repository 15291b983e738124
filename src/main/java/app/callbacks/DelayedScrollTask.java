/*
 * Runnable posted by PlayOnTableAutoScroll 500 ms after it scrolls to the end; it moves to the
 * PlayOnTable activity's UI thread to run ScrollToTopTask.
 */
package app.callbacks;

public class DelayedScrollTask implements Runnable {

    public final PlayOnTableAutoScroll parent;

    public DelayedScrollTask(PlayOnTableAutoScroll playOnTableAutoScroll) {
        this.parent = playOnTableAutoScroll;
    }

    @Override
    public void run() {
        this.parent.parent.parent.table.runOnUiThread(new ScrollToTopTask(this));
    }

}
