/*
 * Moves booking data between the app's model objects and two SQLite tables: an assigned-booking
 * list table and a current-booking table. Save methods flatten a booking into ContentValues keyed
 * by the column-name constants and insert them. Update methods change a few columns of the row
 * matched by bkg_id. Readers run raw SELECTs and rebuild either BookingDetails or the nested
 * booking model field by field, passing text through filterNullValue or filterZERO on the way. The
 * time-window queries compare the stored pickup-date text with SQLite's local datetime output, so
 * rows written by saveCurrentBooking are what those counts and lookups see.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velvavan.lib.EIDateFormat;
import com.velvavan.lib.JSONUtility;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.utils.DriverDB;
import com.google.gson.Gson;

import gozo.com.booking.Fare;
import gozo.com.cab.Cab;
import gozo.com.cab.CabRate;
import gozo.com.common.Person;
import gozo.com.common.Phone;
import gozo.com.driver.Driver;
import gozo.com.place.Coordinate;
import gozo.com.place.Location;
import gozo.com.place.Route;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every method gets the database through DriverDB.getDB on the application context at call time,
 * so no connection or cursor is kept open between calls.
 */
public class BookingDTL {
    /**
     * Assigned-booking list table. getBookingModel reads it, deleteallrecord empties it,
     * updateBookingEvent changes it, and saveAssignedBooking writes to it when given this name.
     */
    public static final String BookingTable = "booking";
    /**
     * Per-trip table filled by saveCurrentBooking. updateBooking, updateOtpStatus,
     * updateBookingNoShow and all the current-booking readers work on it.
     */
    public static final String CURRENT_BOOKING_TABLE = "current_booking";
    /**
     * Row key used by every update's WHERE clause, by deleteOldBooking and by the single-booking
     * readers; the readers load it with getLong.
     */
    private static final String BKG_ID = "bkg_id";
    private static final String BKG_BOOKING_TYPE = "bkg_booking_type";
    private static final String BKG_EVENT_TYPE = "bkg_event_type";
    private static final String BKG_DROP_ADDRESS = "bkg_drop_address";
    private static final String BKG_PICK_ADDRESS = "bkg_pickup_address";
    private static final String BKG_CREATE_DATE = "bkg_create_date";
    private static final String BKG_TRIP_DURATION = "bkg_trip_duration";
    private static final String BKG_TRIP_DISTANCE = "bkg_trip_distance";
    private static final String BKG_DRV_NAME = "bkg_driver_name";
    private static final String BKG_CAB_TYPE = "bkg_cab_type";
    private static final String BKG_USER_NAME = "bkg_user_name";
    private static final String BKG_USER_LNAME = "bkg_user_lname";
    private static final String BKG_USER_EMAIL = "bkg_user_email";
    private static final String BKG_CONTACT_NO = "bkg_contact_no";
    private static final String BKG_TOTAL_AMOUNT = "bkg_total_amount";
    private static final String BKG_DUE_AMOUNT = "bkg_due_amount";
    private static final String BKG_ADVANCE_PAID = "bkg_advance_paid";
    private static final String BKG_ADDITIONAL_CHARGE = "bkg_additional_charge";
    private static final String BKG_PICKUP_LAT = "bkg_pickup_lat";
    private static final String BKG_PICKUP_LONG = "bkg_pickup_long";
    private static final String BKG_TRIP_END_LAT = "bkg_trip_end_lat";
    private static final String BKG_TRIP_END_LONG = "bkg_trip_end_long";
    private static final String BKG_PICKUP_DATE = "bkg_pickup_date";
    private static final String BKG_ROUTE_NAME = "bkg_route_name";
    /**
     * Separate from bkg_id: it is read back as a string booking id, and getCurrent_bkg_bookingid
     * returns only this column.
     */
    private static final String BOOK_ID = "bkg_booking_id";
    private static final String DRV_ID = "drv_id";
    private static final String BKG_CAB_ASSIGNED = "bkg_cab_assigned";
    private static final String BKG_VENDOR_collected = "bkg_vendor_collected";
    /**
     * These two columns keep the bcb_ prefix rather than bkg_, so a rename must keep the exact
     * strings used by the table.
     */
    private static final String BOOK_START_TIME = "bcb_start_time";
    private static final String BOOK_END_TIME = "bcb_end_time";
    private static final String BKG_ADDITIONAL_CHARGE_remark = "bkg_additional_charge_remark";
    private static final String BKG_RATE_PER_KM_EXTRA = "bkg_rate_per_km_extra";
    /**
     * OTP text and its verified flag; updateOtpStatus later sets the flag to the text "1".
     */
    private static final String BPR_TRIP_OTP = "bpr_trip_otp";
    private static final String BPR_IS_TRIP_VERIFIED = "bpr_is_trip_verified";
    private static final String BKG_RIDE_START = "bkg_ride_start";
    private static final String BKG_START_ODOMETER = "bkg_start_odometer";
    private static final String CAB_VERIFY = "cab_verify";
    private static final String ISBoostEnabled = "isBoostEnabled";
    private static final String OVERDUE = "isOverDue";
    private static final String CREDIT_BOOKING = "credit_booking";
    private static final String IS_DUTY_SLIP_REQUIRED = "is_duty_slip_required";
    /**
     * The constant names differ from the column names: extra_time_cap and per_min_rate hold the
     * fare's extra-time cap and extra per-minute rate, and the readers load both with getInt.
     */
    private static final String time_cap = "extra_time_cap";
    private static final String extra_time_rate = "per_min_rate";
    /**
     * Saved from getBkvnUrl and restored unchanged, without null filtering.
     */
    private static final String BKVN_URL = "bkvnUrl";
    /**
     * Only its getApplicationContext() is handed to DriverDB, whatever kind of Context is passed
     * in.
     */
    Context context;
    /**
     * Overwritten with the raw bkg_pickup_date of each row processed by getBookingModel and the
     * current-booking readers, so after a list read it holds the last row's value. For the
     * ascending queries that is the latest pickup.
     */
    private String str_Date_time;

    /**
     * Does no database work; each method opens DriverDB itself.
     */
    public BookingDTL(Context context) {
        this.context = context;
    }

