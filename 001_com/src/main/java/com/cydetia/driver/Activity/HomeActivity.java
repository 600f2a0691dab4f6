/*
 * Runs the driver's home dashboard: it applies the stored app language, builds a drawer-hosted
 * screen whose tiles open other screens, and shows local time, server time and how long ago data
 * was last synced. A status request made during setup returns through handleStatusDetailsResponse
 * to processDataUpload, which records clock skew and account flags and fills
 * assignedButUnapprovedCabArrayList with pending driver and cab documents.
 * checkNextCabOrDriverDocList then walks that list by index, one non-cancelable dialog per entry.
 * Submit needs an image picked through the camera or gallery, which onActivityResult stores in
 * savedImagePath and bitMap, and imgUpload sends it as a multipart request whose reply decides the
 * next index. While resumed, a local broadcast receiver turns sync results and SOS changes into
 * banner and button updates.
 */
package com.cydetia.driver.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.ImageCompress;
import com.velvavan.lib.ListView.ImageCaptureLayout;
import com.velvavan.lib.http.DataPart;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.Interfaces.SosButtonClickListener;
import com.cydetia.driver.R;
import com.cydetia.driver.account.EditExistDriverActivity;
import com.cydetia.driver.account.NewSplashScreenActivity;
import com.cydetia.driver.account.SocialLinkingActivity;
import com.cydetia.driver.controller.ValidStatusController;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.gpsLogger.LocationUpdatesService;
import com.cydetia.driver.model.AssignedButUnapprovedCabData;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.SosUtils.SosUtils;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.http.VolleyMultipartRequest;
import com.cydetia.driver.utils.http.VolleySingleton;
import com.cydetia.driver.utils.staticNotification.StaticNotificationUtils;
import com.cydetia.driver.utils.sync.SyncData;
import com.cydetia.spot.activity.SpotHomePage;
import com.cydetia.spot.utils.SpotSessionManager;

import io.sentry.Attachment;
import io.sentry.Sentry;
import io.sentry.UserFeedback;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, from which the inherited initBase and logoutv calls come, and reacts to
 * SOS state through changeSosButtonState. Many fields hold state that one callback sets and a
 * later one reads, so the order of the document walk, the image picks and the uploads matters when
 * changing any of them.
 */
