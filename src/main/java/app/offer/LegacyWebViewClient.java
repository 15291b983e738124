package app.offer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.views.OfferWebView;
import com.welritia.spades.PreferenceManager;

/**
 * Hands the page's close and purchase links to the screen and lets every other link load. The
 * loader comes down when a page has loaded.
 */
public class LegacyWebViewClient extends WebViewClient {
    public final OfferWebView host;

    public LegacyWebViewClient(OfferWebView host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.equals("close://close") || (url.startsWith(PreferenceManager.lastSearchText) && url.contains("InAppId="))) {
            OfferWebView.handleUrl(host, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        OfferWebView.getStoreHelper(host).dismiss();
    }
}
