/*
 * Records a driver's trip events for a booking (late, on the way, arrived, start, pause or resume,
 * no-show and its cancel, stop) and pushes them to the server, and separately throttles and sends
 * the driver's live location. Most event handlers read the last known location from the library
 * session singleton, build an Event, save it through the TripTrackingLogDTL they are given, mark
 * the local booking row unsynced, look up the event's local id and append it to a static list
 * before calling uploadEventData. That method tags every queued event with device info and passes
 * the list to syncBookingDataDetails, whose response reaches validsyncBookingDataDetailsResponse
 * and then handleSuccess or handleApiError. The static event list and broadcast manager are
 * replaced by every constructor, so all instances share whatever the newest controller created.
 * Location follows its own path: sendLastLocation posts a point, and updateLastLocation records it
 * as the last uploaded point once the server accepts it.
 */
package com.cydetia.driver.controller.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.APIErrorHandler;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.http.HttpStatusCodeRange;
import com.galrarel.lib.service.driver.DriverServices;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.StopRideNewActivity;
import com.cydetia.driver.Activity.TakeSelfieActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.DriverProfile;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.DriverProfileDo;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppConstants;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.sync.SyncData;
import com.cydetia.driver.utils.sync.SyncReport;

import gozo.com.booking.Booking;
import gozo.com.booking.BookingTransaction;
import gozo.com.common.Device;
import gozo.com.common.DeviceInfo;
import gozo.com.common.Document;
import gozo.com.place.Coordinate;
import gozo.com.place.Route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Relies on BaseController for _context, process, triggerOnComplete, triggerMethod and
 * requestBodyToString. Each event handler returns true only after the local event save reports a
 * positive result, and false when location is unavailable or the save fails. The return value does
 * not reflect whether the upload succeeded, since uploadEventData returns nothing.
 */
public class RideEventController extends BaseController {

    /*
    custom objects declaration
     */
    Context context;
    /**
     * The app's own session store, separate from the library SessionManager singleton used for
     * locations; it supplies driver id, session id, booking id and SOS state, and uploadEventData
     * recreates it if it is null.
     */
    SessionManager OldSessionManager;
    /*
    Global initialisations
     */
    private static LocalBroadcastManager broadcastManager;
    /**
     * Shared by all instances and replaced by each constructor. Nothing here removes entries, so
     * every upload resends all events queued since the last construction, including ones already
     * sent.
     */
    private static ArrayList<Event> eventArrayList;


    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private HttpDriverClient oHttpDriverClient = null;
    private JsonObjectRequest jsonObjectRequest = null;
    /**
     * Public and static; handleApiError reads it only to choose between the success and fail
     * broadcast actions, not from the response it is handling.
     */
    public static boolean isSyncSuccess = false;
    private int TSP_1 = 1;
    private int TSP_3 = 1;
    private StringRequest stringRequest = null;
    private DriverProfile driverProfileDao = null;
    private DriverProfileDo driverProfileDo;
    /**
     * Used only by the response handlers, which create it on first use because an asynchronous
     * response does not have the DTL that the event handlers received as a parameter.
     */
    private TripTrackingLogDTL tripTrackingLogDTL = null;

    /**
     * Building a controller resets the static event list and broadcast manager, so events queued
     * by an earlier instance drop out of the upload list; they remain only in the local event log.
     */
    public RideEventController(Context context) {
        super(context);
        this.context = context;
        OldSessionManager = new SessionManager(context);
        oHttpDriverClient = new HttpDriverClient(context);
        /*
            to notify event sync status
         */
        broadcastManager = LocalBroadcastManager.getInstance(context);
        eventArrayList = new ArrayList<Event>();
        driverProfileDao = new DriverProfile(context);
    }

