package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.Device;
import app.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DailyBonusJobTest {

    /** Logs in as a guest; the lobby opens the daily bonus by itself on the first login of the day. */
    static DailyBonus login(Device device) throws Exception {
        StubServer.start();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(device.runUntilFront(DailyBonus.class, 30000));
        return (DailyBonus) device.front;
    }

    /** Logs in, closes the daily bonus and taps the lobby's button; returns the screen it opens. */
    static <T extends android.app.Activity> T open(Device device, int button, Class<T> screen) throws Exception {
        login(device).closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        device.runUntil(() -> false, 1000);
        assertTrue(device.front.toString(), device.front instanceof DashBoard);
        device.front.findViewById(button).performClick();
        assertTrue(device.runUntilFront(screen, 10000));
        return screen.cast(device.front);
    }

    @Test
    public void spinningTheWheelAndCollectingPaysTheTotalIntoTheChips() throws Exception {
        Device device = new Device();
        DailyBonus bonus = login(device);
        assertTrue(device.runUntil(() -> bonus.spinButton.hasOnClickListeners(), 5000));
        bonus.spinButton.performClick();
        assertTrue(device.runUntil(() -> bonus.collectButton.getVisibility() == View.VISIBLE && bonus.collectButton.isEnabled(), 15000));
        long before = PreferenceManager.getChips();
        bonus.collectButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 15000));
        assertEquals(before + bonus.totalBonus, PreferenceManager.getChips());
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).contains(PreferenceManager.formatCompact(before + bonus.totalBonus)));
    }
}
