package com.cydetia.driver.trip;

import static com.cydetia.driver.trip.TripRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.driver.Activity.CurrentBookingListActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.StubServerRule;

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
        signIn("driver@example.com");
        at(22.5840, 88.3425);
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
