package com.cydetia.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.cydetia.driver.StubServerRule;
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
import java.util.function.BooleanSupplier;

import org.joda.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpotJobsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Intent fromHome(String userId, String driverId, String email, String phone) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpotHomePage.class);
        i.putExtra("user_type", "driver");
        i.putExtra("entity_id", driverId);
        i.putExtra("user_id", userId);
        i.putExtra("email", email);
        i.putExtra("phone", phone);
        i.putExtra("root_activity", "com.cydetia.driver.Activity.HomeActivity");
        return i;
    }

    static Intent next(Activity a) throws InterruptedException {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void j1PartnerCheckLogsTheDriverInAsItsAgent() throws Exception {
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9001", "7001", "driver@example.com", "9876543210")).create().get();
        Intent started = next(home);
        assertEquals(TripSelectionHome.class.getName(), started.getComponent().getClassName());
        SpotSessionManager s = new SpotSessionManager(home);
        assertEquals("801", s.getAgent_id());
        assertNotNull(s.getChecksum());
    }

    static Activity open(Intent i) throws Exception {
        Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T openNext(Activity from, Class<T> expected) throws Exception {
        Intent i = next(from);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return expected.cast(open(i));
    }

    @Test
    public void j2DriverWithoutAgentAccountSignsUpAsChannelPartner() throws Exception {
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9002", "7002", "suresh@example.com", "9822012345")).create().get();
        SpotSignupActivity signup = openNext(home, SpotSignupActivity.class);
        assertEquals("Suresh", ((EditText) signup.findViewById(R.id.reg_fname)).getText().toString());
        assertEquals("9822012345", ((EditText) signup.findViewById(R.id.reg_phone)).getText().toString());
        signup.findViewById(R.id.ll_term).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        signup.findViewById(R.id.btn_submit).performClick();
        openNext(signup, TripSelectionHome.class);
        SpotSessionManager s = new SpotSessionManager(signup);
        JsonObject p = find("channelPartners", "email", "suresh@example.com");
        assertEquals(p.get("id").getAsString(), s.getAgent_id());
        assertEquals("Suresh Patil", s.getAgent_name());
    }

    @Test
    public void j3DriverLinksTheAgentAccountWithHisPhoneByOtp() throws Exception {
        linkPartner802ToPhone("9822012345");
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9002", "7002", "suresh@example.com", "9822012345")).create().get();
        ExistingAgentActivity existing = openNext(home, ExistingAgentActivity.class);
        existing.findViewById(R.id.btn_submit).performClick();
        OtpVerificationActivity otp = openNext(existing, OtpVerificationActivity.class);
        String code = stub.server().state("agentOtps").getAsJsonArray().get(0).getAsJsonObject().get("otp").getAsString();
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int k = 0; k < 4; k++) {
            ((EditText) otp.findViewById(boxes[k])).setText(code.substring(k, k + 1));
        }
        otp.findViewById(R.id.buttonSubmit).performClick();
        openNext(otp, TripSelectionHome.class);
        assertEquals("802", new SpotSessionManager(otp).getAgent_id());
        assertTrue(find("channelPartners", "id", "802").getAsJsonArray("userIds").contains(new JsonPrimitive("9002")));
    }

    @Test
    public void j4AgentSignsTheAgreementAndTheSignatureReachesTheServer() throws Exception {
        linkPartner802ToPhone("9822012345");
        find("channelPartners", "id", "802").getAsJsonArray("userIds").add("9002");
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9002", "7002", "suresh@example.com", "9822012345")).create().get();
        TripSelectionHome trips = openNext(home, TripSelectionHome.class);
        Agent_webActivity web = openNext(trips, Agent_webActivity.class);
        web.findViewById(R.id.btnAgree).performClick();
        IntentForResult sign = shadowOf(web).getNextStartedActivityForResult();
        shadowOf(web).clearNextStartedActivities();
        CaptureSignature capture = (CaptureSignature) open(sign.intent);
        View pad = ((ViewGroup) capture.findViewById(R.id.fl_signature)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 120, 20, 0));
        capture.findViewById(R.id.btnSaveSign).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(web).receiveResult(sign.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        JsonObject p = find("channelPartners", "id", "802");
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(1, p.get("agreementSigned").getAsInt());
        assertTrue(stub.server().upload(p.get("signaturePath").getAsString()).length > 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(TripSelectionHome.class.getName(), next(web).getComponent().getClassName());
    }

    @Test
    public void j5OneWayBookingGoesThroughEveryStepAndTheServerHoldsItsFare() throws Exception {
        TripSelectionHome trips = agentOnTripSelection();
        trips.findViewById(R.id.ll_one).performClick();
        ActiveVendorListActivity vendors = openNext(trips, ActiveVendorListActivity.class);
        await(() -> ((AutoCompleteTextView) vendors.findViewById(R.id.autotv_vnd)).getAdapter() != null);
        vendors.findViewById(R.id.rb_gozonetwork).performClick();
        vendors.findViewById(R.id.btnsubmit).performClick();
        CitySelectionActivity cities = openNext(vendors, CitySelectionActivity.class);
        pickCity(cities, R.id.tv_oneway_from, "Kolkata");
        pickCity(cities, R.id.tv_oneway_to, "Durgapur");
        cities.findViewById(R.id.btnNextC).performClick();
        OneWayActivity when = openNext(cities, OneWayActivity.class);
        pickTomorrowAndPm(when, R.id.datePicker);
        when.findViewById(R.id.btnNextdt).performClick();
        CarSelectActivity cars = openNext(when, CarSelectActivity.class);
        String fare = chooseCab(cars, "Sedan");
        cars.findViewById(R.id.btnNext_carselect).performClick();
        UserDetailsActivity customer = openNext(cars, UserDetailsActivity.class);
        fillCustomer(customer, "Anita", "Das", "9830012345", "anita@example.com");
        customer.findViewById(R.id.btnNextUserdetail).performClick();
        ActiveVendorListActivity vendorAgain = openNext(customer, ActiveVendorListActivity.class);
        vendorAgain.findViewById(R.id.btnsubmit).performClick();
        BookingConfirmationActivity confirm = openNext(vendorAgain, BookingConfirmationActivity.class);
        confirm.findViewById(R.id.ll_agentpay).performClick();
        await(() -> stub.server().state("spotBookings").getAsJsonArray().size() == 1);
        JsonObject b = stub.server().state("spotBookings").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Anita", b.get("fname").getAsString());
        assertEquals(fare, b.get("total_amount").getAsString());
        assertEquals("confirmed", b.get("status").getAsString());
        assertEquals(5000 - Long.parseLong(fare), find("channelPartners", "id", "801").get("credit").getAsLong());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnproceed) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnproceed).performClick();
        assertEquals(TripSelectionHome.class.getName(), next(confirm).getComponent().getClassName());
    }

    @Test
    public void j5RoundTripWithOwnVendorAndCustomerPaymentLink() throws Exception {
        TripSelectionHome trips = agentOnTripSelection();
        trips.findViewById(R.id.ll_round).performClick();
        ActiveVendorListActivity vendors = openNext(trips, ActiveVendorListActivity.class);
        AutoCompleteTextView vendorField = vendors.findViewById(R.id.autotv_vnd);
        await(() -> vendorField.getAdapter() != null);
        vendorField.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(vendorField, "mPopup")).getListView();
        shadowOf(dropDown).performItemClick(0);
        assertEquals("Eastern Travels", vendorField.getText().toString());
        vendors.findViewById(R.id.btnsubmit).performClick();
        CitySelectionActivity cities = openNext(vendors, CitySelectionActivity.class);
        pickCity(cities, R.id.tv_oneway_from, "Kolkata");
        pickCity(cities, R.id.tv_oneway_to, "Siliguri");
        cities.findViewById(R.id.btnNextC).performClick();
        RoundTripActivity when = openNext(cities, RoundTripActivity.class);
        pickTomorrowAndPm(when, R.id.datePicker);
        when.findViewById(R.id.datePickeretun).findViewWithTag(LocalDate.now().plusDays(2)).performClick();
        when.findViewById(R.id.btnNextdt).performClick();
        CarSelectActivity cars = openNext(when, CarSelectActivity.class);
        String fare = chooseCab(cars, "SUV");
        cars.findViewById(R.id.btnNext_carselect).performClick();
        UserDetailsActivity customer = openNext(cars, UserDetailsActivity.class);
        fillCustomer(customer, "Rahul", "Sen", "9830098300", "");
        customer.findViewById(R.id.btnNextUserdetail).performClick();
        ActiveVendorListActivity vendorAgain = openNext(customer, ActiveVendorListActivity.class);
        assertEquals("Eastern Travels", ((TextView) vendorAgain.findViewById(R.id.autotv_vnd)).getText().toString());
        vendorAgain.findViewById(R.id.btnsubmit).performClick();
        BookingConfirmationActivity confirm = openNext(vendorAgain, BookingConfirmationActivity.class);
        confirm.findViewById(R.id.ll_customerpay).performClick();
        await(() -> stub.server().state("spotBookings").getAsJsonArray().size() == 1);
        JsonObject b = stub.server().state("spotBookings").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("11", b.get("vendor_id").getAsString());
        assertEquals("2", b.get("trip_type").getAsString());
        assertEquals(fare, b.get("total_amount").getAsString());
        assertEquals("awaiting customer payment", b.get("status").getAsString());
        JsonArray route = b.getAsJsonArray("route");
        assertEquals(2, route.size());
        assertEquals("32", route.get(1).getAsJsonObject().get("pickup_city").getAsString());
        assertEquals(5000, find("channelPartners", "id", "801").get("credit").getAsLong());
    }

    TripSelectionHome agentOnTripSelection() throws Exception {
        SpotHomePage home = Robolectric.buildActivity(SpotHomePage.class,
                fromHome("9001", "7001", "driver@example.com", "9876543210")).create().get();
        TripSelectionHome trips = openNext(home, TripSelectionHome.class);
        await(() -> trips.findViewById(R.id.ll_triptype).getVisibility() == View.VISIBLE);
        return trips;
    }

    /** Taps the city field, picks the city by name in the search list and hands the pick back. */
    static void pickCity(Activity screen, int field, String name) throws Exception {
        screen.findViewById(field).performClick();
        IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).clearNextStartedActivities();
        SearchCityActivity search = (SearchCityActivity) open(r.intent);
        ListView list = search.findViewById(R.id.lvlist);
        await(() -> list.getAdapter() instanceof CitySearch);
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            if (name.equals(((Position) list.getAdapter().getItem(k)).getLabel())) {
                shadowOf(list).performItemClick(k);
                break;
            }
        }
        shadowOf(screen).receiveResult(r.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(name, ((TextView) screen.findViewById(field)).getText().toString());
    }

    /** Taps tomorrow in the date strip and PM; the time strip has reported its slot by then. */
    static void pickTomorrowAndPm(Activity screen, int picker) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(picker).findViewWithTag(LocalDate.now().plusDays(1)).performClick();
        screen.findViewById(R.id.rbPm).performClick();
    }

    /** Scrolls to the cab's card and taps it; gives the fare the card shows. */
    static String chooseCab(CarSelectActivity cars, String cab) throws Exception {
        RecyclerView list = cars.findViewById(R.id.rcv_carlist);
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            list.scrollToPosition(k);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.findViewHolderForAdapterPosition(k).itemView;
            if (cab.equals(((TextView) row.findViewById(R.id.adapter_tv_cartype)).getText().toString())) {
                row.findViewById(R.id.ll_itemlist_car).performClick();
                return ((TextView) row.findViewById(R.id.tv_totalprice)).getText().toString();
            }
        }
        throw new AssertionError("no cab " + cab);
    }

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
        synchronized (stub.server()) {
            for (JsonElement e : stub.server().state().getAsJsonArray(list)) {
                if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
