/*
 * Listener for one image load into a dashboard view. On success the bitmap becomes the view's
 * background and the spinner group gets state 0; when the target is the offer-wheel image, a scale
 * animation also runs and the offer task is set. On failure or cancel the view falls back to the
 * offer_icon drawable, and for the offer wheel only, the spinner group gets state 4. The animate
 * flag only decides whether offer elements are shown after a success.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.util.StringUtils;

import com.welritia.spades.DashBoard;
import com.welritia.spades.R;

public class ImageLoadListener implements ImageLoadingListener {
    public final DashBoard board;
    public final String imageUrl;
    public final View imageView;
    public final boolean animate;

    public ImageLoadListener(DashBoard board, String imageUrl, View imageView, boolean animate) {
        this.board = board;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.animate = animate;
    }

    // loading complete
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // the log text is still built but no longer printed
        StringUtils.builder("SetImageUsingImageLoder DD >>>> ").append(imageUrl).append(" Loding Complete ").toString();
        // Wrapping the bitmap with the board's resources gives the drawable the device's screen
        // density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(board.getResources(), loadedImage);
        imageView.setBackground(bitmapDrawable);

        DashBoard.setSpinnerGroupVisibility(board, 0);
        // Reference comparison: only the exact offer-wheel view instance takes this branch.
        if (imageView == DashBoard.getImgOfferWheel(board)) {
            // Scales from 0.8 to 1.0 on both axes with duration 500, applied to the board's scale
            // target view rather than to imageView.
            DashBoard.relayScaleAnimation(board, 0.8f, 1.0f, 0.8f, 1.0f, 500, DashBoard.getScaleTargetView(board));
            DashBoard.setOfferTask(board, DashBoard.getConsSpinner(board));
        }

        if (animate) {
            DashBoard.relayOfferElementsVisibility(board, 0);
        }
    }

    // loading failed
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        StringUtils.builder("SetImageUsingImageLoder DD >>>> ").append(imageUrl).append(" Loding Failed ").toString();
        imageView.setBackgroundResource(R.drawable.offer_icon);
        if (imageView == DashBoard.getImgOfferWheel(board)) {
            DashBoard.setSpinnerGroupVisibility(board, 4);
        }

    }

    // loading started
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    // loading cancelled
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        StringUtils.builder("SetImageUsingImageLoder DD >>>> ").append(imageUrl).append(" Loding Cancel ").toString();
        imageView.setBackgroundResource(R.drawable.offer_icon);
        if (imageView == DashBoard.getImgOfferWheel(board)) {
            DashBoard.setSpinnerGroupVisibility(board, 4);
        }

    }
}
