/*
 * Opens the private table screen from the shared lobby and checks that the bet's chip icon scales
 * with the create button. It then switches to solo and creates the table. The invite screen must
 * come to the front, and the table opened behind it must be marked SOLO-PVT.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PrivateTableJobTest {

    @Test
    public void aPrivateTableOpensWithItsModeMarkedAndTheInviteScreen() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PrivateTable privateTable = VipJobTest.privateTable(device);
        // A never-true condition gives a fixed 1.1-second pause so pending UI work runs before
        // sizes are read.
        device.runUntil(() -> false, 1100);
        // the bet's chip icon is sized with the panel, as the create button is
        int button = privateTable.findViewById(R.id.btnCreatePrivateTable).getHeight();
        // The icon must be 26/72 of the button's height, give or take one pixel: a 144-pixel
        // button expects a 52-pixel icon.
        assertEquals(button * 26 / 72, PrivateTable.getBetText(privateTable).getCompoundDrawables()[0].getBounds().height(), 1);
        device.front.findViewById(R.id.txtSoloLabel).performClick();
        device.runUntil(() -> false, 1100);
        device.front.findViewById(R.id.btnCreatePrivateTable).performClick();
        // device.opened records every started activity, so the table can be found even though
        // InviteFriends ends up in front of it.
        assertTrue(device.runUntil(() -> device.opened.stream().anyMatch(PlayingActivity.class::isInstance), 10000));
        assertTrue(device.runUntilFront(InviteFriends.class, 10000));
        PlayingActivity table = (PlayingActivity) device.opened.stream().filter(PlayingActivity.class::isInstance).findFirst().get();
        assertTrue(table.playModeText.getText().toString(), table.playModeText.getText().toString().equals("SOLO-PVT."));
    }
}
