/*
 * Image-loader listener for one named asset of the spinner screen. A failed or cancelled load
 * hides the target view. A completed load wraps the bitmap as a drawable, marks the asset key
 * loaded on the activity, runs the activity's all-assets check, and then sets the drawable as the
 * target view's background.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.util.StringUtils;

import com.welritia.spades.Activity_Spinner;

public class SpinnerImageListener implements ImageLoadingListener {
    public final Activity_Spinner spinner;
    /**
     * The key passed to markLoaded when the load succeeds.
     */
    public final String imageKey;
    public final View targetView;

    public SpinnerImageListener(Activity_Spinner activitySpinner, String imageKey, View targetView) {
        this.spinner = activitySpinner;
        this.imageKey = imageKey;
        this.targetView = targetView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // the built message is not used
        StringUtils.builder("SetImageUsingImageLoder AS >>>> ").append(this.imageKey).append(" Loding Failed ").toString();
        // GONE, so a view with no image also gives up its layout space.
        this.targetView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        StringUtils.builder("SetImageUsingImageLoder AS >>>> ").append(this.imageKey).append(" Loding Cancel ").toString();
        // A cancelled load is treated exactly like a failed one.
        this.targetView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        StringUtils.builder("SetImageUsingImageLoder AS >>>> ").append(this.imageKey).append(" Loding Complete ").toString();
        BitmapDrawable drawable = new BitmapDrawable(spinner.getResources(), loadedImage);
        // The key is marked loaded before checkAssetsLoaded is called, and the background is only
        // set after that call returns.
        spinner.markLoaded(imageKey);
        Activity_Spinner.checkAssetsLoaded(spinner);
        targetView.setBackground(drawable);
    }
}