    /**
     * Copies the flat Booking model one to one into a new row of the given table. Whatever the
     * insert returns is dropped here, unlike in saveCurrentBooking.
     */
    public void saveAssignedBooking(String tableName, Booking obj) {
        ContentValues values = new ContentValues();
        values.put("bkg_night_pickup_included", obj.getBkg_night_pickup_included());
        values.put("bkg_night_drop_included", obj.getBkg_night_drop_included());
        values.put("bkg_bcb_id", obj.getBkg_bcb_id());
        values.put(DRV_ID, obj.getDrv_id());
        values.put(BKG_ID, obj.getBkg_id());
        values.put(BookingDTL.BOOK_ID, obj.getBkg_booking_id());
        values.put(BKG_PICK_ADDRESS, obj.getBkg_pickup_address());
        values.put(BKG_DROP_ADDRESS, obj.getBkg_drop_address());
        values.put(BKG_USER_NAME, obj.getBkg_user_name());
        values.put("bkg_route_name", obj.getBkg_route_name());
        values.put("bkg_cab_type", obj.getBkg_cab_type());
        values.put("bkg_status", obj.getBkg_status());
        values.put(BKG_USER_LNAME, obj.getBkg_user_lname());
        values.put("bkg_pickup_date", obj.getBkg_pickup_date());
        values.put("bkg_country_code", obj.getBkg_country_code());
        values.put("bkg_driver_number", obj.getBkg_drv_phone());
        values.put("bkg_driver_name", obj.getBkg_drv_name());
        values.put("bkg_contact_no", obj.getBkg_contact_no());
        values.put("bkg_user_email", obj.getBkg_user_email());
        values.put("bkg_total_amount", obj.getBkg_total_amount());
        values.put("bkg_due_amount", obj.getBkg_due_amount());
        values.put("bkg_vendor_amount", obj.getBkg_vendor_amount());
        values.put("bkg_advance_paid", obj.getBkg_advance_paid());
        values.put("bkg_rate_per_km_extra", obj.getBkg_rate_per_km_extra());
        values.put("bkg_additional_charge", obj.getBkg_additional_charge());
        values.put("bkg_additional_charge_remark", obj.getBkg_additional_charge_remark());
        values.put("bkg_vendor_collected", obj.getBkg_vendor_collected());
        values.put("bkg_cab_assigned", obj.getBkg_cab_assigned());
        values.put("bkg_trip_distance", obj.getBkg_trip_distance());
        values.put("bkg_trip_duration", obj.getBkg_trip_duration());
        values.put("bkg_create_date", obj.getBkg_create_date());
        // Ride start and completion are written as a single space instead of taken from obj.
        // getBookingModel later returns that space unchanged, because filterNullValue only
        // replaces null.
        values.put("bkg_ride_start", " ");
        values.put("bkg_ride_complete", " ");
        values.put("bkg_no_show", obj.getBkg_no_show());
        values.put("bkg_start_odometer", obj.getBkg_start_odometer());
        values.put("bkg_start_odometer_path", obj.getBkg_start_odometer_path());
        values.put("server_sync", obj.getServer_sync());
        // last_update is stamped with the save time from getDateCurrentTimeZone rather than copied
        // from obj.
        values.put("last_update", getDateCurrentTimeZone());
        values.put("bkg_arrived_for_pickup", obj.getBkg_arrived_for_pickup());
        values.put(BKG_BOOKING_TYPE, obj.getBkg_booking_type());
        values.put("is_flexxi", obj.getIs_flexxi());
        values.put(CAB_VERIFY, obj.getCab_verify());
        values.put(ISBoostEnabled, obj.getIsBoostEnabled());
        values.put("bkg_cab_number", obj.getBkg_cab_number());
        // Whether an existing row with the same bkg_id is replaced or rejected depends on
        // DriverDB.insert and the table schema. deleteOldBooking can remove such a row first.
        DriverDB.getDB(context.getApplicationContext()).insert(tableName, values);
    }

