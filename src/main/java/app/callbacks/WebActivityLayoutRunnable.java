/*
 * Moves the shared game WebView held in PreferenceManager into the web screen's main container,
 * sized to fill it, then hides the loading indicator.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.R;
import com.welritia.spades.WebActivitythree;

public class WebActivityLayoutRunnable implements Runnable {
    public final WebActivitythree activity;

    public WebActivityLayoutRunnable(WebActivitythree activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.container = (FrameLayout)this.activity.findViewById(R.id.lnr_main);
        // The container is emptied so only the WebView remains after the add.
        this.activity.container.removeAllViews();
        WebView webView = PreferenceManager.gameWebView;
        if(webView != null) {
            ViewGroup parent = (ViewGroup)webView.getParent();
            if(parent != null) {
                // A view can have only one parent, so the WebView is detached before addView. This
                // also removes that parent's other children.
                parent.removeAllViews();
            }
        }

        this.activity.container.addView(PreferenceManager.gameWebView);
        this.activity.container.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        PreferenceManager.gameWebView.setLayoutParams(params);
        this.activity.avi.hide();
    }
}
