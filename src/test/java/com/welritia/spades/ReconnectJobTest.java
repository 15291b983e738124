/*
 * Logs in to the lobby and then closes the engine.io transport under the live socket.io connection
 * to act like a lost network. The reconnect loader must appear with "Reconnecting...", then hide
 * once the socket is connected again. Opening the leaderboard afterwards shows the lobby still
 * responds.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Device;
import app.StubServer;
import app.net.SocketMessageHandler;

import io.socket.client.Manager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ReconnectJobTest {

    @Test
    public void aDroppedConnectionShowsTheReconnectLoaderAndTheLobbyReconnects() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        LaterRunJobTest.enterLobby(device);
        SocketMessageHandler connection = SocketMessageHandler.getInstance();
        // the connection drops as when the network goes: its transport closes under the socket
        Field transport = Manager.class.getDeclaredField("engine");
        transport.setAccessible(true);
        ((io.socket.engineio.client.Socket) transport.get(connection.socket.io())).close();

        // pingTask is the loader the connection handler shows. It must exist and be showing within
        // five seconds of the drop.
        assertTrue(device.runUntil(() -> connection.pingTask != null && connection.pingTask.isShowing(), 5000));
        assertEquals("Reconnecting...", connection.pingTask.messageView.getText().toString());
        // Reconnecting is given 20 seconds, and the loader must be hidden as well as the socket
        // connected.
        assertTrue(device.runUntil(() -> connection.socket.connected() && !connection.pingTask.isShowing(), 20000));
        device.front.findViewById(R.id.btnLeaderBoard).performClick();
        assertTrue(device.runUntilFront(LeaderBoard.class, 5000));
    }
}
