package com.cydetia.driver.trip;

import static com.cydetia.driver.account.AppRun.texts;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetia.driver.model.SessionManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * For the trip tests: a signed-in driver (logged in at the stubs/ server and stored as
 * SigninActivity stores a login), the device's location, starting the screens the app starts,
 * waiting for the server's replies on the main looper, and finding dialogs.
 */
final class TripRun {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};

    private TripRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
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

    /**
     * Logs the driver of this Google account in at the stubs/ server (the token the sign-in
     * stand-in gives) and stores the login as SigninActivity.processResponseData does, with the
     * app language set; grants the permissions, turns GPS and automatic time on.
     */
    static void signIn(String email) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/api/driver/users/social_login_v1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"accessToken\":\"stub-google-token:" + email + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject a;
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            a = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data");
        }
        String sid = a.get("sessionId").getAsString();
        com.galrarel.lib.components.SessionManager lib = com.galrarel.lib.components.SessionManager.getInstance(app());
        lib.put("X-REST-TOKEN", sid);
        lib.put("X-REST-TYPE", 1);
        SessionManager s = SessionManager.getInstance(app());
        s.createLoginSession(a.get("userId").getAsInt(), a.get("name").getAsString(),
                a.getAsJsonObject("owner").get("email").getAsString(),
                a.getAsJsonObject("owner").getAsJsonObject("primaryContact").get("number").getAsString(),
                sid, a.get("rating").getAsString(), a.get("id").getAsInt(), a.get("code").getAsString(), false, "");
        s.setAppLanguage("en");
        s.commit();
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Settings.Global.putString(app().getContentResolver(), Settings.Global.AUTO_TIME, "1");
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the process start creates the manifest's providers; Robolectric creates them only on use
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.cydetia.driver.com.squareup.picasso");
        // room for photos (the photo screens check the free space)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /**
     * The camera app takes a photo: it writes a JPEG to the URI the screen's capture intent names
     * and answers RESULT_OK.
     */
    static void photo(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no camera intent", r);
        android.net.Uri out = r.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = screen.getContentResolver().openOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK, null);
        idle();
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

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // On a device an app's reflection does not see the extras Bundle's private class loader
        // (not SDK API). On the JVM it does: a screen that logs its extras (GLogger, Gson) would
        // walk the JVM's class loader and fail (module access, then clashing field names).
        intent.setExtrasClassLoader(null);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app starts an activity of this class (others are dropped) and starts it. */
    static <T extends Activity> T next(Class<T> expected) {
        return expected.cast(start(expected, nextIntent(expected)));
    }

    static Intent nextIntent(Class<? extends Activity> expected) {
        List<String> seen = new ArrayList<>();
        try {
            return await(() -> {
                Intent i;
                while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                        return i;
                    }
                    seen.add(String.valueOf(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction()));
                }
                return null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(expected.getSimpleName() + " was not started; started instead: " + seen);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the supplier gives a value (not null, not false); 15 s at most. */
    static <T> T await(Supplier<T> until) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (true) {
            T value = until.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("nothing came in 15 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The newest showing dialog that shows this text, once there is one. */
    static Dialog dialogShowing(String text) {
        return dialog(d -> String.join("\n", texts(d.getWindow().getDecorView())).contains(text));
    }

    static Dialog dialogWith(int viewId) {
        return dialog(d -> d.findViewById(viewId) != null);
    }

    private static Dialog dialog(Predicate<Dialog> test) {
        return await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && test.test(shown.get(i))) {
                    return shown.get(i);
                }
            }
            return null;
        });
    }

    /** Presses a dialog's button that shows this text. */
    static void press(Dialog d, String text) {
        View b = find(d.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

}
