/*
 * Builds the driver's status text and its notification channel. getNotificationMessage joins a
 * bookings line from the app's own SessionManager with a coordinates line from the library
 * SessionManager, separated by a newline. createNotificationChannel registers the channel on API
 * 26 and above, where a notification must name one.
 */
package com.cydetia.driver.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.galrarel.lib.components.SessionManager;

public class NotificationUtil {

    protected static String CHANNEL_ID = "GOZO01";
    protected static CharSequence CHANNEL_NAME = "GozoDriver Info";

    public static void createNotificationChannel(Context mContext) {

        Log.e("createNotificationChannel", "true" );
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the NotificationChannel, but only on API 26+
        if (mNotificationManager != null) {
            // Channels exist only from API 26, so below it nothing is registered. The channel is
            // silent, shows no badge, has default importance and uses blue lights.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.BLUE);
                mChannel.setSound(null, null);
                mChannel.setShowBadge(false);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }


    public static String getNotificationMessage(Context mContext) {
        String info = "";
        info = getBookingsInfo(mContext) + "\n" + getLocationInfo(mContext);
        return info;
    }

    public static String getLocationInfo(Context mContext) {
        String info = "";
        try {
            Location mLocation = SessionManager.getInstance(mContext).getLastLocation();
            if (mLocation == null) {
                info = "Unknown location";
            } else {
                info = "(" + mLocation.getLatitude() + ", " + mLocation.getLongitude() + ")";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the method returns null, which the string concatenation in
            // getNotificationMessage renders as "null".
            return null;
        }
        return info;
    }

    public static String getBookingsInfo(Context mContext) {
        String info = "";
        com.cydetia.driver.model.SessionManager sessionManagerD = new com.cydetia.driver.model.SessionManager(mContext);
        // No upcoming count gives an empty line, and a non-numeric count throws from parseInt.
        // With 2 upcoming, the text reads "Ongoing Trip  <car> ,2 Upcoming trip , Next trip start
        // in <start>".
        if (sessionManagerD.getupcoming_trip() != null) {
            String string = "";
            if (Integer.parseInt(sessionManagerD.getupcoming_trip()) > 0)
                string = " , Next trip start in " + sessionManagerD.getnext_trip_start();
            info = "Ongoing Trip " + " " + sessionManagerD.getongoing_car() + " ," + sessionManagerD.getupcoming_trip() + " Upcoming trip" + string;
        }
        return info;
    }
}
