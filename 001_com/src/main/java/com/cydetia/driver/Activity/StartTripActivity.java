/*
 * Runs the driver's trip-start screen for one booking. onCreate reads the booking JSON and the
 * captured photo URIs and paths from the launching intent, fills the detail views, builds selfie
 * and sanitizer events, and shows an agreement dialog whose Agree button saves a terms event.
 * Tapping Start first gets a location no older than 22 seconds and checks the odometer entry. It
 * then asks for the booking OTP when one is required and compares the position with the pickup
 * point before handing everything to RideEventController and moving to RideDashPage. While
 * resumed, the screen listens for local broadcasts about sync results and booking cancellation,
 * and it shows how long ago data last synced.
 */
package com.cydetia.driver.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.EIDateFormat;
import com.velvavan.lib.LocationWithType;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.LocationUtil.ILocationCallback;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.components.image.spectrum.ImageUtil;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.DiscrepancyDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.ResendotptocustomerController;
import com.cydetia.driver.controller.sync.RideEventController;
import com.cydetia.driver.model.Discrepancy;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.Qustions;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.sync.SyncData;
import com.squareup.picasso.Picasso;

import gozo.com.booking.Booking;
import gozo.com.common.Document;
import gozo.com.place.Coordinate;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * lastlocation, menubar, mMenuDrawer, locationCallback, requestLocationUpdates and
 * isValidationSuccess are inherited rather than declared here, and this class both reads and
 * writes them.
 */
public class StartTripActivity extends BaseActivity {
    ImageView capturePhotoStartOdo;
    TextView tvbkg_id, tvcust_name, tvdrv_name, tvcuerrent_time, tvlocation;
    EditText etodometer;
    /**
     * bkg_id and drv_id come from the parsed booking and are parsed back to int for every Event
     * built here. bpr_trip_otp is the code the driver's entry is matched against, and bcb_end_time
     * is parsed in callStartTripButton.
     */
    private String drv_id, bkg_id, tripType, bpr_trip_otp,
            bpr_is_trip_verified, bcb_end_time, bcb_id;
    private Dialog dialog1;
    Button btnstart, btnstartnavigation;
    /**
     * Collects diagnostic key/value pairs: the booking id, the photo paths, the OTP-required flag
     * and, when the driver is far from pickup, the distance and both positions.
     */
    private final Map<String, String> eventLog = new HashMap<>();
    /**
     * Static, so other classes can read it without an instance. It is true between
     * onStart/onResume and onPause/onStop.
     */
    public static boolean isActiveStarttrip;
    /**
     * Maps four local broadcast actions to UI handlers. It is registered in onResume and
     * unregistered in onPause, so broadcasts sent while the screen is paused are not handled here.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.cydetia.driver.data.sync.no":
                    noUnsyncdata();
                    break;
                case "com.cydetia.driver.data.sync.fail":
                    showPopUpForUnsyncData();
                    break;
                case "com.cydetia.driver.data.sync.success":
                    onDataSyncSuccessfull();
                    break;

                case "com.cydetia.driver.data.booking.cancel":
                    bkg_Event_Update();
                    break;
            }
        }
    };
    /**
     * Filled from the booking's pickup strings only when checkTripStartLocation runs.
     */
    double pickup_latitude = 0.0, pickup_longitude = 0.0;
    /**
     * Set by a correct OTP, or directly when no OTP is required. optCheck reads it, so a later
     * Start tap skips the OTP dialog.
     */
    private boolean isOtpVerified = false;
    /**
     * Taken from the saved last location in onCreate and stamped on every Event built here. Both
     * stay 0 when no location was saved.
     */
    private double latitude = 0, longitude = 0;
    com.cydetia.driver.model.SessionManager userSession;
    BookingDTL bookingDTL;
    private SessionManager sessionManagerlib;
    private TripTrackingLogDTL tripLogDetails = null;
    private DiscrepancyDTL discrepancyDTL = null;
    /**
     * Holds the latest computed distance to pickup; isDriverArrived and checkTripStartLocation
     * both overwrite it.
     */
    private double dis = 0;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * True only after the driver typed the correct OTP. It stays false when the booking needs no
     * OTP, and it is passed to the controller as is.
     */
    private boolean isOtpEntered = false;
    private Booking bookingDetails = null;
    private ImageUtil oImageUtil = null;
    private Uri imgSelfieUri = null, imgSanitizerUri = null, imgOdometerUri = null;
    private File image1 = null;
    private ProgressDialog progress;
    String img_path_for_selfie, img_path_for_sanitizer;
    private int otp_layout, san_layout;
    HttpDriverClient odrivclient;
    ImageView img_Selfie, img_Sanitizer;
    private Dialog dailog_San;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private TextView header_tv_title, tv_app_version, tv_sync_date, txt_lat_lon;
    ArrayList<Qustions> agree;
    Event oSelfie, oSanitizer;
    /**
     * Starts at 1 and grows each time a start goes ahead without a valid odometer reading.
     */
    private int eventCount = 1;
    /**
     * Any value above 0 makes optCheck open the OTP dialog; 0 or less marks the OTP as verified
     * without asking.
     */
    int bpr_trip_otp_required;
    TextView tv_datasync, tv_datanotsync;
    LocationWithType oLocationWithType;
    long megAvailable;
    BookingDTL bookdtl;
    String Bkg_pickup_lat, Bkg_pickup_lon,img_path_for_odometer;

