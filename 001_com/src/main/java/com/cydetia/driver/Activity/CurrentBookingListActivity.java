/*
 * Shows the driver's current booking in a list inside a slide-out menu drawer, loading it from the
 * server when a connection exists and from the local current_booking table when it does not.
 * Server calls go through controllers that are given this activity and the name of a public method
 * here that takes the response; the method names and these strings have to match. processFinish
 * saves the server's clock offset, rewrites the current_booking table and then calls
 * loadCurrentBooking. loadCurrentBooking fills the list and sets the SOS button, and when online
 * it asks for the booking's incomplete events, which processfinish writes into the trip log.
 * Between onResume and onPause, a local broadcast receiver turns booking-status and data-sync
 * broadcasts into dialogs, banners and the report button.
 */
package com.cydetia.driver.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.EIDateFormat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.Interfaces.SosButtonClickListener;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.CurrentBookingAdapter;
import com.cydetia.driver.controller.SyncIncompleteBookingDetailsController;
import com.cydetia.driver.controller.booking.CurrentbookingController;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.service.LocationTrackService;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.DriverDB;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.SosUtils.SosUtils;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.sync.SyncData;

import gozo.com.booking.Booking;
import gozo.com.common.Phone;
import gozo.com.driver.Driver;
import gozo.com.util.JSONArrayParser;
import gozo.com.util.JsonDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SosButtonClickListener so that SOS code elsewhere can ask this screen to redraw its
 * SOS button through changeSosButtonState.
 */
public class CurrentBookingListActivity extends BaseActivity implements SosButtonClickListener {

    ImageView menubar;
    TextView header_tv_title;
    /**
     * Static, so the drawer attached by the last created instance is reachable from other classes.
     */
    public static MenuDrawer mMenuDrawer;
    private RecyclerView rcv_booking;
    TextView emptyView, tv_datanotsync;
    private TextView tv_local_datetime,tv_app_version, tv_server_time, tv_sync_date;
    BookingDTL bookingDTL;
    Calendar calendar;
    TextView txt_empty_Date,tv_datasync;

    LinearLayout llalllist;
    SimpleDateFormat simpledateformat;
    String Date;
    /**
     * Static flag that is true only while this screen is resumed; onResume sets it and onPause,
     * onStop and onDestroy clear it.
     */
    public static boolean isActive;
    private FloatingActionButton report_error, current_booking_sos_button, current_booking_refresh;
    /**
     * Status codes passed to changeBookingStatus to pick the dialog message; they are compared
     * with equals, not by identity.
     */
    private final String BOOKING_CANCEL = "1";
    private final String DRIVER_CHANGE = "2";
    private final String TRIP_END = "3";
    /**
     * Holds the event type and booking id of the first booking from the last successful server
     * fetch.
     */
    private final Map<String, String> eventLog = new HashMap<>();
    SessionManager userSession;
    /**
     * Set to true by the cancel, driver-change and stop-trip broadcasts; from then on
     * onBackPressed ignores the back key.
     */
    public boolean isbackpress = false;
    JSONArrayParser<Booking> currentbooking;
    ArrayList<Booking> bookdetail = new ArrayList<Booking>();
    /**
     * Number dialled by call_action after the CALL_PHONE permission is granted; loadCurrentBooking
     * replaces it based on the booking's last event.
     */
    String mask_contact = "01234567890";
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    /**
     * Created in onCreate; showPopUpForUnsyncData creates it again if it is null when the banner
     * is tapped.
     */
    private TripTrackingLogDTL tripLogDetails  =null;
    /**
     * server_data_count is the number of bookings in the last non-empty server list; CBP_1 counts
     * loads in which the table held fewer bookings than that.
     */
    private int server_data_count =0, CBP_1=0;
    CurrentBookingAdapter curradapter;
    private double latitude = 0.0, longitude = 0.0;

    @Override
    public void initBase(Context appContext) {
        super.initBase(appContext);
    }

