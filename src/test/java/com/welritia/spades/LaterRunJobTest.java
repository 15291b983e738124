/*
 * Runs the app as on a later start, with the first-time flag cleared, so the login screen offers
 * Facebook and guest login. It logs in with Facebook and closes the daily bonus to reach the
 * lobby. It then logs out through the settings' Facebook button and logs in as a guest. The player
 * name's prefix, Player or Guest, shows which login was used.
 */
package com.welritia.spades;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Device;
import app.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LaterRunJobTest {

    @Test
    public void facebookAndGuestLoginEachReachTheLobbyAndLogoutFromSettingsReturnsToLogin() throws Exception {
        StubServer.start();
        // Cleared before launch, so LoginActivity starts as on a later run.
        PreferenceManager.setFirstTime(false);
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(device.runUntil(() -> offersLogin(device), 30000));
        device.front.findViewById(R.id.imgLoginFacebook).performClick();
        assertTrue(enterLobby(device).txtUserName.getText().toString().startsWith("Player "));

        device.front.findViewById(R.id.btnSettings).performClick();
        assertTrue(device.runUntilFront(SettingScreen.class, 5000));
        // The Facebook action in settings leads back to a LoginActivity that offers both logins
        // again.
        device.front.findViewById(R.id.imgFBAction).performClick();
        assertTrue(device.runUntil(() -> offersLogin(device), 30000));
        device.front.findViewById(R.id.imgPlayAsGuest).performClick();
        assertTrue(enterLobby(device).txtUserName.getText().toString().startsWith("Guest "));
    }

    private static boolean offersLogin(Device device) {
        // Login counts as offered only when LoginActivity is initialized and both login buttons
        // are shown.
        return device.front instanceof LoginActivity && ((LoginActivity) device.front).isInitialized
                && device.front.findViewById(R.id.imgPlayAsGuest).isShown() && device.front.findViewById(R.id.imgLoginFacebook).isShown();
    }

    /** The lobby opens with the day's bonus on top of it; closing that shows the lobby. */
    static DashBoard enterLobby(Device device) {
        assertTrue(device.runUntilFront(DailyBonus.class, 30000));
        // Back closes the day's bonus that sits on top of the lobby.
        device.front.onBackPressed();
        assertTrue(device.runUntilFront(DashBoard.class, 5000));
        return (DashBoard) device.front;
    }
}
