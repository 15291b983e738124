package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SwitchTableJobTest {

    @Test
    public void switchingFromTheMenuSeatsTheUserAtAnotherTableOfTheSameBet() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        String left = PlayingActivity.pendingMessage;
        LeaveTableJobTest.openMenu(device, table);
        table.switchTableButton.performClick();
        assertTrue(device.runUntil(() -> !left.equals(PlayingActivity.pendingMessage), 10000));
        assertEquals("100", table.betValueText.getText().toString().trim());
        // The new table's own deal comes to the same screen, and the user bids there.
        assertTrue(device.runUntil(() -> table.bidModePopup.getVisibility() == View.VISIBLE && table.handCards.size() == 13, 20000));
        assertEquals(table, device.front);
        assertEquals(" " + PreferenceManager.getFirstWord(PreferenceManager.getUserName()), table.bottomUsernameText.getText().toString());
    }
}
