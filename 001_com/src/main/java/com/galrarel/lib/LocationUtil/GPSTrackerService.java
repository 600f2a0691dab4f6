package com.galrarel.lib.LocationUtil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.galrarel.lib.components.GLogger;

/**
 * Foreground service that receives location updates from the GPS and network providers of
 * Android's LocationManager. Subclasses get each fix in onNewLocation and build the foreground
 * notification in getNotification.
 */
public abstract class GPSTrackerService extends Service {

    public static final String EXTRA_STARTED_FROM_NOTIFICATION = "com.galrarel.lib.LocationUtil.started_from_notification";

    /**
     * The notification channel the app creates for its status notification.
     */
    protected static final String CHANNEL_ID = "GOZO01";
    protected static final int NOTIFICATION_ID = 12345678;

    /**
     * Time asked of the providers between updates.
     */
    protected long UPDATE_INTERVAL_IN_MILLISECONDS = 20000L;
    /**
     * Fixes that come sooner than this after the last one passed on are dropped.
     */
    protected long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 10000L;

    protected Location mLocation;
    private long lastDelivered = 0;
    private LocationManager mLocationManager;
    private boolean foreground = false;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            long now = SystemClock.elapsedRealtime();
            if (lastDelivered != 0 && now - lastDelivered < FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS) {
                return;
            }
            lastDelivered = now;
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean startedFromNotification = intent != null
                && intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION, false);
        if (startedFromNotification) {
            removeLocationUpdates();
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        startForeground(NOTIFICATION_ID, getNotification(CHANNEL_ID, getActivityClass()));
        foreground = true;
        requestLocationUpdates();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        removeLocationUpdates();
        foreground = false;
        super.onDestroy();
    }

    /**
     * Called for every fix passed on; refreshes the foreground notification.
     */
    protected void onNewLocation(Location location) {
        mLocation = location;
        if (foreground) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, getNotification(CHANNEL_ID, getActivityClass()));
        }
    }

    /**
     * The notification shown while the service runs in the foreground.
     *
     * @param Channel_Id notification channel
     * @param className  the activity the notification opens
     */
    public abstract Notification getNotification(String Channel_Id, Class className);

    public void requestLocationUpdates() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_IN_MILLISECONDS, 0f,
                            mLocationListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            GLogger.error(e);
        }
    }

    public void removeLocationUpdates() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    public void resetUpdateInterval(long updateInterval, long fastestInterval) {
        UPDATE_INTERVAL_IN_MILLISECONDS = updateInterval;
        FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = fastestInterval;
        resetUpdateInterval();
    }

    /**
     * Asks the providers again with the current intervals.
     */
    public void resetUpdateInterval() {
        removeLocationUpdates();
        requestLocationUpdates();
    }

    /**
     * The app's launcher activity, else this service's class.
     */
    private Class getActivityClass() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null && launch.getComponent() != null) {
            try {
                return Class.forName(launch.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                GLogger.error(e);
            }
        }
        return getClass();
    }
}