    /*
        @booking,
        @event type like STOP,ARRIVED,PAUSED,RESUMED, etc.

     */
    public String glogger_Event_Warn_Message(String eventType, Booking booking) {

        // Builds a diagnostic JSON string for an event and returns null unless GPS is on, airplane
        // mode is off and a last location exists. Keys such as "Event_id:" keep the trailing colon
        // literally, so anything reading them must match it exactly. Last_Location_Timing holds
        // the current device time, not the fix time. If a put throws, toString is never reached
        // and null is returned; the message is logged either way.
        com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance(context);
        Location location = manager.getLastLocation();
        Log.e("location object", new Gson().toJson(location));
        JSONObject jsonObject = null;
        String eventWarnMsg = null;

        // The three checks nest, so the first one that fails leaves eventWarnMsg null without
        // trying the rest.
        if (gpschecking()) {

            if (!isAirplaneModeOn(context)) {

                if (location != null) {

                    jsonObject = new JSONObject();

                    try {
                        jsonObject.put("Event_id:" , eventType);
                        jsonObject.put("Latitude:", String.valueOf(location.getLatitude()));
                        jsonObject.put("Longitude:", String.valueOf(location.getLongitude()));
                        jsonObject.put("Speed:", location.getSpeed() + "");

                        Date currentDate = new Date();
                        jsonObject.put("Last_Location_Timing", currentDate.toString());
                        jsonObject.put("Booking", new Gson().toJson(booking));
                        eventWarnMsg = jsonObject.toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        GLogger.info(new Date().toString() + " class: " + getClass().getEnclosingClass() + ", glogger_Event_Warn_Message Request: " + eventWarnMsg, null);
        return eventWarnMsg;
    }

    /*
       To check whether GPS is on off
    */
    public boolean gpschecking() {
        // Only the GPS provider is tested, so a device with network-based location on but GPS off
        // reports false here.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", gpschecking Request: " + isGPSEnabled, null);

        return isGPSEnabled;
    }

    /*
      To Check Whether Airplane mode ON OFF
      @context
    */
    public boolean isAirplaneModeOn(Context context) {
        // Reads the system setting with 0 as the default, so a missing setting counts as off and
        // any non-zero value counts as on.
        Boolean isAirplanemodeon = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;

        GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", isAirplaneModeOn Request: " + isAirplanemodeon, null);

        return isAirplanemodeon;
    }

    /*
        To Show Gps setting when gps is not enabled or airplane mode is on
    */
    public void showSettingsAlert() {

        // The message is picked with GPS taking priority over airplane mode; if neither condition
        // holds, the dialog shows only its title and an OK button.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Location settings");


        if (!gpschecking()) {
            alertDialog.setMessage("GPS is not enabled.\nplease enable location.");
        } else if (isAirplaneModeOn(context)) {
            alertDialog.setMessage("Unable to get current location.\nplease off Airplane mode.");
        }

        // On pressing OK button open the matching settings screen
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Both conditions are checked again at click time instead of reusing the message
            // choice, so the screen opened matches the state when OK is pressed. Location source
            // settings open without extra flags; general settings open with
            // FLAG_ACTIVITY_NEW_TASK.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!gpschecking()) {

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                    dialog.dismiss();
                } else if (isAirplaneModeOn(context)) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    dialog.dismiss();

                }
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; only OK closes it.
        alertDialog.setCancelable(false);

        // Showing Alert Message
        alertDialog.show();
    }
    /*
        To Save Late time event as expected
    */
    public boolean saveLateTime(int minute, TripTrackingLogDTL tripTrackingLogDTL, BookingDTL bookingDTL, Booking booking, String booking_id){
        // With no stored last location, nothing is saved and false is returned.
        com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance(context);
        Location location = manager.getLastLocation();
        if (location == null) {
            return false;
        }
        // AppData.EVT_LATE is a numeric string; parsing it gives the event type code stored on the
        // Event.
        int evtType= Integer.parseInt(AppData.EVT_LATE);

        // save late pickup event
        Event oTrip = new Event();
        // There is no try block, so a non-numeric booking_id throws NumberFormatException out of
        // this method before anything is saved.
        oTrip.setBookingId(Integer.parseInt(booking_id));
        Coordinate coordinate = new Coordinate();
        coordinate.setLatitude(location.getLatitude());
        coordinate.setLongitude(location.getLongitude());
        oTrip.setCoordinate(coordinate);
        oTrip.setType(evtType);
        oTrip.setLatePickup(minute);
        oTrip.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
        // saveEventLog's result must be positive to count as saved; the booking's driver id is
        // passed as a string, and a null driver throws here.
        if (tripTrackingLogDTL.saveEventLog(oTrip, booking.getDriver().getId() + "") > 0) {
            // update booking event type
            com.cydetia.driver.model.Booking oBooking = new com.cydetia.driver.model.Booking();
            oBooking.setBtl_event_type_id(Integer.valueOf(AppData.EVT_LATE));
            HomeActivity.ttg_event_type = AppData.EVT_LATE;
            // Marks the local booking row as not yet synced, alongside the new event type code.
            oBooking.setServer_sync("0");
            bookingDTL.updateBooking(oBooking, booking_id);
            // update sync data table flag
            SyncData.changeDataFlag(context);
            // Stores the late minutes in the session and commits them so they persist.
            OldSessionManager.setTripLagging(oTrip.getLatePickup());
            OldSessionManager.commit();
            String app_eventId = tripTrackingLogDTL.getIdForEvent(
                    oTrip.getType(), OldSessionManager.getDriverId(),
                    oTrip.getBookingId());
            // The local id is looked up by event type, driver and booking. If it is null, the
            // event stays in the local log but is neither queued nor uploaded, and the method
            // still returns true.
            if (app_eventId != null) {
                oTrip.setAppId(Integer.valueOf(app_eventId));
                eventArrayList.add(oTrip);
                // update sync status
                uploadEventData(eventArrayList);
            }
            GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", saveLateTime Request: " + eventArrayList, null);
            return true;
        }
        return false;
    }
    /*
        To handle stop event
     */
    public boolean stopEventHandlerFromRideDash(String id,String no,Booking booking){
        // Saves no event; it only sets the global trip type and opens the stop screen with the
        // booking ids and driver id as extras. Any exception, for example from a null driver, is
        // logged and yields false.
        try {
            AppConstants.bkg_Type = booking.getTripType();
            Intent intent = new Intent(context, StopRideNewActivity.class);
            intent.putExtra("bkg_id", id);
            intent.putExtra("bkg_booking_id", booking.getBookingId());
            intent.putExtra("bcb_id", no);
            intent.putExtra("drv_id", booking.getDriver().getId());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            GLogger.error(e);
        }

        return false;
    }

