/*
 * Plays a match limited to one hand through the server.hands system property, from the lobby until
 * WinnerScreen is in front, and accepts either "You Won!" or "You Lose!". leave taps Leave Table
 * on whatever screen is in front and waits up to 5 s for DashBoard; WinnerSoloJobTest calls it
 * too.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import app.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WinnerJobTest {

    @Test
    public void aOneHandMatchEndsOnTheWinnerScreenWhoseLeaveTableLeaves() throws Exception {
        System.setProperty("server.hands", "1");
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        TableJobTest.playUntil(device, table, WinnerScreen.class);
        assertTrue(device.runUntilFront(WinnerScreen.class, 5000));
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("You Won!") || texts.contains("You Lose!"));
        leave(device);
    }

    /** Leave Table on a winner screen: the server takes the user off the table before its next game, and the lobby opens. */
    static void leave(Device device) {
        device.tap(device.front.findViewById(R.id.btnLeaveTable));
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
    }
}
