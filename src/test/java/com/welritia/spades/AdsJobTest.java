package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import app.Device;
import app.ads.AdCallback;
import app.ads.InterstitialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Opens the slot machine screen from the lobby. It checks that the interstitial loaded there
 * shows, closes and is loaded again, and that the watch-video button adds exactly 500 chips. It
 * also checks that the screen becomes ready again afterwards. Each wait runs the device until its
 * condition holds or the time runs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AdsJobTest {

    @Test
    public void theLobbyLoadsTheInterstitialAndTheSlotMachinesVideoPaysItsBonus() throws Exception {
        Device device = new Device();
        SlotMachine slot = DailyBonusJobTest.open(device, R.id.btnSlotMachine, SlotMachine.class);
        assertTrue(InterstitialManager.interstitialAd.isLoaded());
        boolean[] closed = {false};
        InterstitialManager.getInstance(slot).showAd(new AdCallback() {
            @Override
            public void onClosed() {
                closed[0] = true;
            }
        });
        assertTrue(device.runUntil(() -> closed[0] && InterstitialManager.interstitialAd.isLoaded(), 5000));

        // The balance is read only once the screen is ready, so the 500 is measured from that
        // value.
        assertTrue(device.runUntil(() -> slot.ready, 5000));
        long chips = PreferenceManager.getChips();
        slot.findViewById(R.id.imgWatchVideo).performClick();
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() == chips + 500, 10000));
        assertTrue(device.runUntil(() -> slot.ready, 5000));
    }
}
