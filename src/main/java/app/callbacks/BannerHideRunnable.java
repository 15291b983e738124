/*
 * Hides the activity's card-bottom view by setting it to GONE, so the view also gives up its space
 * in the layout.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class BannerHideRunnable implements Runnable {
    public final PlayingActivity activity;

    public BannerHideRunnable(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlayingActivity.getCardBottom(activity).setVisibility(View.GONE);
    }
}
