/*
 * Web client for the web screen that shows the shared chat web view once a page finishes loading
 * and intercepts every link. A link without an id query parameter is dropped. A link with both
 * InAppId and id stores InAppId, PlanId and, when present, type on the activity and starts a
 * purchase flow. Any other link passes its id to the activity's handleWebAction.
 */
package app.callbacks;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads2.SoundManager;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.WebActivitytwo;

public class WebActivityViewClient extends WebViewClient {

    public final WebActivitytwo activity;

    public WebActivityViewClient(final WebActivitytwo activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PreferenceManager.chatWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        if (uri == null || uri.getQueryParameter("id") == null) {
            // Returning true stops the WebView from loading the URL itself; every path here
            // returns true, so no link navigates within the view.
            return true;
        }
        if (uri.getQueryParameter("InAppId") != null && uri.getQueryParameter("id") != null) {
            activity.token = uri.getQueryParameter("InAppId");
            activity.email = uri.getQueryParameter("PlanId");

            // The test looks for "type" anywhere in the URL string, not only among the query
            // parameter names.
            if (uri.toString().contains("type")) {
                activity.orderId = uri.getQueryParameter("type");
            }

            try {
                SoundManager.getInstance(activity).playSelect();
                // The purchase launches only after billing setup is done and while no other async
                // billing operation is running; 10001 is the request code passed with it.
                if (activity.billingHelper != null && activity.billingHelper.setupDone && !activity.billingHelper.asyncInProgress) {
                    activity.billingHelper
                            .launchPurchaseFlow(activity,
                                    WebActivitytwo.getToken(this.activity),
                                    10001,
                                    activity.purchaseListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // By this point id is known to be non-null, and InAppId is absent.
        activity.handleWebAction(uri.getQueryParameter("id"));
        return true;
    }
}