    /**
     * Builds the screen and wires its buttons; onCreate calls it before anything reads these view
     * fields.
     */
    private void initializeView() {

        // The session object created here is used by the rest of the class for driver id, booking
        // id, SOS and trip state.
        userSession = new SessionManager(this);

        // The layout is set through the drawer, not through setContentView, so this attach must
        // run before any findViewById below or those lookups find nothing.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.booking_list);
        mMenuDrawer.setMenuView(R.layout.menu);
        tv_server_time=(TextView)findViewById(R.id.tv_server_time);
        tv_local_datetime=(TextView)findViewById(R.id.tv_local_datetime);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.currentbookin));

        menubar = (ImageView) findViewById(R.id.menubar);
        rcv_booking = (RecyclerView) findViewById(R.id.rcv_booking);
        emptyView = (TextView) findViewById(R.id.empty_view);
        txt_empty_Date = (TextView) findViewById(R.id.txt_empty_Date);
        bookingDTL = new BookingDTL(this);
        llalllist =(LinearLayout)findViewById(R.id.llalllist);
        // The list container starts hidden and nothing in this class shows it again.
        llalllist.setVisibility(View.GONE);
        tv_datanotsync = (TextView)findViewById(R.id.tv_datanotsync);
        tv_datasync=(TextView)findViewById(R.id.tv_datasync);

        report_error= (FloatingActionButton)findViewById(R.id.report_error);
        // The report button stays hidden until a not-synced report broadcast arrives; tapping it
        // hides it again and opens the remark dialog.
        report_error.setVisibility(View.GONE);
        report_error.setImageResource(R.drawable.report);
        report_error.setScaleType(ImageView.ScaleType.CENTER);

        current_booking_sos_button = (FloatingActionButton) findViewById(R.id.current_booking_sos_button);
        current_booking_refresh = (FloatingActionButton) findViewById(R.id.current_booking_refresh);
        report_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report_error.setVisibility(View.GONE);
                addSyncReport();
            }
        });

        tv_app_version= (TextView)findViewById(R.id.tv_app_version);
        tv_sync_date=(TextView)findViewById(R.id.tv_sync_date);
        //Check for server date and time
        if (AppUtils.isConnected(CurrentBookingListActivity.this)) {
            SingInController.getInstance(CurrentBookingListActivity.this, SingInController.class)
                    .servertimedate(CurrentBookingListActivity.this, "handleServerTimestampResponse", "");
        } else {
            Toast.makeText(CurrentBookingListActivity.this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        }
        // Shows the device clock in dd-MM-yyyy HH:mm:ss format next to the server time, so the two
        // can be compared on screen.
        try {
            calendar = Calendar.getInstance();
            simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date = simpledateformat.format(calendar.getTime());
            tv_local_datetime.setText("Local Time :" + Date);
        } catch (Exception e) {
            GLogger.error(e);

        }
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        // The SOS button toggles: when the session says SOS is off it starts one for the session's
        // booking id through the permission check, and when SOS is on it stops it.
        current_booking_sos_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userSession.getSosState()) {
                    //Check for permission for SOS button
                    checkPermissionAndInitiateSos(CurrentBookingListActivity.this, userSession.getBkgId());
                } else {
                    new SosUtils(CurrentBookingListActivity.this).stopPanic(CurrentBookingListActivity.this, userSession.getBkgId(), String.valueOf(userSession.getUserID()));
                }
            }
        });

        // Manual refresh takes the same path as onResume: server fetch when connected, local table
        // otherwise.
        current_booking_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    if (AppUtils.isConnected(CurrentBookingListActivity.this)) {

                        CurrentbookingController.getInstance(CurrentBookingListActivity.this, CurrentbookingController.class).validCurrentBooking(CurrentBookingListActivity.this
                                        ,
                                "handleCurrentBookingDetailsResponse", "");
                    } else {
                        // Offline, the list is rebuilt from whatever processFinish last saved in
                        // current_booking.
                        loadCurrentBooking();
                    }
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Callback named in the validCurrentBooking requests; it hands the raw response to
     * processFinish.
     */
    public void handleCurrentBookingDetailsResponse(String response) {
        processFinish(response);
    }

    /**
     * onCreate builds the views, starts the location service if needed and shows how long ago the
     * last sync was; data loading is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeView();
        initBase(this);
        // The location tracking service is started only when it is not already running in the
        // foreground, so recreating this screen does not start it a second time.
        if (!GUtil.serviceIsRunningInForeground(getApplicationContext(), LocationTrackService.class.getName())) {
            Intent intent = new Intent(getApplicationContext(), LocationTrackService.class);
            intent.putExtra(LocationTrackService.EXTRA_STARTED_FROM_NOTIFICATION, false);
            ContextCompat.startForegroundService(getApplicationContext(), intent);
        }

        tripLogDetails = new TripTrackingLogDTL(CurrentBookingListActivity.this);
        // Each creation of this screen resets the shared tripStarted flag to false.
        AppData.tripStarted = false;
        menubar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mMenuDrawer.openMenu();
            }
        });
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        // A stored sync time of 0 means no sync yet, and the label is then left unset.
        Long syncdate = userSession.getsyncdate();
        if (syncdate != 0) {
            Long diff = System.currentTimeMillis() - syncdate;

            // The elapsed time is split into hours, minutes and seconds without zero padding, and
            // whole days are dropped by the modulo 24. For example, 3,723,000 ms gives 1:2:3, and
            // 90,000,000 ms (25 hours) gives 1:0:0.
            long seconds = (diff / 1000) % 60;
            long minutes = (diff / (1000 * 60)) % 60;
            long hours = (diff / (1000 * 60 * 60)) % 24;
            String time1 = hours + ":" + minutes + ":" + seconds;
            tv_sync_date.setText("Last update " + time1);

        }
    }

    /**
     * Runs on every return to the screen. It refreshes the server and local times, checks location
     * settings, registers the broadcast receiver, sets the SOS button and reloads the booking.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Check for server date and time
        if (AppUtils.isConnected(CurrentBookingListActivity.this)) {
            SingInController.getInstance(CurrentBookingListActivity.this, SingInController.class)
                    .servertimedate(CurrentBookingListActivity.this, "handleServerTimestampResponse", "");
        } else {
            Toast.makeText(CurrentBookingListActivity.this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        }
        try
        {
            calendar = Calendar.getInstance();
            simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date = simpledateformat.format(calendar.getTime());
            tv_local_datetime.setText("Local Time :" + Date);
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        // Same elapsed-time-since-sync calculation as in onCreate, repeated so the label is
        // current after each resume.
        Long syncdate = userSession.getsyncdate();
        if (syncdate != 0) {
            Long diff = System.currentTimeMillis() - syncdate;

            long seconds = (diff / 1000) % 60;
            long minutes = (diff / (1000 * 60)) % 60;
            long hours = (diff / (1000 * 60 * 60)) % 24;
            String time1 = hours + ":" + minutes + ":" + seconds;
            tv_sync_date.setText("Last update " + time1);
            SimpleDateFormat date12Format = new SimpleDateFormat("h:mm a");
            SimpleDateFormat date24Format = new SimpleDateFormat("HH:mm:ss");
            try {
                Date date = date12Format.parse(time1);
                tv_sync_date.setText("Last update " + date24Format.format(date));
                System.out.println(date24Format.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
            GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", syndate" + " Request: " + syncdate, null);

        }

        // If GPS is off or airplane mode is on, a blocking dialog sends the driver to settings. It
        // can appear again on each resume until both conditions are cleared.
        if (!gpschecking() || isAirplaneModeOn(this)) {

            showSettingsAlert();
        }
        isActive = true;

        // The receiver is registered here and unregistered in onPause, so broadcasts sent while
        // the screen is paused are not delivered to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cydetia.driver.data.booking.cancel");
        intentFilter.addAction("com.cydetia.driver.data.driver.change");
        intentFilter.addAction("com.cydetia.driver.data.start.trip");
        intentFilter.addAction("com.cydetia.driver.data.stop.trip");
        intentFilter.addAction("com.cydetia.driver.data.sos.off");
        intentFilter.addAction("com.cydetia.driver.data.sync.success");
        intentFilter.addAction("com.cydetia.driver.data.sync.fail");
        intentFilter.addAction("com.cydetia.driver.data.data.not.sync.report");
        intentFilter.addAction("com.cydetia.driver.data.sync.no");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        SyncData.changeDataFlag(CurrentBookingListActivity.this);
        GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", filter" + " Request: " + intentFilter, null);


        // With SOS on, a hidden button is shown with the off drawable. With SOS off, a visible
        // button is hidden.
        if (userSession.getSosState()) { //on
            if (current_booking_sos_button.getVisibility() == View.GONE) {
                current_booking_sos_button.setVisibility(View.VISIBLE);
            }
            current_booking_sos_button.setImageResource(userSession.getSosState() ? R.drawable.off : R.drawable.sos);
            current_booking_sos_button.setScaleType(ImageView.ScaleType.CENTER);
        } else { // off
            if (current_booking_sos_button.getVisibility() == View.VISIBLE) {
                current_booking_sos_button.setVisibility(View.GONE);
            }
        }

        // With a connection the booking comes from the server and reaches processFinish through
        // the named callback; without one it is read from the local table right away.
        try {
            if (AppUtils.isConnected(CurrentBookingListActivity.this)) {

                CurrentbookingController.getInstance(CurrentBookingListActivity.this, CurrentbookingController.class).validCurrentBooking(CurrentBookingListActivity.this
                                ,
                        "handleCurrentBookingDetailsResponse", "");
            } else {
                loadCurrentBooking();
            }
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * Parses the current-booking response. It updates the stored clock offset, replaces the local
     * current_booking rows and then redraws through loadCurrentBooking. Any exception during
     * parsing or saving is only logged.
     */
    public void processFinish(String response) {

        // The progress dialog is closed only while the activity is not finishing.
        if (!isFinishing()) {
            ProgressDialogClass.DialogEnd();
        }

        Gson gson = new Gson();
        Type type = new TypeToken<JSONArrayParser<Booking>>() {
        }.getType();
        try {
            currentbooking = gson.fromJson(response, type);
            if (currentbooking != null) {
                if (currentbooking.isSuccess()) {
                    JsonDTO<Booking> dataDTO = currentbooking.getData();
                    if (dataDTO != null) {

                        // time_derf is local minus server time in ms. The sign flag is stored
                        // every time (0 for negative, 1 otherwise), but the offset is stored only
                        // when it is at least 300 s either way. For example, a 600,000 ms
                        // difference gives 600 s, so the offset and flag 1 are stored; 120,000 ms
                        // sets flag 1 but keeps the old offset; -299,999 ms becomes -299 s after
                        // integer division, so it is not stored.
                        if (dataDTO.getServer_timestamp() != 0) {
                            long localTime = System.currentTimeMillis();
                            long serverTime = dataDTO.getServer_timestamp();
                            long time_derf = (localTime - serverTime);
                            long time = time_derf / 1000;
                            if (time_derf < 0) {
                                userSession.setTimeDerfNegPos(0);
                                if (time < -299) {
                                    userSession.setTime_derf(time_derf);
                                }
                            } else {
                                if (time >= 300) {
                                    userSession.setTime_derf(time_derf);
                                }
                                userSession.setTimeDerfNegPos(1);
                            }


                            // The label shows the server timestamp and the driver code, and it is
                            // visible only while the empty view is shown.
                            Date dateff = new Date(serverTime);
                            txt_empty_Date.setText("Last server sync time : \n"+ dateff.toString()+"\nProfile ID:"+userSession.getDrv_code());
                        }
                        // A null list clears the table and shows the empty view. An empty but
                        // non-null list changes nothing, so the old rows and UI stay as they were.
                        List<Booking> bookingsList = dataDTO.getDataList();
                        if (bookingsList != null) {
                            if (bookingsList.size() > 0) {

                                // The table is emptied before saving, so rows from an earlier
                                // fetch do not remain next to the new ones.
                                DriverDB.getDB(this).truncate("current_booking");
                                eventLog.put("event_type", "" + bookingsList.get(0).getLastEvent());
                                eventLog.put("bkg_id", "" + bookingsList.get(0).getId());
                                userSession.getDriverId();
                                // The first booking in the server list becomes the session's
                                // booking id and HomeActivity's event type.
                                userSession.setBkgId(String.valueOf(bookingsList.get(0).getId()));
                                HomeActivity.ttg_event_type = String.valueOf(bookingsList.get(0).getLastEvent());

                                server_data_count = bookingsList.size();
                                for (Booking booking : bookingsList) {
                                    // Each booking gets a Driver holding the session's driver id,
                                    // so the trip log lookup and the saved row use this driver.
                                    Driver driver = new Driver();
                                    driver.setId(userSession.getDriverId());
                                    booking.setDriver(driver);

                                    // A result of 0 means the local trip log has no event for this
                                    // booking and driver, so the server's last event is kept.
                                    final int lastEvtIdFromTTG = tripLogDetails.getLastEventId(String.valueOf(booking.getId()), String.valueOf(booking.getDriver().getId()));
                                    final int lastEvtIdFromCB = booking.getLastEvent();
                                    // Prefer the locally logged event unless the server reports event 206
                                    if (lastEvtIdFromTTG != 0 && lastEvtIdFromCB != 206) {
                                        booking.setLastEvent(lastEvtIdFromTTG);
                                    }
                                    // Bookings with event 104 on either side are not stored
                                    if (lastEvtIdFromCB != 104 && lastEvtIdFromTTG != 104) {
                                        // A failed save is logged for that booking only, and the
                                        // loop goes on with the rest.
                                        try {
                                            bookingDTL.saveCurrentBooking("current_booking", booking);

                                        } catch (Exception e) {
                                            GLogger.error(e);
                                        }
                                    }
                                }
                                // The list is rebuilt from the rows just saved, not from the
                                // server list, so bookings skipped by the event check do not
                                // appear.
                                loadCurrentBooking();
                                GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", processFinish" + " Response : " + response, null);
                            }
                        }
                        else {
                            DriverDB.getDB(this).truncate("current_booking");
                            rcv_booking.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            txt_empty_Date.setVisibility(View.VISIBLE);
                            llalllist.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An unsuccessful response or an unparsable one that yields null only shows a
                    // retry toast and leaves the table as it is.
                    Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    /**
     * Returns the current device time in the SQL date form of EIDateFormat.DateToSQL.
     */
    public String getDateCurrentTimeZone() {

        Date currentTime = new Date();
        GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", getDateCurrentTimeZone" +" Response: "+currentTime, null);
        return EIDateFormat.DateToSQL(currentTime);
    }

    /**
     * Reads the driver's bookings from current_booking and treats the first one as the active
     * booking. It sets the session ids, the list, the call number and the SOS button from it.
     */
    private void loadCurrentBooking() {
        try {
            if (bookingDTL != null) {
                bookdetail = bookingDTL.getCurrentBookingModelObject("" + userSession.getDriverId());
                // Counts loads where fewer rows came back than the server sent; for example, 3
                // from the server and 2 stored adds one. Before the first non-empty server fetch
                // the count is 0, so an offline load never adds to it.
                if(server_data_count > bookdetail.size()){
                    CBP_1++;
                }
                if (bookdetail.size() > 0) {
                    Booking bookingObj = bookdetail.get(0);
                    String bookingId = String.valueOf(bookingObj.getId());
                    userSession.setBkgId(bookingId);
                    // The booking id is written to both session stores, this app's and the
                    // library's under key bkgId.
                    new com.galrarel.lib.components.SessionManager(this).put("bkgId", bookingId);//saving the valid current booking id
                    // The cab-verify value is stored only the first time a booking id is seen;
                    // later loads do not replace it.
                    if (!AppData.verifiedCabTableWithBookingID.containsKey(bookingId)) {
                        AppData.verifiedCabTableWithBookingID.put(bookingId, bookingObj.getCabVerify());
                    }
                    rcv_booking.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    txt_empty_Date.setVisibility(View.GONE);
                    // A new adapter is made on every load and given the freshly read list.
                    curradapter = new CurrentBookingAdapter(this, bookdetail);
                    rcv_booking.setAdapter(curradapter);
                    curradapter.notifyDataSetChanged();
                    rcv_booking.setHasFixedSize(true);
                    rcv_booking.setLayoutManager(new LinearLayoutManager(this));

                    // While the last event is start, paused or resume, the number to call is the
                    // booking user's primary contact; any other event puts back the default value.
                    if (String.valueOf(bookingObj.getLastEvent()).equalsIgnoreCase(AppData.EVT_START)) {
                        Phone contact = bookingObj.getUser().getPrimaryContact();
                        if(bookingObj.getUser() != null) {
                            mask_contact = contact.getNumber();
                        }
                        mask_contact = bookingObj.getUser().getPrimaryContact().getNumber();
                    } else if (String.valueOf(bookingObj.getLastEvent()).equalsIgnoreCase(AppData.EVT_PAUSED)) {
                        mask_contact = bookingObj.getUser().getPrimaryContact().getNumber();
                    } else if (String.valueOf(bookingObj.getLastEvent()).equalsIgnoreCase(AppData.EVT_RESUME)) {
                        mask_contact = bookingObj.getUser().getPrimaryContact().getNumber();
                    } else {
                        mask_contact = "01234567890";
                    }

                    // The SOS button is redrawn from session state each time a booking is present.
                    changeSosButtonState();
                    // Incomplete events are requested only when online; the reply arrives in
                    // handleSyncIncompleteBookingDetailsResponse.
                    if (AppUtils.isConnected(this)) {
                        loadLastIcompleteBookingDetail(bookdetail.get(0));
                    }
                } else {
                    // No stored booking: the list is hidden and the empty view and server-time
                    // label are shown.
                    rcv_booking.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    txt_empty_Date.setVisibility(View.VISIBLE);
                    llalllist.setVisibility(View.GONE);
                }
            }
            GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", loadCurrentBooking" +" Response: "+bookdetail, null);
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * Places a direct call to the given number only if CALL_PHONE is already granted; otherwise it
     * returns without calling or asking.
     */
    public void call_action(String contact_nubr){

        final Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + contact_nubr));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }else
            startActivity(intent);
    }

    public  boolean isPermissionGranted() {
        if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG","Permission is granted");
            return true;
        } else {

            Log.v("TAG","Permission is revoked");
            // Request code 1 here must match the case in onRequestPermissionsResult, which then
            // places the call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    /**
     * When the request with code 1 is granted, it dials mask_contact as it stands at that moment.
     * An empty result array counts as denied and only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call_action(mask_contact);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Documentmissing), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // Matches the register in onResume; without this the receiver would stay registered after
        // the screen leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Closes any open progress dialog so it does not outlive the activity.
        ProgressDialogClass.DialogEnd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;

        super.onStop();
    }

    /**
     * Reads trip and SOS state from the session on each call. SOS on shows the off icon whatever
     * the trip state, a trip with SOS off shows the SOS icon, and both off hides the button.
     */
    @Override
    public void changeSosButtonState() {
        if (userSession.getTripState() && userSession.getSosState()) {
            showSosOffButton();
        }   // trip started and sos on
        else if (!userSession.getTripState() && userSession.getSosState()) {
            showSosOffButton();
        } // trip has stopped but sos is still on
        else if (userSession.getTripState() && !userSession.getSosState()) {
            showSosOnButton();
        }   // trip started but sos is off
        else {
            hideSosButton();
        }  // trip is not started and sos is off
    }

    /**
     * Hides the SOS button only if it is visible; it does nothing when the button is already gone.
     */
    public void hideSosButton() {
        if (current_booking_sos_button.getVisibility() == View.VISIBLE) {
            current_booking_sos_button.setVisibility(View.GONE);
        }
    }

    private void showSosOnButton() {
        // A hidden button is made visible here, and the icon and scale type are set.
        if (current_booking_sos_button.getVisibility() == View.GONE) {
            current_booking_sos_button.setVisibility(View.VISIBLE);
        }
        current_booking_sos_button.setImageResource(R.drawable.sos);
        current_booking_sos_button.setScaleType(ImageView.ScaleType.CENTER);
    }

    private void showSosOffButton() {
        // A hidden button is made visible here, and the icon and scale type are set.
        if (current_booking_sos_button.getVisibility() == View.GONE) {
            current_booking_sos_button.setVisibility(View.VISIBLE);
        }
        current_booking_sos_button.setImageResource(R.drawable.off);
        current_booking_sos_button.setScaleType(ImageView.ScaleType.CENTER);
    }

    //////////////////////////// Booking status change Alert//////////////////////////
    private void changeBookingStatus(String status) {
        // Shows a modal message for a cancelled booking, a driver change or a stopped trip. A
        // status that matches none of the three leaves the dialog without a message.
        AlertDialog.Builder bookingCancel = new AlertDialog.Builder(this);
        if (status.equals(BOOKING_CANCEL)) {
            bookingCancel.setMessage(getResources().getString(R.string.bkg_can));
        } else if (status.equals(DRIVER_CHANGE)) {
            bookingCancel.setMessage(getResources().getString(R.string.drv_change));
        } else if (status.equals(TRIP_END)) {
            bookingCancel.setMessage(getResources().getString(R.string.stoptrip));
        }
        // The dialog cannot be dismissed, so the only way out is Ok, which opens HomeActivity and
        // closes this screen.
        bookingCancel.setCancelable(false);
        bookingCancel.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(CurrentBookingListActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        bookingCancel.create();
        bookingCancel.show();
    }


    /**
     * Listener for booking status and data sync broadcasts.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action here must also be added to the filter in onResume, or it will never
            // reach this switch.
            switch (intent.getAction()) {
                case "com.cydetia.driver.data.booking.cancel":
                    changeBookingStatus(BOOKING_CANCEL);
                    // Back is blocked from here on so that the driver leaves only through the
                    // dialog's Ok button.
                    isbackpress = true;
                    break;
                case "com.cydetia.driver.data.driver.change":
                    changeBookingStatus(DRIVER_CHANGE);
                    isbackpress = true;
                    break;
                case "com.cydetia.driver.data.stop.trip":
                    changeBookingStatus(TRIP_END);
                    isbackpress = true;
                    break;
                // The SOS-off and sync-success broadcasts fall through to the same handler, so
                // both show the synced banner.
                case "com.cydetia.driver.data.sos.off":
                case "com.cydetia.driver.data.sync.success":
                    onDataSyncSuccessfull();
                    break;
                case "com.cydetia.driver.data.start.trip":
                    try{
                        Toast.makeText(CurrentBookingListActivity.this, "Booking started by vendor", Toast.LENGTH_SHORT).show();
                    } catch (Exception exception){
                        GLogger.error(exception);
                        exception.printStackTrace();
                    }
                    break;
                // A failed sync shows the tappable unsynced banner.
                case "com.cydetia.driver.data.sync.fail":
                    showPopUpForUnsyncData();
                    break;
                // Shows the report button, which opens the remark dialog.
                case "com.cydetia.driver.data.data.not.sync.report":
                    report_error.setVisibility(View.VISIBLE);
                    break;
                // Hides both sync banners when there is nothing left to sync.
                case "com.cydetia.driver.data.sync.no":
                    noUnsyncdata();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * After any status-change broadcast has set isbackpress, back does nothing. Nothing in this
     * class sets the flag back to false.
     */
    @Override
    public void onBackPressed() {
        if (!isbackpress) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /////////////////  GPS checking for driver position ///////////
    public boolean gpschecking() {
        // Only the GPS provider is checked, so network-based location alone still counts as
        // disabled.
        LocationManager mlocManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE );
        boolean enabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", gpschecking" +" Request: "+enabled , null);

        return enabled;
    }

    /**
     * Gets the state of Airplane Mode.
     *
     * @param context
     * @return true if enabled.
     */
    @SuppressWarnings("deprecation")
    public boolean isAirplaneModeOn(Context context) {

        // A missing setting reads as 0, which counts as airplane mode off.
        Boolean enabled = Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", isAirplaneModeOn" +" Request: "+enabled , null);

        return  enabled;
    }

    // show the location settings pop up to the driver
    public void showSettingsAlert() {
        // GPS off takes priority over airplane mode, both for the message and for the settings
        // screen opened on Ok. Both are checked again at click time, so they reflect the state
        // when Ok is pressed.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CurrentBookingListActivity.this);
        // Setting Dialog Title
        alertDialog.setTitle("Location settings");
        // Setting Dialog Message
        if(! gpschecking()){alertDialog.setMessage("GPS is not enabled.\nplease enable location.");}
        else if(isAirplaneModeOn(this)) {alertDialog.setMessage("Unable to get current location.\nplease off Airplane mode.");}
        // On pressing OK button
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(!gpschecking())
                        {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } else if(isAirplaneModeOn(CurrentBookingListActivity.this))
                        {
                            // Airplane mode opens the general settings screen in a new task rather
                            // than the location settings.
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });

        // Showing Alert Message
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the synced banner and hides both banners after 5000 ms.
     */
    private void onDataSyncSuccessfull(){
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
     * Shows the unsynced banner. A tap starts a new sync only when no sync is in progress;
     * otherwise it just changes the banner text.
     */
    private void showPopUpForUnsyncData() {
        tv_datanotsync.setVisibility(View.VISIBLE);
        tv_datasync.setVisibility(View.GONE);
        tv_datanotsync.setText(getResources().getString(R.string.dataunsync));
        tv_datanotsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //checking for data sync boolean
                if(!AppApplicationState.getInstance().isSyncInProgress) {

                    // The trip log is created here if it is null when the banner is tapped.
                    if(tripLogDetails == null) tripLogDetails = new TripTrackingLogDTL(getApplicationContext());
                    // Resets the offset dates of all trip log rows to AppUtils.getOffsetDate(-1)
                    // before the sync is started.
                    tripLogDetails.resetAllOffsetDate(AppUtils.getOffsetDate(-1));
                    AppApplicationState.getInstance().isSyncInProgress = false;
                    SynchronizeEventApp.getSynchronizeEventApp(CurrentBookingListActivity.this);
                } else {
                    tv_datanotsync.setText(getResources().getString(R.string.sync));
                }
            }
        });
    }

    /**
     * Hides both sync banners.
     */
    private void noUnsyncdata(){
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.GONE);
    }

    /**
     * Saves the window's root view as a JPEG at quality 100 in external storage. The file is named
     * from Date.toString(), and the method returns that path.
     */
    private String takeScreenshot() {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        String imageUrl = null;
        try {
            imageUrl = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(imageUrl);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", takeScreenshot file path" +" Response: "+ imageFile, null);
        } catch (Throwable e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        // The path is returned once it has been built, even if capturing or writing fails
        // afterwards; it is null only if building the path throws.
        return imageUrl;
    }

    /**
     * Opens a full-width dialog without a title that shows the driver's name and code and takes a
     * remark.
     */
    private void addSyncReport() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.layout_add_remark);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        final EditText et_add_rmrk = (EditText) dialog.findViewById(R.id.et_add_rmrk);
        TextView tv_drivername = (TextView) dialog.findViewById(R.id.tv_drivername);
        Button btn_add_report = (Button) dialog.findViewById(R.id.btn_add_report);
        tv_drivername.setText(userSession.getName() + "(" + userSession.getDrv_code() + ")");
        btn_add_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the dialog open and puts an error on the field; any other text
                // closes it.
                if (!et_add_rmrk.getText().toString().equals("")) {
                    dialog.dismiss();
                } else {
                    et_add_rmrk.requestFocus();
                    et_add_rmrk.setError(getResources().getString(R.string.messagee));
                }
            }
        });
        dialog.show();
    }

    /**
     * Callback named in the servertimedate requests from initializeView and onResume.
     */
    public void handleServerTimestampResponse(String response) {
        processFinishServerTime(response);
    }

    /**
     * Shows the server time from data.timeStamp, formatted by AppUtils.getDateTimeInZone; a null
     * response only gets logged.
     */
    public void processFinishServerTime(String response) {
        if (response != null) {


            ProgressDialogClass.DialogEnd();
            try {
                ProgressDialogClass.DialogEnd();
                JSONObject respnsejobj = new JSONObject(response);
                JSONObject newdataObjData = respnsejobj.optJSONObject("data");
                // The result is not used, but getString throws when data has no date key, so the
                // label is then left unchanged.
                newdataObjData.getString("date");
                // optLong gives 0 when timeStamp is missing, so the label then shows what
                // getDateTimeInZone returns for 0.
                long time=newdataObjData.optLong("timeStamp");
                String timeD=AppUtils.getDateTimeInZone(time);
                System.out.println("timeD"+timeD);
                tv_server_time.setText("Server Time :" + timeD);
            }
            catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
                ProgressDialogClass.DialogEnd();
            }

        }
        GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", processFinishServerTime" +" Response: "+response, null);

    }

