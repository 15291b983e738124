// Stand-in for Firebase's FirebaseInstanceId (push service, not rebuilt): the token is a random id made once per install and kept in the app's preferences; a new one is handed to the app's messaging service.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    public static FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String stored = prefs.getString("token", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString("token", stored).apply();
            context.startService(new Intent(FirebaseMessagingService.ACTION).setPackage(context.getPackageName())
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, stored));
        }
        final String token = stored;
        return new Task<InstanceIdResult>(() -> token);
    }
}
