/*
 * Seats the user at a table, waits for their turn and sends a chat line through ChatScreen. It
 * then checks that the line comes back both as the bottom player's message and as the last entry
 * of PlayingActivity's static chat list.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableChatJobTest {

    @Test
    public void aChatMessageGoesToTheTableAndShowsInTheChat() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        table.chatButton.performClick();
        assertTrue(device.runUntilFront(ChatScreen.class, 5000));
        ((EditText) device.front.findViewById(R.id.edtChatMessage)).setText("Good luck all");
        // Advances the device clock 1.1 s between typing the text and tapping send.
        device.runUntil(() -> false, 1100);
        device.front.findViewById(R.id.btnSend).performClick();
        assertTrue(device.runUntilFront(PlayingActivity.class, 5000));
        // The bottom message is shown with one space on each side of the text.
        assertTrue(device.runUntil(() -> table.bottomUserMessageText.getText().toString().equals(" Good luck all "), 5000));
        // chatMessages is static on PlayingActivity, so the newest entry is read from its end.
        assertEquals("Good luck all", PlayingActivity.chatMessages.get(PlayingActivity.chatMessages.size() - 1).get("msg"));
    }
}
