/*
 * Runs the stop-trip screen for the driver's current booking and hands the final fare figures to
 * CompleteTripActivity. onCreate loads the booking named by the intent's bkg_id from BookingDTL
 * and the start odometer from the trip log. A text watcher on the end-odometer field recomputes
 * the distance and the extra-km fare, with 5% GST, into shared fields. The stop button checks the
 * reading, a 1.5× distance limit and an odometer photo, then puts those fields into the next
 * intent. While resumed it listens for local sync and booking broadcasts and may start a data
 * sync.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvavan.lib.LocationWithType;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.GPSTracker;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.sync.SyncData;

import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ly.count.android.sdk.Countly;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are shared state: onCreate fills the booking figures, the odometer watcher rewrites
 * the fare fields on each edit, and the stop button copies them all into the CompleteTripActivity
 * intent, so that intent carries whatever the last edit computed.
 */
public class StopRideActivity extends BaseActivity {
    GPSTracker gps;
    private TextView header_tv_title;
    private Geocoder geocoder;
    SessionManager userSession;
    String DriverName = "";
    /**
     * extra_km_limit is set in onCreate to the booked distance plus 50% of it; isvalid refuses any
     * distance at or above it.
     */
    double total_gst_ammount = 0, extra_km_limit = 0;
    String strLoc;
    private Dialog mBottomSheetDialog;
    String triptype;
    String Strlocation = "";
    /**
     * total_km_passed is written only by the odometer watcher and read by isvalid, so it stays 0
     * until the driver types an end reading larger than the start reading.
     */
    double total_km_passed = 0, estimated_km = 0, extra_km = 0, extrakm_charges = 0, bkg_rate_per_extra = 0, includedKM = 0;
    double extrakm_chargesgst = 0, extrakm_chargeswithGst = 0.0;
    Dialog dialog;
    Dialog dialog2;
    HttpDriverClient oHttpDriverClient;
    double bkg_additional_charge_new = 0;
    /**
     * The booking's amounts are parsed in onCreate. total_amount_new is the due amount plus the
     * additional charge, and the watcher recomputes it on each edit.
     */
    double state_tax = 0, toll_tax = 0, parking_charge = 0, bkg_additional_charge = 0, additional_charge = 0, total_amount = 0, other_amount = 0, total_amount_new = 0, extra_tax = 0, advance_paid = 0, perkmCrg = 0, totKM = 0;
    double totwithoutgst, toltaxwithoutgst, statetaxwithoutgst, parkchargwithoutsgst, tollTaxGst, stateTaxGst, parkChargGst, to_val, tot, extraKmAllowed, extraChargesWithoutgst;
    BookingDetails bookdetail = null;
    BookingDTL bookdtl;
    EditText etodometerEnd;
    TextView tvTotalKM, txt_lat_lon, tvcust_name, tvodometer, tvbkg_id, tvAmounttoCollect, tvcuerrent_time, tvlocation, tvTotal_time;
    BookingDTL bookingDTL;
    Button btnstop;
    /**
     * Defaults to "0" and is replaced by the booking's credit flag once the booking loads.
     */
    String credit_Booking = "0";
    /**
     * imagePath is set when a camera file is prepared and cleared on a cancelled capture; isvalid
     * blocks stopping while it is null.
     */
    private String imagePath, drv_id = "", bcb_id = "", bkg_id = "", remark = "", bkg_booking_id = "";
    /**
     * These coordinates come from the session through getCurrentLocation(true) and keep their
     * previous values when the stored pair has a zero in it.
     */
    private double latitude = 0.0, longitude = 0.0;
    private TripTrackingLogDTL tripLogTable = null;
    private boolean isDutySlipRequired = false;
    long megAvailable;
    private LocalBroadcastManager broadcastManager = null;
    private Map<String, String> eventLog = new HashMap<>();
    /**
     * The counter is incremented before each Countly memory event, so the first event reports a
     * count of 2.
     */
    private int TSP_2 = 1;
    String startingOdo;
    Integer tollIncluded, stateTaxIncluded;
    /**
     * The URI is static, so it is shared by every instance of this screen and outlives the
     * activity. It must survive until onActivityResult shows the captured image.
     */
    private static Uri imgUri;
    /**
     * The flag is public and static so other classes can tell whether this screen is in the
     * foreground. It is true from onStart/onResume until onPause/onStop.
     */
    public static boolean isActiveStoptrip = false;
    ImageView capturePhotoStartOdo;
    /**
     * A snapshot of the loaded booking is built into jsonObj in onCreate and appended as the
     * single element of jsonArray.
     */
    JSONObject jsonObj = new JSONObject();
    JSONArray jsonArray = new JSONArray();
    LocationWithType oLocationWithType;
    private TextView tv_app_version;
    /* Booking and sync status broadcasts */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Each action maps to one UI reaction. Sync results only change the status labels, while a
        // booking cancel ("1") or stop ("3") opens a blocking dialog that leaves the screen. Only
        // the five actions registered in onResume reach here.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.cydetia.driver.data.sync.success":
                    onDataSyncSuccessfull();
                    break;
                case "com.cydetia.driver.data.sync.fail":
                    showPopUpForUnsyncData();
                    break;
                case "com.cydetia.driver.data.sync.no":
                    noUnsyncdata();
                    break;
                case "com.cydetia.driver.data.booking.cancel":
                    bkg_Event_Update("1");
                    break;
                case "com.cydetia.driver.data.stop.trip":
                    bkg_Event_Update("3");
                    break;
            }
        }
    };
    private TextView tv_datanotsync, tv_datasync;
    private TextView tv_sync_date;

    /**
     * Every lookup here needs the layout already set through the menu drawer, so this must run
     * after setContentView in onCreate. Two BookingDTL instances are made; bookingDTL is used for
     * deletion and bookdtl for loading.
     */
    private void initializeView() {
        Countly.onCreate(this);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.Label_StopTrip));
        bookingDTL = new BookingDTL(StopRideActivity.this);
        menubar = (ImageView) findViewById(R.id.menubar);
        tvbkg_id = (TextView) findViewById(R.id.tvbkg_id);
        tvcust_name = (TextView) findViewById(R.id.tvcust_name);
        tvcuerrent_time = (TextView) findViewById(R.id.tvcuerrent_time);
        tvlocation = (TextView) findViewById(R.id.tvlocation);
        tvTotal_time = (TextView) findViewById(R.id.tvTotal_time);
        txt_lat_lon = (TextView) findViewById(R.id.txt_lat_lon);
        etodometerEnd = (EditText) findViewById(R.id.etodometerEnd);
        tvodometer = (TextView) findViewById(R.id.tvodometer);
        tvTotalKM = (TextView) findViewById(R.id.tvTotalKM);
        btnstop = (Button) findViewById(R.id.btnstop);
        capturePhotoStartOdo = (ImageView) findViewById(R.id.capturePhotoStopOdo);
        oHttpDriverClient = new HttpDriverClient(StopRideActivity.this);
        bookdtl = new BookingDTL(this);
        tv_datanotsync = findViewById(R.id.tv_datanotsync);
        tv_datasync = findViewById(R.id.tv_datasync);
        userSession = new SessionManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer wraps the activity, so the content layout and the menu layout are both set
        // through it rather than through setContentView directly.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.stop_ride_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        tripLogTable = new TripTrackingLogDTL(this);
        initializeView();
        // Primes megAvailable (free external storage in MB), which onActivityResult compares
        // against 190.
        getInternalMerory();
        initBase(StopRideActivity.this);
        // Loads the session's stored coordinates so that latitude and longitude are set even if
        // the driver never presses stop.
        getCurrentLocation(true);
        Bundle oBundle = getIntent().getExtras();
        if (oBundle != null) {
            try {
                final Event oEvent = new Event();
                bkg_booking_id = oBundle.getString("bkg_booking_id");
                bkg_id = oBundle.getString("bkg_id");
                // Integer.parseInt throws on a missing or non-numeric bkg_id. The catch below then
                // skips all of the remaining booking setup, leaving the labels empty and the fare
                // fields at 0.
                oEvent.setBookingId(Integer.parseInt(bkg_id));
                drv_id = oBundle.getString("drv_id");
                bookdetail = bookdtl.getCurrentBooking(bkg_id);
                jsonObj.put("Drv_id", bookdetail.getDrv_id());
                jsonObj.put("OverDue", bookdetail.getIsOverDue());
                jsonObj.put("Credit_booking", bookdetail.getCredit_booking());
                jsonObj.put("Bkg_id", bookdetail.getBkg_id());
                jsonObj.put("booking_id", bookdetail.getBkg_booking_id());
                jsonObj.put("event_type", bookdetail.getBkg_event_type());
                jsonObj.put("duty_slip_required", bookdetail.getIs_duty_slip_required());
                jsonObj.put("cab_type", bookdetail.getBkg_cab_type());
                jsonObj.put("route_name", bookdetail.getBkg_route_name());
                jsonObj.put("user_name", bookdetail.getBkg_user_name());
                jsonObj.put("user_lname", bookdetail.getBkg_user_lname());
                jsonObj.put("pickup_date", bookdetail.getBkg_pickup_date());
                jsonObj.put("start_time", bookdetail.getBcb_start_time());
                jsonObj.put("end_time", bookdetail.getBcb_end_time());
                jsonObj.put("trip_distance", bookdetail.getBkg_trip_distance());
                jsonObj.put("trip_duration", bookdetail.getBkg_trip_duration());
                jsonObj.put("Booking_time", bookdetail.getBooking_time());
                jsonObj.put("cab_assigned", bookdetail.getBkg_cab_assigned());
                jsonObj.put("pickup_address", bookdetail.getBkg_pickup_address());
                jsonObj.put("drop_address", bookdetail.getBkg_drop_address());
                jsonObj.put("total_amount", bookdetail.getBkg_total_amount());
                jsonObj.put("due_amount", bookdetail.getBkg_due_amount());
                jsonObj.put("advance_paid", bookdetail.getBkg_advance_paid());
                jsonObj.put("rate_per_km_extra", bookdetail.getBkg_rate_per_km_extra());
                jsonObj.put("additional_charge", bookdetail.getBkg_additional_charge());
                jsonObj.put("additional_charge_remark", bookdetail.getBkg_additional_charge_remark());
                jsonObj.put("vendor_collected", bookdetail.getBkg_vendor_collected());
                jsonObj.put("driver_name", bookdetail.getBkg_driver_name());
                jsonObj.put("Pickup_day", bookdetail.getPickup_day());
                jsonObj.put("user_email", bookdetail.getBkg_user_email());
                jsonObj.put("contact_no", bookdetail.getBkg_contact_no());
                jsonObj.put("date_with_time", bookdetail.getStr_date_with_time());
                jsonObj.put("ride_start", bookdetail.getBkg_ride_start());
                jsonObj.put("booking_type", bookdetail.getBkg_booking_type());
                jsonObj.put("start_odometer", bookdetail.getBkg_start_odometer());
                jsonObj.put("trip_end_lat", bookdetail.getBkg_trip_end_lat());
                jsonObj.put("trip_end_long", bookdetail.getBkg_trip_end_long());
                jsonObj.put("pickup_lat", bookdetail.getBkg_pickup_lat());
                jsonObj.put("pickup_long", bookdetail.getBkg_pickup_long());
                jsonObj.put("trip_verified", bookdetail.getBpr_is_trip_verified());
                jsonObj.put("flexxi", bookdetail.getIs_flexxi());
                jsonObj.put("flexxi_type", bookdetail.getBkg_flexxi_type());
                jsonObj.put("tollIncluded", bookdetail.getTollIncluded());
                jsonObj.put("stateTaxIncluded", bookdetail.getStateTaxIncluded());
                jsonArray.put(jsonObj);
                bookdetail.getBkg_drop_address();
                // Any duty-slip value other than "0" counts as required.
                isDutySlipRequired = !bookdetail.getIs_duty_slip_required().equals("0");
                drv_id = bookdetail.getDrv_id();
                credit_Booking = bookdetail.getCredit_booking();
                bookdetail.getBcb_start_time();
                String endTime = bookdetail.getBcb_end_time();
                String bookingRoute = bookdetail.getBkg_route_name();
                bookdetail.getBkg_pickup_address();
                bookdetail.getBkg_drop_address();
                triptype = bookdetail.getBkg_booking_type();
                tvTotal_time.setText(endTime);
                tvlocation.setText(bookingRoute + " Trip has ended.");
                Strlocation = bookingRoute + " Trip has ended.";
                header_tv_title.setText(getResources().getString(R.string.Label_StopTrip));
                // The start reading comes from the trip log's start event for this booking and
                // driver. A result of "0" leaves the start label empty, and the odometer watcher
                // then does nothing.
                String startOdoMeter = tripLogTable.getStartOdoMeter(bkg_id, drv_id, AppData.EVT_START);
                if (!startOdoMeter.equals("0")) {
                    tvodometer.setText(startOdoMeter);
                }
                includedKM = Double.parseDouble(bookdetail.getBkg_trip_distance());
                // Allows 50% over the booked distance. For example, a trip_distance of 200 gives
                // extraKmAllowed 100 and extra_km_limit 300.
                extraKmAllowed = (includedKM / 100) * 50;
                extra_km_limit = includedKM + extraKmAllowed;
                bkg_rate_per_extra = Double.parseDouble(bookdetail.getBkg_rate_per_km_extra());
                bkg_additional_charge = Double.parseDouble(bookdetail.getBkg_additional_charge());
                // Amounts are floored to whole units, so 1499.75 becomes 1499.
                total_amount = Math.floor(Double.parseDouble(bookdetail.getBkg_total_amount()));
                advance_paid = Math.floor(Double.parseDouble(bookdetail.getBkg_advance_paid()));
                // The value kept in total_amount, and used later as the base of total_amount_new,
                // is the floored due amount.
                total_amount = Math.floor(Double.parseDouble(bookdetail.getBkg_due_amount()));
                remark = bookdetail.getBkg_additional_charge_remark();
                tollIncluded = bookdetail.getTollIncluded();
                stateTaxIncluded = bookdetail.getStateTaxIncluded();
                eventLog.put("booking id", bkg_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Configures Sentry to drop events at DEBUG level and send all others unchanged.
        SentryAndroid.init(this, options -> {
            options.setBeforeSend((event, hint) -> {
                if (SentryLevel.DEBUG.equals(event.getLevel()))
                    return null;
                else
                    return event;
            });
        });

        menubar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before opening the drawer so it does not cover the menu.
                hideKeyboardFrom(StopRideActivity.this);
                mMenuDrawer.openMenu();
            }
        });
        // Recomputes distance and fare after each edit of the end odometer. beforeTextChanged and
        // onTextChanged only zero additional_charge, and afterTextChanged rebuilds it.
        etodometerEnd.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {


                // Nothing is computed while the start reading is blank, so the fare fields keep
                // their earlier values.
                if (!tvodometer.getText().toString().equals("")) {
                    try {

                        if (s.length() != 0) {

                            // Worked case: a start of 1000 and an end of 1250 give 250 km. A
                            // non-numeric entry throws NumberFormatException, which is caught
                            // below, leaving the previous figures in place.
                            total_km_passed = Double.parseDouble(etodometerEnd.getText().toString()) - Double.parseDouble(tvodometer.getText().toString());
                            if (total_km_passed > 0) {
                                tvTotalKM.setText(total_km_passed + "KM");
                                // The shared total is truncated to whole km, so 250.7 is stored as
                                // 250.
                                AppData.total_km = (int) total_km_passed;
                                estimated_km = Double.parseDouble(bookdetail.getBkg_trip_distance());
                                extra_km = total_km_passed - estimated_km;
                                if (extra_km > 0) {
                                    additional_charge = 0;
                                    // The leading + is unary plus, so this simply assigns extra_km
                                    // times the extra-km rate.
                                    extrakm_charges = +extra_km * bkg_rate_per_extra;
                                    additional_charge = 0;
                                    extrakm_charges = +extra_km * bkg_rate_per_extra;

                                    // 5% GST on the extra km charges
                                    total_gst_ammount = extrakm_charges * 0.05;
                                    // Continuing the example with trip_distance 200, a rate of 12
                                    // and an additional charge of 100: 50 extra km cost 600, GST
                                    // is 30, and the rounded 630 plus 100 gives an additional
                                    // charge of 730. A due amount of 1500 then gives
                                    // total_amount_new 2230.
                                    extrakm_chargeswithGst = Math.round(extrakm_charges + total_gst_ammount);
                                    bkg_additional_charge_new = +bkg_additional_charge + extrakm_chargeswithGst;
                                    additional_charge = bkg_additional_charge_new;
                                    total_amount_new = total_amount + bkg_additional_charge_new;

                                } else {
                                    // Within the booked distance there is no extra-km charge, so
                                    // only the booking's own additional charge is added to the due
                                    // amount.
                                    extra_km = 0;
                                    extrakm_charges = 0;
                                    additional_charge = 0;
                                    bkg_additional_charge_new = 0;
                                    total_gst_ammount = 0;
                                    bkg_additional_charge_new = +bkg_additional_charge + extrakm_charges;

                                    additional_charge = bkg_additional_charge_new;

                                    total_amount_new = total_amount + bkg_additional_charge_new;

                                }


                            } else {

                                // A reading at or below the start shows 0 KM. The fare fields keep
                                // their last values, and the stop button rejects such a reading
                                // anyway.
                                total_km_passed = 0;
                                tvTotalKM.setText(total_km_passed + "KM");
                                AppData.total_km = (int) total_km_passed;
                            }

                        } else {
                            // With the field empty, parsing the empty text throws, so the catch
                            // ends this branch right after the hint is set.
                            etodometerEnd.setHint("0");
                            total_km_passed = Double.parseDouble(etodometerEnd.getText().toString()) - Double.parseDouble(tvodometer.getText().toString());
                            if (total_km_passed > 0) {
                                tvTotalKM.setText(total_km_passed + "KM");
                                AppData.total_km = (int) total_km_passed;
                                estimated_km = Double.parseDouble(bookdetail.getBkg_trip_distance());
                                extra_km = total_km_passed - estimated_km;
                                if (extra_km > 0) {
                                    additional_charge = 0;
                                    extrakm_charges = +extra_km * bkg_rate_per_extra;


                                    additional_charge = 0;
                                    extrakm_charges = +extra_km * bkg_rate_per_extra;

                                    total_gst_ammount = extrakm_charges * 0.05;
                                    extrakm_chargeswithGst = Math.round(extrakm_charges + total_gst_ammount);
                                    bkg_additional_charge_new = +bkg_additional_charge + extrakm_chargeswithGst;
                                    additional_charge = bkg_additional_charge_new;
                                    total_amount_new = total_amount + bkg_additional_charge_new;

                                } else {
                                    extra_km = 0;
                                    extrakm_charges = 0;
                                    additional_charge = 0;
                                    total_gst_ammount = 0;
                                    bkg_additional_charge_new = 0;
                                    bkg_additional_charge_new = bkg_additional_charge + extrakm_charges;
                                    additional_charge = bkg_additional_charge_new;

                                    total_amount_new = total_amount + bkg_additional_charge_new;


                                    tvAmounttoCollect.setText(total_amount_new - advance_paid + " /-");
                                }


                            } else {
                                total_km_passed = 0;
                                tvTotalKM.setText(total_km_passed + "KM");
                                AppData.total_km = (int) total_km_passed;
                            }

                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Zeroed before and during each change so that a failed recalculation leaves
                // additional_charge at 0 rather than a stale amount.
                additional_charge = 0;

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                additional_charge = 0;

            }
        });
        btnstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes latitude and longitude from the session right before they are put into
                // the intent.
                getCurrentLocation(true);
                // isValidationSuccess is shared with the base class. It is reset here and set
                // false by each failing check.
                isValidationSuccess = true;
                etodometerEnd.setError(null);
                startingOdo = tvodometer.getText().toString();
                String stopOdo = etodometerEnd.getText().toString();
                // The checks run in a fixed order: blank end reading, distance at or over the
                // limit, then missing photo. Only the first failure is reported.
                if (isvalid()) {
                    // With no start reading, no comparison is possible, so the screen moves on
                    // with whatever the watcher computed.
                    if (startingOdo.equals("")) {
                        Intent intent = new Intent(StopRideActivity.this, CompleteTripActivity.class);
                        intent.putExtra("bkg_id", bkg_id);
                        intent.putExtra("bcb_id", bcb_id);
                        intent.putExtra("extra_km", extra_km);
                        intent.putExtra("extrakm_chargeswithGst", extrakm_chargeswithGst);
                        intent.putExtra("bkg_rate_per_extra", bkg_rate_per_extra);
                        intent.putExtra("bkg_booking_id", bkg_booking_id);
                        intent.putExtra("startingOdo", startingOdo);
                        intent.putExtra("includedKM", includedKM);
                        intent.putExtra("Strlocation", Strlocation);
                        intent.putExtra("total_amount_new", total_amount_new);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("remark", remark);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("bkg_additional_charge", bkg_additional_charge);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("etodometerEnd", etodometerEnd.getText().toString());
                        intent.putExtra("state_tax", state_tax);
                        intent.putExtra("toll_tax", toll_tax);
                        intent.putExtra("parking_charge", parking_charge);
                        intent.putExtra("to_val", to_val);
                        intent.putExtra("tot", tot);
                        intent.putExtra("total_gst_ammount", total_gst_ammount);
                        intent.putExtra("totKM", totKM);
                        intent.putExtra("totwithoutgst", totwithoutgst);
                        intent.putExtra("extraChargesWithoutgst", extraChargesWithoutgst);
                        intent.putExtra("toltaxwithoutgst", toltaxwithoutgst);
                        intent.putExtra("statetaxwithoutgst", statetaxwithoutgst);
                        intent.putExtra("parkchargwithoutsgst", parkchargwithoutsgst);
                        intent.putExtra("tollTaxGst", tollTaxGst);
                        intent.putExtra("stateTaxGst", stateTaxGst);
                        intent.putExtra("parkChargGst", parkChargGst);
                        intent.putExtra("extra_tax", extra_tax);
                        intent.putExtra("total_amount", total_amount);
                        startActivity(intent);
                    } else {
                        try {
                            // The end reading must be strictly greater than the start reading:
                            // 1000 to 1000 is rejected and 1000 to 1001 passes. A decimal entry
                            // such as 1250.5 makes parseInt throw, which is caught and printed, so
                            // the button then does nothing.
                            if (!(Integer.parseInt(startingOdo) >= Integer.parseInt(stopOdo.trim()))) {
                                Intent intent = new Intent(StopRideActivity.this, CompleteTripActivity.class);
                                intent.putExtra("bkg_id", bkg_id);
                                intent.putExtra("bcb_id", bcb_id);
                                intent.putExtra("extra_km", extra_km);
                                intent.putExtra("extrakm_chargeswithGst", extrakm_chargeswithGst);
                                intent.putExtra("bkg_rate_per_extra", bkg_rate_per_extra);
                                intent.putExtra("bkg_booking_id", bkg_booking_id);
                                intent.putExtra("startingOdo", startingOdo);
                                intent.putExtra("includedKM", includedKM);
                                intent.putExtra("Strlocation", Strlocation);
                                intent.putExtra("total_amount_new", total_amount_new);
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("remark", remark);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("bkg_additional_charge", bkg_additional_charge);
                                intent.putExtra("imagePath", imagePath);
                                intent.putExtra("etodometerEnd", etodometerEnd.getText().toString());
                                intent.putExtra("state_tax", state_tax);
                                intent.putExtra("toll_tax", toll_tax);
                                intent.putExtra("parking_charge", parking_charge);
                                intent.putExtra("to_val", to_val);
                                intent.putExtra("tot", tot);
                                intent.putExtra("total_gst_ammount", total_gst_ammount);
                                intent.putExtra("totKM", totKM);
                                intent.putExtra("totwithoutgst", totwithoutgst);
                                intent.putExtra("extraChargesWithoutgst", extraChargesWithoutgst);
                                intent.putExtra("toltaxwithoutgst", toltaxwithoutgst);
                                intent.putExtra("statetaxwithoutgst", statetaxwithoutgst);
                                intent.putExtra("parkchargwithoutsgst", parkchargwithoutsgst);
                                intent.putExtra("tollTaxGst", tollTaxGst);
                                intent.putExtra("stateTaxGst", stateTaxGst);
                                intent.putExtra("parkChargGst", parkChargGst);
                                intent.putExtra("extra_tax", extra_tax);
                                intent.putExtra("tollIncluded", tollIncluded);
                                intent.putExtra("stateTaxIncluded", stateTaxIncluded);
                                startActivity(intent);
                            } else {
                                isValidationSuccess = false;
                                etodometerEnd.requestFocus();
                                etodometerEnd.setError(StopRideActivity.this.getResources().getString(R.string.warn_stop_less_start_odo));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Request code 1 is the only code onActivityResult handles.
        capturePhotoStartOdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCameraIntent(1);
            }
        });
        SentryAndroid.init(this, options -> {
            options.setBeforeSend((event, hint) -> {
                if (SentryLevel.DEBUG.equals(event.getLevel()))
                    return null;
                else
                    return event;
            });
        });
        tv_app_version = findViewById(R.id.tv_app_version);
        tv_sync_date = findViewById(R.id.tv_sync_date);
        tv_app_version.setEnabled(false);
        // The label shows a fixed version string rather than one read from the package.
        tv_app_version.setText("App Version : " + "7.20.10707");
        // A stored sync time of 0 means no sync has been recorded, and the label is then left
        // unset.
        Long syncTimeStamp = userSession.getsyncdate();
        if (syncTimeStamp != 0) {
            long DateDiff = System.currentTimeMillis() - syncTimeStamp;
            long seconds = DateDiff / 1000 % 60;
            long minute = DateDiff / 1000 % 60;
            long hour = (DateDiff / (60000)) % 60;
            // The label shows elapsed hours mod 24, then the value named hour (whole minutes mod
            // 60), then seconds mod 60. For example, 3,725,000 ms gives "1:2:5" with no zero
            // padding.
            String syncdata = String.valueOf((DateDiff / (3600000)) % 24 + ":" + hour + ":" + seconds);
            tv_sync_date.setText("Last update " + syncdata);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart as well as onResume so the flag is already true while the screen is
        // visible but not yet resumed.
        isActiveStoptrip = true;
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause. broadcastManager is first
        // assigned here, so onPause depends on onResume having run.
        doSomethingMemoryIntensive(this);
        isActiveStoptrip = true;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cydetia.driver.data.booking.cancel");
        filter.addAction("com.cydetia.driver.data.stop.trip");
        filter.addAction("com.cydetia.driver.data.sync.success");
        filter.addAction("com.cydetia.driver.data.sync.fail");
        filter.addAction("com.cydetia.driver.data.sync.no");
        broadcastManager.registerReceiver(broadcastReceiver, filter);
        // The sync flag is updated before the elapsed-time check below decides whether to start a
        // sync.
        SyncData.changeDataFlag(this);
        Long syncTimeStamp = userSession.getsyncdate();
        if (syncTimeStamp != 0) {
            long DateDiff = System.currentTimeMillis() - syncTimeStamp;
            // This is the total elapsed time in whole seconds, so a gap of 5 minutes 10 seconds
            // passes the "> 30" test.
            long secondsStamp = DateDiff / 1000;
            TripTrackingLogDTL tripLogTable = new TripTrackingLogDTL(StopRideActivity.this);
            boolean checkData = tripLogTable.getcheckUnsyncdata();
            // Sync starts when more than 30 seconds have passed and unsynced rows exist; otherwise it
            // starts only if no sync timer is already running. With no stored sync time it always
            // starts.
            if (secondsStamp > 30 && checkData) {
                SynchronizeEventApp.getSynchronizeEventApp(this);
            } else {
                if (!AppApplicationState.getInstance().isSyncInProgress) {
                    SynchronizeEventApp.getSynchronizeEventApp(this);
                }
            }
        } else {
            SynchronizeEventApp.getSynchronizeEventApp(this);
        }

        tv_app_version = findViewById(R.id.tv_app_version);
        tv_sync_date = findViewById(R.id.tv_sync_date);
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.20.10707");
        // Repeats the elapsed-time label from onCreate so it is current each time the screen
        // resumes.
        if (syncTimeStamp != 0) {
            long DateDiff = System.currentTimeMillis() - syncTimeStamp;
            long seconds = DateDiff / 1000 % 60;
            long minute = DateDiff / 1000 % 60;
            long hour = (DateDiff / (60000)) % 60;
            String syncdata = String.valueOf((DateDiff / (3600000)) % 24 + ":" + hour + ":" + seconds);
            tv_sync_date.setText("Last update " + syncdata);
        }
    }

    /*
     * Opens the camera to capture the odometer image into a temporary file
     */
    private void getCameraIntent(int num) {
        // Refreshes megAvailable so that onActivityResult judges storage as measured just before
        // this capture.
        getInternalMerory();
        // Without the permissions checked by AppData the method does nothing and shows no message.
        if (AppData.checkPermission(this)) {
            try {
                Intent should_be_captured = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo folder is created under the app's own pictures directory, and mkdirs
                // is needed before createTempFile can write there.
                File image_directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android/data");
                image_directory.mkdirs();
                // The name joins the date, the time and a random number so that repeated captures
                // do not collide; createTempFile adds its own suffix as well.
                File image = File.createTempFile(getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random(), ".jpg", image_directory);
                // imagePath is set before the camera opens, so it is non-null from this point even
                // if the capture later fails, unless the result is RESULT_CANCELED.
                imagePath = image.getAbsolutePath();
                // Below API 24 a plain file URI is passed to the camera app. From API 24 a content
                // URI from the FileProvider is required, with the authority built as the package
                // name plus ".provider".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imgUri = Uri.fromFile(image);
                } else {
                    /* Content URI from the FileProvider on API 24 and above */
                    imgUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", image);
                }
                should_be_captured.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(should_be_captured, num);
            } catch (Exception e) {
                /* Image file could not be prepared; report it as low memory */
                Sentry.captureException(e);
                // Any failure to create the file or start the camera is reported to Sentry and to
                // Countly, and the driver is shown a storage warning.
                TSP_2++;
                Countly.sharedInstance().recordEvent("DRV-TSP-2", eventLog, TSP_2, 0,
                        0);
                Toast.makeText(this, "Insufficient memory.please delete unnecessary apps and files ", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /*
     * returns the current time
     */
    private String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        // Packs the clock into HHMMSS as one integer, so 09:05:07 becomes 90507 and the leading
        // zero is lost.
        int time = cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100 + cal.get(Calendar.SECOND);
        Log.w("TIME:", String.valueOf(time));
        return String.valueOf(time);
    }

    /*
     * returns today's date
     */
    private String getTodaysDate() {
        Calendar cal = Calendar.getInstance();
        // Packs the date into YYYYMMDD; Calendar months are 0-based, hence the +1.
        int date = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
        Log.w("DATE:", String.valueOf(date));
        return String.valueOf(date);
    }

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves imagePath
        // and imgUri unchanged.
        if (result_code == Activity.RESULT_OK) {
            switch (request_code) {
                case 1:
                    try {
                        // With at least 190 MB free, the photo is shown and tagged "clicked".
                        // Otherwise the heap and storage figures are logged to Countly and a
                        // warning is shown, although imagePath stays set.
                        if (megAvailable >= 190) {
                            capturePhotoStartOdo.setImageURI(imgUri);
                            capturePhotoStartOdo.setTag("clicked");
                            eventLog.put("img_Odomoter", "" + imagePath);
                        } else {
                            eventLog.put("Heep_Memory", "" + getHeepMerory());
                            eventLog.put("Internal Memory", "" + getInternalMerory());
                            TSP_2++;
                            Countly.sharedInstance().recordEvent("DRV-TSTP-2", eventLog, TSP_2, 0,
                                    0);
                            Toast.makeText(this, "Insufficient memory.please delete unnecessary apps and files ",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Sentry.captureException(e);
                    }
                    break;
            }

        } else if (result_code == Activity.RESULT_CANCELED) {
            // Clearing both values makes isvalid demand a new photo before the trip can be
            // stopped.
            imagePath = null;
            imgUri = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActiveStoptrip = false;
        // Pairs with the registration in onResume so no broadcasts reach this screen while it is
        // paused.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActiveStoptrip = false;
        Countly.sharedInstance().onStop();

    }

    /**
     * Retrieving current location from gpsTracker. gets the current location
     * including latitude and longitude
     */
    public void getCurrentLocation() {
        // Reads a GPS fix and looks up the first address for it. When one is found, it replaces
        // the route text in tvlocation and is kept in strLoc.
        gps = new GPSTracker(StopRideActivity.this);
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        geocoder = new Geocoder(StopRideActivity.this, Locale.getDefault());
        try {
            // Geocoder lookups can throw IOException when the service is unavailable; that
            // exception is caught below and the label stays as it was.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);
                addresses.get(0).getAddressLine(1);
                strLoc = address;
                String Place = address;
                tvlocation.setText(Place);
            }
            Log.e("latitude", String.valueOf(latitude));
            Log.e("longitude", String.valueOf(longitude));
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Takes the lat-lng stored in the session and uses it when both values are non-zero
     * */
    public boolean getCurrentLocation(boolean fromPref) {
        boolean isTrue = false;
        oLocationWithType = new LocationWithType();

        // Both stored values are trimmed and parsed as doubles; a non-numeric string throws
        // NumberFormatException out of this method.
        double dLat = Double.parseDouble(userSession.getLatitude().trim());
        double dLng = Double.parseDouble(userSession.getLongitude().trim());

        // A zero in either coordinate counts as no stored location; the fields then keep their
        // previous values and the method returns false.
        if (dLat != 0 && dLng != 0) {
            latitude = dLat;
            longitude = dLng;
            isTrue = true;
        } else {
            isTrue = false;
        }

        return isTrue;
    }

    public void hideKeyboardFrom(Activity activity) {
        InputMethodManager imm = null;
        if (android.os.Build.VERSION.SDK_INT >= 3) {
            imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        //find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        if (android.os.Build.VERSION.SDK_INT >= 3) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Validation
     */
    public boolean isvalid() {
        // Returns true only when every check passes, and each failure also shows its own message.
        // The distance check reads total_km_passed as the watcher last computed it.
        boolean isTrue = false;
        if (etodometerEnd.getText().toString().equals("")) {
            isValidationSuccess = false;
            etodometerEnd.requestFocus();
            etodometerEnd.setError(getResources().getString(R.string.warn_blank_stop_odo));
        } else if (total_km_passed >= extra_km_limit) {
            isValidationSuccess = false;
            showExceedingKmAlert(total_km_passed, extraKmAllowed);
        } else if (imagePath == null) {
            isValidationSuccess = false;
            Toast.makeText(this, getResources().getString(R.string.warn_blank_stop_odo_image), Toast.LENGTH_SHORT).show();
        } else {
            isTrue = true;
        }
        return isTrue;
    }

    private void showExceedingKmAlert(double total_km_passed, double extraKmAllowed) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Alert !");
        // Both figures are truncated to whole km for the message, so 300.8 is shown as 300.
        alert.setMessage(getString(R.string.warn_extra_km, (int) total_km_passed, (int) extraKmAllowed));
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    /*
     * Blocking pop-up for a cancelled or stopped booking; returns to the home screen
     */
    private void bkg_Event_Update(String event_value) {
        // Only "1" (cancel) and "3" (stop) set a message; any other value shows a dialog with an
        // empty body.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (event_value.equals("1")) {
            builder.setMessage(getResources().getString(R.string.bkg_can));
        } else if (event_value.equals("3")) {
            builder.setMessage(getResources().getString(R.string.stoptrip));
        }
        // The dialog cannot be dismissed by back or outside taps, so the driver must confirm and
        // leave this screen.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!userSession.getSosState()) {
                    userSession.setSosState(false);
                }
                // Removes this booking's row from the current-booking store before going home, so
                // the stopped or cancelled booking is not reopened.
                bookingDTL.deleteOldBooking("current_booking", bkg_id);
                Intent launch = new Intent(StopRideActivity.this, HomeActivity.class);
                startActivity(launch);
                StopRideActivity.this.finish();
            }
        });
        builder.create();
        builder.show();
    }

    /* Available external storage in MB */
    private long getInternalMerory() {

        StatFs iStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free space in MB is the block size times the available blocks, divided by 1 MiB. For
        // example, 4096-byte blocks × 51,200 free blocks gives 200 MB.
        megAvailable = (iStat.getBlockSizeLong() * iStat.getAvailableBlocksLong()) / (1024 * 1024);
        Log.e("", "Available MB : " + megAvailable);
        return megAvailable;

    }

    /* Available heap in MB */
    private long getHeepMerory() {
        Runtime info = Runtime.getRuntime();
        // Used heap is total minus free, and the result is maximum heap minus used. For example, a
        // 256 MB maximum with 100 MB total and 40 MB free gives 256 − 60 = 196 MB.
        long totalHeep = (info.totalMemory() - info.freeMemory()) / 1048576L;
        return info.maxMemory() / 1048576L - totalHeep;
    }

    /*
     * Sync status indicators driven by broadcasts
     * */
    private void onDataSyncSuccessfull() {
        Transition transition = new Fade();
        transition.setDuration(600);
        transition.addTarget(R.id.tv_datasync);
        // Shows the synced label, hides the unsynced one, and after 5000 ms hides both.
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.VISIBLE);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                tv_datanotsync.setVisibility(View.GONE);
                tv_datasync.setVisibility(View.GONE);
            }
        }, 5000);

    }

    /**
     * Shows the unsynced label and makes it tappable. A tap starts a sync unless one is already in
     * progress, and in that case only changes the label text.
     */
    private void showPopUpForUnsyncData() {
        tv_datanotsync.setVisibility(View.VISIBLE);
        tv_datasync.setVisibility(View.GONE);
        tv_datanotsync.setText(getResources().getString(R.string.dataunsync));
        tv_datanotsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppApplicationState.getInstance().isSyncInProgress) {
                    SynchronizeEventApp.getSynchronizeEventApp(StopRideActivity.this);
                } else {
                    tv_datanotsync.setText(getResources().getString(R.string.sync));
                }
            }
        });
    }

    /**
     * Hides both status labels when there was nothing to sync.
     */
    private void noUnsyncdata() {
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.GONE);
    }
}
