/*
 * Chrome client for the web screen that passes each page-load progress update to WebChromeClient's
 * default handling. The activity given to the constructor is not stored.
 */
package app.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welritia.spades.WebActivitytwo;

public class WebActivityChromeClient extends WebChromeClient {

    public WebActivityChromeClient(final WebActivitytwo activity) {
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        final StringBuilder sb = new StringBuilder("_WEB_VIEW : progress : ");
        sb.append(newProgress);
        final String ves = sb.toString();
    }

}
