/*
 * Stores and queries trip event rows in the local SQLite table trip_tracking_log, where each
 * insert records one event for a booking and driver with its location, remarks, a value and image
 * path, charge amounts and sync bookkeeping columns. saveEventLog and
 * storeDataForIncompleteBooking insert rows. getUnCompressFileLog lists image rows still awaiting
 * compression, and updateTripLogForImgCompress records the compressed path and checksum; only
 * after that does getUnSyncFileLog offer a row for upload, and updateTripLogForFile then stamps
 * syc_file_date. getUnSyncDataLog and updateTripLogForData do the same for the event data.
 * offset_date defers a row until the time passed to the getters, and sync_count caps the attempts.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.model.Discrepancy;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.DriverDB;

import gozo.com.booking.BookingTransaction;
import gozo.com.booking.VoucherData;
import gozo.com.common.DeviceInfo;
import gozo.com.common.Document;
import gozo.com.common.Oflinedata;
import gozo.com.place.Coordinate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TripTrackingLogDTL {
    /**
     * Name of the event table; several statements below spell out trip_tracking_log literally
     * instead, so renaming the table means changing both this constant and those strings.
     */
    private static final String TABLE = "trip_tracking_log";
    private static final String TABLE1 = "DATASYNC";
    /**
     * Consulted only by getUnSyncDataLog, which attaches the discrepancies recorded for the same
     * booking and event type to each event it returns.
     */
    private DiscrepancyDTL oDiscrepancyDTL = null;
    private Context oContext;
    private DriverDB db = null;
    /**
     * Shared retry counter for every query method that catches IllegalStateException. Only a
     * successful getIdForEvent resets it; otherwise the retry allowance covers the life of this
     * instance rather than a single call.
     */
    private int ctrCheckSynclog = 0;

    /**
     * Builds the discrepancy helper and initialises GLogger with the application context, so the
     * logging calls in the catch blocks below have a ready logger.
     */
    public TripTrackingLogDTL(Context context) {
        oContext = context;
        oDiscrepancyDTL = new DiscrepancyDTL(oContext);
        db = DriverDB.getDB(oContext.getApplicationContext());
        GLogger.init(oContext.getApplicationContext());
    }


    /**
     * Inserts one row built from the event and returns whatever DriverDB.insert yields for it.
     * Optional values are put only when non-null, so their columns keep the table's default.
     * Nothing here sets syc_data_date, syc_file_date or checksum, so the new row is pending for
     * both the data pass and the file pass.
     */
    public int saveEventLog(Event event, String driverId) {

        ContentValues triptrackingLogValues = new ContentValues();
        triptrackingLogValues.put("driver_id", driverId);
        triptrackingLogValues.put("bkg_id", event.getBookingId());

        // There is no null check on the coordinate, unlike storeDataForIncompleteBooking, so an
        // event without one raises NullPointerException here; the sync getters parse these columns
        // with Double.parseDouble, which fails on NULL.
        triptrackingLogValues.put("event_lat", event.getCoordinate().getLatitude());
        triptrackingLogValues.put("event_long", event.getCoordinate().getLongitude());

        triptrackingLogValues.put("event_remark", event.getRemarks());
        triptrackingLogValues.put("event_type_id", event.getType());
        triptrackingLogValues.put("otpVerified", event.getIsOtpVerified());
        // The late pickup value goes into event_value as text, but any document branch below runs
        // afterwards and overwrites it: an event with late pickup 10 and an odometer reading 45210
        // ends up with event_value 45210.
        if (event.getLatePickup() != null)
            triptrackingLogValues.put("event_value", String.valueOf(event.getLatePickup()));

        // Only one document is stored, tried in the order odometer, selfie, covid safety, and only
        // when its reference value is non-null; its front path goes to event_img. A selfie whose
        // reference value is null is passed over and the covid safety document is tried next.
        if (event.getOdometer() != null && event.getOdometer().getRefValue() != null) {
            triptrackingLogValues.put("event_value", event.getOdometer().getRefValue());
            triptrackingLogValues.put("event_img", event.getOdometer().getFrontPath());
        } else if (event.getSelfie() != null && event.getSelfie().getRefValue() != null) {
            triptrackingLogValues.put("event_value", event.getSelfie().getRefValue());
            triptrackingLogValues.put("event_img", event.getSelfie().getFrontPath());
        } else if (event.getCovidSafety() != null && event.getCovidSafety().getRefValue() != null) {
            triptrackingLogValues.put("event_value", event.getCovidSafety().getRefValue());
            triptrackingLogValues.put("event_img", event.getCovidSafety().getFrontPath());
        }
        // The amount collected is written twice, here to bkg_total_amount and below to
        // bkg_vendor_collected, so both columns hold the same number after this insert.
        if (event.getTransaction() != null && event.getTransaction().getAmountCollected() != null)
            triptrackingLogValues.put("bkg_total_amount", event.getTransaction().getAmountCollected());
        if (event.getTransaction() != null && event.getTransaction().getAdditionalAmount() != null)
            triptrackingLogValues.put("bkg_additional_chrg", event.getTransaction().getAdditionalAmount());
        if (event.getTransaction() != null && event.getTransaction().getAdditionalAmountRemark() != null)
            triptrackingLogValues.put("bkg_additional_charge_remark", event.getTransaction().getAdditionalAmountRemark());


        if (event.getTransaction() != null && event.getTransaction().getExtraKm() != null) {
            triptrackingLogValues.put("bkg_ext_km", event.getTransaction().getExtraKm());
        }

        if (event.getTransaction() != null && event.getTransaction().getExtraKmCharge() != null) {
            triptrackingLogValues.put("bkg_ext_km_chrg", event.getTransaction().getExtraKmCharge());
        }

        if (event.getTransaction() != null && event.getTransaction().getParkingCharge() != null) {
            triptrackingLogValues.put("bkg_parking_chrg", event.getTransaction().getParkingCharge());
        }
        if (event.getTransaction() != null && event.getTransaction().getExtraTollTax() != null) {
            triptrackingLogValues.put("bkg_toll_tax", event.getTransaction().getExtraTollTax());
        }
        if (event.getTransaction() != null && event.getTransaction().getExtraStateTax() != null) {
            triptrackingLogValues.put("bkg_state_tax", event.getTransaction().getExtraStateTax());
        }
        if (event.getTransaction() != null && event.getTransaction().getAmountCollected() != null) {
            triptrackingLogValues.put("bkg_vendor_collected", event.getTransaction().getAmountCollected());
        }

        // create_date stays NULL when the event has no date. getCurrntLog finds rows by exact
        // create_date, and getUnSyncFileLog with a date filter skips such a row, since a NULL
        // never compares less than ctime.
        if (event.getDateTime() != null)
            triptrackingLogValues.put("create_date", event.getDateTime());

        // Status and error are copied as given, with no change to their values.
        if (event.getSyncStatus() != null)
            triptrackingLogValues.put("sync_status", event.getSyncStatus());
        if (event.getSyncError() != null)
            triptrackingLogValues.put("sync_error", event.getSyncError());
        if (event.getTransaction() != null && event.getTransaction().getExtraMin() != null)
            triptrackingLogValues.put("extraMin", event.getTransaction().getExtraMin());
        if (event.getTransaction() != null && event.getTransaction().getExtraMinCharges() != null)
            triptrackingLogValues.put("extraMinCharges", event.getTransaction().getExtraMinCharges());

        return DriverDB.getDB(oContext.getApplicationContext()).insert(TABLE, triptrackingLogValues);
    }


    /**
     * Returns, as text, the id of a row for this booking, driver and event type whose data is not
     * yet synced (syc_data_date NULL), or null when there is none or the query fails. The three
     * values are placed in the SQL as quoted literals, so a null Integer becomes the text 'null'
     * and matches only rows stored with that text.
     */
    public String getIdForEvent(Integer eventId, int driverId, Integer bkgId) {

        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        Cursor cursor = null;
        String id = null;
        String query = "SELECT id FROM " + TABLE + " where syc_data_date IS NULL AND bkg_id='" + bkgId + "' AND driver_id='" + driverId + "' AND event_type_id ='" + eventId + "'";
        try {
            cursor = db.rawQuery(query, null);
            // The loop stops after the first row; with no ORDER BY, which of several matching rows
            // is returned is left to SQLite.
            while (cursor.moveToNext()) {
                id = String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                break;
            }
        } catch (IllegalStateException e) {
            // Retries by recursion while the shared counter stays below 3. Starting from 0, the
            // first two failures raise it to 1 and 2 with a retry each, and the third returns
            // null, so there are at most three attempts; if another method has already raised the
            // counter, fewer remain.
            ctrCheckSynclog++;
            GLogger.warn(e, null);
            if (ctrCheckSynclog < 3)
                return getIdForEvent(eventId, driverId, bkgId);
            return null;
        } catch (Exception e) {
            GLogger.error(e, query);
            return null;
        } finally {
            // The retry is made inside the catch's return expression, so this finally block runs
            // only after the recursive call has returned; each attempt's cursor stays open until
            // the attempts below it finish.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // Only a query that completes without exception resets the counter, which also restores
        // the retry allowance of the other query methods that share it.
        ctrCheckSynclog = 0;
        return id;
    }


    /**
     * Looks up the row matching the driver, booking and exact create_date of the given event,
     * using bound parameters, and returns a new Event filled from the first such row. It never
     * returns null: with no match, the returned Event has none of its fields set. String.valueOf
     * turns a null booking id or date into the text null, and the lookup then compares against
     * that text.
     */
    public Event getCurrntLog(Event event, String driverId) {
        Cursor cursor = null;
        Event oEvent = null;
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        String sql = "select * from trip_tracking_log where driver_id=? and bkg_id=? and create_date=?";

        cursor = db.rawQuery(sql, new String[]{String.valueOf(driverId), String.valueOf(event.getBookingId()), String.valueOf(event.getDateTime())});
        oEvent = new Event();

        // Only the first row is mapped: the finally block below closes the cursor and the break
        // ends the loop, so later rows with the same key are ignored.
        while (cursor.moveToNext()) {
            oEvent.setAppId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            // A NumberFormatException from any Integer.valueOf is logged and stops the mapping at
            // that field; fields already set stay on the Event and the transaction is not
            // attached. For example, a NULL otpVerified makes Integer.valueOf(null) throw, leaving
            // id, booking, remarks, date and type set, but no status, coordinate, odometer or
            // transaction.
            try {
                oEvent.setBookingId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"))));
                oEvent.setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("event_remark")));
                oEvent.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
                oEvent.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))));
                oEvent.setIsOtpVerified(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("otpVerified"))));
                oEvent.setSyncStatus(cursor.getInt(cursor.getColumnIndexOrThrow("sync_status")));
                oEvent.setSyncError(cursor.getString(cursor.getColumnIndexOrThrow("sync_error")));
                Coordinate oCoordinate = new Coordinate();
                // A NULL latitude or longitude, as stored by storeDataForIncompleteBooking without
                // a coordinate, leaves the event without a coordinate.
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("event_lat")) && !cursor.isNull(cursor.getColumnIndexOrThrow("event_long"))) {
                    oCoordinate.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_lat"))));
                    oCoordinate.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_long"))));
                    oEvent.setCoordinate(oCoordinate);
                }

                // The value and image always go into the odometer slot, whatever the event type
                // and even when both columns are NULL; the sync getters below instead choose the
                // slot by event type.
                Document oDocument = new Document();
                oDocument.setRefValue(cursor.getString(cursor.getColumnIndexOrThrow("event_value")));
                oDocument.setFrontPath(cursor.getString(cursor.getColumnIndexOrThrow("event_img")));
                oEvent.setOdometer(oDocument);

                BookingTransaction oBookingTransaction = new BookingTransaction();

                // Each charge is copied only when its column is not NULL. A NULL reaching
                // Double.valueOf would throw NullPointerException, which the NumberFormatException
                // handler below does not catch.
                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount")) != null)
                    oBookingTransaction.setAmountCollected(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_additional_chrg")) != null)
                    oBookingTransaction.setAdditionalAmount(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_additional_chrg"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_additional_charge_remark")) != null)
                    oBookingTransaction.setAdditionalAmountRemark(cursor.getString(cursor.getColumnIndexOrThrow("bkg_additional_charge_remark")));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg")) != null)
                    oBookingTransaction.setExtraKmCharge(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km")) != null)
                    oBookingTransaction.setExtraKm(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km"))));

                // This overrides the amount set from bkg_total_amount. Rows inserted by this class
                // hold the same number in both columns, so the result is then unchanged.
                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_vendor_collected")) != null)
                    oBookingTransaction.setAmountCollected(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("bkg_vendor_collected"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax")) != null)
                    oBookingTransaction.setExtraTollTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax")) != null)
                    oBookingTransaction.setExtraStateTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg")) != null)
                    oBookingTransaction.setParkingCharge(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg"))));

                // Repeats the extra km charge and extra km reads above; the second assignment
                // writes the same values again.
                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg")) != null)
                    oBookingTransaction.setExtraKmCharge(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km")) != null)
                    oBookingTransaction.setExtraKm(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km"))));

                if (cursor.getString(cursor.getColumnIndexOrThrow("extraMin")) != null)
                    oBookingTransaction.setExtraMin(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMin"))));
                if (cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges")) != null)
                    oBookingTransaction.setExtraMinCharges(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges"))));

                oEvent.setTransaction(oBookingTransaction);
            } catch (NumberFormatException e) {
                GLogger.error(e);
                e.printStackTrace();
            } finally {
                // Closes the cursor after the first row whether or not parsing failed, so the
                // checks that follow find it already closed.
                if (!cursor.isClosed())
                    cursor.close();
            }
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            break;
        }

        // Covers the case of no matching row, where the loop body never ran and the cursor is
        // still open.
        if (!cursor.isClosed())
            cursor.close();

        return oEvent;
    }

    /**
     * retrieving all events whose data is not synced yet and whose offset date has passed
     *
     * @param ctime        current offset date-time
     * @param limit        maximum number of rows
     * @param maxSyncCount highest sync attempt count to include
     * @return list of events to sync
     */
    public ArrayList<Event> getUnSyncDataLog(String ctime, int limit, int maxSyncCount) {
        // Selects rows whose data is unsynced (syc_data_date NULL), whose offset_date is NULL or
        // earlier than ctime, and whose sync_count is at most maxSyncCount. ctime is bound as a
        // string and must be in the same format as the stored offset dates for the comparison to
        // mean earlier. limit and maxSyncCount are concatenated into the SQL: maxSyncCount 3 and
        // limit 20 give sync_count<=3 LIMIT 0,20.
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        Cursor cursor = null;
        Event oEvent = null;
        String query = "SELECT * FROM " + TABLE + " where (offset_date IS NULL OR offset_date<?) AND syc_data_date IS NULL AND sync_count<=" + maxSyncCount + " LIMIT 0," + limit;
        ArrayList<Event> eventList = new ArrayList<Event>();

        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(ctime)});

            // The LIMIT is applied in SQL before the Java filter below, so rows that filter skips
            // still use up the limit. A call can return fewer events than limit, or none, while
            // eligible rows remain.
            while (cursor.moveToNext()) {

                // imgCompress holds the event type id, and sync_compress is 0 only when the
                // img_compress column is NULL. A stored 0 reads as the text "0", which is not
                // null, so sync_compress becomes 1: a start row with img_compress 0 is returned,
                // while one with img_compress NULL is skipped.
                int imgCompress = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id")));
                int sync_compress = cursor.getString(cursor.getColumnIndexOrThrow("img_compress")) == null? Integer.parseInt("0") :Integer.parseInt("1");

                // Start, stop, sanitizer kit and selfie rows are held back while img_compress is
                // NULL; every other event type passes regardless of its image state.
                if ((imgCompress == Integer.parseInt(AppData.EVT_START) || imgCompress == Integer.parseInt(AppData.EVT_STOP)
                        || imgCompress == Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT) || imgCompress == Integer.parseInt(AppData.EVT_TRIP_SELFIE)) && sync_compress == 0) {
                    continue;
                }

                oEvent = new Event();
                oEvent.setAppId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                oEvent.setBookingId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"))));
                // Writes each row's booking id to the shared AppApplicationState.bookingid. After
                // the loop it holds the booking of the last row read, and it is left unchanged
                // when no row is read.
                AppApplicationState.bookingid = String.valueOf(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"))));
                oEvent.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
                oEvent.setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("event_remark")));
                oEvent.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))));
                // otpVerified must hold a number. A NULL makes Integer.valueOf throw
                // NumberFormatException, which the general catch below logs; that ends the loop
                // and returns only the events added before this row.
                oEvent.setIsOtpVerified(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("otpVerified"))));
                oEvent.setSyncStatus(cursor.getInt(cursor.getColumnIndexOrThrow("sync_status")));
                oEvent.setSyncError(cursor.getString(cursor.getColumnIndexOrThrow("sync_error")));


                // For late-pickup rows, event_value is parsed back into an Integer; a non-numeric
                // value aborts the loop in the same way.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))) == Integer.parseInt(AppData.EVT_LATE))
                    oEvent.setLatePickup(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_value"))));

                // Only the stop branch reads the charge columns, and the additional charge and its
                // remark are not read here.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))) == Integer.parseInt(AppData.EVT_STOP)) {
                    BookingTransaction oBookingTransaction = new BookingTransaction();


                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax")) != null)
                        oBookingTransaction.setExtraTollTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax"))));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg")) != null)
                        oBookingTransaction.setExtraKmCharge(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km")) != null)
                        oBookingTransaction.setExtraKm(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax")) != null)
                        oBookingTransaction.setExtraStateTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg")) != null)
                        oBookingTransaction.setParkingCharge(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount")) != null)
                        oBookingTransaction.setAmountCollected(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("extraMin")) != null)
                        oBookingTransaction.setExtraMin(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMin"))));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges")) != null)
                        oBookingTransaction.setExtraMinCharges(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges"))));

                    oEvent.setTransaction(oBookingTransaction);
                }

                Coordinate oCoordinate = new Coordinate();
                // Double.parseDouble throws NullPointerException on a NULL coordinate, which also
                // ends the loop through the general catch. Rows that storeDataForIncompleteBooking
                // inserted without a coordinate carry a syc_data_date when they had a date, so
                // this query does not select them.
                oCoordinate.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_lat"))));
                oCoordinate.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_long"))));

                oEvent.setCoordinate(oCoordinate);

                // get device info
                DeviceInfo oDeviceInfo = AppUtils.getDiveInfo(oContext);
                // Device info is fetched once per row and attached only when AppUtils returns one.
                if (oDeviceInfo != null) oEvent.setDevice(oDeviceInfo);

                // A document is attached only when both value and image are present. It goes to
                // covid safety for the sanitizer kit type, to selfie for the selfie type, and to
                // odometer for every other type, including start and stop. Here the value is kept
                // as text through setRefValue.
                if (cursor.getString(cursor.getColumnIndexOrThrow("event_value")) != null && cursor.getString(cursor.getColumnIndexOrThrow("event_img")) != null) {
                    Document oDocument = new Document();
                    oDocument.setRefValue(cursor.getString(cursor.getColumnIndexOrThrow("event_value")));
                    oDocument.setFrontPath(cursor.getString(cursor.getColumnIndexOrThrow("event_img")));

                    if (oEvent.getType().equals(Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT.trim())))
                        oEvent.setCovidSafety(oDocument);
                    else if (oEvent.getType().equals(Integer.parseInt(AppData.EVT_TRIP_SELFIE.trim())))
                        oEvent.setSelfie(oDocument);
                    else
                        oEvent.setOdometer(oDocument);
                }

                // Discrepancies are looked up per row by booking and type, and set only when the
                // list is non-empty. A null result from getDiscrepancy would throw
                // NullPointerException into the general catch.
                ArrayList<Discrepancy> oArrDiscrepancies = oDiscrepancyDTL.getDiscrepancy(oEvent.getBookingId(), oEvent.getType());
                if (oArrDiscrepancies.size() > 0) {
                    oEvent.setDiscrepancies(oArrDiscrepancies);
                }

                eventList.add(oEvent);
            }

        } catch (IllegalStateException e) {
            // Retries while the shared counter is below 4, one more than the other getters allow.
            // A retry returns a fresh list, discarding the events gathered before the exception;
            // once the limit is reached, the partial list is returned. A successful call here does
            // not reset the counter.
            ctrCheckSynclog++;
            GLogger.warn(e, null);
            if (ctrCheckSynclog < 4)
                return getUnSyncDataLog(ctime, limit, maxSyncCount);
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return eventList;
    }


    /**
     * this method is to retrieve all uncompressed file list
     */
    public ArrayList<Event> getUnCompressFileLog() {
        // Lists image rows that are not yet compressed: no file sync date, img_compress 0, no
        // checksum, and one of the four image event types, with no LIMIT. A row whose img_compress
        // is NULL fails the = 0 test, so it is not listed here.
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE + " where syc_file_date IS NULL AND img_compress = 0 AND checksum IS NULL AND event_type_id IN (" + AppData.EVT_START + "," + AppData.EVT_STOP + "," + AppData.EVT_TRIP_SELFIE + "," + AppData.Evt_TRIP_SANITIZER_KIT + ")";
        // rawQuery runs before the try, so an exception from it reaches the caller instead of the
        // handlers below.
        Cursor cursor = db.rawQuery(sql, null);
        Event oEvent = null;
        ArrayList<Event> eventList = new ArrayList<Event>();

        try {
            while (cursor.moveToNext()) {
                oEvent = new Event();
                oEvent.setAppId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                oEvent.setBookingId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"))));
                oEvent.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
                oEvent.setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("event_remark")));
                oEvent.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))));
                oEvent.setSyncStatus(cursor.getInt(cursor.getColumnIndexOrThrow("sync_status")));
                oEvent.setSyncError(cursor.getString(cursor.getColumnIndexOrThrow("sync_error")));
                // As in getUnSyncDataLog, a NULL otpVerified throws NumberFormatException; the
                // general catch logs it, and the method returns only the events read before that
                // row.
                oEvent.setIsOtpVerified(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("otpVerified"))));

                if (Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))) == Integer.valueOf(AppData.EVT_STOP)) {
                    // Fills the transaction from the charge columns, each only when its column is
                    // not NULL; the additional charge and its remark are not read.
                    BookingTransaction oBookingTransaction = new BookingTransaction();
                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax")) != null)
                        oBookingTransaction.setExtraTollTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax"))));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg")) != null)
                        oBookingTransaction.setExtraKmCharge(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km")) != null)
                        oBookingTransaction.setExtraKm(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax")) != null)
                        oBookingTransaction.setExtraStateTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg")) != null)
                        oBookingTransaction.setParkingCharge(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount")) != null)
                        oBookingTransaction.setAmountCollected(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount"))));

                    if (cursor.getString(cursor.getColumnIndexOrThrow("extraMin")) != null)
                        oBookingTransaction.setExtraMin(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMin"))));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges")) != null)
                        oBookingTransaction.setExtraMinCharges(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges"))));

                    oEvent.setTransaction(oBookingTransaction);
                }

                Coordinate oCoordinate = new Coordinate();
                oCoordinate.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_lat"))));
                oCoordinate.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_long"))));
                oEvent.setCoordinate(oCoordinate);

                // get device info
                DeviceInfo oDeviceInfo = AppUtils.getDiveInfo(oContext);
                if (oDeviceInfo != null) oEvent.setDevice(oDeviceInfo);

                if (cursor.getString(cursor.getColumnIndexOrThrow("event_value")) != null && cursor.getString(cursor.getColumnIndexOrThrow("event_img")) != null) {
                    Document oDocument = new Document();
                    // Unlike getUnSyncDataLog, the value is parsed into setEventValue as an
                    // Integer, so a non-numeric event_value throws and ends the loop through the
                    // general catch.
                    oDocument.setEventValue(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_value"))));
                    oDocument.setFrontPath(cursor.getString(cursor.getColumnIndexOrThrow("event_img")));

                    if (oEvent.getType().equals(Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT.trim())))
                        oEvent.setCovidSafety(oDocument);
                    else if (oEvent.getType().equals(Integer.parseInt(AppData.EVT_TRIP_SELFIE.trim())))
                        oEvent.setSelfie(oDocument);
                    else
                        oEvent.setOdometer(oDocument);
                }


                eventList.add(oEvent);
            }

        } catch (IllegalStateException e) {
            // Retries without logging while the shared counter is below 3; after that, it returns
            // the events read before the exception.
            ctrCheckSynclog++;
            if (ctrCheckSynclog < 3)
                return getUnCompressFileLog();
            return eventList;
        } catch (Exception e) {
            GLogger.error(e, sql);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return eventList;
    }


    /**
     * get log data for file sync
     */
    public ArrayList<Event> getUnSyncFileLog(int limit, String ctime, boolean useDate, int maxSyncCount, String cOffsetDate) {
        // Lists rows ready for file upload. A row must be compressed (img_compress 1), have a
        // checksum and no syc_file_date, have offset_date NULL or earlier than cOffsetDate, have
        // sync_count within maxSyncCount, and have an image or voucher event type. checkSum and
        // checksum name the same column, since SQLite column names are case-insensitive.
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        Cursor cursor = null;
        String query = "";
        Event oEvent = null;
        ArrayList<Event> eventList = new ArrayList<Event>();

        String[] args;
        // With useDate, the query also requires create_date earlier than ctime. Placeholders bind
        // in order, so args lists cOffsetDate first and ctime second; without useDate, only
        // cOffsetDate is bound.
        if (useDate) {
            // VOC_UPLOAD appears here but not in getUnCompressFileLog, so voucher rows reach this
            // query only once their img_compress is 1, as set by
            // updateTripLogForImgCompressvoucher.
            query = "SELECT * FROM " + TABLE + " where syc_file_date IS NULL AND img_compress = 1 AND checkSum IS NOT NULL AND (offset_date IS NULL OR offset_date<?) AND event_type_id IN (" + AppData.EVT_START + "," + AppData.EVT_STOP + "," + AppData.EVT_TRIP_SELFIE + "," + AppData.Evt_TRIP_SANITIZER_KIT + "," + AppData.VOC_UPLOAD + ") AND create_date<? AND sync_count<=" + maxSyncCount + " LIMIT 0," + limit;
            args = new String[]{String.valueOf(cOffsetDate), String.valueOf(ctime)};
        } else {
            query = "SELECT * FROM " + TABLE + " where syc_file_date IS NULL AND img_compress = 1 AND checkSum IS NOT NULL AND (offset_date IS NULL OR offset_date<?)  AND event_type_id IN (" + AppData.EVT_START + "," + AppData.EVT_STOP + "," + AppData.EVT_TRIP_SELFIE + "," + AppData.Evt_TRIP_SANITIZER_KIT + "," + AppData.VOC_UPLOAD + ") AND sync_count<=" + maxSyncCount + " LIMIT  0," + limit;
            args = new String[]{String.valueOf(cOffsetDate)};
        }


        try {
            cursor = db.rawQuery(query, args);

            // moveToFirst returns false on an empty result, so the method returns an empty list
            // without entering the do-while.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    oEvent = new Event();
                    oEvent.setAppId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    oEvent.setBookingId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"))));
                    oEvent.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
                    oEvent.setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("event_remark")));
                    oEvent.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))));
                    // A missing or non-numeric sync_status falls back to 0 rather than aborting
                    // the row.
                    try {
                        oEvent.setSyncStatus(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("sync_status"))));
                    } catch (Exception e) {
                        oEvent.setSyncStatus(0);
                    }
                    oEvent.setSyncError(cursor.getString(cursor.getColumnIndexOrThrow("sync_error")));
                    oEvent.setIsOtpVerified(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("otpVerified"))));

                    if (Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))) == Integer.valueOf(AppData.EVT_STOP)) {
                        BookingTransaction oBookingTransaction = new BookingTransaction();
                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax")) != null)
                            oBookingTransaction.setExtraTollTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax"))));
                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg")) != null)
                            oBookingTransaction.setExtraKmCharge(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km")) != null)
                            oBookingTransaction.setExtraKm(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax")) != null)
                            oBookingTransaction.setExtraStateTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg")) != null)
                            oBookingTransaction.setParkingCharge(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount")) != null)
                            oBookingTransaction.setAmountCollected(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("extraMin")) != null)
                            oBookingTransaction.setExtraMin(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMin"))));
                        if (cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges")) != null)
                            oBookingTransaction.setExtraMinCharges(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges"))));

                        oEvent.setTransaction(oBookingTransaction);
                    }

                    Coordinate oCoordinate = new Coordinate();
                    oCoordinate.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_lat"))));
                    oCoordinate.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_long"))));
                    oEvent.setCoordinate(oCoordinate);

                    // get device info
                    DeviceInfo oDeviceInfo = AppUtils.getDiveInfo(oContext);
                    if (oDeviceInfo != null) oEvent.setDevice(oDeviceInfo);

                    if (cursor.getString(cursor.getColumnIndexOrThrow("event_value")) != null && cursor.getString(cursor.getColumnIndexOrThrow("event_img")) != null) {
                        Document oDocument = new Document();
                        oDocument.setEventValue(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_value"))));
                        oDocument.setFrontPath(cursor.getString(cursor.getColumnIndexOrThrow("event_img")));
                        oDocument.setChecksum(cursor.getString(cursor.getColumnIndexOrThrow("checksum")));

                        if (oEvent.getType().equals(Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT.trim())))
                            oEvent.setCovidSafety(oDocument);
                        else if (oEvent.getType().equals(Integer.parseInt(AppData.EVT_TRIP_SELFIE.trim())))
                            oEvent.setSelfie(oDocument);
                        else
                            oEvent.setOdometer(oDocument);
                    }

                    eventList.add(oEvent);
                } while (cursor.moveToNext());

            }

        } catch (IllegalStateException e) {
            // Retries while the shared counter is below 3; past that, the method falls through and
            // returns the events read before the exception.
            ctrCheckSynclog++;
            if (ctrCheckSynclog < 3)
                return getUnSyncFileLog(limit, ctime, useDate, maxSyncCount, cOffsetDate);
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return eventList;
    }


    /**
     * Uses the same selection as the date-filtered list variant, but maps only the first row and
     * returns it as a single Event. It returns null when nothing matches or the query fails before
     * a row is read. limit only caps the SQL result; every row after the first is ignored.
     */
    public Event getUnSyncFileLog(int limit, String ctime, int maxSyncCount, String cOffsetDate) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        Cursor cursor = null;
        String query = "";
        Event oEvent = null;

        query = "SELECT * FROM " + TABLE + " where syc_file_date IS NULL AND img_compress = 1 AND checkSum IS NOT NULL AND (offset_date IS NULL OR offset_date<?) AND event_type_id IN (" + AppData.EVT_START + "," + AppData.EVT_STOP + "," + AppData.EVT_TRIP_SELFIE + "," + AppData.Evt_TRIP_SANITIZER_KIT + "," + AppData.VOC_UPLOAD + ") AND create_date<? AND sync_count<=" + maxSyncCount + " LIMIT 0," + limit;

        try {
            // cOffsetDate binds to the offset_date placeholder and ctime to the create_date one,
            // matching their order in the query.
            cursor = db.rawQuery(query, new String[]{String.valueOf(cOffsetDate), String.valueOf(ctime)});
            if (cursor != null && cursor.moveToFirst()) {

                    oEvent = new Event();
                    oEvent.setAppId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    oEvent.setBookingId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"))));
                    oEvent.setDateTime(cursor.getString(cursor.getColumnIndexOrThrow("create_date")));
                    oEvent.setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("event_remark")));
                    oEvent.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))));
                    try {
                        oEvent.setSyncStatus(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("sync_status"))));
                    } catch (Exception e) {
                        oEvent.setSyncStatus(0);
                    }
                    oEvent.setSyncError(cursor.getString(cursor.getColumnIndexOrThrow("sync_error")));
                    oEvent.setIsOtpVerified(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("otpVerified"))));

                    if (Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))) == Integer.valueOf(AppData.EVT_STOP)) {
                        BookingTransaction oBookingTransaction = new BookingTransaction();
                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax")) != null)
                            oBookingTransaction.setExtraTollTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_toll_tax"))));
                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg")) != null)
                            oBookingTransaction.setExtraKmCharge(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km_chrg"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km")) != null)
                            oBookingTransaction.setExtraKm(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_ext_km"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax")) != null)
                            oBookingTransaction.setExtraStateTax(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_state_tax"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg")) != null)
                            oBookingTransaction.setParkingCharge(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_parking_chrg"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount")) != null)
                            oBookingTransaction.setAmountCollected(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("bkg_total_amount"))));

                        if (cursor.getString(cursor.getColumnIndexOrThrow("extraMin")) != null)
                            oBookingTransaction.setExtraMin(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMin"))));
                        if (cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges")) != null)
                            oBookingTransaction.setExtraMinCharges(Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("extraMinCharges"))));

                        oEvent.setTransaction(oBookingTransaction);
                    }

                    Coordinate oCoordinate = new Coordinate();
                    oCoordinate.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_lat"))));
                    oCoordinate.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("event_long"))));
                    oEvent.setCoordinate(oCoordinate);

                    // get device info
                    DeviceInfo oDeviceInfo = AppUtils.getDiveInfo(oContext);
                    if (oDeviceInfo != null) oEvent.setDevice(oDeviceInfo);

                    if (cursor.getString(cursor.getColumnIndexOrThrow("event_value")) != null && cursor.getString(cursor.getColumnIndexOrThrow("event_img")) != null) {
                        Document oDocument = new Document();
                        oDocument.setEventValue(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_value"))));
                        oDocument.setFrontPath(cursor.getString(cursor.getColumnIndexOrThrow("event_img")));
                        oDocument.setChecksum(cursor.getString(cursor.getColumnIndexOrThrow("checksum")));

                        if (oEvent.getType().equals(Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT.trim())))
                            oEvent.setCovidSafety(oDocument);
                        else if (oEvent.getType().equals(Integer.parseInt(AppData.EVT_TRIP_SELFIE.trim())))
                            oEvent.setSelfie(oDocument);
                        else
                            oEvent.setOdometer(oDocument);
                    }

            }

        } catch (IllegalStateException e) {
            // On a retry, the recursive result replaces this attempt's. Past the limit, the method
            // returns whatever Event was built before the exception, which may be partly filled,
            // or null.
            ctrCheckSynclog++;
            if (ctrCheckSynclog < 3)
                return getUnSyncFileLog(limit, ctime, maxSyncCount, cOffsetDate);
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return oEvent;
    }


    /**
     * marks the event data as synced and stores its sync status and error
     */
    public void updateTripLogForData(Event event, String cOffsetDate) {
        // Marks the row's data as synced. It sets syc_data_date to the event's own date time
        // rather than the current time, stores the error, increments sync_count and moves
        // offset_date, matching the row by app id and booking id. String.valueOf turns a null date
        // or error into the text null; a date stored that way is not NULL, so the row still leaves
        // the unsynced-data query. A null status is written as the text null.
        String sql = "UPDATE trip_tracking_log SET syc_data_date= ?"
                + ",sync_error=?,sync_status='" + event.getSyncStatus()
                + "', sync_count=sync_count+1, offset_date=? WHERE id  ='" + event.getAppId() + "' AND bkg_id='" + event.getBookingId() + "'";
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        try {
            db.execSQL(sql, new Object[]{String.valueOf(event.getDateTime()), String.valueOf(event.getSyncError()), String.valueOf(cOffsetDate)});
        } catch (Exception e) {
            GLogger.error(e, sql);
        }
    }


    /**
     * Counts one more attempt and defers the row to cOffsetDate without marking anything synced.
     * The row comes back once the offset passes, until its count exceeds maxSyncCount: with
     * maxSyncCount 3, a row whose count reaches 4 is no longer selected by the sync getters.
     */
    public void updateTripLogSyncCount(Event event, String cOffsetDate) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String sql = "UPDATE trip_tracking_log SET sync_count=sync_count+1 ,offset_date=? WHERE id ='" + event.getAppId() + "' AND bkg_id='" + event.getBookingId() + "'";
        try {
            db.execSQL(sql, new Object[]{String.valueOf(cOffsetDate)});
        } catch (Exception e) {
            GLogger.error(e, sql);
        }
    }


    /**
     * USed reset offset date
     */
    public void resetAllOffsetDate(String cOffsetDate) {
        // Applies cOffsetDate to every row, with no WHERE clause. A value earlier than the ctime
        // or cOffsetDate later passed to the getters makes every row pass their offset test at
        // once.
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String sql = "UPDATE trip_tracking_log SET offset_date=?";
        try {
            db.execSQL(sql, new Object[]{String.valueOf(cOffsetDate)});
        } catch (Exception e) {
            GLogger.error(e, sql);
        }
    }


    /**
     * Updating offset date
     */
    public void updateOffsetDate(Event event, String cOffsetDate) {
        // Defers one row without counting an attempt, so, unlike updateTripLogSyncCount, it does
        // not bring the row closer to the maxSyncCount cap.
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String sql = "UPDATE trip_tracking_log SET offset_date=? WHERE id ='" + event.getAppId() + "' AND bkg_id='" + event.getBookingId() + "'";
        try {
            db.execSQL(sql, new Object[]{String.valueOf(cOffsetDate)});
        } catch (Exception e) {
            GLogger.error(e, sql);
        }
    }

    /**
     * stores the compressed image path and checksum and marks the image as compressed
     */
    public void updateTripLogForImgCompress(Event event, String checkSum, String path) {
        // Replaces event_img with the compressed file's path, stores its checksum and sets
        // img_compress to 1. This moves the row out of getUnCompressFileLog, which needs
        // img_compress 0 and no checksum, and makes it eligible for getUnSyncFileLog. A null
        // checksum is stored as the text null, which still satisfies checkSum IS NOT NULL.
        String sql = "UPDATE trip_tracking_log SET event_img=?, checksum=?, img_compress=1  WHERE id  ='" + event.getAppId() + "' AND bkg_id='" + event.getBookingId() + "'";
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        try {
            db.execSQL(sql, new Object[]{String.valueOf(path), String.valueOf(checkSum)});
        } catch (Exception e) {
            GLogger.error(e, sql);
        }
    }

    /**
     * Matches rows by booking, value, checksum and type rather than by id, so every row that
     * shares those four values is flagged. Only the flag changes: the row must already hold its
     * checksum to match, and once flagged, a row whose type is in getUnSyncFileLog's list becomes
     * eligible there.
     */
    public void updateTripLogForImgCompressvoucher(String type, String value, String checksum, String Bkgid) {
        String sql = "UPDATE trip_tracking_log SET img_compress=1 WHERE bkg_id  =? AND event_value=? AND checksum=? AND event_type_id=?";
        try {
            SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(Bkgid), String.valueOf(value), String.valueOf(checksum), String.valueOf(type)});
        } catch (Exception e) {
            GLogger.error(e, sql);
        }
    }


    /**
     * Marks the file as synced with the event's date time, counts the attempt and moves
     * offset_date. syc_data_date is left alone, so data sync and file sync are tracked separately
     * per row.
     */
    public void updateTripLogForFile(Event event, String cOffsetDate) {
        String sql = "UPDATE trip_tracking_log SET syc_file_date= ?"
                + ", sync_count=sync_count+1,offset_date=? WHERE id  ='" + event.getAppId() + "' AND bkg_id='" + event.getBookingId() + "'";


        try {
            SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(event.getDateTime()), String.valueOf(cOffsetDate)});
        } catch (Exception e) {
            GLogger.error(e, sql);
        }

    }


    /**
     * Deletes the image file recorded for one row; the row itself stays. The boolean from
     * File.delete is ignored, and a NULL event_img makes new File throw NullPointerException,
     * which is logged.
     */
    public void getfilepathDelete(Integer id, Integer bookingid) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT event_img FROM trip_tracking_log WHERE id  ='" + id + "' AND bkg_id='" + bookingid + "'";
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.moveToNext()) {
                String img = cursor.getString(cursor.getColumnIndexOrThrow("event_img"));
                File file = new File(img);
                file.delete();
            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }


    /**
     * Returns the type of the newest event for this driver and booking by create_date, ignoring
     * the listed event type ids, or 0 when no row qualifies or the read fails. SQLite sorts NULL
     * first in ascending order and so last here, so an undated row is chosen only when no dated
     * row qualifies.
     */
    public int getLastEventId(String booking_id, String driver_id) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT event_type_id FROM trip_tracking_log WHERE event_type_id NOT IN (107,108,109,110,205,301,302,503) and driver_id=? AND " +
                "bkg_id=? ORDER BY create_date DESC limit 1";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(driver_id), String.valueOf(booking_id)});
        Integer lastrow = 0;
        try {
            // With LIMIT 1 the loop runs at most once, so lastrow is either 0 or that single row's
            // type.
            while (cursor.moveToNext()) {
                lastrow = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id")));
            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return lastrow;

    }

    /*
        To Get Start Bookings Odometer Data
     */
    public String getStartOdoMeter(String bookingid, String driver_id, String eventID) {
        // Returns event_value of the first row with the given driver, booking and event type, or
        // "0" when no such row exists. A matching row whose event_value is NULL yields null.
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT event_value FROM trip_tracking_log WHERE driver_id=? AND bkg_id=? AND event_type_id=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(driver_id), String.valueOf(bookingid), String.valueOf(eventID)});

        String Odometer = "0";
        try {
            while (cursor.moveToNext()) {
                Odometer = cursor.getString(cursor.getColumnIndexOrThrow("event_value"));
                break;
            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return Odometer;

    }

    /**
     * Returns trip_type of one row for the booking. With no row, the result is a single space, not
     * null or empty; a NULL trip_type on the row yields null.
     */
    public String getBookingType(String bookingId) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT trip_type FROM trip_tracking_log WHERE bkg_id=? " + "LIMIT 1";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(bookingId)});

        String tripType = " ";
        try {
            while (cursor.moveToNext()) {
                tripType = cursor.getString(cursor.getColumnIndexOrThrow("trip_type"));
            }
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        } finally {
            // rawQuery sits outside the try, so a query failure reaches the caller; the finally
            // block only closes the cursor.
            if (!cursor.isClosed())
                cursor.close();
        }

        return tripType;
    }

    /**
     * Returns true when at least one row is still pending. Rows without a checksum count until
     * their data is synced, and rows with a checksum count until their file is synced, whatever
     * their data date. The loop walks every matching row only to set the flag, so any single row
     * gives true.
     */
    public boolean getUnSyncLogFlag() {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT * FROM " + TABLE + " where (syc_data_date IS NULL AND checksum IS NULL) OR (syc_file_date IS NULL AND checksum IS NOT NULL) ";

        Cursor cursor = db.rawQuery(query, null);
        boolean isUnsyncData = false;

        try {
            while (cursor.moveToNext()) {
                isUnsyncData = true;
            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return isUnsyncData;
    }


    /**
     * Finds a row by event type, value and checksum, and copies its event_value into voucher_type
     * and its image path into img_path. With no match, an empty VoucherData is returned rather
     * than null.
     */
    public VoucherData getVoucherimg(String type, String value, String checksum) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT event_type_id ,event_value,event_img FROM trip_tracking_log WHERE event_type_id=?" +
                " AND event_value=?" + " AND checksum=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(type), String.valueOf(value), String.valueOf(checksum)});
        VoucherData voucherData = new VoucherData();
        try {
            if (cursor.moveToNext()) {
                voucherData.setVoucher_type(cursor.getString(cursor.getColumnIndexOrThrow("event_value")));
                voucherData.setImg_path(cursor.getString(cursor.getColumnIndexOrThrow("event_img")));
            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return voucherData;
    }

    /**
     * Deletes rows whose syc_data_date is earlier than date. Rows not yet data-synced have a NULL
     * syc_data_date, which never satisfies <, so they are kept. The return value is 0 however many
     * rows were deleted.
     */
    public int deletelogdata(String date) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "DELETE FROM trip_tracking_log WHERE syc_data_date <?";
        try {
            db.execSQL(query, new Object[]{String.valueOf(date)});
        } catch (Exception e) {
            GLogger.error(e, query);
        }
        int isUnsyncData = 0;

        return isUnsyncData;
    }

    /**
     * Removes every row with this checksum and returns the number deleted, as reported by
     * SQLiteDatabase.delete.
     */
    public int deleteVoucherdata(String checksum) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();

        int delete = db.delete(TABLE, "checksum=?", new String[]{String.valueOf(checksum)});
        return delete;
    }

    /**
     * Applies the same pending-row test as getUnSyncLogFlag, but a row counts only when its bkg_id
     * is not NULL.
     */
    public boolean getcheckUnsyncdata() {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT * FROM " + TABLE + " where (syc_data_date IS NULL AND checksum IS NULL) OR (syc_file_date IS NULL AND checksum IS NOT NULL) ";
        Oflinedata oflinedata = new Oflinedata();
        Cursor cursor = db.rawQuery(query, null);

        boolean isUnsynclog = false;
        try {
            while (cursor.moveToNext()) {
                try {
                    String bkg_id = cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"));

                    if (bkg_id != null) {
                        isUnsynclog = true;
                    }
                } catch (NumberFormatException e) {
                    GLogger.error(e);
                }

            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }


        return isUnsynclog;
    }

    // returns the first booking id in the log; the parameters are not used
    public String stoptrip_BkgId(String booking_id, String driver_id) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT bkg_id FROM " + TABLE + " ";
        Cursor cursor = db.rawQuery(query, null);
        String stringval = "";

        // With no ORDER BY, which row is read first is up to SQLite; an empty table gives an empty
        // string.
        if (cursor.moveToNext()) {
            stringval = cursor.getString(cursor.getColumnIndexOrThrow("bkg_id"));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return stringval;
    }

    /**
     * Returns true when at least one stop event row exists for the booking, and false otherwise.
     * EVT_STOP is quoted into the SQL, while the booking id is bound.
     */
    public boolean checkstoptrip(String booking_id) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        String query = "SELECT event_type_id FROM " + TABLE + " WHERE event_type_id='" + AppData.EVT_STOP +
                "' AND  bkg_id=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(booking_id)});
        boolean isStop = false;

        if (cursor.moveToNext()) {
            String event_type_id = cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"));

            if (!event_type_id.equals("")) {
                isStop = true;
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return isStop;
    }

    /**
     * Returns one Event per row for the booking and driver, with only the type set, in the order
     * SQLite returns the rows. A non-numeric type throws, leaving the list with the events read so
     * far.
     */
    public List<Event> getEventsLogFor(int bookingId, int driver_id) {
        List<Event> oEventList = new ArrayList<>();
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE + " where bkg_id = " + bookingId + " AND driver_id = " + driver_id;
        Cursor cursor = db.rawQuery(sql, null);

        try {
            while (cursor.moveToNext()) {
                Event evnt = new Event();
                evnt.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event_type_id"))));
                oEventList.add(evnt);
            }
        } catch (Exception e) {
            GLogger.error(e, sql);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return oEventList;
    }

    /**
     * Inserts a row already marked as synced: syc_data_date and syc_file_date take the event's
     * date, sync_status is 1, sync_count starts at AppData.maxSyncCount, and offset_date comes
     * from AppUtils.getOffsetDate. With a date present, the row is excluded from the data and file
     * sync queries and from both pending-row checks. Without one, both sync dates stay NULL and
     * the row can still be picked up.
     */
    public void storeDataForIncompleteBooking(Event event, int driver_id) {
        ContentValues triptrackingLogValues = new ContentValues();
        triptrackingLogValues.put("driver_id", driver_id);
        triptrackingLogValues.put("bkg_id", event.getBookingId());
        Coordinate coordinate = event.getCoordinate();
        // The coordinate is optional here. Without one, event_lat and event_long stay NULL, which
        // getCurrntLog checks for but the sync getters parse with Double.parseDouble.
        if (coordinate != null) {
            triptrackingLogValues.put("event_lat", coordinate.getLatitude());
            triptrackingLogValues.put("event_long", coordinate.getLongitude());
        }
        triptrackingLogValues.put("event_remark", event.getRemarks());
        triptrackingLogValues.put("event_type_id", event.getType());
        triptrackingLogValues.put("otpVerified", event.getIsOtpVerified());
        if (event.getLatePickup() != null)
            triptrackingLogValues.put("event_value", String.valueOf(event.getLatePickup()));
        // As in saveEventLog, only the first document with a reference value is stored, in the
        // order odometer, selfie, covid safety. When it has a path, the checksum of that file is
        // computed now and stored, while img_compress is not set.
        if (event.getOdometer() != null && event.getOdometer().getRefValue() != null) {
            triptrackingLogValues.put("event_value", event.getOdometer().getRefValue());
            String path = event.getOdometer().getFrontPath();
            if (path != null) {
                triptrackingLogValues.put("event_img", path);
                File file = new File(path);
                String checksum = AppUtils.getFileChecksum(file);

                triptrackingLogValues.put("checksum", checksum);
            }
        } else if (event.getSelfie() != null && event.getSelfie().getRefValue() != null) {
            triptrackingLogValues.put("event_value", event.getSelfie().getRefValue());
            String path = event.getSelfie().getFrontPath();
            if (path != null) {
                triptrackingLogValues.put("event_img", path);
                File file = new File(path);
                String checksum = AppUtils.getFileChecksum(file);
                triptrackingLogValues.put("checksum", checksum);
            }

        } else if (event.getCovidSafety() != null && event.getCovidSafety().getRefValue() != null) {
            triptrackingLogValues.put("event_value", event.getCovidSafety().getRefValue());
            String path = event.getCovidSafety().getFrontPath();
            if (path != null) {
                triptrackingLogValues.put("event_img", path);
                File file = new File(path);
                String checksum = AppUtils.getFileChecksum(file);
                triptrackingLogValues.put("checksum", checksum);
            }
        }
        if (event.getTransaction() != null && event.getTransaction().getAmountCollected() != null)
            triptrackingLogValues.put("bkg_total_amount", event.getTransaction().getAmountCollected());
        if (event.getTransaction() != null && event.getTransaction().getAdditionalAmount() != null)
            triptrackingLogValues.put("bkg_additional_chrg", event.getTransaction().getAdditionalAmount());
        if (event.getTransaction() != null && event.getTransaction().getAdditionalAmountRemark() != null)
            triptrackingLogValues.put("bkg_additional_charge_remark", event.getTransaction().getAdditionalAmountRemark());


        if (event.getTransaction() != null && event.getTransaction().getExtraKm() != null) {
            triptrackingLogValues.put("bkg_ext_km", event.getTransaction().getExtraKm());
        }

        if (event.getTransaction() != null && event.getTransaction().getExtraKmCharge() != null) {
            triptrackingLogValues.put("bkg_ext_km_chrg", event.getTransaction().getExtraKmCharge());
        }

        if (event.getTransaction() != null && event.getTransaction().getParkingCharge() != null) {
            triptrackingLogValues.put("bkg_parking_chrg", event.getTransaction().getParkingCharge());
        }
        if (event.getTransaction() != null && event.getTransaction().getExtraTollTax() != null) {
            triptrackingLogValues.put("bkg_toll_tax", event.getTransaction().getExtraTollTax());
        }
        if (event.getTransaction() != null && event.getTransaction().getExtraStateTax() != null) {
            triptrackingLogValues.put("bkg_state_tax", event.getTransaction().getExtraStateTax());
        }
        if (event.getTransaction() != null && event.getTransaction().getAmountCollected() != null) {
            triptrackingLogValues.put("bkg_vendor_collected", event.getTransaction().getAmountCollected());
        }

        if (event.getDateTime() != null) {
            triptrackingLogValues.put("create_date", event.getDateTime());
        }

        // syc_data_date and syc_file_date are both filled from the event's date, so a dated row
        // counts as synced from the moment it is inserted.
        if (event.getDateTime() != null)//syc_data_date
            triptrackingLogValues.put("syc_data_date", event.getDateTime());

        if (event.getDateTime() != null)
            triptrackingLogValues.put("syc_file_date", event.getDateTime());

        // Any non-null status is stored as 1, whatever its value; a null status leaves the column
        // unset.
        if (event.getSyncStatus() != null)
            triptrackingLogValues.put("sync_status", 1);
        if (event.getSyncError() != null)
            triptrackingLogValues.put("sync_error", event.getSyncError());


        // sync_count starts at the cap. The getters test sync_count<=maxSyncCount, so when they
        // are passed the same cap, a row whose sync dates stayed NULL still qualifies until one
        // more updateTripLogSyncCount pushes it over.
        triptrackingLogValues.put("sync_count", AppData.maxSyncCount);
        triptrackingLogValues.put("offset_date", AppUtils.getOffsetDate(AppData.offsetMinute));
        if (event.getTransaction() != null && event.getTransaction().getExtraMin() != null)
            triptrackingLogValues.put("extraMin", event.getTransaction().getExtraMin());
        if (event.getTransaction() != null && event.getTransaction().getExtraMinCharges() != null)
            triptrackingLogValues.put("extraMinCharges", event.getTransaction().getExtraMinCharges());

        // The result of the insert is neither returned nor checked.
        DriverDB.getDB(oContext.getApplicationContext()).insert(TABLE, triptrackingLogValues);

    }

    public String validTripEvent(String booking_id, String event_typeid) {
        // Returns the type id as text when a row with that booking and type exists, and null
        // otherwise. The event_type_id<>EVT_STOP clause means passing EVT_STOP as event_typeid can
        // match no row, so that lookup returns null.
        String query = "select event_type_id from trip_tracking_log where bkg_id=? and event_type_id=? and event_type_id<>" + AppData.EVT_STOP;
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        String s = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{String.valueOf(booking_id), String.valueOf(event_typeid)});
            if (cursor.moveToFirst()) {
                s = cursor.getString(0);
            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // Both branches return s, so a missing row or a failed query yields null.
        if (s != null) {
            return s;
        } else {
            return null;
        }
    }

    public Coordinate getStartLatLong(int event_type_id, String booking_id) {

        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getReadableDatabase();
        // Reads the coordinates of the first row with this type and booking. With no row, the new
        // Coordinate is returned without values set; after a logged read error, it may be partly
        // set.
        String query = "SELECT event_lat ,event_long FROM trip_tracking_log WHERE event_type_id=?" +
                " AND  bkg_id=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(event_type_id), String.valueOf(booking_id)});
        Coordinate coordinate = new Coordinate();

        try {
            if (cursor.moveToNext()) {
                coordinate.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("event_lat")));
                coordinate.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("event_long")));
            }
        } catch (Exception e) {
            GLogger.error(e, query);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return coordinate;
    }

    public String getEventTime(String bkg_id, String event_typeid) {
        SQLiteDatabase db = DriverDB.getDB(oContext.getApplicationContext()).getWritableDatabase();
        // Returns create_date of the first row with this booking and type, or an empty string when
        // none exists. There is no try block, so a query or read error reaches the caller.
        String selectQuery = "SELECT create_date FROM trip_tracking_log where bkg_id = ? AND event_type_id = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(bkg_id), String.valueOf(event_typeid)});
        String eventDatetime = "";

        if (cursor.moveToNext()) {
            eventDatetime = cursor.getString(cursor.getColumnIndexOrThrow("create_date"));
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return eventDatetime;

    }

}
