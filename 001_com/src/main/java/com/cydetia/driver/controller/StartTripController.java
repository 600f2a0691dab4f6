/*
 * Records the start of a trip on the device. It builds a start event from the last known location,
 * the OTP flag, the booking id, the odometer reading and photo path, and the current time. It then
 * saves a charge code event, a details event and the start event to the trip log under one log id.
 * Once the start event is stored, it flags data for sync, sets the booking's event type to the
 * start type with server_sync "0", sets AppData.start, and copies stored ids back onto the
 * collected events. The method returns true only when all of these steps are reached.
 */
package com.cydetia.driver.controller;

import android.content.Context;
import android.location.Location;

import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.SessionManager;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.sync.SyncData;

import gozo.com.common.Document;
import gozo.com.place.Coordinate;

import java.util.ArrayList;

public class StartTripController extends BaseController {
    private SessionManager sessionManager = null;
    /**
     * Supplies the driver id used to look up each stored event's id.
     */
    private com.cydetia.driver.model.SessionManager oldSession = null;
    private Context context;
    /**
     * Created once in the constructor and only ever appended to, so it keeps the events from every
     * call made on this instance.
     */
    private ArrayList<Event> eventArrayList;

    public StartTripController(Context context) {
        super(context);
        this.context = context;
        oldSession = new com.cydetia.driver.model.SessionManager(context);
        eventArrayList = new ArrayList<>();
    }

    /**
     * Returns false without saving anything when the location check fails or FrontPath is null or
     * empty. bookingIdd must be an integer string, or parseInt throws.
     */
    public boolean startEventHandlerFromStartTripActivity(boolean isOtpVerified,
                                                          String bookingIdd,
                                                          String Meter_Reading,
                                                          String FrontPath,
                                                          TripTrackingLogDTL tripTrackingLogDTL,
                                                          Event chargeCodeEvent,
                                                          Event DETAILSEvent,
                                                          String logId,
                                                          BookingDTL mModel) {
        Event startTrip = new Event();

        // Read before the location check. Its coordinates are used only inside the branch.
        Location location = SessionManager.getInstance().getLastLocation();

        // Gates the whole method. When this returns false, nothing is built or saved.
        if (AppUtils.getCurrentLocation(context)) {
            // When OTP is not verified, the flag is left at the Event's default.
            if (isOtpVerified)
                startTrip.setIsOtpVerified(1);

            startTrip.setBookingId(Integer.parseInt(bookingIdd));

            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(location.getLatitude());
            coordinate.setLongitude(location.getLongitude());
            startTrip.setCoordinate(coordinate);
            // The event type comes from parsing the string constant AppData.EVT_START, which is
            // also used for the booking update below.
            startTrip.setType(Integer.parseInt(AppData.EVT_START));
            Document document = new Document();
            document.setRefValue(Meter_Reading);
            document.setFrontPath(FrontPath);
            startTrip.setOdometer(document);
            // The timestamp comes from AppData's real date, converted through
            // getDateCurrentTimeZone.
            String currentTime = AppData.getDateCurrentTimeZone(AppData.getRealDate(context));
            startTrip.setDateTime(currentTime);

            // the start event is only saved once an odometer photo has been taken
            if (FrontPath != null && !FrontPath.isEmpty()) {
                // The charge code and details events are saved and listed before the start event,
                // and their save results are not checked. If the start insert then fails, they
                // remain saved while the method returns false.
                tripTrackingLogDTL.saveEventLog(chargeCodeEvent, logId);
                eventArrayList.add(chargeCodeEvent);
                tripTrackingLogDTL.saveEventLog(DETAILSEvent, logId);
                eventArrayList.add(DETAILSEvent);

                // Only the start event's insert result decides success, and a value above zero
                // counts as stored.
                boolean res = (tripTrackingLogDTL.saveEventLog(startTrip, logId) > 0);
                if (res) {
                    eventArrayList.add(startTrip);
                    SyncData.changeDataFlag(context);
                    Booking bookingDTL = new Booking();
                    bookingDTL.setBtl_event_type_id(Integer.valueOf(AppData.EVT_START));
                    // The booking is marked with server_sync "0" and only its event type set, then
                    // updated by booking id.
                    bookingDTL.setServer_sync("0");
                    mModel.updateBooking(bookingDTL, bookingIdd);
                    AppData.start = true;
                    // For each listed event, the stored id is looked up by type, driver id and
                    // booking id and set as its appId. Integer.valueOf throws if that id is not
                    // numeric.
                    for (Event event : eventArrayList) {
                        String appid = tripTrackingLogDTL.getIdForEvent(event.getType(), oldSession.getDriverId(), event.getBookingId()); //check for event id
                        if (appid != null && !appid.equals(null))
                            event.setAppId(Integer.valueOf(appid)); //assign event id
                    }

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
