package app.offer;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.views.OfferWebView;

/**
 * Shows the page's load progress in the window's progress bar, which the screen requests.
 */
public class ChromeClient extends WebChromeClient {
    public final OfferWebView host;

    public ChromeClient(OfferWebView host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        host.setProgress(newProgress * 100);
    }
}
