/*
 * Buys a lucky card with billing paid, returns to the lobby, then requests the draw results. The
 * win screen must show the amounts, and its collect button must add 2,500 chips and show a
 * confirming popup.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.Device;
import app.billing.BillingHelper;
import app.net.ServerMessenger;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LuckyWinnerJobTest {

    @Test
    public void aBoughtLuckyCardWinsTheDrawAndIsCollected() throws Exception {
        Device device = new Device();
        SettingScreen settings = DailyBonusJobTest.open(device, R.id.btnSettings, SettingScreen.class);
        device.runUntil(() -> false, 1000);
        settings.findViewById(R.id.imgLuckyDrawBg).performClick();
        assertTrue(device.runUntilFront(LuckyCards.class, 5000));
        LuckyCards cards = (LuckyCards) device.front;
        assertTrue(device.runUntil(() -> cards.buyCardList.getChildCount() == 13, 10000));
        cards.buyCardList.getChildAt(11).performClick();
        // Paid billing lets the card purchase succeed, so the card takes part in the draw.
        BillingHelper.setPaid(true);
        cards.buyButton.performClick();
        // Only the dialog's creation is awaited; its text is not checked here.
        assertTrue(device.runUntil(() -> cards.dialog != null, 10000));
        cards.finish();
        // Finishing both screens returns the lobby to the front, where the draw result is shown.
        settings.finish();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        // Asks the server for the lucky draw results, which bring up the win screen.
        ServerMessenger.requestLcrList();
        assertTrue(device.runUntilFront(LuckyWinnerSelf.class, 10000));
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        // Both amounts appear with a leading space and a thousands separator.
        assertTrue(texts.toString(), texts.contains(" 2,500") && texts.contains(" 2,750"));
        // The condition never holds, so this only lets the win screen settle for 1 s.
        device.runUntil(() -> false, 1000);
        long chips = PreferenceManager.getChips();
        device.front.findViewById(R.id.imgCollectBtn).performClick();
        // The popup is read right after the click, so the click must show it at once.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(Device.visibleTexts(popup.getWindow().getDecorView()).contains("You have collected 2500 chips"));
        // The balance rises by exactly 2,500, the amount the popup names.
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() == chips + 2500, 5000));
    }
}
