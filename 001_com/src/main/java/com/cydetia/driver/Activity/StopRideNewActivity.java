/*
 * Runs the screen where a driver ends a trip. On creation it loads the current booking from local
 * storage, shows the start odometer, and recomputes the distance as the driver types the end
 * reading, including any extra km beyond the booked distance and their charge with 5% tax. Tapping
 * the proceed row checks the entry, the odometer photo and the share of extra km, gets a recent
 * location fix, and then passes the computed values as extras to CompleteTripNewActivity. A local
 * broadcast receiver, registered in onResume and removed in onPause, reacts to booking-cancel,
 * stop-trip and sync-result actions, and onResume also starts a data sync. Most fields are shared
 * mutable state: the text watcher writes them, and isvalid and continueNextIntent read them.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.location.Geocoder;
import android.location.Location;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvavan.lib.LocationWithType;
import com.google.gson.Gson;
import com.galrarel.lib.LocationUtil.ILocationCallback;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.SessionManager;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.sync.SyncData;
import com.squareup.picasso.Picasso;

import gozo.com.booking.Booking;
import gozo.com.place.Coordinate;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * The activity is its own click listener only for the proceed row, which initializeView registers.
 * Every other view gets an anonymous listener in onCreate.
 */
public class StopRideNewActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_datanotsync, tv_datasync;
    TextView tvbkg_id, tvAmounttoCollect, tvcust_name;
    TextView tvcuerrent_time, tvodometer;
    TextView tvlocation, txt_lat_lon;
    TextView tvTotalKM;
    LinearLayout llstop;
    EditText etodometerEnd;
    ImageView capturePhotoStartOdo;
    private Geocoder geocoder;
    private TextView header_tv_title;
    private TextView tv_startodometer;

    /**
     * Pickup comes from the first route's source and drop from the second route's destination. The
     * trip start point is read from the trip log. getExtraKmChargable compares all three against
     * the current position, and drop stays 0,0 when the booking has one route.
     */
    private double pickupLat, pickupLong, dropLat, dropLong, startTripLat, startTripLong;

    /**
     * Holds "<route name> Trip has ended." as set in onCreate, and is forwarded unchanged to the
     * next screen.
     */
    String Strlocation = "";

    /**
     * Written by getCameraIntent as the camera's output target, loaded into the photo view on a
     * successful result, and set to null on cancel. Being static, it is shared by every instance
     * of this activity.
     */
    private static Uri imgUri;

    /**
     * total_km_passed is the end reading minus the start reading. extra_km is that figure minus
     * the booked distance. extrakm_charges is extra_km times the per-km rate, before tax.
     */
    double total_km_passed = 0;
    double estimated_km = 0, extra_km = 0, extrakm_charges = 0;
    double bkg_rate_per_extra = 0;
    /**
     * The booked distance truncated to an int, for example 120.7 becomes 120. isvalid uses it as
     * the base for the extra-km percentage and skips that check when it is 0.
     */
    double bookingKM = 0;
    HttpDriverClient oHttpDriverClient;
    double extrakm_chargesgst = 0;
    double extrakm_chargeswithGst = 0;
    /**
     * bkg_additional_charge_new is the booking's additional charge plus the taxed, rounded
     * extra-km charge. Adding total_amount to it gives total_amount_new.
     */
    double bkg_additional_charge_new = 0,state_tax=0,toll_tax=0,parking_charge=0;
    /**
     * Free megabytes on external storage, refreshed by getInternalMerory. onActivityResult accepts
     * the photo only when this is at least 190.
     */
    long megAvailable;
    double bkg_additional_charge = 0, additional_charge = 0, total_amount = 0, other_amount = 0, total_amount_new = 0,extra_tax =0;
    /**
     * The start odometer as text, taken from the trip log or the booking. It stays null when both
     * give "0", and the watcher and stopRideClickEvent then treat the start reading as missing.
     */
    String startingOdo;
    double advance_paid = 0;
    double perkmCrg = 0;
    double total_gst_ammount = 0;
    /**
     * True from onStart/onResume until onPause/onStop. It is static, so other classes can tell
     * whether this screen is in the foreground.
     */
    public static boolean isActiveStoptrip;
    LocationWithType oLocationWithType;
    double total_km_limit = 0;
    Booking booking = null;
    String credit_Booking = "0";
    private SessionManager sessionManagerlib;
    Integer tollIncluded;
    Integer stateTaxIncluded;
    private TextView tv_app_version, tv_sync_date;

    private String drv_id = "";
    private String bcb_id = "";
    private String bkg_id = "";
    private String remark = "";
    private String bkg_booking_id = "";
    /**
     * latitude and longitude start as the last known location read in onCreate. continueNextIntent
     * replaces them with the fix taken when proceed is tapped, then forwards them.
     */
    private double latitude = 0, longitude = 0,totwithoutgst,toltaxwithoutgst,statetaxwithoutgst,tollTaxGst,parkChargGst,stateTaxGst,parkchargwithoutsgst,extraChargesWithoutgst;
    private TripTrackingLogDTL tripLogTable = null;
    private boolean isDutySlipRequired = false;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Collects the booking id, the photo path and, when memory is low, heap and storage figures as
     * string key/value pairs.
     */
    private Map<String, String> eventLog = new HashMap<String, String>();
    /**
     * Set from the location chosen in onClick. continueNextIntent reads 0 in either one as no fix,
     * and keeps the onCreate coordinates in that case.
     */
    private double curLat,curLong;
    com.cydetia.driver.model.SessionManager userSession;
    /**
     * Starts at 1 and is incremented each time a photo result is rejected for low storage.
     */
    private int TSP_2 = 1;
    /**
     * bookdtl reads the current booking in onCreate, and bookingDTL deletes it when a cancel or
     * stop broadcast is acknowledged. Both are built over this activity.
     */
    BookingDTL bookdtl,bookingDTL;
    String triptype;
    double to_val;
    private String imagePath;


    /**
     * Must run first in onCreate, because every findViewById below relies on the layout that
     * MenuDrawer sets as its content view. Portrait-like fixed orientation comes from
     * SCREEN_ORIENTATION_NOSENSOR, which ignores the rotation sensor.
     */
    private void initializeView() {
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.stop_ride_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.Label_StopTrip));
        bookingDTL = new BookingDTL(this);
        this.menubar = (ImageView) findViewById(R.id.menubar);
        tvbkg_id = (TextView) findViewById(R.id.tvbkg_id);
        tvcust_name = (TextView) findViewById(R.id.tvcust_name);
        tvcuerrent_time = (TextView) findViewById(R.id.tvcuerrent_time);
        tvlocation = (TextView) findViewById(R.id.tvlocation);
        txt_lat_lon = (TextView) findViewById(R.id.txt_lat_lon);
        etodometerEnd = (EditText) findViewById(R.id.etodometerEnd);
        tvodometer = (TextView) findViewById(R.id.tvodometer);
        tvTotalKM = (TextView) findViewById(R.id.tvTotalKM);
        llstop = (LinearLayout) findViewById(R.id.ll_proceed_to_end);
        capturePhotoStartOdo = findViewById(R.id.capturePhotoStopOdo);
        oHttpDriverClient = new HttpDriverClient(this);
        bookdtl = new BookingDTL(this);
        tv_datanotsync = (TextView) findViewById(R.id.tv_datanotsync);
        tv_datasync = (TextView) findViewById(R.id.tv_datasync);
        tv_startodometer = (TextView) findViewById(R.id.tv_startodometer);
        userSession = new com.cydetia.driver.model.SessionManager(this);
        llstop.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups must be complete before the location and booking setup below, because
        // that setup writes to these TextViews.
        initializeView();
        GLogger.init(this);
        tripLogTable = new TripTrackingLogDTL(this);
        // Seeds megAvailable so that a photo result arriving before any camera request still has a
        // storage figure to check.
        getInternalMerory();
        this.initBase(this);
        AppData.clearBkgData();
        sessionManagerlib = SessionManager.getInstance(getApplicationContext());
        // If AppUtils reports a location is available, the last stored fix seeds latitude and
        // longitude. Otherwise the settings alert is shown and lastlocation may remain null.
        if (AppUtils.getCurrentLocation(this)) {
            lastlocation = sessionManagerlib.getLastLocation();
            latitude = lastlocation.getLatitude();
            longitude = lastlocation.getLongitude();
        } else {
            AppUtils.showSettingsAlert(this);
        }
        // With no known location, the rest of setup is skipped. No watcher, camera or menu
        // listeners are attached, and the odometer field does no calculation.
        if (lastlocation != null) {
            // A fix from a mock provider shows the fake-location alert and logs a warning instead
            // of setting up the screen.
            if (!lastlocation.isFromMockProvider()) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // Any failure while reading the booking is logged here, and the screen
                    // continues with whatever fields were set before the failure. A null booking
                    // or a non-numeric bkg_id, for example, stops the reading partway through.
                    try {
                        Event stopEvent = new Event();
                        bkg_booking_id = bundle.getString("bkg_booking_id");
                        bkg_id = bundle.getString("bkg_id");
                        // Integer.parseInt throws on a null or non-numeric booking id, which jumps
                        // straight to the catch and leaves every booking-derived field at its
                        // default.
                        stopEvent.setBookingId(Integer.parseInt(bkg_id));
                        drv_id = bundle.getString("drv_id");
                        booking = bookdtl.getCurrentBookingObject(bkg_id);
                        pickupLat = Double.parseDouble(booking.getRoutes().get(0).getSource().getBkg_pickup_lat());
                        pickupLong = Double.parseDouble(booking.getRoutes().get(0).getSource().getBkg_pickup_long());
                        Coordinate trip = new Coordinate();

                        // Reads the coordinate the trip log stored under event code 101 for this
                        // booking. The extra-km chargeability check later uses it as the trip's
                        // start point.
                        trip = tripLogTable.getStartLatLong(101, String.valueOf(booking.getId()));
                        startTripLat = trip.getLatitude();
                        startTripLong = trip.getLongitude();

                        // The drop point is read only when a second route exists. With a single
                        // route, dropLat and dropLong remain 0.
                        if (booking.getRoutes().size() > 1) {
                            dropLat = Double.parseDouble(booking.getRoutes().get(1).getDestination().getBkg_trip_end_lat());
                            dropLong = Double.parseDouble(booking.getRoutes().get(1).getDestination().getBkg_trip_end_long());
                        }
                        // Any value other than "0" marks the duty slip as required.
                        isDutySlipRequired = booking.getIsDutyslipRequired().equals("0") ? false : true;
                        // Replaces the driver id from the intent with the one on the booking.
                        drv_id = String.valueOf(booking.getDriver().getId());
                        credit_Booking = booking.getCreditBooking();
                        booking.getBcb_start_time();
                        booking.getBcb_end_time();
                        String bkg_customer_name = booking.getRouteName();
                        booking.getRoutes().get(0).getSource().getAddress();
                        triptype=booking.getTripType();

                        tvlocation.setText(bkg_customer_name + " Trip has ended.");
                        Strlocation = bkg_customer_name + " Trip has ended.";
                        header_tv_title.setText(getResources().getString(R.string.Label_StopTrip));

                        String lat_val = String.valueOf(latitude);
                        String lon_val = String.valueOf(longitude);
                        // Prefers the start reading logged for the start event. If the log returns
                        // "0", it falls back to the booking's own start odometer, and if that is
                        // also "0" no start reading is set.
                        String str = tripLogTable.getStartOdoMeter(bkg_id, drv_id, AppData.EVT_START);
                        if (!(str.equals("0"))) {
                            tvodometer.setText(str);
                            startingOdo = str;
                        } else {
                            if (!(booking.getStartOdomreter().equals("0"))) {
                                tvodometer.setText(booking.getStartOdomreter());
                                startingOdo = booking.getStartOdomreter();
                            }
                        }
                        // Truncates the total distance, for example 150.9 becomes 150.
                        bookingKM = booking.getTotalDistance().intValue();
                        bkg_rate_per_extra = booking.getCabRate().getFare().getExtraPerKmRate(); //get from booking obj
                        bkg_additional_charge = booking.getAdditionalCharge().longValue();
                        // Amounts are floored to whole units, for example 1499.6 becomes 1499.
                        // advance_paid and total_amount are set this way.
                        total_amount = Math.floor(booking.getCabRate().getFare().getTotalAmount());
                        advance_paid = Math.floor(booking.getCabRate().getFare().getCustomerPaid());
                        total_amount = Math.floor(booking.getCabRate().getFare().getDueAmount());
                        remark = booking.getCabRate().getFare().getAdditional_charge_remark();
                        tollIncluded=booking.getTollIncluded();
                        stateTaxIncluded=booking.getStateTaxIncluded();
                        eventLog.put("booking id", bkg_id);
                    } catch (Exception e) {
                        GLogger.error(e);
                    }
                }

                // Shows the chosen start reading. The empty-string concatenation turns the value
                // into text, including when no start reading was found.
                tv_startodometer.setText("" + startingOdo);

                menubar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboardFrom(StopRideNewActivity.this);
                        mMenuDrawer.openMenu();
                    }
                });

                // Each edit zeroes additional_charge before the change. afterTextChanged then
                // recomputes the distance and every charge field from the full field text.
                etodometerEnd.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        additional_charge = 0;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        additional_charge = 0;

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Without a usable start reading, no distance can be computed, so every
                        // edit shows a toast instead.
                        if (startingOdo != null && !startingOdo.equals("") && !startingOdo.equals("0")) {
                            try {
                                // Worked example: start 10000 and end 10150 gives 150 km. Against
                                // 120 booked km that is 30 extra, and at a rate of 12 the charge
                                // is 360. Tax of 18 makes 378, and an additional charge of 50
                                // gives 428. With a due amount of 1500, total_amount_new is 1928.
                                if ((s.length() != 0) && (etodometerEnd.getText().toString() != null)) {
                                    total_km_passed = Double.parseDouble(etodometerEnd.getText().toString()) - Double.parseDouble(startingOdo);
                                    // A reading at or below the start resets the distance and the
                                    // extra-km charge fields to 0.
                                    if (total_km_passed > 0) {
                                        tvTotalKM.setText(total_km_passed + "KM");
                                        estimated_km = booking.getTotalDistance().intValue();
                                        extra_km = total_km_passed - estimated_km;
                                        if (extra_km > 0) {
                                            additional_charge = 0;
                                            extrakm_charges = extra_km * bkg_rate_per_extra;


                                            additional_charge = 0;
                                            extrakm_charges = extra_km * bkg_rate_per_extra;

                                            // 5% GST on the extra km charges
                                            total_gst_ammount = extrakm_charges * 0.05;
                                            extrakm_chargeswithGst = extrakm_charges + total_gst_ammount;
                                            // Rounds the taxed charge to a whole amount, for
                                            // example 77 plus 3.85 tax gives 80.85, which becomes
                                            // 81.
                                            extrakm_chargeswithGst = Math.round(extrakm_chargeswithGst);

                                            bkg_additional_charge_new = bkg_additional_charge + extrakm_chargeswithGst;
                                            additional_charge = bkg_additional_charge_new;
                                            total_amount_new = total_amount + bkg_additional_charge_new;

                                        } else {
                                            // When the distance stays within the booked km, only
                                            // the booking's own additional charge is added to the
                                            // due amount, and no tax is applied.
                                            extra_km = 0;
                                            extrakm_charges = 0;
                                            additional_charge = 0;
                                            bkg_additional_charge_new = 0;
                                            total_gst_ammount = 0;
                                            bkg_additional_charge_new = bkg_additional_charge + extrakm_charges;
                                            additional_charge = bkg_additional_charge_new;
                                            total_amount_new = total_amount + bkg_additional_charge_new;

                                        }
                                    } else {
                                        total_km_passed = 0;
                                        extra_km = 0;
                                        extrakm_charges = 0;
                                        total_gst_ammount = 0;
                                        extrakm_chargeswithGst = 0;
                                        tvTotalKM.setText(total_km_passed + "KM");
                                    }
                                } else {
                                    // Reached when the field has been cleared. The hint shows 0 as
                                    // the placeholder reading.
                                    etodometerEnd.setHint("0");
                                    if (!etodometerEnd.getText().toString().equalsIgnoreCase("")) {

                                        total_km_passed = Double.parseDouble(etodometerEnd.getText().toString()) - Double.parseDouble(tvodometer.getText().toString());
                                        if (total_km_passed > 0) {
                                            tvTotalKM.setText(total_km_passed + "KM");
                                            estimated_km = booking.getTotalDistance().intValue();
                                            extra_km = total_km_passed - estimated_km;
                                            if (extra_km > 0) {
                                                additional_charge = 0;
                                                extrakm_charges = extra_km * bkg_rate_per_extra;


                                                additional_charge = 0;
                                                extrakm_charges = extra_km * bkg_rate_per_extra;

                                                // 5% GST on the extra km charges
                                                total_gst_ammount = extrakm_charges * 0.05;
                                                extrakm_chargeswithGst = extrakm_charges + total_gst_ammount;
                                                extrakm_chargeswithGst = Math.round(extrakm_chargeswithGst);

                                                bkg_additional_charge_new = bkg_additional_charge + extrakm_chargeswithGst;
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

                                                tvAmounttoCollect.setText((total_amount_new - advance_paid) + " /-");

                                            }
                                        } else {
                                            total_km_passed = 0;
                                            tvTotalKM.setText(total_km_passed + "KM");
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                // A reading that is not a number, such as "12a", is logged, and
                                // the distance and charge fields keep their values from the
                                // previous valid edit.
                                GLogger.error(e);
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(StopRideNewActivity.this, "Please Check Start ODO Meter Value", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                capturePhotoStartOdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1 is the only code onActivityResult handles.
                        getCameraIntent(1);
                    }
                });

                tv_app_version =  findViewById(R.id.tv_app_version);
                tv_sync_date = findViewById(R.id.tv_sync_date);
                tv_app_version.setEnabled(false);
                tv_app_version.setText("App Version : " + "7.24.20622");
                // Shows the time since the last sync as hours:minutes:seconds, without zero
                // padding and without wrapping the hours. For example, 3725000 ms gives "1:2:5".
                Long m = userSession.getsyncdate();
                if(m!=0){
                    Long mTempDt = Long.valueOf(System.currentTimeMillis());
                    mTempDt = mTempDt-m;
                    long second = (mTempDt / 1000) % 60;
                    long sec = (mTempDt / 1000) % 60;
                    long minutes = (mTempDt / 60000) % 60;
                    long hours = (mTempDt / 3600000);
                    String a = String.valueOf(hours+":"+minutes+":"+sec);

                    tv_sync_date.setText("Last update "+a);
                }
            }else{
                try{
                    ProgressDialogClass.mockLocationUpdateAlert(this);
                    GLogger.warn(new Date().toString() + ", Fake location warning ", null);
                }catch (Exception e) {
                    e.printStackTrace();
                    GLogger.error(e);
                }
            }
        }
    }

    /**
     * Runs with the fix chosen in onClick or delivered by the location callback. A null location
     * does nothing. A mock fix shows the fake-location alert. Otherwise the odometer readings are
     * compared before moving on to the next screen.
     */
    private void stopRideClickEvent(Location location) {
        isValidationSuccess = true;
        etodometerEnd.setError(null);

        String endOdo = etodometerEnd.getText().toString();
        if (location != null) {
            if (!location.isFromMockProvider()) {
                if (startingOdo != null && !(startingOdo.equals("")) && !startingOdo.equals("0")) {
                    try {
                        // Both readings are parsed as integers, so a decimal entry such as
                        // "10150.5" throws NumberFormatException. The exception is logged and the
                        // screen does not move on. An end reading equal to the start reading is
                        // rejected, just like a lower one.
                        if (Integer.parseInt(startingOdo) >= Integer.parseInt(endOdo.trim())) {
                            isValidationSuccess = false;
                            etodometerEnd.requestFocus();
                            etodometerEnd.setError(getResources().getString(R.string.warn_stop_less_start_odo));
                        } else {
                            continueNextIntent();
                        }
                    } catch (NumberFormatException e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        GLogger.error(e);
                    }
                } else {
                    // With no start reading there is nothing to compare, so the trip proceeds on
                    // the end reading alone.
                    continueNextIntent();
                }
            }else{
                try{
                    ProgressDialogClass.mockLocationUpdateAlert(this);
                    GLogger.warn(new Date().toString() + ", Fake location warning " + new Gson().toJson(booking), null);
                }catch (Exception e) {
                    GLogger.error(e);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActiveStoptrip = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        doSomethingMemoryIntensive(this);
        isActiveStoptrip = true;
        // The receiver is registered on every resume and unregistered in onPause, so broadcasts
        // are handled only while the screen is in the foreground.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cydetia.driver.data.booking.cancel");
        filter.addAction("com.cydetia.driver.data.stop.trip");
        filter.addAction("com.cydetia.driver.data.sync.success");
        filter.addAction("com.cydetia.driver.data.sync.fail");
        filter.addAction("com.cydetia.driver.data.sync.no");
        broadcastManager.registerReceiver(broadcastReceiver, filter);

        SyncData.changeDataFlag(this);

        Long m = userSession.getsyncdate();
        if(m!=0){
            Long mTempDt = Long.valueOf(System.currentTimeMillis());
            mTempDt = mTempDt-m;
            // The total elapsed time in whole seconds, so 95 s since the last sync gives 95.
            long second1 = mTempDt / 1000;
            TripTrackingLogDTL tripLog = new TripTrackingLogDTL(this);
            boolean b = tripLog.getcheckUnsyncdata();
            // Sync runs when more than 30 seconds have passed and unsynced data exists, or when no
            // sync is already in progress; it always runs if no sync time has been stored.
            if(second1>30 && b==true) {
                SynchronizeEventApp.getSynchronizeEventApp(this);
            }else if(!AppApplicationState.getInstance().isSyncInProgress) {
                SynchronizeEventApp.getSynchronizeEventApp(this);
            }

        }else{
            SynchronizeEventApp.getSynchronizeEventApp(this);
        }

        // Refreshes the version and last-sync labels each time the screen returns, so the elapsed
        // time shown is current.
        tv_app_version =  findViewById(R.id.tv_app_version);
        tv_sync_date = findViewById(R.id.tv_sync_date);
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        if(m!=0) {
            Long mTempDt = Long.valueOf(System.currentTimeMillis());
            mTempDt = mTempDt - m;
            long second = (mTempDt / 1000) % 60;
            long sec = (mTempDt / 1000) % 60;
            long minutes = (mTempDt / 60000) % 60;
            long hours = (mTempDt / 3600000);
            String a = String.valueOf(hours + ":" + minutes + ":" + sec);

            tv_sync_date.setText("Last update " + a);
        }
    }

    /**
     * Builds a camera intent that writes a JPEG into a new file under the app's pictures
     * directory, records its path and URI, and starts the camera with the given request code.
     * Without storage or camera permission, the permission alert is shown instead.
     */
    private void getCameraIntent(int intentId) {
        getInternalMerory();
        if (AppData.checkPermission(this)) {
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android/data");
                mediaStorageDir.mkdirs();
                // The name prefix is date_time_random. createTempFile adds its own unique digits
                // and the .jpg suffix, so repeated captures never reuse a file.
                File file = File.createTempFile(getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random(), ".jpg", mediaStorageDir);
                imagePath = file.getAbsolutePath();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imgUri = Uri.fromFile(file);
                } else {
                    imgUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(takePictureIntent, intentId);
            } catch (Exception e) {
                GLogger.error(e);
            }
        } else {
            AppData.alertPermission(this);
        }
    }

    /**
     * Packs the time as HHMMSS in one integer, without leading zeros, so 9:05:07 gives "90507".
     */
    private String getCurrentTime() {
        String getCurrentTime = "";
        Calendar cal = Calendar.getInstance();
        getCurrentTime = String.valueOf((cal.get(Calendar.HOUR_OF_DAY) * 10000) + (cal.get(Calendar.MINUTE) * 100) + (cal.get(Calendar.SECOND)));
        Log.w("TIME:", getCurrentTime);
        return getCurrentTime;
    }

    /**
     * Packs the date as year*10000 + month*100 + day. Calendar months are zero-based, hence the
     * +1: month index 2 with day 4 contributes 304.
     */
    private String getTodaysDate() {
        String getTodaysDate = "";
        Calendar now = Calendar.getInstance();
        getTodaysDate = String.valueOf((now.get(Calendar.YEAR)) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + (now.get(Calendar.DAY_OF_MONTH)));
        Log.w("DATE:", getTodaysDate);
        return getTodaysDate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only a successful result for request 1 is handled. A cancelled capture clears the path
        // and URI, so isvalid reports that the photo is missing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // The photo is shown and logged only when at least 190 MB of storage is free.
                    // Otherwise, heap and storage figures are logged and the driver is told to
                    // free space.
                    if(megAvailable>=190) {
                        Picasso.get().load(imgUri).into(capturePhotoStartOdo);
                        // The tag marks the image view as holding a captured photo.
                        capturePhotoStartOdo.setTag("clicked");
                        eventLog.put("img_Odomoter", "" + imagePath);
                    }else{
                        eventLog.put("Heep_Memory", "" + getHeepMerory());
                        eventLog.put("Internal Memory", "" + getInternalMerory());
                        TSP_2=TSP_2+1;
                        Toast.makeText(this, "Insufficient memory.please delete unnecessary apps and files ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GLogger.error(e);
                }

            }
        }else if (resultCode == RESULT_CANCELED) {
            imagePath = null;
            imgUri = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActiveStoptrip = false;
        // Must mirror the registration in onResume. Unregistering a receiver that was never
        // registered would throw.
        broadcastManager.unregisterReceiver(broadcastReceiver);

    }

    @Override
    protected void onStop() {
        super.onStop();
        isActiveStoptrip = false;
    }

    /**
     * Hides the soft keyboard using the focused view's window token, or a new view when nothing
     * has focus. The CUPCAKE check passes on every API level this code can run on.
     */
    public void hideKeyboardFrom(Activity activity) {
        InputMethodManager imm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checks in this order: the end reading is present, a photo path exists, and the extra km as a
     * share of the booked km is acceptable. It returns the result and also stores it in
     * isValidationSuccess.
     */
    public boolean isvalid() {
        if (etodometerEnd.getText().toString().equals("")) {
            isValidationSuccess = false;
            etodometerEnd.requestFocus();
            etodometerEnd.setError(getResources().getString(R.string.warn_blank_stop_odo));
        }else if(imagePath==null){
            isValidationSuccess =false;
            Toast.makeText(this,getResources().getString(R.string.warn_blank_stop_odo_image), Toast.LENGTH_SHORT).show();
        }
        // Shows an alert if the K.M is exceeded
        else if (extra_km > 0 && bookingKM > 0) {
            Double extraKmpercentage = getPercentageofKM(extra_km, bookingKM);
            // With 120 booked km, 50 extra rounds to 42% and opens a confirmable warning. 130
            // extra is 108% and opens a blocking alert. 40 extra is exactly 33%, which passes,
            // because the lower bound is strict.
            if (extraKmpercentage > 33 && extraKmpercentage < 101) {
                isValidationSuccess = false;
                showPercentageDalog(extra_km);
            } else if (extraKmpercentage > 100) {
                isValidationSuccess = false;
                // Dividing by 100 and then multiplying by 100 returns the booked km itself as a
                // Double, which the alert shows next to the travelled km.
                Double dl1 = bookingKM / 100;
                Double dl2 = dl1 * 100;
                showExceedingKmAlert(total_km_passed, dl2);
            } else isValidationSuccess = true;
        } else isValidationSuccess = true;


        return isValidationSuccess;
    }

    /**
     * The alert cannot be dismissed by tapping outside it, and OK only closes it, so the driver
     * must correct the reading before proceeding.
     */
    private void showExceedingKmAlert(double totalkm, double bookingkm) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle("Alert !");
        alertDialogBuilder.setMessage(getString(R.string.warn_extra_km, "" + (int) totalkm, "" + (int) bookingkm));
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * OK moves straight to continueNextIntent, without the mock-location and odometer-order checks
     * in stopRideClickEvent. CANCEL leaves the driver on this screen.
     */
    private void showPercentageDalog(final double extrakm) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle("Alert !");
        alertDialogBuilder
                .setMessage(getString(R.string.alert_percentage_msg) + " " + (int) extrakm + "Km extra !");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        isValidationSuccess = true;
                        continueNextIntent();
                    }
                });
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Rounds the percentage to a whole number, for example 30 of 120 gives 25.0. The caller
     * ensures the denominator is positive.
     */
    private Double getPercentageofKM(Double extra_km, Double bkg_calec_intkm) {
        double precentage = Math.round(extra_km * 100 / bkg_calec_intkm);
        return (double) Math.toIntExact((long) precentage);
    }

    /**
     * "3" shows the stop-trip message, and any other value shows the cancellation message. The
     * dialog's only button deletes this booking from local storage, opens HomeActivity and
     * finishes this screen.
     */
    private void bkg_Event_Update(String event) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (event.equals("1")) {
            builder.setMessage(getResources().getString(R.string.bkg_can));
        } else if (event.equals("3")) {
            builder.setMessage(getResources().getString(R.string.stoptrip));
        } else {
            builder.setMessage(getResources().getString(R.string.bkg_can));
        }
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!userSession.getSosState()){
                    userSession.setSosState(false);}
                bookingDTL.deleteOldBooking("current_booking",bkg_id);

                Intent bookingAlertIntent = new Intent(StopRideNewActivity.this,
                        HomeActivity.class);
                startActivity(bookingAlertIntent);
                finish();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Converts free blocks to megabytes. For example, 4096-byte blocks with 51200 free give
     * 209715200 bytes, which is 200 MB. The result is stored in megAvailable and also returned.
     */
    private long getInternalMerory() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        megAvailable = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong() / 1048576;

        Log.e("", "Available MB : " + megAvailable);
        return megAvailable;
    }

    /**
     * Free heap in MB is the VM's maximum heap minus the memory currently in use.
     */
    private long getHeepMerory() {
        Runtime info = Runtime.getRuntime();
        long used = (info.totalMemory() - info.freeMemory()) / 1048576l;
        long max = info.maxMemory() / 1048576l;
        long totalfreeMem = max - used;
        return totalfreeMem;
    }

    /**
     * Maps each of the five local actions registered in onResume to a handler. Any other action
     * falls through the switch and is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.cydetia.driver.data.booking.cancel":
                    bkg_Event_Update("1");
                    break;
                case "com.cydetia.driver.data.stop.trip":
                    bkg_Event_Update("3");
                    break;
                case "com.cydetia.driver.data.sync.success":
                    onDataSyncSuccessfull();
                    break;
                case "com.cydetia.driver.data.sync.fail":
                    showPopUpForUnsyncData();
                    break;
                case "com.cydetia.driver.data.sync.no":
                    noUnsyncdata();
                    break;
            }
        }
    };

    /**
     * Shows the synced label, then hides both sync labels after 5000 ms.
     */
    private void onDataSyncSuccessfull() {
        Transition fadeTransition = new Fade();
        fadeTransition.setDuration(600);
        fadeTransition.addTarget(R.id.tv_datasync);
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_datanotsync.setVisibility(View.GONE);
                tv_datasync.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Shows the unsynced label. Tapping it starts a sync when none is running, or changes its text
     * to the in-progress message when one is.
     */
    private void showPopUpForUnsyncData() {
        tv_datanotsync.setVisibility(View.VISIBLE);
        tv_datasync.setVisibility(View.GONE);
        tv_datanotsync.setText(getResources().getString(R.string.dataunsync));
        tv_datanotsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppApplicationState.getInstance().isSyncInProgress) {
                    SynchronizeEventApp.getSynchronizeEventApp(StopRideNewActivity.this);
                } else
                    tv_datanotsync.setText(getResources().getString(R.string.sync));
            }
        });
    }

    /**
     * Collects every computed value into extras and opens the completion screen. This activity is
     * not finished, so it stays in the back stack.
     */
    private void continueNextIntent() {
        Intent cmpltRideIntent = new Intent(StopRideNewActivity.this,
                CompleteTripNewActivity.class);

        // A tap-time fix replaces the onCreate location only when both of its coordinates are
        // non-zero.
        if (curLat!=0 && curLong!=0) {
            latitude = curLat;
            longitude = curLong;
        }
        // For trip type "1", when the start and end both lie near pickup and drop, the forwarded
        // per-km rate becomes 0. Other trip types keep their rate.
        if(!getExtraKmChargable(latitude,longitude)){
            if(booking.getTripType().equals("1")){
                bkg_rate_per_extra = 0;
            }
        }
        cmpltRideIntent.putExtra("bkg_rate_per_extra", bkg_rate_per_extra);
        cmpltRideIntent.putExtra("bkg_id", bkg_id);
        cmpltRideIntent.putExtra("bcb_id", bcb_id);
        cmpltRideIntent.putExtra("extra_km", extra_km);
        cmpltRideIntent.putExtra("extrakm_chargeswithGst", extrakm_chargeswithGst);
        cmpltRideIntent.putExtra("bkg_booking_id", bkg_booking_id);
        cmpltRideIntent.putExtra("startingOdo", startingOdo);
        cmpltRideIntent.putExtra("includedKM", bookingKM);
        cmpltRideIntent.putExtra("Strlocation", Strlocation);
        cmpltRideIntent.putExtra("total_amount_new", total_amount_new);
        cmpltRideIntent.putExtra("latitude", latitude);
        cmpltRideIntent.putExtra("remark", remark);
        cmpltRideIntent.putExtra("longitude", longitude);
        cmpltRideIntent.putExtra("bkg_additional_charge", bkg_additional_charge);
        cmpltRideIntent.putExtra("imagePath", imagePath);
        cmpltRideIntent.putExtra("etodometerEnd", etodometerEnd.getText().toString());
        cmpltRideIntent.putExtra("total_gst_ammount", total_gst_ammount);
        cmpltRideIntent.putExtra("totKM", total_km_passed);
        cmpltRideIntent.putExtra("totwithoutgst", totwithoutgst);
        cmpltRideIntent.putExtra("extraChargesWithoutgst",extraChargesWithoutgst);
        cmpltRideIntent.putExtra("extra_tax",extra_tax);
        cmpltRideIntent.putExtra("total_amount",total_amount);
        cmpltRideIntent.putExtra("tollIncluded", tollIncluded);
        cmpltRideIntent.putExtra("stateTaxIncluded", stateTaxIncluded);
        startActivity(cmpltRideIntent);
    }

    private void noUnsyncdata(){
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.GONE);
    }

    // Extra km is not chargeable only when the trip started near the pickup and ends near the drop
    private boolean getExtraKmChargable(double lat, double lng) {
        // Distances are rounded before the threshold test, in the units AppUtils.getDistance
        // returns. For example, 1.4 rounds to 1 and counts as near, while 1.5 rounds to 2 and
        // counts as far.
        double distance = AppUtils.getDistance(startTripLat, startTripLong, pickupLat, pickupLong);
        distance = Math.round(distance);
        double distanceFromDrop = AppUtils.getDistance(dropLat, dropLong, lat, lng);
        distanceFromDrop = Math.round(distanceFromDrop);
        return !(distance <= 1) || !(distanceFromDrop <= 1);
    }

    /**
     * Handles only the proceed row. It needs location permission, validates the entry, and then
     * ends the trip with a sufficiently recent fix.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_proceed_to_end:
                // Without background location permission, the settings alert is shown and nothing
                // else happens.
                if(!AppUtils.checkLocationBackgroundPermission(this)){
                    AppUtils.showSettingsAlert(this);
                }else if (AppUtils.checkLocationBackgroundPermission(this)) {
                    Location location = SessionManager.getInstance().getLastLocation();
                    long currentLocationTime = System.currentTimeMillis();
                    // Uses whichever is newer of the activity's last fix and the session's stored
                    // fix, then remembers it as lastlocation.
                    if(lastlocation != null && (location == null || lastlocation.getTime() > location.getTime())){
                        location = lastlocation;
                    }
                    lastlocation = location;
                    if (location != null) {
                        curLat = location.getLatitude();
                        curLong = location.getLongitude();
                    }
                    // Validation runs before any location request, so a missing reading, a missing
                    // photo or an extra-km alert stops the flow early.
                    if (isvalid()) {
                        // A missing fix or one 22000 ms or older triggers a fresh location request,
                        // and the stop continues from its callback; a younger fix is used directly.
                        if(location == null || currentLocationTime - location.getTime() >= 22000){
                            locationCallback = new ILocationCallback() {
                                @Override
                                public void onNewLocation(Location location) {
                                    lastlocation = location;
                                    stopRideClickEvent(location);
                                }
                            };
                            requestLocationUpdates();
                        } else stopRideClickEvent(location);
                    }
                }
                break;
        }
    }

}
