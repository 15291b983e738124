/*
 * Provides the lobby setup that other job tests share. Its own test picks the fifth table in the
 * Play Now list and checks that the not-enough-chips popup appears while the table list stays in
 * front.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.Device;
import app.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OutOfChipsJobTest {

    /**
     * Each call starts the stub server, launches LoginActivity and enters the lobby. If a
     * DailyBonus screen comes up within three seconds, enterLobby runs a second time to get past
     * it. Otherwise the first call has already reached the lobby.
     */
    static Device lobby() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        LaterRunJobTest.enterLobby(device);
        if (device.runUntil(() -> device.front instanceof DailyBonus, 3000)) {
            LaterRunJobTest.enterLobby(device);
        }
        return device;
    }

    @Test
    public void aTableWithABetAboveTheChipsShowsTheOutOfChipsPopup() throws Exception {
        Device device = lobby();
        device.front.findViewById(R.id.imgPlayNow).performClick();
        assertTrue(device.runUntilFront(PlayOnTable.class, 10000));
        ListView list = device.front.findViewById(R.id.lstPlayOnTable);
        // Five laid-out rows are awaited because the next line reads child 4, which would be null
        // earlier.
        assertTrue(device.runUntil(() -> list.getChildCount() == 5, 10000));
        list.getChildAt(4).findViewById(R.id.btnSelect).performClick();
        // The popup is found through Robolectric's record of the most recent dialog, so a dialog
        // opened after it would be read instead.
        assertTrue(device.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.txtMessage)).getText().toString().startsWith("You do not have enough Chips to play!"));
        // The check that PlayOnTable is still in front shows that the tap opened no table.
        assertTrue(device.front instanceof PlayOnTable);
    }
}
