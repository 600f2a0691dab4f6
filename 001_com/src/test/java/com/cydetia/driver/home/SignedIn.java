package com.cydetia.driver.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.model.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test support: a driver signed in as the app stores it after a stubs/ login (SigninActivity's
 * processResponseData), waiting for server replies, and following started screens.
 */
final class SignedIn {

    private SignedIn() {
    }

    /** The device as the jobs need it: permissions granted, GPS on. */
    static void device() throws Exception {
        forgetLibrarySession();
        // kept across screens (and tests) in a static: the trip list sets the last event there
        com.cydetia.driver.Activity.HomeActivity.ttg_event_type = "0";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The library session is a process-wide singleton, but each test has a new application. */
    static void forgetLibrarySession() throws Exception {
        java.lang.reflect.Field lib = com.galrarel.lib.components.SessionManager.class.getDeclaredField("_instance");
        lib.setAccessible(true);
        lib.set(null, null);
    }

    /** Logs the Google account in at the server and keeps the session as the sign-in screen does. */
    static String driver(String email) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServerRule.PORT
                + "/api/driver/users/social_login_v1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"accessToken\":\"stub-google-token:" + email + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject a = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        String token = a.get("sessionId").getAsString();
        Context ctx = RuntimeEnvironment.getApplication();
        com.galrarel.lib.components.SessionManager lib = com.galrarel.lib.components.SessionManager.getInstance(ctx);
        lib.put("X-REST-TOKEN", token);
        lib.put("X-REST-TYPE", 1);
        SessionManager s = new SessionManager(ctx);
        s.createLoginSession(a.get("userId").getAsInt(), a.get("name").getAsString(), email,
                a.getAsJsonObject("owner").getAsJsonObject("primaryContact").get("number").getAsString(),
                token, a.get("rating").getAsString(), a.get("id").getAsInt(), a.get("code").getAsString(), false, "");
        s.setSocialLoginProvider("Google");
        s.commit();
        s.setAppLanguage("en");
        return token;
    }

    /** Runs the main looper (where Volley and Retrofit answer) until the condition holds. */
    static void await(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!ok.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next screen started for the class, skipping others started meanwhile. */
    static Intent started(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Answers the camera intent the screen started: writes a JPEG where it asked, then returns OK. */
    static void takePhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction())) {
            throw new AssertionError("no camera started: " + r.intent);
        }
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.io.File photo = file(screen, out);
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
    }

    /** The file behind a FileProvider URI of the app (res/xml/provider_paths.xml). */
    private static java.io.File file(Context c, Uri uri) {
        String[] p = uri.getPath().substring(1).split("/", 2);
        java.io.File root = p[0].equals("external") ? android.os.Environment.getExternalStorageDirectory()
                : p[0].equals("external_files") ? c.getExternalFilesDir(null)
                : p[0].equals("external_cache") ? c.getExternalCacheDir()
                : p[0].equals("files") ? c.getFilesDir() : p[0].equals("cache") ? c.getCacheDir() : new java.io.File("/");
        return new java.io.File(root, p[1]);
    }

    /** The stubs/ server's live record of a driver. */
    static JsonObject serverDriver(StubServerRule stub, int id) {
        synchronized (stub.server()) {
            for (JsonElement e : stub.server().state().getAsJsonArray("drivers")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no driver " + id);
    }
}
