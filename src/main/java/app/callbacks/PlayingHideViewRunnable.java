/*
 * Hides the activity's animation target view by setting it to GONE. This is the same change
 * HideAnimationListener makes, but without waiting for an animation to end.
 */
package app.callbacks;

import android.view.View;

import com.welritia.spades.PlayingActivity;

public class PlayingHideViewRunnable implements Runnable {
    public final PlayingActivity activity;

    public PlayingHideViewRunnable(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlayingActivity.getAnimTargetJ(activity).setVisibility(View.GONE);
    }
}
