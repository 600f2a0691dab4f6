/*
 * Records SOS start and stop events for the driver's current booking in the local trip log, flips
 * the stored SOS state, and notifies the screen that implements SosButtonClickListener. When
 * online, it also reads back the unsynced log entries, tags the SOS events with the device's
 * ANDROID_ID and sends them to the server. A call to initiateSos or stopPanic saves an event, then
 * calls syncBookingDataDetails, whose response reaches validsyncBookingDataDetailsResponse and
 * then processFinish. processFinish marks each accepted event in the log and resets the SOS state.
 * Context, listener and session managers are static fields set by the entry methods and read by
 * the static response code, so one of the entry methods must run before a response arrives.
 */
package com.cydetia.driver.utils.SosUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.LocationWithType;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.service.driver.DriverServices;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.Interfaces.SosButtonClickListener;
import com.cydetia.driver.R;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppConstants;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.sync.SyncReport;

import gozo.com.common.DeviceInfo;
import gozo.com.place.Coordinate;
import gozo.com.util.JSONArrayParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The base class receives the constructor's context, and syncBookingDataDetails reads it as
 * _context. Every other method uses the static context last passed to an entry method, and the two
 * can be different objects.
 */
public class SosUtils extends BaseController {

    /**
     * One context is shared by all instances. It is overwritten by each call to initiateSos or
     * stopPanic and read by the static processFinish and isServiceRunning, so the most recent
     * caller wins.
     */
    private static Context context;
    private static ProgressDialog dialog;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private static TripTrackingLogDTL tripTrackingLogDTL;
    private static HttpDriverClient oHttpGozoClient;
    private static HttpEIClient oHttpEIClient;
    private static BookingDetails bookingDetails;
    private static RequestQueue requestQueue;
    private final static StringRequest stringRequest = null;
    private static JsonObjectRequest jsonObjectRequest;
    private static BookingDTL bookingDTL;
    /**
     * This is the same object as context, cast to the listener type. It stays null until an entry
     * method runs, and changeSosState would then throw a NullPointerException.
     */
    private static SosButtonClickListener sosButtonClickListener;
    /**
     * processFinish and the response handler read this static driver session. The response handler
     * skips recording the sync date while it is still null.
     */
    private static SessionManager sessionManager;
    static String bkgId;
    LocationWithType oLocationWithType;
    private static com.galrarel.lib.components.SessionManager sessionManagerlib;
    /**
     * These per-instance counters are only written to the debug log.
     */
    private int count_start = 0, count_stop = 0;

    /**
     * The constructor sets none of the static fields; they keep whatever an earlier instance last
     * stored.
     */
    public SosUtils(Context mContext) {
        super(mContext);
    }


    /**
     * mContext must implement SosButtonClickListener, or the cast below throws ClassCastException.
     * It must also be an Activity for the later sync call.
     */
    public void initiateSos(Context mContext) {
        this.context = mContext;
        sosButtonClickListener = (SosButtonClickListener) SosUtils.this.context;
        sessionManager = new SessionManager(SosUtils.this.context);
        GLogger.init(SosUtils.this.context);
        bkgId = sessionManager.getBkgId();

        sessionManagerlib = com.galrarel.lib.components.SessionManager.getInstance(this.context);
        // The boolean result is ignored here, unlike in stopPanic. The flow goes on with whatever
        // last location the library session already holds.
        AppUtils.getCurrentLocation(SosUtils.this.context);
        sendDataToRemoteDb(bkgId);
    }

