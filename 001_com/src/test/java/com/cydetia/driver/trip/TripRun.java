package com.cydetia.driver.trip;

import static com.cydetia.driver.AppRun.app;
import static com.cydetia.driver.AppRun.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.lang.reflect.Field;

/** For the trip tests: a fresh process and the device's location (the rest is in AppRun). */
final class TripRun {

    private TripRun() {
    }

    /**
     * Singletons the app keeps in statics forget the previous test's Application (and its closed
     * database); the 30-s event sync timer of the last run stops.
     */
    static void freshProcess() throws Exception {
        // Retrofit answers on Android's main thread when it sees Android's VM (it asks once per
        // JVM), as on a device; on the JVM it would answer on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
        Field sync = Class.forName("com.cydetia.driver.utils.SynchronizeEventApp").getDeclaredField("oSynchronizeEventApp");
        sync.setAccessible(true);
        stopSync(sync.get(null));
        for (String[] f : new String[][]{{"com.cydetia.driver.model.SessionManager", "sessionInstance"},
                {"com.galrarel.lib.components.SessionManager", "_instance"},
                {"com.velvavan.lib.http.HttpEIClient", "mInstance"},
                {"com.cydetia.driver.utils.DriverDB", "db"},
                {"com.cydetia.driver.utils.DriverDB", "readDb"},
                {"com.cydetia.driver.utils.DriverDB", "writeDb"},
                {"com.cydetia.driver.utils.SynchronizeEventApp", "oSynchronizeEventApp"},
                {"com.cydetia.driver.utils.SynchronizeEventApp", "oTrackingLogDTL"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Stops the timer of this event sync (a SynchronizeEventApp), if there is one. */
    static void stopSync(Object engine) throws Exception {
        if (engine != null) {
            Field timer = engine.getClass().getDeclaredField("timer");
            timer.setAccessible(true);
            if (timer.get(engine) != null) {
                ((java.util.Timer) timer.get(engine)).cancel();
            }
        }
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
