/*
 * Starts a one-second flight of an image from a start point to an end point, with rotation. It
 * does this by handing itself to FlyingImageAnimation, which reads these final fields on every
 * frame. The activity argument is not stored.
 */
package app.callbacks;

import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welritia.spades.PlayingActivity;

public class ImageFlyRunnable implements Runnable {
    /**
     * Holds the image instance
     */
    public final ImageView image;
    /**
     * Holds the layout params
     */
    public final FrameLayout.LayoutParams layout;
    /**
     * Start coordinate
     */
    public final int startX;
    /**
     * End coordinate
     */
    public final int endX;
    /**
     * Start coordinate
     */
    public final int startY;
    /**
     * End coordinate
     */
    public final int endY;
    /**
     * Rotation param
     */
    public final float rotation;

    /**
     * Creates an instance
     */
    public ImageFlyRunnable(PlayingActivity activity, ImageView image, FrameLayout.LayoutParams layout, int startX, int endX, int startY, int endY, float rotation) {
        this.image = image;
        this.layout = layout;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        // An image that still has an animation set is skipped, so running this again does not
        // restart or stack a flight.
        if (image.getAnimation() == null) {
            Animation animation = new FlyingImageAnimation(this);
            // Android durations are in milliseconds, so the whole move and rotation take one
            // second.
            animation.setDuration(1000);
            image.startAnimation(animation);
        }
    }
}
