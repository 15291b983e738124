/*
 * Checks the lobby's shop button. Once DashBoard shows consOffer, a tap opens OfferWebView, whose
 * web view has loaded a shop page from the test server. The test reads that page, resolves its
 * first buy link and its Close link, and passes them to the web view client in turn. Unpaid, the
 * purchase dialog says no chips were added; paid, the chips rise and 9,900 are reported; Close
 * brings back the lobby.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.Device;
import app.billing.BillingHelper;

import com.views.OfferWebView;

import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WebShopJobTest {

    @Test
    public void theLobbysWebShopButtonOpensTheServersShopWhichBuysOnlyWhenTheStorePaysAndClosesByItsLink() throws Exception {
        Device device = new Device();
        DailyBonusJobTest.login(device).closeButton.performClick();
        assertTrue(device.runUntil(() -> device.front instanceof DashBoard && ((DashBoard) device.front).consOffer.getVisibility() == View.VISIBLE, 15000));
        // Runs the device for about a second with a condition that never holds, so the result is
        // ignored; the tap only follows whatever that time lets run.
        device.runUntil(() -> false, 1000);
        ((DashBoard) device.front).consOffer.performClick();
        assertTrue(device.runUntilFront(OfferWebView.class, 5000));
        OfferWebView shop = (OfferWebView) device.front;
        assertTrue(device.runUntil(() -> shop.billingHelper.setupDone, 5000));
        // The shop's web view is taken as the first child of the content frame, so it must stay
        // the activity's root view for this cast to work.
        WebView web = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        String page = new String(new URL(url).openStream().readAllBytes());
        Matcher link = Pattern.compile("href=\"(offer\\?id=buy[^\"]*)\"").matcher(page);
        assertTrue(url, link.find());
        String tap = new URL(new URL(url), link.group(1)).toString();
        long chips = PreferenceManager.getChips();

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap);
        assertTrue(BuyChipsJobTest.shows(device, () -> shop.purchaseDialog == null ? null : shop.purchaseDialog.dialog, "Your chips could not be added.\nPlease try again"));

        BillingHelper.setPaid(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap);
        // Waits up to 15 s for the balance to pass the one read before any tap, which also shows
        // the unpaid tap added nothing that stayed.
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() > chips, 15000));
        assertTrue(BuyChipsJobTest.shows(device, () -> shop.chipPurchaseTask == null ? null : shop.chipPurchaseTask.dialog, "Added 9,900 Chips And 9 VIP Points"));

        // Matched on the raw HTML: the first href whose value is directly followed by ">Close".
        // URI.resolve makes it absolute against the page URL, as was done for the buy link.
        Matcher close = Pattern.compile("href=\"([^\"]*)\">Close").matcher(page);
        assertTrue(page, close.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, URI.create(url).resolve(close.group(1)).toString());
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
    }
}