    RideEventController rideEventController;



    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the false set in onPause and onStop.
        isActiveStarttrip = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears cached booking data on every resume, before any sync is triggered.
        AppData.clearBkgData();
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        isActiveStarttrip = true;
        // Registration here is undone in onPause, so each resume/pause pair registers the receiver
        // exactly once.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cydetia.driver.data.booking.cancel");
        intentFilter.addAction("com.cydetia.driver.data.sync.success");
        intentFilter.addAction("com.cydetia.driver.data.sync.fail");
        intentFilter.addAction("com.cydetia.driver.data.sync.no");
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        SyncData.changeDataFlag(StartTripActivity.this);


        // Last sync time in epoch milliseconds; 0 takes the else branch below, which starts a
        // sync.
        Long currenttime =userSession.getsyncdate();

        if (currenttime != 0) {

            long currentTime = System.currentTimeMillis();
            long syncTime = currenttime ;
            long diff =  (currentTime - syncTime);
            // Whole seconds since the last sync. For example, a sync 45,000 ms ago gives 45, and
            // with unsynced rows present a sync starts whether or not one is running.
            long diffSeconds = diff / 1000 ;
            boolean unSyncData = new TripTrackingLogDTL(StartTripActivity.this).getcheckUnsyncdata();
            if (diffSeconds>30 && unSyncData) {

                    SynchronizeEventApp.getSynchronizeEventApp(this);

            } else {
                // Otherwise a sync starts only when none is already in progress.
                if (!AppApplicationState.getInstance().isSyncInProgress) {
                    SynchronizeEventApp.getSynchronizeEventApp(this);
                }
            }

        }
        else {
            SynchronizeEventApp.getSynchronizeEventApp(this);
        }

