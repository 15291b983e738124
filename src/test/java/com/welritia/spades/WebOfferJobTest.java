/*
 * Checks the offer page that the lobby's chat web view loads from the test server. The test
 * fetches that page itself, takes its first buy link and hands it to the web view client as the
 * user's tap would. With the billing stub unpaid the app must show its purchase-problem dialog.
 * After BillingHelper.setPaid(true) the same tap must add exactly 9,900 chips and show the reward
 * dialog.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WebOfferJobTest {

    @Test
    public void theServersWebOfferPageBuysItsPlanOnlyWhenTheStorePays() throws Exception {
        Device device = new Device();
        DailyBonusJobTest.login(device).closeButton.performClick();
        assertTrue(device.runUntil(() -> device.front instanceof DashBoard && PreferenceManager.chatWebView != null, 10000));
        // deviceToken holds the page URL here, the same one passed to onPageFinished below, so the
        // test reads the HTML the lobby's web view was given.
        String page = new String(new URL(PreferenceManager.deviceToken).openStream().readAllBytes());
        Matcher link = Pattern.compile("href=\"(offer\\?id=buy[^\"]*)\"").matcher(page);
        assertTrue(page, link.find());
        String tap = new URL(new URL(PreferenceManager.deviceToken), link.group(1)).toString();

        // The lobby opens the offer page once it has loaded.
        shadowOf(PreferenceManager.chatWebView).getWebViewClient().onPageFinished(PreferenceManager.chatWebView, PreferenceManager.deviceToken);
        assertTrue(device.runUntilFront(WebActivitytwo.class, 5000));
        WebActivitytwo offer = (WebActivitytwo) device.front;
        // Purchases throw until the helper is set up and idle, so the tap waits for both.
        assertTrue(device.runUntil(() -> offer.billingHelper.setupDone && !offer.billingHelper.asyncInProgress, 5000));
        WebViewClient client = shadowOf(PreferenceManager.chatWebView).getWebViewClient();
        // Read before both taps, so the final check passes only if the refused tap added nothing
        // and the paid one added 9,900.
        long chips = PreferenceManager.getChips();

        client.shouldOverrideUrlLoading(PreferenceManager.chatWebView, tap);
        assertTrue(BuyChipsJobTest.shows(device, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog(), "There is some problem purchasing this pack."));

        BillingHelper.setPaid(true);
        client.shouldOverrideUrlLoading(PreferenceManager.chatWebView, tap);
        assertTrue(BuyChipsJobTest.shows(device, () -> offer.rewardDialog == null ? null : offer.rewardDialog.dialog, "Added 9,900 Chips And 9 VIP Points"));
        assertEquals(chips + 9900, PreferenceManager.getChips());
    }
}
