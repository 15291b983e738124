package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableProfileJobTest {

    @Test
    public void tappingTheOwnSeatOpensTheProfile() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        table.bottomUserImage.performClick();
        assertTrue(device.runUntilFront(ProfileScreen.class, 5000));
        assertTrue(device.front.getIntent().getBooleanExtra("MyProfile", false));
    }
}
