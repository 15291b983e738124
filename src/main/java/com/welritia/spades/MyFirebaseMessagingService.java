/*
 * Turns Firebase Cloud Messaging data messages into system notifications while the app is not in
 * the foreground, and stores refreshed tokens in preferences under "GCM_ID". An "otherData" JSON
 * payload is parsed for title, message, offer image and spof. If it has play equal to 1 and a
 * t_id, it becomes a custom-layout join notification with id 2077 whose cancel button triggers
 * CancelReceiver. Otherwise a standard notification with id 10 opens LoginActivity, with a big
 * picture when spof is 1 and the offer image loads. CancelReceiver removes the 2077 notification.
 */
package com.welritia.spades;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Filled in only on the join path, from the "pp" field.
        String profImgUrl = "";
        String from = remoteMessage.getFrom();
        String fromLog = "_FCM_ From: " + from;
        // Messages with an empty data map are ignored entirely.
        if (remoteMessage.getData().size() > 0) {
            // The message is dropped while the app is in the foreground.
            boolean isAppRunning = PreferenceManager.isAppInForeground(this);
            Map<String, String> param = remoteMessage.getData();
            String payloadLog = "_FCM_ FCM Message data payload: " + remoteMessage.getData();

            if (isAppRunning) {
                return;
            }

            String title = "", message = "", offImgUrl = "";
            String OFFLINE_JOIN = "";
            int spof = 0;
            // Starts true, so a payload without "otherData" yields a standard notification with an
            // empty title and message.
            boolean isGameRequest = true;
            try {
                if (param.containsKey("otherData")) {
                    OFFLINE_JOIN = param.get("otherData");
                    isGameRequest = false;
                    JSONObject object = new JSONObject(OFFLINE_JOIN);
                    title = object.optString("title");
                    message = object.optString("message");
                    offImgUrl = object.optString("OfferImage");
                    spof = object.optInt("spof");

                    // The join path needs play equal to 1 and a t_id. getString throws if "pp" is
                    // absent, and that exception leaves isGameRequest false, so the join branch
                    // still runs with an empty profile image URL.
                    if (object.has("play") && object.optInt("play") == 1 && object.has("t_id")) {
                        profImgUrl = object.getString("pp");
                    } else {
                        isGameRequest = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isGameRequest) {
                Intent intent01 = new Intent(this, LoginActivity.class);
                // spof is passed to LoginActivity only while DashBoard.messageHandler is null.
                if (DashBoard.messageHandler == null) {
                    intent01.putExtra("spof", spof);
                }

                // Request code 10 with FLAG_UPDATE_CURRENT makes each new notification reuse one
                // PendingIntent and overwrite its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, intent01, PendingIntent.FLAG_UPDATE_CURRENT);
                String channel_fcm = getString(R.string.default_notification_channel_id);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Uses the launcher mipmap below Lollipop and the spade drawable from Lollipop on.
                int icon = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? R.mipmap.ic_launcher : R.drawable.spade_icon;

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel_fcm);
                notificationBuilder.setSmallIcon(icon);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(message);
                // 2 is NotificationCompat.PRIORITY_MAX.
                notificationBuilder.setPriority(2);
                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setContentIntent(pendingIntent);

                boolean hasPicture = false;
                // A picture is attempted only when spof is 1 and an offer image URL was given.
                if (spof == 1 && offImgUrl.length() > 0) {
                    int sdk = Build.VERSION.SDK_INT;
                    DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
                    optionBuilder.cacheInMemory(false);
                    optionBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
                    optionBuilder.imageScaleType(ImageScaleType.EXACTLY);
                    optionBuilder.cacheOnDisk(false);
                    DisplayImageOptions option = optionBuilder.build();
                    BitmapFactory.Options bounder = new BitmapFactory.Options();
                    bounder.inJustDecodeBounds = true;
                    Bitmap bmp;
                    try {
                        DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
                        int deviceHeight = displaymetrics.heightPixels;
                        int deviceWidth = displaymetrics.widthPixels;
                        // On these four 720-line screen sizes the image is rescaled to 690x380,
                        // and other sizes use it as loaded. loadImageSync blocks, which this
                        // service callback allows since it runs off the main thread. If the load
                        // returns null, createScaledBitmap throws and the exception is caught,
                        // leaving hasPicture false.
                        if ((deviceWidth == 1280 && deviceHeight == 720) ||
                                (deviceWidth == 720 && deviceHeight == 1280) ||
                                (deviceWidth == 1184 && deviceHeight == 720) ||
                                (deviceWidth == 720 && deviceHeight == 1184)) {
                            Bitmap bm = ImageLoader.getInstance().loadImageSync(offImgUrl, option);
                            bmp = Bitmap.createScaledBitmap(bm, 690, 380, false);
                        } else {
                            bmp = ImageLoader.getInstance().loadImageSync(offImgUrl, option);
                        }

                        NotificationCompat.BigPictureStyle mobilestyle = new NotificationCompat.BigPictureStyle();
                        mobilestyle.bigPicture(bmp);
                        notificationBuilder.setStyle(mobilestyle);
                        hasPicture = bmp != null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                int sdk = Build.VERSION.SDK_INT;
                NotificationCompat.BigTextStyle bigtextstyle = new NotificationCompat.BigTextStyle();
                bigtextstyle.bigText(message);

                // The big-text style replaces any picture style whose bitmap came back null.
                if (!hasPicture) {
                    notificationBuilder.setStyle(bigtextstyle);
                }
                NotificationManager noNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (noNotificationManager != null) {
                    // The fixed id 10 makes each standard notification replace the previous one.
                    noNotificationManager.notify(10, notificationBuilder.build());
                }
            } else {
                // Skips the case where "otherData" was present but empty, since parsing an empty
                // string throws before any field is read.
                if (OFFLINE_JOIN.length() > 0) {
                    int icon = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? R.mipmap.ic_launcher : R.drawable.spade_icon;
                    int notifyId = 2077;

                    String channel_fcm = getString(R.string.default_notification_channel_id);
                    Intent intent = new Intent(this, LoginActivity.class);
                    try {
                        if (intent.getExtras() != null) {
                            intent.removeExtra("offline_join");
                            intent.getExtras().clear();
                        }
                        // Passes the whole raw "otherData" JSON string, together with spof, to
                        // LoginActivity.
                        intent.putExtra("offline_join", OFFLINE_JOIN);
                        intent.putExtra("spof", spof);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    intent = new Intent(this, CancelReceiver.class);
                    // The cancel button sends a broadcast to CancelReceiver instead of opening an
                    // activity.
                    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    RemoteViews remoteViews = new RemoteViews(getPackageName(),
                            R.layout.custom_notification);

                    // The default avatar is set first and stays if the profile image fails to
                    // load.
                    remoteViews.setImageViewResource(R.id.image,
                            R.drawable.user_default_rounded);

                    Bitmap imgBmp = ImageLoader.getInstance().loadImageSync(profImgUrl, (ImageSize) null, (DisplayImageOptions) null);
                    if (imgBmp != null) {
                        remoteViews.setImageViewBitmap(R.id.image, imgBmp);
                    }
                    // The message text is shown in the title view, coloured red.
                    remoteViews.setTextViewText(R.id.title, message);
                    remoteViews.setInt(R.id.title, "setTextColor", Color.RED);

                    remoteViews.setOnClickPendingIntent(R.id.button_cancel, cancelPendingIntent);
                    // Every area except the cancel button opens LoginActivity with the join
                    // extras.
                    remoteViews.setOnClickPendingIntent(R.id.join_button, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.layout, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.title, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.button_layout, pendingIntent);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel_fcm);
                    notificationBuilder.setSmallIcon(icon);
                    notificationBuilder.setPriority(2);
                    notificationBuilder.setContent(remoteViews);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setAutoCancel(true);
                    android.app.Notification objnotification = notificationBuilder.build();

                    // Flags and defaults are added to the built Notification, so they sit on top
                    // of what the builder set.
                    objnotification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                    objnotification.defaults |= android.app.Notification.DEFAULT_LIGHTS;

                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Sound and vibration are added only in normal ringer mode, so silent and
                    // vibrate modes get only the lights default.
                    if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_SILENT &&
                            am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                        objnotification.defaults |= android.app.Notification.DEFAULT_SOUND;
                        objnotification.defaults |= Notification.DEFAULT_VIBRATE;
                    }

                    NotificationManager noNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (noNotificationManager != null) {
                        // Id 2077 must match the id that CancelReceiver cancels.
                        noNotificationManager.notify(notifyId, objnotification);
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        String msg = "_FCM_ Refreshed token: " + s;
        // commit writes the token synchronously before returning.
        PreferenceManager.prefs.edit().putString("GCM_ID", s).commit();
    }

    /**
     * Handles the cancel button's broadcast by removing notification 2077.
     */
    public static class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("Received Cancelled Event");
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(2077);
            }
        }
    }
}
