/*
 * Takes the joining background off the table once the owner's delay has run: any animation on it
 * is stopped, it is resized to the seat size scaled to the screen width, and it is hidden.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import com.welritia.spades.PlayingActivity;

public class PlayingViewResetRunnable implements Runnable {
    public final PlayingActivityDelayRunnable owner;

    public PlayingViewResetRunnable(PlayingActivityDelayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayingActivity activity = this.owner.owner.activity;
        if (PlayingActivity.getJoiningBackground(activity).getAnimation() != null) {
            PlayingActivity.getJoiningBackground(activity).clearAnimation();
        }
        // 328 x 147 on a 1280-wide design, as for the other seats.
        int width = PlayingActivity.getGameConfig(activity).screenWidth * 328 / 1280;
        // Height keeps the 328:147 ratio using integer division; a 1920 screen gives width 492 and
        // height 220.
        int height = width * 147 / 328;
        PlayingActivity.getJoiningBackground(activity).setLayoutParams(new FrameLayout.LayoutParams(width, height));
        PlayingActivity.getJoiningBackground(activity).setVisibility(View.GONE);
    }
}
