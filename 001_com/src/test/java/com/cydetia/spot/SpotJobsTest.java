/*
 * Drives the Spot agent screens end to end under Robolectric against a stub server. The flows run
 * from the driver's Home tile through the partner check, sign-up, OTP linking and agreement
 * signing, then one-way and round-trip booking, recharge and the header menu. Each test starts
 * from fromHome or agentOnTripSelection, taps views and pulls each screen the app starts with the
 * AppRun helpers, so the order of taps follows the order in which the app moves between screens.
 * The stub server's JSON state serves two roles: tests edit its records through find before the
 * app reads them, and they assert on the same records afterwards. The static helpers menu,
 * pickCity, pickTomorrowAndPm, chooseCab and fillCustomer are shared with SpotRulesTest.
 */
package com.cydetia.spot;

import static com.cydetia.driver.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.StubServerRule;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.spot.activity.AccountActivity;
import com.cydetia.spot.activity.ActiveVendorListActivity;
import com.cydetia.spot.activity.Agent_webActivity;
import com.cydetia.spot.activity.BookingConfirmationActivity;
import com.cydetia.spot.activity.CarSelectActivity;
import com.cydetia.spot.activity.CitySelectionActivity;
import com.cydetia.spot.activity.OneWayActivity;
import com.cydetia.spot.activity.RoundTripActivity;
import com.cydetia.spot.activity.SearchCityActivity;
import com.cydetia.spot.activity.UserDetailsActivity;
import com.cydetia.spot.adapter.CitySearch;
import com.velvavan.lib.ListView.Position;
import com.cydetia.spot.activity.ExistingAgentActivity;
import com.cydetia.spot.activity.OtpVerificationActivity;
import com.cydetia.spot.activity.SpotHomePage;
import com.cydetia.spot.activity.SpotSignupActivity;
import com.cydetia.spot.activity.WebActivity;
import com.cydetia.spot.utils.CaptureSignature;
import com.cydetia.spot.activity.TripSelectionHome;
import com.cydetia.spot.utils.SpotSessionManager;

import java.time.Duration;

