/*
 * Logs in to the lobby against the stub server, then moves the device's clock while the app is in
 * the background. After 9 minutes the lobby stays in front through 2 s of running. After 10
 * minutes and 1 second, LoginActivity comes to the front and the lobby is destroyed.
 */
package com.welritia.spades;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Device;
import app.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** app.callbacks is instrumented so that the lifecycle listener's System.currentTimeMillis follows the device's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", instrumentedPackages = "app.callbacks")
public class BackgroundJobTest {

    @Test
    public void tenMinutesInTheBackgroundRestartAtLogin() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        DashBoard lobby = LaterRunJobTest.enterLobby(device);

        device.background(Duration.ofMinutes(9));
        // assertFalse here means the full 2 s passed with the lobby still in front.
        assertFalse(device.runUntil(() -> device.front != lobby, 2000));
        // One second past ten minutes, so the check is just over that boundary.
        device.background(Duration.ofMinutes(10).plusSeconds(1));
        assertTrue(device.runUntilFront(LoginActivity.class, 2000));
        assertTrue(lobby.isDestroyed());
    }
}
