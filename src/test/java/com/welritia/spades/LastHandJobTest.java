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
public class LastHandJobTest {

    @Test
    public void theLastHandOpensBesideTheTable() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        table.lastHandButtonImage.performClick();
        assertTrue(device.runUntil(() -> table.lastHandLayout.getVisibility() == View.VISIBLE, 3000));
        assertEquals(1, table.cardPager.getChildCount());
        table.lastHandCloseImage.performClick();
        assertTrue(device.runUntil(() -> table.lastHandLayout.getVisibility() == View.GONE, 3000));
    }
}
