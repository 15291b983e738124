package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;
import app.Peer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SwitchTableJobTest {

    @Test
    public void switchingFromTheMenuBeforeAndAfterTheDealSeatsTheUserAtAnotherTableOfTheSameBet() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        // Bob's table is dealt before the user sits down there, so the user waits for its next game
        Peer bob = new Peer("Bob");
        bob.send("MT", new JSONObject().put("cid", "normal-100").put("mode", "normal"));
        String bobs = bob.await("GTI").getJSONObject("data").getString("t_id");
        bob.await("PC");
        PlayingActivity table = TableJobTest.sit(device);
        assertEquals(bobs, PlayingActivity.pendingMessage);
        // the table's controls are reset (the Menu closed) 2.1 s after it shows
        device.runUntil(() -> false, 2500);
        switchTable(device, table);
        // Bob leaves too, so that no table in play is open to the next switch
        bob.send("BL", new JSONObject().put("t_id", bobs));
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        switchTable(device, table);
    }

    /** Switches from the Menu: the user sits at another table of the bet, whose deal comes to the same screen. */
    static void switchTable(Device device, PlayingActivity table) {
        String left = PlayingActivity.pendingMessage;
        LeaveTableJobTest.openMenu(device, table);
        TableJobTest.tapWhenQuiet(device, table.switchTableButton);
        assertTrue(device.runUntil(() -> !left.equals(PlayingActivity.pendingMessage), 10000));
        assertEquals("100", table.betValueText.getText().toString().trim());
        assertTrue(device.runUntil(() -> table.bidModePopup.getVisibility() == View.VISIBLE && table.handCards.size() == 13, 20000));
        assertEquals(table, device.front);
        assertEquals(" " + PreferenceManager.getFirstWord(PreferenceManager.getUserName()), table.bottomUsernameText.getText().toString());
        // the Menu stays open over the new table until the user closes it
        device.tap(table.menuButton);
        assertTrue(device.runUntil(() -> table.settingsLayout.getVisibility() != View.VISIBLE, 3000));
    }
}
