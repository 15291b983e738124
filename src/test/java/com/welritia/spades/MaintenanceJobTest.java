/*
 * Sets the server.maintenance property before starting the device, then checks that the lobby's
 * maintenance notice counts down and that the Maintenance screen appears and counts down too.
 * Launching the login again while that screen is up must open a new Maintenance screen.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MaintenanceJobTest {

    @Test
    public void aDueMaintenanceCountsDownInTheLobbyThenItsScreenCountsDownToTheEndAndALoginMeetsIt() throws Exception {
        System.setProperty("server.maintenance", "60");
        Device device = new Device();
        TextView lobbyNotice = SettingScreenJobTest.lobby(device).findViewById(R.id.txtMaintenance);
        // The notice must read 00:10 to 00:59.
        assertTrue(device.runUntil(() -> lobbyNotice.isShown() && lobbyNotice.getText().toString().matches("Server goes in Maintenance after 00:[1-5]\\d"), 10000));
        String notice = lobbyNotice.getText().toString();
        // Both texts share one fixed format, so a lower string compare means the countdown went
        // down.
        assertTrue(device.runUntil(() -> lobbyNotice.getText().toString().compareTo(notice) < 0, 3000));

        assertTrue(device.runUntilFront(Maintenance.class, 60000));
        TextView note = device.front.findViewById(R.id.txtMaintenanceNote);
        // The note's time must start with 04 or 05 minutes, with the spaces around it as shown.
        assertTrue(note.getText().toString(), note.getText().toString().matches(" We will be up in 0[45]:\\d\\d "));
        String up = note.getText().toString();
        assertTrue(device.runUntil(() -> note.getText().toString().compareTo(up) < 0, 3000));

        Maintenance screen = (Maintenance) device.front;
        // inMatch is cleared before a fresh login is launched.
        PreferenceManager.inMatch = false;
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // A different Maintenance instance shows that the new login met the maintenance too.
        assertTrue(device.runUntil(() -> device.front instanceof Maintenance && device.front != screen, 20000));
    }
}
