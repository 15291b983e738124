/*
 * Walks a guest through the settings screen on a simulated device. It turns off the four toggles,
 * then proves that the server holds them by switching them back on locally and waiting for a
 * profile round trip to turn them off again. It also checks the terms link and the chips history
 * link. The static lobby, open and click helpers are reused by other tests that start from the
 * settings screen or answer a dialog.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.Device;
import app.net.ServerMessenger;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingScreenJobTest {

    @Test
    public void togglesAreKeptAndSentToTheServerAndTheHistoryLinkShowsTheChipsHistory() throws Exception {
        Device device = new Device();
        SettingScreen settings = open(device);
        settings.findViewById(R.id.chkSound).performClick();
        settings.findViewById(R.id.chkVibrate).performClick();
        settings.findViewById(R.id.chkPushNoti).performClick();
        // Only the challenge toggle asks for confirmation, so the latest dialog is its Yes/No
        // prompt.
        settings.findViewById(R.id.chkChallenge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Device.visibleTexts(confirm.getWindow().getDecorView()).contains("Yes"));
        click(confirm, "Yes");
        assertFalse(PreferenceManager.isSoundEnabled() || PreferenceManager.isVibrateEnabled()
                || PreferenceManager.isPushNotificationEnabled() || PreferenceManager.getChallengeMode() == 1);

        // The server keeps them: the profile it sends back sets them again on this device.
        PreferenceManager.setSoundEnabled(true);
        // These local values now disagree with what the server stored, so only a profile reply
        // from the server can turn them off again.
        PreferenceManager.setVibrateEnabled(true);
        PreferenceManager.setPushNotificationEnabled(true);
        PreferenceManager.setChallengeEnabled(true);
        // Sending the profile makes the server answer with its stored settings, and the wait below
        // sees them applied.
        ServerMessenger.sendProfile(true, null);
        assertTrue(device.runUntil(() -> !PreferenceManager.isSoundEnabled() && !PreferenceManager.isVibrateEnabled()
                && !PreferenceManager.isPushNotificationEnabled() && PreferenceManager.getChallengeMode() == 0, 10000));

        settings.findViewById(R.id.imgTermsServiceBg).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        // The terms intent's URL is built from the spades.server system property followed by
        // /Term_Conditions.
        assertEquals(System.getProperty("spades.server") + "/Term_Conditions", terms.getDataString());

        // Lets 1.1 s of simulated time pass before the next tap, which the Facebook settings test
        // also does before its tap.
        device.runUntil(() -> false, 1100);
        settings.findViewById(R.id.imgChipsHistoryBg).performClick();
        assertTrue(device.runUntilFront(ChipsHistory.class, 5000));
        // Opening the chips history finishes the settings screen instead of leaving it below the
        // history screen.
        assertTrue(settings.isFinishing());
        assertTrue(device.runUntil(() -> Device.visibleTexts(device.front.getWindow().getDecorView()).contains(" Welcome Bonus"), 10000));
    }

    /** Logs in and closes the daily bonus the lobby opens on a first login; returns the lobby once it stays in front. */
    static DashBoard lobby(Device device) throws Exception {
        DailyBonusJobTest.login(device).closeButton.performClick();
        int[] steps = {0};
        // The counter goes up on each poll that finds the lobby in front and drops back to 0 when
        // another screen is in front. The lobby must therefore win 21 polls in a row, so a lobby
        // that shows briefly before something opens over it does not pass.
        assertTrue(device.runUntil(() -> (steps[0] = device.front instanceof DashBoard ? steps[0] + 1 : 0) > 20, 15000));
        return (DashBoard) device.front;
    }

    static SettingScreen open(Device device) throws Exception {
        lobby(device).findViewById(R.id.btnSettings).performClick();
        assertTrue(device.runUntilFront(SettingScreen.class, 10000));
        return (SettingScreen) device.front;
    }

    static void click(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // The Android text search collects every view whose text contains the label. The first
        // match is clicked, and if there is no match, get(0) throws and the test fails.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
