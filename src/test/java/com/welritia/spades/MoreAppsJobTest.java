package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MoreAppsJobTest {

    @Test
    public void theServersGamesAreListedAndATapOpensItsStorePage() throws Exception {
        Device device = new Device();
        SettingScreenJobTest.lobby(device).findViewById(R.id.btnMoreApps).performClick();
        assertTrue(device.runUntilFront(MoreApps.class, 5000));
        MoreApps apps = (MoreApps) device.front;
        assertTrue(Device.visibleTexts(apps.getWindow().getDecorView()).containsAll(java.util.List.of(" Hearts ", " Rummy ")));
        // The view found by id 2000 is the entry whose tap must open the Rummy store link checked
        // below.
        View rummy = apps.findViewById(2000);
        rummy.performClick();
        // The started intent is read from the activity's shadow, so no store app is needed.
        assertEquals("market://details?id=com.example.rummy", shadowOf(apps).getNextStartedActivity().getDataString());
    }
}
