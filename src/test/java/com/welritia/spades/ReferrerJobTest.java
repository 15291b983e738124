/*
 * Sends the install-referrer broadcast with the friend's rfc code in utm_content, before any
 * screen starts. It waits for that code to be stored, then logs in and expects a Referral Bonus
 * dialog. The friend must receive a UC event with 6000 chips.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.Device;
import app.Peer;
import app.StubServer;
import app.ads2.ScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ReferrerJobTest {

    @Test
    public void theInstallReferrerIsKeptAndTheFirstLoginSendsItSoBothPlayersGetTheReferralBonus() throws Exception {
        StubServer.start();
        Peer friend = new Peer("Friend");
        String code = friend.profile.getString("rfc");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=invite&utm_content=" + code));
        Device device = new Device();
        // The code is read back from ScreenConfig's language field, and login waits until it is
        // there, so the first login can send it.
        assertTrue(device.runUntil(() -> ScreenConfig.getInstance().language.equals(code), 5000));
        device.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        // Every shown dialog is searched, not only the latest, since others may open during login.
        assertTrue(device.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Device.visibleTexts(d.getWindow().getDecorView()).contains("Referral Bonus")), 30000));
        assertEquals(6000, friend.await("UC").getJSONObject("data").getLong("chips"));
    }
}
