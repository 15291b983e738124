/*
 * Enters the lobby, sets the allowed number of unanswered beats to one, then runs for 11 s. It
 * checks that the lobby's poll timer still exists and that the socket was never replaced, which a
 * reconnect would do.
 */
package com.welritia.spades;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import app.Device;
import app.StubServer;
import app.net.SocketMessageHandler;

import io.socket.client.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LobbyHeartbeatJobTest {

    @Test
    public void theLobbyKeepsItsHeartbeatWithTheServer() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        DashBoard lobby = LaterRunJobTest.enterLobby(device);
        // the config's PING_COUNT: past one unanswered beat the lobby would reconnect
        PreferenceManager.playerLimit = 1;
        // The socket object is kept so the identity check below can tell whether it was replaced.
        Socket socket = SocketMessageHandler.getInstance().socket;

        // The condition never holds, so the device just runs for 11 s of heartbeats.
        device.runUntil(() -> false, 11000);
        assertNotNull(DashBoard.getPollTimer(lobby));
        assertSame(socket, SocketMessageHandler.getInstance().socket);
    }
}
