package com.cydetia.driver.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.driver.utils.AppData;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app as the host does, for the start-up and sign-in tests and the README's start command:
 * launches the manifest's launcher activity, follows the screens it starts, waits for the server's
 * replies on the main looper and reads what a screen shows.
 */
public final class AppRun {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    private AppRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh process (StubServerRule already drops the app's session singletons): the splash's
     * permission alert and the permission flag are unset; the ringtone the splash plays gets a
     * length (the host has no media decoder).
     */
    static void freshProcess() {
        NewSplashScreenActivity.alert = null;
        AppData.permissionCheckAlert = false;
        System.clearProperty("google.account");
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** Starts the activity the launcher starts. */
    static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    static Activity start(Intent intent) {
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

    /** The user comes back to the screen (from the system's permission prompt or settings). */
    static void comeBackTo(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
    }

    /** Waits until the app starts an activity of this class (others started meanwhile are dropped) and starts it. */
    static <T extends Activity> T next(Class<T> expected) {
        return expected.cast(start(nextIntent(expected)));
    }

    /** Waits until the app starts an activity of this class and gives its intent, without starting it. */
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

    /**
     * Idles the main looper (where the server's replies and the screens' delayed steps arrive),
     * advancing its clock, until the supplier gives a value (not null, not false); 15 s at most.
     */
    static <T> T await(Supplier<T> until) {
        return awaitFor(15, until);
    }

    static <T> T awaitFor(int seconds, Supplier<T> until) {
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
    static Dialog awaitDialogWith(int viewId) {
        return awaitDialog(d -> d.findViewById(viewId) != null);
    }

    /** The newest showing dialog that shows this text, once there is one. */
    static Dialog awaitDialogShowing(String text) {
        return awaitDialog(d -> String.join("\n", texts(d.getWindow().getDecorView())).contains(text));
    }

    private static Dialog awaitDialog(Predicate<Dialog> test) {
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

    /** Taps the view and lets the main looper run what the tap posted (a dialog button's action). */
    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        TextView v = root.findViewById(id);
        assertNotNull(v);
        v.setText(text);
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

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
