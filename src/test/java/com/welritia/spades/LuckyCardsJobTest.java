/*
 * Opens Lucky Cards from the settings screen, checks that 13 cards are offered and none owned, and
 * selects one. With billing unpaid the purchase must end in a failure dialog and leave the owned
 * list empty.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LuckyCardsJobTest {

    @Test
    public void theLuckyDrawFromTheSettingsListsTheCardsAndAnUnpaidPurchaseIsRefused() throws Exception {
        Device device = new Device();
        SettingScreen settings = DailyBonusJobTest.open(device, R.id.btnSettings, SettingScreen.class);
        // The condition never holds, so this only lets the settings screen settle for 1 s.
        device.runUntil(() -> false, 1000);
        settings.findViewById(R.id.imgLuckyDrawBg).performClick();
        assertTrue(device.runUntilFront(LuckyCards.class, 5000));
        LuckyCards cards = (LuckyCards) device.front;
        assertTrue(device.runUntil(() -> cards.buyCardList.getChildCount() == 13, 10000));
        assertEquals(0, cards.myCardList.getChildCount());
        // Child 11 is the twelfth card, whose code is "s-12".
        cards.buyCardList.getChildAt(11).performClick();
        assertEquals("s-12", LuckyCards.getSelectedCardCode(cards));
        cards.buyButton.performClick();
        // The dialog wrapper is created when the purchase answers, so both it and its showing
        // dialog are awaited.
        assertTrue(device.runUntil(() -> cards.dialog != null && cards.dialog.dialog.isShowing(), 10000));
        assertTrue(Device.visibleTexts(cards.dialog.dialog.getWindow().getDecorView()).contains("Your transaction is fail"));
        // A refused purchase must not add the card to the owned list.
        assertEquals(0, cards.myCardList.getChildCount());
    }
}
