/*
 * Resets the joining background: it clears any running animation, resizes the view in proportion
 * to the screen width and hides it.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityLayoutRunnable implements Runnable {
    public final AnimationDelayRunnable owner;

    public PlayingActivityLayoutRunnable(AnimationDelayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PlayingActivity.getJoiningBackground(owner.listener.activity).getAnimation() != null)
            PlayingActivity.getJoiningBackground(owner.listener.activity).clearAnimation();
        // Width is 328/1280 of the screen width and height keeps a 328 by 147 ratio. For example,
        // width 1920 gives 492 and height 220, since integer division truncates 220.5. Multiplying
        // before dividing keeps the precision.
        int width = 328 * PlayingActivity.getGameConfig(owner.listener.activity).screenWidth / 1280;
        int height = width * 147 / 328;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        PlayingActivity.getJoiningBackground(owner.listener.activity).setLayoutParams(params);
        PlayingActivity.getJoiningBackground(owner.listener.activity).setVisibility(View.GONE);
    }
}
