/*
 * Robolectric tests that write rows through MsgDTL, DriverProfile and BookingDTL and read them
 * back from the app's local database. Each test builds its DTL objects on the Application from
 * RuntimeEnvironment. The message test counts unsynced rows, so it expects no other unsynced
 * message to be present. Bookings are built as JSON timed relative to the current clock and parsed
 * with Gson, so the two-hour active window is tested against real time.
 */
package com.cydetia.driver.DTL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cydetia.driver.model.DriverProfileDo;
import com.cydetia.driver.model.Msg;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DTL classes work on drv_db as DriverDB creates it from its schema asset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverDbDtlTest {

    @Test
    public void driverCommentStaysUnsyncedUntilMarkedSynced() {
        Context context = RuntimeEnvironment.getApplication();
        MsgDTL msgDTL = new MsgDTL(context);
        Msg msg = new Msg();
        msg.setMsg_bkg_id("501");
        msg.setMsg_bcb_id("601");
        msg.setMsg_driver_id("7");
        msg.setMsg_lat("22.57");
        msg.setMsg_long("88.36");
        msg.setMsg("Waiting at gate 2");
        msg.setMsgBy("Driver");
        msg.setMsgDate("2026-12-16 10:00:00");
        // Server sync 0 is what lets getUnSyncMsg return this row below.
        msg.setServer_sync(0);
        assertTrue(msgDTL.saveMsg(msg) > 0);

        ArrayList<Msg> unsynced = msgDTL.getUnSyncMsg();
        assertEquals(1, unsynced.size());
        assertEquals("Waiting at gate 2", unsynced.get(0).getMsg());
        // getMsg finds exactly one stored row for this message.
        assertEquals(1, msgDTL.getMsg(msg).size());

        // updateUnSyncMsg must report one changed row, after which the unsynced list is empty.
        assertEquals(1, msgDTL.updateUnSyncMsg(unsynced.get(0)));
        assertEquals(0, msgDTL.getUnSyncMsg().size());
    }

    @Test
    public void driverProfileIsStoredAndFound() {
        Context context = RuntimeEnvironment.getApplication();
        DriverProfile profile = new DriverProfile(context);
        DriverProfileDo driver = new DriverProfileDo();
        driver.setDrv_id("7");
        driver.setDrv_name("Asha");
        driver.setDrv_last_location("22.57,88.36");
        // A positive save result, then driverexist must report the profile as stored.
        assertTrue(profile.saveDriverProfile(driver, context) > 0);
        assertTrue(profile.driverexist(driver, context));
    }

    @Test
    public void currentBookingIsStoredReadBackAndCountedActiveWhenItStartsWithinTwoHours() {
        Context context = RuntimeEnvironment.getApplication();
        BookingDTL bookingDTL = new BookingDTL(context);
        // Booking 501 starts in 30 minutes and 502 in 300, so only 501 lies inside the two-hour
        // window that getActiveCount counts.
        assertTrue(bookingDTL.saveCurrentBooking(BookingDTL.CURRENT_BOOKING_TABLE, booking(501, 30)) > 0);
        assertTrue(bookingDTL.saveCurrentBooking(BookingDTL.CURRENT_BOOKING_TABLE, booking(502, 300)) > 0);

        gozo.com.booking.Booking stored = bookingDTL.getCurrentBookingObject("501");
        assertEquals("QT501", stored.getBookingId());
        assertEquals(Integer.valueOf(7), stored.getDriver().getId());
        // Both bookings carry driver id 7, so the lookup by "7" returns two models.
        assertEquals(2, bookingDTL.getCurrentBookingModelObject("7").size());
        assertEquals(1, bookingDTL.getActiveCount());
    }

    /** A current booking as the server sends it, starting the given minutes from now. */
    private static gozo.com.booking.Booking booking(int id, int startsInMinutes) {
        // The L suffix makes the product a long; for example 300 minutes adds 18,000,000 ms.
        Date start = new Date(System.currentTimeMillis() + startsInMinutes * 60_000L);
        // Date and time are formatted separately with Locale.US; id 501 yields bookingId QT501 and
        // tripId 9501.
        String json = "{\"id\":" + id + ",\"bookingId\":\"QT" + id + "\",\"tripId\":\"9" + id + "\","
                + "\"startDate\":\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start) + "\","
                + "\"startTime\":\"" + new SimpleDateFormat("HH:mm:ss", Locale.US).format(start) + "\","
                + "\"vehicle\":{\"number\":\"WB01A1234\"},\"cabRate\":{\"fare\":{\"totalAmount\":1250.0}},"
                + "\"driver\":{\"id\":7,\"name\":\"Asha\",\"primaryContact\":{\"code\":\"91\",\"number\":\"9000000001\"}},"
                + "\"user\":{\"firstName\":\"Ravi\",\"lastName\":\"Sen\",\"primaryContact\":{\"code\":\"91\",\"number\":\"9000000002\"}},"
                + "\"routes\":[{\"source\":{\"address\":\"Park Street\",\"coordinates\":{\"latitude\":22.55,\"longitude\":88.35}},"
                + "\"destination\":{\"address\":\"Airport\",\"coordinates\":{\"latitude\":22.65,\"longitude\":88.44}}}]}";
        // A default Gson maps the JSON keys onto Booking fields by name.
        return new Gson().fromJson(json, gozo.com.booking.Booking.class);
    }
}
