package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MagicBoxJobTest {

    @Test
    public void theMagicBoxAtTheTableFillsItsChipsAreCollectedAndItCountsDownAgain() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        assertTrue(device.runUntil(() -> table.magicBoxButton.isEnabled() && table.magicBoxButton.getText().toString().equals("Collect"), 90000));
        device.runUntil(() -> false, 3000);
        long before = PreferenceManager.getChips();
        table.magicBoxButton.performClick();
        // The countdown of a short box can end again within a few steps, so both are seen in the same step.
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() == before + 500
                && table.magicBoxButton.getText().toString().startsWith("00:0"), 10000));
        // the collected chips fly to the balance, which then shows what was added
        assertTrue(device.runUntil(() -> table.addedChipsText.isShown() && table.addedChipsText.getText().toString().startsWith("+500"), 5000));
    }
}
