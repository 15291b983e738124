/*
 * When run, sets the board updater's title view to the decimal text of the stored int; for
 * example, 250 becomes "250".
 */
package app.callbacks;

public class ScoreTextUpdater implements Runnable {

    public final BoardUpdater holder;
    public final int value;

    public ScoreTextUpdater(BoardUpdater holder, int value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        holder.titleView.setText(String.valueOf(value));
    }
}
