package com.velvavan.lib;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local database drv_db (version 173), created from assets/sql/create-173*.sql the way
 * DriverDB opens it, holds every table and column the DTL classes read and write.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverSchemaTest {

    private static final String BOOKING = "bkg_id bkg_booking_id bkg_bcb_id drv_id bkg_booking_type bkg_event_type"
            + " bkg_status bkg_pickup_address bkg_drop_address bkg_pickup_date bkg_pickup_lat bkg_pickup_long"
            + " bkg_trip_end_lat bkg_trip_end_long bkg_trip_start_lat bkg_trip_start_long bkg_trip_start_time"
            + " bkg_route_name bkg_cab_type bkg_cab_number bkg_cab_assigned bkg_user_name bkg_user_lname"
            + " bkg_user_email bkg_contact_no bkg_country_code bkg_driver_name bkg_driver_number bkg_total_amount"
            + " bkg_due_amount bkg_advance_paid bkg_vendor_amount bkg_vendor_collected bkg_rate_per_km_extra"
            + " bkg_additional_charge bkg_additional_charge_remark bkg_trip_distance bkg_trip_duration"
            + " bkg_create_date bkg_ride_start bkg_ride_complete bkg_no_show is_no_show_clicked"
            + " bkg_arrived_for_pickup bkg_start_odometer bkg_start_odometer_path bkg_night_pickup_included"
            + " bkg_night_drop_included bkg_flexxi_type is_flexxi bpr_trip_otp bpr_is_trip_verified"
            + " bpr_trip_otp_required bcb_start_time bcb_end_time cab_verify isBoostEnabled isOverDue"
            + " credit_booking is_duty_slip_required extra_time_cap per_min_rate bkvnUrl"
            + " isAirportEntryFeeIncluded tollIncluded stateTaxIncluded startKmLimit last_update server_sync";

    @Test
    public void schemaHoldsEveryTableAndColumnTheDtlsUse() {
        Map<String, String> used = new LinkedHashMap<>();
        used.put("booking", BOOKING);
        used.put("current_booking", BOOKING);
        used.put("trip_tracking_log", "id bkg_id driver_id event_type_id event_value event_img event_lat event_long"
                + " event_remark create_date offset_date syc_data_date syc_file_date sync_status sync_count"
                + " sync_error checksum img_compress otpVerified trip_type bkg_total_amount bkg_vendor_collected"
                + " bkg_ext_km bkg_ext_km_chrg bkg_toll_tax bkg_state_tax bkg_parking_chrg bkg_additional_chrg"
                + " bkg_additional_charge_remark extraMin extraMinCharges");
        used.put("discrepancy", "booking_id event_type code remarks server_sync msg_date date_created");
        used.put("trip_comment", "msg_bkg_id msg_bcb_id msg_driver_id msg_date msg_lat msg_long msg_remark"
                + " msg_remark_by server_sync");
        used.put("boost", "bookingId cabNumber imgPath imgType imgTakenOn checksum img_compress sync_status");
        used.put("driver_profile", "drv_id drv_name drv_email drv_mobile drv_dob drv_address drv_city drv_state"
                + " drv_zip drv_licno drv_lic_no_expydate drv_bank_name drv_bank_branch drv_bank_accouno"
                + " drv_bank_ifsc_co drv_bank_benf_nam drv_acc_typ drv_paytemno last_location");
        used.put("cityFromState", "cty_id cty_name cty_state_id");
        used.put("trip_tracking", "row_id bkg_id drv_id trip_id trip_lat trip_long time_stamp is_flexxi server_sync");
        used.put("sanitize", "event_type picture_path event_img create_date msg_date server_sync");

        SQLiteDatabase db = new Database(RuntimeEnvironment.getApplication(), "drv_db", 173).getReadableDatabase();
        for (Map.Entry<String, String> table : used.entrySet()) {
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.getKey() + ")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
            cursor.close();
            for (String column : table.getValue().split(" ")) {
                assertTrue(table.getKey() + "." + column, columns.contains(column));
            }
        }
        db.close();
    }
}
