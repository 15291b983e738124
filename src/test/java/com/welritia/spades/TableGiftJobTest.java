/*
 * Opens the gift list from the user's own gift icon at a table, picks the first gift, and checks
 * that the table returns to front and the balance falls by 100 chips.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableGiftJobTest {

    @Test
    public void aGiftChosenForASeatedPlayerIsPaidAndShownAtTheTable() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        // Read once the turn has come, so the later drop is measured from this value alone.
        long chips = PreferenceManager.getChips();
        table.bottomUserGiftIcon.performClick();
        assertTrue(device.runUntilFront(TableGift.class, 5000));
        RecyclerView gifts = device.front.findViewById(R.id.recGift);
        // Waits for the list to lay out at least one row before clicking its first child.
        assertTrue(device.runUntil(() -> gifts.getChildCount() > 0, 5000));
        gifts.getChildAt(0).performClick();
        assertTrue(device.runUntilFront(PlayingActivity.class, 5000));
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() == chips - 100, 5000));
    }
}
