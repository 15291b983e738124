/*
 * Signs up a second player on its own socket. The user then creates a private table and invites
 * that player from the invite list. The other player's next HB request must be answered with a CTF
 * invitation for the table stored in PlayingActivity.pendingMessage.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.Device;
import app.net.SocketMessageHandler;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class InviteFriendsJobTest {

    @Test
    public void anOnlinePlayerInvitedFromThePrivateTableGetsTheInvitation() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket other = IO.socket(SocketMessageHandler.getInstance().serverUrl, options);
        other.on("res", args -> replies.add(args[0].toString()));
        other.connect();
        // The other player is signed up on its separate connection before the invite list is
        // opened.
        GotChallengedJobTest.ask(other, replies, "SP", new JSONObject().put("un", "Invited Player").put("dids", "invited-device"), "SP");

        VipJobTest.privateTable(device);
        // Runs the device for 1.1 seconds with a condition that never holds before the tap; the
        // same pause precedes the invite tap below.
        device.runUntil(() -> false, 1100);
        device.front.findViewById(R.id.btnCreatePrivateTable).performClick();
        assertTrue(device.runUntilFront(InviteFriends.class, 10000));
        RecyclerView players = device.front.findViewById(R.id.recInviteFriends);
        // Only the prefix Invited P is matched against the list's texts.
        assertTrue(device.runUntil(() -> Device.visibleTexts(players).toString().contains("Invited P"), 10000));
        device.runUntil(() -> false, 1100);
        players.getChildAt(0).findViewById(R.id.imgInvite).performClick();
        // ask skips other replies until the CTF answer to this HB request arrives.
        JSONObject invitation = GotChallengedJobTest.ask(other, replies, "HB", new JSONObject(), "CTF");
        // The invitation names the table the app recorded as pending.
        assertEquals(PlayingActivity.pendingMessage, invitation.getString("t_id"));
        other.close();
    }
}
