/*
 * Starts the app's background jobs the way the system would and checks the results at the stub
 * server, in the app's SQLite tables, in local broadcasts and in posted notifications. Most tests
 * sign in first, then trigger one job: a boot broadcast that yields the tracking service, a GPS
 * fix pushed through the shadow LocationManager, a push message handed to the messaging service,
 * or a sync engine started with its delay shortened. The work finishes on other threads, so checks
 * wait with await on a lambda that yields null until the expected state appears, or with idleFor.
 * setUp grants location and notification permissions and enables GPS, and every sync engine a test
 * starts is recorded in engines so that tearDown can stop it.
 */
package com.cydetia.driver.background;

import static com.cydetia.driver.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.RideDashPage;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.DTL.MsgDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.GozoFCMTokenRegisterService;
import com.cydetia.driver.GozoFirebaseMessagingService;
import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.Msg;
import com.cydetia.driver.model.NotificationDataModel;
import com.cydetia.driver.service.LocationTrackService;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.DriverDB;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.sync.SyncData;
import com.galrarel.lib.components.SessionManager;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gozo.com.common.Document;
import gozo.com.place.Coordinate;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The background jobs as the system starts them, with the manifest's Application, against the
 * stubs/ server: boot, location tracking, the push token and push messages,
 * trip-event and photo sync, sync on a connectivity change and the trip summary.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Gives each test the stub server. Tests switch its "maintenance" setting and read what it
     * recorded by name: lastLocations, fcmTokens, events, files, comments and drivers.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private Application app;
    /**
     * Its shadow feeds the simulated fixes and exposes the listeners and LocationRequests that the
     * tracking service registers.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        app = app();
        // mode is a static field, so it is reset before each test.
        // trackingIsSlowWithoutANearBookingAndFastWithOne expects it to fall to 0 after a fix with
        // no near booking and to return to 1 once a booking is near.
        LocationTrackService.mode = 1;
        // Granted up front, so tracking and notifications run without any permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        locationManager = app.getSystemService(LocationManager.class);
        // Every simulated fix comes from GPS_PROVIDER (see fix), so this provider must be enabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws Exception {
        // Stops every engine a test started, whether through startSync or taken from the app in
        // connectivityChangeUploadsTripCommentsThenTripEvents, so that no sync timer outlives its
        // test.
        for (SynchronizeEventApp sync : engines) {
            StubServerRule.stopSync(sync);
        }
    }

    // ------------------------------------------------------------------ boot

    @Test
    public void bootBroadcastStartsForegroundTracking() {
        LocationTrackService service = startTracking();

        // A boot alone is enough to put the service in the foreground with a notification and a
        // registered location listener.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    // ------------------------------------------------------------------ location tracking

    @Test
    public void realFixFromTrackingReachesTheServer() {
        signIn("driver@example.com");
        startTracking();

        // secondsLater 0 makes this fix the time base for any later fix in the test.
        shadowOf(locationManager).simulateLocation(fix(22.5726, 88.3639, 0, false));

        // Waits until the server holds a last location for driver 7001.
        JsonObject sent = await(() -> lastLocationOnServer());
        assertEquals(22.5726, sent.get("lat").getAsDouble(), 1e-6);
        assertEquals(88.3639, sent.get("lon").getAsDouble(), 1e-6);
    }

    @Test
    public void trackingIsSlowWithoutANearBookingAndFastWithOne() {
        signIn("driver@example.com");
        startTracking();

        shadowOf(locationManager).simulateLocation(fix(22.57, 88.36, 0, false));
        idle();
        assertEquals(0, LocationTrackService.mode);
        // 1,800,000 ms is the 30-minute GPS interval used when no booking is near.
        assertEquals(1_800_000L, gpsIntervalMillis());

        // booking 300201 (pickup in 60 min) now in the device's current bookings
        saveCurrentBooking("300201", "OW300201", 60);
        // Moves the main looper 11 minutes ahead, and the next fix is stamped 660 s (11 min) after
        // the first one to match. The pickup 60 minutes away then counts as near.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        shadowOf(locationManager).simulateLocation(fix(22.58, 88.37, 660, false));
        idle();
        assertEquals(1, LocationTrackService.mode);
        // 20,000 ms, a 20-second interval, when a booking is near.
        assertEquals(20_000L, gpsIntervalMillis());
    }

    @Test
    public void mockFixIsDroppedAndRealOneSent() {
        signIn("driver@example.com");
        startTracking();

        // The mock flag is the only difference from a real fix. The test expects neither the
        // server nor the library session's last location to change.
        shadowOf(locationManager).simulateLocation(fix(10.0, 10.0, 0, true));
        idleFor(500);
        assertNull(lastLocationOnServer());
        assertNull(SessionManager.getInstance(app).getLastLocation());

        // 31 minutes is past the 30-minute interval, so the real fix stamped 1860 s is due and
        // gets sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        shadowOf(locationManager).simulateLocation(fix(22.57, 88.36, 1860, false));
        assertEquals(22.57, await(() -> lastLocationOnServer()).get("lat").getAsDouble(), 1e-6);
    }

    @Test
    public void fixNotTakenByTheServerIsRetriedAndAnEarlyOneSkipped() {
        signIn("driver@example.com");
        startTracking();

        // While maintenance is on, the server does not take the fix, so nothing is recorded for
        // 7001.
        stub.server().setSetting("maintenance", true);
        shadowOf(locationManager).simulateLocation(fix(22.50, 88.30, 0, false));
        idleFor(1000);
        assertNull(lastLocationOnServer());

        // the next fix goes although the interval (30 min without a near booking) has not passed
        stub.server().setSetting("maintenance", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // 660 s is only 11 minutes after the refused fix, well within 30 minutes.
        shadowOf(locationManager).simulateLocation(fix(22.51, 88.31, 660, false));
        assertEquals(22.51, await(() -> lastLocationOnServer()).get("lat").getAsDouble(), 1e-6);

        // once one is taken, a fix 11 minutes after it is not sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        // 1320 s is 22 minutes after the first fix and 11 minutes after the accepted one at 660 s.
        shadowOf(locationManager).simulateLocation(fix(22.52, 88.32, 1320, false));
        idleFor(1000);
        // The server still holds 22.51, so the 22.52 fix was skipped.
        assertEquals(22.51, lastLocationOnServer().get("lat").getAsDouble(), 1e-6);
    }

    // ------------------------------------------------------------------ push token

    @Test
    public void refreshedPushTokenReachesTheServer() {
        signIn("driver@example.com");
        // Built and created directly, because the test calls the messaging callbacks by hand.
        GozoFirebaseMessagingService fcm = Robolectric.buildService(GozoFirebaseMessagingService.class).create().get();

        fcm.onNewToken("fcm-token-1");

        // Robolectric records services as started without running them, so the test takes the
        // register intent and runs it itself.
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(GozoFCMTokenRegisterService.class.getName(), register.getComponent().getClassName());
        // handleIntent runs the intent service's work on the test thread.
        Robolectric.buildIntentService(GozoFCMTokenRegisterService.class, register).create().handleIntent();
        JsonObject stored = await(() -> {
            // Returns the first stored token entry whatever its key, or null while none exists, so
            // await keeps waiting.
            for (Map.Entry<String, JsonElement> e : stub.server().state("fcmTokens").getAsJsonObject().entrySet()) {
                return e.getValue().getAsJsonObject();
            }
            return null;
        });
        assertEquals("fcm-token-1", stored.get("token").getAsString());
        // 7001 is the driver id that the other checks use for the signed-in driver.
        assertEquals("7001", stored.get("driverId").getAsString());
    }

    // ------------------------------------------------------------------ push messages

    @Test
    public void cancelMessageForTheCurrentBookingCancelsItOnTheRideScreen() {
        signIn("driver@example.com");
        saveCurrentBooking("300201", "OW300201", 60);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // The extras name booking 300201, the same one saved in current_booking.
        Intent open = new Intent(app, RideDashPage.class).putExtra("bkg_id", "300201").putExtra("bcb_id", "5201")
                .putExtra("cab_verify", "0");
        RideDashPage ride = Robolectric.buildActivity(RideDashPage.class, open).setup().get();
        GozoFirebaseMessagingService fcm = Robolectric.buildService(GozoFirebaseMessagingService.class).create().get();
        // A message with no EventCode or Booking Id goes first, so the cancel message is not the
        // first one the service receives.
        fcm.onMessageReceived(message("", "", "Welcome", "Drive safe"));

        // Code 505 carries the booking code OW300201, not the numeric id 300201.
        fcm.onMessageReceived(message("505", "OW300201", "Booking cancelled", "OW300201 was cancelled"));
        idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Confirming the dialog removes the booking row and takes the driver from the ride screen
        // to HomeActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("SELECT * FROM current_booking WHERE bkg_id=300201"));
        assertEquals(HomeActivity.class.getName(), shadowOf(ride).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessagesAreKeptInHistoryAndActOnTheirCode() {
        signIn("driver@example.com");
        saveCurrentBooking("300201", "OW300201", 60);
        // The model SessionManager, which is a different class from the imported library
        // SessionManager, so it is written out in full.
        com.cydetia.driver.model.SessionManager session = new com.cydetia.driver.model.SessionManager(app);
        // SOS starts on, so that code 537 has something to turn off.
        session.setSosState(true);
        GozoFirebaseMessagingService fcm = Robolectric.buildService(GozoFirebaseMessagingService.class).create().get();
        List<String> heard = listen("com.cydetia.driver.data.sos.off");

        // the first message after install starts the history and acts on its code too
        fcm.onMessageReceived(message("554", "", "Tracking", "first"));
        idle();
        // Code 554 starts LocationTrackService, already on the first message.
        assertEquals(LocationTrackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        fcm.onMessageReceived(message("554", "", "Tracking", "second"));
        assertEquals(LocationTrackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        fcm.onMessageReceived(message("537", "OW300201", "SOS", "SOS turned off"));
        idle();
        // A fresh instance reads the stored SOS state instead of the one held by the earlier
        // object.
        assertFalse(new com.cydetia.driver.model.SessionManager(app).getSosState());
        // Exactly one broadcast was heard: the sos.off from code 537.
        assertEquals(Arrays.asList("com.cydetia.driver.data.sos.off"), heard);

        ArrayList<NotificationDataModel> history =
                AppApplicationState.userSession.getNotificationArrayList().getData();
        // All three messages are kept, newest first, so index 0 holds the 537 text.
        assertEquals(3, history.size());
        assertEquals("SOS turned off", history.get(0).getMessage());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The posted notification at index 0 carries the title of the 537 message.
        assertEquals("SOS", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
    }

    // ------------------------------------------------------------------ trip-event and photo sync

    @Test
    public void tripEventsAndOdometerPhotoReachTheServerAndAreMarkedSynced() throws Exception {
        signIn("driver@example.com");
        // a trip recorded offline 20 minutes ago (arrived, then start with the odometer photo), and
        // an event of an older trip, synced eight days ago
        saveTripEvent(203, 20, null);
        saveTripEvent(101, 19, odometerPhoto());
        Event old = saveTripEvent(203, 8 * 24 * 60, null);
        // Marks the eight-day-old row as already synced, so only the two trip rows should reach
        // the server.
        new TripTrackingLogDTL(app).updateTripLogForData(old, AppUtils.getOffsetDate(-1));

        startSync();

        // Two events reach the server, because the synced old row is not sent again.
        await(() -> stub.server().state("events").getAsJsonArray().size() == 2 ? true : null);
        await(() -> count("SELECT * FROM trip_tracking_log WHERE syc_data_date IS NULL") == 0 ? true : null);
        // the old row is removed; the trip's rows stay
        await(() -> count("SELECT * FROM trip_tracking_log") == 2 ? true : null);
        // The photo has not gone yet, because it waits ten minutes after its event was sent.
        assertEquals(0, count("SELECT * FROM trip_tracking_log WHERE syc_file_date IS NOT NULL"));

        // the photo waits ten minutes after its event went; then the driver taps "not synced" on
        // the bookings list, which clears the waits and starts the sync again
        new TripTrackingLogDTL(app).resetAllOffsetDate(AppUtils.getOffsetDate(-1));
        // Cleared by hand so that the next engine does not see the earlier sync as still running.
        AppApplicationState.getInstance().isSyncInProgress = false;
        startSync();

        JsonObject file = await(() -> {
            JsonArray files = stub.server().state("files").getAsJsonArray();
            return files.size() == 0 ? null : files.get(0).getAsJsonObject();
        });
        // The upload belongs to booking 300201 and to the 101 event that carried the odometer
        // photo.
        assertEquals(300201, file.get("bookingId").getAsInt());
        assertEquals(101, file.get("type").getAsInt());
        assertTrue(stub.server().upload(file.get("path").getAsString()).length > 0);
        await(() -> count("SELECT * FROM trip_tracking_log WHERE event_type_id=101 AND syc_file_date IS NOT NULL") == 1 ? true : null);
        // With the photo sent, no trip log row is left unsynced.
        assertFalse(new TripTrackingLogDTL(app).getUnSyncLogFlag());
    }

    @Test
    public void failingServerLeavesTripEventsUnsyncedUntilItAnswersAgain() {
        signIn("driver@example.com");
        // Records the fail and no broadcasts in arrival order, so the last entry shows the current
        // sync state.
        List<String> heard = listen("com.cydetia.driver.data.sync.fail", "com.cydetia.driver.data.sync.no");
        // Set before the sync, so the first attempt fails.
        stub.server().setSetting("maintenance", true);
        saveTripEvent(203, 20, null);

        startSync();

        // One failed attempt leaves sync_count at 1.
        await(() -> count("SELECT * FROM trip_tracking_log WHERE sync_count=1") == 1 ? true : null);
        // The row stays unsynced and gets an offset_date, the wait before the next try.
        assertEquals(1, count("SELECT * FROM trip_tracking_log WHERE syc_data_date IS NULL AND offset_date IS NOT NULL"));
        assertEquals(0, stub.server().state("events").getAsJsonArray().size());
        // what the trip screens show on resume
        SyncData.changeDataFlag(app);
        idle();
        // While the row is unsynced, the flag check reports fail.
        assertEquals("com.cydetia.driver.data.sync.fail", heard.get(heard.size() - 1));

        // retried once the server answers and the row's wait is over
        stub.server().setSetting("maintenance", false);
        // Moves every wait one minute into the past, so the row is due at once.
        new TripTrackingLogDTL(app).resetAllOffsetDate(AppUtils.getOffsetDate(-1));
        AppApplicationState.getInstance().isSyncInProgress = false;
        startSync();
        await(() -> stub.server().state("events").getAsJsonArray().size() == 1 ? true : null);
        await(() -> count("SELECT * FROM trip_tracking_log WHERE syc_data_date IS NULL") == 0 ? true : null);
        SyncData.changeDataFlag(app);
        idle();
        // Nothing is left unsynced, so the flag check now reports no.
        assertEquals("com.cydetia.driver.data.sync.no", heard.get(heard.size() - 1));
    }

    @Test
    public void tripEventSentAgainChangesNothingAtTheServer() {
        signIn("driver@example.com");
        saveTripEvent(301, 20, null); // SOS on
        saveTripEvent(302, 19, null); // and off
        startSync();
        await(() -> count("SELECT * FROM trip_tracking_log WHERE syc_data_date IS NULL") == 0 ? true : null);
        // the reply to SOS on went astray: the sync sends it again, after SOS off
        DriverDB.getDB(app).getWritableDatabase().execSQL("UPDATE trip_tracking_log SET syc_data_date=NULL, offset_date=NULL WHERE event_type_id=301");
        AppApplicationState.getInstance().isSyncInProgress = false;
        startSync();
        await(() -> count("SELECT * FROM trip_tracking_log WHERE syc_data_date IS NULL") == 0 ? true : null);
        // The server still holds two events, so the resent one added nothing.
        assertEquals(2, stub.server().state("events").getAsJsonArray().size());
        // SOS stays off: the late SOS-on did not override the later SOS-off.
        assertFalse(stub.server().state("drivers").getAsJsonArray().get(0).getAsJsonObject().get("sosOn").getAsBoolean());
    }

    // ------------------------------------------------------------------ sync on connectivity change

    @Test
    public void connectivityChangeUploadsTripCommentsThenTripEvents() {
        signIn("driver@example.com");
        Msg msg = new Msg();
        msg.setMsg_bkg_id("300201");
        msg.setMsg_bcb_id("5201");
        msg.setMsg_driver_id("7001");
        msg.setMsg_lat("22.58");
        msg.setMsg_long("88.34");
        msg.setMsg("Customer asked to wait 10 minutes");
        msg.setMsgBy("Driver");
        msg.setMsgDate(AppUtils.getOffsetDate(-15));
        // 0 marks the comment as not yet sent.
        msg.setServer_sync(0);
        new MsgDTL(app).saveMsg(msg);
        saveTripEvent(203, 20, null);
        // Shortens the timer of the engine that the connectivity change starts.
        AppData.syncDelay = 100;

        // The broadcast alone uploads unsent comments first; trip events follow through the sync
        // engine.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        JsonObject comment = await(() -> {
            JsonArray all = stub.server().state("comments").getAsJsonArray();
            return all.size() == 0 ? null : all.get(0).getAsJsonObject();
        });
        assertEquals("Customer asked to wait 10 minutes", comment.get("msg").getAsString());
        await(() -> new MsgDTL(app).getUnSyncMsg().isEmpty() ? true : null);
        // Takes the engine the app started, so that tearDown stops it and its start hold can be
        // run out.
        engines.add(await(() -> engine()));
        holdRunsOut();
        await(() -> stub.server().state("events").getAsJsonArray().size() == 1 ? true : null);
    }

    @Test
    public void signedOutProcessKeepsRunningWhenRegisteringDeliversTheStickyConnectionState() {
        // the device holds the connection state as a sticky broadcast before the app starts
        AppApplicationState state = AppApplicationState.getInstance();
        // Matches the current state, so the sticky broadcast is no change for the running
        // receiver.
        state.lastInternetConnectionState = AppUtils.isConnected(app);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // a new process registers its receiver, which gets that state at once: a System.exit would end this run
        state.lastInternetConnectionState = null;
        state.onCreate();
        // The sticky delivery set the state to the current connectivity.
        assertEquals(AppUtils.isConnected(app), state.lastInternetConnectionState);
    }

    @Test
    public void signedOutProcessKeepsRunningWhenTheConnectionChanges() {
        AppApplicationState state = AppApplicationState.getInstance();
        // Set to the opposite of the real state, so this broadcast counts as a change.
        state.lastInternetConnectionState = !AppUtils.isConnected(app);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(AppUtils.isConnected(app), state.lastInternetConnectionState);
    }

    // ------------------------------------------------------------------ trip summary

    @Test
    public void tripSummaryIsStoredAndShownInTheTrackingNotification() {
        signIn("driver@example.com");

        com.cydetia.driver.model.SessionManager session = new com.cydetia.driver.model.SessionManager(app);
        session.setAppLanguage("en");
        // Committed before HomeActivity starts, so the screen reads English.
        session.commit();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);

        // Setting up HomeActivity loads the trip counts into the model session.
        Robolectric.buildActivity(HomeActivity.class).setup();

        // The stub has two upcoming trips for this driver, and none is ongoing.
        assertEquals("2", await(() -> new com.cydetia.driver.model.SessionManager(app).getupcoming_trip()));
        assertEquals("", session.getongoing_car());
        Notification n = shadowOf(startTracking()).getLastForegroundNotification();
        String text = n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString();
        // The service started after the summary was stored builds its notification text from the
        // stored counts and the next trip's start.
        assertTrue(text, text.startsWith("Ongoing Trip   ,2 Upcoming trip , Next trip start in " + session.getnext_trip_start()));
    }

    // ------------------------------------------------------------------ helpers

    private final List<SynchronizeEventApp> engines = new ArrayList<>();

    /** The sync engine as the screens start it, its 30-s timer shortened and its start hold run out. */
    private void startSync() {
        // 100 ms in place of the engine's 30-second timer, so tests do not wait on it.
        AppData.syncDelay = 100;
        // Recorded so that tearDown stops it.
        engines.add(SynchronizeEventApp.getSynchronizeEventApp(app));
        holdRunsOut();
    }

    /** A new engine marks a sync as running; the mark lapses after 15 minutes. */
    private static void holdRunsOut() {
        // Moves the start mark back 16 minutes, past the 15-minute lapse, so the new engine's run
        // goes ahead.
        AppApplicationState.getInstance().syncStartTime -= 16 * 60 * 1000L;
    }

    private static SynchronizeEventApp engine() {
        try {
            // Reads the static oSynchronizeEventApp through reflection. A missing field or denied
            // access fails the test as an AssertionError.
            Field f = SynchronizeEventApp.class.getDeclaredField("oSynchronizeEventApp");
            f.setAccessible(true);
            return (SynchronizeEventApp) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A trip event of booking 300201 saved as the trip screens save them. */
    private Event saveTripEvent(int type, int minutesAgo, File photo) {
        Event e = new Event();
        e.setBookingId(300201);
        e.setType(type);
        Coordinate c = new Coordinate();
        c.setLatitude(22.5839);
        c.setLongitude(88.3424);
        e.setCoordinate(c);
        e.setDateTime(AppUtils.getOffsetDate(-minutesAgo));
        if (photo != null) {
            Document d = new Document();
            d.setRefValue("12500");
            d.setFrontPath(photo.getPath());
            e.setOdometer(d);
        }
        // saveEventLog returns the row's app id, and a value above 0 means the row was inserted.
        e.setAppId(new TripTrackingLogDTL(app).saveEventLog(e, "7001"));
        // Checks that the insert succeeded before the test relies on the row.
        assertTrue(e.getAppId() > 0);
        return e;
    }

    private File odometerPhoto() throws Exception {
        // The parent directories are created first, because the pictures directory may not exist
        // yet.
        File f = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "odometer.jpg");
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64×48 bitmap written as a JPEG at quality 90 gives a non-empty file to upload.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private List<String> listen(String... actions) {
        // A CopyOnWriteArrayList lets the test read the list while receivers append to it.
        List<String> heard = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String a : actions) {
            filter.addAction(a);
        }
        // Registered with LocalBroadcastManager, so it hears only in-app broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent i) {
                        heard.add(i.getAction());
                    }
                }, filter);
        return heard;
    }

    private static RemoteMessage message(String code, String booking, String title, String text) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("driver@fcm")
                .addData("title", title).addData("message", text);
        // An empty code or booking leaves that key out. For example, message("", "", "Welcome",
        // "Drive safe") carries only title and message.
        if (!code.isEmpty()) {
            b.addData("EventCode", code);
        }
        if (!booking.isEmpty()) {
            b.addData("Booking Id", booking);
        }
        return b.build();
    }

    /** Boots the phone: the boot receiver asks for the tracking service, which the system starts. */
    private LocationTrackService startTracking() {
        // setPackage keeps the boot broadcast within the app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        // The receiver only asks for the service, so the test takes the recorded intent and starts
        // the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationTrackService.class.getName(), started.getComponent().getClassName());
        // Runs the service through create and onStartCommand with flags 0 and startId 1.
        return Robolectric.buildService(LocationTrackService.class, started).create().startCommand(0, 1).get();
    }

    private long gpsIntervalMillis() {
        List<LocationRequest> requests =
                shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER);
        // The last request is the interval now in force, because each change registers a new one.
        return requests.get(requests.size() - 1).getIntervalMillis();
    }

    /** A GPS fix, its time secondsLater after the first fix of the test. */
    private static long firstFixTime = 0;

    private Location fix(double lat, double lon, long secondsLater, boolean mock) {
        // A fix at 0 seconds resets the base to now, and later fixes add to it. For example, 660
        // gives the base plus 660,000 ms.
        if (secondsLater == 0) {
            firstFixTime = System.currentTimeMillis();
        }
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(firstFixTime + secondsLater * 1000);
        // Stamped with the current elapsed realtime, so the fix reads as fresh.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setMock(mock);
        return l;
    }

    private JsonObject lastLocationOnServer() {
        JsonElement all = stub.server().state("lastLocations");
        // Null when the server has recorded no locations, or none for driver 7001.
        if (all == null || !all.getAsJsonObject().has("7001")) {
            return null;
        }
        return all.getAsJsonObject().getAsJsonObject("7001");
    }

    /** A current_booking row with the booking's id, code and pickup time (what the jobs read). */
    private void saveCurrentBooking(String id, String code, int pickupInMinutes) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        ContentValues v = new ContentValues();
        v.put("bkg_id", id);
        v.put("bkg_booking_id", code);
        // The pickup time is now plus the minutes, in local time. For example, 60 gives now plus
        // 3,600,000 ms.
        v.put("bkg_pickup_date", f.format(new Date(System.currentTimeMillis() + pickupInMinutes * 60_000L)));
        DriverDB.getDB(app).getWritableDatabase().insert("current_booking", null, v);
    }

    private int count(String sql) {
        // The cursor is closed after counting, even when the query fails.
        try (Cursor c = DriverDB.getDB(app).getReadableDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    /** Idles the main looper for this long while the app's threads work. */
    private static void idleFor(long millis) {
        // Counts wall-clock time, not looper time, so the app's background threads get real time
        // to finish.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            // Pauses 10 ms between idles, so idleFor(1000) runs about a hundred rounds.
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
        }
    }
}