public class HomeActivity extends BaseActivity implements SosButtonClickListener {
    private RadioGroup radioGroup;
    /**
     * Static, so it holds the drawer from the last run of initializeView in whichever instance
     * that was; the menu button opens it.
     */
    public static MenuDrawer mMenuDrawer;
    /**
     * Static and shared across instances; initializeView only compares it with "0", which together
     * with docsUploaded decides whether a non-temporary session asks the server for status
     * details.
     */
    public static String ttg_event_type = "0";
    ImageView menubar;
    private TextView header_tv_title;
    BookingDTL bookdtl;
    /**
     * Request code for the language chooser; onActivityResult compares against it before switching
     * on the gallery (0) and camera (1) codes, so it must differ from both.
     */
    public static int REQUEST_CODE_FOR_LANG_UPDATE = 1000;
    private TextView tv_datasync, tv_datanotsync, tv_data_Alert;
    LinearLayout ll_currentDuty, ll_nextduty, ll_Train, ll_account, ll_language, ll_my_profile, ll_my_cab_is_free, ll_spot;
    private HttpDriverClient oHttpGozoClient;
    private String drv_id;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private Handler mHandler;
    private final StringRequest stringRequest = null;
    private FloatingActionButton home_sos_button, report_error, report_test;
    /**
     * Opened in a viewer by openBottomSheetDialog when the Hindi radio button is checked;
     * english_url below serves the English button the same way.
     */
    public String hindi_url = "https://www.youtube.com/watch?v=gq11wHB8m2E&list=PLtO3n8NwlGMQ3tUd4Dj_dpbdtgEz8yfUw";
    public String english_url = "https://www.youtube.com/watch?v=9drACV6Gi-c&list=PLtO3n8NwlGMSl5c0NTck6az_B0q8PP5Sx";
    /**
     * double_back_pressed stays true for 2000 ms after a first back press; a second press inside
     * that window leaves the app.
     */
    Boolean double_back_pressed = false, nodatasync = false;
    Booking booking;
    String fcmToken = null;
    private TripTrackingLogDTL tripLogDetails = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    /**
     * The list the document walk indexes into; processDataUpload appends driver entries first and
     * cab entries after them, and onDestroy empties it.
     */
    private ArrayList<AssignedButUnapprovedCabData> assignedButUnapprovedCabArrayList = null;
    /**
     * Collects the photo and license entries, which are then copied in bulk into the walked list
     * above.
     */
    private ArrayList<AssignedButUnapprovedCabData> assignedButUnapprovedDrvArrayList = null;
    /**
     * Target view for the next picked image; each image tap in a document dialog sets it before
     * opening the chooser, and onActivityResult draws the result into it.
     */
    private ImageView imageView;
    /**
     * 0 after a gallery pick and 1 after a camera shot; set in onActivityResult.
     */
    private int imgType;
    /**
     * Absolute file path reserved before the camera or gallery opens. The camera writes into it,
     * the gallery result is copied into it, and imgUpload sends that file, so only one pick can be
     * in flight at a time.
     */
    private String savedImagePath;
    private Uri uriSavedImage;
    private String doctype;
    private JSONArray arr_data;
    private Spinner oSpinner;
    /**
     * Cleared as each document dialog opens and set once an image is decoded, so an image picked
     * for an earlier dialog cannot satisfy a later dialog's Submit; a non-null value is the image
     * precondition every Submit checks.
     */
    Bitmap bitMap;
    private Locale myLocale = null;
    /**
     * Set true by any OK activity result that carries data, apart from the language result;
     * initializeView reads it when choosing whether to request status details.
     */
    private boolean docsUploaded = false;
    private TextView tv_app_version, tv_sync_date, tv_server_time, tv_local_datetime;
    SessionManager userSession;
    SimpleDateFormat simpledateformat;
    Calendar calendar;
    String Date;
    HttpDriverClient oHttpDriverClient = null;
    private JsonObjectRequest jsonObjectRequest = null;
    /**
     * Raised by the language chooser's OK result and passed to setLocal in onCreate, where true
     * would restart the screen.
     */
    private boolean shouldRefresh = false;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while
     * this screen is in the foreground. Its action strings must match the IntentFilter built in
     * onResume: an action added only to the switch is never delivered here, and one added only to
     * the filter falls into the default case and is ignored.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.cydetia.driver.data.sync.success":
                    onDataSyncSuccessfull();
                    break;
                case "com.cydetia.driver.data.sos.off":
                    changeSosButtonState();
                    break;
                case "com.cydetia.driver.data.sync.no":
                    noUnsyncdata();
                    break;
                case "com.cydetia.driver.data.data.not.sync.report":
                    // Only reveals the report button; tapping it hides the button again and opens
                    // addSyncReport.
                    report_error.setVisibility(View.VISIBLE);
                    break;
                case "com.cydetia.driver.data.sync.fail":
                    // Shows the unsynced banner, then retries the sync at once unless the shared
                    // application state says one is already running, so a running sync is not
                    // started a second time from here.
                    showPopUpForUnsyncData();
                    if (!AppApplicationState.getInstance().isSyncInProgress) {
                        SynchronizeEventApp.getSynchronizeEventApp(HomeActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Without a stored language this routes to LanguageActivity marked as a fresh install and
     * finishes, skipping all view setup, so the lists, views and HTTP clients stay null for this
     * instance. Otherwise the locale is applied before any layout is inflated, then initializeView
     * builds the screen and fires the first server requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = new SessionManager(this);
        GLogger.init(this);
        tripLogDetails = new TripTrackingLogDTL(this);
        registerNetworkBroadcastForNougat();
        if (userSession.getAppLanguage() == null) {
            Intent i = new Intent(this, LanguageActivity.class);
            i.putExtra(NewSplashScreenActivity.INTENT_FLAG_KEY_FOR_FRESH_INSTALL, "fresh");
            startActivity(i);
            finish();
        } else {
            assignedButUnapprovedCabArrayList = new ArrayList<>();
            assignedButUnapprovedDrvArrayList = new ArrayList<>();
            // shouldRefresh is still false on a new instance, so here this call only applies the
            // locale and never restarts the screen.
            setLocal(userSession.getAppLanguage(), shouldRefresh);
            if (shouldRefresh) {
                shouldRefresh = false;
            }
            initializeView();
            initBase(this);

            // Marks the dashboard as present in shared application state; onStop and onDestroy
            // clear it again.
            if (!AppApplicationState.getInstance().isAlreadyInDashBoardActivity) {
                AppApplicationState.getInstance().isAlreadyInDashBoardActivity = true;
            }
            // Wired after initializeView, since menubar and mMenuDrawer exist only once the drawer
            // layout is attached.
            menubar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMenuDrawer.openMenu();
                }
            });
        }
    }

    /**
     * Runs on every return to the foreground: refreshes the local and server clocks, sends the
     * driver to PermissionGivenActivity when GPS is off or airplane mode is on, logs out a lost
     * session, updates the SOS button, registers the sync receiver and redraws the time since the
     * last sync.
     */
    @Override
    protected void onResume() {
        super.onResume();
        calendar= Calendar.getInstance();
        simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"); // the format of your date
        Date = simpledateformat.format(calendar.getTime());
        tv_local_datetime.setText("Local Time :"+Date);
        // oHttpDriverClient is built at the end of initializeView, which onCreate runs before the
        // first onResume; the language-less path finishes inside onCreate and so never reaches
        // this point.
        if (oHttpDriverClient.isConnected()) {
            SingInController controller = SingInController.getInstance(this, SingInController.class);
            // The reply handler is named by the string "handleServerTimestampResponse"; the
            // compiler cannot check that string, so renaming the method below breaks the link
            // without any build error.
            controller.servertimedate(this, "handleServerTimestampResponse", "");
        }
        else {
            Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        }
        doSomethingMemoryIntensive(this);
        // The permission screen is started on top without finishing this one, so the driver comes
        // back here afterwards and this check repeats on the next resume.
        if(!gpschecking() || isAirplaneModeOn(HomeActivity.this)) {
            Intent intent = new Intent(this, PermissionGivenActivity.class);
            startActivity(intent);
        }
        if(!userSession.isLogin()){
            logoutv();
        }else{
            boolean isdatatracker = AppApplicationState.getInstance().isdatatracker;
        }
        // Rerun on each resume because the trip and SOS flags in the session can change while
        // another screen is in front.
        changeSosButtonState();
        SpotSessionManager spotSessionManager = new SpotSessionManager(this);
        spotSessionManager.setAppLanguage(userSession.getAppLanguage());
        // Registered here and removed in onPause so that registration stays balanced across every
        // pause and resume.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilteraLog = new IntentFilter();
        intentFilteraLog.addAction("com.cydetia.driver.data.sync.success");
        intentFilteraLog.addAction("com.cydetia.driver.data.sync.fail");
        intentFilteraLog.addAction("com.cydetia.driver.data.sync.no");
        intentFilteraLog.addAction("com.cydetia.driver.data.data.not.sync.report");
        intentFilteraLog.addAction("com.cydetia.driver.data.sos.off");
        broadcastManager.registerReceiver(broadcastReceiver, intentFilteraLog);
        driverTripDetails();
        SyncData.changeDataFlag(this);
        // Elapsed time since the last sync in ms, split into h:m:s with whole days dropped and no
        // zero padding. For a gap of 93,784,000 ms: 93,784 s gives 4 seconds, 1,563 minutes gives
        // 3 minutes, and 26 hours gives 2 after the modulo 24, so the label reads "Last update
        // 2:3:4". A stored value of 0 means no sync was recorded, and the label is left alone.
        Long Lastsyncdate = userSession.getsyncdate();
        if (Lastsyncdate!=0){
            Long currentDate = System.currentTimeMillis();
            Long time_derf = currentDate-Lastsyncdate;

            long second = (time_derf / 1000) % 60;
            long seconds = (time_derf / 1000) % 60;
            long minutes = (time_derf / (1000 * 60)) % 60;
            long hours = (time_derf / (1000 * 60 * 60)) % 24;

            String difference = Long.toString(hours) + ":" + Long.toString(minutes) + ":"
                    + Long.toString(seconds);

            tv_sync_date.setText("Last update " + difference);
        }
    }

    /**
     * Falls back to English when lang is null. It sets the JVM default locale and the base
     * context's resource configuration, so strings loaded afterwards use that language; views
     * already inflated keep their text until the screen is recreated, which refresh does by
     * starting a new HomeActivity and finishing this one.
     */
    public void setLocal(String lang, boolean refresh) {
        if (lang != null) {
            myLocale = new Locale(lang);
        } else {
            myLocale = new Locale("en");
        }
        Locale.setDefault(myLocale);
        Configuration config = getResources().getConfiguration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        if (refresh) {
            //refresh activity
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * The drawer must be attached and given its content and menu layouts before any findViewById,
     * since every view below lives in those layouts. After wiring the tiles it starts the status
     * request, sets the trip alert from the last logged event, fills the version, sync and clock
     * labels, and creates oHttpDriverClient, which onResume needs.
     */
    private void initializeView() {
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_dash_page);
        mMenuDrawer.setMenuView(R.layout.menu);
        // With the sensor ignored, turning the device does not rotate and recreate this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.Home));
        tv_datasync = findViewById(R.id.tv_datasync);
        tv_datanotsync = findViewById(R.id.tv_datanotsync);
        tv_data_Alert = findViewById(R.id.tv_data_Alert);
        menubar = (ImageView) findViewById(R.id.menubar);
        ll_currentDuty = (LinearLayout) findViewById(R.id.ll_currentDuty);
        ll_nextduty = (LinearLayout) findViewById(R.id.ll_nextduty);
        ll_Train = (LinearLayout) findViewById(R.id.ll_Training);
        ll_spot = findViewById(R.id.ll_spot);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_language = (LinearLayout) findViewById(R.id.ll_language);
        ll_my_profile = (LinearLayout) findViewById(R.id.ll_my_profile);
        ll_my_cab_is_free = (LinearLayout) findViewById(R.id.ll_my_cab_is_free);
        tv_app_version = findViewById(R.id.tv_app_version);
        tv_sync_date = findViewById(R.id.tv_sync_date);
        tv_server_time = findViewById(R.id.tv_server_time);
        tv_local_datetime = findViewById(R.id.tv_local_datetime);
        ll_my_cab_is_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, MyCabIsFreeActivity.class));
            }
        });

        ll_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, EditExistDriverActivity.class));
            }
        });

        home_sos_button= findViewById(R.id.home_sos_button);
        report_error = findViewById(R.id.report_error);
        // Both floating buttons start hidden: the report button appears only on the
        // not-sync-report broadcast and the SOS button only through changeSosButtonState.
        report_error.setVisibility(View.GONE);
        report_error.setImageResource(R.drawable.report);
        report_error.setScaleType(ImageView.ScaleType.CENTER);
        home_sos_button.setVisibility(View.GONE);
        home_sos_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session SOS state picks the action: inactive starts the permission check and
                // SOS for the current booking, active stops the panic for that booking and user.
                // The button image follows later through changeSosButtonState, which runs on
                // resume and on the sos-off broadcast.
                if (!userSession.getSosState()){
                    checkPermissionAndInitiateSos(HomeActivity.this,userSession.getBkgId());
                }else {
                    SosUtils sosUtils = new SosUtils(HomeActivity.this);
                    sosUtils.stopPanic(HomeActivity.this,userSession.getBkgId(),String.valueOf(userSession.getUserID()));
                }
            }
        });
        report_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the dialog opens, so one report is offered per not-sync-report
                // broadcast.
                report_error.setVisibility(View.GONE);
                addSyncReport();
            }
        });
        bookdtl = new BookingDTL(this);
        oHttpGozoClient = new HttpDriverClient(this);
        // Captured once at setup; driver document uploads send this value as drv_id.
        drv_id = String.valueOf(userSession.getDriverId());
        ll_currentDuty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, CurrentBookingListActivity.class));
            }
        });
        ll_nextduty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, AssignedActivity.class));
            }
        });
        ll_Train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomSheetDialog(HomeActivity.this);
            }
        });

        // Launches the chooser for a result and finishes this screen straight away.
        ll_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent o = new Intent(HomeActivity.this, LanguageActivity.class);
                startActivityForResult(o, REQUEST_CODE_FOR_LANG_UPDATE);
                finish();

            }
        });

        // The session's agent promotion flag, which processDataUpload refreshes from the status
        // reply, picks between the spot home page and the spot information screen; both receive
        // the same identity extras and this class name as root_activity.
        ll_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (userSession.isagent_promotion()) {
                    intent = new Intent(HomeActivity.this, SpotHomePage.class);
                } else {
                    intent = new Intent(HomeActivity.this, SpotInformationActivity.class);
                }
                intent.putExtra("user_type", "driver");
                intent.putExtra("entity_id", "" + userSession.getDriverId());
                intent.putExtra("user_id", "" + userSession.getUserID());
                intent.putExtra("email", userSession.getEmail());
                intent.putExtra("phone", userSession.getPhone());
                intent.putExtra("root_activity", HomeActivity.class.getName());
                startActivity(intent);
            }
        });
        // ttg_event_type and docsUploaded
        if (userSession.getTemporary()) {
            // A temporary session asks for status only when it has a booking id and the network is
            // up; any exception from these calls is logged and setup carries on.
            try {
                if (userSession.getBkgId()!=null){
                    if (oHttpGozoClient.isConnected()) {
                        ValidStatusController validStatusController = ValidStatusController.getInstance(this, ValidStatusController.class);
                        validStatusController.validStatusDetails(this, "handleStatusDetailsResponse", "");
                        driverTripDetails();
                    }
                }
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
            }
        } else if (ttg_event_type.equalsIgnoreCase("0") && !docsUploaded) {
            // Other sessions ask for status only while ttg_event_type is "0" and no image result
            // has arrived; a new client is created here for the connectivity check.
            oHttpGozoClient = new HttpDriverClient(this);
            if (oHttpGozoClient.isConnected()) {
                ValidStatusController validStatusController = ValidStatusController.getInstance(this, ValidStatusController.class);
                validStatusController.validStatusDetails(this, "handleStatusDetailsResponse", "");
                driverTripDetails();
            }
        }
        try {
            if (tripLogDetails != null) {
                // The last logged event for the current booking and driver sets the trip alert:
                // ids 101, 102, 103, 301 and 302 show it, and any other id hides it.
                int eventID = tripLogDetails.getLastEventId(userSession.getBkgId(), String.valueOf(userSession.getDriverId()));

                if (eventID == 101){
                    tv_data_Alert.setVisibility(View.VISIBLE);
                }else if (eventID == 102){
                    tv_data_Alert.setVisibility(View.VISIBLE);
                }else if (eventID == 103){
                    tv_data_Alert.setVisibility(View.VISIBLE);
                }else if (eventID == 301){
                    tv_data_Alert.setVisibility(View.VISIBLE);
                }
                else if (eventID == 302){
                    tv_data_Alert.setVisibility(View.VISIBLE);
                }else if (eventID == 104){
                    tv_data_Alert.setVisibility(View.GONE);
                }else if (eventID == 503){
                    tv_data_Alert.setVisibility(View.GONE);
                }else{
                    tv_data_Alert.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        // Same elapsed-time calculation as in onResume; see there for a worked value.
        Long Lastsyncdate =userSession.getsyncdate();

        GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", dateTime Request: " + Lastsyncdate , null);
        if (Lastsyncdate !=0){
            Long currentDate = System.currentTimeMillis();
            Long time_derf = currentDate-Lastsyncdate;
            //Convert it into seconds
            long second = (time_derf / 1000) % 60;
            long seconds = (time_derf / 1000) % 60;
            long minutes = (time_derf / (1000 * 60)) % 60;
            long hours = (time_derf / (1000 * 60 * 60)) % 24;

            String difference = Long.toString(hours) + ":" + Long.toString(minutes) + ":"
                    + Long.toString(seconds);

            tv_sync_date.setText("Last update " + String.valueOf(difference));
        }
        // Only when booking holds a booking time in ms does this replace the label with that
        // instant as HH:mm:ss; any exception here, an unset booking included, keeps the
        // elapsed-time text from above.
        try {
            Date date = new Date();
            long time_diff = Long.parseLong(String.valueOf(booking.getBooking_time()));
            date.setTime(time_diff);

            String formattedDate = new SimpleDateFormat(" HH:mm:ss").format(date);
            System.out.println("formattedDate = "+formattedDate);

            tv_sync_date.setText("Last update "+ formattedDate);
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", dateTime Request: " + time_diff , null);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Created here and checked by onResume, which therefore depends on initializeView having
        // run.
        oHttpDriverClient = new HttpDriverClient(this);
        if (oHttpDriverClient.isConnected()) {
            SingInController controller = SingInController.getInstance(this, SingInController.class);
            controller.servertimedate(this, "handleServerTimestampResponse", "");
        } else {
            Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        }

        try {
            calendar= Calendar.getInstance();
            simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"); // the format of your date
            Date = simpledateformat.format(calendar.getTime());
            tv_local_datetime.setText("Local Time :"+Date);
        }catch (Exception ex){
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Reached through the name string passed to validStatusDetails, so renaming it would break
     * that link. The spinner shown here is closed again as the first step of processDataUpload.
     */
    public void handleStatusDetailsResponse(String response) {
        ProgressDialogClass.DialogShow_Spin(this, getResources().getString(R.string.Loading));
        processDataUpload(response);
    }

    private void driverTripDetails() {
        StaticNotificationUtils staticNotificationUtils = new StaticNotificationUtils(this);
        staticNotificationUtils.sendTotBookingToActivity();
    }

    /**
     * Reads the status reply in three stages: it records clock skew from data.server_timestamp,
     * then on success applies the agent promotion flag and two possible redirects (vaccination
     * update, social linking), and finally builds the pending document list and starts the walk at
     * index 0. A parse failure is logged and stops the stages after it.
     */
    public void processDataUpload(String response) {
        try {
            ProgressDialogClass.DialogEnd();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data_obj = jsonObject.getJSONObject("data");
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", processDataUpload Request: " + data_obj, null);
            // time_derf is local minus server time in ms, and second truncates toward zero. Skew
            // is stored only from 300 s in either direction: local 1,000,400,000 against server
            // 1,000,000,000 gives 400,000 ms, 400 s, stored with sign flag 1, while -299,999 ms
            // truncates to -299 s and is not stored but still sets flag 0. Zero skew takes the
            // positive branch. A server timestamp of 0 skips the whole check.
            if (0!=data_obj.getLong("server_timestamp")) {
                long time_derf = System.currentTimeMillis()-Long.parseLong(String.valueOf(data_obj.getLong("server_timestamp")));
                long second = time_derf / 1000;
                if (time_derf<0){
                    userSession.setTimeDerfNegPos(0);
                    if (second<-299){
                        Log.d("second", String.valueOf(second));
                        userSession.setTime_derf(time_derf);
                    }
                }else {
                    if (second>=300){
                        Log.d("second", String.valueOf(second));
                        userSession.setTime_derf(time_derf);
                    }
                    userSession.setTimeDerfNegPos(1);

                }
            }
            if (jsonObject.getBoolean("success")) {
                userSession.setagent_promotion(data_obj.optBoolean(SessionManager.IS_AGENT_PROMOTION));
                // The vaccination check runs only when online; when the server asks for it, the
                // driver goes to VaccinationStatusActivity and the rest of the reply, documents
                // included, is skipped.
                if (oHttpGozoClient.isConnected()) {
                    if (data_obj.getBoolean("vaccineUpdateRequired")) {
                        Intent intent_vaccine_status = new Intent(this, VaccinationStatusActivity.class);
                        startActivity(intent_vaccine_status);
                        finish();
                        return;
                    }
                }
                // An unlinked account with no stored OTP verification date is sent to
                // SocialLinkingActivity and this screen finishes; with a date it counts as linked.
                // Either way this branch builds no document list, so no upload dialogs appear.
                if (!data_obj.getBoolean("drv_social_link")) {
                    String verify_Date = com.galrarel.lib.components.SessionManager.getInstance(getApplicationContext()).getString("VerifyOtpDate");
                    if (verify_Date == null) {
                        userSession.setIsLinked(0);
                        Intent intent = new Intent(this, SocialLinkingActivity.class);
                        intent.putExtra("LoginState", "alreadyloggedIn");
                        intent.putExtra("isLinked", userSession.getIsLinked());
                        startActivity(intent);
                        finish();
                    } else {
                        userSession.setIsLinked(1);
                    }
                } else {
                    userSession.setIsLinked(1);
                    // photo 0 means no driver photo on record; docs.count above 0 means a license
                    // entry is needed, carrying docs.doc.license. Neither entry is given an entity
                    // type here, and the walk sends any entry whose type is not 1 to the driver
                    // dialog, keyed by the licensestr text "photo" or "license".
                    int drv_photo_is_exist = data_obj.getInt("photo");
                    AssignedButUnapprovedCabData cabData = new AssignedButUnapprovedCabData();
                    JSONObject jsonObject_count = data_obj.getJSONObject("docs");
                    JSONObject jsonObjectDocs = jsonObject_count.getJSONObject("doc");
                    JSONObject police_verification = data_obj.getJSONObject("police_verification_status");
                    GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", processDataUpload Response: " + response, null);
                    // The police verification value is stored in both branches; only a value of 0
                    // or below also stores a reminder message. Each set is committed right away.
                    if (police_verification.getInt("police_verification") > 0) {
                        userSession.setPVCValue("" + police_verification.getInt("police_verification"));
                        userSession.commit();
                    } else {
                        userSession.setPVCValue("" + police_verification.getInt("police_verification"));
                        userSession.commit();
                        userSession.setMessage(getResources().getString(R.string.msg_pvc));
                        userSession.commit();
                    }

                    if (drv_photo_is_exist == 0) {
                        doctype = "photo";
                        AssignedButUnapprovedCabData assignedButUnapprovedCabData = new AssignedButUnapprovedCabData();
                        assignedButUnapprovedCabData.setLicensestr(doctype);
                        assignedButUnapprovedCabData.setPhoto(drv_photo_is_exist);
                        assignedButUnapprovedDrvArrayList.add(assignedButUnapprovedCabData);
                    }
                    if (jsonObject_count.getInt("count") > 0) {
                        doctype = "license";
                        AssignedButUnapprovedCabData assignedButUnapprovedCabData = new AssignedButUnapprovedCabData();
                        assignedButUnapprovedCabData.setLicensestr(doctype);
                        assignedButUnapprovedCabData.setLicense(jsonObjectDocs.getInt("license"));
                        assignedButUnapprovedDrvArrayList.add(assignedButUnapprovedCabData);
                    }

                    // Driver entries go in first, so the walk asks for the photo, then the
                    // license, then each cab.
                    assignedButUnapprovedCabArrayList.addAll(assignedButUnapprovedDrvArrayList);

                    try {
                        // Each result item becomes an entry with its entity type and id. Only type
                        // 1 items get vehicle details and a cabDocType: docs.count 2 gives 3 (both
                        // papers), count 1 gives 1 when an insurance key is present or 2 when only
                        // rc is, and other counts leave it unset. A parse error stops the loop but
                        // keeps the items already added.
                        if (data_obj.has("result")) {
                            JSONArray arr_data = data_obj.getJSONArray("result");
                            if (arr_data.length() > 0) {
                                for (int i = 0; i < arr_data.length(); i++) {
                                    JSONObject jsonObject_cab_array = arr_data.getJSONObject(i);
                                    AssignedButUnapprovedCabData assignedButUnapprovedCabData1 = new AssignedButUnapprovedCabData();
                                    assignedButUnapprovedCabData1.setEntity_type(jsonObject_cab_array.getInt("entity_type"));
                                    assignedButUnapprovedCabData1.setEntity_id(jsonObject_cab_array.getInt("entity_id"));
                                    JSONObject jsonObject_count_obj = jsonObject_cab_array.getJSONObject("docs");
                                    JSONObject jsonObject_count_doc = jsonObject_count_obj.getJSONObject("doc");
                                    if (jsonObject_cab_array.getInt("entity_type") == 1) {
                                        assignedButUnapprovedCabData1.setVhc_number(jsonObject_cab_array.getString("vhc_number"));
                                        assignedButUnapprovedCabData1.setVht_model(jsonObject_cab_array.getString("vht_model"));
                                        assignedButUnapprovedCabData1.setCar_type(jsonObject_cab_array.getString("car_type"));
                                        if (jsonObject_cab_array.has("vhc_insurance_exp_date")) {
                                            assignedButUnapprovedCabData1.setVhc_insurance_exp_date(jsonObject_cab_array.getString("vhc_insurance_exp_date"));
                                        }
                                        if (jsonObject_cab_array.has("vhc_reg_exp_date")) {
                                            assignedButUnapprovedCabData1.setVhc_reg_exp_date(jsonObject_cab_array.getString("vhc_reg_exp_date"));
                                        }
                                        assignedButUnapprovedCabData1.setCount(jsonObject_count_obj.getInt("count"));
                                        if (jsonObject_count_obj.getInt("count") == 2) {
                                            assignedButUnapprovedCabData1.setCabDocType(3);
                                            assignedButUnapprovedCabData1.setInsurance(jsonObject_count_doc.getInt("insurance"));
                                            assignedButUnapprovedCabData1.setRc(jsonObject_count_doc.getInt("rc"));
                                        } else if (jsonObject_count_obj.getInt("count") == 1) {
                                            if (jsonObject_count_doc.has("insurance")) {
                                                assignedButUnapprovedCabData1.setCabDocType(1);
                                                assignedButUnapprovedCabData1.setInsurance(jsonObject_count_doc.getInt("insurance"));
                                            } else if (jsonObject_count_doc.has("rc")) {
                                                assignedButUnapprovedCabData1.setCabDocType(2);
                                                assignedButUnapprovedCabData1.setRc(jsonObject_count_doc.getInt("rc"));
                                            }
                                        }
                                    }
                                    assignedButUnapprovedCabArrayList.add(assignedButUnapprovedCabData1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }

                    // The size is read once and passed along, so the walk covers the entries
                    // present now; an empty list opens no dialog.
                    if (assignedButUnapprovedCabArrayList != null && assignedButUnapprovedCabArrayList.size() > 0) {
                        checkNextCabOrDriverDocList(0, assignedButUnapprovedCabArrayList.size());
                    }
                }
            }
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", processDataUpload Response: " + response, null);
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * Two presses within 2000 ms leave: the first only sets the flag and shows a toast, the second
     * calls super and opens the home screen. Every press schedules its own reset, so presses at 0
     * ms and 1,500 ms exit, while presses at 0 ms and 2,500 ms find the flag already cleared and
     * only show the toast again.
     */
    @Override
    public void onBackPressed() {

        if (double_back_pressed) {
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            double_back_pressed = true;
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.exitmsg), Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                double_back_pressed = false;
            }
        }, 2000);

    }

    /**
     * Returns "0" only for null and any other string unchanged, empty text and "null" included:
     * equalsIgnoreCase(null) is false for every string, so the first test inside the parentheses
     * is already true.
     */
    @Override
    public String filterZERO(String value) {
        String val = "0";
        if (value != null && (!value.equalsIgnoreCase(null) || !value.equalsIgnoreCase("") || !value.equalsIgnoreCase("null") || value != null)) {
            val = value;
        }
        return val;
    }

    /**
     * A plain full-width dialog with two language radio buttons; checking one opens that
     * language's training video address in a viewer and dismisses the dialog. clearCheck runs
     * before the listener is attached, so it opens nothing.
     */
    public void openBottomSheetDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        radioGroup = (RadioGroup) dialog.findViewById(R.id.rg_lang);
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.clearCheck();
        final RadioButton rb_hindi = (RadioButton) dialog.findViewById(R.id.rb_hindi);
        final RadioButton rb_eng = (RadioButton) dialog.findViewById(R.id.rb_eng);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_hindi.isChecked()) {
                    Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(hindi_url));
                    startActivity(browserIntent1);
                    dialog.dismiss();
                } else if (rb_eng.isChecked()) {
                    Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(english_url));
                    startActivity(browserIntent2);

                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * One step of the document walk: an index at or past size ends it quietly, entity type 1 opens
     * the cab dialog with its cabDocType, and anything else opens the driver dialog. Dialog
     * buttons and upload replies call back here with the same index or the next. Trace for [photo,
     * cab type 3]: photo at 0 succeeds, so index 1; insurance goes up, the entry turns into type 2
     * and index 1 shows again for the RC; success moves to 2 and stops. An exception while opening
     * a dialog is logged and ends the walk.
     */
    private void checkNextCabOrDriverDocList(int i, int size) {
        if (i < size) {
            try {
                if (assignedButUnapprovedCabArrayList.get(i).getEntity_type() == 1) {
                    openAlertDialogUploadCabDoc("" + assignedButUnapprovedCabArrayList.get(i).getEntity_id(), i, size, assignedButUnapprovedCabArrayList.get(i).getCabDocType());
                } else {
                    openAlertDialogUploadDriverDoc(assignedButUnapprovedCabArrayList.get(i).getLicensestr(), i, size);
                }
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one cab's dialog for the given cabDocType from the entry at position. Both image
     * views share the single imageView and savedImagePath, so the image uploaded is whichever was
     * picked last.
     */
    private void openAlertDialogUploadCabDoc(final String entityId, final int position, final int lengthOfArrayList, int cabDocType) {
        bitMap = null;
        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_upload_cab_doc, null);
        RelativeLayout rl_layout_rc_book, rl_layout_insurance;
        rl_layout_rc_book = (RelativeLayout) alertLayout.findViewById(R.id.rl_layout_rc_book);
        rl_layout_insurance = (RelativeLayout) alertLayout.findViewById(R.id.rl_layout_insurance);
        final ImageView imgInsurance = (ImageView) alertLayout.findViewById(R.id.img_insurance);
        imgInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView = imgInsurance;
                openCameraOrGalleryChooseDialog();
            }
        });
        final ImageView imgRCBook = (ImageView) alertLayout.findViewById(R.id.img_rc_book);
        imgRCBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView = imgRCBook;
                openCameraOrGalleryChooseDialog();
            }
        });
        final TextView tv_date_of_expiry = (TextView) alertLayout.findViewById(R.id.tv_date_of_expiry);
        tv_date_of_expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(tv_date_of_expiry);
            }
        });
        final TextView tv_purchase_date = (TextView) alertLayout.findViewById(R.id.tv_purchase_date);
        tv_purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(tv_purchase_date);
            }
        });

        final TextView tv_registration_expiry_date = (TextView) alertLayout.findViewById(R.id.tv_registration_expiry_date);
        tv_registration_expiry_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(tv_registration_expiry_date);
            }
        });
        TextView tv_header = (TextView) alertLayout.findViewById(R.id.tv_header);
        TextView tv_cab_type = (TextView) alertLayout.findViewById(R.id.tv_cab_type);
        TextView tv_cab_model = (TextView) alertLayout.findViewById(R.id.tv_cab_model);
        TextView tv_cab_number = (TextView) alertLayout.findViewById(R.id.tv_cab_number);
        // The car type text is parsed as an integer for getCabType and shown only when the model
        // is also present; a non-numeric value throws, which the calling walk step logs, and no
        // dialog opens.
        if (assignedButUnapprovedCabArrayList.get(position).getCar_type() != null && assignedButUnapprovedCabArrayList.get(position).getVht_model() != null) {
            tv_cab_type.setText(getCabType(Integer.parseInt(assignedButUnapprovedCabArrayList.get(position).getCar_type())));
        } else {
            tv_cab_type.setText("NA");
        }

        if (assignedButUnapprovedCabArrayList.get(position).getCar_type() != null && assignedButUnapprovedCabArrayList.get(position).getVht_model() != null) {
            tv_cab_model.setText(assignedButUnapprovedCabArrayList.get(position).getVht_model());
        } else {
            tv_cab_model.setText("NA");
        }

        if (assignedButUnapprovedCabArrayList.get(position).getVhc_number() != null) {
            tv_cab_number.setText(assignedButUnapprovedCabArrayList.get(position).getVhc_number());
        } else {
            tv_cab_number.setText("NA");
        }

        // cabDocType 1 Insurance
        // cabDocType 2 Registration
        // cabDocType 3 Both Doc Required
        switch (cabDocType) {
            // Types 1 and 3 both show only the insurance section; type 3 is turned into 2 after
            // the insurance upload or skip, which reopens the same entry for the RC. A stored
            // expiry date is shown after conversion from yyyy-MM-dd, skipping the literal text
            // "null". A type outside 1 to 3 hides neither section and keeps the default header.
            case 1:
            case 3:
                tv_header.setText(getResources().getString(R.string.cablice));
                rl_layout_rc_book.setVisibility(View.GONE);
                if (assignedButUnapprovedCabArrayList.get(position).getVhc_insurance_exp_date() != null && !assignedButUnapprovedCabArrayList.get(position).getVhc_insurance_exp_date().equalsIgnoreCase("null")) {
                    tv_date_of_expiry.setText(parseDateToddMMyyyy(assignedButUnapprovedCabArrayList.get(position).getVhc_insurance_exp_date()));
                }
                break;
            case 2:
                rl_layout_insurance.setVisibility(View.GONE);
                tv_header.setText(getResources().getString(R.string.cabpaper));
                if (assignedButUnapprovedCabArrayList.get(position).getVhc_reg_exp_date() != null && !assignedButUnapprovedCabArrayList.get(position).getVhc_reg_exp_date().equalsIgnoreCase("null")) {
                    tv_registration_expiry_date.setText(parseDateToddMMyyyy(assignedButUnapprovedCabArrayList.get(position).getVhc_reg_exp_date()));
                }
                break;
        }

        // Not cancelable, so the walk moves on only through Submit or Skip; either button closes
        // the dialog once clicked, and Submit with missing input reopens the same index.
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setView(alertLayout).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cabDocType 1 Insurance
                // cabDocType 2 Registration
                // cabDocType 3 Both Doc Required
                switch (cabDocType) {
                    case 1:
                    case 3:
                        // Insurance needs an image, an id and an expiry date. The date goes from
                        // the picker's d-M-yyyy text to yyyy-MM-dd, and type 3 passes true as the
                        // insurance-only flag so a successful upload reopens this entry for the
                        // RC. Missing input reopens the same index with a toast.
                        String insurance_date_str = tv_date_of_expiry.getText().toString().trim();
                        if (bitMap != null && entityId != null && !insurance_date_str.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("vhc_id", entityId);
                                jsonObject.put("vhc_insurance_exp_date", parseDateToyyyyMMdd(insurance_date_str));
                                imgUpload(1, jsonObject.toString(), position, lengthOfArrayList, (cabDocType == 3), "");
                                GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", openAlertDialogUploadCabDoc Request: " + jsonObject, null);
                            } catch (JSONException e) {
                                GLogger.error(e);
                                e.printStackTrace();
                            }
                        } else {
                            checkNextCabOrDriverDocList(position, lengthOfArrayList);
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.imgmsg), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // The RC needs an image and both the purchase date and the registration
                        // expiry date, and never sets the insurance-only flag, so success moves to
                        // the next entry.
                        String p_date_str = tv_purchase_date.getText().toString().trim();
                        String reg_expiry_date_str = tv_registration_expiry_date.getText().toString().trim();
                        if (bitMap != null && entityId != null && !p_date_str.equalsIgnoreCase("") && !reg_expiry_date_str.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("vhc_id", entityId);
                                jsonObject.put("vhc_dop", parseDateToyyyyMMdd(p_date_str));
                                jsonObject.put("vhc_reg_exp_date", parseDateToyyyyMMdd(reg_expiry_date_str));
                                imgUpload(2, jsonObject.toString(), position, lengthOfArrayList, false, "");
                                GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", openAlertDialogUploadCabDoc Request: " + jsonObject, null);
                            } catch (JSONException e) {
                                GLogger.error(e);
                                e.printStackTrace();
                            }
                        } else {
                            checkNextCabOrDriverDocList(position, lengthOfArrayList);
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.imgmsg), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }).setNeutralButton("Skip", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skipping the insurance of a type 3 entry turns it into type 2 and reopens the
                // same index for the RC; types 1 and 2 move on, and a type outside these cases
                // ends the walk because no step is called.
                try {
                    dialog.dismiss();
                    switch (cabDocType) {
                        case 3:
                            assignedButUnapprovedCabArrayList.get(position).setCabDocType(2);
                            checkNextCabOrDriverDocList(position, lengthOfArrayList);
                            break;
                        case 1:
                        case 2:
                            checkNextCabOrDriverDocList(position + 1, lengthOfArrayList);
                            break;
                    }
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * entityId here carries the entry's licensestr text, "photo" or "license", not a numeric id;
     * it is shown in the labels and becomes the upload part name. The photo entry hides the
     * license fields; the license entry shows them and fills in a stored expiry date after
     * conversion.
     */
    private void openAlertDialogUploadDriverDoc(final String entityId, final int position, final int lengthOfArrayList) {
        bitMap = null;
        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_upload_driver_doc, null);
        EditText edt_license_number;
        edt_license_number = (EditText) alertLayout.findViewById(R.id.edt_license_number);
        final ImageView imgInsurance = (ImageView) alertLayout.findViewById(R.id.img_license);
        LinearLayout ll_lic = alertLayout.findViewById(R.id.ll_lic);
        TextView tv_txtdrv = alertLayout.findViewById(R.id.tv_txtdrv);
        TextView drv_bottom = alertLayout.findViewById(R.id.drv_bottom);

        imgInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView = imgInsurance;
                openCameraOrGalleryChooseDialog();
            }
        });
        final TextView tv_date_of_license_expiry = (TextView) alertLayout.findViewById(R.id.tv_date_of_license_expiry);
        tv_date_of_license_expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(tv_date_of_license_expiry);
            }
        });

        TextView tv_header = (TextView) alertLayout.findViewById(R.id.tv_header);
        TextView tv_driver_name = (TextView) alertLayout.findViewById(R.id.tv_driver_name);
        TextView tv_driver_number = (TextView) alertLayout.findViewById(R.id.tv_driver_number);
        tv_header.setText("Driver : " + entityId);
        if (entityId.equalsIgnoreCase("photo")) {
            ll_lic.setVisibility(View.GONE);
            drv_bottom.setText("Driver : " + entityId);
        } else {
            drv_bottom.setText("Driver : " + entityId);
            ll_lic.setVisibility(View.VISIBLE);
            if (assignedButUnapprovedCabArrayList.get(position).getDrv_lic_exp_date() != null && !assignedButUnapprovedCabArrayList.get(position).getDrv_lic_exp_date().equalsIgnoreCase("null")) {
                tv_date_of_license_expiry.setText(parseDateToddMMyyyy(assignedButUnapprovedCabArrayList.get(position).getDrv_lic_exp_date()));
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setView(alertLayout).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A license needs an image, an expiry date and a non-empty number, sent trimmed.
                // Both driver documents go through upload type 3 with drv_id, and any text other
                // than "license" or "photo" does nothing on Submit, which ends the walk.
                if (entityId.equalsIgnoreCase("license")) {
                    String lic_date_str = tv_date_of_license_expiry.getText().toString().trim();
                    if (bitMap != null && entityId != null && !lic_date_str.equalsIgnoreCase("") && !edt_license_number.getText().toString().equalsIgnoreCase("")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("drv_id", drv_id);
                            jsonObject.put("drv_lic_exp_date", parseDateToyyyyMMdd(lic_date_str));
                            jsonObject.put("drv_lic_number", edt_license_number.getText().toString().trim());
                            imgUpload(3, jsonObject.toString(), position, lengthOfArrayList, false, entityId);
                            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", openAlertDialogUploadDriverDoc Request: " + jsonObject, null);
                        } catch (JSONException e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    } else {
                        checkNextCabOrDriverDocList(position, lengthOfArrayList);
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.imgmsg), Toast.LENGTH_SHORT).show();
                    }
                } else if (entityId.equalsIgnoreCase("photo")) {
                    if (bitMap != null && entityId != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("drv_id", drv_id);
                            imgUpload(3, jsonObject.toString(), position, lengthOfArrayList, false, entityId);
                            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", openAlertDialogUploadDriverDoc Request: " + jsonObject, null);
                        } catch (JSONException e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    } else {
                        checkNextCabOrDriverDocList(position, lengthOfArrayList);
                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.imgmsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).setNeutralButton("Skip", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skipping always advances to the next entry, so a skipped driver document is not
                // asked for again in this walk.
                dialog.dismiss();
                checkNextCabOrDriverDocList(position + 1, lengthOfArrayList);
            }
        }).show();
    }

    /**
     * Opens at today's date and writes the choice as day-month-year without zero padding, with the
     * zero-based month raised by one: day 5 in month index 2 gives "5-3-" followed by the year.
     * parseDateToyyyyMMdd reads that text back, since its dd-MM-yyyy parse accepts single digits.
     */
    private void openDatePicker(final TextView txtDate) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set day of month , month and year value in the text view
                txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * The list position becomes the request code: Gallery is 0 and Camera is 1, the two codes
     * onActivityResult switches on.
     */
    public void openCameraOrGalleryChooseDialog() {
        final CharSequence[] items = {
           "Gallery", "Camera"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.ChooseImageSource));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        getGalleryIntent(0);
                        break;
                    case 1:
                        getCameraIntent(1);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Reserves a new target file before the picker opens and records its path; onActivityResult
     * later copies the picked image there. Without the needed permissions it only asks for them,
     * and the driver has to tap the image again once they are granted.
     */
    private void getGalleryIntent(int requestFromGallery) {
        if (AppData.checkPermission(this)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");

            File f = new File(Environment.getExternalStorageDirectory(), "gozo_Admin/cydetia_image");
            // mkdirs returns false when the folder already exists, which does no harm since only
            // the file path is used.
            f.mkdirs();
            // The name joins the date digits, the time digits and a random double, so two picks in
            // the same second still get different files; 9:05:07 contributes 90507.
            String date_str = getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random();
            File gozoImg = new File(f, date_str + ".jpg");
            savedImagePath = gozoImg.getAbsolutePath();
            uriSavedImage = Uri.fromFile(gozoImg);
            startActivityForResult(intent, requestFromGallery);
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", getGalleryIntent Response: " + savedImagePath, null);
        } else {
            requestPermission();
        }
    }

    /**
     * The camera app writes straight into the reserved file. From API 24 the file is shared
     * through a FileProvider content Uri under this package name plus ".provider", since handing a
     * file: Uri to another app there can throw FileUriExposedException; older releases use the
     * plain file Uri.
     */
    private void getCameraIntent(int requestFromCamera) {
        if (AppData.checkPermission(this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStorageDirectory(), "gozo_Admin/cydetia_image");
            f.mkdirs();
            String date_str = getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random();
            File gozoImg = new File(f, date_str + ".jpg");
            savedImagePath = gozoImg.getAbsolutePath();
            Uri uri;
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(gozoImg);
                uriSavedImage = uri;
            } else {
                uri = FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", gozoImg);
                uriSavedImage = uri;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, requestFromCamera);
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", getCameraIntent Request: " + savedImagePath, null);
        } else {
            requestPermission();
        }
    }

    /**
     * Packs the time as hour*10000 + minute*100 + second, so leading zeros vanish: 9:05:07 gives
     * 90507 and 14:30:00 gives 143000.
     */
    private String getCurrentTime() {
        String randomStr = "";
        Calendar c = Calendar.getInstance();
        int seconds = c.get(Calendar.SECOND);
        int minutes = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        randomStr = String.valueOf(hour * 10000 + minutes * 100 + seconds);
        return randomStr;
    }

    /**
     * Packs the date as year*10000 + month*100 + day with the zero-based month raised by one,
     * giving eight digits in year-month-day order.
     */
    private String getTodaysDate() {
        String randomStr = "";
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1; // jan=0, dec=11
        int day = c.get(Calendar.DAY_OF_MONTH);
        randomStr = String.valueOf(year * 10000 + month * 100 + day);
        return randomStr;
    }

    /**
     * Returns the Uri's own path when the resolver gives no cursor, and otherwise the DATA column
     * of the first row; the callers wrap this lookup in a catch.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            res = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }

    /**
     * Asks for camera, write-storage and read-storage in that order under request code 123, which
     * onRequestPermissionsResult matches.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
    }

    /**
     * Results follow the request order, so index 0 is the camera and index 1 is write-storage; if
     * either is denied a toast explains it, and nothing is retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!cameraAccepted || !readAccepted) {
                        Toast.makeText(this, getResources().getString(R.string.permisson), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Only OK results count. The language code raises shouldRefresh; any other result with data
     * sets docsUploaded and resolves the picked Uri to a path. The switch then handles code 0
     * (gallery) and 1 (camera); both decode a 100 by 100 sample into bitMap and show the image in
     * the last tapped imageView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == this.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_LANG_UPDATE) {
                String langInput = data.getStringExtra("lang");
                shouldRefresh = true;
            } else {
                if (data != null) {
                    docsUploaded = true;
                    try {
                        Uri uri = data.getData();
                        String imagePath = null;
                        imagePath = getRealPathFromURI(uri);
                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                }
            }
            switch (requestCode) {
                case 0:
                    try {
                        // The picked image is copied to the target file named before the picker
                        // opened, which the upload reads.
                        try (InputStream picked = getContentResolver().openInputStream(data.getData());
                             FileOutputStream target = new FileOutputStream(savedImagePath)) {
                            IOUtils.copy(picked, target);
                        }
                        // The compressed copy is only looked up for the log entry; the bitmap and
                        // preview below read savedImagePath.
                        ImageCompress ic = new ImageCompress(this);
                        String compressedImage = ic.compressImageNew(savedImagePath);
                        Uri uri11 = Uri.parse(new File(compressedImage).toString());
                        String path = getRealPathFromURI(uri11);
                        imgType = 0;
                        // As for the camera, assigning bitMap is what lets Submit go ahead.
                        bitMap = ImageCaptureLayout.decodeSampledBitmapFromPath(savedImagePath, 100, 100);
                        imageView.setImageURI(Uri.fromFile(new File(savedImagePath)));
                        GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", imgUpload Request: " + path, null);
                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                    break;
                // The camera already wrote to savedImagePath through EXTRA_OUTPUT, so only a
                // thumbnail sample is decoded here.
                case 1:

                    try {
                        int THUMBSIZE = 100;
                        bitMap = ImageCaptureLayout.decodeSampledBitmapFromPath(savedImagePath, THUMBSIZE, THUMBSIZE);
                        Bitmap bit_img = bitMap;
                        imgType = 1;
                        imageView.setImageBitmap(bitMap);
                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Check 1 (insurance) and 2 (RC) post to the vehicle edit path with vehiclePic "2" and part
     * names "insurance" and "reg_certificate"; check 3 posts to the driver edit path with
     * vehiclePic "0" and the entry text as part name. The form JSON is nested as a string under
     * "data" and stored as the client's "data" parameter, which getParams reads when the request
     * is sent. Offline, the same index is shown again with a toast.
     */
    private void imgUpload(int check, String json, final int pos, int lengthOfArrayList, boolean ifOnlyInsuranceToUpload, String entityId) {
        try {
            File gozoImg = new File(savedImagePath);
            if (oHttpGozoClient.isConnected()) {
                // oHttpEIClient is refreshed before each upload because volleyRequestImgUpload
                // builds the URL from it.
                oHttpEIClient = oHttpGozoClient.getHttpInstance();
                if (check == 1) {
                    JSONObject jsonObject = new JSONObject();
                    String parameterss = null;
                    try {
                        jsonObject.put("data", json);
                        jsonObject.put("vehiclePic", "2");
                        parameterss = jsonObject.toString();
                        oHttpGozoClient.setParam("data", parameterss);
                        GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", imgUpload Request: " + parameterss, null);
                    } catch (JSONException e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                    String requestPath = "driver/vehicle/edit?XDEBUG_SESSION_START=netbeans-xdebug";
                    volleyRequestImgUpload(requestPath, 1, gozoImg, "insurance", pos, lengthOfArrayList, ifOnlyInsuranceToUpload);
                } else if (check == 2) {
                    String parameterss = null;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("data", json);
                        jsonObject.put("vehiclePic", "2");
                        parameterss = jsonObject.toString();
                        oHttpGozoClient.setParam("data", parameterss);
                        GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", imgUpload Request: " + parameterss, null);
                    } catch (JSONException e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                    String requestPath = "driver/vehicle/edit?XDEBUG_SESSION_START=netbeans-xdebug";
                    volleyRequestImgUpload(requestPath, 1, gozoImg, "reg_certificate", pos, lengthOfArrayList, ifOnlyInsuranceToUpload);
                } else if (check == 3) {
                    String parameterss = null;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("data", json);
                        jsonObject.put("vehiclePic", "0");
                        parameterss = jsonObject.toString();
                        oHttpGozoClient.setParam("data", parameterss);
                        GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", imgUpload Request: " + parameterss, null);
                    } catch (JSONException e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                    String requestPath = "driver/users/edit?XDEBUG_SESSION_START=netbeans-xdebug";
                    volleyRequestImgUpload(requestPath, 1, gozoImg, entityId, pos, lengthOfArrayList, ifOnlyInsuranceToUpload);
                }

            } else {
                checkNextCabOrDriverDocList(pos, lengthOfArrayList);
                Toast.makeText(this, getResources().getString(R.string.netwok_check), Toast.LENGTH_SHORT).show();
            }
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", imgUpload Response: " + gozoImg, null);

        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends one multipart POST of form parameters, headers and the image, with a spinner until the
     * reply. A true success flag advances the walk, or reopens the entry for the RC when only the
     * insurance went up; a false flag reopens the same index with a failure toast; a Volley error
     * is only reported through exceptionProcess and the walk is not resumed.
     */
    private void volleyRequestImgUpload(String url1, final int requestMethod, final File gozoImg, final String type, final int pos, final int lengthOfArrayList, final boolean ifOnlyInsuranceToUpload) {
        String URL = oHttpEIClient.getHostUrl(requestMethod, url1);
        ProgressDialogClass.DialogShow_Spin(this, getResources().getString(R.string.Loading));
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        ProgressDialogClass.DialogEnd();
                        // The body is decoded with the platform default charset and must be a JSON
                        // object carrying a success flag; an unparseable body is logged and the
                        // walk stops there.
                        String resultResponse = new String(response.data);
                        try {
                            Log.d("TAG", "Image Upload Response : " + resultResponse);
                            JSONObject jsonObject = new JSONObject(resultResponse);
                            if (jsonObject.optBoolean("success")) {
                                Toast.makeText(HomeActivity.this, getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
                                if (ifOnlyInsuranceToUpload) {
                                    assignedButUnapprovedCabArrayList.get(pos).setCabDocType(2);
                                    checkNextCabOrDriverDocList(pos, lengthOfArrayList);
                                } else {
                                    checkNextCabOrDriverDocList(pos + 1, lengthOfArrayList);
                                }
                            } else {
                                checkNextCabOrDriverDocList(pos, lengthOfArrayList);
                                Toast.makeText(HomeActivity.this, getResources().getString(R.string.uploadfail), Toast.LENGTH_SHORT).show();
                            }
                            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", volleyRequestImgUpload Response: " + response, null);
                        } catch (Exception e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    GLogger.error(error);
                    Toast.makeText(HomeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    ProgressDialogClass.DialogEnd();
                    oHttpGozoClient.exceptionProcess(error, HomeActivity.this);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                    ProgressDialogClass.DialogEnd();
                    Toast.makeText(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.volleyMsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpGozoClient.getParam();
            }

            @Override
            protected Map<String, DataPart> getByteData() {

                Map<String, DataPart> params = new HashMap<>();
                try {
                    if (gozoImg != null) {
                        FileInputStream fis = new FileInputStream(gozoImg);
                        byte[] fileBytes = IOUtils.toByteArray(new WeakReference<>(fis).get());
                        params.put(type, new DataPart(gozoImg.getName(), fileBytes, "image/jpeg"));
                    }
                    GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", volleyRequestImgUpload param Request: " + params, null);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
                return params;
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return oHttpGozoClient.getHeader();
            }
        };
        // The request joins the app-wide Volley queue with a retry policy that AppData builds from
        // the value 30000.
        volleyMultipartRequest.setRetryPolicy(AppData.geRetryPolicy(30000));
        VolleySingleton.getInstance(this).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Turns server yyyy-MM-dd text into dd-MM-yyyy for display, using US locale digits.
     * Unparseable text is logged and null is returned, which setText shows as empty text.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Turns the picker's dd-MM-yyyy text into the yyyy-MM-dd form sent to the server; the
     * single-digit day or month from openDatePicker parse fine. On failure null is returned, and
     * JSONObject.put with a null value removes the key, so that field is left out of the request.
     */
    public String parseDateToyyyyMMdd(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Pairs with the registration in onResume. It also runs while the camera or gallery is in
     * front, so sync broadcasts sent during a pick are missed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Clears the dashboard flag whenever the screen leaves view; onCreate is the only place that
     * sets it, so after a stop and a restart it stays false.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (AppApplicationState.getInstance().isAlreadyInDashBoardActivity) {
            AppApplicationState.getInstance().isAlreadyInDashBoardActivity = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptied at destroy, not on stop: the camera and the gallery stop this screen while a
        // document walk is open. It is null when onCreate finished early for the language.
        if (assignedButUnapprovedCabArrayList != null) {
            assignedButUnapprovedCabArrayList.clear();
        }
        if (AppApplicationState.getInstance().isAlreadyInDashBoardActivity) {
            AppApplicationState.getInstance().isAlreadyInDashBoardActivity = false;
        }
    }

    /**
     * An active SOS shows the off button whatever the trip state; a trip without SOS shows the on
     * button, and neither hides the button.
     */
    @Override
    public void changeSosButtonState() {
        if ((userSession.getTripState()) && userSession.getSosState()){
            showSosOffButton();
        }else if (!userSession.getTripState() && userSession.getSosState()){
            showSosOffButton();
        }else if (userSession.getTripState() && !userSession.getSosState()){
            showSosOnButton();
        }else {
            hideSosButton();
        }
    }
    /**
     * Hides the SOS button only if it is currently visible.
     */
    public void hideSosButton(){
        if (home_sos_button.getVisibility()==View.VISIBLE){

            home_sos_button.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the button with the SOS image, used for a trip with no active SOS.
     */
    private void showSosOnButton(){
        if (home_sos_button.getVisibility()==View.GONE){

            home_sos_button.setVisibility(View.VISIBLE);
        }
        home_sos_button.setImageResource(R.drawable.sos);
        home_sos_button.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Shows the button with the off image while an SOS is active.
     */
    private void showSosOffButton(){
        if (home_sos_button.getVisibility()==View.GONE){

            home_sos_button.setVisibility(View.VISIBLE);
        }

        home_sos_button.setImageResource(R.drawable.off);
        home_sos_button.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Shows the synced label in place of the unsynced banner and hides both 5000 ms later; the
     * delayed task keeps a reference to this screen until it runs.
     */
    private void onDataSyncSuccessfull() {
        Transition transition = new Fade();
        transition.setDuration(600);
        transition.addTarget(R.id.tv_datasync);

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

    /**
     * Tapping the banner starts a sync unless the shared flag says one is running, in which case
     * the banner text switches to the sync string instead.
     */
    private void showPopUpForUnsyncData() {
        tv_datanotsync.setVisibility(View.VISIBLE);
        tv_datasync.setVisibility(View.GONE);
        tv_datanotsync.setText(getResources().getString(R.string.dataunsync));

        tv_datanotsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppApplicationState.getInstance().isSyncInProgress) {
                    SynchronizeEventApp.getSynchronizeEventApp(HomeActivity.this);
                } else {
                    tv_datanotsync.setText(getResources().getString(R.string.sync));
                }
            }
        });
    }

    /**
     * Hides both sync labels when no unsynced data is left.
     */
    private void noUnsyncdata() {

        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.GONE);
    }
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        }
    }

    private void locationUpdate() {
        Intent intent = new Intent(this, LocationUpdatesService.class);
        intent.putExtra("msg-intent-key", new Messenger(mHandler));
        startService(intent);
    }

    /**
     * Checks only the GPS provider; network location does not count, so a device with GPS off is
     * sent to the permission screen by onResume.
     */
    public boolean gpschecking(){
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", gpschecking Response: " + gps_enabled, null);

        return gps_enabled;
    }
    /**
     * A non-zero setting counts as airplane mode on; 0 is used when the setting is missing.
     */
    public boolean isAirplaneModeOn(Context context) {
        Boolean isAirplaneMode = android.provider.Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", isAirplaneModeOn Response: " + isAirplaneMode,null);

        return isAirplaneMode;
    }

    /**
     * Copies the window's root view through its drawing cache into a full-quality JPEG on external
     * storage, named after the current Date's text. The path is chosen before capture, so it is
     * returned even when capture or writing fails, and any Throwable, memory errors included, is
     * only logged.
     */
    private String takeScreenshot() {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        String fileNames = null;

        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            fileNames = mPath;
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", takeScreenshot Response: " + imageFile, null);

        } catch (Throwable e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        return fileNames;
    }
    /**
     * Collects a remark and files it with the error reporting library: first a message with the
     * remark, the stored request, headers, driver code and booking id, then user feedback tied to
     * that message's id. An empty remark keeps the dialog open with an error on the field.
     */
    private void addSyncReport() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_add_remark);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        final EditText et_add_rmrk = (EditText)
                dialog.findViewById(R.id.et_add_rmrk);
        TextView tv_DriverName = (TextView) dialog.findViewById(R.id.tv_drivername);
        Button btn_add_report = (Button) dialog.findViewById(R.id.btn_add_report);
        tv_DriverName.setText(userSession.getName()+"("+userSession.getDrv_code()+")");
        btn_add_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_add_rmrk.getText().toString().equals("")) {

                    dialog.dismiss();
                    SentryId sentryId = Sentry.captureMessage("Sync error "+et_add_rmrk.getText().toString()+ "Request:"+ AppApplicationState.request+ "hader"+AppApplicationState.hader+ "Driver code:"+userSession.getDrv_code()+ " booking id "+AppApplicationState.bookingid);
                    UserFeedback userFeedback = new UserFeedback(sentryId);
                    // The feedback email field receives the driver code and the name field the
                    // stored error text.
                    userFeedback.setEmail(String.valueOf(userSession.getDrv_code()));
                    userFeedback.setName(AppApplicationState.error);
                    userFeedback.setComments(AppApplicationState.request+AppApplicationState.hader);
                    Sentry.captureUserFeedback(userFeedback);
                    // The screenshot is taken after the dialog is dismissed and attached inside
                    // withScope, so only the separate "Synissueimage" event carries it, not the
                    // earlier message.
                    String screenPath  = takeScreenshot();
                    // add the screenshot to the event
                    Attachment attachment = new Attachment(screenPath);
                    Attachment finalAttachment = attachment;
                    Sentry.withScope(scope -> {
                        scope.addAttachment(finalAttachment);

                        Sentry.captureMessage("Synissueimage");
                    });


                    GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", UserFeedback Request: " + userFeedback, null);

                } else {
                    et_add_rmrk.requestFocus();
                    et_add_rmrk.setError(getResources().getString(R.string.messagee));
                }
            }
        });
        dialog.show();
    }
    /**
     * Returns true only when Play services report success. A resolvable problem shows the
     * library's error dialog under PLAY_SERVICES_RESOLUTION_REQUEST; any other problem finishes
     * this screen.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("SplashScreenActivity", "This device is not supported.");
                finish();
            }
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", checkPlayServices Request: " + resultCode, null);

            return false;
        }
        return true;
    }

    /**
     * Reached through the name string passed to servertimedate in onResume and initializeView, so
     * renaming it would break that link.
     */
    public void handleServerTimestampResponse(String response) {
        Log.d("Response", response);
        processFinishServerTime(response);
    }

    /**
     * A null reply is ignored. The server instant comes from data.timeStamp, 0 when absent, and
     * AppUtils.getDateTimeInZone formats it for the label; data.date must be present, as getString
     * throws otherwise and the label keeps its previous text.
     */
    public void processFinishServerTime(String result) {
        if (result != null) {
            ProgressDialogClass.DialogEnd();
            try {
                ProgressDialogClass.DialogEnd();
                JSONObject servertimenedatejsonObject = new JSONObject(result);
                JSONObject dataJsonObject = servertimenedatejsonObject.optJSONObject("data");
                String timeReal = dataJsonObject.getString("date");
                long timeStamp =dataJsonObject.optLong("timeStamp");
                String timeD = AppUtils.getDateTimeInZone(timeStamp);
                System.out.println("timeD"+timeD);

                tv_server_time.setText("Server Time :"+ timeD);
            }catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
                ProgressDialogClass.DialogEnd();
            }
            GLogger.info(new Date() + ", class: " + this.getClass().getEnclosingClass() + ", ProcessData Response: " + result, null);
        }
    }

    /**
     * Maps the numeric car type to a display name; 10 and any other unlisted value, 0 or negatives
     * included, stay "NA".
     */
    private String getCabType(int car_type) {
        String cabType = "NA";
        switch (car_type) {
            case 1:
                cabType = "Compact";
                break;
            case 2:
                cabType = "SUV";
                break;
            case 3:
                cabType = "Sedan";
                break;
            case 4:
                cabType = "Tempo Traveller";
                break;
            case 5:
                cabType ="Assured Dzire";
                break;
            case 6:
                cabType ="Assured Innova";
                break;
            case 7:
                cabType ="Tempo Traveller (9 Seater)";
                break;
            case 8:
                cabType ="Tempo Traveller (12 Seater)'";
                break;
            case 9:
                cabType ="Tempo Traveller (15 Seater)";
                break;
            case 11:
                cabType ="Flexxi Sedan";
                break;
            default:
                break;
        }

        return cabType;
    }

    private void volleyRequestForTemporary(String url, int requestType) {
    }
}
