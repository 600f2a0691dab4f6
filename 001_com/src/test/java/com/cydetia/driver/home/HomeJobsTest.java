/*
 * Robolectric tests that open HomeActivity, signed in before each test, and follow the screens it
 * launches against the stub server that StubServerRule provides. Each test acts through views and
 * dialogs, then checks both the UI and the server's JSON state. Server replies arrive off the main
 * thread, so the tests poll with await until a condition holds. serverDriver returns the live
 * driver record, so a test that changes it locks the server first. After each test the default
 * locale goes back to US.
 */
package com.cydetia.driver.home;

import static com.cydetia.driver.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.driver.Activity.CurrentBookingListActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.LanguageActivity;
import com.cydetia.driver.Activity.PermissionGivenActivity;
import com.cydetia.driver.Activity.SpotInformationActivity;
import com.cydetia.driver.Activity.VaccinationStatusActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.account.NewSplashScreenActivity;
import com.cydetia.driver.model.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Home and the screens it opens, signed in as the stubs/ server's driver 7001. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The rule provides the stub server that every test reads; its state is shared with the
     * server's threads, hence the locking on stub.server().
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Before
    public void signedIn() {
        // Runs before every test, so each Home opens as a signed-in driver; the no-language test
        // then clears the app language itself.
        signIn("driver@example.com");
    }

    @After
    public void reset() {
        // Restores the JVM default locale, so a locale changed during one test does not leak into
        // the next.
        Locale.setDefault(Locale.US);
    }

    /** The stubs/ server's live record of a driver. */
    static JsonObject serverDriver(StubServerRule stub, int id) {
        // Locks on the server object while walking the drivers array, so the server cannot change
        // it mid-loop; the returned object is live, not a copy.
        synchronized (stub.server()) {
            for (JsonElement e : stub.server().state().getAsJsonArray("drivers")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        // Only reached when no driver has the id, which fails the calling test.
        throw new AssertionError("no driver " + id);
    }

    private HomeActivity home() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views and click handlers are ready.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        // Fails with a ClassCastException if the view is not a TextView, or with a
        // NullPointerException if the id is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home shows the server's time beside the local one and keeps what the status call says. */
    @Test
    public void homeShowsServerTimeAndStatus() throws Exception {
        HomeActivity home = home();
        // The server time is filled in only after an asynchronous reply, so it is polled; the
        // local time is checked once that reply is in.
        await(() -> text(home, R.id.tv_server_time).startsWith("Server Time :"));
        assertTrue(text(home, R.id.tv_local_datetime).startsWith("Local Time :"));
        SessionManager session = new SessionManager(home);
        // The status reply is stored in SessionManager, so the PVC value "0" and the linked flag 1
        // are read from the session, not from views.
        await(() -> "0".equals(session.getPVCValue()));
        assertEquals(1, session.getIsLinked());

        // the sync engine's broadcasts: synced, and a sync issue to report
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.cydetia.driver.data.sync.success"));
        // LocalBroadcastManager.sendBroadcast only queues delivery on the main looper; the idle()
        // below runs the receivers before the banner is checked.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.cydetia.driver.data.data.not.sync.report"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_datasync).getVisibility());
        // Tapping report hides its own button and opens a dialog with the remark field.
        home.findViewById(R.id.report_error).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.report_error).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_add_rmrk) != null);
    }

    /**
     * The status lists the missing documents; their dialogs take pictures up to the server: the
     * driver photo from the gallery (which stops Home meanwhile), the cab insurance from the camera.
     */
    @Test
    public void pendingDocumentsAreUploadedFromHome() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        // The layout that holds img_license is also used for the photo document, whose header
        // reads "Driver : photo".
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_license) != null);
        AlertDialog docs = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Driver : photo", ((TextView) docs.findViewById(R.id.tv_header)).getText().toString());
        docs.findViewById(R.id.img_license).performClick();
        // Item 0 of the source chooser is the gallery, which starts ACTION_PICK for a result; item
        // 1, used for the insurance below, is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Home is paused and stopped while the picker is open and restarted before the result
        // arrives, the order Android uses when another activity covers it.
        screen.pause().stop();
        File picked = new File(home.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            // Writes a real 8×8 JPEG, so the Uri handed back points to an image that can be
            // decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.restart();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        screen.resume();
        docs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload is confirmed only once the server's docs.photo entry is no longer empty.
        await(() -> !serverDriver(stub, 7001).getAsJsonObject("docs").get("photo").getAsString().isEmpty());
        // the next pending document (the licence) follows
        await(() -> {
            TextView header = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_header);
            return header != null && header.getText().toString().equals("Driver : license");
        });
        // skipping the licence leads to the cab's insurance, with the expiry the server knows
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog cab = ShadowAlertDialog.getLatestAlertDialog();
        // The expiry date comes from the stub's cab record, shown as dd-MM-yyyy.
        assertEquals("31-03-2027", ((TextView) cab.findViewById(R.id.tv_date_of_expiry)).getText().toString());
        cab.findViewById(R.id.img_insurance).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        photo(home);
        cab.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            synchronized (stub.server()) {
                // Reads the first cab under the lock, since the server writes the insurance from
                // its own thread.
                return !stub.server().state().getAsJsonArray("cabs").get(0).getAsJsonObject().get("insurance").getAsString().isEmpty();
            }
        });
    }

    /** The training tile opens the playlist of the language picked. */
    @Test
    public void trainingTileOpensThePlaylist() {
        HomeActivity home = home();
        home.findViewById(R.id.ll_Training).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.rb_eng)).setChecked(true);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The intent's data must equal Home's english_url field.
        assertEquals(home.english_url, open.getDataString());
    }

    /** A language picked on Home's tile is saved at the server and preselected on reopening. */
    @Test
    public void languageIsSavedAndComesBack() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.ll_language).performClick();
        // LanguageActivity is built from the very intent Home started for a result, so its extras
        // match what Home sends.
        LanguageActivity lang = Robolectric.buildActivity(LanguageActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = lang.findViewById(R.id.recycler_view_language);
        rowOf(rows, "Hindi").performClick();
        lang.findViewById(R.id.btn_save_language).performClick();
        // The server stores Hindi as "1", while the session below holds the code "hi".
        await(() -> "1".equals(serverDriver(stub, 7001).get("language").getAsString()));
        await(() -> lang.isFinishing());
        // nextIntent checks that the finishing screen led to Home.
        nextIntent(HomeActivity.class);
        assertEquals("hi", new SessionManager(lang).getAppLanguage());

        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView rows2 = again.findViewById(R.id.recycler_view_language);
        // Selected row orange (0xFFFB8C00), others grey (0xFFE1E1E1); rowOf returns the name
        // TextView, so its own background is read.
        assertEquals(0xFFFB8C00, ((ColorDrawable) rowOf(rows2, "Hindi").getBackground()).getColor());
        assertEquals(0xFFE1E1E1, ((ColorDrawable) rowOf(rows2, "English").getBackground()).getColor());
    }

    private static View rowOf(RecyclerView rows, String language) {
        // A RecyclerView creates no children until it is measured and laid out; the 4000-pixel
        // height makes room for every language row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tv_language_name);
            if (t.getText().toString().contains(language)) {
                // Returns the matching name TextView, not the whole row; a match is by
                // containment, so "Hindi" also matches a longer label.
                return t;
            }
        }
        throw new AssertionError("no row " + language);
    }

    /** A driver with no app language is sent to pick one first; Save needs a pick. */
    @Test
    public void withoutLanguageHomeAsksForOneFirst() {
        // Clearing the language sends Home away during create, so only create() is run on it
        // below.
        new SessionManager(app()).setAppLanguage(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(home.isFinishing());
        Intent ask = nextIntent(LanguageActivity.class);
        // The extra marks the language screen as reached without a language, with the value
        // "fresh".
        assertEquals("fresh", ask.getStringExtra(NewSplashScreenActivity.INTENT_FLAG_KEY_FOR_FRESH_INSTALL));
        LanguageActivity lang = Robolectric.buildActivity(LanguageActivity.class, ask).setup().get();
        lang.findViewById(R.id.btn_save_language).performClick();
        // Save with nothing picked keeps the screen open and leaves the server's language at "0".
        assertFalse(lang.isFinishing());
        assertEquals("0", serverDriver(stub, 7001).get("language").getAsString());
    }

    /** A driver without a vaccination status is asked for it; it is stored and not asked again. */
    @Test
    public void vaccinationStatusIsAskedOnceAndStored() throws Exception {
        synchronized (stub.server()) {
            // serverDriver returns the live record, so the field is nulled under the same lock the
            // server uses.
            serverDriver(stub, 7001).add("vaccineStatus", JsonNull.INSTANCE);
        }
        HomeActivity home = home();
        await(() -> home.isFinishing());
        VaccinationStatusActivity vac = Robolectric.buildActivity(VaccinationStatusActivity.class, nextIntent(VaccinationStatusActivity.class)).setup().get();
        vac.findViewById(R.id.rb_yes).performClick();
        vac.findViewById(R.id.rb_2ndDz).performClick();
        vac.findViewById(R.id.buttonSubmit).performClick();
        // Polls until the field is a primitive again; the second-dose choice is stored as 2.
        await(() -> serverDriver(stub, 7001).get("vaccineStatus").isJsonPrimitive());
        assertEquals(2, serverDriver(stub, 7001).get("vaccineStatus").getAsInt());
        await(() -> vac.isFinishing());
        nextIntent(HomeActivity.class);

        HomeActivity next = home();
        // The second Home does not finish; reaching its first alert dialog shows the vaccination
        // check passed.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(next.isFinishing());
    }

    /** With GPS off Home opens the checklist, which ticks what is ready. */
    @Test
    public void gpsOffOpensTheDeviceChecklist() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before Home is created, so Home's check sends it to
        // PermissionGivenActivity.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home();
        org.robolectric.android.controller.ActivityController<PermissionGivenActivity> screen =
                Robolectric.buildActivity(PermissionGivenActivity.class, nextIntent(PermissionGivenActivity.class)).setup();
        PermissionGivenActivity check = screen.get();
        assertFalse(((CheckBox) check.findViewById(R.id.cb_gps)).isChecked());
        assertTrue(((CheckBox) check.findViewById(R.id.cb_intenetcheck)).isChecked());
        assertTrue(((CheckBox) check.findViewById(R.id.cb_storagepermission)).isChecked());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pause and resume make the checklist re-read the providers, ticking GPS now that it is
        // on.
        screen.pause().resume();
        assertTrue(((CheckBox) check.findViewById(R.id.cb_gps)).isChecked());
    }

    /** SOS still on after the trip: Home and the duty list show the button that turns it off. */
    @Test
    public void sosLeftOnShowsItsOffButton() {
        // The SOS flag is stored in the session before either screen is built, so each reads it on
        // create.
        new SessionManager(app()).setSosState(true);
        assertEquals(View.VISIBLE, home().findViewById(R.id.home_sos_button).getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(CurrentBookingListActivity.class).setup().get()
                .findViewById(R.id.current_booking_sos_button).getVisibility());
    }

    /** The Spot tile tells a driver who is no agent what Spot is. */
    @Test
    public void spotTileInformsADriverWhoIsNoAgent() {
        HomeActivity home = home();
        home.findViewById(R.id.ll_spot).performClick();
        SpotInformationActivity info = Robolectric.buildActivity(SpotInformationActivity.class, nextIntent(SpotInformationActivity.class)).setup().get();
        // Close finishes the information screen and starts no other activity.
        info.findViewById(R.id.btn_close).performClick();
        assertTrue(info.isFinishing());
    }
}
