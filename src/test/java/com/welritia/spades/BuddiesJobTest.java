package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.Device;
import app.Peer;
import app.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Walks through the buddies screens with a second player, Bob, on a Peer. Bob opens a table and
 * the device finds him by his uin. The device sends a friend request that Bob answers with AB, and
 * sees Bob in its buddies grid. It then blocks him from his profile, unblocks him from the blocked
 * list, and joins his table from the online list. The test ends in PlayingActivity with
 * pendingMessage equal to Bob's table id. toLobby and tap are shared with other job tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BuddiesJobTest {

    /**
     * Login must lead to DailyBonus within 30 s. Closing it must lead to the lobby within 5 s.
     */
    static Device toLobby() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(device.runUntilFront(DailyBonus.class, 30000));
        device.front.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        return device;
    }

    /** Taps after a second, as the screens drop a tap within a second of the one before. */
    static void tap(Device device, View view) {
        // The condition is never true, so this just runs the device for the full second.
        device.runUntil(() -> false, 1000);
        device.tap(view);
    }

    @Test
    public void findAddBlockUnblockAndJoinABuddysTable() throws Exception {
        Device device = toLobby();
        Peer bob = new Peer("Bob");
        // Bob's GTI reply carries the table id, kept to compare with the table joined at the end.
        bob.send("MT", new JSONObject().put("cid", "normal-100").put("mode", "normal"));
        String table = bob.await("GTI").getJSONObject("data").getString("t_id");

        tap(device, device.front.findViewById(R.id.btnBuddies));
        assertTrue(device.runUntilFront(BuddiesHub.class, 10000));
        BuddiesHub hub = (BuddiesHub) device.front;
        // Waits for the loader to be hidden before searching.
        assertTrue(device.runUntil(() -> hub.dataLoader.getVisibility() != View.VISIBLE, 10000));
        tap(device, hub.findViewById(R.id.btnSearchBuddies));
        // The search uses the uin from the profile that Bob's SP reply returned.
        hub.searchUserEdit.setText(bob.profile.getString("uin"));
        tap(device, hub.findViewById(R.id.btnSearchUser));
        assertTrue(device.runUntil(() -> hub.addRemoveButton.getText().toString().equals("Add\nAs Friend"), 10000));
        assertEquals(" Bob", hub.usernameText.getText().toString());
        hub.addRemoveButton.performClick();
        // The label is checked right after the click, without running the device, so it must
        // change at once.
        assertEquals("Request\nSent", hub.addRemoveButton.getText().toString());
        // Bob first receives the request as NOF. His AB reply carries this player's id as bdid,
        // and awaiting his AB reply holds the test until the server has answered.
        bob.await("NOF");
        bob.send("AB", new JSONObject().put("bdid", PreferenceManager.getId()));
        bob.await("AB");

        // The grid is read from a newly opened BuddiesHub, where Bob must be the only entry.
        tap(device, hub.findViewById(R.id.imgCloseButton));
        assertTrue(device.runUntilFront(DashBoard.class, 10000));
        tap(device, device.front.findViewById(R.id.btnBuddies));
        assertTrue(device.runUntilFront(BuddiesHub.class, 10000));
        BuddiesHub list = (BuddiesHub) device.front;
        GridView grid = list.buddiesGrid;
        assertTrue(device.runUntil(() -> grid.getChildCount() == 1, 10000));
        assertEquals(" Bob", ((TextView) grid.getChildAt(0).findViewById(R.id.txtUsername)).getText().toString());

        tap(device, grid.getChildAt(0).findViewById(R.id.consMain));
        assertTrue(device.runUntil(() -> device.front instanceof ProfileScreen && ((ProfileScreen) device.front).txtUserName.getText().toString().equals("Bob"), 10000));
        // These clicks skip the one-second wait that tap adds.
        device.front.findViewById(R.id.btnBlock).performClick();
        device.front.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(BuddiesHub.class, 10000));
        // The blocked tab lists Bob with an Unblock button. Confirming with the dialog's neutral
        // button must leave the blocked list empty.
        tap(device, list.findViewById(R.id.btnBlocked));
        assertTrue(device.runUntil(() -> grid.getChildCount() == 1, 10000));
        TextView button = grid.getChildAt(0).findViewById(R.id.btnJoinBlock);
        assertEquals("Unblock", button.getText().toString());
        tap(device, button);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral).performClick();
        assertTrue(device.runUntil(() -> grid.getChildCount() == 0, 10000));
        // The online tab then lists Bob again. His join button must bring PlayingActivity to the
        // front holding Bob's table id.
        tap(device, list.findViewById(R.id.btnOnline));
        assertTrue(device.runUntil(() -> grid.getChildCount() == 1, 10000));
        tap(device, grid.getChildAt(0).findViewById(R.id.btnJoinBlock));
        assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity && table.equals(PlayingActivity.pendingMessage), 20000));
    }
}