        if (currenttime != 0) {
            //millisecond comparison
            Long diff = System.currentTimeMillis() - currenttime;
            Long diffSeconds = diff / 1000 % 60;
            Long diffSecondss = diff / 1000 % 60;
            Long diffMinutes = diff / (60 * 1000) % 60;
            Long diffHours = diff / (60 * 60 * 1000);
            // Formats the elapsed time as hours:minutes:seconds, with unbounded hours and no zero
            // padding. For example, a diff of 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and
            // seconds 3725 % 60 = 5, so the label reads "Last update 1:2:5".
            String countTime = diffHours + ":" + diffMinutes + ":" + diffSecondss;
            tv_sync_date.setText("Last update " + countTime);
        }

    }

    public void onBackPressed() {

        // Only defers to the default back handling.
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLogger.init(StartTripActivity.this);
        mMenuDrawer = MenuDrawer.attach(StartTripActivity.this);
        // The layout goes into the drawer's content, so findViewById calls made after this line
        // resolve against start_trip_layout.
        mMenuDrawer.setContentView(R.layout.start_trip_layout);
        mMenuDrawer.setMenuView(R.layout.menu);

        agree = new ArrayList<>();
        odrivclient = new HttpDriverClient(this);
        // userSession must exist before initializeView, which resets the image counter through it.
        userSession = new com.cydetia.driver.model.SessionManager(this);
        sessionManagerlib = SessionManager.getInstance(getApplicationContext());
        rideEventController=new RideEventController(StartTripActivity.this);
        initializeView();

        oImageUtil = new ImageUtil(getContentResolver(), this);
        oImageUtil.init();
        // Stores the free external storage in megAvailable and logs it.
        getInternalMerory();

        // Looked up here after initializeView, because onResume uses both views and runs after
        // onCreate.
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);

        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        Long currenttime = userSession.getsyncdate();
        if (currenttime != 0) {
            //millisecond comparison
            Long diff = System.currentTimeMillis() - currenttime;
            Long diffSeconds = diff / 1000 % 60;
            Long diffMinutes = diff / (60 * 1000) % 60;
            Long diffHours = diff / (60 * 60 * 1000);
            // Uses the same H:M:S format as onResume, computed once at creation.
            String countTime = diffHours + ":" + diffMinutes + ":" + diffSeconds;
            tv_sync_date.setText("Last update " + countTime);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        initBase(this);

        tripLogDetails = new TripTrackingLogDTL(this);

        discrepancyDTL = new DiscrepancyDTL(this);
        // When no location was saved, the final else shows the settings alert and none of the
        // booking setup or button listeners run.
        lastlocation = sessionManagerlib.getLastLocation();
        if (null != lastlocation) {
            latitude = lastlocation.getLatitude();
            longitude = lastlocation.getLongitude();
            // A mock location shows the alert and logs the warning, then skips reading the intent,
            // so bkg_id can only come from the saved "bkgId" fallback further down.
            if (null != lastlocation && lastlocation.isFromMockProvider()) {
                // when driver is using mock location (store these locations in log)
                try {
                    ProgressDialogClass.mockLocationUpdateAlert(this);
                    GLogger.warn(new Date().toString() + ", Fake location warning", null);
                } catch (Exception e) {
                    e.printStackTrace();
                    GLogger.error(e);
                }
            } else {

                Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    // "data" holds the Booking as JSON. The other extras carry URIs and file paths
                    // of photos taken before this screen opened.
                    String bookingObj =  bundle.getString("data");
                    try {
                        // Any exception from parsing, from nested fields such as driver, user or
                        // routes, or from the integer parsing below lands in the catch, which
                        // toasts, opens RideDashPage and finishes.
                        bookingDetails=new Gson().fromJson(bookingObj, new TypeToken<Booking>() {
                        }.getType());
                        drv_id = bookingDetails.getDriver().getId() + "";
                        bkg_id = bookingDetails.getId()+"";
                        bcb_id = bookingDetails.getBookingCabId();
                        eventLog.put("booking id", bkg_id);
                        imgSelfieUri = Uri.parse(bundle.getString("selfieUri"));
                        imgSanitizerUri = Uri.parse(bundle.getString("sanitizerUri"));
                        imgOdometerUri = Uri.parse(bundle.getString("odometerUri"));
                        img_path_for_sanitizer = bundle.getString("sanitizerPath");
                        img_path_for_odometer = bundle.getString("odometerPath");
                        img_path_for_selfie = bundle.getString("selfiePath");
                        Picasso.get().load(imgSelfieUri).into(img_Selfie);
                        Picasso.get().load(imgSanitizerUri).into(img_Sanitizer);
                        Picasso.get().load(imgOdometerUri).into(capturePhotoStartOdo);
                        eventLog.put("odometerPath", img_path_for_odometer + "");
                        // Must run after bkg_id is set, because it parses it. The event is only
                        // built and kept in oSelfie, to be passed to the controller when the trip
                        // starts.
                        uploadSelfie(img_path_for_selfie);
                        eventLog.put("selfiePath", img_path_for_selfie + "");
                        uploadSanitizerKit(img_path_for_sanitizer);
                        eventLog.put("sanitizerPath", img_path_for_sanitizer + "");
                        bpr_trip_otp = bookingDetails.getOtp() ;

                        tripType = bookingDetails.getTripType();

                        bpr_is_trip_verified = bookingDetails.getBpr_is_trip_verified();
                        // A non-numeric value throws here and sends the screen back to
                        // RideDashPage through the catch.
                        bpr_trip_otp_required =Integer.parseInt( bookingDetails.getIsTripOtpRequired());


                        // The first route's source supplies the pickup strings that
                        // checkTripStartLocation parses to doubles.
                        Bkg_pickup_lat = bookingDetails.getRoutes().get(0).getSource().getBkg_pickup_lat();
                        Bkg_pickup_lon = bookingDetails.getRoutes().get(0).getSource().getBkg_pickup_long();

                        String curentLat = String.valueOf(latitude);
                        String curentLon = String.valueOf(longitude);
                        eventLog.put("otp_required", bpr_trip_otp_required + "");
                        bcb_end_time = bookingDetails.getBcb_end_time();

                        header_tv_title.setText(getResources().getString(R.string.start_trip) + " (" + bookingDetails.getBookingId() + ")");
                        tvbkg_id.setText(bookingDetails.getBookingId());
                        tvcust_name.setText(bookingDetails.getUser().getFirstName());
                        tvdrv_name.setText(bookingDetails.getDriver().getName());
                        tvlocation.setText(userSession.getLocationAddress());
                        if (null != curentLat && null != curentLon) {
                            // Both branches show "(lat,lon)". The else branch parses the strings
                            // back into the same double values.
                            if (curentLat.equalsIgnoreCase("0.0") || curentLon.equalsIgnoreCase("0.0")) {
                                txt_lat_lon.setText("(" + latitude + "," + longitude + ")");
                            } else {
                                latitude = Double.valueOf(curentLat);
                                longitude = Double.valueOf(curentLon);
                                txt_lat_lon.setText("(" + latitude + "," + longitude + ")");
                            }
                        }
                        tvcuerrent_time.setText(AppData.getDateCurrentTimeZone(AppData.getRealDate(StartTripActivity.this)));
                    } catch (Exception ex) {
                        GLogger.error(bookingObj);
                        GLogger.error(ex);
                        Toast.makeText(StartTripActivity.this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(StartTripActivity.this, RideDashPage.class));
                        finish();
                        return;
                    }
                } else {
                    // Without extras, the screen navigates only when tripType is set, and both
                    // values lead to RideDashPage.
                    if (tripType != null) {
                        if (tripType.equalsIgnoreCase("6")) {
                            moveToRideDash();
                        } else {
                            moveToRideDash();
                        }
                    }
                }
                menubar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the soft keyboard first so it does not cover the opened drawer.
                        hideKeyboardFrom(StartTripActivity.this);
                        mMenuDrawer.openMenu();
                    }
                });

                btnstart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Nothing happens on tap unless AppUtils reports background location
                        // permission.
                        if(AppUtils.checkLocationBackgroundPermission(StartTripActivity.this)){
                            Location oLocation = SessionManager.getInstance().getLastLocation();
                            long now = System.currentTimeMillis();
                            if (null != lastlocation){
                                // Keeps whichever of the session's location and the cached
                                // lastlocation has the later fix time, and stores it back into
                                // lastlocation.
                                if (lastlocation.getTime() > oLocation.getTime()) {
                                    oLocation = lastlocation;
                                }
                            }
                            lastlocation = oLocation;

                            // For example, a fix taken 30 s ago is 30000 ≥ 22000 ms old, so
                            // updates are requested and the callback calls callStartTripButton
                            // with the fresh location. A 10 s old fix is used directly.
                            if (null == oLocation || (now - oLocation.getTime()) >= 22000) {
                                // if location is missing or older than 22 seconds, request a fresh one
                                locationCallback = new ILocationCallback() {
                                    @Override
                                    public void onNewLocation(Location location) {
                                        lastlocation = location;
                                        callStartTripButton(location);
                                    }
                                };
                                StartTripActivity.this.requestLocationUpdates();
                            } else {
                                callStartTripButton(oLocation);
                            }
                        }
                    }
                });
            }
            String bkg_idCurrent = bkg_id;
            // The trim().isEmpty() test already covers equals(""); a blank id falls back to the
            // value saved under "bkgId".
            if (bkg_idCurrent == null || bkg_idCurrent.trim().isEmpty() || bkg_idCurrent.trim().equals("")) {
                bkg_idCurrent = (new SessionManager(this)).getString("bkgId");
                bkg_id = bkg_idCurrent;
                // With no usable booking id, the screen returns to RideDashPage, because the
                // events below need a numeric id.
                if (bkg_idCurrent == null || bkg_idCurrent.trim().isEmpty() || bkg_idCurrent.trim().equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, RideDashPage.class));
                    finish();
                    return;
                }
            }
            // The install event is recorded only for a location that is not mocked.
            if (!lastlocation.isFromMockProvider()) {
                isArrogyaSetuInsttal();
            }
            // Shown whenever onCreate has a location and a booking id; its Agree button stores the
            // terms event.
            customInstrDialog();
        } else {
            // No saved location: only the settings alert is shown, and the start button gets no
            // listener.
            AppUtils.showSettingsAlert(this);
        }
    }

    /**
     * Returns the shared isValidationSuccess flag, which handleEmptyOrWrongOdoMeterValue clears.
     * For example, "12345" gives true, while "", "0", "-5" and "12.5" (a NumberFormatException)
     * each show the field error and give false.
     */
    private boolean isValidOdoMeter(String odoMeterVal) {
        if (odoMeterVal.trim().equals("")) {
            handleEmptyOrWrongOdoMeterValue();
        } else {
            int odoMeteVal = 0;
            try {
                odoMeteVal = Integer.parseInt(odoMeterVal);
            } catch (NumberFormatException ex) {
                GLogger.error(ex);
                handleEmptyOrWrongOdoMeterValue();
                return isValidationSuccess;
            }
            if (odoMeteVal <= 0) {
                handleEmptyOrWrongOdoMeterValue();
            } else {
                isValidationSuccess = true;
            }
        }
        return isValidationSuccess;
    }

    /**
     * Puts focus and an error message on the odometer field and clears the shared validation flag.
     */
    private void handleEmptyOrWrongOdoMeterValue() {
        etodometer.requestFocus();
        etodometer.setError(getResources().getString(R.string.warn_blank_start_odo));
        isValidationSuccess = false;
    }

    private void initializeView() {
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        bookingDTL = new BookingDTL(this);
        menubar = (ImageView) findViewById(R.id.menubar);
        tvbkg_id = (TextView) findViewById(R.id.tvbkg_id);
        tvcust_name = (TextView) findViewById(R.id.tvcust_name);
        tvdrv_name = (TextView) findViewById(R.id.tvdrv_name);
        tvcuerrent_time = (TextView) findViewById(R.id.tvcuerrent_time);
        tvlocation = (TextView) findViewById(R.id.tvlocation);
        txt_lat_lon = (TextView) findViewById(R.id.txt_lat_lon);
        etodometer = (EditText) findViewById(R.id.etodometer);
        btnstart = (Button) findViewById(R.id.btnstart);
        tv_datanotsync = (TextView) findViewById(R.id.tv_datanotsync);
        tv_datasync = (TextView) findViewById(R.id.tv_datasync);

        bookdtl = new BookingDTL(this);

        btnstartnavigation = (Button) findViewById(R.id.btnstartnavigation);
        LinearLayout upload_Selfie = (LinearLayout) findViewById(R.id.upload_Selfie);
        LinearLayout upload_Sanitizer = (LinearLayout) findViewById(R.id.upload_Sanitizer);
        img_Selfie = (ImageView) findViewById(R.id.img_Selfie);
        img_Sanitizer = (ImageView) findViewById(R.id.img_Sanitizer);
        capturePhotoStartOdo = (ImageView) findViewById(R.id.capturePhotoStartOdo);
        // isValidStart compares these tags with "clicked", so "NAN" counts as not yet captured.
        img_Selfie.setTag("NAN");
        img_Sanitizer.setTag("NAN");
        capturePhotoStartOdo.setTag("NAN");

        // Resets the capture counter on each view setup. callStartTripButton lets a start go
        // through without a valid odometer once this counter reaches 3.
        userSession.setImageCounter(0);
        userSession.apply();
    }

    private void customEnterCode(Context context, final String bpr_otp, String bpr_istrip_verified) {

        // Each call builds a new dialog and replaces dialog1, which optCheck later dismisses if it
        // is showing.
        dialog1 = new Dialog(StartTripActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        otp_layout = R.layout.otp_layout;
        dialog1.setContentView(R.layout.otp_layout);
        dialog1.setCanceledOnTouchOutside(false);

        // Copies the window attributes so that only width and height change: full screen width,
        // and height fitted to the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(layoutParams);
        final EditText etotp = (EditText) dialog1.findViewById(R.id.etotp);
        final Button btn_otp = (Button) dialog1.findViewById(R.id.btn_otp);
        Button btn_resendotp = (Button) dialog1.findViewById(R.id.btn_resendotp);

        btn_resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject js = new JSONObject();
                try {
                    // The JSON carries only bkg_id. The request is sent only when odrivclient
                    // reports a connection, and nothing is shown otherwise.
                    js.put("bkg_id", bkg_id);
                    if (odrivclient.isConnected()){
                        // The method name passed here matches the public handleOtpResponse below,
                        // so the two must be kept in step.
                        ResendotptocustomerController.getInstance(StartTripActivity.this, ResendotptocustomerController.class).ResendOtp(StartTripActivity.this,
                                "handleOtpResponse", js.toString());
                    }
                        }catch(JSONException e){
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }
                });
                btn_otp.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick (View v){

                if (!etotp.getText().toString().equalsIgnoreCase("")) {
                    // Case-insensitive match against the booking's code. A match updates the
                    // in-memory booking and the local OTP status, but it does not start the trip;
                    // the driver taps Start again, and optCheck then sees isOtpVerified.
                    if (etotp.getText().toString().equalsIgnoreCase(bpr_otp)) {
                        bookingDetails.setOtp(etotp.getText().toString());
                        bookingDetails.setBpr_is_trip_verified("1");
                        bookdtl.updateOtpStatus(bookingDetails.getId() + "");
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                        isOtpVerified = true;
                        isOtpEntered = true;

                        Toast.makeText(StartTripActivity.this, getResources().getString(R.string.otpverifaction), Toast.LENGTH_SHORT).show();
                    } else {
                        isOtpVerified = false;
                        etotp.requestFocus();
                        etotp.setError(getResources().getString(R.string.invotp));
                        // A wrong code closes the dialog, so the toast carries the message. The
                        // next Start tap opens a new, empty dialog.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                        Toast.makeText(StartTripActivity.this, getResources().getString(R.string.invotp), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An empty entry keeps the dialog open and shows an inline error.
                    isOtpVerified = false;
                    etotp.requestFocus();
                    etotp.setError(getResources().getString(R.string.otherotp));
                }

            }
        });
        dialog1.show();
    }

    public void handleOtpResponse(String resp){
        // Logs the raw response from the resend-OTP call and hands it to processfinish.
        Log.d("Otp response",resp);
        processfinish(resp);
    }

    private void processfinish(String bookingalert) {
        // The spinner is ended even when the response is null, which shows nothing else.
        ProgressDialogClass.DialogEnd();
        if (bookingalert != null) {

            try {
                ProgressDialogClass.DialogEnd();
                JSONObject jobj = null;
                jobj = new JSONObject(bookingalert);
                // Expects {"success":bool,"data":{"msg":string}}. Any missing key or bad JSON is
                // logged by the catch and shows nothing.
                Boolean success = jobj.getBoolean("success");

                if (success == true) {
                    JSONObject joNew = jobj.getJSONObject("data");

                    String msg = joNew.getString("msg");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alert !").setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                } else {
                    Toast.makeText(this, getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                GLogger.error(ex);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result is handled; it drops the pending image file reference.
        if (resultCode == RESULT_CANCELED) {
            image1 = null;
        }
    }

    private void volleyRequestResend(final String oDriverData, int method) {
        // The spinner stays up until the success or error listener ends it.
        ProgressDialogClass.DialogShow_Spin(StartTripActivity.this, getResources().getString(R.string.Loading));
        final String urlCr8Trip = oHttpEIClient.getHostUrl(method, oDriverData);
        stringRequest = new StringRequest(method, urlCr8Trip, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialogClass.DialogEnd();
                    JSONObject jobj = null;
                    jobj = new JSONObject(response);
                    Boolean success = jobj.getBoolean("success");
                    // Handles the response exactly as processfinish does: success shows data.msg
                    // in an alert, and anything else shows a retry toast.
                    if (success == true) {
                        JSONObject joNew = jobj.getJSONObject("data");
                        String msg = joNew.getString("msg");
                        AlertDialog.Builder builder = new AlertDialog.Builder(StartTripActivity.this);
                        builder.setTitle("Alert !").setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        Toast.makeText(StartTripActivity.this, getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    GLogger.error(ex);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(StartTripActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form parameters and headers both come from odrivclient, evaluated when Volley
                // builds the request.
                return odrivclient.getParam();

            }

            @Override
            public Map<String, String> getHeaders() {
                return odrivclient.getHeader();
            }
        };
        // The queue is built with odrivclient's certificate for this URL; the request gets a 5000
        // ms retry policy before it is queued.
        requestQueue = oHttpEIClient.getRequestQueue(odrivclient.getCertificate(), urlCr8Trip);
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    public void hideKeyboardFrom(Activity activity) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With nothing focused, a new View stands in so hideSoftInputFromWindow still has a token
        // to use.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActiveStarttrip = false;
        // Matches the registration in onResume; the receiver stays unregistered until the next
        // resume.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActiveStarttrip = false;
    }


    private void bkg_Event_Update() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.bkg_can));
        // The dialog cannot be dismissed without OK, so the cancelled booking is always removed
        // from "current_booking" before HomeActivity opens.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                bookingDTL.deleteOldBooking("current_booking", bkg_id);
                Intent i = new Intent(StartTripActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });
        builder.create();
        builder.show();

    }

    private void uploadSelfie(String img_path_for_selfie) {

        // Builds the selfie Event at the current latitude and longitude with the photo path as its
        // document. It is not saved here; the controller receives it at trip start.
        oSelfie = new Event();
        oSelfie.setBookingId(Integer.parseInt(bkg_id));
        Coordinate lastCoordinate = new Coordinate();
        lastCoordinate.setLatitude(latitude);
        lastCoordinate.setLongitude(longitude);
        oSelfie.setCoordinate(lastCoordinate);
        oSelfie.setType(Integer.parseInt(AppData.EVT_TRIP_SELFIE.trim()));
        Document oDoc = new Document();
        oDoc.setRefValue("1");
        oDoc.setFrontPath(img_path_for_selfie);
        oSelfie.setSelfie(oDoc);
        oSelfie.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(this)));

    }

    private void customInstrDialog() {
        // Only touch-outside is disabled; the back key can still cancel the dialog.
        dailog_San = new Dialog(this);
        dailog_San.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog_San.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        san_layout = R.layout.sanitzer_instruction_dailog;
        dailog_San.setContentView(R.layout.sanitzer_instruction_dailog);
        dailog_San.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dailog_San.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dailog_San.getWindow().setAttributes(layoutParams);

        Button btn_Agree = dailog_San.findViewById(R.id.btn_Agree);
        btn_Agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Event sanitizersanitizerCondition = new Event();
                sanitizersanitizerCondition.setBookingId(Integer.parseInt(bkg_id));

                Coordinate lastCoordinate = new Coordinate();
                lastCoordinate.setLatitude(latitude);
                lastCoordinate.setLongitude(longitude);
                sanitizersanitizerCondition.setCoordinate(lastCoordinate);
                sanitizersanitizerCondition.setType(Integer.parseInt(AppData.EVT_TRIP_TERMS_AGREE.trim()));
                // Stores the nine fixed answers as a JSON list in the event's remarks.
                String sanitize = new Gson().toJson(getQuestionas());
                sanitizersanitizerCondition.setRemarks(sanitize);
                sanitizersanitizerCondition.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(StartTripActivity.this)));
                long flag = tripLogDetails.saveEventLog(sanitizersanitizerCondition, drv_id);

                // saveEventLog returns a positive value on success, and only then does the dialog
                // close. Otherwise it stays open for another try.
                if (flag > 0) {
                    dailog_San.cancel();
                } else {
                    Toast.makeText(StartTripActivity.this, "Try again ", Toast.LENGTH_SHORT).show();
                }


            }
        });
        dailog_San.show();

    }

    public boolean isValidStart() {


        // Checks in order selfie, sanitizer, odometer, and reports only the first capture whose
        // tag is not "clicked".
        if (!img_Selfie.getTag().toString().equals("clicked")) {
            Toast.makeText(this, "Please Upload Selfie ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!img_Sanitizer.getTag().toString().equals("clicked")) {
            Toast.makeText(this, "Please Upload Sanitizer", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!capturePhotoStartOdo.getTag().toString().equals("clicked")) {
            Toast.makeText(this, "Please Upload Odometer Image", Toast.LENGTH_SHORT).show();
            return false;
        } else {

            return true;
        }
    }

    private void uploadSanitizerKit(String img_path_for_sanitizer) {

        // Same structure as uploadSelfie, but the document is attached through setCovidSafety and
        // the type is EVT_TRIP_SANITIZER_KIT.
        oSanitizer = new Event();
        oSanitizer.setBookingId(Integer.parseInt(bkg_id));

        Coordinate lastCoordinate = new Coordinate();
        lastCoordinate.setLatitude(latitude);
        lastCoordinate.setLongitude(longitude);
        oSanitizer.setCoordinate(lastCoordinate);
        oSanitizer.setType(Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT.trim()));
        Document oDoc = new Document();
        oDoc.setRefValue("1");
        oDoc.setFrontPath(img_path_for_sanitizer);

        oSanitizer.setCovidSafety(oDoc);
        oSanitizer.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(this)));

    }

    private ArrayList<Qustions> getQuestionas() {
        // Reuses one shared list, clearing it first so repeated Agree taps do not pile up entries.
        // The result is nine items, numbered 1 to 9, each paired with 1.
        agree.clear();
        agree.add(new Qustions(1, 1));
        agree.add(new Qustions(2, 1));
        agree.add(new Qustions(3, 1));
        agree.add(new Qustions(4, 1));
        agree.add(new Qustions(5, 1));
        agree.add(new Qustions(6, 1));
        agree.add(new Qustions(7, 1));
        agree.add(new Qustions(8, 1));
        agree.add(new Qustions(9, 1));
        return agree;
    }

    //Check if the app already Installed in the device OR not
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            // A package that is found gives true; NameNotFoundException is logged and gives false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            GLogger.error(e);
        }
        return false;
    }


    private void isArrogyaSetuInsttal() {
        // Saves one event of type EVT_TRIP_ARROGYA_SETU with remarks "1", stamped with the current
        // coordinates and time. The saveEventLog result is not checked.
        Event arrogyaSetuInstallApp = new Event();
        arrogyaSetuInstallApp.setBookingId(Integer.parseInt(bkg_id));

        Coordinate lastCoordinate = new Coordinate();
        lastCoordinate.setLatitude(latitude);
        lastCoordinate.setLongitude(longitude);
        arrogyaSetuInstallApp.setCoordinate(lastCoordinate);
        arrogyaSetuInstallApp.setType(Integer.parseInt(AppData.EVT_TRIP_ARROGYA_SETU.trim()));

        arrogyaSetuInstallApp.setRemarks("1");

        arrogyaSetuInstallApp.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(this)));
        tripLogDetails.saveEventLog(arrogyaSetuInstallApp, drv_id);
    }



    private void tripStart( final String oDometerTxt) {
        // The lag counter is reset and committed before the location check decides how to record
        // the start.
        userSession.setTripLagging(0);
        userSession.commit();
        checkTripStartLocation(oDometerTxt);
    }

    private void sendTripDetailstoDatabase( final String oDometerTxt) {

        // The controller receives the OTP flag, the odometer text and photo path, the selfie and
        // sanitizer events and both data helpers, and returns whether the start was recorded.
        if (rideEventController.startEventHandlerFromStartTripActivity(isOtpEntered,bkg_id,oDometerTxt,img_path_for_odometer,tripLogDetails, oSelfie, oSanitizer, drv_id, bookdtl)){
            Toast.makeText(this, getResources().getString(R.string.trip_started), Toast.LENGTH_SHORT).show();

            if (tripType.equalsIgnoreCase("6")) {
                moveToRideDash();
            } else {
                moveToRideDash();
            }

        }else{
            // A false return from the controller is reported to the driver as a missing odometer
            // image.
            Toast.makeText(this, "Please Upload Odometer Image", Toast.LENGTH_SHORT).show();
        }
    }
    private long getInternalMerory() {
// Get memory
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Multiplies in long before dividing, then truncates to whole MB. For example, 500,000
        // free blocks × 4096 bytes = 2,048,000,000 bytes / 1,048,576 gives 1953.
        megAvailable = (availableBlocks * blockSize / 1048576);
        Log.e("", "Available MB : " + megAvailable);
        return megAvailable;
    }

    private long getHeapMerory() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free memory. For example, total 64 MB and free 16 MB give 48 MB
        // used, and a 256 MB max leaves 208 MB.
        long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
        return maxHeapSizeInMB - usedMemInMB;
    }

    private void checkTripStartLocation(String odometerStartVal){
        // Pickup strings come from the booking's first route; a non-numeric value throws
        // NumberFormatException here.
        pickup_latitude = Double.parseDouble(Bkg_pickup_lat);
        pickup_longitude = Double.parseDouble(Bkg_pickup_lon);
        if (!isDriverArrived(lastlocation.getLatitude(), lastlocation.getLongitude(), pickup_latitude, pickup_longitude)) {
            if (ActivityCompat.checkSelfPermission(StartTripActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(StartTripActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            dis = AppUtils.getDistance(lastlocation.getLatitude(), lastlocation.getLongitude(), pickup_latitude, pickup_longitude);
            double disLimit = 4;
            try {
                // The per-booking distance limit replaces the default of 4 unless the lookup
                // throws.
                disLimit = bookingDTL.getCurrentBookingStrkmLimit(String.valueOf(userSession.getDriverId()));
            } catch (Exception ex) {
            }
            // For example, a distance of 6.2 against a limit of 4 records a discrepancy first.
            // Both branches still send the start, so the discrepancy row is the only difference.
            if (dis <= disLimit) {
                sendTripDetailstoDatabase( odometerStartVal);
            } else {
                // start location is too far from pickup: record a discrepancy, then start anyway
                Discrepancy oDis = new Discrepancy();
                oDis.setBookingId(Integer.parseInt(bkg_id));
                oDis.setCode(new Integer(1));
                oDis.setRemarks("Start Trip location discrepancy");
                oDis.setType(Integer.parseInt(AppData.EVT_START));
                discrepancyDTL.saveDiscrepancy(oDis);
                sendTripDetailstoDatabase( odometerStartVal);
            }
        } else {
            sendTripDetailstoDatabase( odometerStartVal);
        }
    }

    /**
     * A pickup with latitude 0 or longitude 0 counts as arrived. Otherwise the result compares the
     * distance with the limit, which defaults to 4, and the values logged in eventLog label the
     * distance in km.
     */
    private boolean isDriverArrived(double cLat, double cLng, double pLat, double pLng) {

        dis = AppUtils.getDistance(cLat, cLng, pLat, pLng);
        double disLimit = 4;
        try {
            disLimit = bookingDTL.getCurrentBookingStrkmLimit(String.valueOf(userSession.getDriverId()));
        } catch (Exception ex) {
        }
        if (pLat != 0 && pLng != 0) {
            if (dis <= disLimit) {
                return true;
            } else {
                // The far-from-pickup details go into eventLog only on this branch.
                eventLog.put("Dis_of_start_trip", dis + "km");
                eventLog.put("current_location", cLat + "," + cLng);
                eventLog.put("pickup_location", pLat + "," + pLng);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * This function is called on click of Start trip Buttom.
     *
     * @param oLocation: current best location of MT.
     */
    private void callStartTripButton(Location oLocation) {

        // The odometer is validated before the location is checked, so the field error shows even
        // when no location is available.
        String currentDateTime = AppData.getDateCurrentTimeZone(AppData.getRealDate(this));
        String serverDate = bcb_end_time;
        Date todayServerDate, dbServerDate;
        new EIDateFormat();
        // Both timestamps are parsed as SQL-format date strings.
        todayServerDate = EIDateFormat.SQLToDate(serverDate);
        dbServerDate = EIDateFormat.SQLToDate(currentDateTime);
        String oDometerTxt = etodometer.getText().toString().trim();
        boolean isOdoPresent = isValidOdoMeter(oDometerTxt);
        if (oLocation == null) {
            // no location available, nothing to do
        } else {
            // A mock location shows the alert and logs the booking, and the trip does not start.
            if (oLocation.isFromMockProvider()) {
                // when driver is using mock location (store these locations in log)
                try {
                    ProgressDialogClass.mockLocationUpdateAlert(this);
                    GLogger.info(new Date().toString() + ", Fake location warning " + new Gson().toJson(bookingDetails));
                } catch (Exception ex) {
                    GLogger.error(ex);
                }
            } else {
                if (isOdoPresent) {
                    optCheck(oDometerTxt) ;
                } else {
                    /* odometer not found*/
                    // after three or more image attempts, go on without a valid reading
                    if (userSession.getImageCounter() >= 3) {
                        // For example, with the image counter at 3 and an empty odometer,
                        // eventCount goes from 1 to 2 and the start continues. Below 3, the tap
                        // only leaves the field error showing.
                        eventCount++;
                        optCheck(oDometerTxt) ;
                   }
                }
            }
        }
    }


    private void optCheck( final String oDometerTxt) {
        try {
            // dialog1 is null until the first OTP dialog opens. The resulting exception is
            // swallowed so the OTP check still runs.
            if (dialog1.isShowing()) {
                dialog1.dismiss();
            }
        } catch (Exception ex) {
        }

        // A verified OTP goes straight to the start. Otherwise a required OTP opens the dialog and
        // ends this tap, and a booking needing no OTP is marked verified and starts.
        if (isOtpVerified) {
            tripStart( oDometerTxt);
        } else {

            if (bpr_trip_otp_required > 0) {
                customEnterCode(StartTripActivity.this, bpr_trip_otp, bpr_is_trip_verified);
            } else {
                isOtpVerified =true;
                tripStart( oDometerTxt);
            }
        }
    }

    private void onDataSyncSuccessfull() {
        Transition fade = new Fade();
        // Shows the synced label, then hides both labels 5000 ms later.
        fade.setDuration(600);
        fade.addTarget(R.id.tv_datasync);
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_datanotsync.setVisibility(View.GONE);
                tv_datasync.setVisibility(View.GONE);
            }
        }, 5000);
    }

    private void showPopUpForUnsyncData() {
        tv_datanotsync.setVisibility(View.VISIBLE);
        tv_datasync.setVisibility(View.GONE);
        tv_datanotsync.setText(getResources().getString(R.string.dataunsync));

        // Tapping the unsynced label starts a sync when none is running. Otherwise its text
        // changes to the in-progress string.
        tv_datanotsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppApplicationState.getInstance().isSyncInProgress) {
                    SynchronizeEventApp.getSynchronizeEventApp(StartTripActivity.this);

                } else tv_datanotsync.setText(getResources().getString(R.string.sync));

            }
        });
    }

    private void noUnsyncdata() {
        // Hides both sync labels when there is nothing unsynced.
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.GONE);

    }

    public void moveToRideDash() {
        Intent intent = new Intent(StartTripActivity.this, RideDashPage.class);
        // RideDashPage receives the booking and booking-cab ids, and this screen finishes so Back
        // does not return to it.
        intent.putExtra("bkg_id", bkg_id);
        intent.putExtra("bcb_id", bcb_id);
        startActivity(intent);
        finish();

    }
}
