/*
 * Checks the validation rules of the Spot booking screens by starting each screen directly, with
 * the state the earlier steps would leave, instead of walking the whole flow. agent801 signs the
 * agent in through SpotHomePage's partner check, and wizardAtConfirmation writes a booking bundle
 * into SpotSessionManager; tests that need an agent or a filled wizard call one or both first.
 * Each test then taps a control and asserts on a toast, a field error or a dialog's text, and that
 * no further screen was started. City and date picking reuse SpotJobsTest's helpers, and the
 * agent's credit comes from the stub server's state.
 */
package com.cydetia.spot;

import static com.cydetia.driver.AppRun.*;
import static com.cydetia.spot.SpotJobsTest.pickCity;
import static com.cydetia.spot.SpotJobsTest.pickTomorrowAndPm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.driver.StubServerRule;
import com.cydetia.spot.activity.BookingConfirmationActivity;
import com.cydetia.spot.activity.CitySelectionActivity;
import com.cydetia.spot.activity.OneWayActivity;
import com.cydetia.spot.activity.RoundTripActivity;
import com.cydetia.spot.activity.SpotHomePage;
import com.cydetia.spot.activity.SpotSignupActivity;
import com.cydetia.spot.activity.UserDetailsActivity;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.model.DataBundle;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.SpotSessionManager;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Collections;

import gozo.common.booking.BookingPoints;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the spot jobs rest on: city order, dates, fares and credit, the customer's details. */
@RunWith(RobolectricTestRunner.class)
public class SpotRulesTest {

