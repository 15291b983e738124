/*
 * Joins a tournament through TournamentJobTest.enter and closes the bracket before play begins. It
 * then checks that the lobby returns and that no table opens within the next 8 s of device time.
 */
package com.welritia.spades;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Device;
import app.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TournamentLeaveJobTest {

    @Test
    public void leavingATournamentBeforeItStartsReturnsToTheLobby() throws Exception {
        StubServer.start();
        Device device = new Device();
        Tournament bracket = TournamentJobTest.enter(device);
        bracket.closeButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        // runUntilFront returns false when its time runs out, which is the outcome expected here.
        assertFalse(device.runUntilFront(PlayingActivity.class, 8000));
    }
}
