/*
 * Opens How to Play from settings and checks that the first page shows Team A. It then jumps the
 * pager to page 5 for Variation Rules and closes back to the lobby.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.view.View;

import app.Device;

import com.welritia.spades.Help.HelpScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HelpJobTest {

    @Test
    public void howToPlayShowsTheRulesPageByPageAndClosesToTheLobby() throws Exception {
        Device device = new Device();
        SettingScreenJobTest.open(device).findViewById(R.id.imgHowToPlayBg).performClick();
        assertTrue(device.runUntilFront(HelpScreen.class, 5000));
        HelpScreen help = (HelpScreen) device.front;
        View screen = help.getWindow().getDecorView();
        // Page texts are polled for up to three seconds rather than read at once.
        assertTrue(device.runUntil(() -> Device.visibleTexts(screen).contains("Team A"), 3000));
        // getPager exposes the pager, and setting item 5 moves straight to that page without
        // swiping.
        HelpScreen.getPager(help).setCurrentItem(5);
        assertTrue(device.runUntil(() -> Device.visibleTexts(screen).contains("Variation Rules"), 3000));
        help.findViewById(R.id.imgCloseButton).performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
    }
}
