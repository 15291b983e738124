/*
 * Exchanges messages with another player, Bob, through the lobby's notifications and the inbox.
 * Bob sends first, and the user opens the message from the notification list. The user then taps
 * Send with an empty input and afterwards sends a real reply. Bob must see a chat of exactly two
 * messages, so the empty tap sent nothing. The reply must show as recent even with the clock zone
 * set west of UTC.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import app.Device;
import app.Peer;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class InboxJobTest {

    @Test
    public void aNewMessageIsReadAndAnsweredAndAnEmptyOneIsNotSent() throws Exception {
        // a device west of UTC: the answer's own time is still "few seconds ago"
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Device device = BuddiesJobTest.toLobby();
        Peer bob = new Peer("Bob");
        // SM is addressed to the user's id; awaiting SMS confirms the server accepted it before
        // the lobby's notifications are opened.
        bob.send("SM", new JSONObject().put("sid", PreferenceManager.getId()).put("msg", "Hi there"));
        bob.await("SMS");

        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnNotifications));
        assertTrue(device.runUntilFront(MessageNotification.class, 10000));
        MessageNotification notes = (MessageNotification) device.front;
        BuddiesJobTest.tap(device, notes.findViewById(R.id.btnInbox));
        ListView list = notes.findViewById(R.id.listMessageNotification);
        assertTrue(device.runUntil(() -> list.getChildCount() == 1, 10000));
        // The header counts the single unread message.
        assertEquals(" 1 NEW MESSAGES ", notes.itemCountText.getText().toString());
        BuddiesJobTest.tap(device, list.getChildAt(0).findViewById(R.id.btnRead));
        assertTrue(device.runUntilFront(Inbox.class, 10000));
        Inbox inbox = (Inbox) device.front;
        assertTrue(device.runUntil(() -> Device.visibleTexts(inbox.messageList).toString().contains("Hi there"), 10000));

        // A tap with nothing typed; the chat length checked at the end shows it added nothing.
        BuddiesJobTest.tap(device, inbox.findViewById(R.id.imgBtnSend));
        inbox.messageInput.setText("Hello Bob");
        BuddiesJobTest.tap(device, inbox.findViewById(R.id.imgBtnSend));
        assertTrue(device.runUntil(() -> Device.visibleTexts(inbox.messageList).contains("Hello Bob"), 10000));
        // With the New York zone in force, the reply's relative time must not read Hour(s) ago.
        assertFalse(Device.visibleTexts(inbox.messageList).toString(), Device.visibleTexts(inbox.messageList).toString().contains("Hour(s) ago"));
        // Bob receives SMS for the reply before asking for the whole chat with SUM.
        bob.await("SMS");
        bob.send("SUM", new JSONObject().put("sid", PreferenceManager.getId()));
        JSONArray chat = bob.await("SUM").getJSONObject("data").getJSONArray("msg");
        // Exactly Bob's message and the reply: the empty tap left no third entry.
        assertEquals(2, chat.length());
        assertEquals("Hello Bob", chat.getJSONObject(1).getString("msg"));
    }
}
