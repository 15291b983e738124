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

	/**
	 * The shared game WebView stays hidden until a page has finished loading.
	 */
	public void onPageFinished(WebView view, String url) {
		PreferenceManager.gameWebView.setVisibility(View.VISIBLE);
	}

	/**
	 * Always returns true, so the WebView never loads a clicked URL itself.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String clickLog = "New OFFER LOGIC >>> WEBVIEW >>>_URL OF CLICK......" + url;
		Uri uri = Uri.parse(url);
		// Only URLs with an "id" query parameter reach handleAction; others are dropped.
		if (uri != null && uri.getQueryParameter("id") != null) {
			String dataLog = StringUtils.newBuilder("New OFFER LOGIC >>> WEBVIEW >>>>>>> DATA >>>>").append(uri.toString()).toString();
			// "Spinner" is matched ignoring case, "chips" and "coins" only in lower case.
			if (uri.getQueryParameter("id").equalsIgnoreCase("Spinner")) {
				dataLog = StringUtils.newBuilder("New OFFER LOGIC >>> WEBVIEW >>> DATA >>>>").append(uri.toString()).toString();
				WebActivitythree.setProductId(this.activity, uri.getQueryParameter("spinner_id"));
				WebActivitythree.setChipAmount(this.activity, uri.getQueryParameter("ispreview"));
				WebActivitythree.setSourceTag(this.activity, uri.getQueryParameter("Order_id"));
				WebActivitythree.setOfferSuffix(this.activity, "m_");
			} else if (uri.getQueryParameter("id").equals("chips") || uri.getQueryParameter("id").equals("coins")) {
				String inAppId = uri.getQueryParameter("InAppId");
				// InAppId is lowercased; when it is absent or empty, no store field is set, but
				// handleAction still runs.
				this.activity.productPrefix = inAppId != null ? inAppId.toLowerCase() : null;
				if (this.activity.productPrefix != null && this.activity.productPrefix.length() > 0) {
					this.activity.currency = uri.getQueryParameter("PlanId");
					this.activity.productName = uri.getQueryParameter("StoreType");
					this.activity.title = uri.getQueryParameter("USD_Price");
					if (this.activity.title != null) {
						// A price that is not numeric throws NumberFormatException out of this
						// method.
						WebActivitythree.setUsdPrice(this.activity, Double.parseDouble(this.activity.title));
					}

					if (uri.getQueryParameter("LinkedInAppId") != null) {
						WebActivitythree.setOfferTag(this.activity, uri.getQueryParameter("LinkedInAppId").toLowerCase());
					}

					if (uri.getQueryParameter("LinkedOffer") != null) {
						WebActivitythree.setLinkedOffer(this.activity, uri.getQueryParameter("LinkedOffer"));
					}

					if (uri.getQueryParameter("OfferId") != null) {
						WebActivitythree.setOfferId(this.activity, uri.getQueryParameter("OfferId"));
					}

					// StoreType "chip_store" in any case maps to chips; every other value maps to
					// coins.
					if (this.activity.productName.equalsIgnoreCase("chip_store")) {
						WebActivitythree.setStoreType(this.activity, "chips");
					} else {
						WebActivitythree.setStoreType(this.activity, "coins");
					}
				}
			}

			WebActivitythree.handleAction(this.activity, uri.getQueryParameter("id"));
		}

		return true;
	}
}
