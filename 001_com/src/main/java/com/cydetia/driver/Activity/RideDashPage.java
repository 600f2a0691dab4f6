/*
 * Runs the driver's screen for one booking. It works out how far the booking has progressed, shows
 * each action row as usable or faded to match, and turns taps into ride events.
 * getBookingDetailAndSetLayouts loads the stored booking, takes the further of its last booking
 * event and its last trip-log event, and calls one layout method for that step. A tap first waits
 * for a new location; actionClick then checks automatic time and permissions and opens a confirm
 * dialog whose YES calls RideEventController, and success redraws the layout. Local broadcasts,
 * handled only while the screen is resumed, report sync results, remote cancel, driver change,
 * start, stop and SOS off.
 */
package com.cydetia.driver.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvavan.lib.EIDateFormat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.LocationUtil.ILocationCallback;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.galrarel.lib.components.SessionManager;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.CabverifyAndBoost.CabverifyBoostImageActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.DiscrepancyDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.Dialog.CustomPermissionActivity;
import com.cydetia.driver.Interfaces.SosButtonClickListener;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.booking.CurrentbookingController;
import com.cydetia.driver.controller.sync.RideEventController;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.SosUtils.SosUtils;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.sync.SyncData;

import gozo.com.booking.Booking;
import gozo.com.util.JSONArrayParser;
import gozo.com.place.Route;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

/**
 * Implements OnClickListener for the shared action rows, and SosButtonClickListener, whose
 * changeSosButtonState redraws the SOS rows from the stored SOS flag.
 */
public class RideDashPage extends BaseActivity implements OnClickListener, SosButtonClickListener {
    /**
     * Request code checked in onActivityResult; any result other than RESULT_OK for this code
     * shows a message and closes this screen.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * Global setting key read by checkTimeChange; a stored value of "0" means automatic time is
     * off, and every tapped action is then blocked.
     */
    public static final String AUTO_TIME = "auto_time";
    String Date;
    public static final String TAG = RideDashPage.class.getSimpleName();
    /**
     * Static so other code can ask whether this screen is in front: onStart and onResume set it
     * true, and onPause and onStop set it false.
     */
    public static boolean isActiveRidedash = false;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Static drawer that wraps this screen's content; it is attached in initializeView and opened
     * by the menu bar icon, and it holds the most recently attached drawer.
     */
    public static MenuDrawer mMenuDrawer;
    /**
     * Action rows. Most have a faded twin (for example ll_start and ll_startfade), and each layout
     * method makes one of each pair visible, so each control shows as either usable or disabled
     * for the current step.
     */
    LinearLayout ll_stop, ll_pause, ll_resume, ll_late1, ll_late2, ll_comment, ll_start;
    private TextView header_tv_title;
    LinearLayout ll_ViewDetails, ll_late1Fade, ll_late2Fade;
    LinearLayout ll_arrivedforpick, ll_arrivedforpickfade, ll_noshow_revert;
    LinearLayout ll_onthewaypickupfade, ll_onthewaypickup, ll_startfade;
    LinearLayout ll_noshow_fade, ll_revertnoshow_fade;
    LinearLayout ll_noshow;
    LinearLayout ll_callback;
    LinearLayout ll_sos, ll_sosoff, ll_sosfade;
    ImageView menubar;
    private TextView tv_local_datetime;
    private TextView tv_server_time;
    /**
     * App session: holds the booking and bcb ids, the SOS and trip state, the lateness already
     * reported and the last sync data; created in initializeView.
     */
    com.cydetia.driver.model.SessionManager userSession;
    /**
     * Library session: the source of the stored last location, and of the booking id under the key
     * "bkgId" when the launching intent carries none.
     */
    SessionManager sessionManagerlib;
    BookingDTL bookingDTL;
    TextView tv_datasync, tv_datanotsync, tv_data_Alert, tv_start;
    /**
     * Server time text, filled by processFinishServerTime and shown in tv_server_time.
     */
    String sertimedate = "";
    SimpleDateFormat simpledateformat;
    com.cydetia.driver.model.SessionManager oSessionManager = null;
    private TextView tv_app_version;
    private TextView tv_sync_date;
    /**
     * Local log of trip events; read for the last event id when the layout is chosen, and passed
     * to each event handler so it can record there.
     */
    private TripTrackingLogDTL tripLogTable = null;
    private DiscrepancyDTL discrepancyDTL = null;
    private FloatingActionButton ride_dash_page_sos_button;
    private double latitude = 0, longitude = 0;
    /**
     * Internal booking id as text. It is the key for the stored booking, for the session and for
     * every controller call, and is set in getBookingDetailAndSetLayouts.
     */
    private String bkg_id;
    private String bcb_id;
    /**
     * Extra details gathered for this booking: the booking and driver identity on a fresh launch
     * and, after a failed arrival check, the distance and both coordinates.
     */
    private Map<String, String> eventLog = new HashMap<String, String>();
    private int PLE = 1;
    /**
     * Step index used by the layout switch; it stays null until a stored booking is found.
     */
    Integer eventstatus;
    /**
     * Start-trip dialog, kept so that onDestroy can cancel it if it is still on screen.
     */
    private Dialog dialog1;
    /**
     * Trip-completed alert, kept so that showSettingsAlertstop does not stack a second copy when
     * the layout is recomputed on resume.
     */
    private AlertDialog stopAlert;
    private RideEventController rideEventController;
    private int payment_alert_layout;
    /**
     * Time, in epoch milliseconds, of the stored last location read in onCreate; shown in the
     * far-from-pickup dialog.
     */
    private long Dtime;
    /**
     * Distance from the last arrival check, rounded to a whole number and labelled km in the
     * dialog.
     */
    private double dis = 0;
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Booking loaded from the local store in getBookingDetailAndSetLayouts. Most handlers read it
     * without a null check, so they rely on a booking having been found.
     */
    private Booking comBooking = null;
    Calendar calendar;
    String currentTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logger is set up first so every later log call in this screen has a target.
        GLogger.init(this);
        oSessionManager = new com.cydetia.driver.model.SessionManager(this);
        sessionManagerlib = SessionManager.getInstance(getApplicationContext());
        // Seeds the location from the library session so that layouts needing one (defaultLayout,
        // onthewaypickupLayout) can draw before any new reading arrives; with nothing stored, the
        // coordinates stay 0.
        lastlocation = sessionManagerlib.getLastLocation();
        if (lastlocation != null) {
            latitude = lastlocation.getLatitude();
            longitude = lastlocation.getLongitude();
            Dtime = lastlocation.getTime();
            System.out.println("time ==== "+Dtime);
        }
        // Controller through which every ride event on this screen is recorded.
        rideEventController = new RideEventController(this);

        // Must run before initBase and before the layout pass: it sets the content view through
        // the drawer, finds every view, and creates the session and the local stores that the
        // later steps use.
        initializeView();

