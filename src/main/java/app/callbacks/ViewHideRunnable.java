/*
 * Hides the poster's view with GONE, so the view is removed from the layout as well as from sight.
 */
package app.callbacks;

import android.view.View;

public class ViewHideRunnable implements Runnable {
    /**
     * Poster instance
     */
    public final PlayingActivityViewPoster owner;

    /**
     * Creates an instance
     */
    public ViewHideRunnable(PlayingActivityViewPoster owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.setVisibility(View.GONE);
    }
}
