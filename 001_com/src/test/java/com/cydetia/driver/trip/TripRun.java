package com.cydetia.driver.trip;

import static com.cydetia.driver.AppRun.app;
import static com.cydetia.driver.AppRun.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** For the trip tests: Android's VM and the device's location (the rest is in AppRun). */
final class TripRun {

    private TripRun() {
    }

    /**
     * Retrofit answers on Android's main thread when it sees Android's VM (it asks once per JVM),
     * as on a device; on the JVM it would answer on OkHttp's threads.
     */
    static void androidVm() {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The device is here: the last location the app keeps, and the next fix GPS gives. */
    static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        com.galrarel.lib.components.SessionManager.getInstance(app()).setLastLocation(l);
        return l;
    }

    /** GPS delivers this fix to whoever asked for one. */
    static void fix(Location l) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        idle();
    }
}
