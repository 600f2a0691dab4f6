package com.cydetia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.driver.model.SessionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as the host does, for the tests and the README's start command: a driver signed in
 * at the stubs/ server, the screens the app starts (from the launcher on), the server's replies
 * awaited on the main looper, the camera, dialogs and what a screen shows.
 */
public final class AppRun {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user grants the permissions the app's permission screen asks for. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** The page at this URL (one the app opens in a browser), as text. */
    public static String page(String url) {
        try (java.io.InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs the driver of this Google account in at the stubs/ server (the token the sign-in
     * stand-in gives) and stores the login as SigninActivity.processResponseData does, with the
     * app language set; grants the permissions, turns GPS and automatic time on. Gives the session.
     */
    public static String signIn(String email) {
        JsonObject a;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServerRule.PORT
                    + "/api/driver/users/social_login_v1").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"accessToken\":\"stub-google-token:" + email + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            a = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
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
        s.setSocialLoginProvider("Google");
        s.setAppLanguage("en");
        s.commit();
        grantPermissions();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        Settings.Global.putString(app().getContentResolver(), Settings.Global.AUTO_TIME, "1");
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the process start creates the manifest's providers; Robolectric creates them only on use
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.cydetia.driver.com.squareup.picasso");
        // room for photos (the photo screens check the free space)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return sid;
    }

    /**
     * The camera app takes a photo: it writes a JPEG to the URI the screen's capture intent names
     * and answers RESULT_OK.
     */
    public static void photo(Activity screen) throws IOException {
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no camera intent", r);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        android.net.Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = screen.getContentResolver().openOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Starts the activity the launcher starts. */
    public static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the activity the intent names, as the system does. */
    public static Activity start(Intent intent) {
        // On a device an app's reflection does not see the extras Bundle's private class loader
        // (not SDK API). On the JVM it does: a screen that logs its extras (GLogger, Gson) would
        // walk the JVM's class loader and fail (module access, then clashing field names).
        intent.setExtrasClassLoader(null);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            if (controller.get().isFinishing()) {
                // as Android does: an activity that finishes in onCreate is destroyed, not resumed
                controller.destroy();
            } else {
                controller.start().postCreate(null).resume().visible();
            }
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts an activity of this class (the intent's, which must be it, if it names one). */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClass(app(), type);
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(start(intent));
    }

    /** The user comes back to the screen (from the system's permission prompt or settings). */
    public static void comeBackTo(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
    }

    /** Waits until the app starts an activity of this class (others started meanwhile are dropped) and starts it. */
    public static <T extends Activity> T next(Class<T> expected) {
        return start(expected, nextIntent(expected));
    }

    /** Waits until the app starts an activity of this class and gives its intent, without starting it. */
    public static Intent nextIntent(Class<? extends Activity> expected) {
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper (where the server's replies and the screens' delayed steps arrive),
     * advancing its clock, until the supplier gives a value (not null, not false); 15 s at most.
     */
    public static <T> T await(Supplier<T> until) {
        return awaitFor(15, until);
    }

    public static <T> T awaitFor(int seconds, Supplier<T> until) {
        long deadline = System.nanoTime() + seconds * 1_000_000_000L;
        while (true) {
            T value = until.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("nothing came in " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The newest showing dialog that holds a view with this id, once there is one. */
    public static Dialog dialogWith(int viewId) {
        return dialog(d -> d.findViewById(viewId) != null);
    }

    /** The newest showing dialog that shows this text, once there is one. */
    public static Dialog dialogShowing(String text) {
        return dialog(d -> String.join("\n", texts(d.getWindow().getDecorView())).contains(text));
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
    public static void press(Dialog d, String text) {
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

    /** Taps the view and lets the main looper run what the tap posted (a dialog button's action). */
    public static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    public static void type(View root, int id, String text) {
        TextView v = root.findViewById(id);
        assertNotNull(v);
        v.setText(text);
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** The texts of the visible TextViews (and Buttons) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
