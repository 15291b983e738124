/*
 * Plays a one-hand solo match, entered through the lobby's Solo button, until WinnerScreenSolo is
 * in front. It then checks that exactly four visible texts end in " Points" and leaves through
 * WinnerJobTest.leave.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WinnerSoloJobTest {

    @Test
    public void aOneHandSoloMatchEndsOnTheSoloWinnerScreenWhoseLeaveTableLeaves() throws Exception {
        System.setProperty("server.hands", "1");
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device, R.id.btnSolo);
        // The bid popup must be visible before a bid is clicked; the extra 1.1 s run follows
        // before the click on the fourth bid button (index 3).
        assertTrue(device.runUntil(() -> table.bidSelectionPopup.getVisibility() == View.VISIBLE, 20000));
        device.runUntil(() -> false, 1100);
        table.bidButtons[3].performClick();
        TableJobTest.playUntil(device, table, WinnerScreenSolo.class);
        assertTrue(device.runUntilFront(WinnerScreenSolo.class, 5000));
        List<String> texts = Device.visibleTexts(device.front.getWindow().getDecorView());
        assertEquals(texts.toString(), 4, texts.stream().filter(t -> t.endsWith(" Points")).count());
        WinnerJobTest.leave(device);
    }
}
