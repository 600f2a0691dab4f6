/*
 * Runs as a started service that shows one notification summarising the driver's trips. The text
 * comes from SessionManager: the ongoing car and the upcoming-trip count, plus the next trip start
 * when that count is above zero. onCreate prepares the session and HTTP client, and onStartCommand
 * rebuilds the text on each start. On Android O and later it creates the channel first and then
 * moves the service to the foreground with the notification; older versions post it through
 * NotificationManager under the same id. Tapping the notification opens HomeActivity, and
 * START_STICKY asks the system to recreate the service after it is killed.
 */
package com.cydetia.driver.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.SessionManager;

public class StaticNotificationService extends Service {
    //Notify Intent constants...
    public static final String NOTIFICATION = "com.cydetia.vendor.utils.receiver";
    public static final String IsGetBookingFlag = "isGetBooking";
    private static final String Result = "result";
    private SessionManager userSession;
    private Context context;
    /**
     * Both startForeground and notify use this id, so each start replaces the earlier notification
     * instead of adding another.
     */
    private final int NOTIFICATION_ID = 1004;
    /**
     * Used both when creating the channel and when building the notification; on Android O and
     * later the two must match or the notification is not shown.
     */
    private static final String CHANNEL_ID = "767676";
    Notification notification;
    private final RequestQueue requestQueue = null;
    private final HttpEIClient oHttpEIClient = null;
    private HttpDriverClient oHttpGozoClient = null;
    private final StringRequest stringRequest = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userSession = new SessionManager(this);
        oHttpGozoClient = new HttpDriverClient(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Example: ongoing car "A12" and upcoming trip "2" give "Ongoing Trip  A12 ,2 Upcoming
        // trip", and the next-start suffix is then appended because 2 > 0.
        String nextTrip = "Ongoing Trip  " + userSession.getongoing_car() + " " + "," + userSession.getupcoming_trip() +
                " Upcoming trip";
        // getupcoming_trip is stored as text, so it must hold a whole number; any other value
        // makes parseInt throw NumberFormatException out of onStartCommand.
        if (Integer.parseInt(userSession.getupcoming_trip()) > 0) {

            nextTrip = nextTrip + " , Next trip start in " + userSession.getnext_trip_start();

        }
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, HomeActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, 0);

        if (nextTrip != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The channel has to exist before startForeground posts the notification; creating
                // an existing channel again on later starts has no further effect.
                createNotificationChannel();
                // getNotificationBuilder turns auto-cancel on, but the setAutoCancel(false) call
                // below overrides it.
                notification = getNotificationBuilder(CHANNEL_ID, "Bookings",
                        nextTrip, pendingIntent).setContentTitle("Trip Status")
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(nextTrip))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(false)
                        .setChannelId(CHANNEL_ID)
                        .build();
                // Keeps the notification visible for as long as the service runs in the
                // foreground.
                startForeground(NOTIFICATION_ID, notification);
            } else {
                // Builds the same text as nextTrip; the content line shows message, while the
                // expanded BigTextStyle shows nextTrip.
                String message = "Ongoing Trip  " + userSession.getongoing_car() + " " + "," + userSession.getupcoming_trip() +
                        " Upcoming trip";
                if (Integer.parseInt(userSession.getupcoming_trip()) > 0) {
                    message = message + " , Next trip start in " + userSession.getnext_trip_start();
                }
                // The context-only builder is the one available before API 26; setOngoing stops
                // the user from swiping it away, and PRIORITY_MAX is how these versions rank the
                // notification.
                notification = new Notification.Builder(this)
                        .setContentTitle("Trip Status")
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setStyle(new Notification.BigTextStyle().bigText(nextTrip))
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .build();

                mNotifyManager.notify(NOTIFICATION_ID, notification);
            }
        }

        return START_STICKY;
    }


    private void createNotificationChannel() {
        // Checked again because NotificationChannel exists only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Location Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

        }


    }

    /**
     * Returns null below API 26, so callers must check the version first, as onStartCommand does.
     */
    private Notification.Builder getNotificationBuilder(String id, String title, String text, PendingIntent intent) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(getApplicationContext(), id)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(intent)
                    .setAutoCancel(true);
        }
        return null;
    }
}
