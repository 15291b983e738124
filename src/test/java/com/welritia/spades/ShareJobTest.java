/*
 * Collects the daily bonus with sharing ticked, then goes from the lobby through the settings
 * screen to the share screen. It shares to Facebook twice: first with no Facebook app installed,
 * which falls back to a browser sharer link, and then with the app installed, which posts directly
 * to it. The started helper reads the activity intents that the application has launched.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShareJobTest {

    static Intent started() {
        // Returns and consumes the next intent started through the application, or null when none
        // is waiting.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theDailyBonusIsCollectedWithSharingAndTheGameIsSharedWithFriends() throws Exception {
        Device device = new Device();
        DailyBonus bonus = DailyBonusJobTest.spin(device);
        long before = PreferenceManager.getChips();
        bonus.shareCheckBox.setChecked(true);
        bonus.collectButton.performClick();
        assertTrue(device.runUntilFront(DashBoard.class, 15000));
        // Chips must rise by exactly the spun totalBonus, which ties the collected amount to the
        // bonus shown.
        assertTrue(device.runUntil(() -> PreferenceManager.getChips() == before + bonus.totalBonus, 5000));

        BuddiesJobTest.tap(device, device.front.findViewById(R.id.btnSettings));
        assertTrue(device.runUntilFront(SettingScreen.class, 10000));
        BuddiesJobTest.tap(device, device.front.findViewById(R.id.imgShareBg));
        assertTrue(device.runUntilFront(ShareWithFriends.class, 10000));
        ShareWithFriends share = (ShareWithFriends) device.front;
        BuddiesJobTest.tap(device, share.findViewById(R.id.imgFacebook));
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Without the Facebook app, the tap opens the browser on the Facebook sharer URL, with the
        // player's reference link as its u parameter.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=" + PreferenceManager.getReferenceLink()));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering a package with this name in the shadow package manager makes the app look
        // installed for the second tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        BuddiesJobTest.tap(device, share.findViewById(R.id.imgFacebook));
        // The started intent carries the actual post intent in its EXTRA_INTENT extra, aimed at
        // the Facebook package.
        Intent post = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", post.getPackage());
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).endsWith(PreferenceManager.getReferenceLink()));
        assertTrue(share.isFinishing());
    }
}