    /*
      To save complete trip event as expected
  */
    public boolean completeTripHandler(String booking_id,
                                         String odometerValue,
                                         String odometerImage,
                                         Double totalCollected,
                                         int etbkgExtraKm,
                                         int etbkgAdditionalAmount,
                                         String etbkgAdditionalRemarks,
                                         Double total_amt,
                                         String date,
                                         TripTrackingLogDTL tripTrackingLogDTL,
                                         String id) {

        // Everything is skipped and false returned unless AppUtils.getCurrentLocation reports
        // success; the library session is then read without a context.
        if(AppUtils.getCurrentLocation(context)) {

            // Get Current Location
            com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
            Location location = manager.getLastLocation();
            // The try block also covers a null location or a non-numeric booking_id, both of which
            // are logged and return false.
            try {
                //update booking status
                AppData.eventstate = 11;

                // save trip stop event
                Event oTrip = new Event();
                oTrip.setBookingId(Integer.parseInt(booking_id));
                Coordinate coordinate = new Coordinate();
                coordinate.setLatitude(location.getLatitude());
                coordinate.setLongitude(location.getLongitude());
                oTrip.setCoordinate(coordinate);
                oTrip.setType(Integer.parseInt(AppData.EVT_STOP));
                Document odometer = new Document();
                odometer.setRefValue(odometerValue);
                odometer.setFrontPath(odometerImage);
                oTrip.setOdometer(odometer);

                BookingTransaction oTransaction = new BookingTransaction();
                // The amount collected is set here from totalCollected but overwritten later by
                // total_amt, and the extra km from the parameter is replaced by
                // AppData.etbkg_extra_KM whenever that global is non-zero.
                oTransaction.setAmountCollected(totalCollected);
                oTransaction.setExtraKm(etbkgExtraKm);
                Log.e("oTripnew",oTrip.toString());
                Log.e("booking_Trans",oTransaction.toString());
                // Optional charges are copied from AppData globals only when non-zero. Parking,
                // toll and state tax are cast to int, which truncates: a parking charge of 45.75
                // is stored as 45.
                if (AppData.etbkg_extra_charge != 0.0) {
                    oTransaction.setExtraKmCharge(AppData.etbkg_extra_charge);
                }
                if (AppData.etbkg_parking_charge != 0.0) {
                    oTransaction.setParkingCharge((int) AppData.etbkg_parking_charge);
                }
                if (AppData.etbkg_toll != 0.0) {
                    oTransaction.setExtraTollTax((int) AppData.etbkg_toll);
                }
                if (AppData.etbkg_state != 0.0) {
                    oTransaction.setExtraStateTax((int) AppData.etbkg_state);
                }
                if (AppData.etbkg_extra_KM != 0) {
                    oTransaction.setExtraKm(AppData.etbkg_extra_KM);
                }
                if (AppData.extra_min != 0) {
                    oTransaction.setExtraMin(AppData.extra_min);
                }
                if (AppData.bkg_extratime_charge != 0.0) {
                    oTransaction.setExtraMinCharges(AppData.bkg_extratime_charge);
                }
                // Additional amount and remark are always set, even when zero or null.
                oTransaction.setAdditionalAmount(etbkgAdditionalAmount);
                oTransaction.setAdditionalAmountRemark(etbkgAdditionalRemarks);
                oTransaction.setAmountCollected(total_amt);
                oTrip.setTransaction(oTransaction);
                // Uses the caller's date string rather than the current time used by the other
                // handlers.
                oTrip.setDateTime(date);
                // The id argument is passed as saveEventLog's second value, where other handlers
                // pass the booking's driver id.
                if (tripTrackingLogDTL.saveEventLog(oTrip, id) > 0) {

                    String app_eventId = tripTrackingLogDTL.getIdForEvent(oTrip.getType(), OldSessionManager.getDriverId(), oTrip.getBookingId());
                    if (app_eventId != null) {
                        oTrip.setAppId(Integer.valueOf(app_eventId));
                        eventArrayList.add(oTrip);
                        // update sync status
                        uploadEventData(eventArrayList);
                    }
                    // After a successful save, the "current_booking" row for this booking is
                    // deleted and the sync flag set, even when the local id lookup returned null.
                    BookingDTL bookingDTL = new BookingDTL(context);
                    // clear booking details of bookingIds
                    bookingDTL.deleteOldBooking("current_booking", booking_id);
                    SyncData.changeDataFlag(context);
                    GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", completeTripHandler Request: " + eventArrayList, null);
                    return true;
                }

            }catch (Exception e) {
                GLogger.error(e);
            }
        }

