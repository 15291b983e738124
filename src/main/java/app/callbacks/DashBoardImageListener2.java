/*
 * Updates the dashboard's offer widgets once the offer image finishes loading. A failure hides the
 * offer container. A success removes the progress view and shows the offer circle and container
 * only when web purchase is enabled.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.welritia.spades.DashBoard;
import com.welritia.spades.PreferenceManager;

public class DashBoardImageListener2 implements ImageLoadingListener {

    public final DashBoard board;

    public DashBoardImageListener2(DashBoard board) {
        this.board = board;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // INVISIBLE keeps the container's space in the layout, and on failure the progress view is
        // left as it was.
        DashBoard.getConsOffer(board).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        DashBoard.getPrgOffer(board).setVisibility(View.GONE);

        String message = "_VISIBILITY prgOffer set to gone isWebPurchaseEnable : " + PreferenceManager.isWebPurchaseEnable;

        // With web purchase disabled, the progress view is still gone, but the circle and
        // container keep whatever visibility they had before.
        if (PreferenceManager.isWebPurchaseEnable) {
            DashBoard.getImgOfferCircle(board).setVisibility(View.VISIBLE);
            DashBoard.getConsOffer(board).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
