/*
 * Hides the playing screen's joining background. It clears any animation still attached, resizes
 * the view from the screen width at a fixed aspect ratio, and sets it GONE.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityHideLayoutRunnable implements Runnable {
    public final PlayingActivityDelayedRun task;

    public PlayingActivityHideLayoutRunnable(final PlayingActivityDelayedRun delay) {
        this.task = delay;
    }

    @Override
    public void run() {
        if (PlayingActivity.getJoiningBackground(this.task.listener.activity).getAnimation() != null) {
            PlayingActivity.getJoiningBackground(this.task.listener.activity).clearAnimation();
        }
        // The width is 328/1280 of the screen and the height keeps the 328:147 ratio; a 1920-pixel
        // screen gives w = 492 and h = 220 after integer division.
        int w = PlayingActivity.getGameConfig(this.task.listener.activity).screenWidth * 328 / 1280;
        int h = w * 147 / 328;
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(w, h);
        PlayingActivity.getJoiningBackground(this.task.listener.activity).setLayoutParams(mParams);
        PlayingActivity.getJoiningBackground(this.task.listener.activity).setVisibility(View.GONE);
    }
}
