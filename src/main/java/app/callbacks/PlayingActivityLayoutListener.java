/*
 * Places the dealer overlay over the dealer icon once global layout has run, because absolute
 * positions are only known after layout. It copies the icon's left and top into the overlay's
 * margins and uses the overlay's stored size. It then unregisters itself so this runs only once.
 */
package app.callbacks;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.welritia.spades.PlayingActivity;

public class PlayingActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PlayingActivity activity;

    public PlayingActivityLayoutListener(PlayingActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        PlayingActivity.setDealerIconX(this.activity, this.activity.getAbsoluteLeft(PlayingActivity.getDealerIcon(this.activity)));
        PlayingActivity.setDealerIconY(this.activity, this.activity.getAbsoluteTop(PlayingActivity.getDealerIcon(this.activity)));
        // The stored width and height are cast to int, which drops any fraction.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)PlayingActivity.getOverlayWidth(this.activity), (int)PlayingActivity.getOverlayHeight(this.activity));
        params.leftMargin = PlayingActivity.getDealerIconX(this.activity);
        params.topMargin = PlayingActivity.getDealerIconY(this.activity);
        PlayingActivity.getDealerView(this.activity).setLayoutParams(params);
        PlayingActivity.getDealerIcon(this.activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
