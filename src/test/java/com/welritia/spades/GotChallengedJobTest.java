/*
 * Acts as a second player on its own socket.io connection to invite the logged-in user, and checks
 * the whole invitation path. ask sends a req event and reads res payloads from a queue until the
 * named reply arrives. The test uses it to sign the other player up, create a private table and
 * send the invitation. The app must then show GotChallenged with the host's name and table type,
 * and accepting must open PlayingActivity at the invited table and seat.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;
import app.net.SocketMessageHandler;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GotChallengedJobTest {

    /** Another player on a socket of its own: sends a request and waits for the reply event it names. */
    static JSONObject ask(Socket other, BlockingQueue<String> replies, String en, JSONObject data, String reply) throws Exception {
        // A request travels as a JSON string, with en naming the event and data holding its body.
        other.emit("req", new JSONObject().put("en", en).put("data", data).toString());
        // Each poll waits up to ten seconds. Replies with other names are skipped, and a timed-out
        // poll ends the loop and fails.
        for (String r = replies.poll(10, TimeUnit.SECONDS); r != null; r = replies.poll(10, TimeUnit.SECONDS)) {
            if (new JSONObject(r).getString("en").equals(reply)) {
                return new JSONObject(r).getJSONObject("data");
            }
        }
        throw new AssertionError("no " + reply);
    }

    @Test
    public void acceptingAnInvitationSeatsTheUserAtTheInvitersTable() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        IO.Options options = new IO.Options();
        // forceNew makes this player's connection separate from the app's own socket to the same
        // server URL.
        options.forceNew = true;
        Socket other = IO.socket(SocketMessageHandler.getInstance().serverUrl, options);
        // The listener runs on the socket's thread; the blocking queue hands its payloads to ask
        // on the test thread.
        other.on("res", args -> replies.add(args[0].toString()));
        other.connect();
        // The SP reply carries the new player's _id, which becomes id in the PRTB request; PRTB is
        // answered by GTI carrying t_id.
        String host = ask(other, replies, "SP", new JSONObject().put("un", "Hosting Player").put("dids", "host-device"), "SP").getString("_id");
        String table = ask(other, replies, "PRTB", new JSONObject().put("id", host).put("bv", 100).put("mode", "normal"), "GTI").getString("t_id");
        // CTF names the user by PreferenceManager.getId() and asks for seat index 3; the sender
        // waits for its ITJT reply.
        ask(other, replies, "CTF", new JSONObject().put("oid", PreferenceManager.getId()).put("t_id", table).put("index", 3), "ITJT");

        assertTrue(device.runUntilFront(GotChallenged.class, 10000));
        // Only the prefix Hosting P is matched against the on-screen texts.
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).toString().contains("Hosting P"));
        assertTrue(Device.visibleTexts(device.front.getWindow().getDecorView()).contains("PARTNERSHIP-PVT"));
        device.front.findViewById(R.id.btnAccept).performClick();
        assertTrue(device.runUntilFront(PlayingActivity.class, 10000));
        assertEquals(table, PlayingActivity.pendingMessage);
        // Index 3 sent with the invitation comes back as the user's seatBottom.
        assertEquals(3, ((PlayingActivity) device.front).seatBottom);
        other.close();
    }
}
