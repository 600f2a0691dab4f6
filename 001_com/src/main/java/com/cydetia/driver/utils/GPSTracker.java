package com.cydetia.driver.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cydetia.driver.model.SessionManager;

/**
 * Reads the device's last known fix from the GPS or network provider, and keeps it in the
 * driver session (latitude, longitude).
 */
public class GPSTracker {

    private final Context mContext;
    private final LocationManager locationManager;
    private boolean canGetLocation = false;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    /**
     * Takes the newest last known fix of the enabled providers and stores it in the session.
     * Returns null when no provider is enabled or none has a fix.
     */
    public Location getLocation() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        Location best = null;
        try {
            if (gpsEnabled) {
                best = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (networkEnabled) {
                Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (network != null && (best == null || network.getTime() > best.getTime())) {
                    best = network;
                }
            }
        } catch (SecurityException e) {
            canGetLocation = false;
        }
        if (best != null) {
            location = best;
            latitude = best.getLatitude();
            longitude = best.getLongitude();
            SessionManager session = new SessionManager(mContext);
            session.setLatitude(String.valueOf(latitude));
            session.setLongitude(String.valueOf(longitude));
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert(Context context) {
        AppUtils.showSettingsAlert(context);
    }
}
