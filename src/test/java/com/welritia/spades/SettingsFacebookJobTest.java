/*
 * Logs in as a guest, taps the Facebook action on the settings screen, and waits until the lobby
 * shows a name built from the new Facebook user id. It then checks that the stored login type has
 * changed from guest to FB.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;

import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsFacebookJobTest {

    @Test
    public void aGuestsFacebookLoginFromTheSettingsEndsInTheLobbyWithTheFacebookName() throws Exception {
        Device device = new Device();
        SettingScreen settings = SettingScreenJobTest.open(device);
        assertEquals("guest", PreferenceManager.getLoginType());
        device.runUntil(() -> false, 1100);
        settings.findViewById(R.id.imgFBAction).performClick();
        // The lobby's name must read Player followed by the current access token's user id, so the
        // wait only ends once the new account's profile is shown.
        assertTrue(device.runUntil(() -> AccessToken.getCurrentAccessToken() != null && device.front instanceof DashBoard
                && ((DashBoard) device.front).txtUserName.getText().toString().equals("Player " + AccessToken.getCurrentAccessToken().getUserId()), 20000));
        assertEquals("FB", PreferenceManager.getLoginType());
    }
}