    /**
     * Flattens the nested booking model (fare, driver, user, routes) into one row and returns
     * DriverDB's insert result. The vehicle, the cab rate and the first route's source and
     * destination are used without null checks and must be present.
     */
    public int saveCurrentBooking(String tableName, gozo.com.booking.Booking obj) {
        ContentValues values = new ContentValues();
        values.put(BKG_EVENT_TYPE, obj.getLastEvent());
        values.put(BPR_TRIP_OTP, obj.getOtp());
        values.put(BPR_IS_TRIP_VERIFIED, obj.getBpr_is_trip_verified());
        values.put("bkg_flexxi_type", obj.getFlexxiType());
        values.put("bpr_trip_otp_required", obj.getIsTripOtpRequired());
        values.put(IS_DUTY_SLIP_REQUIRED, obj.getIsDutyslipRequired());
        values.put(OVERDUE, obj.getIsOverDue());
        values.put(BOOK_START_TIME, obj.getBcb_start_time());
        values.put(BOOK_END_TIME, obj.getBcb_end_time());
        values.put(CREDIT_BOOKING, obj.getCreditBooking());
        values.put(BKG_ID, obj.getId());
        values.put(BOOK_ID, obj.getBookingId());
        values.put(BKG_ROUTE_NAME, obj.getRouteName());
        values.put(BKG_CAB_TYPE, obj.getCabType());
        values.put("bkg_status", obj.getBookingStatus());
        values.put(BKG_TRIP_DISTANCE, obj.getTotalDistance());
        values.put(BKG_TRIP_DURATION, obj.getEstimatedDuration());
        values.put("bkg_no_show", obj.getNoShow());
        values.put("last_update", getDateCurrentTimeZone());
        values.put("bkg_arrived_for_pickup", obj.getArrivedForPickup());
        values.put("is_flexxi", obj.getIsFlexxi());
        values.put(CAB_VERIFY, obj.getCabVerify());
        values.put(ISBoostEnabled, obj.getIsBoostEnabled());
        values.put(BKG_START_ODOMETER, obj.getStartOdomreter());
        // getVehicle() is dereferenced directly, so a booking without a vehicle throws
        // NullPointerException before anything is inserted.
        values.put("bkg_cab_number", obj.getVehicle().getNumber());
        values.put(BKG_BOOKING_TYPE, obj.getTripType());
        values.put("bkg_bcb_id", obj.getTripId());
        values.put(BKG_CREATE_DATE, obj.getBookingCreatedOn());
        values.put(BKG_ADDITIONAL_CHARGE, obj.getAdditionalCharge());
        values.put("bkg_vendor_amount", obj.getVendorAmount());
        values.put(BKG_VENDOR_collected, obj.getVendorCollected());
        values.put("isAirportEntryFeeIncluded", obj.getIsAirportEntryFeeIncluded());
        values.put("startKmLimit", obj.getStrtKmLimit());
        // getCabRate() itself must be non-null. Only the Fare inside it may be null, and then
        // every fare column and the pickup date stay unset.
        Fare fare = obj.getCabRate().getFare();
        if (fare != null) {
            values.put("bkg_night_pickup_included", fare.getNightPickupIncluded());
            values.put("bkg_night_drop_included", fare.getNightDropIncluded());
            values.put(BKG_TOTAL_AMOUNT, fare.getTotalAmount());
            values.put(BKG_DUE_AMOUNT, fare.getDueAmount());
            values.put(BKG_RATE_PER_KM_EXTRA, fare.getExtraPerKmRate());
            values.put(BKG_ADDITIONAL_CHARGE_remark, fare.getAdditional_charge_remark());
            values.put(BKG_ADVANCE_PAID, fare.getCustomerPaid());
            values.put("tollIncluded", fare.getTollIncluded());
            values.put("stateTaxIncluded", fare.getStateTaxIncluded());
            // The pickup date is the start-date text and the start-time text joined by one space;
            // a null part becomes the text "null" through string concatenation. getActiveCount and
            // the other window queries compare this text with SQLite datetime output (yyyy-MM-dd
            // HH:mm:ss), and getBookingModel parses it with that layout. The parts must already be
            // in that form for the comparisons to order correctly.
            String dt = obj.getStartDate() + " " + obj.getStartTime();
            values.put(BKG_PICKUP_DATE, dt);
            values.put(time_cap, fare.getExtraTimeCap());
            values.put(extra_time_rate, fare.getExtraPerMinRate());
        }
        // The driver is optional. Without one, drv_id stays unset, and
        // getCurrentBookingModelObject, which filters on drv_id, will not return this row.
        Driver driver = obj.getDriver();
        if (driver != null) {
            values.put(DRV_ID, driver.getId());
            Phone contact = driver.getPrimaryContact();
            // The driver's phone is optional on its own: a driver without a primary contact still
            // stores id and name.
            if (contact != null) values.put("bkg_driver_number", contact.getNumber());
            values.put(BKG_DRV_NAME, driver.getName());
        }
        // The user block is optional, and so is the user's phone within it. A missing phone leaves
        // both country code and contact number unset.
        Person person = obj.getUser();
        if (person != null) {
            values.put(BKG_USER_NAME, person.getFirstName());
            values.put(BKG_USER_LNAME, person.getLastName());
            values.put(BKG_USER_EMAIL, person.getEmail());
            Phone contact = person.getPrimaryContact();
            if (contact != null) {
                values.put("bkg_country_code", contact.getCode());
                values.put(BKG_CONTACT_NO, contact.getNumber());
            }
        }
        // Pickup coordinates always come from the first route's source. The trip end comes from
        // the last route's destination, which for a single route is the same one. For example,
        // with legs A→B, B→C and C→D the row gets A as pickup and D as trip end. No end is stored
        // if the source is null.
        List<Route> routes = obj.getRoutes();
        if (routes != null && routes.size() > 0) {
            Route rt = routes.get(0);

            if (rt != null) {
                Location source = rt.getSource();
                if (source != null) {
                    // getCoordinates() is not checked, so a source or destination without
                    // coordinates throws NullPointerException here.
                    Coordinate coord = source.getCoordinates();
                    values.put(BKG_PICKUP_LAT, coord.getLatitude());
                    values.put(BKG_PICKUP_LONG, coord.getLongitude());
                    if (routes.size() == 1) {
                        Location dest = rt.getDestination();
                        if (dest != null) {
                            coord = dest.getCoordinates();
                            values.put(BKG_TRIP_END_LAT, coord.getLatitude());
                            values.put(BKG_TRIP_END_LONG, coord.getLongitude());
                        }
                    } else {
                        rt = routes.get(routes.size() - 1);
                        Location dest = rt.getDestination();
                        if (dest != null) {
                            coord = dest.getCoordinates();
                            values.put(BKG_TRIP_END_LAT, coord.getLatitude());
                            values.put(BKG_TRIP_END_LONG, coord.getLongitude());
                        }
                    }
                }
            }
        }
        values.put(BKG_CAB_ASSIGNED, obj.getAssignedCabModel());
        // Unlike the coordinates, the addresses are read without null or size checks and always
        // from the first route. An empty route list throws here, and a three-leg trip stores the
        // first leg's drop address, not the last leg's.
        values.put(BKG_PICK_ADDRESS, obj.getRoutes().get(0).getSource().getAddress());
        values.put(BKG_DROP_ADDRESS, obj.getRoutes().get(0).getDestination().getAddress());
        // Odometer path, ride start, ride complete and server_sync are reset to a single space on
        // every save, whatever the booking carries.
        values.put("bkg_start_odometer_path", " ");
        values.put(BKG_RIDE_START, " ");
        values.put("bkg_ride_complete", " ");
        values.put("server_sync", " ");
        values.put(BKVN_URL, obj.getBkvnUrl());
        // is_no_show_clicked becomes 0 only for a noShow of "0" (compared ignoring case). Any
        // other non-null text, such as "1" or "", gives 1, and a null noShow leaves the column
        // unset.
        if (obj.getNoShow() != null) {
            if (obj.getNoShow().equalsIgnoreCase("0")) {
                values.put("is_no_show_clicked", 0);
            } else {
                values.put("is_no_show_clicked", 1);
            }
        }


        // Returns DriverDB.insert's result for this row unchanged.
        return DriverDB.getDB(context.getApplicationContext()).insert(tableName, values);

    }

    /**
     * Empties the assigned-booking table by running DELETE through rawQuery. The returned Cursor
     * never carries rows: it is either null or already closed.
     */
    public Cursor deleteallrecord() {
        Cursor res = null;
        String query = "Delete FROM " + BookingTable;
        DriverDB db = DriverDB.getDB(context.getApplicationContext());
        // The statement runs when the cursor is first counted
        res = db.getReadableDatabase().rawQuery(query, null);
        // A DELETE produces no result rows, so the count is 0 and null is returned. Either branch
        // closes the cursor first.
        if (res.getCount() < 1) {
            res.close();
            return null;
        } else {
            if (!res.isClosed())
                res.close();
            return res;
        }

    }

