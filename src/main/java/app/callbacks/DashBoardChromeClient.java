/*
 * A WebChromeClient whose constructor ignores its DashBoard argument and whose progress callback
 * does nothing.
 */
package app.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welritia.spades.DashBoard;

public class DashBoardChromeClient extends WebChromeClient {
    public DashBoardChromeClient(DashBoard dc) {
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
    }
}
