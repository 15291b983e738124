/*
 * Drives the app on a simulated Device from the chip store back to the lobby and checks the
 * exclusive offer that then appears there. The offer must show its price and chip texts, fail a
 * purchase while billing reports unpaid, and then, once BillingHelper.setPaid(true) is called
 * statically, add 60,000 chips. Its OK button must remove the offer and leave the lobby in front.
 * Because the paid flag is changed between the two clicks, their order decides which outcome each
 * one gets.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;
import app.billing.BillingHelper;
import app.callbacks.ExclusiveOfferFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SpecialDealJobTest {

    @Test
    public void closingTheStoreBringsTheSpecialDealWhichBuysOnlyWhenTheStorePaysAndClosesBackToTheLobby() throws Exception {
        Device device = new Device();
        // DailyBonusJobTest.open opens BuyChips from the lobby's buy-chips button, and pressing
        // back on the store closes it.
        DailyBonusJobTest.open(device, R.id.btnBuyChips, BuyChips.class).onBackPressed();
        // Counts back three entries in the device's opened list, so it depends on exactly two
        // screens having been opened after the lobby by this point; any other count breaks the
        // cast.
        DashBoard lobby = (DashBoard) device.opened.get(device.opened.size() - 3);
        // Waits up to 10 s of device time for the lobby to be in front with the fragment class's
        // static offerVisible flag set.
        assertTrue(device.runUntil(() -> device.front == lobby && ExclusiveOfferFragment.offerVisible, 10000));
        ExclusiveOfferFragment deal = (ExclusiveOfferFragment) lobby.getFragmentManager().findFragmentById(android.R.id.content);
        List<String> texts = Device.visibleTexts(deal.getView());
        assertTrue(texts.toString(), texts.contains("$ 2.99") && texts.contains("2x") && texts.contains("60,000 Chips"));
        // The first click is made only once billing setup is done, no async billing call is in
        // progress and the offer's timer bar has started to fill.
        assertTrue(device.runUntil(() -> deal.billingHelper.setupDone && !deal.billingHelper.asyncInProgress
                && ExclusiveOfferFragment.getTimerBar(deal).getProgress() > 0, 5000));
        long chips = PreferenceManager.getChips();

        deal.getView().findViewById(R.id.btnBuy).performClick();
        // With billing still unpaid, the click must end in the failure dialog; the lambda returns
        // null until the fragment's dialog exists, so shows can keep polling it.
        assertTrue(BuyChipsJobTest.shows(device, () -> deal.dialog == null ? null : deal.dialog.dialog, "Your chips could not be added.\nPlease try again"));

        BillingHelper.setPaid(true);
        // Lets 1.1 s of device time pass before the second click; a condition that never holds
        // just advances the clock.
        device.runUntil(() -> false, 1100);
        deal.getView().findViewById(R.id.btnBuy).performClick();
        assertTrue(BuyChipsJobTest.shows(device, () -> deal.purchaseDialog == null ? null : deal.purchaseDialog.dialog, "Added 60,000 Chips And 30 VIP Points"));
        // The balance must rise by exactly 60,000 over the value read before the first click,
        // which also shows the failed attempt added nothing.
        assertEquals(chips + 60000, PreferenceManager.getChips());

        deal.purchaseDialog.okButton.performClick();
        // The offer counts as closed only when the static flag is cleared and the lobby's content
        // fragment is gone.
        assertTrue(device.runUntil(() -> !ExclusiveOfferFragment.offerVisible && lobby.getFragmentManager().findFragmentById(android.R.id.content) == null, 5000));
        assertTrue(device.front == lobby && !lobby.isFinishing());
    }
}
