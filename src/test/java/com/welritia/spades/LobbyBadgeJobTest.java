/*
 * Enters the lobby against the stub server, then has a second peer send two events addressed to
 * this player's id. The lobby's notification badge must count both.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Device;
import app.Peer;
import app.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyBadgeJobTest {

    @Test
    public void theLobbyShowsTheNotificationsAndMessagesTheServerCounts() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        DashBoard lobby = LaterRunJobTest.enterLobby(device);

        // The second client sends an ABR and an SM event, each carrying this player's id from
        // PreferenceManager.
        Peer other = new Peer("Other");
        other.send("ABR", new JSONObject().put("bdid", PreferenceManager.getId()));
        other.send("SM", new JSONObject().put("sid", PreferenceManager.getId()).put("msg", "Hi"));
        // One event of each kind gives a badge of "2".
        assertTrue(device.runUntil(() -> lobby.txtNotificationCount.isShown()
                && lobby.txtNotificationCount.getText().toString().equals("2"), 10000));
    }
}
