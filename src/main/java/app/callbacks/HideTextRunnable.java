/*
 * Hides the wrapper's text view with GONE, so it also stops taking layout space. The wrapper posts
 * this runnable to the UI thread.
 */
package app.callbacks;

import android.view.View;

public class HideTextRunnable implements Runnable {
    /**
     * Holds the poster instance
     */
    public final PlayingActivityHideViewRunnable wrapper;

    /**
     * Creates an instance
     */
    public HideTextRunnable(PlayingActivityHideViewRunnable runnable) {
        wrapper = runnable;
    }

    @Override
    public void run() {
        wrapper.textView.setVisibility(View.GONE);
    }
}
