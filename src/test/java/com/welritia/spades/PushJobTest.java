/*
 * Feeds push intents to MyFirebaseMessagingService, as the messaging library would deliver them,
 * while the app is made to look backgrounded, and reads the results from the shadow
 * NotificationManager. deliver marks the app as backgrounded, starts the service with the
 * otherData JSON, waits for the given notification id and returns it. One test checks that a plain
 * push opens LoginActivity with its spof extra. The other checks that a table invitation can be
 * cancelled by its receiver and that its intent leads into the table.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import app.Device;
import app.Peer;
import app.StubServer;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PushJobTest {

    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    // The app's task stays listed while its process is in the background, as on a device.
    static void inTheBackground(Application app) {
        // Both the task list and the process list are replaced, so code reading either one sees
        // the app's task still listed while its process has cached importance.
        ActivityManager activities = app.getSystemService(ActivityManager.class);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LoginActivity.class);
        shadowOf(activities).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activities).setProcesses(Collections.singletonList(process));
    }

    Notification deliver(JSONObject otherData, int id) throws Exception {
        inTheBackground(app);
        Intent push = new Intent(FirebaseMessagingService.ACTION).putExtra("otherData", otherData.toString());
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The loop sleeps on the test thread instead of idling, and gives up after 100 tries of 50
        // ms, so a notification that never comes gives null after about five seconds instead of
        // hanging.
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(id) == null; i++) {
            Thread.sleep(50);
        }
        // Idling the main looper afterwards runs any work the service posted there before the
        // notification is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void aPushMessageBuildsTheNotificationThatOpensTheApp() throws Exception {
        // A plain push is expected under notification id 10.
        Notification shown = deliver(new JSONObject().put("title", "Free chips").put("message", "Your bonus is waiting").put("spof", 1), 10);
        assertEquals("Free chips", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your bonus is waiting", shadowOf(shown).getContentText().toString());
        // Sending the content intent records the started activity, which getNextStartedActivity
        // then returns with its spof extra.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("spof", 0));
    }

    @Test
    public void aTableInvitationOpensTheAppThatJoinsTheTableAndItsCancelButtonRemovesIt() throws Exception {
        StubServer.start();
        Peer ava = new Peer("Ava");
        // Ava creates a private table through PRTB so that the invitation carries a table id the
        // stub server knows.
        ava.send("PRTB", new JSONObject().put("id", ava.profile.getString("_id")).put("bv", 100).put("mode", "normal"));
        String table = ava.await("GTI").getJSONObject("data").getString("t_id");
        Notification shown = deliver(new JSONObject().put("message", "Ava invites you").put("play", 1).put("t_id", table).put("pp", ""), 2077);
        // A broadcast to CancelReceiver alone must remove notification 2077.
        app.sendBroadcast(new Intent(app, MyFirebaseMessagingService.CancelReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(2077));
        Device device = new Device();
        // The notification's saved intent is launched in a fresh Device, as tapping it would. Up
        // to 30 seconds are allowed to reach a PlayingActivity whose DATA contains the table id.
        device.launch(LoginActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(device.runUntil(() -> device.front instanceof PlayingActivity, 30000));
        assertTrue(((PlayingActivity) device.front).getIntent().getStringExtra("DATA").contains(table));
    }
}
