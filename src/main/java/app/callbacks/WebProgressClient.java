/*
 * A Chrome client for the offer WebView that passes progress updates to the base class and builds
 * a progress log string. The activity argument is not kept.
 */
package app.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welritia.spades.WebActivitythree;

public class WebProgressClient extends WebChromeClient {
    public WebProgressClient(WebActivitythree activity) {
    }

    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        String progressLog = (new StringBuilder("New OFFER LOGIC >>> WEBVIEW >>>_WEB_VIEW : progress : ")).append(progress).toString();
    }
}