    /**
     * Deletes the rows of the named table whose bkg_id equals bookId. It uses the same
     * rawQuery-and-count pattern as deleteallrecord, so it returns null or a closed cursor rather
     * than a number of deleted rows.
     */
    public Cursor deleteOldBooking(String tableName, String bookId) {
        Cursor cursor = null;
        // tableName is concatenated into the SQL, so it has to be an existing table name such as
        // BookingTable or CURRENT_BOOKING_TABLE. bookId is bound as an argument.
        String query = "Delete FROM " + tableName + " where " + BKG_ID + "=?";
        DriverDB db = DriverDB.getDB(context.getApplicationContext());
        // String.valueOf turns a null bookId into the text "null", which is then bound and
        // compared against bkg_id instead of causing an exception.
        cursor = db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(bookId)});
        if (cursor.getCount() < 1) {
            cursor.close();

            return null;
        } else {
            if (!cursor.isClosed())
                cursor.close();
            return cursor;
        }
    }

    /**
     * Writes the trip-start fields (start time, start coordinates, event type, odometer, its path,
     * sync marker, OTP flag and no-show click) onto the current_booking row for bookId. Returns
     * DriverDB.update's result.
     */
    public int updateBooking(Booking book, String bookId) {
        ContentValues values = new ContentValues();
        values.put("bkg_trip_start_time", book.getBkg_trip_start_time());
        values.put("bkg_trip_start_lat", book.getBkg_trip_start_lat());
        values.put("bkg_trip_start_long", book.getBkg_trip_start_long());
        values.put(BKG_EVENT_TYPE, book.getBtl_event_type_id());
        values.put(BKG_START_ODOMETER, book.getBkg_start_odometer());
        values.put("bkg_start_odometer_path", book.getBkg_start_odometer_path());
        // server_sync is taken from book here, replacing the single space that saveCurrentBooking
        // stored.
        values.put("server_sync", book.getServer_sync());
        values.put(BPR_IS_TRIP_VERIFIED, book.getBpr_is_trip_verified());
        values.put("is_no_show_clicked", book.getIs_no_show_clicked());
        // The id is quoted by sqlEscapeString into the WHERE text. For example, 12 becomes
        // bkg_id='12' and a null id becomes bkg_id='null', so no row matches a null id.
        return DriverDB.getDB(context.getApplicationContext()).update(CURRENT_BOOKING_TABLE, values, "bkg_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(bookId)));
    }

    /**
     * Sets the OTP-verified column to the text "1". The readers return it as that string through
     * filterNullValue.
     */
    public int updateOtpStatus(String bkgid) {
        ContentValues values = new ContentValues();
        values.put(BPR_IS_TRIP_VERIFIED, "1");
        return DriverDB.getDB(context.getApplicationContext()).update(CURRENT_BOOKING_TABLE, values, "bkg_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(bkgid)));
    }

    /**
     * Touches only is_no_show_clicked, so trip-start data written by updateBooking is left as it
     * is.
     */
    public int updateBookingNoShow(Booking book, String bookId) {
        ContentValues values = new ContentValues();
        values.put("is_no_show_clicked", book.getIs_no_show_clicked());
        return DriverDB.getDB(context.getApplicationContext()).update(CURRENT_BOOKING_TABLE, values, "bkg_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(bookId)));
    }

    /**
     * Unlike the other updaters, this one writes to the assigned-booking table and not to
     * current_booking. It sets bkg_no_show to "0" for bookId, and only the id is taken from the
     * arguments.
     */
    public int updateBookingEvent(Booking book, String bookId) {
        ContentValues values = new ContentValues();
        values.put("bkg_no_show", "0");
        return DriverDB.getDB(context.getApplicationContext()).update(BookingTable, values, "bkg_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(bookId)));
    }

    /**
     * Loads every assigned-booking row of the driver, in the table's own order, into
     * BookingDetails with display strings derived from the pickup date. Returns an empty list when
     * there are none.
     */
    public ArrayList<BookingDetails> getBookingModel(String driverId) {
        getDateCurrentTimeZone();
        ArrayList<BookingDetails> array_list = new ArrayList<>();
        String query = "select * from " + BookingTable + " where " + DRV_ID + "=?";
        Cursor res = DriverDB.getDB(context.getApplicationContext()).getReadableDatabase().rawQuery(query, new String[]{String.valueOf(driverId)});
        if (res != null) {
            while (res.moveToNext()) {
                // Rows for which JSONUtility.fromCursorRow returns null are skipped and do not
                // appear in the list.
                if (JSONUtility.fromCursorRow(res) != null) {
                    BookingDetails obj = new BookingDetails();

                    obj.setBkg_id(res.getString(res.getColumnIndexOrThrow("bkg_id")));
                    obj.setBkg_booking_id(res.getString(res.getColumnIndexOrThrow(BOOK_ID)));

                    // The route name is set twice from the same column; the second read at the
                    // BKG_ROUTE_NAME line gives the same value.
                    obj.setBkg_route_name(res.getString(res.getColumnIndexOrThrow("bkg_route_name")));
                    obj.setBkg_due_amount(res.getString(res.getColumnIndexOrThrow("bkg_due_amount")));

                    obj.setCabname(res.getString(res.getColumnIndexOrThrow(BKG_CAB_ASSIGNED)));

                    obj.setBkg_route_name(res.getString(res.getColumnIndexOrThrow(BKG_ROUTE_NAME)));
                    obj.setBkg_user_name(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_USER_NAME))));
                    obj.setBkg_user_lname(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_USER_LNAME))));
                    obj.setBkg_pickup_date(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_PICKUP_DATE))));
                    obj.setBkg_trip_distance(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_TRIP_DISTANCE))));
                    obj.setBkg_trip_duration(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_TRIP_DURATION))));
                    // The creation time is passed through EIDateFormat.SQLtoISTDate before being
                    // stored as the booking time.
                    obj.setBooking_time(EIDateFormat.SQLtoISTDate(res.getString(res.getColumnIndexOrThrow(BKG_CREATE_DATE))));
                    obj.setBkg_pickup_address(res.getString(res.getColumnIndexOrThrow(BKG_PICK_ADDRESS)));
                    obj.setBkg_drop_address(res.getString(res.getColumnIndexOrThrow(BKG_DROP_ADDRESS)));
                    obj.setBkg_due_amount(res.getString(res.getColumnIndexOrThrow(BKG_DUE_AMOUNT)));
                    // The pickup date is reformatted in two steps. SQLtoISTDate's output is parsed
                    // with dd-MM-yyyy and rendered with MMMM dd , yyyy (month name, two-digit day,
                    // a space before the comma, four-digit year).
                    obj.setPickup_date(EIDateFormat.format(EIDateFormat.SQLtoISTDate(res.getString(res.getColumnIndexOrThrow(BKG_PICKUP_DATE))), "dd-MM-yyyy", "MMMM dd , yyyy"));
                    // The weekday name is formatted directly from the raw column, parsed as
                    // yyyy-MM-dd HH:mm:ss and rendered with EEEE. It relies on the layout
                    // saveCurrentBooking and the window queries assume.
                    obj.setPickup_day(EIDateFormat.format(res.getString(res.getColumnIndexOrThrow(BKG_PICKUP_DATE)), "yyyy-MM-dd HH:mm:ss", "EEEE"));
                    obj.setBkg_user_email(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_USER_EMAIL))));
                    obj.setBkg_contact_no(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_CONTACT_NO))));
                    str_Date_time = res.getString(res.getColumnIndexOrThrow(BKG_PICKUP_DATE));
                    String time = EIDateFormat.SQLtoTime12(res.getString(res.getColumnIndexOrThrow(BKG_PICKUP_DATE)));
                    if (time != null && time != "") {
                        // Locale.ENGLISH keeps the upper-casing independent of the device's locale
                        // rules, which in some locales change letters such as i differently.
                        time = time.toUpperCase(Locale.ENGLISH);
                    }
                    obj.setStr_date_with_time(time);
                    obj.setBkg_ride_start(filterNullValue(res.getString(res.getColumnIndexOrThrow("bkg_ride_start"))));
                    obj.setBkg_booking_type(filterNullValue(res.getString(res.getColumnIndexOrThrow(BKG_BOOKING_TYPE))));
                    obj.setBkg_no_show(filterNullValue(res.getString(res.getColumnIndexOrThrow("bkg_no_show"))));
                    obj.setIs_flexxi(filterNullValue(res.getString(res.getColumnIndexOrThrow("is_flexxi"))));
                    // The night pickup and drop flags are passed through as raw strings, without
                    // filterNullValue, so a SQL NULL arrives as null. getCurrentBookingModelObject
                    // reads the same columns as ints instead.
                    obj.setBkg_night_pickup_included(res.getString(res.getColumnIndexOrThrow("bkg_night_pickup_included")));
                    obj.setBkg_night_drop_included(res.getString(res.getColumnIndexOrThrow("bkg_night_drop_included")));
                    array_list.add(obj);

                }
            }
        }
        res.close();
        return array_list;
    }

    // Only a null value is replaced; any other string is returned unchanged
    public String filterNullValue(String value) {

        // For example, the text "null" stored in a column is returned as "null" and an empty
        // string stays empty. A SQL NULL, which getString returns as null, becomes "".
        if (value != null
                && (!value.equalsIgnoreCase(null) || !value.equalsIgnoreCase("") || !value.equalsIgnoreCase("null") || value != null)) {
            return value;
        }
        return "";
    }

    // Only a null value is replaced; any other string is returned unchanged
    public String filterZERO(String value) {

        // Used on coordinates and the start odometer. A SQL NULL becomes "0", while text such as
        // "" or "null" passes through as it is.
        if (value != null
                && (!value.equalsIgnoreCase(null) || !value.equalsIgnoreCase("") || !value.equalsIgnoreCase("null") || value != null)) {
            return value;
        }
        return "0";
    }

    /**
     * Current device time formatted by EIDateFormat.DateToSQL. Both save paths use it for
     * last_update.
     */
    public String getDateCurrentTimeZone() {
        return EIDateFormat.DateToSQL(new Date());
    }

    /**
     * Reads bkg_booking_id from every current_booking row with no ORDER BY and keeps the last one.
     * With several rows, the result follows SQLite's scan order. With no rows it returns "", and a
     * NULL column gives null.
     */
    public String getCurrent_bkg_bookingid() {
        Cursor res = null;
        String boookingId = "";
        String query = "SELECT " + BOOK_ID + " FROM " + CURRENT_BOOKING_TABLE;
        DriverDB db = DriverDB.getDB(context.getApplicationContext());
        res = db.getReadableDatabase().rawQuery(query, null);

        while (res.moveToNext()) {
            boookingId = res.getString(res.getColumnIndexOrThrow(BOOK_ID));

        }
        if (!res.isClosed())
            res.close();

        return boookingId;
    }

    /**
     * Rows are sorted by pickup date ascending and the loop keeps overwriting, so the result is
     * the startKmLimit of the driver's latest-pickup row. For example, a 09:00 pickup with limit 5
     * and an 18:00 pickup with limit 10 give 10. It returns 0 when the driver has no rows.
     */
    public int getCurrentBookingStrkmLimit(String driverId) {
        Cursor res = null;
        int limit=0;

        String query = "Select startKmLimit " + " from " + CURRENT_BOOKING_TABLE + " where " + DRV_ID + "=? order by " + BKG_PICKUP_DATE + " ASC";
        DriverDB db = DriverDB.getDB(context.getApplicationContext());
        res = db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(driverId)});
        if (res != null) {
            while (res.moveToNext()) {
                limit=res.getInt(res.getColumnIndexOrThrow("startKmLimit"));
            }
            res.close();
        }

        return limit;
    }



    /**
     * Counts current_booking rows whose pickup text sorts before local now plus 120 minutes, which
     * includes every pickup already in the past. For example, at 10:00 a pickup at 11:30 counts
     * and one at 12:30 does not. A NULL pickup date never satisfies the comparison.
     */
    public int getActiveCount() {
        String query = "SELECT COUNT(1) AS cnt FROM " + CURRENT_BOOKING_TABLE + " WHERE " + BKG_PICKUP_DATE + "<datetime('Now','LOCALTIME','+120 minute')";
        Integer cnt = DriverDB.getDB(context.getApplicationContext()).queryScalar(query, Integer.class);

        // queryScalar may hand back null, and that is mapped to 0.
        return (cnt == null) ? 0 : cnt;
    }

    /**
     * Returns this booking's bkg_id only if its pickup sorts before local now plus 120 minutes,
     * the same window as getActiveCount; otherwise it returns whatever queryScalar gives for an
     * empty result. The id is escaped into the SQL text rather than bound.
     */
    public String getUpcomingBooking(String id) {
        String query = "select " + BKG_ID + " from " + CURRENT_BOOKING_TABLE + " where " + " bkg_id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)) + " and "
                + BKG_PICKUP_DATE + "<datetime ('Now','LOCALTIME','+120 MINUTE')";

        return DriverDB.getDB(context.getApplicationContext()).queryScalar(query, String.class);

    }

    /**
     * Uses a one-hour window instead of two, and no ORDER BY. When several rows qualify, which id
     * comes back depends on queryScalar and SQLite's scan order.
     */
    public String getActiveId() {
        String query = "select " + BKG_ID + " from " + CURRENT_BOOKING_TABLE + " where "
                + BKG_PICKUP_DATE + "<datetime ('Now','LOCALTIME','+1 hours')";

        return DriverDB.getDB(context.getApplicationContext()).queryScalar(query, String.class);
    }

    /**
     * Loads the single current_booking row with this bkg_id, or returns null when there is none.
     * bookingId is bound directly, unlike the String.valueOf used in the other readers, so it must
     * not be null. Vehicle, trip id (bkg_bcb_id comes back as bookingCabId only), night pickup/drop
     * flags and ride start are not restored here, unlike in the list readers.
     */
    public gozo.com.booking.Booking getCurrentBookingObject(String bookingId) {
        String query = "select * from " + CURRENT_BOOKING_TABLE + " where " + BKG_ID + "=?";
        Cursor cursor = DriverDB.getDB(context.getApplicationContext()).getReadableDatabase().rawQuery(query, new String[]{bookingId});
        // Returns null both when rawQuery gives no cursor and when no row matches, so callers only
        // need one null check.
        if (cursor == null) return null;
        if (!cursor.moveToNext()) {
            cursor.close();
            return null;
        }
        // The flexxi type and the OTP-required flag are read before the model object is built; the
        // flag's int is later turned into text.
        String flexxiType = cursor.getString(cursor.getColumnIndexOrThrow("bkg_flexxi_type"));
        int isTripOtpRequired = cursor.getInt(cursor.getColumnIndexOrThrow("bpr_trip_otp_required"));
        gozo.com.booking.Booking obj = new gozo.com.booking.Booking();
        Driver drv = new Driver();
        drv.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DRV_ID)));
        drv.setName(cursor.getString(cursor.getColumnIndexOrThrow(BKG_DRV_NAME)));
        obj.setDriver(drv);
        obj.setIsOverDue(cursor.getString(cursor.getColumnIndexOrThrow(OVERDUE)));
        obj.setIsBoostEnabled(cursor.getInt(cursor.getColumnIndexOrThrow(ISBoostEnabled)));
        obj.setCabVerify(cursor.getInt(cursor.getColumnIndexOrThrow(CAB_VERIFY)));
        obj.setCreditBooking(cursor.getString(cursor.getColumnIndexOrThrow(CREDIT_BOOKING)));
        obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_ID)));
        obj.setBookingId(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_ID)));
        obj.setBookingCabId(cursor.getString(cursor.getColumnIndexOrThrow("bkg_bcb_id")));
        obj.setLastEvent(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_EVENT_TYPE)));
        obj.setIsDutyslipRequired(cursor.getString(cursor.getColumnIndexOrThrow(IS_DUTY_SLIP_REQUIRED)));
        obj.setAssignedCabModel(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CAB_TYPE)));
        obj.setRouteName(cursor.getString(cursor.getColumnIndexOrThrow(BKG_ROUTE_NAME)));
        Person per = new Person();
        per.setFirstName(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_NAME))));
        per.setLastName(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_LNAME))));
        per.setEmail(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_EMAIL))));
        Phone phone = new Phone();
        phone.setNumber(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CONTACT_NO))));
        per.setPrimaryContact(phone);
        obj.setUser(per);
        obj.setPickupDate(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE))));
        obj.setBcb_start_time(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_START_TIME))));
        obj.setBcb_end_time(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_END_TIME))));
        obj.setTotalDistance(GUtil.defaultIfNull(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_TRIP_DISTANCE)), 0));
        obj.setEstimatedDuration(GUtil.defaultIfNull(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_TRIP_DURATION)), 0));
        obj.setBookingCreatedOn(EIDateFormat.SQLtoISTDate(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CREATE_DATE))));
        // The assigned-cab model is set twice: first from bkg_cab_type, then overwritten here by
        // bkg_cab_assigned. The cab-type column therefore does not reach the result.
        obj.setAssignedCabModel(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CAB_ASSIGNED)));
        Fare fare = new Fare();
        CabRate cabRate = new CabRate();
        // The fare is rebuilt into a fresh CabRate, so getCabRate().getFare() on the result is
        // always non-null, even when saveCurrentBooking left the fare columns unset.
        fare.setTotalAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_TOTAL_AMOUNT)));
        fare.setDueAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_DUE_AMOUNT)));
        fare.setCustomerPaid(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_ADVANCE_PAID)));
        fare.setExtraPerKmRate(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_RATE_PER_KM_EXTRA)));
        fare.setAdditional_charge_remark(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_ADDITIONAL_CHARGE_remark))));
        fare.setExtraTimeCap(cursor.getInt(cursor.getColumnIndexOrThrow(time_cap)));
        fare.setExtraPerMinRate(cursor.getInt(cursor.getColumnIndexOrThrow(extra_time_rate)));
        cabRate.setFare(fare);
        obj.setCabRate(cabRate);
        obj.setAdditionalCharge(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_ADDITIONAL_CHARGE)));
        obj.setVendorCollected(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_VENDOR_collected)));
        EIDateFormat.SQLtoISTDate(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE)));
        str_Date_time = cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE));
        String time = EIDateFormat.SQLtoTime12(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE)));
        if (time != null && time != "") {
            time = time.toUpperCase(Locale.ENGLISH);
        }
        obj.setPickupTime(time);
        obj.setTripType(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_BOOKING_TYPE))));
        // The start odometer goes through filterZERO, so a NULL column reads as "0" here while
        // saveCurrentBooking may have stored any text.
        obj.setStartOdomreter(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_START_ODOMETER))));
        // The route list is always rebuilt as two legs, whatever was saved: the first has only a
        // source and the second only a destination. As a result, routes.get(0).getDestination() is
        // not set on the returned object.
        ArrayList<Route> routes = new ArrayList<>();
        Route rt = new Route();
        Location source = new Location();
        // Coordinates are restored through the pickup and trip-end setters on Location, not
        // through a Coordinate object as saveCurrentBooking reads them. This means
        // getCoordinates() is not filled by this reader.
        source.setBkg_pickup_lat(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_LAT))));
        source.setBkg_pickup_long(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_LONG))));
        source.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICK_ADDRESS)));
        rt.setSource(source);
        routes.add(rt);
        rt = new Route();
        Location dest = new Location();
        dest.setBkg_trip_end_lat(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_TRIP_END_LAT))));
        dest.setBkg_trip_end_long(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_TRIP_END_LONG))));
        dest.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(BKG_DROP_ADDRESS)));
        rt.setDestination(dest);
        routes.add(rt);
        obj.setRoutes(routes);
        obj.setOtp(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BPR_TRIP_OTP))));
        obj.setBpr_is_trip_verified(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BPR_IS_TRIP_VERIFIED))));
        obj.setIsFlexxi(cursor.getString(cursor.getColumnIndexOrThrow("is_flexxi")));
        obj.setFlexxiType(filterNullValue(flexxiType));
        // The OTP-required int is stored back as text, so 1 becomes "1" and 0 becomes "0".
        obj.setIsTripOtpRequired(String.valueOf(isTripOtpRequired));
        obj.setBkvnUrl(cursor.getString(cursor.getColumnIndexOrThrow(BKVN_URL)));
        obj.setIs_no_show_clicked(cursor.getInt(cursor.getColumnIndexOrThrow("is_no_show_clicked")));
        obj.setStateTaxIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("stateTaxIncluded")));
        obj.setTollIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("tollIncluded")));
        obj.setIsAirportEntryFeeIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("isAirportEntryFeeIncluded")));
        obj.setStrtKmLimit(cursor.getInt(cursor.getColumnIndexOrThrow("startKmLimit")));

        cursor.close();
        return obj;
    }

    /**
     * Returns all current_booking rows of the driver, earliest pickup first, each mapped like
     * getCurrentBookingObject but also with vehicle number, trip id, ride start and the night
     * flags. Returns an empty list when there are none.
     */
    public ArrayList<gozo.com.booking.Booking> getCurrentBookingModelObject(String driverId) {
        ArrayList<gozo.com.booking.Booking> array_list = new ArrayList<>();
        Cursor res = null;
        String flexxiType = "";
        int isTripOtpRequired;
        String query = "Select * " + " from " + CURRENT_BOOKING_TABLE + " where " + "drv_id" + "=? order by " + BKG_PICKUP_DATE + " ASC";
        DriverDB db = DriverDB.getDB(context.getApplicationContext());
        res = db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(driverId)});
        if (res != null) {
            while (res.moveToNext()) {
                // cursor is only a second name for res, so both advance together and every read
                // below is from the current row.
                Cursor cursor = res;
                // flexxiType is declared outside the loop but reassigned on each row before use,
                // so no value carries over from an earlier row.
                flexxiType = res.getString(res.getColumnIndexOrThrow("bkg_flexxi_type"));
                isTripOtpRequired = res.getInt(res.getColumnIndexOrThrow("bpr_trip_otp_required"));
                gozo.com.booking.Booking obj = new gozo.com.booking.Booking();
                Driver drv = new Driver();
                drv.setId(res.getInt(res.getColumnIndexOrThrow(DRV_ID)));
                drv.setName(cursor.getString(cursor.getColumnIndexOrThrow(BKG_DRV_NAME)));
                obj.setDriver(drv);
                Cab cab = new Cab();
                cab.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("bkg_cab_number")));
                obj.setVehicle(cab);
                // bkg_bcb_id is the column saveCurrentBooking fills from getTripId, so the trip id
                // round-trips here.
                obj.setTripId(cursor.getString(cursor.getColumnIndexOrThrow("bkg_bcb_id")));
                obj.setIsOverDue(cursor.getString(cursor.getColumnIndexOrThrow(OVERDUE)));
                obj.setIsBoostEnabled(cursor.getInt(cursor.getColumnIndexOrThrow(ISBoostEnabled)));
                obj.setCabVerify(cursor.getInt(cursor.getColumnIndexOrThrow(CAB_VERIFY)));
                obj.setCreditBooking(cursor.getString(cursor.getColumnIndexOrThrow(CREDIT_BOOKING)));
                obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_ID)));
                obj.setBookingId(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_ID)));
                obj.setLastEvent(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_EVENT_TYPE)));
                obj.setIsDutyslipRequired(cursor.getString(cursor.getColumnIndexOrThrow(IS_DUTY_SLIP_REQUIRED)));
                obj.setAssignedCabModel(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CAB_TYPE)));
                obj.setRouteName(cursor.getString(cursor.getColumnIndexOrThrow(BKG_ROUTE_NAME)));
                Person per = new Person();
                per.setFirstName(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_NAME))));
                per.setLastName(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_LNAME))));
                per.setEmail(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_EMAIL))));
                Phone phone = new Phone();
                phone.setNumber(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CONTACT_NO))));
                per.setPrimaryContact(phone);
                obj.setUser(per);
                obj.setPickupDate(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE))));
                obj.setBcb_start_time(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_START_TIME))));
                obj.setBcb_end_time(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_END_TIME))));
                obj.setTotalDistance(GUtil.defaultIfNull(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_TRIP_DISTANCE)), 0));
                obj.setEstimatedDuration(GUtil.defaultIfNull(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_TRIP_DURATION)), 0));
                obj.setBookingCreatedOn(EIDateFormat.SQLtoISTDate(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CREATE_DATE))));
                // As in getCurrentBookingObject, this overwrites the model set from bkg_cab_type,
                // so bkg_cab_assigned wins.
                obj.setAssignedCabModel(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CAB_ASSIGNED)));
                Fare fare = new Fare();
                CabRate cabRate = new CabRate();
                fare.setTotalAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_TOTAL_AMOUNT)));
                fare.setDueAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_DUE_AMOUNT)));
                fare.setCustomerPaid(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_ADVANCE_PAID)));
                fare.setExtraPerKmRate(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_RATE_PER_KM_EXTRA)));
                // The night flags are read as ints for the Fare, while getBookingModel reads the
                // same columns as strings.
                fare.setNightPickupIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("bkg_night_pickup_included")));
                fare.setNightDropIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("bkg_night_drop_included")));
                fare.setExtraTimeCap(cursor.getInt(cursor.getColumnIndexOrThrow(time_cap)));
                fare.setExtraPerMinRate(cursor.getInt(cursor.getColumnIndexOrThrow(extra_time_rate)));
                fare.setAdditional_charge_remark(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_ADDITIONAL_CHARGE_remark))));

                cabRate.setFare(fare);
                obj.setCabRate(cabRate);
                obj.setAdditionalCharge(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_ADDITIONAL_CHARGE)));
                obj.setVendorCollected(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_VENDOR_collected)));
                EIDateFormat.SQLtoISTDate(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE)));
                str_Date_time = cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE));
                String time = EIDateFormat.SQLtoTime12(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE)));
                if (time != null && time != "") {
                    time = time.toUpperCase(Locale.ENGLISH);
                }
                obj.setPickupTime(time);
                obj.setBkg_ride_start(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ride_start"))));
                obj.setTripType(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_BOOKING_TYPE))));
                obj.setStartOdomreter(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_START_ODOMETER))));
                // The same two-leg rebuild as the single-row reader: the first leg carries only
                // the pickup source, the second only the drop destination.
                ArrayList<Route> routes = new ArrayList<>();
                Route rt = new Route();
                Location source = new Location();
                source.setBkg_pickup_lat(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_LAT))));
                source.setBkg_pickup_long(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_LONG))));
                source.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICK_ADDRESS)));
                rt.setSource(source);
                routes.add(rt);
                rt = new Route();
                Location dest = new Location();
                dest.setBkg_trip_end_lat(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_TRIP_END_LAT))));
                dest.setBkg_trip_end_long(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_TRIP_END_LONG))));
                dest.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(BKG_DROP_ADDRESS)));
                rt.setDestination(dest);
                routes.add(rt);
                obj.setRoutes(routes);
                obj.setOtp(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BPR_TRIP_OTP))));
                obj.setBpr_is_trip_verified(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BPR_IS_TRIP_VERIFIED))));
                obj.setIsFlexxi(cursor.getString(cursor.getColumnIndexOrThrow("is_flexxi")));
                obj.setFlexxiType(filterNullValue(flexxiType));
                obj.setIsTripOtpRequired(String.valueOf(isTripOtpRequired));
                obj.setBkvnUrl(cursor.getString(cursor.getColumnIndexOrThrow(BKVN_URL)));
                obj.setIs_no_show_clicked(cursor.getInt(cursor.getColumnIndexOrThrow("is_no_show_clicked")));
                obj.setStateTaxIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("stateTaxIncluded")));
                obj.setTollIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("tollIncluded")));
                obj.setIsAirportEntryFeeIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("isAirportEntryFeeIncluded")));
                obj.setStrtKmLimit(cursor.getInt(cursor.getColumnIndexOrThrow("startKmLimit")));

                array_list.add(obj);

            }
        }
        // res is closed after the null check's block, and the list is returned empty when no row
        // matched the driver.
        res.close();
        return array_list;
    }

    /**
     * Uses the same row mapping as getCurrentBookingModelObject but filters on bkg_id instead of
     * drv_id, giving one list element per row with that id. A null bookingId is bound as the text
     * "null" by String.valueOf.
     */
    public ArrayList<gozo.com.booking.Booking> getCurrentBookingNewModelObject(String bookingId) {
        ArrayList<gozo.com.booking.Booking> array_list = new ArrayList<>();
        Cursor res = null;
        String flexxiType = "";
        int isTripOtpRequired;
        String query = "Select * " + " from " + CURRENT_BOOKING_TABLE + " where " + BKG_ID + "=? order by " + BKG_PICKUP_DATE + " ASC";
        DriverDB db = DriverDB.getDB(context.getApplicationContext());
        res = db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(bookingId)});
        if (res != null) {
            while (res.moveToNext()) {
                // As in the driver-based reader, cursor and res are the same object, and
                // flexxiType is refreshed for every row.
                Cursor cursor = res;
                flexxiType = res.getString(res.getColumnIndexOrThrow("bkg_flexxi_type"));
                isTripOtpRequired = res.getInt(res.getColumnIndexOrThrow("bpr_trip_otp_required"));
                gozo.com.booking.Booking obj = new gozo.com.booking.Booking();
                Driver drv = new Driver();
                drv.setId(res.getInt(res.getColumnIndexOrThrow(DRV_ID)));
                drv.setName(cursor.getString(cursor.getColumnIndexOrThrow(BKG_DRV_NAME)));
                obj.setDriver(drv);
                Cab cab = new Cab();
                cab.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("bkg_cab_number")));
                obj.setVehicle(cab);
                obj.setTripId(cursor.getString(cursor.getColumnIndexOrThrow("bkg_bcb_id")));
                obj.setIsOverDue(cursor.getString(cursor.getColumnIndexOrThrow(OVERDUE)));
                obj.setIsBoostEnabled(cursor.getInt(cursor.getColumnIndexOrThrow(ISBoostEnabled)));
                obj.setCabVerify(cursor.getInt(cursor.getColumnIndexOrThrow(CAB_VERIFY)));
                obj.setCreditBooking(cursor.getString(cursor.getColumnIndexOrThrow(CREDIT_BOOKING)));
                obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_ID)));
                obj.setBookingId(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_ID)));
                obj.setLastEvent(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_EVENT_TYPE)));
                obj.setIsDutyslipRequired(cursor.getString(cursor.getColumnIndexOrThrow(IS_DUTY_SLIP_REQUIRED)));
                obj.setAssignedCabModel(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CAB_TYPE)));
                obj.setRouteName(cursor.getString(cursor.getColumnIndexOrThrow(BKG_ROUTE_NAME)));
                Person per = new Person();
                per.setFirstName(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_NAME))));
                per.setLastName(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_LNAME))));
                per.setEmail(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_USER_EMAIL))));
                Phone phone = new Phone();
                phone.setNumber(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CONTACT_NO))));
                per.setPrimaryContact(phone);
                obj.setUser(per);
                obj.setPickupDate(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE))));
                obj.setBcb_start_time(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_START_TIME))));
                obj.setBcb_end_time(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_END_TIME))));
                obj.setTotalDistance(GUtil.defaultIfNull(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_TRIP_DISTANCE)), 0));
                obj.setEstimatedDuration(GUtil.defaultIfNull(cursor.getInt(cursor.getColumnIndexOrThrow(BKG_TRIP_DURATION)), 0));
                obj.setBookingCreatedOn(EIDateFormat.SQLtoISTDate(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CREATE_DATE))));
                obj.setAssignedCabModel(cursor.getString(cursor.getColumnIndexOrThrow(BKG_CAB_ASSIGNED)));
                Fare fare = new Fare();
                CabRate cabRate = new CabRate();
                fare.setTotalAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_TOTAL_AMOUNT)));
                fare.setDueAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_DUE_AMOUNT)));
                fare.setCustomerPaid(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_ADVANCE_PAID)));
                fare.setExtraPerKmRate(cursor.getDouble(cursor.getColumnIndexOrThrow(BKG_RATE_PER_KM_EXTRA)));
                fare.setNightPickupIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("bkg_night_pickup_included")));
                fare.setNightDropIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("bkg_night_drop_included")));
                fare.setExtraTimeCap(cursor.getInt(cursor.getColumnIndexOrThrow(time_cap)));
                fare.setExtraPerMinRate(cursor.getInt(cursor.getColumnIndexOrThrow(extra_time_rate)));
                fare.setAdditional_charge_remark(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_ADDITIONAL_CHARGE_remark))));

                // The fare is wrapped in a fresh CabRate per row, so no two list elements share a
                // Fare or CabRate instance.
                cabRate.setFare(fare);
                obj.setCabRate(cabRate);
                obj.setAdditionalCharge(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_ADDITIONAL_CHARGE)));
                obj.setVendorCollected(cursor.getLong(cursor.getColumnIndexOrThrow(BKG_VENDOR_collected)));
                EIDateFormat.SQLtoISTDate(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE)));
                str_Date_time = cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE));
                String time = EIDateFormat.SQLtoTime12(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_DATE)));
                if (time != null && time != "") {
                    time = time.toUpperCase(Locale.ENGLISH);
                }
                obj.setPickupTime(time);
                obj.setBkg_ride_start(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ride_start"))));
                obj.setTripType(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BKG_BOOKING_TYPE))));
                obj.setStartOdomreter(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_START_ODOMETER))));
                // Routes are rebuilt as a source-only leg followed by a destination-only leg, as
                // in the other current-booking readers.
                ArrayList<Route> routes = new ArrayList<>();
                Route rt = new Route();
                Location source = new Location();
                source.setBkg_pickup_lat(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_LAT))));
                source.setBkg_pickup_long(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICKUP_LONG))));
                source.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(BKG_PICK_ADDRESS)));
                rt.setSource(source);
                routes.add(rt);
                rt = new Route();
                Location dest = new Location();
                dest.setBkg_trip_end_lat(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_TRIP_END_LAT))));
                dest.setBkg_trip_end_long(filterZERO(cursor.getString(cursor.getColumnIndexOrThrow(BKG_TRIP_END_LONG))));
                dest.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(BKG_DROP_ADDRESS)));
                rt.setDestination(dest);
                routes.add(rt);
                obj.setRoutes(routes);
                obj.setOtp(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BPR_TRIP_OTP))));
                obj.setBpr_is_trip_verified(filterNullValue(cursor.getString(cursor.getColumnIndexOrThrow(BPR_IS_TRIP_VERIFIED))));
                obj.setIsFlexxi(cursor.getString(cursor.getColumnIndexOrThrow("is_flexxi")));
                obj.setFlexxiType(filterNullValue(flexxiType));
                obj.setIsTripOtpRequired(String.valueOf(isTripOtpRequired));
                obj.setBkvnUrl(cursor.getString(cursor.getColumnIndexOrThrow(BKVN_URL)));
                obj.setIs_no_show_clicked(cursor.getInt(cursor.getColumnIndexOrThrow("is_no_show_clicked")));
                obj.setStateTaxIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("stateTaxIncluded")));
                obj.setTollIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("tollIncluded")));
                obj.setIsAirportEntryFeeIncluded(cursor.getInt(cursor.getColumnIndexOrThrow("isAirportEntryFeeIncluded")));
                obj.setStrtKmLimit(cursor.getInt(cursor.getColumnIndexOrThrow("startKmLimit")));

                array_list.add(obj);
            }
        }
        res.close();
        return array_list;
    }

    /**
     * The current_booking row of this booking as a BookingDetails (its fields carry the column
     * names), or null when there is none. The older stop-trip and bill screens read it.
     */
    public BookingDetails getCurrentBooking(String bookingId) {
        BookingDetails details = null;
        // bookingId is bound directly to rawQuery, which rejects a null bind value, so a null id
        // throws instead of matching nothing.
        Cursor cursor = DriverDB.getDB(context.getApplicationContext()).getReadableDatabase()
                .rawQuery("select * from " + CURRENT_BOOKING_TABLE + " where bkg_id=?", new String[]{bookingId});
        if (cursor.moveToFirst()) {
            // Each column becomes a JSON property named after the column, and Gson fills
            // BookingDetails fields with matching names. Columns without a matching field are
            // ignored, and only the first matching row is used.
            details = new Gson().fromJson(JSONUtility.fromCursorRow(cursor).toString(), BookingDetails.class);
        }
        // The cursor is closed whether or not a row was found, and details stays null when none
        // was.
        cursor.close();
        return details;
    }
}
