/*
 * Starts an endless pulsing scale animation on a view when run. The view scales about its centre
 * from the given start factors to the end factors and back.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.welritia.spades.DashOffer;

public class ScaleAnimationRunnable2 implements Runnable {
    public final float fromX;
    public final float toX;
    public final float fromY;
    public final float toY;
    public final int duration;
    public final View imageView;

    public ScaleAnimationRunnable2(DashOffer offer, float fromX, float toX, float fromY, float toY, int duration, View imageView) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.duration = duration;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX,toX,fromY,toY,
                Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(duration);
        // REVERSE with INFINITE repeats runs from-to and then to-from on each cycle; for example,
        // 1.0 to 1.1 and back takes two durations.
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        imageView.startAnimation(scaleAnimation);
    }
}
