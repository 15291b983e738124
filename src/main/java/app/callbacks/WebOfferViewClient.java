/*
 * Intercepts every link clicked in the offer WebView and turns it into an in-app action instead of
 * loading it. The "id" query parameter picks the action. "Spinner" fills the spinner purchase
 * fields, while "chips" or "coins" fill the store purchase fields. Any id is then passed to
 * handleAction. When a page finishes, the shared game WebView is made visible.
 */
package app.callbacks;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.StringUtils;

import com.welritia.spades.PreferenceManager;
import com.welritia.spades.WebActivitythree;

public class WebOfferViewClient extends WebViewClient {
	public final WebActivitythree activity;

	public WebOfferViewClient(WebActivitythree activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		PreferenceManager.gameWebView.setVisibility(View.VISIBLE);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String clickLog = "New OFFER LOGIC >>> WEBVIEW >>>_URL OF CLICK......" + url;
		Uri uri = Uri.parse(url);
		// A link without an "id" parameter does nothing, but it is still kept from loading.
		if (uri != null && uri.getQueryParameter("id") != null) {
			String dataLog = StringUtils.builder("New OFFER LOGIC >>> WEBVIEW >>>>>>> DATA >>>>").append(uri.toString()).toString();
			// "Spinner" matches in any case, while "chips" and "coins" must match exactly.
			if (uri.getQueryParameter("id").equalsIgnoreCase("Spinner")) {
				dataLog = StringUtils.builder("New OFFER LOGIC >>> WEBVIEW >>> DATA >>>>").append(uri.toString()).toString();
				this.activity.productId = uri.getQueryParameter("spinner_id");
				this.activity.chipAmount = uri.getQueryParameter("ispreview");
				this.activity.sourceTag = uri.getQueryParameter("Order_id");
				this.activity.offerSuffix = "m_";
			} else if (uri.getQueryParameter("id").equals("chips") || uri.getQueryParameter("id").equals("coins")) {
				String inAppId = uri.getQueryParameter("InAppId");
				this.activity.productPrefix = inAppId != null ? inAppId.toLowerCase() : null;
				// Store fields are filled only when InAppId is present and non-empty. Otherwise
				// the earlier values stay.
				if (this.activity.productPrefix != null && this.activity.productPrefix.length() > 0) {
					this.activity.currency = uri.getQueryParameter("PlanId");
					this.activity.productName = uri.getQueryParameter("StoreType");
					this.activity.title = uri.getQueryParameter("USD_Price");
					if (this.activity.title != null) {
						// The price text is parsed into usdPrice. A non-numeric value throws
						// NumberFormatException.
						this.activity.usdPrice = Double.parseDouble(this.activity.title);
					}

					if (uri.getQueryParameter("LinkedInAppId") != null) {
						this.activity.offerTag = uri.getQueryParameter("LinkedInAppId").toLowerCase();
					}

					if (uri.getQueryParameter("LinkedOffer") != null) {
						this.activity.linkedOffer = uri.getQueryParameter("LinkedOffer");
					}

					if (uri.getQueryParameter("OfferId") != null) {
						this.activity.offerId = uri.getQueryParameter("OfferId");
					}

					// A StoreType of "chip_store", in any case, selects the chips store. Every
					// other value selects coins.
					if (this.activity.productName.equalsIgnoreCase("chip_store")) {
						this.activity.storeType = "chips";
					} else {
						this.activity.storeType = "coins";
					}
				}
			}

			WebActivitythree.handleAction(this.activity, uri.getQueryParameter("id"));
		}

		// Returning true keeps the WebView from loading the clicked link itself.
		return true;
	}
}
