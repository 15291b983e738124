/*
 * A WebViewClient that keeps the default behaviour: the constructor ignores its DashBoard
 * argument, and both overrides only call the WebViewClient versions.
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welritia.spades.DashBoard;

public class DashBoardWebViewClient extends WebViewClient {
    public DashBoardWebViewClient(DashBoard dc) {
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }
}