    private void sendDataToRemoteDb(String bkgId) {
        // Without a bcb id, only the "try again" toast is shown and nothing is saved.
        if (sessionManager.getBcbId() != null) {
            oHttpGozoClient = new HttpDriverClient(SosUtils.this.context);
            if (sessionManagerlib.getLastLocation() != null) {
                Location location = sessionManagerlib.getLastLocation();
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                if (latitude != null && longitude != null) {
                    double lng = Double.parseDouble(longitude.trim());
                    double lat = Double.parseDouble(latitude.trim());
                    // Both coordinates must be nonzero. A fix with latitude 0.0, on the equator,
                    // ends the method with no event and no message.
                    if (lat != 0 && lng != 0) {
                        com.cydetia.driver.model.Location.LocationBuilder locationBuilder = new com.cydetia.driver.model.Location.LocationBuilder(lat, lng);
                        com.cydetia.driver.model.Location documentLocation = locationBuilder.setBkg_id(bkgId).setUser_id(String.valueOf(sessionManager.getUserID())).build();
                        bookingDTL = new BookingDTL(SosUtils.this.context);
                        // If no current booking is stored for bkgId, nothing is saved and no
                        // message is shown.
                        bookingDetails = bookingDTL.getCurrentBooking(bkgId);
                        if (bookingDetails != null) {

                            Event event = new Event();
                            // This writes the booking type into a global that other code can read
                            // as a side effect.
                            AppConstants.bkg_Type = bookingDetails.getBkg_booking_type();
                            // A null or non-numeric bkgId makes parseInt throw
                            // NumberFormatException before anything is saved.
                            event.setBookingId(Integer.parseInt(bkgId));
                            Coordinate coordinate = new Coordinate();
                            coordinate.setLatitude(documentLocation.getLat());
                            coordinate.setLongitude(documentLocation.getLon());
                            event.setCoordinate(coordinate);
                            event.setType(Integer.parseInt(AppData.EVT_SOS_Start));
                            count_start++;
                            Log.d("SOS_Start", "" + count_start);
                            event.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(this.context)));
                            tripTrackingLogDTL = new TripTrackingLogDTL(this.context);
                            // The event is logged under the booking's driver id. A positive result
                            // means the row was saved.
                            int val = tripTrackingLogDTL.saveEventLog(event, bookingDetails.getDrv_id());
                            if (val > 0) {
                                // The button switches to SOS-on as soon as the local save
                                // succeeds, before and regardless of any server reply.
                                sessionManager.setSosState(true);
                                changeSosState();
                            }
                            // When offline, the toast appears whatever val is, and a saved event
                            // stays in the local log for a later sync.
                            if (oHttpGozoClient.isConnected()) {

                                if (val > 0) {
                                    // The batch can hold earlier unsynced events of any type, not
                                    // just the one saved above.
                                    ArrayList<Event> arrayListBookingIds = new TripTrackingLogDTL(this.context).getUnSyncDataLog(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)), 10, AppData.minSyncCount);

                                    // Attach the device id to the SOS start events before syncing
                                    for (Event event1 : arrayListBookingIds) {
                                        if (event1.getType().equals(AppData.EVT_SOS_Start)) {
                                            DeviceInfo dInfo = new DeviceInfo();
                                            String uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                            dInfo.setUniqueId(uniqueId);
                                            event1.setDevice(dInfo);
                                        }
                                    }

                                    Gson jsonGozoArray = new GsonBuilder().create();
                                    JsonArray myCustomGozoArray = jsonGozoArray.toJsonTree(arrayListBookingIds).getAsJsonArray();
                                    // The cast needs the static context to be an Activity, or it
                                    // throws ClassCastException.
                                    syncBookingDataDetails((Activity) this.context, "handlesyncBookingDataDetailsResponse", myCustomGozoArray);

                                    // The spinner is closed in processFinish once a sync response
                                    // arrives, or when the call fails or brings no body.
                                    ProgressDialogClass.DialogShow_Spin(this.context, this.context.getResources().getString(R.string.loading));
                                }
                            } else {
                                Toast.makeText(this.context, this.context.getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            } else {
                GLogger.error("location not detected in SOS");
            }
        } else {
            Toast.makeText(SosUtils.this.context, context.getResources().getString(R.string.tryagain), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This only forwards to the listener. The screen reads the new state from the session, which
     * has already been set before each call.
     */
    private static void changeSosState() {
        sosButtonClickListener.changeSosButtonState();
    }

    /**
     * This mirrors sendDataToRemoteDb but takes the booking id as a parameter and skips the
     * stored-booking lookup. It also shows no toast when offline or when the bcb id is missing.
     */
    public void stopPanic(final Context context, String bkgId, String booking_type) {
        this.context = context;
        sessionManager = new SessionManager(SosUtils.this.context);
        sessionManagerlib = com.galrarel.lib.components.SessionManager.getInstance(this.context);
        sosButtonClickListener = (SosButtonClickListener) SosUtils.this.context;

        if (sessionManager.getBcbId() != null) {
            oHttpGozoClient = new HttpDriverClient(SosUtils.this.context);
            // If the location check returns false, the method ends without saving or showing
            // anything.
            boolean isLocationAvailable = AppUtils.getCurrentLocation(SosUtils.this.context);
            if (isLocationAvailable) {
                // A missing last location opens the location settings alert instead of logging an
                // error.
                if (sessionManagerlib.getLastLocation() != null) {

                    Location location = sessionManagerlib.getLastLocation();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    // As for SOS start, a zero latitude or longitude ends the method silently.
                    if (latitude != 0 && longitude != 0) {
                        com.cydetia.driver.model.Location.LocationBuilder locationBuilder = new com.cydetia.driver.model.Location.LocationBuilder(latitude, longitude);
                        com.cydetia.driver.model.Location documentLocation = locationBuilder.setBkg_id(bkgId).setUser_id(String.valueOf(sessionManager.getUserID())).build();


                        Event event = new Event();
                        tripTrackingLogDTL = new TripTrackingLogDTL(this.context);
                        event.setBookingId(Integer.parseInt(bkgId));

                        Coordinate coordinate = new Coordinate();

                        coordinate.setLatitude(documentLocation.getLat());
                        coordinate.setLongitude(documentLocation.getLon());
                        event.setCoordinate(coordinate);
                        event.setType(Integer.parseInt(AppData.EVT_SOS_Stop));
                        // The counter is logged before it increments, so the first stop logs 0
                        // while the first start logs 1.
                        Log.d("SOS_Stop", "" + count_stop);
                        count_stop++;
                        event.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(this.context)));
                        tripTrackingLogDTL = new TripTrackingLogDTL(this.context);
                        String cb_Id = String.valueOf(sessionManager.getUserID());
                        // The stop event is logged under the session user id, not a driver id from
                        // a stored booking.
                        int val = tripTrackingLogDTL.saveEventLog(event, cb_Id);
                        if (val > 0) {
                            sessionManager.setSosState(false);
                            changeSosState();
                        }
                        // When offline, the event stays saved locally and there is no toast.
                        if (oHttpGozoClient.isConnected()) {

                            if (val > 0) {

                                ArrayList<Event> arrayListBookingIds = new TripTrackingLogDTL(this.context).getUnSyncDataLog(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)), 10, AppData.minSyncCount);
                                // Attach the device id to the SOS stop events before syncing
                                for (Event event1 : arrayListBookingIds) {
                                    // Only SOS stop events get the device id in this batch; SOS
                                    // start events read back here go without it.
                                    if (event1.getType().equals(AppData.EVT_SOS_Stop)) {
                                        DeviceInfo dInfo = new DeviceInfo();
                                        String uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                        dInfo.setUniqueId(uniqueId);
                                        event1.setDevice(dInfo);
                                    }
                                }

                                Gson jsonGozoArray = new GsonBuilder().create();
                                JsonArray myCustomGozoArray = jsonGozoArray.toJsonTree(arrayListBookingIds).getAsJsonArray();
                                syncBookingDataDetails((Activity) this.context, "handlesyncBookingDataDetailsResponse", myCustomGozoArray);
                                ProgressDialogClass.DialogShow_Spin(context, this.context.getResources().getString(R.string.loading));
                            }
                        }
                    }
                } else {
                    AppUtils.showSettingsAlert(SosUtils.this.context);
                }
            }
        }
    }


