/*
 * Turns a Firebase Cloud Messaging data payload into a system notification that opens the given
 * intent when tapped. showNotification reads optional notificationId, title, message and image
 * entries from the payload data. It builds the notification with a channel id from resources, and
 * on Android O and later creates that channel before posting. Each call replaces mBuilder and
 * mNotificationManager, so the fields hold only the last notification built.
 */
package com.cydetia.driver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.galrarel.lib.components.GLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NotificationHelper {
    public static final String TAG = NotificationHelper.class.getName();
    private final Context mContext;
    private NotificationManager mNotificationManager;
    private androidx.core.app.NotificationCompat.Builder mBuilder;

    public NotificationHelper(Context context) {
        mContext = context;

    }

    public void showNotification(Intent intent, RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            String notificationData = remoteMessage.getData().toString();
            Log.e(TAG, "FCM Notification : " + notificationData);
            // Without a notificationId, every notification uses id 0, so each new one replaces the
            // previous one. A value that is not an integer makes parseInt throw
            // NumberFormatException out of this method.
            int notificationId = 0;
            if(remoteMessage.getData().containsKey("notificationId") && !TextUtils.isEmpty(remoteMessage.getData().get("notificationId"))){
                notificationId = Integer.parseInt(remoteMessage.getData().get("notificationId"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification id is the request code, so each notification id has its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, notificationId , intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder = new NotificationCompat.Builder(mContext,mContext.getResources().getString(R.string.notification_channel_id));
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            if (remoteMessage.getData().containsKey("title") && !TextUtils.isEmpty(remoteMessage.getData().get("title"))) {
                mBuilder.setContentTitle(remoteMessage.getData().get("title"));
            }
            if (remoteMessage.getData().containsKey("message") && !TextUtils.isEmpty(remoteMessage.getData().get("message"))) {
                mBuilder.setContentText(remoteMessage.getData().get("message"));
            }
            // The image is fetched on the calling thread before posting, so the notification waits
            // for the download. A malformed or unreachable URL is logged and the notification is
            // still posted without a picture. Data that cannot be decoded leaves bmp null and the
            // style unset.
            if (remoteMessage.getData().containsKey("image") && !TextUtils.isEmpty(remoteMessage.getData().get("image"))) {
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                try {
                    URL url = new URL(remoteMessage.getData().get("image"));
                    Bitmap bmp;
                    try (InputStream in = (InputStream) url.getContent()) {
                        bmp = BitmapFactory.decodeStream(in);
                    }
                    if (bmp != null) {
                        s.bigPicture(bmp);
                        mBuilder.setStyle(s);
                    }
                } catch (IOException e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }

            // Auto-cancel is off, so tapping the notification opens the intent but leaves the
            // notification in the shade.
            mBuilder.setAutoCancel(false)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(resultPendingIntent);

            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not change its importance, lights or
            // vibration, so these settings apply only when the channel is first created on a
            // device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Configure the notification channel.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(mContext.getResources().getString(R.string.notification_channel_id), mContext.getResources().getString(R.string.notification_channel_name), importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.enableVibration(true);
                // The pattern alternates wait and vibrate durations in milliseconds, starting with
                // a 100 ms wait.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mBuilder.setChannelId(mContext.getResources().getString(R.string.notification_channel_id));
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }
}