        initBase(this);
        // The menu icon opens the drawer attached in initializeView.
        menubar.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenuDrawer.openMenu();
                    }
                });

        // First layout pass from the stored booking. onResume runs it again, so a step recorded
        // while the screen was away shows up on return.
        getBookingDetailAndSetLayouts();

        // All action rows share onClick below, which waits for a location and then branches on the
        // view id in actionClick.
        ll_late1.setOnClickListener(this);
        ll_late2.setOnClickListener(this);
        ll_stop.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_pause.setOnClickListener(this);
        ll_resume.setOnClickListener(this);
        ll_noshow.setOnClickListener(this);
        ll_noshow_revert.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_onthewaypickup.setOnClickListener(this);
        ll_arrivedforpick.setOnClickListener(this);
        ll_ViewDetails.setOnClickListener(this);

        calendar = Calendar.getInstance();
        simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Formatted only for the console print; the local time that is displayed is set in
        // onResume.
        currentTime = simpledateformat.format(calendar.getTime());
        System.out.println(""+currentTime);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the screen as in front; onResume sets the same flag again.
        isActiveRidedash = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        calendar = Calendar.getInstance();
        simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date = simpledateformat.format(calendar.getTime());
        // Local device time, shown beside the server time that arrives later, so the driver can
        // compare the two clocks.
        tv_local_datetime.setText("Local Time :" + Date);

        doSomethingMemoryIntensive(this);
        isActiveRidedash = true;
        // Recomputed on every resume so the rows reflect any step recorded since the last pass.
        getBookingDetailAndSetLayouts();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Each action added here is handled in broadcastReceiver. The receiver is registered in
        // onResume and unregistered in onPause, so broadcasts are acted on only while this screen
        // is in front.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cydetia.driver.data.sync.success");
        intentFilter.addAction("com.cydetia.driver.data.sync.fail");
        intentFilter.addAction("com.cydetia.driver.data.sync.no");
        intentFilter.addAction("com.cydetia.driver.data.booking.cancel");
        intentFilter.addAction("com.cydetia.driver.data.driver.change");
        intentFilter.addAction("com.cydetia.driver.data.start.trip");
        intentFilter.addAction("com.cydetia.driver.data.stop.trip");
        intentFilter.addAction("com.cydetia.driver.data.sos.off");
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // Flags local data as changed, then starts a sync only when none is running; the shared
        // isSyncInProgress flag keeps two syncs from overlapping.
        SyncData.changeDataFlag(this);
        if (!AppApplicationState.getInstance().isSyncInProgress)
            SynchronizeEventApp.getSynchronizeEventApp(this);

        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "filter " + "Response: " + intentFilter, null);
        String versionName = "7.24.20622";

        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + versionName);
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "versionName " + "Response: " + versionName, null);

        //Need to check whether there is any current booking exists
        try {
            // When online, asks the server for the driver's current bookings. The string names the
            // public method handleCurrentBookingDetailsResponse that receives the reply, so the
            // two must stay in step.
            if (AppUtils.isConnected(getApplicationContext()))
                CurrentbookingController.getInstance(this, CurrentbookingController.class).validCurrentBooking(this, "handleCurrentBookingDetailsResponse", "");
        } catch (Exception e) {GLogger.error(e);
            e.printStackTrace();
        }
        // syn dat update
        Long syn_date = userSession.getsyncdate();
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "Syn Date Response: " + syn_date, null);
        // A stored sync time of 0 means no sync has been recorded, so the label keeps the text
        // initializeView set.
        if (syn_date != 0)
            lastSync(syn_date);

        try {
            calendar = Calendar.getInstance();
            simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date = simpledateformat.format(calendar.getTime());
            tv_local_datetime.setText("Local Time :" + Date);
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }

        // Server time request; the reply goes by name to handleServerTimestampResponse. When
        // offline, only a toast is shown and the server time label keeps its old text.
        if (AppUtils.isConnected(getApplicationContext())) {
            SingInController.getInstance(this, SingInController.class).servertimedate(this, "handleServerTimestampResponse", "");
        } else
            Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the inherited location field, which is seeded in onCreate and replaced by each tap's
     * location callback.
     */
    private Location getLocation() {
        return lastlocation;
    }

    private void initializeView() {
        // The drawer attaches to the activity and takes the page layout as its content, so every
        // findViewById below depends on these two calls coming first.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.ride_dash_page);
        mMenuDrawer.setMenuView(R.layout.menu);
        menubar = (ImageView) findViewById(R.id.menubar);
        // Orientation is fixed without the sensor, so turning the device does not change it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        // The app session must exist before the SOS rows are set and before
        // getBookingDetailAndSetLayouts reads ids from it.
        userSession = new com.cydetia.driver.model.SessionManager(this);
        tv_datasync = (TextView) findViewById(R.id.tv_datasync);
        tv_datanotsync = (TextView) findViewById(R.id.tv_datanotsync);
        tv_data_Alert = (TextView) findViewById(R.id.tv_data_Alert);
        ll_start = (LinearLayout) findViewById(R.id.ll_start);
        ll_stop = (LinearLayout) findViewById(R.id.ll_stop);
        tv_start = (TextView) findViewById(R.id.tv_start);
        ll_noshow = (LinearLayout) findViewById(R.id.ll_noshow);
        ll_noshow_fade = (LinearLayout) findViewById(R.id.ll_noshow_fade);
        ll_noshow_revert = (LinearLayout) findViewById(R.id.ll_noshow_revert);
        ll_revertnoshow_fade = findViewById(R.id.ll_revertnoshow_fade);
        ll_resume = (LinearLayout) findViewById(R.id.ll_resume);
        ll_pause = (LinearLayout) findViewById(R.id.ll_pause);
        ll_late1 = (LinearLayout) findViewById(R.id.ll_late1);
        ll_late2 = (LinearLayout) findViewById(R.id.ll_late2);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_late1Fade = (LinearLayout) findViewById(R.id.ll_late1Fade);
        ll_late2Fade = (LinearLayout) findViewById(R.id.ll_late2Fade);
        ll_ViewDetails = (LinearLayout) findViewById(R.id.ll_ViewDetails);
        ll_onthewaypickup = (LinearLayout) findViewById(R.id.ll_onthewaypickup);
        ll_arrivedforpick = (LinearLayout) findViewById(R.id.ll_arrivedforpick);
        ll_onthewaypickupfade = (LinearLayout) findViewById(R.id.ll_onthewaypickupfade);
        ll_arrivedforpickfade = (LinearLayout) findViewById(R.id.ll_arrivedforpickfade);
        ll_startfade = (LinearLayout) findViewById(R.id.ll_startfade);
        ll_sos = (LinearLayout) findViewById(R.id.ll_sos);
        ll_sosoff = (LinearLayout) findViewById(R.id.ll_sosoff);
        ll_sosfade = (LinearLayout) findViewById(R.id.ll_sosfade);
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);
        ll_callback = (LinearLayout) findViewById(R.id.ll_callback);
        tv_local_datetime = (TextView) findViewById(R.id.tv_local_datetime);
        tv_server_time  = (TextView) findViewById(R.id.tv_server_time);
        ride_dash_page_sos_button = (FloatingActionButton) findViewById(R.id.ride_dash_page_sos_button);
        // The floating SOS button stays hidden; SOS is driven through the ll_sos, ll_sosoff and
        // ll_sosfade rows.
        ride_dash_page_sos_button.setVisibility(View.GONE);


        // Initial SOS rows from the stored flag: when SOS is on, the SOS-off row is shown; when it
        // is off, either the SOS row or its faded twin is shown, depending on AppData.start.
        if (userSession.getSosState()) {
            showSosButton();
        } else {
            hideSosButton();
        }

        ll_sos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the inherited checkPermissionAndInitiateSos with the booking id stored in
                // the session.
                checkPermissionAndInitiateSos(RideDashPage.this, userSession.getBkgId());
            }
        });
        ll_sosoff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SosUtils oSosUtils = new SosUtils(RideDashPage.this);
                // Stops the panic with the session's booking id and user id. The rows switch back
                // only when the sos.off broadcast reaches changeSosButtonState.
                oSosUtils.stopPanic(RideDashPage.this, userSession.getBkgId(), String.valueOf(userSession.getUserID()));
            }
        });
        ll_callback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes both the internal id and the display booking id, then closes this screen.
                // comBooking is read when the row is tapped, not when the listener is set.
                Intent oIntent = new Intent(RideDashPage.this, CallMeBackActivity.class);
                oIntent.putExtra("bkg_id", bkg_id);
                oIntent.putExtra("bookingId", comBooking.getBookingId());
                startActivity(oIntent);
                finish();
            }
        });

        // Local stores are created here. getBookingDetailAndSetLayouts needs bookingDTL and
        // tripLogTable, which is why onCreate calls initializeView before it.
        tripLogTable = new TripTrackingLogDTL(this);
        discrepancyDTL = new DiscrepancyDTL(this);
        bookingDTL = new BookingDTL(this);

        String versionName = "7.24.20622";
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + versionName);

        // syn dat update
        Long syn_date = userSession.getsyncdate();
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "Syn Date Response: " + syn_date, null);
        // Elapsed time since the last sync, as whole hours:minutes:seconds. For 7,530,000 ms (2 h
        // 5 min 30 s): hours2 is 2, the value named seconds is 125 % 60 = 5, and the value named
        // minutes is 7530 % 60 = 30, giving "2:5:30".
        if (syn_date != 0) {
            Long lastSync = System.currentTimeMillis() - syn_date;

            long hours = lastSync / 1000 % 60;
            long minutes = lastSync / 1000 % 60;
            long seconds = lastSync / 60000 % 60;

            long hours2 = lastSync / (60 * 60 * 1000);

            String timeString = String.valueOf(hours2 + ":" + seconds + ":" + minutes);
            tv_sync_date.setText("Last update " + timeString);
        }
        // Replaces the elapsed-time text with the sync text stored in the session.
        tv_sync_date.setText("Lastsyn :" +userSession.getTime_derf());
        // The same server time request as in onResume, so a resume right after creation asks
        // again.
        if (AppUtils.isConnected(getApplicationContext())) {
            SingInController.getInstance(this, SingInController.class).servertimedate(this, "handleServerTimestampResponse", "");
        } else
            Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        try {
            calendar = Calendar.getInstance();
            simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date = simpledateformat.format(calendar.getTime());
            tv_local_datetime.setText("Local Time :" + Date);
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        // Puts the pickup time, read as epoch milliseconds and shown as HH:mm:ss, into the same
        // label. When this runs from onCreate no booking is loaded yet, so the exception is
        // printed and the label keeps its previous text.
        try {
            Date d = new Date();
            d.setTime(Long.parseLong(String.valueOf(comBooking.getPickupTime())));
            String formattedDate =
                    new SimpleDateFormat(" HH:mm:ss").format(d);// hh mm ss
            System.out.println("formattedDate = " + formattedDate);
            tv_sync_date.setText("Last update " + formattedDate);
        }catch (Exception e){
            e.printStackTrace();
        }

        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + versionName);
    }

    /**
     * Resolves the booking id, loads the stored booking, chooses a step index and calls the
     * matching layout method. Any exception is logged and leaves the rows as they were.
     */
    private void getBookingDetailAndSetLayouts() {
        // An intent carrying bkg_id is a fresh launch. The ids are saved to both sessions, so
        // later runs without extras can recover them in the else branch.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bkg_id")) {
            bkg_id = getIntent().getExtras().getString("bkg_id");
            eventLog.put("bkg_id", bkg_id);
            bcb_id = getIntent().getExtras().getString("bcb_id");
            eventLog.put("drv id", "" + userSession.getUserID());
            eventLog.put("drv name", "" + userSession.getName());
            userSession.setBkgId(bkg_id);
            sessionManagerlib.put("bkgId", bkg_id);
            userSession.setBcbId(bcb_id);
            userSession.commit();
        } else {
            // No extras: the booking id comes from the library session and the bcb id from the app
            // session.
            bkg_id = sessionManagerlib.getString("bkgId");
            bcb_id = userSession.getBcbId();
        }

        try {
            if (bkg_id != null) {
                // Looks up the booking in the local current-booking store. When none is found, no
                // layout changes and eventstatus keeps its previous value.
                comBooking = bookingDTL.getCurrentBookingObject(bkg_id);
                if (comBooking != null) {
                    if (!comBooking.getBookingId().equalsIgnoreCase("")) {
                        header_tv_title.setText(comBooking.getBookingId());
                    }

                    // The booking's last event, parsed as an integer; a non-numeric value throws,
                    // and the outer catch only logs it.
                    int bkgStatus = Integer.valueOf(comBooking.getLastEvent());
                    // Last event recorded locally for this booking and its driver. Before a sync,
                    // this can be ahead of the booking's own event.
                    int lastTripEvent = tripLogTable.getLastEventId("" + comBooking.getId(), "" + comBooking.getDriver().getId());

                    // If the trip log holds any of the four pre-start check events
                    // (EVT_TRIP_SELFIE, Evt_TRIP_SANITIZER_KIT, EVT_TRIP_ARROGYA_SETU,
                    // EVT_TRIP_TERMS_AGREE), the screen is put at step 2, the arrived layout. The
                    // next check does the same for the booking's own last event. In this case
                    // AppData.eventstate is left to cabArrivedLayout, which sets it to 2.
                    if (lastTripEvent == Integer.valueOf(AppData.EVT_TRIP_SELFIE) || lastTripEvent == Integer.valueOf(AppData.Evt_TRIP_SANITIZER_KIT) || lastTripEvent == Integer.valueOf(AppData.EVT_TRIP_ARROGYA_SETU) || lastTripEvent == Integer.valueOf(AppData.EVT_TRIP_TERMS_AGREE)) {
                        eventstatus = 2;
                    } else if (bkgStatus == Integer.valueOf(AppData.EVT_TRIP_SELFIE) || bkgStatus == Integer.valueOf(AppData.Evt_TRIP_SANITIZER_KIT) || bkgStatus == Integer.valueOf(AppData.EVT_TRIP_ARROGYA_SETU) || bkgStatus == Integer.valueOf(AppData.EVT_TRIP_TERMS_AGREE)) {
                        eventstatus = 2;
                    } else {
                        // Both events are mapped to step indexes and the larger one wins. For
                        // example, a booking index of 2 with a trip-log index of 6 gives 6, a
                        // running ride.
                        int bookingEventStatus = AppData.getEventIndex(Integer.valueOf(comBooking.getLastEvent()));
                        int tripEventStatus = AppData.getEventIndex(lastTripEvent);

                        // use whichever event index is further along
                        if (tripEventStatus >= bookingEventStatus) {
                            eventstatus = tripEventStatus;
                            AppData.eventstate = tripEventStatus;
                        } else {
                            eventstatus = bookingEventStatus;
                            AppData.eventstate = bookingEventStatus;
                        }
                    }

                    // Step index to layout: 0 and 5 give the default layout, 1 on the way, 2
                    // arrived, 3 no show, 4 no show reverted, and 6, 7, 9 and 11 the running ride.
                    // 8 shows the resume row and 10 the pause row, while 12 and 13 give the
                    // trip-completed alert. Any other index matches no case and leaves the rows
                    // unchanged.
                    switch (eventstatus) {
                        case 0:
                            defaultLayout();
                            break;
                        case 1:
                            // The gate flags are set alongside the layout, so after a restart the
                            // arrive and start taps still pass their checks in actionClick.
                            AppData.onthewayforpickup = true;
                            onthewaypickupLayout();
                            break;
                        case 2:
                            AppData.onthewayforpickup = true;
                            cabArrivedLayout();

                            AppData.arriveforpickup = true;
                            break;
                        case 3:
                            custNoShowLayout();
                            break;
                        case 4:
                            custReverseNoShowLayout();
                            break;
                        case 5:
                            defaultLayout();
                            break;
                        case 6:
                            rideStartLayout();
                            break;
                        case 7:
                            rideStartLayout();
                            break;
                        case 8:
                            rideResumeLayout();
                            break;
                        case 9:
                            rideStartLayout();
                            break;
                        case 10:
                            ridePauseLayout();
                            break;
                        case 11:
                            rideStartLayout();
                            break;
                        case 12:
                            showSettingsAlertstop();
                            break;
                        case 13:
                            showSettingsAlertstop();
                            break;
                    }
                }

                GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "event status " + "Response: " + eventstatus, null);

            } else {
                Toast.makeText(this, this.getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                finish();
                GLogger.error("bkgId : " + bkg_id);
            }
        } catch (Exception e) {GLogger.error(e);
        }
    }

    /**
     * When the SOS row is hidden and SOS is off, reveals the SOS row. In every other case,
     * including SOS on, it shows the SOS-off row instead, so with SOS on the off row is the one
     * displayed.
     */
    private void showSosButton() {
        if (ll_sos.getVisibility() == View.GONE && !userSession.getSosState()) {
            ll_sos.setVisibility(View.VISIBLE);
            ll_sosfade.setVisibility(View.GONE);
        } else {
            ll_sos.setVisibility(View.GONE);
            ll_sosfade.setVisibility(View.GONE);
            ll_sosoff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * AppData.start chooses between a usable SOS row and its faded twin, and the SOS-off row is
     * always hidden. Every caller here reaches this only when the stored SOS flag is off.
     */
    public void hideSosButton() {
        if (AppData.start) {
            ll_sosoff.setVisibility(View.GONE);
            ll_sos.setVisibility(View.VISIBLE);
            ll_sosfade.setVisibility(View.GONE);
        } else {
            ll_sosoff.setVisibility(View.GONE);
            ll_sos.setVisibility(View.GONE);
            ll_sosfade.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Step 1: on-the-way is done, arrive becomes usable, and start and no-show stay faded. Without
     * a stored or new location, nothing changes.
     */
    private void onthewaypickupLayout() {
        if (lastlocation != null) {

            AppData.eventstate = 1;
            ll_onthewaypickup.setVisibility(View.GONE);
            ll_onthewaypickupfade.setVisibility(View.VISIBLE);
            ll_arrivedforpick.setVisibility(View.VISIBLE);
            ll_arrivedforpickfade.setVisibility(View.GONE);
            ll_startfade.setVisibility(View.VISIBLE);
            ll_noshow.setVisibility(View.GONE);
            ll_noshow_revert.setVisibility(View.GONE);
            ll_noshow_fade.setVisibility(View.VISIBLE);
            ll_revertnoshow_fade.setVisibility(View.GONE);

            if (!userSession.getSosState()) {
                hideSosButton();
            }
            // May open the cab verification image screen; see checkCabVerification.
            checkCabVerification();
        }
    }

    /**
     * Step 0: only the on-the-way row is usable. As in onthewaypickupLayout, nothing changes
     * without a location.
     */
    private void defaultLayout() {
        if (lastlocation != null) {
            ll_onthewaypickup.setVisibility(View.VISIBLE);
            ll_onthewaypickupfade.setVisibility(View.GONE);
            ll_arrivedforpick.setVisibility(View.GONE);
            ll_arrivedforpickfade.setVisibility(View.VISIBLE);
            ll_startfade.setVisibility(View.VISIBLE);
            ll_noshow.setVisibility(View.GONE);
            ll_noshow_revert.setVisibility(View.GONE);
            ll_noshow_fade.setVisibility(View.VISIBLE);
            ll_revertnoshow_fade.setVisibility(View.GONE);
            if (!userSession.getSosState()) {
                hideSosButton();
            }
        }
    }

    /**
     * Step 2: arrive is done, so no-show and start become usable. Both late rows are hidden and
     * the second late row's faded twin is shown. A sync is also started when none is running.
     */
    public void cabArrivedLayout() {
        ll_onthewaypickup.setVisibility(View.GONE);
        ll_onthewaypickupfade.setVisibility(View.VISIBLE);
        ll_arrivedforpick.setVisibility(View.GONE);
        ll_arrivedforpickfade.setVisibility(View.VISIBLE);
        ll_noshow_fade.setVisibility(View.GONE);
        ll_noshow_revert.setVisibility(View.GONE);
        ll_revertnoshow_fade.setVisibility(View.GONE);
        ll_noshow.setVisibility(View.VISIBLE);
        ll_start.setVisibility(View.VISIBLE);
        ll_startfade.setVisibility(View.GONE);
        ll_late1Fade.setVisibility(View.GONE);
        ll_late2Fade.setVisibility(View.VISIBLE);
        ll_late1.setVisibility(View.GONE);
        ll_late2.setVisibility(View.GONE);

        // Shared with other code through AppData; custReverseNoShowLayout overrides this with 3
        // after calling here.
        AppData.eventstate = 2;
        if (!AppApplicationState.getInstance().isSyncInProgress)
            SynchronizeEventApp.getSynchronizeEventApp(this);

        if (!userSession.getSosState()) {
            hideSosButton();
        }

    }

    private void custNoShowLayout() {
        // Minutes from pickup to now: negative before pickup, positive after. Within 60 minutes
        // the driver can still revert the no-show; past that, the booking is closed locally. For
        // example, pickup at 10:00 and now 11:30 gives 90, which takes the second branch.
        int sysTime = hourDifference(comBooking.getPickupDate());
        if (sysTime <= 60) {

            ll_start.setVisibility(View.GONE);
            ll_startfade.setVisibility(View.VISIBLE);
            ll_onthewaypickup.setVisibility(View.GONE);
            ll_onthewaypickupfade.setVisibility(View.VISIBLE);
            ll_arrivedforpick.setVisibility(View.GONE);
            ll_arrivedforpickfade.setVisibility(View.VISIBLE);
            ll_noshow.setVisibility(View.GONE);
            // The revert row replaces the no-show row, so undoing the no-show is the only usable
            // pickup action left.
            ll_noshow_revert.setVisibility(View.VISIBLE);
            ll_noshow_fade.setVisibility(View.GONE);
            ll_revertnoshow_fade.setVisibility(View.GONE);
            ll_late1.setVisibility(View.GONE);
            ll_late2.setVisibility(View.GONE);
            ll_late1Fade.setVisibility(View.GONE);
            ll_late2Fade.setVisibility(View.VISIBLE);

            AppData.eventstate = 3;
            if (!userSession.getSosState()) {
                hideSosButton();
            }

            if (!AppApplicationState.getInstance().isSyncInProgress)
                SynchronizeEventApp.getSynchronizeEventApp(this);
        } else if (sysTime > 60) {

            ll_onthewaypickup.setVisibility(View.GONE);
            ll_onthewaypickupfade.setVisibility(View.VISIBLE);
            ll_arrivedforpick.setVisibility(View.GONE);
            ll_arrivedforpickfade.setVisibility(View.VISIBLE);
            ll_start.setVisibility(View.GONE);
            ll_startfade.setVisibility(View.VISIBLE);
            ll_late1.setVisibility(View.GONE);
            ll_late2.setVisibility(View.GONE);
            ll_noshow_fade.setVisibility(View.GONE);
            ll_noshow_revert.setVisibility(View.GONE);
            ll_revertnoshow_fade.setVisibility(View.VISIBLE);
            ll_noshow_revert.setVisibility(View.GONE);
            ll_noshow_revert.setEnabled(false);
            ll_noshow.setVisibility(View.GONE);
            ll_late1Fade.setVisibility(View.GONE);
            ll_late2Fade.setVisibility(View.VISIBLE);

            AppData.eventstate = 3;
            if (!userSession.getSosState()) {
                hideSosButton();
            }

            if (!AppApplicationState.getInstance().isSyncInProgress)
                SynchronizeEventApp.getSynchronizeEventApp(this);

            // Removes this booking from the local current-booking store and returns to the home
            // screen, since a revert is no longer offered this late.
            bookingDTL.deleteOldBooking("current_booking", bkg_id);
            Intent oIntent = new Intent(this, HomeActivity.class);
            startActivity(oIntent);
            finish();

        }

    }

    /**
     * Redraws the arrived layout after a reverted no-show, so the driver can start the trip or
     * mark the no-show again. Both branches do the same work; past 60 minutes the minute count is
     * also logged.
     */
    private void custReverseNoShowLayout() {
        int sysTime = hourDifference(comBooking.getPickupDate());
        int is_no_show = comBooking.getIs_no_show_clicked();
        if (sysTime <= 60) {
            cabArrivedLayout();
            AppData.onthewayforpickup = true;
            AppData.arriveforpickup = true;

            // Overrides the 2 that cabArrivedLayout has just stored.
            AppData.eventstate = 3;
            if (!userSession.getSosState()) {
                hideSosButton();
            }
            if (!AppApplicationState.getInstance().isSyncInProgress)
                SynchronizeEventApp.getSynchronizeEventApp(this);

        }
        if (sysTime > 60) {
            cabArrivedLayout();
            AppData.onthewayforpickup = true;
            AppData.arriveforpickup = true;
            AppData.eventstate = 3;
            if (!userSession.getSosState()) {
                hideSosButton();
            }
            if (!AppApplicationState.getInstance().isSyncInProgress)
                SynchronizeEventApp.getSynchronizeEventApp(this);
            GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "updateLastLocation " + "Response: " + sysTime, null);
        }

    }

    /**
     * Running ride: every pre-trip row is faded or hidden, stop and pause become usable, and the
     * trip state is saved as started in the session.
     */
    private void rideStartLayout() {
        ll_arrivedforpick.setVisibility(View.GONE);
        ll_arrivedforpickfade.setVisibility(View.VISIBLE);
        ll_start.setVisibility(View.GONE);
        ll_startfade.setVisibility(View.VISIBLE);
        ll_onthewaypickup.setVisibility(View.GONE);
        ll_onthewaypickupfade.setVisibility(View.VISIBLE);
        ll_noshow_fade.setVisibility(View.GONE);
        ll_noshow.setVisibility(View.GONE);
        ll_noshow_revert.setVisibility(View.GONE);
        ll_late1.setVisibility(View.GONE);
        ll_late2.setVisibility(View.GONE);
        ll_stop.setVisibility(View.VISIBLE);
        ll_pause.setVisibility(View.VISIBLE);
        ll_late1Fade.setVisibility(View.GONE);
        ll_late2Fade.setVisibility(View.VISIBLE);
        tv_data_Alert.setVisibility(View.VISIBLE);
        userSession.setTripState(true);

        if (!AppApplicationState.getInstance().isSyncInProgress)
            SynchronizeEventApp.getSynchronizeEventApp(this);

        // SOS rows follow the stored flag: the off row when SOS is on, otherwise the hideSosButton
        // variant.
        if (userSession.getSosState()) {
            showSosButton();
        } else {
            hideSosButton();
        }

    }

    /**
     * Shows the pause row and hides resume. tripBreak draws this after a resume event is recorded,
     * and it sets AppData.eventstate to 9.
     */
    private void ridePauseLayout() {
        ll_arrivedforpick.setVisibility(View.GONE);
        ll_arrivedforpickfade.setVisibility(View.VISIBLE);
        ll_onthewaypickup.setVisibility(View.GONE);
        ll_onthewaypickupfade.setVisibility(View.VISIBLE);
        ll_start.setVisibility(View.GONE);
        ll_startfade.setVisibility(View.VISIBLE);
        ll_noshow_fade.setVisibility(View.GONE);
        ll_noshow.setVisibility(View.GONE);
        ll_noshow_revert.setVisibility(View.GONE);
        ll_late1.setVisibility(View.GONE);
        ll_late2.setVisibility(View.GONE);
        ll_resume.setVisibility(View.GONE);
        ll_late1Fade.setVisibility(View.GONE);
        ll_late2Fade.setVisibility(View.VISIBLE);
        ll_pause.setVisibility(View.VISIBLE);
        ll_stop.setVisibility(View.VISIBLE);
        AppData.eventstate = 9;
        // This unconditional call is followed by the flag check below, which decides the final SOS
        // rows.
        showSosButton();
        tv_data_Alert.setVisibility(View.VISIBLE);
        userSession.setTripState(true);

        if (userSession.getSosState()) {
            showSosButton();
        } else {
            hideSosButton();
        }
        if (!AppApplicationState.getInstance().isSyncInProgress)
            SynchronizeEventApp.getSynchronizeEventApp(this);

    }

    /**
     * Shows the resume row and hides pause; tripBreak draws this after a pause is recorded. Stop
     * stays usable and AppData.eventstate becomes 7.
     */
    private void rideResumeLayout() {
        ll_onthewaypickup.setVisibility(View.GONE);
        ll_onthewaypickupfade.setVisibility(View.VISIBLE);
        ll_arrivedforpick.setVisibility(View.GONE);
        ll_arrivedforpickfade.setVisibility(View.VISIBLE);
        ll_start.setVisibility(View.GONE);
        ll_startfade.setVisibility(View.VISIBLE);
        ll_noshow_fade.setVisibility(View.GONE);
        ll_noshow.setVisibility(View.GONE);
        ll_noshow_revert.setVisibility(View.GONE);
        ll_pause.setVisibility(View.GONE);
        ll_late1.setVisibility(View.GONE);
        ll_late2.setVisibility(View.GONE);
        ll_stop.setVisibility(View.VISIBLE);
        ll_late1Fade.setVisibility(View.GONE);
        ll_late2Fade.setVisibility(View.VISIBLE);
        ll_resume.setVisibility(View.VISIBLE);

        AppData.eventstate = 7;
        tv_data_Alert.setVisibility(View.VISIBLE);
        userSession.setTripState(true);
        if (userSession.getSosState()) {
            showSosButton();
        } else {
            hideSosButton();
        }

        if (!AppApplicationState.getInstance().isSyncInProgress)
            SynchronizeEventApp.getSynchronizeEventApp(this);

    }

    /**
     * filedLate is the new total delay to save, and alreadyLaggingTime is the total reported
     * before, which goes into the message. Only YES saves, with a toast for success or failure.
     */
    private void lateTripAlert(final int filedLate, int alreadyLaggingTime) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.lateinfo) + " " + alreadyLaggingTime + " " + getResources().getString(R.string.minuteslate));
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                boolean saved = saveLagTimeIntoDB(filedLate);
                if (saved) {
                    Toast.makeText(RideDashPage.this, getResources().getString(R.string.drv_late_update), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RideDashPage.this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
                }
                GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "lateTripAlert " + "Request: " + saved, null);
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Records a pause or resume through the controller and redraws only on success: after a resume
     * the pause row is shown, and after anything else the resume row.
     */
    private void tripBreak(String tripEventId, String msg) {
        boolean recorded = rideEventController.pauseOrResumeEventHandler(bkg_id, tripEventId, comBooking, tripLogTable, bookingDTL);
        if (recorded) {
            if (tripEventId.trim().equals(AppData.EVT_RESUME))
                ridePauseLayout();
            else
                rideResumeLayout();
        }
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "tripBreak " + "Request: " + recorded, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the overlay permission request is handled here; any other request code goes to the
        // base class.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, this.getResources().getString(R.string.infodata), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "onActivityResult " + "Request: " + requestCode, null);
    }

    @Override
    public void onClick(final View view) {
        locationCallback = new ILocationCallback() {
            @Override
            public void onNewLocation(Location location) {
                lastlocation = location;
                actionClick(view.getId());
            }
        };
        requestLocationUpdates();
    }

    /**
     * Gate order: automatic time must be on, then storage, camera and location permissions must
     * all be granted, and only then does the tapped row's id choose a handler.
     */
    private void actionClick(int id) {
        if (checkTimeChange()) {

            if (checkPermission() && checkLocationPermission()) {
                switch (id) {
                    case R.id.ll_ViewDetails:
                        viewDetailsButtonClickListener();
                        break;
                    case R.id.ll_arrivedforpick:
                        // Arrive is refused until the on-the-way flag is set, either by its own
                        // tap or by a restored layout that sets it.
                        if (AppData.onthewayforpickup) {
                            AppData.arriveforpickup = true;
                            arrivedForPickUpButtonClickListener();
                        } else {
                            Toast.makeText(this, "Please click on they way for pickup", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.ll_comment:
                        commentButtonClickListener();
                        break;
                    case R.id.ll_late1:
                        delay60minuteButtonClickListener();
                        break;
                    case R.id.ll_late2:
                        delay30minuteButtonClickListener();
                        break;
                    case R.id.ll_noshow:
                        clientNotShownButtonClickListener();
                        break;
                    case R.id.ll_noshow_revert:
                        clientRevertNotShownButtonClickListener();
                        break;
                    case R.id.ll_onthewaypickup:
                        // The flag is set before the confirm dialog, so it stays set even if the
                        // driver answers NO.
                        AppData.onthewayforpickup = true;
                        onTheWayForPickUpButtonClickListener();
                        break;
                    case R.id.ll_pause:
                        pauseButtonClickListener();
                        break;
                    case R.id.ll_resume:
                        resumeButtonClickListener();
                        break;
                    case R.id.ll_start:
                        // Start needs both gate flags. AppData.arriveforpickup is set by the
                        // arrive tap, by the arrived dialog, and by the layouts restored at the
                        // arrived and reverted no-show steps.
                        if (AppData.onthewayforpickup && AppData.arriveforpickup) {
                            customHoldAlertPayment();
                        } else {
                            Toast.makeText(this, "Please click on the way for pickup then arrive for pickup then you can start trip", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.ll_stop:
                        // A ride cannot be stopped while SOS is on. Otherwise cab verification may
                        // open its screen first, and the stop handler still runs right after.
                        if (userSession.getSosState()) {
                            Toast.makeText(this, "Please turn off SOS to stop the trip", Toast.LENGTH_SHORT).show();
                        } else {
                            checkCabVerification();
                            stopButtonClickListener();
                        }
                        break;
                }
            } else {
                // Missing permissions send the driver to the permission screen and close this one.
                Intent intent = new Intent(RideDashPage.this, CustomPermissionActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // Automatic time is off: only an alert is shown, and the tapped action is dropped.
            getAutoTimeAlert();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActiveRidedash = false;
        // Pairs with the registration in onResume; broadcasts sent while the screen is paused are
        // not handled here.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop() {
        // Cleared here as well as in onPause.
        isActiveRidedash = false;
        super.onStop();
    }

    private void viewDetailsButtonClickListener() {
        // Opens the detail list for this booking id.
        if (bookingDTL != null) {
            Intent intent = new Intent(RideDashPage.this, ListDetailsActivity.class);
            intent.putExtra("bkg_id", bkg_id);
            startActivity(intent);
        }
    }

    /**
     * The log call only records a warning message. The arrival itself needs a location and must
     * pass the distance check against the first route's pickup point. The confirm dialog appears
     * only when the driver is in range; out of range, isDriverArrived has already shown its
     * distance dialog.
     */
    private void arrivedForPickUpButtonClickListener() {

        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "Arrive For pickup " + "Response: " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_ARRIVED, comBooking), null);

        if (lastlocation != null) {
            if (isDriverArrived(lastlocation.getLatitude(), lastlocation.getLongitude(), Double.valueOf(((Route) comBooking.getRoutes().get(0)).getSource().getBkg_pickup_lat()), Double.valueOf(((Route) comBooking.getRoutes().get(0)).getSource().getBkg_pickup_long()))) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.picup));
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Records the arrived event and redraws. The gate flags are set after the
                        // call, whether or not the recording succeeds.
                        cabarrived();
                        AppData.onthewayforpickup = true;
                        AppData.arriveforpickup = true;
                    }
                });

                builder.create();
                builder.show();

            }
        }


    }

    /**
     * YES records the on-the-way event and switches to step 1 only when the controller reports
     * success.
     */
    private void onTheWayForPickUpButtonClickListener() {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.onway));

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                if (rideEventController.onTheWayForPickUpEventHandler(bkg_id, comBooking, tripLogTable, bookingDTL)) {
                    onthewaypickupLayout();

                }
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Opens comments with the booking, bcb and driver ids. An exception, such as no booking having
     * been loaded, is logged and nothing opens.
     */
    private void commentButtonClickListener() {
        try {
            Intent intent = new Intent(RideDashPage.this, CommentsActivity.class);
            intent.putExtra("bkg_id", bkg_id);
            intent.putExtra("bcb_id", bcb_id);
            intent.putExtra("drv_id", String.valueOf(comBooking.getDriver().getId()));
            startActivity(intent);
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * YES records a no-show; on success, the no-show layout applies its own 60-minute rule and may
     * close the screen.
     */
    private void clientNotShownButtonClickListener() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + "," + "No show " + "Response: " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_NO_SHOW, comBooking), null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.clintnotshow));
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (rideEventController.customerNoShowHandler(bkg_id, tripLogTable, comBooking, bookingDTL)) {
                    custNoShowLayout();
                    Toast.makeText(RideDashPage.this, getResources().getString(R.string.drv_update), Toast.LENGTH_SHORT).show();

                }
            }
        });

        builder.create();
        builder.show();
    }

    private void clientRevertNotShownButtonClickListener() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "No show cancel " + "Response: " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_NO_SHOW_CANCEL, comBooking), null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.revert_no_show));
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Minutes since pickup decide the path. Within 60, the no-show is cancelled and
                // the arrived layout returns; past 60, the controller's fail handler runs and the
                // layout is left as it is. For example, 45 minutes after pickup takes the first
                // path and 75 the second.
                int sysTime = hourDifference(comBooking.getPickupDate());
                if (sysTime <= 60) {
                    // revert layout code here
                    if (rideEventController.customerNoShowCancelHandler(bkg_id, tripLogTable, comBooking, bookingDTL)) {
                        Toast.makeText(RideDashPage.this, getResources().getString(R.string.drv_update), Toast.LENGTH_SHORT).show();
                        custReverseNoShowLayout();
                    } else
                        Toast.makeText(RideDashPage.this, getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();


                } else {
                    if (rideEventController.customerNoShowCancelFailHandler(bkg_id, bookingDTL)) {
                        Toast.makeText(RideDashPage.this, getResources().getString(R.string.drv_revert_msg), Toast.LENGTH_SHORT).show();
                    }
                }
                GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "clientRevertNotShownButtonClickListener " + "Response: " + sysTime);

            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Records the resume, then flags local data as changed so the next sync carries it.
     */
    private void resumeButtonClickListener() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "Trip Resume " + "Response: " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_RESUME, comBooking), null);
        tripBreak(AppData.EVT_RESUME, this.getResources().getString(R.string.tripresume));
        SyncData.changeDataFlag(this);
    }

    /**
     * Records the pause, then flags local data as changed so the next sync carries it.
     */
    private void pauseButtonClickListener() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "Trip pause " + "Response : " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_PAUSED, comBooking), null);
        tripBreak(AppData.EVT_PAUSED, this.getResources().getString(R.string.trippause));
        SyncData.changeDataFlag(this);
    }

    /**
     * Needs a location. When the controller accepts the stop, this screen closes; without a
     * location, the tap does nothing.
     */
    private void stopButtonClickListener() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "Stop Trip " + "Response : " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_STOP, comBooking), null);
        if (lastlocation != null) {
            if (rideEventController.stopEventHandlerFromRideDash(bkg_id, bcb_id, comBooking)) {
                finish();
            }
        }
    }

    /**
     * Late by 30 minutes: if lateness was already reported, offers the old total plus 30 (30
     * already reported gives 60); otherwise it confirms a plain 30.
     */
    private void delay30minuteButtonClickListener() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "Late pickup 30 min " + "Response : " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_LATE, comBooking), null);
        int filedLate = userSession.getTripLagging();
        if (filedLate > 0) {
            lateTripAlert(filedLate + 30, filedLate);
        } else {
            showAlertForLagTime(30);
        }
    }


    /**
     * Saves a delay in minutes through the controller and returns whether it was saved.
     */
    private boolean saveLagTimeIntoDB(int tim) {

        boolean res = rideEventController.saveLateTime(tim, tripLogTable, bookingDTL, comBooking, bkg_id);
        return res;
    }

    /**
     * Same as the 30-minute case, but with 60: an earlier total of 30 becomes 90.
     */
    private void delay60minuteButtonClickListener() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "Late pickup 60 min " + "Response : " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_LATE, comBooking), null);
        int filedLate = userSession.getTripLagging();
        if (filedLate > 0) {
            lateTripAlert(filedLate + 60, filedLate);
        } else {
            showAlertForLagTime(60);
        }
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "delay60minuteButtonClickListener " + "Response: " + filedLate, null);
    }

    /**
     * First report of lateness: YES saves the given minutes. Unlike lateTripAlert, the outcome is
     * not shown to the driver.
     */
    private void showAlertForLagTime(final int timelag) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RideDashPage.this);
        builder.setMessage(getResources().getString(R.string.alartinfo));
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                saveLagTimeIntoDB(timelag);
            }
        });

        builder.create();
        builder.show();
    }

    @Override
    public void changeSosButtonState() {
        if (userSession.getSosState()) {
            ll_sosoff.setVisibility(View.VISIBLE);
            ll_sosfade.setVisibility(View.GONE);
            ll_sos.setVisibility(View.GONE);
        } else {
            ll_sosoff.setVisibility(View.GONE);
            ll_sosfade.setVisibility(View.GONE);
            ll_sos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This receiver will run on the main thread
     * assuming that it is getting registered on the
     * main thread in onResume()
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Maps each action registered in onResume to its handler. Cancel, driver change and
            // remote stop share bkg_Event_Update, with the codes "1", "2" and "3" choosing the
            // message; any other action matches no case.
            switch (intent.getAction()) {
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
                case "com.cydetia.driver.data.driver.change":
                    bkg_Event_Update("2");
                    break;
                case "com.cydetia.driver.data.start.trip":
                    bkg_Trip_Start();
                    break;
                case "com.cydetia.driver.data.stop.trip":
                    bkg_Event_Update("3");
                    break;
                case "com.cydetia.driver.data.sos.off":
                    changeSosButtonState();
                    break;
            }
        }
    };

    /**
     * Returns true when the rounded driver-to-pickup distance is within the driver's limit. For
     * example, 3.6 rounds to 4, which passes a limit of 4, while 4.5 rounds to 5 and fails. When
     * out of range, it stores details in eventLog and shows a dialog with both positions and a
     * directions button.
     */
    private boolean isDriverArrived(double driverLat, double driverLon, double customerLat, double customerLon) {
        boolean driverArrived = false;
        double pickupDistanceKM = 4;

        dis = Math.round(AppUtils.getDistance(driverLat, driverLon, customerLat, customerLon));

        double driverDistance;
        try {
            // Per-driver limit from the booking store; if the lookup throws, 4 is used instead.
            driverDistance = bookingDTL.getCurrentBookingStrkmLimit(String.valueOf(userSession.getDriverId()));
        } catch (Exception e) {
            GLogger.error(e);
            driverDistance = pickupDistanceKM;
        }
        // A pickup latitude or longitude of exactly 0 skips the check and counts as arrived.
        if (customerLat != 0 && customerLon != 0) {
            if (dis <= driverDistance) {
                driverArrived = true;
            } else {
                // Directions link to the pickup in driving mode, opened by the dialog's map
                // button.
                final String url = "https://www.google.com/maps/dir/?api=1&destination=" + customerLat + "," + customerLon + "&dir_action=navigate&travelmode=driving";

                // Keeps the on-the-way flag set so the driver can try arriving again after moving
                // closer.
                AppData.onthewayforpickup = true;
                GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "Wrong Arrived Location Response  : " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_ARRIVED, comBooking), null);
                eventLog.put("Dis_of_pickup", dis + "km");
                eventLog.put("current_location", driverLat + "," + driverLon);
                eventLog.put("pickup_location", customerLat + "," + customerLon);

                String formattedDate = "";
                try {
                    Date d = new Date();
                    // Dtime is set only in onCreate, so this shows the time of the stored
                    // location, not the time of the reading that triggered this check.
                    d.setTime(Dtime);
                     formattedDate =
                            new SimpleDateFormat(" dd-MM-yyyy HH:mm:ss").format(d);// hh mm ss
                    System.out.println("formattedDate = " + formattedDate);
                }catch (Exception e){
                    e.printStackTrace();
                }

                final View dialogView = LayoutInflater.from(RideDashPage.this).inflate(R.layout.location_alert, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(RideDashPage.this).create();
                alertDialog.setView(dialogView);

                TextView editText = (TextView) dialogView.findViewById(R.id.tvmessage);
                TextView tvmessage = (TextView) dialogView.findViewById(R.id.tv_pickup);
                TextView tv_drop = (TextView) dialogView.findViewById(R.id.tv_drop);
                TextView tv_time = (TextView) dialogView.findViewById(R.id.tv_time);

                editText.setText("You are " + Math.round(dis) + "Km far from pickup Location");

                tvmessage.setText(String.valueOf(driverLat) + "," + String.valueOf(driverLon));
                tv_drop.setText(String.valueOf(customerLat) + "," + String.valueOf(customerLon));
                tv_time.setText(String.valueOf(formattedDate));

                dialogView.findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.btn_map).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //simple google map
                        Uri gmmIntentUri = Uri.parse(url);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Limits the intent to the maps app named by this package.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    }
                });

                alertDialog.show();


            }
        } else
            return true;
        return driverArrived;

    }

    /**
     * Shows the synced label in place of the not-synced one, then hides both after 5000 ms through
     * a handler on the current thread.
     */
    private void onDataSyncSuccessfull() {
        Transition fade = new Fade();
        fade.setDuration(600);
        fade.addTarget(R.id.tv_datasync);
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {                    // Actions to do after 5 seconds
                tv_datanotsync.setVisibility(View.GONE);
                tv_datasync.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Shows the unsynced label and turns it into a retry control: a tap starts a sync when none is
     * running, and otherwise changes the text to the sync string.
     */
    private void showPopUpForUnsyncData() {
        tv_datanotsync.setVisibility(View.VISIBLE);
        tv_datasync.setVisibility(View.GONE);
        tv_datanotsync.setText(this.getResources().getString(R.string.dataunsync));
        tv_datanotsync.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppApplicationState.getInstance().isSyncInProgress)
                    SynchronizeEventApp.getSynchronizeEventApp(RideDashPage.this);
                else
                    tv_datanotsync.setText(RideDashPage.this.getResources().getString(R.string.sync));

            }
        });
    }

    /**
     * Nothing is left to sync, so both labels are hidden.
     */
    private void noUnsyncdata() {
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.GONE);
    }

    /**
     * Records the arrived event: success redraws step 2, and failure asks the driver to try again.
     */
    public void cabarrived() {
        if (rideEventController.arrivedForPickUpHandler(bkg_id, comBooking, tripLogTable, bookingDTL)) {
            cabArrivedLayout();
            Toast.makeText(RideDashPage.this, this.getResources().getString(R.string.drv_update), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RideDashPage.this, this.getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code "1" is a cancellation, "2" a driver change and "3" a trip stopped elsewhere; any other
     * code gives an alert with no message. The alert can only be closed with OK, which removes the
     * local booking and returns home.
     */
    private void bkg_Event_Update(String bkgevent) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RideDashPage.this);
        if (bkgevent.equals("1"))
            builder.setMessage(this.getResources().getString(R.string.bkg_can));
        else if (bkgevent.equals("2"))
            builder.setMessage(this.getResources().getString(R.string.drv_change));
        else if (bkgevent.equals("3"))
            builder.setMessage(this.getResources().getString(R.string.stoptrip));
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                bookingDTL.deleteOldBooking("current_booking", bkg_id);
                Intent oIntent = new Intent(RideDashPage.this, HomeActivity.class);
                startActivity(oIntent);
                finish();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Trip started elsewhere: OK only redraws the running-ride layout, and no event is recorded
     * from here.
     */
    private void bkg_Trip_Start() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(RideDashPage.this);
        builder.setMessage(this.getResources().getString(R.string.st_trip));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                rideStartLayout();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Full-width, untitled start-trip dialog that ignores outside touches; the layout id is also
     * kept in payment_alert_layout.
     */
    private void customHoldAlertPayment() {
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "" + "Response: " + rideEventController.glogger_Event_Warn_Message(AppData.EVT_START, comBooking), null);
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        payment_alert_layout = R.layout.start_trip_dialog;

        dialog1.setContentView(R.layout.start_trip_dialog);
        dialog1.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog1.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(lp);

        Button btnAgree = (Button) dialog1.findViewById(R.id.btn_Agree);

        btnAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a location, the controller records the start and this screen closes on
                // success. Without one, a location settings alert from AppUtils is shown and the
                // dialog stays open.
                if (lastlocation != null) {

                        if (rideEventController.startEventHandlerFromRideDash(bkg_id, bcb_id, comBooking)) {
                            finish();
                        }
                } else {
                    AppUtils.showSettingsAlert(com.cydetia.driver.Activity.RideDashPage.this);
                }


            }
        });

        dialog1.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // cancelled here.
        if (dialog1 != null && dialog1.isShowing())
            dialog1.cancel();
    }

    /**
     * Steps 12 and 13: the trip is already complete. The guard stops a second alert while one is
     * showing, since each resume runs the layout pass again; OK is the only way out and returns
     * home.
     */
    public void showSettingsAlertstop() {
        if (stopAlert != null && stopAlert.isShowing())
            return;
        ll_onthewaypickupfade.setVisibility(View.VISIBLE);
        ll_onthewaypickup.setVisibility(View.GONE);
        ll_late1Fade.setVisibility(View.GONE);
        ll_late1.setVisibility(View.GONE);
        ll_late2Fade.setVisibility(View.VISIBLE);
        ll_late2.setVisibility(View.GONE);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RideDashPage.this);
        alertDialog.setTitle("Failed");
        alertDialog.setMessage("Trip is already completed please sync data ");
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent oIntent = new Intent(RideDashPage.this, HomeActivity.class);
                        startActivity(oIntent);
                        finish();
                    }
                });
        alertDialog.setCancelable(false);
        stopAlert = alertDialog.show();
    }

    /**
     * Writes the time elapsed since the given sync time to the label, using the same arithmetic as
     * in initializeView. For 3,725,000 ms (1 h 2 min 5 s), the label ends in "1:2:5".
     */
    private void lastSync(Long last_sync_date) {
        Long lastSync = System.currentTimeMillis() - last_sync_date;

        long hours = lastSync / 1000 % 60;
        long minutes = lastSync / 1000 % 60;
        long seconds = lastSync / 60000 % 60;

        long hours2 = lastSync / (60 * 60 * 1000);

        String timeString = String.valueOf(hours2 + ":" + seconds + ":" + minutes);
        tv_sync_date.setText("Last update " + timeString);

    }

    /**
     * Returns whole minutes from the pickup time to now, whatever the method's name suggests. Both
     * times pass through the yyyy-MM-dd HH:mm:ss pattern, which drops milliseconds. For a pickup
     * at 10:00:00 and a current time of 11:15:30 on the same day, the result is 75; before pickup
     * it is negative.
     */
    private int hourDifference(String startDateString) {
        String endDateString = "";
        String diff = "";


        // The current time, in the text form produced by EIDateFormat.DateToSQL, which must fit
        // the pattern below for the parse to succeed.
        endDateString = EIDateFormat.DateToSQL(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dateStart = null;
        try {
            // A pickup string that does not parse leaves dateStart null, and formatting it below
            // then throws, so callers get an exception instead of a minute count.
            dateStart = sdf.parse(startDateString);
        } catch (ParseException e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        Date dateEnd = null;
        try {
            dateEnd = sdf.parse(endDateString);
        } catch (ParseException e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        Date pickupbooking = null;
        try {
            pickupbooking = sdf.parse(sdf.format(dateStart));
        } catch (ParseException e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        Date server = null;
        try {
            server = sdf.parse(sdf.format(dateEnd));
        } catch (ParseException e) {
            GLogger.error(e);
            e.printStackTrace();
        }

        diff = minDifference(server, pickupbooking);

        return Integer.parseInt(diff);
    }

    /**
     * Subtracts the start from the date and divides by 60,000 ms. Both branches do the same, and
     * integer division truncates toward zero, so 90 seconds gives 1 and minus 90 seconds gives -1.
     */
    private String minDifference(Date date, Date starttime) {

        String timerTime = "0";
        long diff = date.getTime() - starttime.getTime();
        if (date.getTime() < starttime.getTime()) {
            timerTime = Long.toString(diff / (1000 * 60));
        } else {
            timerTime = Long.toString(diff / (1000 * 60));
        }

        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "minDifference " + "Response: " + timerTime, null);
        return timerTime;
    }

    /**
     * True when the GPS provider is enabled; other location providers are not considered.
     */
    public boolean gpschecking() {
        boolean check = false;
        LocationManager lm = (LocationManager) RideDashPage.this.getSystemService(Context.LOCATION_SERVICE);
        check = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + "," + "gpschecking " + "Response: " + check, null);
        return check;

    }

    /**
     * Reads the system airplane-mode setting, treating a missing value as off.
     */
    public boolean isAirplaneModeOn(Context context) {
        Boolean isAirplaneMode = Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "isAirplaneModeOn " + "Response: " + isAirplaneMode, null);
        return isAirplaneMode;
    }

    /**
     * The message and the OK action follow the same order: GPS off is checked first, then airplane
     * mode. When GPS is on and airplane mode is off, the dialog has no message and OK just closes
     * it.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Location settings");

        if (!gpschecking()) {
            alertDialog.setMessage("GPS is not enabled.\nplease enable location.");
        } else {
            if (isAirplaneModeOn(RideDashPage.this)) {
                alertDialog.setMessage("Unable to get current location.\nplease off Airplane mode.");
            }
        }

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!gpschecking()) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            RideDashPage.this.startActivity(intent);
                            dialog.dismiss();
                        } else {
                            if (isAirplaneModeOn(RideDashPage.this)) {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }
                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * True unless the global automatic-time setting reads "0", so any other stored text counts as
     * automatic time being on.
     */
    private boolean checkTimeChange() {


        boolean check = false;

        String autoTime = Settings.Global.getString(this.getContentResolver(), AUTO_TIME);
        GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "checkTimeChange " + "Request : " + autoTime, null);

        if (autoTime.contentEquals("0")) {

            check =  false;

        } else {
            check = true;
        }
        return check;

    }

    /**
     * Formats the timestamp in the device zone to minute precision, parses it back, and formats it
     * again at a fixed +05:30 offset. Seconds are lost along the way, and a parse failure returns
     * an empty string.
     */
    private String timestampconv(long timestamp) {

        String dateFormat = "";

        SimpleDateFormat localFormat = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.ENGLISH);
        String localTime = localFormat.format(timestamp);

        SimpleDateFormat utcFormat = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        Date date = null;
        try {
            date = localFormat.parse(localTime);
            dateFormat = utcFormat.format(date);
            System.out.println("" + dateFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }


    /**
     * OK only closes the alert; the driver has to turn on automatic time and tap again.
     */
    private void getAutoTimeAlert() {
        String title = "Error !";
        new AlertDialog.Builder(this).setTitle(title).setCancelable(false).
                setMessage(R.string.alert_msg_time_check)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }

    /**
     * The server's current bookings: this booking's stored row is replaced by the server's copy
     * and the layout follows it.
     */
    public void handleCurrentBookingDetailsResponse(String response) {
        try {
            JSONArrayParser<Booking> reply = new Gson().fromJson(response, new TypeToken<JSONArrayParser<Booking>>() {
            }.getType());
            // Only the entry whose numeric id, as text, equals bkg_id is used; the others are
            // skipped.
            for (Booking booking : reply.getData().getDataList()) {
                if (String.valueOf(booking.getId()).equals(bkg_id)) {
                    // The local driver object is copied onto the server booking before it replaces
                    // the stored row, because the layout pass reads the driver's id from the
                    // stored booking.
                    booking.setDriver(comBooking.getDriver());
                    bookingDTL.deleteOldBooking("current_booking", bkg_id);
                    bookingDTL.saveCurrentBooking("current_booking", booking);
                    // Redraws from the replaced row. A parse error or a missing booking is only
                    // logged.
                    getBookingDetailAndSetLayouts();
                }
            }
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    /**
     * Called by name from the server time requests in onResume and initializeView.
     */
    public void handleServerTimestampResponse(String data) {

        processFinishServerTime(data);
    }

    /**
     * A null reply does nothing. Otherwise the progress dialog is closed and data.timeStamp is
     * formatted through AppUtils.getDateTimeInZone into the server time label. A missing data
     * object or date field throws and is logged, and optLong gives 0 for a missing timestamp.
     */
    public void processFinishServerTime(String jsonString) {

        if (jsonString != null) {
            ProgressDialogClass.DialogEnd();
            try {

                ProgressDialogClass.DialogEnd();
                JSONObject objs = new JSONObject(jsonString);
                JSONObject data = objs.optJSONObject("data");

                String dat = data.getString("date");
                long s = data.optLong("timeStamp");
                sertimedate = AppUtils.getDateTimeInZone(s);

                System.out.println("timeD" + sertimedate);
                tv_server_time.setText("Server Time :" + sertimedate);

                GLogger.info(new Date() + ", class" + getClass().getEnclosingClass() + ", " + "processFinishServerTime " + "Response: " + jsonString, null);

            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
                ProgressDialogClass.DialogEnd();
            }
        }
    }

    /**
     * On Android 10 and above, the permission name comes from GUtil.getLocationAccessPermission;
     * earlier versions check only fine location.
     */
    private boolean checkLocationPermission() {
        boolean isLocationPermitted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isLocationPermitted = ContextCompat.checkSelfPermission(getApplicationContext(),
                    GUtil.getLocationAccessPermission())
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // location permission check for earlier build versions
            int courseLocationCheck = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            GLogger.info(new Date() + ", class: " + getClass().getEnclosingClass() + ", " + "checkLocationPermission " + "Request: " + courseLocationCheck, null);

            isLocationPermitted = courseLocationCheck == PackageManager.PERMISSION_GRANTED;
        }

        return isLocationPermitted;
    }

    /**
     * True only when read storage, write storage and camera are all granted.
     */
    private boolean checkPermission() {
        int readCheck = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeCheck = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraCheck = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);

        boolean isStoragePermissionGranted = readCheck == PackageManager.PERMISSION_GRANTED;
        isStoragePermissionGranted = isStoragePermissionGranted && writeCheck == PackageManager.PERMISSION_GRANTED;
        isStoragePermissionGranted = isStoragePermissionGranted && cameraCheck == PackageManager.PERMISSION_GRANTED;

        return isStoragePermissionGranted;
    }

    /**
     * Opens the cab verification image screen only when all three conditions hold:
     * AppUtils.randomCabCheckVerification returns 1, the static
     * CabverifyBoostImageActivity.imageupload is still 0, and the booking's cab verify value is 1.
     * It passes the boost flag and the internal booking id.
     */
    private void checkCabVerification() {

        int cabVerify = comBooking.getCabVerify();
        int imageupload = CabverifyBoostImageActivity.imageupload;
        if(AppUtils.randomCabCheckVerification() ==1 && imageupload == 0 && cabVerify == 1) {

            Intent boostimage = new Intent(RideDashPage.this, CabverifyBoostImageActivity.class);
            boostimage.putExtra("BoostEnable",comBooking.getIsBoostEnabled());
            boostimage.putExtra("bkgId",comBooking.getId());
            startActivity(boostimage);
        }
    }
}
