/*
 * Moves an image in a straight line on each animation frame. It reads the start point, end point,
 * rotation and layout params from the runnable that started it. The margins and the rotation all
 * scale linearly with the interpolated time.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class FlyingImageAnimation extends Animation {
    /**
     * Holds the runnable instance
     */
    public final ImageFlyRunnable source;

    /**
     * Creates an instance
     */
    public FlyingImageAnimation(ImageFlyRunnable source) {
        this.source = source;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        FrameLayout.LayoutParams layout = source.layout;
        // Example: startX 100 and endX 300 at time 0.5 give 100 + 200 * 0.5 = leftMargin 200. The
        // int cast truncates toward zero.
        layout.leftMargin = (int) (source.startX + ((source.endX - source.startX) * interpolatedTime));
        layout.topMargin = (int) (source.startY + ((source.endY - source.startY) * interpolatedTime));

        source.image.setLayoutParams(layout);
        source.image.setVisibility(View.VISIBLE);

        source.image.setRotation(interpolatedTime * source.rotation);
    }
}
