package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.Device;
import app.net.SocketMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MaintenanceJobTest {

    @Test
    public void theServersMaintenanceNoticesCountDownInTheLobbyAndOnTheMaintenanceScreen() throws Exception {
        Device device = new Device();
        TextView lobbyNotice = SettingScreenJobTest.lobby(device).findViewById(R.id.txtMaintenance);
        // What the server sends when a maintenance is planned, then when it starts.
        SocketMessageHandler.getInstance().unsupported("Mmn", "{\"en\":\"Mmn\",\"err\":false,\"data\":{\"StartAfter\":90}}");
        assertTrue(device.runUntil(() -> lobbyNotice.getText().toString().equals("Server goes in Maintenance after 01:28"), 5000));
        SocketMessageHandler.getInstance().unsupported("Mmr", "{\"en\":\"Mmr\",\"err\":false,\"data\":{\"RemoveAfter\":65}}");
        assertTrue(device.runUntilFront(Maintenance.class, 5000));
        TextView note = device.front.findViewById(R.id.txtMaintenanceNote);
        assertEquals(" We will be up in 01:05 ", note.getText().toString());
        assertTrue(device.runUntil(() -> note.getText().toString().equals(" We will be up in 01:04 "), 5000));
    }
}
