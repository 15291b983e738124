/*
 * Runs the notifications screen end to end against a second client, Bob, who sends a friend
 * request that he accepts, the ABR, SCR and MT events, and two CTF invitations to the table his MT
 * opened. The user then closes and reopens the screen, waits for five rows, checks three button
 * labels, and clears the rows one by one; each tap shrinks the list by one. A later notifications
 * request must not bring the cleared rows back. The last row's button must take the user into
 * Bob's table. The helper button brings a row on screen before reading it, because a ListView only
 * holds child views for the rows it shows.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.Device;
import app.Peer;
import app.net.ServerMessenger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NotificationsJobTest {

    /** The row's button, scrolled into the list's view as a user would. */
    static TextView button(ListView list, int row, int id) {
        // setSelection only requests the scroll, so the measure and layout that follow make the
        // list place its children now, keeping their current size and position.
        list.setSelection(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Children are counted from the first visible row, so row 4 with first visible position 2
        // is child 2.
        return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void chipsBuddyAndTableNotificationsAreAcceptedOrRejected() throws Exception {
        Device device = BuddiesJobTest.toLobby();
        Peer bob = new Peer("Bob");
        String me = PreferenceManager.getId();
        ServerMessenger.sendFriendRequest(new JSONArray().put(bob.profile.getString("id")));
        // Waiting for NOF makes sure the request has reached Bob before his GN call lists his
        // notifications.
        bob.await("NOF");
        bob.send("GN", new JSONObject());
        // The first entry in Bob's list gives the nid that the RCR call then accepts.
        String asked = bob.await("GN").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("nid");
        bob.send("RCR", new JSONObject().put("nid", asked).put("accept", 1));
        bob.send("ABR", new JSONObject().put("bdid", me));
        bob.send("SCR", new JSONObject().put("firendList", new JSONArray().put(me)));
        bob.send("MT", new JSONObject().put("cid", "normal-100").put("mode", "normal"));
        // The table id from Bob's GTI reply is used for both CTF invitations and for the final
        // check on the joined table.
        String table = bob.await("GTI").getJSONObject("data").getString("t_id");

        device.front.findViewById(R.id.btnNotifications).performClick();
        assertTrue(device.runUntilFront(MessageNotification.class, 10000));
        bob.send("CTF", new JSONObject().put("oid", me).put("t_id", table).put("index", 2));
        bob.await("ITJT");
        bob.send("CTF", new JSONObject().put("oid", me).put("t_id", table).put("index", 2));
        bob.await("ITJT");
        // The screen is closed and opened again before counting, and the count of five is awaited
        // rather than read at once.
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.imgCloseButton));
        assertTrue(device.runUntilFront(DashBoard.class, 10000));
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnNotifications));
        assertTrue(device.runUntilFront(MessageNotification.class, 10000));
        ListView list = device.front.findViewById(R.id.listMessageNotification);
        assertTrue(device.runUntil(() -> list.getCount() == 5, 10000));
        // Rows 2 and 3 are not checked, so only the Send, Accept and Join positions are fixed by
        // this test.
        assertEquals("Send", button(list, 0, R.id.btnJoinAcceptRead).getText().toString());
        assertEquals("Accept", button(list, 1, R.id.btnJoinAcceptRead).getText().toString());
        assertEquals("Join", button(list, 4, R.id.btnJoinAcceptRead).getText().toString());

        // Accepting row 1 must raise the user's chips to 5500 and remove that row, leaving four.
        BuddiesJobTest.tap(device, button(list, 1, R.id.btnJoinAcceptRead));
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() == 5500, 10000));
        assertTrue(device.runUntil(() -> list.getCount() == 4, 10000));
        // Rows shift up after each removal, so row 0 is tapped each time, alternating the cancel
        // button and the main button until one row is left.
        BuddiesJobTest.tap(device, button(list, 0, R.id.btnCancel));
        assertTrue(device.runUntil(() -> list.getCount() == 3, 10000));
        BuddiesJobTest.tap(device, button(list, 0, R.id.btnJoinAcceptRead));
        assertTrue(device.runUntil(() -> list.getCount() == 2, 10000));
        BuddiesJobTest.tap(device, button(list, 0, R.id.btnCancel));
        assertTrue(device.runUntil(() -> list.getCount() == 1, 10000));
        ServerMessenger.requestNotifications();
        // A condition that is never true turns runUntil into a fixed two-second wait, giving the
        // fresh request time to answer before the count is checked again.
        device.runUntil(() -> false, 2000);
        assertEquals(1, list.getCount());
        bob.send("FBFI", new JSONObject());
        // The first entry of Bob's FBFI list must be the user, which shows the accepted request
        // took effect on his side.
        assertEquals(me, bob.await("FBFI").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id"));
        BuddiesJobTest.tap(device, button(list, 0, R.id.btnJoinAcceptRead));
        // Joining can take longer than the other steps, so 20 seconds are allowed for
        // PlayingActivity to come up with Bob's table id as its pendingMessage.
        assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity && table.equals(PlayingActivity.pendingMessage), 20000));
    }
}
