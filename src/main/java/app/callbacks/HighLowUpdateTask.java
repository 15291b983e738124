/*
 * Posts HighLowTextUpdater to the High-Low activity's UI thread so it can be started from any
 * thread. The view chooses which balance label refreshes.
 */
package app.callbacks;

import com.welritia.spades.HighLow;
import com.views.MagicTextView;

public class HighLowUpdateTask implements Runnable
{
    public final HighLow highLow;
    public final MagicTextView view;

    public HighLowUpdateTask(final HighLow highLow, final MagicTextView view) {
        this.highLow = highLow;
        this.view = view;
    }

    public void run() {
        this.highLow.runOnUiThread(new HighLowTextUpdater(this));
    }
}
