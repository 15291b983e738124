package app.offer;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.views.OfferWebView;

/**
 * The same link handling for API 24 and later, where the link comes as a request.
 */
public class ModernWebViewClient extends LegacyWebViewClient {

    public ModernWebViewClient(OfferWebView host) {
        super(host);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