    /**
     * The method matches on the fully qualified class name and returns at the first match. It
     * returns false when no service with that name is listed.
     */
    private static boolean isServiceRunning(Class<?> myServiceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (myServiceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This static method reads the static context and sessionManager, so it relies on an earlier
     * entry method call.
     */
    private static void processFinish(String output) {

        // The spinner closes first, so it also closes if parsing or updating below throws.
        ProgressDialogClass.DialogEnd();

        final Gson gsonData = new Gson();
        JSONArrayParser<Event> jsonArrayParser = gsonData.fromJson(output, new TypeToken<JSONArrayParser<Event>>() {
        }.getType());

        // One offset date is computed per response and passed to every log update in the batch.
        String currentDate = AppUtils.getOffsetDate(AppData.offsetMinute);

        // If the response is not a success, no entries are updated, and the events stay unsynced
        // for the next attempt.
        if (jsonArrayParser.isSuccess()) {

            TripTrackingLogDTL tripTrackingDTL = new TripTrackingLogDTL(context);

            for (Event event : jsonArrayParser.getData().getDataList()) {
                // Only entries the server marks with status true are written back. Rejected ones
                // keep their unsynced state in the log.
                if (event.isStatus()) {

                    // The update record copies the id, booking, type and sync fields from the
                    // server, but stamps the current time instead of the event's time.
                    Event eventStatus = new Event();
                    Calendar calendarSync = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String currentSyncDate = sdf.format(calendarSync.getTime());

                    eventStatus.setAppId(event.getAppId());
                    eventStatus.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
                    eventStatus.setBookingId(event.getBookingId());
                    eventStatus.setType(event.getType());
                    eventStatus.setSyncStatus(event.getSyncStatus());
                    eventStatus.setSyncError(event.getSyncError());
                    tripTrackingDTL.updateTripLogForData(eventStatus, currentDate);

                    // A successful SOS start switches SOS on and an SOS stop switches it off;
                    // other events synced in the same batch leave it. The last successful SOS
                    // event in the response therefore decides the final button state.
                    if (String.valueOf(event.getType()).equals(AppData.EVT_SOS_Start)) {
                        sessionManager.setSosState(true);
                        changeSosState();
                    } else if (String.valueOf(event.getType()).equals(AppData.EVT_SOS_Stop)) {
                        sessionManager.setSosState(false);
                        changeSosState();
                    }

                }
            }
        }
    }

    public <T> void syncBookingDataDetails(Activity oActivity, String handlerMethodName, JsonArray jsonDataObject) {
        // This local variable shadows the static driver session. It is the library session, built
        // on the base-class context, and supplies the auth token.
        com.galrarel.lib.components.SessionManager sessionManager = new com.galrarel.lib.components.SessionManager(_context.getApplicationContext());
        // The activity and handler name are registered before the call starts.
        // validsyncBookingDataDetailsResponse later hands the response JSON on through
        // triggerMethod.
        triggerOnComplete(oActivity, handlerMethodName);
        DriverServices oService = ServiceGenerator.createService(DriverServices.class, _context, null);
        Call<ReturnSet<JsonObject>> oCall = oService.syncBookingDataDetails(sessionManager.getAuthToken(), 1, jsonDataObject);
        GLogger.debug(jsonDataObject);
        // The response method is named by string here, so this text must stay in step with that
        // method's name.
        process(oCall, "validsyncBookingDataDetailsResponse");
    }

    /**
     * For a completed call with a body, processFinish updates the local log and SOS state before
     * triggerMethod passes the same JSON on. A failed call or one with no body only ends the
     * spinner.
     */
    public <T> void validsyncBookingDataDetailsResponse(Call<ReturnSet<JsonObject>> oCall, Response<ReturnSet<JsonObject>> oResponse, Throwable oThrowable) throws Exception {
        // Because oThrowable is checked first, oResponse is not read when the call failed.
        if (oThrowable == null && oResponse.body() != null) {

            GLogger.info(oResponse.body());
            // The body is turned back into a JSON string, which processFinish parses as a
            // JSONArrayParser of Event.
            String bookings = (new Gson()).toJson(oResponse.body());

            // The sync time is recorded as soon as a body arrives, before any entry is checked for
            // success.
            if (sessionManager != null) {
                sessionManager.setsyncdate(System.currentTimeMillis());
            }
            SyncReport.showreportbutton(this.context, false);
            processFinish(bookings);
            // This runs after processFinish, so the registered handler sees the log and SOS state
            // already updated.
            triggerMethod(new Class[]{String.class}, new Object[]{bookings});
        } else {
            // The events stay unsynced in the local log, as after a failed response.
            ProgressDialogClass.DialogEnd();
        }
    }


}
