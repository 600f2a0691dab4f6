package com.cydetia.driver.trip;

import static com.cydetia.driver.AppRun.*;
import static com.cydetia.driver.trip.TripRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.driver.Activity.CurrentBookingListActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.CarOdometerActivity;
import com.cydetia.driver.Activity.CommentsActivity;
import com.cydetia.driver.Activity.CallMeBackActivity;
import com.cydetia.driver.Activity.ListDetailsActivity;
import com.cydetia.driver.CabverifyAndBoost.CabverifyBoostImageActivity;
import android.widget.ListView;
import com.cydetia.driver.Activity.CompleteTripNewActivity;
import com.cydetia.driver.Activity.StopRideNewActivity;
import com.cydetia.driver.Activity.VoucherUpoadActivity;
import com.cydetia.driver.Activity.RideDashPage;
import com.cydetia.driver.Activity.StartTripActivity;
import com.cydetia.driver.Activity.TakeSanitizerImageActivity;
import com.cydetia.driver.Activity.TakeSelfieActivity;
import android.app.Dialog;
import android.widget.EditText;
import org.robolectric.shadows.ShadowToast;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.DriverDB;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import com.cydetia.driver.R;
import com.cydetia.driver.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The trip jobs run from Home as the signed-in driver 7001 against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Before
    public void signedIn() throws Exception {
        androidVm();
        AppData.onthewayforpickup = false;
        AppData.arriveforpickup = false;
        AppData.start = false;
        signIn("driver@example.com");
        at(PICKUP_LAT, PICKUP_LNG);
    }

    /** A background sync a test started itself. */
    private SynchronizeEventApp sync;

    @After
    public void leave() throws Exception {
        StubServerRule.stopSync(sync);
    }

    /** Booking 300201 (OW300201): pickup at Howrah Station in an hour, trip OTP 4821. */
    static final double PICKUP_LAT = 22.5839, PICKUP_LNG = 88.3424;

    /** The current-bookings list, and its first row (OW300201) tapped: the ride dashboard. */
    private RideDashPage dashboard() {
        bookingRows(start(CurrentBookingListActivity.class, new Intent(app(), CurrentBookingListActivity.class)))
                .getChildAt(0).findViewById(R.id.ll_parent).performClick();
        return next(RideDashPage.class);
    }

    /** The list's rows, once the server's two bookings are shown, laid out. */
    private static RecyclerView bookingRows(CurrentBookingListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rcv_booking);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** Taps a dashboard button; GPS then gives the fix the dashboard waits for. */
    private static void tap(RideDashPage dash, int id, double lat, double lng) {
        dash.findViewById(id).performClick();
        fix(at(lat, lng));
    }

    /** The event types the server has stored for this booking, in order. */
    private List<Integer> serverEvents(int bookingId) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject ev : eventsAtServer(bookingId, 0)) {
            out.add(ev.get("type").getAsInt());
        }
        return out;
    }

    /** The events of this type (0: all) the server has stored for this booking, in order. */
    private List<JsonObject> eventsAtServer(int bookingId, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : stub.server().state("events").getAsJsonArray()) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("bookingId").getAsInt() == bookingId && (type == 0 || ev.get("type").getAsInt() == type)) {
                out.add(ev);
            }
        }
        return out;
    }

    /** On the way and arrived at the pickup, confirmed. */
    private static void arrive(RideDashPage dash) {
        tap(dash, R.id.ll_onthewaypickup, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing("Are you on the way for pickup?"), "YES");
        tap(dash, R.id.ll_arrivedforpick, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing("Have you arrived at the pickup location?"), "YES");
    }

    /** The start trip screen's start button, with the fix GPS then gives. */
    private static void startButton(StartTripActivity s) {
        s.findViewById(R.id.btnstart).performClick();
        fix(at(PICKUP_LAT, PICKUP_LNG));
    }

    /**
     * Start from the dashboard: selfie, sanitizer and odometer photos, the instructions
     * agreed, the odometer reading and the customer's trip OTP (a wrong one refused first); the
     * start events reach the server with the reading.
     */
    @Test
    public void startTripWithPhotosAndCustomerOtp() throws Exception {
        StartTripActivity start = startScreen(dashboard());
        ((EditText) start.findViewById(R.id.etodometer)).setText("12000");
        startButton(start);
        Dialog otp = dialogWith(R.id.etotp);
        ((EditText) otp.findViewById(R.id.etotp)).setText("1111");
        otp.findViewById(R.id.btn_otp).performClick();
        assertEquals(app().getString(R.string.invotp), ShadowToast.getTextOfLatestToast());
        assertFalse(serverEvents(300201).contains(101));

        startButton(start);
        otp = dialogWith(R.id.etotp);
        ((EditText) otp.findViewById(R.id.etotp)).setText("4821");
        otp.findViewById(R.id.btn_otp).performClick();
        startButton(start);
        await(() -> serverEvents(300201).contains(101));
        assertTrue(serverEvents(300201).containsAll(java.util.Arrays.asList(107, 108, 101)));
        sosOnAndOff(next(RideDashPage.class)); // SOS on the dashboard the start screen opens
        // the background sync sends the selfie, the sanitizer kit and the odometer photos
        startSync();
        await(() -> later(true) && photoAtServer(107) != null && photoAtServer(108) != null && photoAtServer(101) != null);
        assertEquals("12000", photoAtServer(101).get("refValue").getAsString());
    }

    /** A booking that needs no trip OTP, and has none, starts at the first press, with no OTP asked. */
    @Test
    public void startTripWithoutOtpWhenTheBookingNeedsNone() throws Exception {
        atServer(b -> {
            b.addProperty("tripOtpRequired", 0);
            b.remove("otp");
        });
        StartTripActivity start = startScreen(dashboard());
        ((EditText) start.findViewById(R.id.etodometer)).setText("12000");
        startButton(start);
        await(() -> serverEvents(300201).contains(101));
    }

    /** Arrived, then start from the dashboard: the photos taken and the instructions agreed. */
    private StartTripActivity startScreen(RideDashPage dash) throws Exception {
        arrive(dash);
        tap(dash, R.id.ll_start, PICKUP_LAT, PICKUP_LNG);
        dialogWith(R.id.btn_Agree).findViewById(R.id.btn_Agree).performClick();

        TakeSelfieActivity selfie = next(TakeSelfieActivity.class);
        selfie.findViewById(R.id.img_Selfie).performClick();
        photo(selfie);
        selfie.findViewById(R.id.btnselfinext).performClick();
        TakeSanitizerImageActivity sanitizer = next(TakeSanitizerImageActivity.class);
        sanitizer.findViewById(R.id.img_Sanitizer).performClick();
        photo(sanitizer);
        sanitizer.findViewById(R.id.btnnext).performClick();
        CarOdometerActivity odometer = next(CarOdometerActivity.class);
        odometer.findViewById(R.id.capturePhotoStartOdo).performClick();
        photo(odometer);
        odometer.findViewById(R.id.btnnext).performClick();

        StartTripActivity start = next(StartTripActivity.class);
        dialogWith(R.id.btn_Agree).findViewById(R.id.btn_Agree).performClick();
        return start;
    }

    /** The server's booking 300201 changes so. */
    private void atServer(java.util.function.Consumer<JsonObject> change) {
        synchronized (stub.server()) {
            for (JsonElement e : stub.server().state().getAsJsonArray("bookings")) {
                if (e.getAsJsonObject().get("id").getAsInt() == 300201) {
                    change.accept(e.getAsJsonObject());
                }
            }
        }
    }

    /**
     * The server has booking 300201 as started, with the start odometer reading 12000 and the
     * start event it received (the list restores it into the phone's trip log).
     */
    private void startedAtServer() {
        atServer(b -> {
            b.addProperty("lastEvent", 101);
            b.addProperty("status", "started");
            b.addProperty("startOdometer", "12000");
        });
        synchronized (stub.server()) {
            stub.server().state().getAsJsonArray("events").add(com.google.gson.JsonParser.parseString("{\"bookingId\": 300201, \"type\": 101, \"appId\": 1,"
                    + " \"dateTime\": \"" + AppUtils.getOffsetDate(-30) + "\", \"coordinate\": {\"latitude\": " + PICKUP_LAT + ", \"longitude\": " + PICKUP_LNG + "},"
                    + " \"odometer\": {\"refValue\": \"12000\"}}"));
        }
    }

    /**
     * Stop a started trip from the dashboard: the end reading without its photo is refused;
     * the bill screen refuses an amount received above its limit (3 times the due, at least 15000)
     * and takes the amount due; on the voucher screen a toll voucher photo is taken; completing
     * sends the stop event with the reading and opens Home. The background sync then sends the
     * voucher event, the voucher photo and the end odometer photo.
     */
    @Test
    public void stopTripWithOdometerBillAndVoucher() throws Exception {
        startedAtServer();
        RideDashPage dash = dashboard();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_stop).getVisibility());
        tap(dash, R.id.ll_stop, PICKUP_LAT, PICKUP_LNG);

        StopRideNewActivity stop = next(StopRideNewActivity.class);
        ((EditText) stop.findViewById(R.id.etodometerEnd)).setText("12150");
        stop.findViewById(R.id.ll_proceed_to_end).performClick();
        assertEquals(app().getString(R.string.warn_blank_stop_odo_image), ShadowToast.getTextOfLatestToast());
        stop.findViewById(R.id.capturePhotoStopOdo).performClick();
        photo(stop);
        stop.findViewById(R.id.ll_proceed_to_end).performClick();
        fix(at(PICKUP_LAT, PICKUP_LNG));

        CompleteTripNewActivity bill = next(CompleteTripNewActivity.class);
        String today = new java.text.SimpleDateFormat(" dd-MM-yyyy").format(new java.util.Date());
        await(() -> ((android.widget.TextView) bill.findViewById(R.id.tv_server_time)).getText().toString().contains(today));
        assertEquals("Included", ((android.widget.TextView) bill.findViewById(R.id.tvtollincluded)).getText().toString());
        assertEquals("Excluded", ((android.widget.TextView) bill.findViewById(R.id.tvstateincluded)).getText().toString());
        bill.findViewById(R.id.ll_submit).performClick();
        Dialog sheet = dialogWith(R.id.etAmountReceived);
        String due = ((android.widget.TextView) sheet.findViewById(R.id.tv_payble_amt)).getText().toString();
        EditText received = sheet.findViewById(R.id.etAmountReceived);
        received.setText("99999");
        sheet.findViewById(R.id.ll_next).performClick();
        assertEquals(app().getString(R.string.corectammount), ShadowToast.getTextOfLatestToast());
        received.setText(due);
        sheet.findViewById(R.id.ll_next).performClick();

        VoucherUpoadActivity voucher = next(VoucherUpoadActivity.class);
        voucher.findViewById(R.id.rb_upload).performClick();
        com.velvavan.lib.ListView.ImageCaptureLayout toll = voucher.findViewById(R.id.ic_toll);
        toll.gridview.performItemClick(null, 0, 0);
        photo(voucher);
        voucher.findViewById(R.id.bt_complete).performClick();
        await(() -> serverEvents(300201).contains(104));
        next(HomeActivity.class);
        List<JsonObject> stops = eventsAtServer(300201, 104);
        JsonObject stopEvent = stops.get(stops.size() - 1);
        assertEquals("12150", stopEvent.getAsJsonObject("odometer").get("refValue").getAsString());

        // the background sync sends the voucher event once its own hold has run out, then
        // the voucher photo once the rows' holds have
        startSync();
        await(() -> later(false) && serverEvents(300201).contains(503));
        JsonObject file = await(() -> later(true) ? photoAtServer(503) : null);
        assertEquals("12150", await(() -> later(true) ? photoAtServer(104) : null).get("refValue").getAsString());
        assertEquals("2", file.get("refValue").getAsString()); // toll
        assertTrue(stub.server().upload(file.get("path").getAsString()).length > 0);
    }

    /** The background sync as the screens start it, its 30-s period shortened. */
    private void startSync() {
        AppData.syncDelay = 100;
        AppApplicationState.getInstance().isSyncInProgress = false;
        sync = SynchronizeEventApp.getSynchronizeEventApp(app());
        AppData.syncDelay = 30000; // the app's own, for any later sync
    }

    /** The photo of this event type that the server has stored for booking 300201, if any. */
    private JsonObject photoAtServer(int type) {
        for (JsonElement e : stub.server().state("files").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsInt() == type && e.getAsJsonObject().get("bookingId").getAsInt() == 300201) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Time passes: the background sync's hold (15 min) runs out; with rows, the trip log's rows
     * are a quarter of an hour old and their holds (10 min after a sync) have run out too.
     */
    private static boolean later(boolean rows) {
        AppApplicationState.getInstance().syncStartTime -= 16 * 60 * 1000L;
        if (rows) {
            DriverDB.getDB(app()).getWritableDatabase().execSQL("UPDATE trip_tracking_log SET create_date=?, offset_date=?",
                    new Object[]{AppUtils.getOffsetDate(-15), AppUtils.getOffsetDate(-6)});
        }
        return true;
    }

    /** Home's next-duty tile lists the driver's assigned duties from the server; a row shows its details. */
    @Test
    public void assignedDutiesListFromHome() {
        HomeActivity home = start(HomeActivity.class, new Intent(app(), HomeActivity.class));
        home.findViewById(R.id.ll_nextduty).performClick();
        com.cydetia.driver.Activity.AssignedActivity assigned = next(com.cydetia.driver.Activity.AssignedActivity.class);
        ListView lv = assigned.findViewById(R.id.lv_booking);
        await(() -> lv.getAdapter() instanceof com.cydetia.driver.adapter.HistoryAdapter && lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(0, null, lv);
        for (int label : new int[]{R.id.txt_OverDate, R.id.txt_Soon, R.id.txt_trip_start}) {
            assertEquals(View.GONE, row.findViewById(label).getVisibility()); // no state labels
        }
        row.findViewById(R.id.ll_parent).performClick();
        com.cydetia.driver.Activity.CompletedDetailsActivity details = next(com.cydetia.driver.Activity.CompletedDetailsActivity.class);
        assertTrue(texts(details.getWindow().getDecorView()).contains("OW300201"));
    }

    /** The destination-notes link of a booking row shows the notes of its drop city. */
    @Test
    public void destinationNotesPopUpShowsTheDropCitysNotes() {
        bookingRows(start(CurrentBookingListActivity.class, new Intent(app(), CurrentBookingListActivity.class)))
                .getChildAt(0).findViewById(R.id.lldestinationnote).performClick();
        RecyclerView notes = dialogWith(R.id.rv_DestNotesList).findViewById(R.id.rv_DestNotesList);
        await(() -> notes.getAdapter() != null);
        assertEquals(1, notes.getAdapter().getItemCount());
    }

    /** SOS raised during a started trip and turned off again; both reach the server. */
    @Test
    public void sosStartAndStopReachTheServer() {
        startedAtServer();
        AppData.start = true; // the trip was started in this process
        sosOnAndOff(dashboard());
    }

    /** SOS raised on the dashboard and turned off again; both reach the server. */
    private void sosOnAndOff(RideDashPage dash) {
        dash.findViewById(R.id.ll_sos).performClick();
        dialogWith(R.id.btn_allow_sos).findViewById(R.id.btn_allow_sos).performClick();
        await(() -> serverEvents(300201).contains(301));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_sosoff).getVisibility());
        dash.findViewById(R.id.ll_sosoff).performClick();
        await(() -> serverEvents(300201).contains(302));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_sos).getVisibility());
    }

    /** SOS raised while the server does not answer: the spinner ends and SOS stays on, for the sync to send. */
    @Test
    public void sosTheServerDoesNotTakeEndsTheSpinner() {
        startedAtServer();
        AppData.start = true;
        RideDashPage dash = dashboard();
        stub.server().setSetting("maintenance", true);
        dash.findViewById(R.id.ll_sos).performClick();
        dialogWith(R.id.btn_allow_sos).findViewById(R.id.btn_allow_sos).performClick();
        Dialog spinner = com.cydetia.driver.utils.ProgressDialogClass.pDialog;
        assertTrue(spinner != null && spinner.isShowing());
        await(() -> !spinner.isShowing());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_sosoff).getVisibility());
    }

    /** The dashboard's comments: a remark the driver adds reaches the server and is listed; offline, it is listed from the phone. */
    @Test
    public void tripCommentReachesTheServerAndIsListed() {
        RideDashPage dash = dashboard();
        tap(dash, R.id.ll_comment, PICKUP_LAT, PICKUP_LNG);
        CommentsActivity comments = next(CommentsActivity.class);
        comments.findViewById(R.id.fb_comment).performClick();
        Dialog add = dialogShowing(app().getString(R.string.Addremars));
        EditText text = (EditText) find(add, EditText.class);
        text.setText("Customer asked to wait 10 min");
        press(add, "Send");
        await(() -> stub.server().state("comments").toString().contains("Customer asked to wait 10 min"));
        ListView lv = comments.findViewById(R.id.lv_comment);
        await(() -> lv.getAdapter() instanceof com.cydetia.driver.adapter.CommentsAdapter && lv.getAdapter().getCount() == 1
                && String.valueOf(((com.cydetia.driver.model.Msg) lv.getAdapter().getItem(0)).getMsg()).startsWith("Customer asked"));

        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        comments.findViewById(R.id.fb_comment).performClick();
        Dialog offline = dialogShowing(app().getString(R.string.Addremars));
        ((EditText) find(offline, EditText.class)).setText("Reached the pickup gate");
        press(offline, "Send");
        java.util.List<String> listed = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            listed.add(((com.cydetia.driver.model.Msg) lv.getAdapter().getItem(i)).getMsg());
        }
        assertTrue(listed.toString(), listed.contains("Reached the pickup gate"));
    }

    /** The comments screen's spinner closes when the server answers with an error status. */
    @Test
    public void commentsSpinnerClosesOnAServerError() {
        RideDashPage dash = dashboard();
        stub.server().setSetting("maintenance", true);
        tap(dash, R.id.ll_comment, PICKUP_LAT, PICKUP_LNG);
        next(CommentsActivity.class);
        await(() -> com.cydetia.driver.utils.ProgressDialogClass.pDialog == null);
    }

    /** Arrival is refused far from the pickup: the distance is shown and no event is recorded. */
    @Test
    public void arrivalFarFromThePickupIsRefused() {
        RideDashPage dash = dashboard();
        tap(dash, R.id.ll_onthewaypickup, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing("Are you on the way for pickup?"), "YES");
        tap(dash, R.id.ll_arrivedforpick, 22.6500, 88.3424); // 7 km north
        dialogShowing("You are 7Km far from pickup Location");
        idle();
        assertFalse(serverEvents(300201).contains(203));
    }

    /**
     * The dashboard's view-details button shows the booking the list stored; the customer's
     * number is masked until the trip starts, so the call goes to the placeholder; the terms open
     * the booking's voucher.
     */
    @Test
    public void bookingDetailsFromTheDashboardAndCallCustomer() {
        RideDashPage dash = dashboard();
        assertTrue(dash.findViewById(R.id.ll_ViewDetails).isShown());
        tap(dash, R.id.ll_ViewDetails, PICKUP_LAT, PICKUP_LNG);
        ListDetailsActivity details = next(ListDetailsActivity.class);
        String shown = String.join("|", texts(details.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("OW300201") && shown.contains("Anita Sen") && shown.contains("Howrah Station"));
        details.findViewById(R.id.llDetailsCall).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:00000000000", call.getDataString());
        details.findViewById(R.id.tv_terms).performClick(); // the booking's voucher, from the server's data
        Intent voucher = shadowOf(details).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/voucher/OW300201", voucher.getDataString());
        String page = page(voucher.getDataString());
        assertTrue(page, page.contains("Kolkata - Durgapur") && page.contains("Fare: 2800"));
    }

    /** A call-back request from the dashboard reaches the server, and its cancel too. */
    @Test
    public void callMeBackRequestAndCancelReachTheServer() {
        RideDashPage dash = dashboard();
        assertTrue(dash.findViewById(R.id.ll_callback).isShown());
        dash.findViewById(R.id.ll_callback).performClick();
        CallMeBackActivity cmb = next(CallMeBackActivity.class);
        await(() -> cmb.findViewById(R.id.ll_callbackform).getVisibility() == View.VISIBLE);
        ((android.widget.Spinner) cmb.findViewById(R.id.spinner_reason)).setSelection(0);
        idle();
        cmb.findViewById(R.id.btn_callmeback).performClick();
        Dialog done = dialogWith(R.id.txt_Link);
        JsonObject stored = stub.server().state("callMeBacks").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Sync issue", stored.get("desc").getAsString());
        assertEquals(1, stored.get("active").getAsInt());
        done.findViewById(R.id.txt_Link).performClick();
        dialogShowing("Your call back request was cancelled");
        assertEquals(0, stub.server().state("callMeBacks").getAsJsonArray().get(0).getAsJsonObject().get("active").getAsInt());
    }

    /**
     * The cab verification screen, opened with the intent the dashboard builds on stop (its
     * trigger is random): both photos are needed; each is uploaded and stored at the server; then
     * the dashboard opens again.
     */
    @Test
    public void cabVerificationPhotosReachTheServer() throws Exception {
        CabverifyBoostImageActivity verify = cabVerification();
        for (int id : new int[]{R.id.iv_front, R.id.iv_back}) {
            verify.findViewById(id).performClick();
            dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
            photo(verify);
            if (id == R.id.iv_front) {
                await(() -> CabverifyBoostImageActivity.imageupload == 1);
                verify.findViewById(R.id.btn_upload).performClick();
                assertEquals("Please upload both images", ShadowToast.getTextOfLatestToast());
            }
        }
        await(() -> CabverifyBoostImageActivity.imageupload == 2);
        JsonArray images = stub.server().state("boostImages").getAsJsonArray();
        assertEquals("front", images.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("back", images.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals("300201", images.get(1).getAsJsonObject().get("bookingId").getAsString());
        assertEquals(2, syncedBoostRows()); // marked synced
        verify.findViewById(R.id.btn_upload).performClick();
        next(RideDashPage.class);
    }

    /** The front photographed twice is not both photos, so the upload is still refused. */
    @Test
    public void cabVerificationWantsBothSidesNotOneSideTwice() throws Exception {
        CabverifyBoostImageActivity verify = cabVerification();
        for (int n = 1; n <= 2; n++) {
            verify.findViewById(R.id.iv_front).performClick();
            dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
            photo(verify);
            int rows = n;
            await(() -> syncedBoostRows() == rows); // each upload's reply marks the front rows synced
        }
        verify.findViewById(R.id.btn_upload).performClick();
        assertEquals("Please upload both images", ShadowToast.getTextOfLatestToast());
    }

    /** The cab verification screen, opened in a new process with the intent the dashboard builds on stop. */
    private CabverifyBoostImageActivity cabVerification() {
        CabverifyBoostImageActivity.imageupload = 0; // a new process
        dashboard();
        return start(CabverifyBoostImageActivity.class,
                new Intent(app(), CabverifyBoostImageActivity.class).putExtra("BoostEnable", (Integer) 0).putExtra("bkgId", (Long) 300201L));
    }

    /** The phone's boost photo rows that an upload reply marked synced. */
    private static int syncedBoostRows() {
        try (android.database.Cursor c = com.cydetia.driver.utils.DriverDB.getDB(app()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM boost WHERE sync_status = 1", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** While a call-back request is open, the screen hides its form and shows the open request. */
    @Test
    public void callMeBackScreenRefusesASecondRequestWhileOneIsOpen() {
        dashboard().findViewById(R.id.ll_callback).performClick();
        CallMeBackActivity first = next(CallMeBackActivity.class);
        await(() -> first.findViewById(R.id.ll_callbackform).getVisibility() == View.VISIBLE);
        ((android.widget.Spinner) first.findViewById(R.id.spinner_reason)).setSelection(1);
        idle();
        first.findViewById(R.id.btn_callmeback).performClick();
        dialogWith(R.id.buttonOk).findViewById(R.id.buttonOk).performClick();
        nextIntent(HomeActivity.class);
        String followup = stub.server().state("callMeBacks").getAsJsonArray().get(0).getAsJsonObject().get("followupId").getAsString();

        dashboard().findViewById(R.id.ll_callback).performClick();
        CallMeBackActivity second = next(CallMeBackActivity.class);
        Dialog open = dialogShowing("Your request is already in the queue");
        assertTrue(texts(open.getWindow().getDecorView()).contains("Followup Id : " + followup));
        assertEquals(View.GONE, second.findViewById(R.id.ll_callbackform).getVisibility());
        assertEquals(1, stub.server().state("callMeBacks").getAsJsonArray().size());
    }

    /** The first view of this type in a dialog. */
    private static View find(Dialog d, Class<?> type) {
        java.util.ArrayDeque<View> q = new java.util.ArrayDeque<>();
        q.add(d.getWindow().getDecorView());
        while (!q.isEmpty()) {
            View v = q.poll();
            if (type.isInstance(v)) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    q.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** On the way, then arrived at the pickup; each event reaches the server. */
    @Test
    public void dashboardOnTheWayAndArrivedReachTheServer() {
        RideDashPage dash = dashboard();
        tap(dash, R.id.ll_onthewaypickup, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing("Are you on the way for pickup?"), "YES");
        await(() -> serverEvents(300201).contains(201));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_arrivedforpick).getVisibility());

        tap(dash, R.id.ll_arrivedforpick, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing("Have you arrived at the pickup location?"), "YES");
        await(() -> serverEvents(300201).contains(203));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_start).getVisibility());
    }

    /** Home's current-duty tile opens the list, which shows the driver's bookings from the server. */
    @Test
    public void currentBookingsListShowsTheDriversBookings() {
        HomeActivity home = start(HomeActivity.class, new Intent(app(), HomeActivity.class));
        home.findViewById(R.id.ll_currentDuty).performClick();
        String shown = String.join("|", texts(bookingRows(next(CurrentBookingListActivity.class))));
        assertTrue(shown, shown.contains("OW300201"));
    }

    /**
     * A push that cancels the device's current booking (the last listed) reaches the
     * current-bookings screen: it tells the driver and leads Home.
     */
    @Test
    public void cancelPushOnTheListLeadsHome() {
        bookingRows(start(CurrentBookingListActivity.class, new Intent(app(), CurrentBookingListActivity.class)));
        com.cydetia.driver.GozoFirebaseMessagingService fcm = org.robolectric.Robolectric.buildService(com.cydetia.driver.GozoFirebaseMessagingService.class).create().get();
        // the first message after install only starts the history
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("driver@fcm").addData("title", "Welcome").addData("message", "Drive safe").build());
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("driver@fcm").addData("EventCode", "505")
                .addData("Booking Id", "RT300202").addData("title", "Booking cancelled").addData("message", "RT300202 was cancelled").build());
        press(dialogShowing(app().getString(R.string.bkg_can)), "Ok");
        next(HomeActivity.class);
    }

    // The rules the dashboard rests on.

    /**
     * No-show, within the hour of the pickup, and its revert: each reaches the server, the
     * dashboard offers the revert and then the start again.
     */
    @Test
    public void noShowAndItsRevertReachTheServer() {
        RideDashPage dash = noShowAtServer();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_noshow_revert).getVisibility());
        tap(dash, R.id.ll_noshow_revert, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing(app().getString(R.string.revert_no_show)), "YES");
        await(() -> serverEvents(300201).contains(206));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_start).getVisibility());
    }

    /** On the dashboard, after arriving, the driver files a no-show, which reaches the server. */
    private RideDashPage noShowAtServer() {
        RideDashPage dash = dashboard();
        arrive(dash);
        tap(dash, R.id.ll_noshow, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing(app().getString(R.string.clintnotshow)), "YES");
        await(() -> serverEvents(300201).contains(204));
        return dash;
    }

    /** Past the hour after the pickup, a no-show ends the booking on the device: no revert, Home. */
    @Test
    public void noShowLongAfterThePickupEndsTheBooking() {
        atServer(b -> b.addProperty("pickupTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 2 * 3600_000L))));
        RideDashPage dash = noShowAtServer();
        assertEquals(View.GONE, dash.findViewById(R.id.ll_noshow_revert).getVisibility());
        assertNull(new com.cydetia.driver.DTL.BookingDTL(app()).getCurrentBookingObject("300201"));
        next(HomeActivity.class);
    }

    /** Pause and resume of a started trip reach the server; each offers the other. */
    @Test
    public void pauseAndResumeReachTheServer() {
        startedAtServer();
        RideDashPage dash = dashboard();
        tap(dash, R.id.ll_pause, PICKUP_LAT, PICKUP_LNG);
        await(() -> serverEvents(300201).contains(102));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_resume).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.ll_pause).getVisibility());
        tap(dash, R.id.ll_resume, PICKUP_LAT, PICKUP_LNG);
        await(() -> serverEvents(300201).contains(103));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_pause).getVisibility());
        assertEquals(1, logged(102));
        assertEquals(1, logged(103));
    }

    /** How many events of this type the app's trip log holds for booking 300201 (not yet sent, with unsent). */
    private static int logged(int type, String... unsent) {
        try (android.database.Cursor c = com.cydetia.driver.utils.DriverDB.getDB(app()).getReadableDatabase().rawQuery(
                "SELECT count(*) FROM trip_tracking_log WHERE bkg_id = ? AND event_type_id = ?" + (unsent.length > 0 ? " AND syc_data_date IS NULL" : ""),
                new String[]{"300201", String.valueOf(type)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** A late filing adds to the minutes already filed: 30, then 60 more makes 90. */
    @Test
    public void lateFilingsAddUp() {
        RideDashPage dash = dashboard();
        tap(dash, R.id.ll_late2, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing(app().getString(R.string.alartinfo)), "YES");
        await(() -> logged(205, "unsent") == 0 ? true : null); // the first filing has gone out
        tap(dash, R.id.ll_late1, PICKUP_LAT, PICKUP_LNG);
        press(dialogShowing(app().getString(R.string.lateinfo) + " 30 " + app().getString(R.string.minuteslate)), "YES");
        // each upload sends the driver's earlier events again; the filings in order
        java.util.Set<Integer> filed = await(() -> {
            java.util.Set<Integer> late = new java.util.LinkedHashSet<>();
            for (JsonObject e : eventsAtServer(300201, 205)) {
                late.add(e.get("latePickup").getAsInt());
            }
            return late.contains(90) ? late : null;
        });
        assertEquals(java.util.Arrays.asList(30, 90), new ArrayList<>(filed));
        assertEquals(2, logged(205));
    }

    /** Without the network's time the dashboard records nothing and asks for it. */
    @Test
    public void stepsNeedTheNetworksTime() {
        RideDashPage dash = dashboard();
        android.provider.Settings.Global.putString(app().getContentResolver(), android.provider.Settings.Global.AUTO_TIME, "0");
        tap(dash, R.id.ll_onthewaypickup, PICKUP_LAT, PICKUP_LNG);
        dialogShowing(app().getString(R.string.alert_msg_time_check));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_onthewaypickup).getVisibility());
        assertTrue(serverEvents(300201).isEmpty());
    }

    /**
     * The dashboard, opened again (its booking kept in the session), follows the server's copy of
     * the booking: arrived there, it offers the start once the server has answered.
     */
    @Test
    public void dashboardFollowsTheServersBooking() {
        dashboard();
        RideDashPage again;
        synchronized (stub.server()) { // the server answers after these lines
            atServer(b -> b.addProperty("lastEvent", 203));
            again = start(RideDashPage.class, new Intent(app(), RideDashPage.class));
            assertEquals(View.GONE, again.findViewById(R.id.ll_start).getVisibility());
        }
        await(() -> again.findViewById(R.id.ll_start).getVisibility() == View.VISIBLE);
    }
}
