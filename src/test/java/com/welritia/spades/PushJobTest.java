package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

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

    Notification deliver(JSONObject otherData, int id) throws Exception {
        Intent push = new Intent(FirebaseMessagingService.ACTION).putExtra("otherData", otherData.toString());
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(id) == null; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void aPushMessageBuildsTheNotificationThatOpensTheApp() throws Exception {
        Notification shown = deliver(new JSONObject().put("title", "Free chips").put("message", "Your bonus is waiting").put("spof", 1), 10);
        assertEquals("Free chips", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your bonus is waiting", shadowOf(shown).getContentText().toString());
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("spof", 0));
    }

    @Test
    public void aTableInvitationOpensTheAppWithTheTableAndItsCancelButtonRemovesIt() throws Exception {
        JSONObject invite = new JSONObject().put("message", "Ava invites you to her table").put("play", 1).put("t_id", "T7").put("pp", "");
        Notification shown = deliver(invite, 2077);
        assertEquals(invite.toString(), shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("offline_join"));
        app.sendBroadcast(new Intent(app, MyFirebaseMessagingService.CancelReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(2077));
    }
}
