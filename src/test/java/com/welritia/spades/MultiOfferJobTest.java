/*
 * Sets the promotion to "Multi Offer", waits for the lobby's promotion and fetches the page the
 * shared game web view loaded to find its first chips offer link. It opens the offer screen and
 * feeds that link to the web view's client twice. Unpaid, this must show an error; paid, it must
 * add 9,900 chips.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebViewClient;

import app.Device;
import app.billing.BillingHelper;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MultiOfferJobTest {

    @Test
    public void theLobbysMultiOfferOpensItsWebPageWhichBuysOnlyWhenTheStorePays() throws Exception {
        // The property is set before the device starts.
        System.setProperty("server.promo", "Multi Offer");
        Device device = new Device();
        DailyBonusJobTest.login(device).closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        DashBoard lobby = (DashBoard) device.front;
        assertTrue(device.runUntil(() -> lobby.imgPromo.getVisibility() == View.VISIBLE, 15000));
        // The URL comes from the last page loaded into the shared web view held in
        // PreferenceManager.
        String url = shadowOf(PreferenceManager.gameWebView).getLastLoadedUrl();
        // The page is fetched again over the URL, and the first href starting with
        // "offer?id=chips" is captured up to its closing quote.
        Matcher link = Pattern.compile("href=\"(offer\\?id=chips[^\"]*)\"").matcher(new String(new URL(url).openStream().readAllBytes()));
        assertTrue(url, link.find());
        // The captured link is relative and is resolved against the page's URL.
        String tap = new URL(new URL(url), link.group(1)).toString();

        lobby.imgPromo.performClick();
        assertTrue(device.runUntilFront(WebActivitythree.class, 5000));
        WebActivitythree offer = (WebActivitythree) device.front;
        assertTrue(device.runUntil(() -> offer.billingHelper.setupDone && !offer.billingHelper.asyncInProgress, 5000));
        // The offer screen must put the shared web view into its own container.
        assertTrue(PreferenceManager.gameWebView.getParent() == offer.container);
        WebViewClient client = shadowOf(PreferenceManager.gameWebView).getWebViewClient();
        long chips = PreferenceManager.getChips();

        // Passing the link to shouldOverrideUrlLoading stands for a tap on it in the page.
        client.shouldOverrideUrlLoading(PreferenceManager.gameWebView, tap);
        // Unpaid, the pack is refused with an error dialog.
        assertTrue(BuyChipsJobTest.shows(device, ShadowDialog::getLatestDialog, "There is some problem purchasing this pack."));

        BillingHelper.setPaid(true);
        client.shouldOverrideUrlLoading(PreferenceManager.gameWebView, tap);
        // Paid, the success text appears in the offer's purchaseSheet dialog, which stays null
        // until the purchase answers.
        assertTrue(BuyChipsJobTest.shows(device, () -> offer.purchaseSheet == null ? null : offer.purchaseSheet.dialog, "Added 9,900 Chips And 9 VIP Points"));
        assertEquals(chips + 9900, PreferenceManager.getChips());
    }
}
