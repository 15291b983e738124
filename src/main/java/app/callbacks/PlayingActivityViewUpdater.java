package app.callbacks;

import android.view.View;

/**
 * Hides the poster's text view, two seconds after it was shown.
 */
public class PlayingActivityViewUpdater implements Runnable {
    public final PlayingActivityViewPoster poster;

    public PlayingActivityViewUpdater(PlayingActivityViewPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.view.setVisibility(View.INVISIBLE);
    }
}
