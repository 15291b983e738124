/*
 * Starts the login against the stub server on a first run and waits for the lobby. It then checks
 * that the lobby's visible texts hold a guest name, level 1 and 5,000 chips.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Device;
import app.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginJobTest {

    @Test
    public void firstRunLogsInAsGuestAndOpensTheLobbyWithThePlayersData() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Login can go through several screens, so this waits up to 30 s for any DashBoard among
        // the opened activities.
        assertTrue(device.runUntil(() -> device.opened.stream().anyMatch(DashBoard.class::isInstance), 30000));
        DashBoard lobby = (DashBoard) device.opened.stream().filter(DashBoard.class::isInstance).findFirst().get();
        List<String> texts = Device.visibleTexts(lobby.getWindow().getDecorView());
        // The name is only checked for its "Guest " prefix.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Guest ")));
        assertTrue(texts.toString(), texts.contains("Level 1"));
        // The starting chips are shown as "5,000".
        assertTrue(texts.toString(), texts.contains("5,000"));
    }
}
