package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.Device;
import app.StubServer;
import app.net.ServerMessenger;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingScreenJobTest {

    @Test
    public void togglesAreKeptAndSentToTheServerAndTheHistoryLinkShowsTheChipsHistory() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertTrue(device.runUntilFront(DailyBonus.class, 30000));
        device.front.onBackPressed();
        device.runUntil(() -> false, 1000);
        device.opened.get(1).findViewById(R.id.btnSettings).performClick();
        assertTrue(device.runUntilFront(SettingScreen.class, 5000));
        SettingScreen settings = (SettingScreen) device.front;
        settings.findViewById(R.id.chkSound).performClick();
        settings.findViewById(R.id.chkVibrate).performClick();
        settings.findViewById(R.id.chkPushNoti).performClick();
        settings.findViewById(R.id.chkChallenge).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Device.visibleTexts(confirm.getWindow().getDecorView()).contains("Yes"));
        click(confirm, "Yes");
        assertFalse(PreferenceManager.isSoundEnabled() || PreferenceManager.isVibrateEnabled()
                || PreferenceManager.isPushNotificationEnabled() || PreferenceManager.getChallengeMode() == 1);

        // The server keeps them: the profile it sends back sets them again on this device.
        PreferenceManager.setSoundEnabled(true);
        PreferenceManager.setVibrateEnabled(true);
        PreferenceManager.setPushNotificationEnabled(true);
        PreferenceManager.setChallengeEnabled(true);
        ServerMessenger.sendProfile(true, null);
        assertTrue(device.runUntil(() -> !PreferenceManager.isSoundEnabled() && !PreferenceManager.isVibrateEnabled()
                && !PreferenceManager.isPushNotificationEnabled() && PreferenceManager.getChallengeMode() == 0, 10000));

        settings.findViewById(R.id.imgTermsServiceBg).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(System.getProperty("spades.server") + "/Term_Conditions", terms.getDataString());

        device.runUntil(() -> false, 1100);
        settings.findViewById(R.id.imgChipsHistoryBg).performClick();
        assertTrue(device.runUntilFront(ChipsHistory.class, 5000));
        assertTrue(settings.isFinishing());
        boolean ok = device.runUntil(() -> Device.visibleTexts(device.front.getWindow().getDecorView()).contains(" Welcome Bonus"), 10000);
        System.out.println("TEXTS " + Device.visibleTexts(device.front.getWindow().getDecorView()));
        assertTrue(ok);
    }

    static void click(Dialog dialog, String label) {
        List<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