    /**
     * JUnit builds a new instance of this class, and so of this rule, for each test.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Agent 801 signed in by the partner check, as Home's Spot tile leads to it. */
    static void agent801() throws Exception {
        // Entity id 7001 is the driver whose partner check in SpotJobsTest yields agent 801.
        Intent i = new Intent().putExtra("user_type", "driver").putExtra("entity_id", "7001").putExtra("user_id", "9001")
                .putExtra("email", "driver@example.com").putExtra("phone", "9876543210");
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class, i.setClass(app(), SpotHomePage.class)).create().get();
        // Waits for the agent login flag the partner check sets.
        await(() -> new SpotSessionManager(home).isAgenttLogin());
        // Drops the trip selection intent the check started, so it does not appear in the later
        // checks that nothing was started.
        shadowOf(home).clearNextStartedActivities();
    }

    @Test
    public void destinationNeedsASourceAndANewSourceClearsIt() throws Exception {
        // Started with only a trip_type extra and no agent session.
        CitySelectionActivity cities = start(CitySelectionActivity.class, new Intent().putExtra("trip_type", "1"));
        cities.findViewById(R.id.tv_oneway_to).performClick();
        // With no source city, tapping the destination starts nothing and only shows a toast.
        assertNull(shadowOf(cities).getNextStartedActivity());
        assertEquals("Please provide source city", ShadowToast.getTextOfLatestToast());
        pickCity(cities, R.id.tv_oneway_from, "Kolkata");
        // the destinations offered are the source's nearest cities first
        cities.findViewById(R.id.tv_oneway_to).performClick();
        Intent to = shadowOf(cities).getNextStartedActivityForResult().intent;
        shadowOf(cities).clearNextStartedActivities();
        // The search screen is opened on its own just to read its order; pickCity below opens a
        // new one.
        ListView list = start(com.cydetia.spot.activity.SearchCityActivity.class, to).findViewById(R.id.lvlist);
        // Waits until more than one city is listed before reading the first.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Durgapur, the nearest city to Kolkata, must head the list.
        assertEquals("Durgapur", ((com.velvavan.lib.ListView.Position) list.getAdapter().getItem(0)).getLabel());
        pickCity(cities, R.id.tv_oneway_to, "Durgapur");
        // Choosing a new source must clear the destination in both the field and the session.
        pickCity(cities, R.id.tv_oneway_from, "Mumbai");
        assertEquals("", ((TextView) cities.findViewById(R.id.tv_oneway_to)).getText().toString());
        assertEquals("", new SpotSessionManager(cities).getToCityID());
        // With the destination cleared, Next refuses with the destination toast.
        cities.findViewById(R.id.btnNextC).performClick();
        assertEquals("Please provide destination city", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cities).getNextStartedActivity());
    }

    @Test
    public void pickupMustBeLaterThanNowAndTheReturnLaterThanThePickup() throws Exception {
        agent801();
        // Stores the city pair in the session before the date screen opens.
        SpotSessionManager s = new SpotSessionManager(app());
        s.setFromCityID("30");
        s.setToCityID("31");
        OneWayActivity oneWay = start(OneWayActivity.class, new Intent());
        // Idling lets the strip lay out, so the widths used to centre the slot are real.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the slot "12:00" (the 45th) brought to the middle: 12:00 AM today is past
        androidx.recyclerview.widget.RecyclerView slots = oneWay.findViewById(R.id.rv);
        ((androidx.recyclerview.widget.LinearLayoutManager) slots.getLayoutManager())
                .scrollToPositionWithOffset(44, (slots.getWidth() - slots.getChildAt(0).getWidth()) / 2);
        // Half the spare width centres slot 44: a 1080-pixel strip with 216-pixel slots gives
        // (1080 - 216) / 2 = 432; the one-pixel smooth scroll and two seconds of idling then give
        // the strip a scroll to settle from.
        slots.smoothScrollBy(1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        oneWay.findViewById(R.id.rbAm).performClick();
        oneWay.findViewById(R.id.btnNextdt).performClick();
        assertEquals("Please provide proper time", ShadowToast.getTextOfLatestToast());
        // Idles a second before checking that nothing was started, so a delayed start would
        // already be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(oneWay).getNextStartedActivity());

        RoundTripActivity round = start(RoundTripActivity.class, new Intent());
        // Pickup is the day after tomorrow and the return is tomorrow at PM, one day earlier, so
        // the drop check must refuse.
        round.findViewById(R.id.datePicker).findViewWithTag(LocalDate.now().plusDays(2)).performClick();
        // pickTomorrowAndPm is pointed at the return strip here.
        pickTomorrowAndPm(round, R.id.datePickeretun);
        round.findViewById(R.id.btnNextdt).performClick();
        assertEquals("Select proper drop time.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(round).getNextStartedActivity());
    }

    /** The wizard state as the steps before leave it: a Kolkata - Durgapur sedan for the customer. */
    static void wizardAtConfirmation(String creditFlag) {
        BookingDAO b = new BookingDAO();
        b.setCab_type_id("3");
        b.setTrip_type("1");
        // The fare 2835 is the amount the credit test expects on screen and in the error message.
        b.setTotal_amount("2835");
        b.setFname("Anita");
        b.setLname("Das");
        b.setPhone("9830012345");
        b.setVendor_id("0");
        DataBundle d = new DataBundle();
        d.putString("data", new Gson().toJson(b));
        // Booking and route travel as JSON strings in one bundle; the route is a single leg from
        // city 30 to 31, picked up tomorrow at "02:00 PM", with dates written as dd-MM-yyyy.
        d.putString("route", new Gson().toJson(Collections.singletonList(new BookingPoints("Kolkata", "30", "31", "Durgapur",
                LocalDate.now().plusDays(1).toString("dd-MM-yyyy"), "02:00 PM", LocalDate.now().plusDays(1).toString("dd-MM-yyyy")))));
        d.putString("trip_type", "1");
        GozoBookingDAO w = new GozoBookingDAO();
        // The same bundle serves as both the details and the address bundle.
        w.setDetailsBkgBundle(d);
        w.setAddressBkgBundle(d);
        SpotSessionManager s = new SpotSessionManager(app());
        s.setGozoBookingDAO(w);
        // Callers pass "0" or "1", and the flag is stored as given.
        s.setCreditAvailableFlag(creditFlag);
    }

    @Test
    public void theAgentPaysOnlyWithCreditAndTheServerKeepsItsFare() throws Exception {
        agent801();
        wizardAtConfirmation("0");
        BookingConfirmationActivity noCredit = start(BookingConfirmationActivity.class, new Intent());
        // With flag "0", agent pay is disabled whatever the server credit is.
        assertFalse(noCredit.findViewById(R.id.ll_agentpay).isEnabled());

        wizardAtConfirmation("1");
        synchronized (stub.server()) {
            // The server's first channel partner gets credit 100, below the 2835 fare; the lock
            // keeps this edit apart from requests the stub is serving.
            stub.server().state().getAsJsonArray("channelPartners").get(0).getAsJsonObject().addProperty("credit", 100);
        }
        BookingConfirmationActivity confirm = start(BookingConfirmationActivity.class, new Intent());
        // The amount shown is the wizard's fare.
        assertEquals("Gozo will charge you \u20b92835 for the booking.", ((TextView) confirm.findViewById(R.id.tvAmountagnt)).getText().toString());
        confirm.findViewById(R.id.ll_agentpay).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Error!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The message gives the credit as a double, 100.0, and the fare; no booking is stored.
        assertEquals("Not enough credit: 100.0 for 2835", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, stub.server().state("spotBookings").getAsJsonArray().size());
    }

    @Test
    public void signupWithoutALastNameIsNotSent() throws Exception {
        // Only the last name is empty, so only that check can fail.
        Intent i = new Intent().putExtra("user_type", "driver").putExtra("entity_id", "7002").putExtra("user_id", "9002")
                .putExtra("name", "Suresh").putExtra("lname", "").putExtra("email", "suresh@example.com").putExtra("phone", "9822012345");
        SpotSignupActivity signup = start(SpotSignupActivity.class, i);
        signup.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please provide your last name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void customerNamesAndPhoneAreRequiredAndPhoneAndEmailChecked() throws Exception {
        // Only the wizard state is needed here; no agent is signed in.
        wizardAtConfirmation("1");
        UserDetailsActivity customer = start(UserDetailsActivity.class, new Intent());
        EditText first = customer.findViewById(R.id.fname), last = customer.findViewById(R.id.lname);
        EditText phone = customer.findViewById(R.id.etnumber), email = customer.findViewById(R.id.etEmail);
        // All four fields are cleared, including any prefill.
        first.setText("");
        last.setText("");
        phone.setText("");
        email.setText("");
        customer.findViewById(R.id.btnNextUserdetail).performClick();
        assertEquals("Please provide first name", first.getError().toString());
        assertEquals("Please provide last name", last.getError().toString());
        assertEquals("Please provide phone number", phone.getError().toString());
        // Email is optional, so an empty one gets no error.
        assertNull(email.getError());

        first.setText("Anita");
        last.setText("Das");
        // A five-digit number and an address with no domain suffix are both rejected.
        phone.setText("12345");
        email.setText("anita@example");
        customer.findViewById(R.id.btnNextUserdetail).performClick();
        assertEquals("Please enter valid phone number", phone.getError().toString());
        assertEquals("Please enter valid email address", email.getError().toString());
        // Nothing starts while any field has an error.
        assertNull(shadowOf(customer).getNextStartedActivity());

        // the country code dialog sets the code the booking carries
        customer.findViewById(R.id.btn_alter_number_code_detailslayout).performClick();
        AlertDialog codes = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 in the code list sets the button's text to that code.
        shadowOf(codes).clickOnItem(1);
        assertEquals("977", ((TextView) customer.findViewById(R.id.btn_alter_number_code_detailslayout)).getText().toString());
        phone.setText("9812345678");
        email.setText("");
        customer.findViewById(R.id.btnNextUserdetail).performClick();
        // Valid fields with an empty email move on to the vendor screen.
        assertEquals("com.cydetia.spot.activity.ActiveVendorListActivity", shadowOf(customer).getNextStartedActivity().getComponent().getClassName());
        // The customer's data is written back into the session's address bundle as JSON, carrying
        // the chosen country code.
        String data = new SpotSessionManager(customer).getGozoBookingDAO().getAddressBkgBundle().getString("data");
        assertEquals("977", new org.json.JSONObject(data).getString("country_code"));
    }
}
