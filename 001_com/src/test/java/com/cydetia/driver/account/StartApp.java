package com.cydetia.driver.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydetia.driver.AppRun;
import com.cydetia.driver.Dialog.CustomPermissionActivity;
import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.utils.AppData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command (not a test: surefire's default includes leave it out): starts the
 * stubs/ server, launches the app from its launcher activity under the manifest's Application as
 * the host does, follows the screens it opens (granting the permissions its permission screen asks
 * for, as the user would) and prints each screen with its visible text, up to the one it stays on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public final StubServerRule stub = new StubServerRule();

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

    @Test
    public void start() {
        freshProcess();
        Activity screen = AppRun.launch();
        print(screen);
        for (int step = 0; step < 10; step++) {
            if (screen instanceof CustomPermissionActivity) {
                System.out.println("  (the user grants the permissions)");
                AppRun.grantPermissions();
                AppRun.comeBackTo(screen);
            }
            Intent next = nextStarted();
            if (next == null) {
                break;
            }
            screen = AppRun.start(next);
            print(screen);
        }
        System.out.println("The app stays on " + screen.getClass().getSimpleName());
    }

    /** The next screen of the app it starts within 5 s (not the system's permission prompt), or null. */
    private static Intent nextStarted() {
        try {
            return AppRun.awaitFor(5, () -> {
                Intent i;
                while ((i = shadowOf(AppRun.app()).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null) {
                        return i;
                    }
                }
                return null;
            });
        } catch (AssertionError e) {
            return null;
        }
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishes at once)" : ""));
        for (String text : AppRun.texts(screen)) {
            System.out.println("  | " + text.replace("\n", " "));
        }
    }
}