        return false;
    }
    /*
        To handle started event before taking start odometer image
     */
    public boolean startEventHandlerFromRideDash(String id,String boking_id,Booking booking){
        //Current Location
        com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
        Location uploadlocation = manager.getLastLocation();
        try {
            // The pickup latitude and longitude of the first route are overwritten with the
            // current location as strings, which modifies the caller's Booking in place. A null
            // location or an empty route list throws; the exception is logged and false returned.
            AppConstants.bkg_Type = booking.getTripType();
            ((Route) booking.getRoutes().get(0)).getSource().setBkg_pickup_lat(uploadlocation.getLatitude() + "");
            ((Route) booking.getRoutes().get(0)).getSource().setBkg_pickup_long(uploadlocation.getLongitude() + "");
            // Holds the whole booking serialized as JSON, which is passed to TakeSelfieActivity
            // under the "data" extra.
            String driverProfile = new Gson().toJson(booking);
            Intent i = new Intent(context, TakeSelfieActivity.class);
            i.putExtra("data", driverProfile);
            context.startActivity(i);

            GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", startEventHandlerFromRideDash Request: " + driverProfile, null);

            return true;

        } catch (Exception e) {
            GLogger.error(e);
        }

        return false;
    }

    /*
        To save trip started event into booking db
     */
    public boolean startEventHandlerFromStartTripActivity(boolean driver_verified, String booking_id,String odometerValue, String odometerImage,
                                                         TripTrackingLogDTL tripTrackingLogDTL,
                                                         Event oOnTheWay, Event oArrived, String id, BookingDTL bookingDTL){

        Event oTrip = new Event();
        com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
        Location location = manager.getLastLocation();

        // Location is read before this check and there is no try block, so a null location throws
        // out of this method.
        if(AppUtils.getCurrentLocation(context)) {

            // The OTP flag is set only when verified; otherwise the Event keeps its default.
            if (driver_verified) {

                oTrip.setIsOtpVerified(1);
            }
            oTrip.setBookingId(Integer.parseInt(booking_id));
            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(location.getLatitude());
            coordinate.setLongitude(location.getLongitude());
            oTrip.setCoordinate(coordinate);
            oTrip.setType(Integer.parseInt(AppData.EVT_START));
            Document odometer = new Document();
            odometer.setRefValue(odometerValue);
            odometer.setFrontPath(odometerImage);
            oTrip.setOdometer(odometer);

            // save event current date time
            oTrip.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
            // Without an odometer image it returns false before any save, so the on-the-way and
            // arrived events are not written either.
            if (odometerImage == null || odometerImage.isEmpty())
                return false;
            // save event ontheway time
            tripTrackingLogDTL.saveEventLog(oOnTheWay, id);
            // update eventArrayList
            eventArrayList.add(oOnTheWay);

            // save event arrived time
            tripTrackingLogDTL.saveEventLog(oArrived, id);
            // update eventArrayList
            eventArrayList.add(oArrived);

            // The on-the-way and arrived events are saved first with their results ignored and
            // appended regardless. If this start save fails, the method returns false but those
            // two stay in the static list and go out with the next upload.
            if (tripTrackingLogDTL.saveEventLog(oTrip, id) > 0) {
                eventArrayList.add(oTrip);
                // update sync data table flag
                SyncData.changeDataFlag(context);
                // update booking event type
                com.cydetia.driver.model.Booking booking = new com.cydetia.driver.model.Booking();
                booking.setBtl_event_type_id(Integer.valueOf(AppData.EVT_START));
                // mark booking as not synced
                booking.setServer_sync("0");
                bookingDTL.updateBooking(booking, booking_id);
                // to restrict the comming back from the start rider after stated started
                AppData.start = true;
                // Local ids are resolved for every queued event, not just the three added here. An
                // event whose lookup returns null keeps any app id it already had.
                for (Event event : eventArrayList) {
                    String app_eventId = tripTrackingLogDTL.getIdForEvent(event.getType(), OldSessionManager.getDriverId(), event.getBookingId());
                    if (app_eventId != null) {
                        event.setAppId(Integer.valueOf(app_eventId));
                    }
                }
                // All queued events go out in one upload.
                uploadEventData(eventArrayList);
                GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", event array list Response: " + eventArrayList, null);

                return true;
            }
        }
        return false;
    }

    /*
        To handle paused or resumed event
     */
    public boolean pauseOrResumeEventHandler(String booking_id,
                                               String eventType,
                                               Booking booking,
                                               TripTrackingLogDTL tripTrackingLogDTL,
                                               BookingDTL bookingDTL) {

        // eventType must be a numeric string; it becomes both the event type and the booking's
        // event type. Parsing failures happen inside the try block, so they are logged and return
        // false.
        com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
        Location location = manager.getLastLocation();
        if (AppUtils.getCurrentLocation(context)) {


            try {

                Event oTrip = new Event();
                oTrip.setBookingId(Integer.parseInt(booking_id));
                Coordinate coordinate = new Coordinate();
                coordinate.setLatitude(location.getLatitude());
                coordinate.setLongitude(location.getLongitude());
                oTrip.setCoordinate(coordinate);
                oTrip.setType(Integer.parseInt(eventType));
                oTrip.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
                if (tripTrackingLogDTL.saveEventLog(oTrip, booking.getDriver().getId() + "") > 0) {
                    // Shown after the local save, before any upload.
                    Toast.makeText(context, context.getResources().getString(R.string.drv_update), Toast.LENGTH_SHORT).show();
                    com.cydetia.driver.model.Booking oBooking = new com.cydetia.driver.model.Booking();
                    // update booking event type
                    oBooking.setBtl_event_type_id(Integer.valueOf(eventType));
                    // update sync status of booking
                    oBooking.setServer_sync("0");
                    // Unlike the on-the-way and arrived handlers, this one neither sets the
                    // SyncData flag nor updates HomeActivity.ttg_event_type.
                    bookingDTL.updateBooking(oBooking, booking_id);
                    String app_eventId = tripTrackingLogDTL.getIdForEvent(
                            oTrip.getType(), OldSessionManager.getDriverId(),
                            oTrip.getBookingId());
                    if (app_eventId != null) {
                        oTrip.setAppId(Integer.valueOf(app_eventId));
                        eventArrayList.add(oTrip);
                        // update sync status
                        uploadEventData(eventArrayList);
                    }
                    GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", pauseOrResumeEventHandler Response: " + eventArrayList, null);
                    return true;
                }
            } catch (Exception e) {
                GLogger.error(e);
            }
        }

        return false;
    }
    /*
       To handle OnTheWay event
    */
    public boolean onTheWayForPickUpEventHandler(String booking_id, Booking booking, TripTrackingLogDTL tripTrackingLogDTL,
                                                   BookingDTL bookingDTL){

        // Location is read before the check and there is no try block, so a null location or a
        // non-numeric booking_id throws out of this method.
        com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
        Location location = manager.getLastLocation();
        if(AppUtils.getCurrentLocation(context)) {
            Event oTrip = new Event();
            AppConstants.bkg_Type = booking.getTripType();
            oTrip.setBookingId(Integer.parseInt(booking_id));
            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(location.getLatitude());
            coordinate.setLongitude(location.getLongitude());
            oTrip.setCoordinate(coordinate);
            oTrip.setType(Integer.parseInt(AppData.EVT_ONTHEWAY_PICKUP));
            oTrip.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
            if (tripTrackingLogDTL.saveEventLog(oTrip, booking.getDriver().getId() + "") > 0) {
                Toast.makeText(context, context.getResources().getString(R.string.drv_on_the_way_update), Toast.LENGTH_SHORT).show();
                // update booking event type
                com.cydetia.driver.model.Booking oBooking = new com.cydetia.driver.model.Booking();
                oBooking.setBtl_event_type_id(Integer.valueOf(AppData.EVT_ONTHEWAY_PICKUP));
                // Mirrors the new event type code in HomeActivity's static string field.
                HomeActivity.ttg_event_type = AppData.EVT_ONTHEWAY_PICKUP;
                // mark booking as not synced
                oBooking.setServer_sync("0");
                bookingDTL.updateBooking(oBooking, booking_id);
                // update sync data table flag
                SyncData.changeDataFlag(context);

                String app_eventId = tripTrackingLogDTL.getIdForEvent(
                        oTrip.getType(), OldSessionManager.getDriverId(),
                        oTrip.getBookingId());
                if (app_eventId != null) {
                    oTrip.setAppId(Integer.valueOf(app_eventId));
                    eventArrayList.add(oTrip);
                    // update sync status
                    uploadEventData(eventArrayList);
                }
                GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", onTheWayForPickUpEventHandler Response: " + eventArrayList, null);
                return true;
            }
        }
        return false;
    }

    /*
       To handle Arrived event
    */
    public boolean arrivedForPickUpHandler(String booking_id, Booking booking,
                                             TripTrackingLogDTL tripTrackingLogDTL,
                                             BookingDTL bookingDTL){
        // Here the location is read only after the check succeeds; a null location still throws,
        // since there is no try block.
        if(AppUtils.getCurrentLocation(context)) {


            com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
            Location location = manager.getLastLocation();
            Event oTrip = new Event();
            AppConstants.bkg_Type = booking.getTripType();
            oTrip.setBookingId(Integer.parseInt(booking_id));
            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(location.getLatitude());
            coordinate.setLongitude(location.getLongitude());
            oTrip.setCoordinate(coordinate);
            oTrip.setType(Integer.parseInt(AppData.EVT_ARRIVED));
            oTrip.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
            if (tripTrackingLogDTL.saveEventLog(oTrip, booking.getDriver().getId() + "") > 0) {
                // update booking event type
                com.cydetia.driver.model.Booking oBooking = new com.cydetia.driver.model.Booking();
                oBooking.setBtl_event_type_id(Integer.valueOf(AppData.EVT_ARRIVED));
                // Same bookkeeping as the on-the-way handler (event type, unsynced mark, SyncData
                // flag), without a toast.
                HomeActivity.ttg_event_type = AppData.EVT_ARRIVED;
                // mark booking as not synced
                oBooking.setServer_sync("0");
                bookingDTL.updateBooking(oBooking, booking_id);
                // update sync data table flag
                SyncData.changeDataFlag(context);

                String app_eventId = tripTrackingLogDTL.getIdForEvent(
                        oTrip.getType(), OldSessionManager.getDriverId(),
                        oTrip.getBookingId());
                if (app_eventId != null) {
                    oTrip.setAppId(Integer.valueOf(app_eventId));
                    eventArrayList.add(oTrip);
                    // update sync status
                   uploadEventData(eventArrayList);
                }
                GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", arrivedForPickUpHandler Response: " + eventArrayList, null);
                return true;
            }
        }
    return false;
    }

    /*
      To handle NoShow event
   */
    public boolean customerNoShowHandler(String booking_id,
                                           TripTrackingLogDTL tripTrackingLogDTL,
                                           Booking booking,
                                           BookingDTL bookingDTL){
        if(AppUtils.getCurrentLocation(context)) {
            com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
            Location location = manager.getLastLocation();
            Event oTrip = new Event();
            oTrip.setBookingId(Integer.parseInt(booking_id));
            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(location.getLatitude());
            coordinate.setLongitude(location.getLongitude());
            oTrip.setCoordinate(coordinate);
            oTrip.setType(Integer.parseInt(AppData.EVT_NO_SHOW));
            oTrip.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
            if (tripTrackingLogDTL.saveEventLog(oTrip, booking.getDriver().getId() + "") > 0) {

                // update booking event type
                com.cydetia.driver.model.Booking oBooking = new com.cydetia.driver.model.Booking();
                oBooking.setBtl_event_type_id(Integer.valueOf(AppData.EVT_NO_SHOW));
                // The static event type is reset to "0" rather than set to the no-show code, while
                // the booking row still records the no-show code.
                HomeActivity.ttg_event_type = "0";
                // mark booking as not synced
                oBooking.setServer_sync("0");
                // Marks the booking as having had no-show pressed; the SyncData flag is not set in
                // this handler.
                oBooking.setIs_no_show_clicked("1");
                bookingDTL.updateBooking(oBooking, booking_id);

                String app_eventId = tripTrackingLogDTL.getIdForEvent(
                        oTrip.getType(), OldSessionManager.getDriverId(),
                        oTrip.getBookingId());
                if (app_eventId != null) {
                    oTrip.setAppId(Integer.valueOf(app_eventId));
                    eventArrayList.add(oTrip);
                    uploadEventData(eventArrayList);
                }
                GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", customerNoShowHandler Response: " + eventArrayList, null);
                return true;
            }
        }
        return false;
    }

    /*
     To handle customer no show cancel event
  */
    public boolean customerNoShowCancelHandler(String booking_id,
                                                 TripTrackingLogDTL tripTrackingLogDTL,
                                                 Booking booking,
                                                 BookingDTL bookingDTL){
        // Mirrors customerNoShowHandler, recording the cancel code and clearing the no-show mark.
        if(AppUtils.getCurrentLocation(context)) {

            com.galrarel.lib.components.SessionManager manager = com.galrarel.lib.components.SessionManager.getInstance();
            Location location = manager.getLastLocation();
            Event oTrip = new Event();
            oTrip.setBookingId(Integer.parseInt(booking_id));
            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(location.getLatitude());
            coordinate.setLongitude(location.getLongitude());
            oTrip.setCoordinate(coordinate);
            oTrip.setType(Integer.parseInt(AppData.EVT_NO_SHOW_CANCEL));
            oTrip.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
            if (tripTrackingLogDTL.saveEventLog(oTrip, booking.getDriver().getId() + "") > 0) {

                // update booking event type
                com.cydetia.driver.model.Booking oBooking = new com.cydetia.driver.model.Booking();
                oBooking.setBtl_event_type_id(Integer.valueOf(AppData.EVT_NO_SHOW_CANCEL));
                HomeActivity.ttg_event_type = "0";
                // mark booking as not synced
                oBooking.setServer_sync("0");
                // Reverses the "1" written by customerNoShowHandler.
                oBooking.setIs_no_show_clicked("0");
                bookingDTL.updateBooking(oBooking, booking_id);

                String app_eventId = tripTrackingLogDTL.getIdForEvent(
                        oTrip.getType(), OldSessionManager.getDriverId(),
                        oTrip.getBookingId());
                if (app_eventId != null) {
                    oTrip.setAppId(Integer.valueOf(app_eventId));
                    eventArrayList.add(oTrip);
                    // Upload errors are caught here, so the method still returns true once the
                    // event is saved locally.
                    try {
                        uploadEventData(eventArrayList);
                    } catch( Exception e) {
                        GLogger.error(e);
                    }
                }
                GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", Response: " + oTrip, null);
                return true;
            }
        }
        return false;
    }

    /*
     To handle customer no show cancel fail event
  */
    public boolean customerNoShowCancelFailHandler(String booking_id,
                                                     BookingDTL bookingDTL){
        // Deletes the "current_booking" row and returns to HomeActivity; any failure is logged and
        // false returned.
        try {
            bookingDTL.deleteOldBooking("current_booking", booking_id);
            Intent i = new Intent(context, HomeActivity.class);
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            GLogger.error(e);
        }

        return false;
    }

    /*
       To update event handles
       @eventArrayList contains list of Event Objects containing event, to sync
    */
    private void uploadEventData(ArrayList<Event> eventArrayList) {
        // When offline it returns without sending; queued events stay in the static list and go
        // out with the next upload made while connected.
        if (!AppUtils.isConnected(context)) {
            return;
        }
        if (eventArrayList == null || eventArrayList.isEmpty()) {
            return;
        }
        if (OldSessionManager == null) {
            OldSessionManager = new SessionManager(context);
        }

        // Device info is fetched once and set on every queued event; when it is null, events keep
        // whatever device they had.
        DeviceInfo deviceInfo = AppUtils.getDiveInfo(context);

        for (Event event : eventArrayList) {
            if(deviceInfo != null) {
                event.setDevice(deviceInfo);
            }
        }

        // Gson turns the whole list into a JSON array, which is the body the server receives and
        // which handleApiError later parses back.
        JsonElement element = new GsonBuilder().create().toJsonTree(eventArrayList);
        JsonArray arrayElement = element.getAsJsonArray();

        // The context is cast to Activity, so a controller built with a non-Activity context
        // throws ClassCastException here. "handlesyncBookingDataDetailsResponse" is the caller
        // method name that handleSuccess later triggers.
        syncBookingDataDetails((Activity) context, "handlesyncBookingDataDetailsResponse", arrayElement);
        GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", uploadEventData Event Array List Response: " + eventArrayList, null);
    }


    /*
      To send data over @syncBookingDataDetails API
     */
    public <T> void syncBookingDataDetails(Activity caller, String callerMethod, JsonArray eventList) {
        // The auth token comes from a fresh library SessionManager on the application context, not
        // from OldSessionManager.
        com.galrarel.lib.components.SessionManager mySessionManager = new com.galrarel.lib.components.SessionManager(_context.getApplicationContext());
        // The completion target is registered before the request is made, so handleSuccess's
        // triggerMethod can reach it.
        triggerOnComplete(caller, callerMethod);
        // Sends the auth token, a fixed value of 1 and the event array.
        Call<ReturnSet<JsonObject>> request = ServiceGenerator.createService(DriverServices.class, _context, null).syncBookingDataDetails(mySessionManager.getAuthToken(), 1, eventList);

        GLogger.debug(eventList);
        GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", syncBookingDataDetails Request: " + eventList, null);

        // The response method is named by a string that matches
        // validsyncBookingDataDetailsResponse below; renaming one requires renaming the other.
        process(request, "validsyncBookingDataDetailsResponse");
    }

    /*
       Response to send data over @syncBookingDataDetails API
    */
    public <T> void validsyncBookingDataDetailsResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable throwable) throws Exception {
        // A transport failure (throwable set) goes straight to handleApiError with the original
        // call, so the events can be read back from its request.
        if (throwable != null) {
            GLogger.error(throwable);
            handleApiError(call);

        } else {
            GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", validsyncBookingDataDetails Response: " + String.valueOf(response.body()), null);

            int stausCode = response.code();
            Log.e("ResponseError", "else body:" + stausCode);
            // Only SUCCESS_RANGE goes to handleSuccess; client, server, unknown and any other
            // range all go to handleApiError in the same way.
            HttpStatusCodeRange range = APIErrorHandler.getRange(stausCode);
            switch (range) {
                case SUCCESS_RANGE:
                    handleSuccess(response);
                    break;
                case CLIENT_ERROR_RANGE:
                    handleApiError(call);
                    break;
                case SERVER_ERROR_RANGE:
                    handleApiError(call);
                    break;
                case UNKNOWN:
                    handleApiError(call);
                    break;
                default:
                    handleApiError(call);
                    break;
            }
        }
    }

    // eventlogTable update
    private void handleApiError(Call<ReturnSet<JsonObject>> call) {
        // Created lazily, because the DTL passed to the event handlers is not available on the
        // response path.
        if (tripTrackingLogDTL == null) {
            tripTrackingLogDTL = new TripTrackingLogDTL(context);
        }
        // get failed request body
        String requestBody = requestBodyToString(call.request());
        ArrayList<Event> eventArrayList = new Gson().fromJson(requestBody, new TypeToken<ArrayList<Event>>() {
        }.getType());

        // One offset date, computed from AppData.offsetMinute, is shared by all events in this
        // batch.
        String offsetDate = AppUtils.getOffsetDate(AppData.offsetMinute);

        if (eventArrayList != null) {
            for (Event event : eventArrayList) {
                try {
                    // Only the app id, booking id, type, sync status and sync error are copied
                    // into a fresh Event before its sync count is updated.
                    Event mEvent = new Event();
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat currentTime = new SimpleDateFormat("yyyy-MM-dd");
                    String formatTime = currentTime.format(calendar.getTime());
                    mEvent.setAppId(event.getAppId());
                    mEvent.setBookingId(event.getBookingId());
                    mEvent.setType(event.getType());
                    mEvent.setSyncStatus(event.getSyncStatus());
                    mEvent.setSyncError(event.getSyncError());
                    // update event sync sync error message
                    tripTrackingLogDTL.updateTripLogSyncCount(mEvent, offsetDate);
                    // One broadcast is sent per event, so listeners receive as many notifications
                    // as there were events in the failed request.
                    Intent intent = new Intent(isSyncSuccess ? "com.cydetia.driver.data.sync.success" : "com.cydetia.driver.data.sync.fail");
                    broadcastManager.sendBroadcast(intent);
                    GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", handleApiError Response: " + event, null);
                } catch (Exception er) {
                    GLogger.error(er);
                }
            }
        }
    }

    // database update
    private void handleSuccess(Response<ReturnSet<JsonObject>> response) throws Exception {
        // A null body does nothing: no sync time, no table update, no callback.
        if (response.body() != null) {

            String res = new Gson().toJson(response.body());
            if (OldSessionManager != null) {
                // Records now as the last sync time.
                OldSessionManager.setsyncdate(System.currentTimeMillis());
            }
            // Passes false to SyncReport.showreportbutton once a sync succeeds.
            SyncReport.showreportbutton(context, false);

            if (tripTrackingLogDTL == null) {
                tripTrackingLogDTL = new TripTrackingLogDTL(context);
            }
            // The response body, serialized back to JSON, is handed to SynchBookingController
            // together with the DTL and broadcast manager to update local sync rows.
            SynchBookingController.updateSyncDataTable(res, tripTrackingLogDTL,
                    context, broadcastManager);

            // Calls the registered completion method with the response JSON as its single String
            // argument.
            triggerMethod(new Class[]{String.class}, new Object[]{res});
            GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", handleSuccess Response: " + String.valueOf(response.body()), null);
        }
    }

    /*
      To send lat,long to server for location tracking,
     */

    public void sendLastLocation(Location newLocation) {

        // lastTime stays 0 when no point has been uploaded yet, so the first location always
        // passes the interval check.
        long lastTime = 0;
        Location lastLocation1;
        if (com.galrarel.lib.components.SessionManager.getInstance().getLastUpdatedLocation() != null) {
            lastLocation1 = com.galrarel.lib.components.SessionManager.getInstance().getLastUpdatedLocation();

            if (lastLocation1 != null) {
                lastTime = lastLocation1.getTime();
            }
        }
        // Milliseconds are divided by 1000 with integer division: a fix at 1,000,000 ms after a
        // last upload at 940,001 ms gives 59 seconds, not 60.
        long time = (newLocation.getTime() - lastTime) / 1000;
        int diff = (int) Math.round(time);

        // Points closer than the configured interval (in seconds) to the last uploaded one are
        // dropped; with a 60-second interval the 59 seconds above would return here.
        if (diff < AppUtils.getLocationUpdateInterval(context))
            return;

        JSONObject json = new JSONObject();
        if (newLocation != null) {
            try {
                DriverServices service = ServiceGenerator.createService(DriverServices.class, _context, null);

                json.put("lat", newLocation.getLatitude());
                json.put("lon", newLocation.getLongitude());
                json.put("sosTriggered", OldSessionManager.getSosState());
                json.put("bkg_id", OldSessionManager.getBkgId());
                // The timestamp is the send time, not the location's own fix time.
                json.put("timeStamp", System.currentTimeMillis());
                String deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                json.put("deviceId", deviceId);

                // Sent with OldSessionManager's session id and a fixed value of 1 as the first two
                // arguments.
                Call<ReturnSet<JsonObject>> response = service.sendLastLocation(OldSessionManager.getSessionID(), 1, json.toString());

                GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", sendLastLocation Request: " + json, null);
                // "updateLastLocation" names the response method below; the two names must stay in
                // step.
                process(response, "updateLastLocation");
            } catch (Exception e) {
                GLogger.error(e);
            }

        } else {

            GLogger.warn("Last location not received", null);
        }
    }

    /*
        Response for location update
     */
    public void updateLastLocation(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable throwable) {
        // A throwable, a null response or an unsuccessful status leaves the last uploaded location
        // unchanged, so the next sendLastLocation measures from the older time and sends again.
        if (response != null && response.isSuccessful()) {
            ReturnSet<JsonObject> returnSet = response.body();

            if (returnSet.isSuccess()) {

                // Stores the session's current last location as the uploaded one; this can be
                // newer than the point that was actually sent.
                com.galrarel.lib.components.SessionManager.getInstance().setLastUpdatedLocation(com.galrarel.lib.components.SessionManager.getInstance().getLastLocation());
                Location uploadLocation = com.galrarel.lib.components.SessionManager.getInstance().getLastLocation();
                Log.e("update success true", "" + uploadLocation.toString());
                driverProfileDo = new DriverProfileDo();
                driverProfileDo.setDrv_last_location(uploadLocation.toString());
                // The location string is written to the driver profile only if the driver data
                // field exists and the driver row is present.
                if (driverProfileDao.isdriverdatafield()) {
                    if (driverProfileDao.driverexist(driverProfileDo)) {
                        driverProfileDao.updatedriverLocation(driverProfileDo, String.valueOf(OldSessionManager.getDriverId()));
                    }
                }
                GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", updateLastLocation Response: " + String.valueOf(response.body()), null);

            }

        }
    }

    public static void uploadEventFile(Context context) {
    }

    /*
       To get the info about the device and return to server
     */
    private Device getDeviceInfo() {

        // Fills a Device with the Android ID, manufacturer and model, the SDK level and a fixed
        // version string.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

        Device device = new Device();
        device.setUniqueId(deviceId);
        device.setVersion("7.24.20622");
        device.setOsVersion(Build.VERSION.SDK_INT);
        device.setDeviceName(deviceName);
        return device;
    }
}
