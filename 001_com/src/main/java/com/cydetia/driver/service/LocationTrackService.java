/*
 * Location service built on GPSTrackerService. For each new fix it logs the location and retunes
 * the update rate from the number of active bookings. For locations not from a mock provider, it
 * also stores the fix as the last location and sends it through RideEventController, but only once
 * an X-REST-TOKEN is in the shared preferences. The static mode field keeps track of which rate is
 * in force, so the interval is reset only when the booking state no longer matches it.
 * getNotification builds the ongoing notification used while the service runs.
 */
package com.cydetia.driver.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galrarel.lib.LocationUtil.GPSTrackerService;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.sync.RideEventController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.NotificationUtil;

public class LocationTrackService extends GPSTrackerService {

    BookingDTL bookingDtl;
    RideEventController eventController = null;
    Context context;
    SessionManager userSession;
    /**
     * Static and shared by all instances: 1 means fast updates and 0 means slow; it starts at 1.
     */
    public static int mode = 1;

    @Override
    protected void onNewLocation(Location location) {
        super.onNewLocation(location);
        Log.d("Location Callback: ", location.toString());
        GLogger.debug(GUtil.locationToJSON(location));
        updateInterval();
        // Mock locations still retune the interval above but are neither stored nor sent.
        if(!location.isFromMockProvider()) {
            com.galrarel.lib.components.SessionManager.getInstance(this).setLastLocation(location);
            // A new RideEventController is created for every accepted fix.
            if (com.galrarel.lib.components.SessionManager.getInstance(this).getSharedPreferences().contains("X-REST-TOKEN")) {
                eventController = new RideEventController(this);
                eventController.sendLastLocation(location);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        NotificationUtil.createNotificationChannel(this);
    }

    public void fastUpdate(){
        mode = 1;
        // Fast mode asks for updates every 20 seconds, and no more often than every 10 seconds.
        UPDATE_INTERVAL_IN_MILLISECONDS = 20000L;
        FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000L;
        resetUpdateInterval(UPDATE_INTERVAL_IN_MILLISECONDS, FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
    }

    public void slowUpdate(){
        mode = 0;
        // Slow mode uses 30 minutes, with a 10 minute fastest interval.
        UPDATE_INTERVAL_IN_MILLISECONDS = 1800000L;
        FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 600000L;
        resetUpdateInterval();
    }

    private void updateInterval(){
        // Created lazily on the first fix, because the application context is only available after
        // onCreate.
        if(bookingDtl == null)bookingDtl = new BookingDTL(context);
        // For example, mode 0 with 2 active bookings switches to fast, and mode 1 with 0 active
        // bookings switches to slow. When the mode already matches the booking state, nothing is
        // reset.
        if(mode == 0 && bookingDtl.getActiveCount()>0){
            fastUpdate();
        }else if(mode == 1 && bookingDtl.getActiveCount() == 0){
            slowUpdate();
        }
    }

    @Override
    public Notification getNotification(String Channel_Id, Class className) {
        Intent notificationIntent = new Intent(this, className.getClass());
        String tickerText = NotificationUtil.getNotificationMessage(this);

        notificationIntent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION,
                true);
        PendingIntent servicePendingIntent =
                PendingIntent.getService(this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // The action button opens the activity class that was passed in.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0,
                        new Intent(this, className), 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Channel_Id);
        // Creates an instance of the builder for a status bar notification

        // Set the icon to appear in the status bar
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .addAction(R.drawable.ic_launcher_foreground,
                        getString(R.string.app_name), pendingIntent)
                .setContentTitle("RideApp")
                .setTicker(tickerText).setStyle(new NotificationCompat.BigTextStyle().bigText(tickerText))
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH)
                .setOngoing(true);

        return builder.build();
    }
}
