/*
 * Follows the promo image from the lobby to the offer screen and its wheel, spins the wheel once,
 * and checks that the popup names the prize that matches the result the spinner chose.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OfferSpinnerJobTest {

    @Test
    public void theOffersWheelOpensTheSpinnerWhichSpinsToThePrizeShownForTheOffer() throws Exception {
        Device device = new Device();
        // Closing the daily bonus screen returned by the login helper is what brings the lobby to
        // the front.
        DailyBonusJobTest.login(device).closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        DashBoard lobby = (DashBoard) device.front;
        // The promo image is waited for, up to 15 seconds, rather than expected to be visible at
        // once.
        assertTrue(device.runUntil(() -> lobby.imgPromo.getVisibility() == View.VISIBLE, 15000));
        lobby.imgPromo.performClick();
        assertTrue(device.runUntilFront(DashOffer.class, 5000));
        DashOffer.getWheelImage((DashOffer) device.front).performClick();
        assertTrue(device.runUntilFront(Activity_Spinner.class, 5000));
        Activity_Spinner spinner = (Activity_Spinner) device.front;
        assertTrue(device.runUntil(() -> spinner.spinButton.isEnabled(), 5000));
        // A never-true condition makes this a fixed 2.1-second pause after the button is enabled
        // and before it is tapped.
        device.runUntil(() -> false, 2100);
        spinner.spinButton.performClick();
        assertTrue(device.runUntil(() -> spinner.popupDialog != null && spinner.popupDialog.dialog.isShowing(), 10000));
        // The prize is 5000 chips times one more than the result index, so a result of "2" expects
        // "Buy the offer to win 15000 chips!".
        String prize = "Buy the offer to win " + 5000 * (Integer.parseInt(spinner.result) + 1) + " chips!";
        assertTrue(Device.visibleTexts(spinner.popupDialog.dialog.getWindow().getDecorView()).contains(prize));
    }
}
