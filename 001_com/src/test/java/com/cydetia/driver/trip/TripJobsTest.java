package com.cydetia.driver.trip;

import static com.cydetia.driver.trip.TripRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.driver.Activity.CurrentBookingListActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.RideDashPage;
import com.cydetia.driver.utils.AppData;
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

/** The trip jobs (J18-J28) run from Home as the signed-in driver 7001 against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Before
    public void signedIn() throws Exception {
        freshProcess();
        AppData.onthewayforpickup = false;
        AppData.arriveforpickup = false;
        AppData.start = false;
        signIn("driver@example.com");
        at(PICKUP_LAT, PICKUP_LNG);
    }

    @After
    public void leave() throws Exception {
        freshProcess();
    }

    /** Booking 300201 (OW300201): pickup at Howrah Station in an hour, trip OTP 4821. */
    static final double PICKUP_LAT = 22.5839, PICKUP_LNG = 88.3424;

    /** The current-bookings list, and its first row (OW300201) tapped: the ride dashboard. */
    private RideDashPage dashboard() {
        CurrentBookingListActivity list = start(CurrentBookingListActivity.class, new Intent(app(), CurrentBookingListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rcv_booking);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        rv.getChildAt(0).findViewById(R.id.ll_parent).performClick();
        return next(RideDashPage.class);
    }

    /** Taps a dashboard button; GPS then gives the fix the dashboard waits for. */
    private static void tap(RideDashPage dash, int id, double lat, double lng) {
        dash.findViewById(id).performClick();
        fix(at(lat, lng));
    }

    /** The event types the server has stored for this booking, in order. */
    private List<Integer> serverEvents(int bookingId) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : stub.server().state("events").getAsJsonArray()) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("bookingId").getAsInt() == bookingId) {
                out.add(ev.get("type").getAsInt());
            }
        }
        return out;
    }

    /** J21: on the way, then arrived at the pickup; each event reaches the server. */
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

    /** J18: Home's current-duty tile opens the list, which shows the driver's bookings from the server. */
    @Test
    public void currentBookingsListShowsTheDriversBookings() {
        HomeActivity home = start(HomeActivity.class, new Intent(app(), HomeActivity.class));
        home.findViewById(R.id.ll_currentDuty).performClick();
        CurrentBookingListActivity list = next(CurrentBookingListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rcv_booking);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        String shown = String.join("|", texts(rv));
        System.out.println(shown);
        assertTrue(shown, shown.contains("OW300201"));
    }
}