/////////────────────── SYNC INCOMPLETE BOOKING DETAILS  ─────────────────────────────────
    private void loadLastIcompleteBookingDetail(Booking bookingobject) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries the booking's getBookingId value under the key bkgID.
            jsonObject.put("bkgID", bookingobject.getBookingId());
            SyncIncompleteBookingDetailsController.getInstance(this, SyncIncompleteBookingDetailsController.class).SyncIncompleteBookingDetails(CurrentBookingListActivity.this,
                    "handleSyncIncompleteBookingDetailsResponse", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", loadLastIcompleteBookingDetail" +" Request: "+jsonObject.toString(), null);

    }
    /**
     * Callback named in loadLastIcompleteBookingDetail; it closes the progress dialog and passes a
     * non-null response to processfinish.
     */
    public void handleSyncIncompleteBookingDetailsResponse(String response) {
        Log.d("getSyncIncompleteBookingDetailsResponse", response);
        ProgressDialogClass.DialogEnd();
        if (response != null) {
            processfinish(response);

        }
    }

    /**
     * Adds the server's events for the current booking to the local trip log, skipping types that
     * are already logged for this driver. A null or unparsable response is caught and logged.
     */
    private void processfinish(String result) {
        if (!isFinishing()) {
            ProgressDialogClass.DialogEnd();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<JSONArrayParser<Event>>() {
        }.getType();
        try {
            JSONArrayParser<Event> response = gson.fromJson(result, type);
            if (response.isSuccess()) {
                JsonDTO<Event> dataDTO = response.getData();
                if (dataDTO != null) {
                    List<Event> eventList = dataDTO.getDataList();
                    if (eventList != null) {
                        if (eventList.size() > 0) {
                            Event bookingObject = eventList.get(0);
                            // Only the first event's booking id is used to look up the local log,
                            // so every event in the list is checked against that one booking.
                            List<Event> eventsLogList = tripLogDetails.getEventsLogFor(bookingObject.getBookingId(), userSession.getDriverId());
                            if (eventsLogList.size() > 0) { // if booking found
                                // Despite its name, this list holds the type of each event already
                                // in the local log.
                                List<Integer> lastSyncedBookingIds = new ArrayList<>();
                                for (Event anEventsLogList : eventsLogList) {
                                    lastSyncedBookingIds.add(anEventsLogList.getType());
                                }

                                // Only event types not yet logged are stored. For example, logged
                                // types 1 and 2 with server types 1, 2 and 3 store only 3. Two
                                // server events with the same missing type are both stored.
                                for (Event anEventList : eventList) {
                                    int bookingId = anEventList.getType();
                                    if (!lastSyncedBookingIds.contains(bookingId)) {
                                        tripLogDetails.storeDataForIncompleteBooking(anEventList, userSession.getDriverId());
                                    }
                                }
                            } else { // if booking not found
                                // When nothing is logged for the booking, every server event is
                                // stored.
                                for (Event anEventList : eventList) {
                                    tripLogDetails.storeDataForIncompleteBooking(anEventList, userSession.getDriverId());
                                }
                            }
                            GLogger.info(new java.util.Date().toString() + ", class: " + this.getClass().getEnclosingClass() + ", ProcessData" +" Response: "+result, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

/////────────── END  OF SYNC INCOMPLETE BOOKING DETAILS  ─────────────────────────────────

}