import org.joda.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpotJobsTest {

    /**
     * JUnit builds a new instance of this class, and so of this rule, for each test; find and
     * every state assertion read the server this field holds.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Signs the driver in as the sign-in screen keeps it (after a stubs/ Google login; the server
     * knows him promoted to agent, Google-linked and vaccinated), opens Home and taps its Spot tile:
     * gives the SpotHomePage.
     */
    SpotHomePage fromHome(String email, int driverId) throws Exception {
        // find returns the live object inside the server state, so these properties change what
        // the server answers from then on; they are set before signIn so the session built at
        // sign-in already sees them.
        JsonObject driver = find("drivers", "id", String.valueOf(driverId));
        driver.addProperty("agentPromotion", true);
        driver.addProperty("googleLinked", true);
        driver.addProperty("vaccineStatus", 2);
        signIn(email);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The Spot tile is tapped only after Home's session holds the promotion flag.
        await(() -> new SessionManager(app()).isagent_promotion());
        home.findViewById(com.cydetia.driver.R.id.ll_spot).performClick();
        // Only create() runs, so the page's onStart and onResume are not called; it is built from
        // the very intent Home started.
        return Robolectric.buildActivity(SpotHomePage.class, nextIntent(SpotHomePage.class)).create().get();
    }

    @Test
    public void partnerCheckLogsTheDriverInAsItsAgent() throws Exception {
        SpotHomePage home = fromHome("driver@example.com", 7001);
        // Taking the trip selection intent shows the partner check has finished before the session
        // is read.
        nextIntent(TripSelectionHome.class);
        SpotSessionManager s = new SpotSessionManager(home);
        // The partner check must store agent id 801 and a checksum in the Spot session.
        assertEquals("801", s.getAgent_id());
        assertNotNull(s.getChecksum());
    }

    @Test
    public void driverWithoutAgentAccountSignsUpAsChannelPartner() throws Exception {
        // For driver 7002 the partner check opens sign-up instead of trip selection.
        SpotHomePage home = fromHome("suresh@example.com", 7002);
        SpotSignupActivity signup = next(SpotSignupActivity.class);
        // The form comes prefilled from the driver's own details.
        assertEquals("Suresh", ((EditText) signup.findViewById(R.id.reg_fname)).getText().toString());
        assertEquals("9822012345", ((EditText) signup.findViewById(R.id.reg_phone)).getText().toString());
        signup.findViewById(R.id.ll_term).performClick();
        // The terms row opens the web screen; its intent is read straight from the signup shadow.
        assertEquals(WebActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        signup.findViewById(R.id.btn_submit).performClick();
        // Submitting creates a partner record on the server and moves on to trip selection.
        next(TripSelectionHome.class);
        SpotSessionManager s = new SpotSessionManager(signup);
        JsonObject p = find("channelPartners", "email", "suresh@example.com");
        // The session's agent id must equal the id the server gave the new record, found by its
        // email.
        assertEquals(p.get("id").getAsString(), s.getAgent_id());
        // The stored agent name joins first and last name with a space.
        assertEquals("Suresh Patil", s.getAgent_name());
    }

    @Test
    public void driverLinksTheAgentAccountWithHisPhoneByOtp() throws Exception {
        // Giving partner 802 the driver's phone makes the check offer the existing-agent screen
        // rather than sign-up.
        linkPartner802ToPhone("9822012345");
        SpotHomePage home = fromHome("suresh@example.com", 7002);
        ExistingAgentActivity existing = next(ExistingAgentActivity.class);
        existing.findViewById(R.id.btn_submit).performClick();
        OtpVerificationActivity otp = next(OtpVerificationActivity.class);
        // The code is read from the first entry of the server's agentOtps list, so the test never
        // has to know it; it must have at least four characters.
        String code = stub.server().state("agentOtps").getAsJsonArray().get(0).getAsJsonObject().get("otp").getAsString();
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        // Box k gets code.substring(k, k + 1): for a code "4821" the third box gets "2".
        for (int k = 0; k < 4; k++) {
            ((EditText) otp.findViewById(boxes[k])).setText(code.substring(k, k + 1));
        }
        otp.findViewById(R.id.buttonSubmit).performClick();
        next(TripSelectionHome.class);
        assertEquals("802", new SpotSessionManager(otp).getAgent_id());
        // Verification must add the driver's user id 9002 to partner 802's userIds on the server.
        assertTrue(find("channelPartners", "id", "802").getAsJsonArray("userIds").contains(new JsonPrimitive("9002")));
    }

    @Test
    public void agentSignsTheAgreementAndTheSignatureReachesTheServer() throws Exception {
        linkPartner802ToPhone("9822012345");
        // With user 9002 already linked, the check signs the agent in directly, and trip selection
        // opens before the agreement screen.
        find("channelPartners", "id", "802").getAsJsonArray("userIds").add("9002");
        SpotHomePage home = fromHome("suresh@example.com", 7002);
        TripSelectionHome trips = next(TripSelectionHome.class);
        // The agreement screen is started after trip selection, so the two next calls must keep
        // this order.
        Agent_webActivity web = next(Agent_webActivity.class);
        web.findViewById(R.id.btnAgree).performClick();
        // Agree starts the signature screen for a result; clearing keeps that intent from being
        // returned by a later next.
        IntentForResult sign = shadowOf(web).getNextStartedActivityForResult();
        shadowOf(web).clearNextStartedActivities();
        CaptureSignature capture = (CaptureSignature) start(sign.intent);
        // The drawing pad is the first child of the signature frame.
        View pad = ((ViewGroup) capture.findViewById(R.id.fl_signature)).getChildAt(0);
        // Down, move and up at three points draw one stroke, so the pad has a signature to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 120, 20, 0));
        capture.findViewById(R.id.btnSaveSign).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the signature's result back to the agreement screen, which sends it on to the
        // server.
        shadowOf(web).receiveResult(sign.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        JsonObject p = find("channelPartners", "id", "802");
        // The server fields are checked only once the latest dialog is no longer a progress
        // dialog.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(1, p.get("agreementSigned").getAsInt());
        // The stored path must name a non-empty upload on the stub.
        assertTrue(stub.server().upload(p.get("signaturePath").getAsString()).length > 0);
        // OK on the closing dialog leads back to trip selection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextIntent(TripSelectionHome.class);
    }

    @Test
    public void oneWayBookingGoesThroughEveryStepAndTheServerHoldsItsFare() throws Exception {
        TripSelectionHome trips = agentOnTripSelection();
        trips.findViewById(R.id.ll_one).performClick();
        ActiveVendorListActivity vendors = next(ActiveVendorListActivity.class);
        // Submit is tapped only once the vendor field has its adapter.
        await(() -> ((AutoCompleteTextView) vendors.findViewById(R.id.autotv_vnd)).getAdapter() != null);
        // The radio option is chosen here instead of one of the agent's own vendors, which the
        // round-trip test covers.
        vendors.findViewById(R.id.rb_gozonetwork).performClick();
        vendors.findViewById(R.id.btnsubmit).performClick();
        CitySelectionActivity cities = next(CitySelectionActivity.class);
        pickCity(cities, R.id.tv_oneway_from, "Kolkata");
        pickCity(cities, R.id.tv_oneway_to, "Durgapur");
        cities.findViewById(R.id.btnNextC).performClick();
        OneWayActivity when = next(OneWayActivity.class);
        pickTomorrowAndPm(when, R.id.datePicker);
        when.findViewById(R.id.btnNextdt).performClick();
        CarSelectActivity cars = next(CarSelectActivity.class);
        // The fare shown on the Sedan card is kept to compare with the booking's total_amount and
        // the drop in credit.
        String fare = chooseCab(cars, "Sedan");
        cars.findViewById(R.id.btnNext_carselect).performClick();
        UserDetailsActivity customer = next(UserDetailsActivity.class);
        fillCustomer(customer, "Anita", "Das", "9830012345", "anita@example.com");
        customer.findViewById(R.id.btnNextUserdetail).performClick();
        // After the customer's details the vendor screen shows a second time, before confirmation.
        ActiveVendorListActivity vendorAgain = next(ActiveVendorListActivity.class);
        vendorAgain.findViewById(R.id.btnsubmit).performClick();
        BookingConfirmationActivity confirm = next(BookingConfirmationActivity.class);
        confirm.findViewById(R.id.ll_agentpay).performClick();
        // The booking reaches the server asynchronously, so the test waits for exactly one stored
        // booking.
        await(() -> stub.server().state("spotBookings").getAsJsonArray().size() == 1);
        JsonObject b = stub.server().state("spotBookings").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Anita", b.get("fname").getAsString());
        assertEquals(fare, b.get("total_amount").getAsString());
        assertEquals("confirmed", b.get("status").getAsString());
        // Credit starts at 5000 and falls by the fare: a card showing 2835 would leave 2165.
        assertEquals(5000 - Long.parseLong(fare), find("channelPartners", "id", "801").get("credit").getAsLong());
        // Waits for the success dialog with its proceed button; proceeding returns to trip
        // selection.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnproceed) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnproceed).performClick();
        nextIntent(TripSelectionHome.class);
    }

    @Test
    public void roundTripWithOwnVendorAndCustomerPaymentLink() throws Exception {
        TripSelectionHome trips = agentOnTripSelection();
        trips.findViewById(R.id.ll_round).performClick();
        ActiveVendorListActivity vendors = next(ActiveVendorListActivity.class);
        // The field is kept in a local so the lambda and later lines read the same view.
        AutoCompleteTextView vendorField = vendors.findViewById(R.id.autotv_vnd);
        await(() -> vendorField.getAdapter() != null);
        vendorField.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown's list is reached through the private mPopup field, as AutoCompleteTextView
        // has no getter for it; the looper is idled first so the popup is shown and its list laid
        // out.
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(vendorField, "mPopup")).getListView();
        shadowOf(dropDown).performItemClick(0);
        // Item 0 of the dropdown must fill in "Eastern Travels".
        assertEquals("Eastern Travels", vendorField.getText().toString());
        vendors.findViewById(R.id.btnsubmit).performClick();
        CitySelectionActivity cities = next(CitySelectionActivity.class);
        pickCity(cities, R.id.tv_oneway_from, "Kolkata");
        pickCity(cities, R.id.tv_oneway_to, "Siliguri");
        cities.findViewById(R.id.btnNextC).performClick();
        RoundTripActivity when = next(RoundTripActivity.class);
        pickTomorrowAndPm(when, R.id.datePicker);
        // The return is the day after tomorrow, one day after the tomorrow pickup, as the return
        // rule checked in SpotRulesTest requires.
        when.findViewById(R.id.datePickeretun).findViewWithTag(LocalDate.now().plusDays(2)).performClick();
        when.findViewById(R.id.btnNextdt).performClick();
        CarSelectActivity cars = next(CarSelectActivity.class);
        String fare = chooseCab(cars, "SUV");
        cars.findViewById(R.id.btnNext_carselect).performClick();
        UserDetailsActivity customer = next(UserDetailsActivity.class);
        // An empty email is passed; the form accepts it.
        fillCustomer(customer, "Rahul", "Sen", "9830098300", "");
        customer.findViewById(R.id.btnNextUserdetail).performClick();
        ActiveVendorListActivity vendorAgain = next(ActiveVendorListActivity.class);
        // The vendor chosen at the start is still filled in on the second pass.
        assertEquals("Eastern Travels", ((TextView) vendorAgain.findViewById(R.id.autotv_vnd)).getText().toString());
        vendorAgain.findViewById(R.id.btnsubmit).performClick();
        BookingConfirmationActivity confirm = next(BookingConfirmationActivity.class);
        // Customer pay stores the booking as waiting for the customer's payment.
        confirm.findViewById(R.id.ll_customerpay).performClick();
        await(() -> stub.server().state("spotBookings").getAsJsonArray().size() == 1);
        JsonObject b = stub.server().state("spotBookings").getAsJsonArray().get(0).getAsJsonObject();
        // vendor_id comes from the vendor chosen in the dropdown.
        assertEquals("11", b.get("vendor_id").getAsString());
        assertEquals("2", b.get("trip_type").getAsString());
        assertEquals(fare, b.get("total_amount").getAsString());
        assertEquals("awaiting customer payment", b.get("status").getAsString());
        JsonArray route = b.getAsJsonArray("route");
        // A round trip is stored as two legs, and the second leg's pickup city is checked by id.
        assertEquals(2, route.size());
        assertEquals("32", route.get(1).getAsJsonObject().get("pickup_city").getAsString());
        // Credit stays at 5000 because the agent does not pay.
        assertEquals(5000, find("channelPartners", "id", "801").get("credit").getAsLong());
    }

    @Test
    public void rechargeThroughPaytmStaysUnpaid() throws Exception {
        TripSelectionHome trips = agentOnTripSelection();
        menu(trips, R.id.tvPayment);
        AccountActivity account = next(AccountActivity.class);
        TextView balance = account.findViewById(R.id.tvremaining_balence);
        // The balance text ends with the server credit written as a double, "5000.0".
        await(() -> balance.getText().toString().endsWith("5000.0"));
        ((EditText) account.findViewById(R.id.edt_amount)).setText("1000");
        // Submitting before a payment option is chosen sends no order to the server.
        account.findViewById(R.id.btnsubmitrechrg).performClick();
        assertEquals(0, stub.server().state("recharges").getAsJsonArray().size());
        // The option is found by its label, so the test does not depend on the order of the radio
        // group; every child must be a RadioButton.
        for (int k = 0; k < ((RadioGroup) account.findViewById(R.id.radioGroup)).getChildCount(); k++) {
            RadioButton option = (RadioButton) ((RadioGroup) account.findViewById(R.id.radioGroup)).getChildAt(k);
            if (option.getText().toString().equals("Paytm")) {
                option.performClick();
            }
        }
        account.findViewById(R.id.btnsubmitrechrg).performClick();
        Dialog failed = dialogShowing("Transaction Failed");
        // The order is created before the payment fails, so the server keeps it as unpaid.
        JsonObject order = stub.server().state("recharges").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1000, order.get("amount").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
        press(failed, "OK");
        // After OK the balance still shows the unchanged credit.
        await(() -> balance.getText().toString().equals("Remaining Balance \u20b9 5000.0"));
    }

    @Test
    public void bookingAndAccountHistoryOpenTheServersPagesForTheAgent() throws Exception {
        TripSelectionHome trips = agentOnTripSelection();
        menu(trips, R.id.tvBookingHistory);
        // The menu opens the page through an ACTION_VIEW intent that the application records as
        // started.
        Intent page = await(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL is built from the stub server's base and agent id 801.
        assertEquals("http://127.0.0.1:8765/agent/801/bookings", page.getDataString());
        JsonObject recharge = new JsonObject();
        recharge.addProperty("orderId", "RC1");
        recharge.addProperty("agentId", "801");
        recharge.addProperty("amount", 700);
        recharge.addProperty("status", "paid");
        // A paid recharge is added straight into server state, so the account page has a row to
        // render.
        stub.server().state().getAsJsonArray("recharges").add(recharge);
        menu(trips, R.id.tvaccount);
        page = await(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals("http://127.0.0.1:8765/agent/801/account", page.getDataString());
        String html = page(page.getDataString());
        // The page must list the current credit and the recharge as order id, amount and status.
        assertTrue(html, html.contains("Credit: 5000") && html.contains("RC1 700 paid"));
    }

    @Test
    public void headerLeadsBackToTheDriversHomeAndTheMenuToTripChoice() throws Exception {
        TripSelectionHome trips = agentOnTripSelection();
        // The header title leaves the Spot screens for the driver's Home.
        trips.findViewById(R.id.tv_homemainspot).performClick();
        nextIntent(HomeActivity.class);
        menu(trips, R.id.tvHome);
        // The menu's Home starts a new trip selection and finishes the current one.
        next(TripSelectionHome.class);
        assertTrue(trips.isFinishing());
    }

    /** Opens the header's settings menu and taps the item. */
    static void menu(Activity screen, int item) {
        screen.findViewById(R.id.iv_settingSpot).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The click listener is called directly, which would work even for a hidden item, so the
        // item is first asserted visible.
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    TripSelectionHome agentOnTripSelection() throws Exception {
        SpotHomePage home = fromHome("driver@example.com", 7001);
        TripSelectionHome trips = next(TripSelectionHome.class);
        // Callers tap the trip type options, so they get the screen only once that row is visible.
        await(() -> trips.findViewById(R.id.ll_triptype).getVisibility() == View.VISIBLE);
        return trips;
    }

    /** Taps the city field, picks the city by name in the search list and hands the pick back. */
    static void pickCity(Activity screen, int field, String name) throws Exception {
        screen.findViewById(field).performClick();
        IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        // The search screen is started for a result; clearing its intent keeps it away from later
        // next and nextIntent calls.
        shadowOf(screen).clearNextStartedActivities();
        SearchCityActivity search = (SearchCityActivity) start(r.intent);
        ListView list = search.findViewById(R.id.lvlist);
        // Waits until the list has its city adapter before reading labels.
        await(() -> list.getAdapter() instanceof CitySearch);
        // The first label that matches is clicked; with no match nothing is clicked, and the field
        // assertion below fails.
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            if (name.equals(((Position) list.getAdapter().getItem(k)).getLabel())) {
                shadowOf(list).performItemClick(k);
                break;
            }
        }
        // Passes the search screen's result code and data back into the caller's result handling.
        shadowOf(screen).receiveResult(r.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(name, ((TextView) screen.findViewById(field)).getText().toString());
    }

    /** Taps tomorrow in the date strip and PM; the time strip has reported its slot by then. */
    static void pickTomorrowAndPm(Activity screen, int picker) throws Exception {
        // Two seconds of idling let the date and time strips lay out before any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Date cells are tagged with a LocalDate, and findViewWithTag compares with equals, so a
        // newly built date matches; tomorrow at PM is later than now at any time of day.
        screen.findViewById(picker).findViewWithTag(LocalDate.now().plusDays(1)).performClick();
        screen.findViewById(R.id.rbPm).performClick();
    }

    /** Scrolls to the cab's card and taps it; gives the fare the card shows. */
    static String chooseCab(CarSelectActivity cars, String cab) throws Exception {
        RecyclerView list = cars.findViewById(R.id.rcv_carlist);
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            // A RecyclerView binds holders only near the visible area; scrolling and idling first
            // makes findViewHolderForAdapterPosition return a bound holder rather than null.
            list.scrollToPosition(k);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.findViewHolderForAdapterPosition(k).itemView;
            if (cab.equals(((TextView) row.findViewById(R.id.adapter_tv_cartype)).getText().toString())) {
                row.findViewById(R.id.ll_itemlist_car).performClick();
                return ((TextView) row.findViewById(R.id.tv_totalprice)).getText().toString();
            }
        }
        // Fails with the cab type named when no card carries it.
        throw new AssertionError("no cab " + cab);
    }

    /**
     * Sets the four customer fields as given; an empty email leaves that field empty, which the
     * form accepts.
     */
    static void fillCustomer(Activity screen, String first, String last, String phone, String email) {
        ((EditText) screen.findViewById(R.id.fname)).setText(first);
        ((EditText) screen.findViewById(R.id.lname)).setText(last);
        ((EditText) screen.findViewById(R.id.etnumber)).setText(phone);
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
    }

    /** Partner 802 gets the driver's phone, so the partner check finds an agent account to link. */
    void linkPartner802ToPhone(String phone) {
        find("channelPartners", "id", "802").addProperty("phone", phone);
    }

    JsonObject find(String list, String key, String value) {
        // Locks the server while iterating, because the stub changes the same JSON tree as it
        // serves the app's requests.
        synchronized (stub.server()) {
            for (JsonElement e : stub.server().state().getAsJsonArray(list)) {
                // Every element of the list must carry the key; values are compared as strings, so
                // ids are passed as "802".
                if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        // Callers here chain calls on the result, so the record they ask for must exist.
        return null;
    }
}
