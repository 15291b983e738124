/*
 * Backs out of the chip store so that the exclusive offer comes up over the lobby, closes it, and
 * checks that the lobby then shows the special-deal button. That button opens SpecialDeal with its
 * time left and price, and back returns to the lobby with SpecialDeal.isOpen cleared.
 */
package com.welritia.spades;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.Device;
import app.callbacks.ExclusiveOfferFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbySpecialDealJobTest {

    @Test
    public void onceTheSpecialDealIsClosedTheLobbyShowsItAgainWithTheTimeLeft() throws Exception {
        Device device = new Device();
        DailyBonusJobTest.open(device, R.id.btnBuyChips, BuyChips.class).onBackPressed();
        // The lobby is taken as the third most recent activity in device.opened.
        DashBoard lobby = (DashBoard) device.opened.get(device.opened.size() - 3);
        assertTrue(device.runUntil(() -> device.front == lobby && ExclusiveOfferFragment.offerVisible, 10000));
        // While the exclusive offer is showing, the special-deal button stays hidden.
        assertFalse(lobby.btnSpecialDeal.isShown());

        // The offer fragment sits in the window's content container, and its close image is looked
        // up inside it.
        View close = lobby.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(R.id.imgCloseButton);
        assertTrue(close.isShown());
        BuddiesJobTest.tap(device, close);
        assertTrue(device.runUntil(() -> lobby.btnSpecialDeal.isShown(), 3000));
        assertTrue(device.front == lobby && !lobby.isFinishing());
        BuddiesJobTest.tap(device, lobby.btnSpecialDeal);
        assertTrue(device.runUntilFront(SpecialDeal.class, 10000));
        SpecialDeal deal = (SpecialDeal) device.front;
        TextView timeLeft = deal.findViewById(R.id.txtDealTime);
        // Waits until the deal's time-left text reads "59".
        assertTrue(device.runUntil(() -> timeLeft.getText().toString().equals("59"), 3000));
        assertTrue(Device.visibleTexts(deal.getWindow().getDecorView()).contains("Buy For $2.99"));
        deal.onBackPressed();
        // Waits for the deal to be destroyed, not only for the lobby to be in front, before
        // reading the static isOpen flag.
        assertTrue(device.runUntil(() -> device.front == lobby && deal.isDestroyed(), 3000));
        assertFalse(SpecialDeal.isOpen);
    }
}
