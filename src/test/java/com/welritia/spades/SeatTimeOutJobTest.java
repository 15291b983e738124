package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;
import app.Peer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SeatTimeOutJobTest {

    @Test
    public void turnsThatTimeOutOnEverySeatLeaveTheTableGoingOn() throws Exception {
        System.setProperty("server.turn", "1000");
        Device device = OutOfChipsJobTest.lobby();
        List<Peer> others = new ArrayList<>();
        for (String name : new String[]{"Bob", "Cleo", "Dan"}) {
            others.add(new Peer(name));
        }
        PlayingActivity table = TableJobTest.sit(device);
        // the three others sit at the user's table before its deal; none of the four plays, so the server plays each
        // turn as it times out
        for (Peer other : others) {
            other.send("MT", new JSONObject().put("cid", "normal-100").put("mode", "normal"));
            assertEquals(PlayingActivity.pendingMessage, other.await("GTI").getJSONObject("data").getString("t_id"));
        }
        // the first trick's four time-outs, and the user's card of the next trick
        assertTrue(device.runUntil(() -> table.handCards.size() == 11, 60000));
        assertEquals(table, device.front);
    }
}
