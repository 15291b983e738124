/*
 * Reacts to image loading events for one offer image view. While loading, the offer's indicator is
 * shown. On cancel or failure the indicator is hidden and the view falls back to the default offer
 * icon; if the view is the wheel, the wheel and its glow are hidden too. On success the bitmap
 * becomes the view's background. Then either the wheel starts rotating, with its spinner message
 * shown only for a non-empty pending "Spinner" entry, or the dynamic image is marked loaded. Every
 * successful view is then recorded and the offer details are refreshed.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.welritia.spades.DashOffer;
import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;

public class OfferImageLoadListener implements ImageLoadingListener {
    public final DashOffer offer;
    public final String imageUrl;
    public final View view;

    public OfferImageLoadListener(DashOffer offer, String imageUrl, View view) {
        this.offer = offer;
        this.imageUrl = imageUrl;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        offer.loadingIndicator.setVisibility(View.VISIBLE);
        offer.loadingIndicator.show();
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        new StringBuilder().append("SetImageUsingImageLoder DD >>>> ").append(imageUrl).append(" Loading Cancel ").toString();
        offer.loadingIndicator.setVisibility(View.GONE);
        offer.loadingIndicator.hide();
        view.setBackgroundResource(R.drawable.offer_icon);
        // Compared by reference, so only this offer's own wheel view hides the wheel and glow.
        if (view == DashOffer.getWheelImage(offer)) {
            DashOffer.getWheelImage(offer).setVisibility(View.GONE);
            DashOffer.getGlowImage(offer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        new StringBuilder().append("SetImageUsingImageLoder DD >>>> ").append(imageUrl).append(" Loading Failed ").toString();
        offer.loadingIndicator.setVisibility(View.GONE);
        offer.loadingIndicator.hide();
        view.setBackgroundResource(R.drawable.offer_icon);
        if (view == DashOffer.getWheelImage(offer)) {
            DashOffer.getWheelImage(offer).setVisibility(View.GONE);
            DashOffer.getGlowImage(offer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        new StringBuilder().append("SetImageUsingImageLoder DD >>>> ").append(imageUrl).append(" Loading Complete ").toString();
        // Wrapping the bitmap with the offer's resources gives the drawable the screen's density.
        BitmapDrawable temp = new BitmapDrawable(offer.getResources(), arg2);
        int sdk = Build.VERSION.SDK_INT;
        view.setBackground(temp);
        if (view == DashOffer.getWheelImage(offer)) {
            DashOffer.getWheelImage(offer).setVisibility(View.VISIBLE);
            DashOffer.getGlowImage(offer).setVisibility(View.VISIBLE);
            DashOffer.dispatchWheelRotation(offer, DashOffer.getWheelImage(offer));
            DashOffer.setWheelLoaded(offer, true);
            try {
                // has() is checked first because getString throws when the key is absent. An empty
                // string also hides the message.
                if (PreferenceManager.pendingJson.has("Spinner")
                        && PreferenceManager.pendingJson.getString("Spinner").length() > 0) {
                    DashOffer.getSpinnerMessageText(offer).setVisibility(View.VISIBLE);
                } else {
                    DashOffer.getSpinnerMessageText(offer).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == DashOffer.getDynamicImage(offer)) {
            DashOffer.setDynamicLoaded(offer, true);
            // The indicator is hidden here only for the dynamic image. For the wheel it is left as
            // it was.
            offer.loadingIndicator.setVisibility(View.GONE);
            offer.loadingIndicator.hide();
        }
        // Runs for every successful view, including views that are neither the wheel nor the
        // dynamic image.
        DashOffer.markImageLoaded(offer, (ImageView) view);
        DashOffer.showOfferDetails(offer);
    }
}
