/*
 * Opens the lobby's promotion into the limited offer, checks its price, stock and 0% claimed, then
 * buys twice. The first purchase, with billing unpaid, must show a failure dialog and add nothing.
 * The second, with billing paid, must add 40,000 chips and raise the claimed share to 1%.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;
import app.billing.BillingHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LimitedOfferJobTest {

    @Test
    public void theLobbysPromotionOpensTheLimitedOfferWithItsStockWhichBuysOnlyWhenTheStorePays() throws Exception {
        Device device = new Device();
        DailyBonusJobTest.login(device).closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        DashBoard lobby = (DashBoard) device.front;
        // The promotion image can appear some time after the lobby does, hence up to 15 s.
        assertTrue(device.runUntil(() -> lobby.imgPromo.getVisibility() == View.VISIBLE, 15000));
        lobby.imgPromo.performClick();
        assertTrue(device.runUntilFront(DashOffer.class, 5000));
        DashOffer offer = (DashOffer) device.front;
        List<String> texts = Device.visibleTexts(offer.getWindow().getDecorView());
        // The texts must match exactly as laid out, including the spaces around " 40,000 ".
        assertTrue(texts.toString(), texts.contains("$ 1.99") && texts.contains(" 40,000 "));
        assertTrue(device.runUntil(() -> offer.claimedText.isShown() && offer.claimedText.getText().toString().trim().equals("0%"), 5000));
        // Waits until billing setup is done and no async call is running, so the buy tap lands on
        // a ready helper.
        assertTrue(device.runUntil(() -> offer.buyHelper.setupDone && !offer.buyHelper.asyncInProgress, 5000));
        // The balance before buying, used to check that exactly 40,000 chips are added.
        long chips = PreferenceManager.getChips();

        offer.buyButton.performClick();
        // Unpaid, the store refuses the purchase and the error dialog is the latest one shown.
        assertTrue(BuyChipsJobTest.shows(device, ShadowDialog::getLatestDialog, "Your chips could not be added. Please try again."));

        BillingHelper.setPaid(true);
        offer.buyButton.performClick();
        // Paid, the success text is read from the offer's own dialogHolder, which stays null until
        // the purchase answers.
        assertTrue(BuyChipsJobTest.shows(device, () -> offer.dialogHolder == null ? null : offer.dialogHolder.dialog, "Added 40,000 Chips And 20 VIP Points"));
        assertEquals(chips + 40000, PreferenceManager.getChips());
        assertTrue(device.runUntil(() -> offer.claimedText.getText().toString().equals("1%"), 5000));
    }
}
