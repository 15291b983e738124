/*
 * Seats a player at a table, bids, then leaves through the table's Menu and checks that the table
 * activity finishes and that the static PlayingActivity.mainHandler is cleared. The leave helper
 * calls openMenu first because the Menu's buttons only take taps after it has settled.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs on a landscape 1280x720 mdpi screen so that the layouts the taps target are laid out and
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LeaveTableJobTest {

    @Test
    public void leavingFromTheMenuReturnsToTheLobby() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        leave(device, table);
        assertTrue(table.isFinishing());
        // A mainHandler still set would outlive the finished table, so the test requires null once
        // the lobby is in front.
        assertEquals(null, PlayingActivity.mainHandler);
    }

    /** Leaves the table as a user does: Menu, Leave Table, then the confirmation's button, back to the lobby. */
    static void leave(Device device, PlayingActivity table) {
        openMenu(device, table);
        TableJobTest.tapWhenQuiet(device, table.leaveTableButton);
        // getLatestDialog is read twice because it is null until a dialog has been shown.
        assertTrue(device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        // The confirmation is the dialog's neutral button, not a positive one.
        device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral));
        assertTrue(device.runUntilFront(DashBoard.class, 10000));
    }

    /** Opens the table's Menu, whose buttons take taps once it has settled. */
    static void openMenu(Device device, PlayingActivity table) {
        device.tap(table.menuButton);
        assertTrue(device.runUntil(() -> table.settingsLayout.getVisibility() == View.VISIBLE, 3000));
        // The condition never holds, so this only runs the device for 1500 ms, and its result is
        // not checked.
        device.runUntil(() -> false, 1500);
    }
}
