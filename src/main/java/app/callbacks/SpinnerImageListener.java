package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import c.i.a.b.a.b_2;
import c.i.a.b.f.a_2;

import app.util.StringUtils;

import com.welritia.spades.Activity_Spinner;

/**
 * Image-load callback for one spinner image. Failure and cancel both hide the target view, and
 * success uses the loaded bitmap as its background.
 */
public class SpinnerImageListener implements a_2 {
    public final Activity_Spinner spinner;
    public final String imageKey;
    public final View targetView;

    public SpinnerImageListener(Activity_Spinner activitySpinner, String imageKey, View targetView) {
        this.spinner = activitySpinner;
        this.imageKey = imageKey;
        this.targetView = targetView;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        // the built message is not used
        StringUtils.builder("SetImageUsingImageLoder AS >>>> ").append(this.imageKey).append(" Loding Failed ").toString();
        // 8 is View.GONE, so a view with no image also gives up its layout space.
        this.targetView.setVisibility(8);
    }

    @Override
    public void b(String imageUri, View view) {
        StringUtils.builder("SetImageUsingImageLoder AS >>>> ").append(this.imageKey).append(" Loding Cancel ").toString();
        this.targetView.setVisibility(8);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        StringUtils.builder("SetImageUsingImageLoder AS >>>> ").append(this.imageKey).append(" Loding Complete ").toString();
        // Building the drawable with the activity's resources scales the bitmap for the screen
        // density.
        BitmapDrawable drawable = new BitmapDrawable(spinner.getResources(), loadedImage);
        // The spinner is updated and refreshed before the new background is applied to the target
        // view.
        Activity_Spinner.setImageFor(spinner, imageKey);
        Activity_Spinner.refreshSpinner(spinner);
        targetView.setBackground(drawable);
    }
}
