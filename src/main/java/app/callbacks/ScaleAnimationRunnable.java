/*
 * When run, starts an endless pulsing scale animation on the given view between the stored x and y
 * scale factors, pivoted on the view's centre.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.view.animation.ScaleAnimation;

public class ScaleAnimationRunnable implements Runnable {
    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;
    public final int duration;
    public final View view;

    public ScaleAnimationRunnable(Activity host, float startX, float endX, float startY, float endY, int duration, View view) {
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.duration = duration;
        this.view = view;
    }

    @Override
    public void run() {
        // Pivot type 1 is RELATIVE_TO_SELF, so pivots of 0.5f and 0.5f mark the view's centre.
        ScaleAnimation animation = new ScaleAnimation(this.startX, this.endX, this.startY, this.endY, 1, 0.5f, 1, 0.5f);
        animation.setDuration(this.duration);
        // Repeat mode 2 is REVERSE and a count of -1 is INFINITE, so the view scales from start to
        // end and back again without stopping.
        animation.setRepeatMode(2);
        animation.setRepeatCount(-1);
        this.view.startAnimation(animation);
    }
}
