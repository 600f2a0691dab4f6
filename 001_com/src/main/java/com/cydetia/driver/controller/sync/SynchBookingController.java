/*
 * Uploads the driver's pending trip events and event files and records in the trip tracking log
 * whether each one synced. syncBookingDataDetails posts a JSON array of events and syncBkgFiles
 * posts one file with its event; each marks a sync as in progress, passes the caller to
 * triggerOnComplete and routes the reply to a named handler. Handlers sort the outcome by HTTP
 * range: success replies are parsed into events whose log rows are marked synced or counted as
 * failed, while failures rebuild the sent events and count a failed attempt for each. File
 * handlers read requestJson, which syncBkgFiles sets, so the upload must start before its handler
 * runs.
 */
package com.cydetia.driver.controller.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.APIErrorHandler;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.http.HttpStatusCodeRange;
import com.galrarel.lib.service.driver.DriverServices;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;

import gozo.com.util.JSONArrayParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class SynchBookingController extends BaseController {

    private Context context;
    /**
     * Created on first use by the handlers and then reused; handleDataSuccess builds its own
     * instead.
     */
    private TripTrackingLogDTL tripTrackingLogDTL = null;

    public SynchBookingController(Context ctx) {
        super(ctx);
        context = ctx;
        // GLogger is initialized with this context in the constructor, before any request is sent.
        GLogger.init(ctx);
    }


    /**
     * The JsonArray is the request body itself, which the failure handlers later read back from
     * call.request() to learn which events to count as failed.
     */
    public <T> void syncBookingDataDetails(Object activity, String completeTag, JsonArray booking) {
        AppApplicationState.setSyncInProgress();
        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);
        SessionManager _session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, completeTag);
        Call<ReturnSet<JsonObject>> call = apiService.syncBookingDataDetails(_session.getAuthToken(), 1, booking);
        GLogger.debug(booking);
        process(call, "validsyncBookingDataDetailsResponse");
    }


    public <T> void validsyncBookingDataDetailsResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        // On every failure path the listener gets (false, null), since eventList is only assigned
        // on success; the error handlers are called for their log updates.
        boolean isSuccess = false;
        List<Event> eventList = null;
        if (t != null) {
            GLogger.debug(t);
            // An HttpException gets a timestamp from the offset clock passed in; any other
            // throwable goes to handleDetailsApiError, which computes its own, and both count one
            // failed attempt per event in the request.
            if (t instanceof HttpException) {
                String timestamp = AppUtils.getOffsetDate(AppData.offsetMinute);
                handleBookingException(call, timestamp);
                isSuccess = false;
            } else {
                handleDetailsApiError(call);
                isSuccess = false;
            }
        } else {
            int code = response.code();
            Log.e("ResponseError", "else body:" + code);
            HttpStatusCodeRange httpRange = APIErrorHandler.getRange(code);
            // Only SUCCESS_RANGE parses the reply; every other range, unknown codes included, is
            // treated like an HTTP exception.
            switch (httpRange) {
                case SUCCESS_RANGE:
                    eventList = handleDataSuccess(response);
                    isSuccess = true;
                    break;
                default:
                    handleBookingException(call, AppUtils.getOffsetDate(AppData.offsetMinute));
                    isSuccess = false;
                    break;
            }
        }
        // Runs on every path, failures included, so the caller always hears back with the success
        // flag and the event list.
        triggerMethod(new Object[]{isSuccess, eventList});
    }


    /**
     * booking is a path on the device; the file goes up as a multipart part named "img" plus
     * position, so position 3 gives the field "img3", next to the event.
     */
    public <T> void syncBkgFiles(Object activity, int position, String completeTag, String booking, gozo.com.booking.Event gozoEvent) {
        AppApplicationState.setSyncInProgress();
        File file = new File(booking);
        boolean isExist = file.exists();
        RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("img" + position, file.getName(), filePart);

        SessionManager _session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, completeTag);

        // The static write timeout is 90 only while this service and call are created and goes
        // back to 30 right after, so other services keep the shorter value.
        ServiceGenerator.writeTimeOut = 90;
        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);
        Gson gson = new Gson();
        // requestJson is shared state that handleFileApiError and handleFileException parse back
        // into an Event; setting it before process lets a failed upload be counted against the
        // right event.
        requestJson = gson.toJson(gozoEvent);
        Call<ReturnSet<JsonObject>> call = apiService.synchronizeFileUpload(_session.getAuthToken(), 1, fileToUpload, gozoEvent);
        ServiceGenerator.writeTimeOut = 30;
        GLogger.debug(gozoEvent);
        process(call, "validSyncUploadResponse");
    }


    public <T> void validSyncUploadResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        boolean isSuccess = false;
        // Starts as an empty list, but handleUploadSuccess can replace it with null when the body
        // is empty or the reply holds no data.
        List<Event> eventList = new ArrayList<>();
        if (t != null) {
            GLogger.debug(t);
            if (t instanceof HttpException) {
                String timestamp = AppUtils.getOffsetDate(AppData.offsetMinute);
                eventList = handleFileException(call, timestamp);
                isSuccess = false;
            } else {
                eventList = handleFileApiError(call);
                isSuccess = false;
            }
        } else {
            int code = response.code();
            HttpStatusCodeRange httpRange = APIErrorHandler.getRange(code);
            // Client, server, unknown and any other range all go through handleFileException with
            // a fresh timestamp; only SUCCESS_RANGE marks files as synced.
            switch (httpRange) {
                case SUCCESS_RANGE:
                    eventList = handleUploadSuccess(response);
                    isSuccess = true;
                    break;
                case CLIENT_ERROR_RANGE:
                    String timestamp = AppUtils.getOffsetDate(AppData.offsetMinute);
                    eventList = handleFileException(call, timestamp);
                    isSuccess = false;
                    break;
                case SERVER_ERROR_RANGE:
                    eventList = handleFileException(call, AppUtils.getOffsetDate(AppData.offsetMinute));
                    isSuccess = false;
                    break;
                case UNKNOWN:
                    eventList = handleFileException(call, AppUtils.getOffsetDate(AppData.offsetMinute));
                    isSuccess = false;
                    break;
                default:
                    eventList = handleFileException(call, AppUtils.getOffsetDate(AppData.offsetMinute));
                    isSuccess = false;
                    break;
            }
        }
        triggerMethod(new Object[]{isSuccess, eventList});
    }

    /**
     * Rebuilds the uploaded event from requestJson, adds it to the list and counts one failed sync
     * for it. All of it sits inside the try, so a null or unparsable requestJson is logged and an
     * empty list comes back. The parsed event goes to the log as is, not copied.
     */
    private List<Event> handleFileApiError(Call<ReturnSet<JsonObject>> call) {
        List<Event> eventList = new ArrayList<>();
        try {
            if (tripTrackingLogDTL == null) {
                tripTrackingLogDTL = new TripTrackingLogDTL(context);
            }
            String event = requestJson;
            GLogger.debug("request String :" + event);
            // requestJson was written from gozo.com.booking.Event but is read as the model Event;
            // Gson maps by JSON field name, so only fields with matching names carry over.
            Event gozoEvent = new Gson().fromJson(event, new TypeToken<Event>() {
            }.getType());
            GLogger.debug("Event obj :" + gozoEvent.toString());
            eventList.add(gozoEvent);
            GLogger.debug("eventList :" + eventList.toString());
            String timestamp = AppUtils.getOffsetDate(AppData.offsetMinute);
            tripTrackingLogDTL.updateTripLogSyncCount(gozoEvent, timestamp);
        } catch (Exception e) {
            GLogger.error(e);
        }
        return eventList;
    }


    /**
     * Reads back the JSON array that syncBookingDataDetails sent, parses it into events and counts
     * a failed attempt for each, stamped with one offset-clock time. If the body parses to null
     * the loop is skipped and null is returned.
     */
    private List<Event> handleDetailsApiError(Call<ReturnSet<JsonObject>> call) {
        List<Event> eventList = null;
        if (tripTrackingLogDTL == null) {
            tripTrackingLogDTL = new TripTrackingLogDTL(context);
        }
        String event = requestBodyToString(call.request());
        eventList = new Gson().fromJson(event, new TypeToken<ArrayList<Event>>() {
        }.getType());
        String timestamp = AppUtils.getOffsetDate(AppData.offsetMinute);
        if (eventList != null) {
            // Each event is copied into a new Event with only app id, booking id, type, sync
            // status and sync error, and its own try keeps one bad row from stopping the rest.
            for (Event gozoEvent : eventList) {
                try {
                    Event logEvent = new Event();
                    Calendar calendar = Calendar.getInstance();
                    logEvent.setAppId(gozoEvent.getAppId());
                    logEvent.setBookingId(gozoEvent.getBookingId());
                    logEvent.setType(gozoEvent.getType());
                    logEvent.setSyncStatus(gozoEvent.getSyncStatus());
                    logEvent.setSyncError(gozoEvent.getSyncError());
                    tripTrackingLogDTL.updateTripLogSyncCount(logEvent, timestamp);
                } catch (Exception e) {
                    GLogger.error(e);
                }
            }
        }
        return eventList;
    }

    /**
     * Like handleFileApiError but with the caller's timestamp and a copied event. The parse sits
     * outside the try, so malformed requestJson throws out of validSyncUploadResponse; a null
     * requestJson gives a null event that is still added, after which the copy fails and is only
     * logged.
     */
    private List<Event> handleFileException(Call<ReturnSet<JsonObject>> call, String timestamp) {
        List<Event> eventList = new ArrayList<>();
        if (tripTrackingLogDTL == null) {
            tripTrackingLogDTL = new TripTrackingLogDTL(context);
        }
        String event = requestJson;
        Event gozoEvent = new Gson().fromJson(event, new TypeToken<Event>() {
        }.getType());
        eventList.add(gozoEvent);
        try {
            Event logEvent = new Event();
            logEvent.setAppId(gozoEvent.getAppId());
            logEvent.setBookingId(gozoEvent.getBookingId());
            logEvent.setType(gozoEvent.getType());
            logEvent.setSyncStatus(gozoEvent.getSyncStatus());
            logEvent.setSyncError(gozoEvent.getSyncError());
            tripTrackingLogDTL.updateTripLogSyncCount(logEvent, timestamp);
        } catch (Exception e) {
            GLogger.error(e);
        }
        return eventList;
    }

    /**
     * Same as handleDetailsApiError except that the caller supplies the timestamp, so every event
     * of one failed request shares it.
     */
    private List<Event> handleBookingException(Call<ReturnSet<JsonObject>> call, String timestamp) {
        List<Event> eventList = null;
        if (tripTrackingLogDTL == null) {
            tripTrackingLogDTL = new TripTrackingLogDTL(context);
        }
        String event = requestBodyToString(call.request());
        eventList = new Gson().fromJson(event, new TypeToken<ArrayList<Event>>() {
        }.getType());
        if (eventList != null) {
            for (Event gozoEvent : eventList) {
                try {
                    Event logEvent = new Event();
                    Calendar calendar = Calendar.getInstance();
                    logEvent.setAppId(gozoEvent.getAppId());
                    logEvent.setBookingId(gozoEvent.getBookingId());
                    logEvent.setType(gozoEvent.getType());
                    logEvent.setSyncStatus(gozoEvent.getSyncStatus());
                    logEvent.setSyncError(gozoEvent.getSyncError());
                    tripTrackingLogDTL.updateTripLogSyncCount(logEvent, timestamp);
                } catch (Exception e) {
                    GLogger.error(e);
                }
            }
        }
        return eventList;
    }

    /**
     * The body is turned back into JSON text and handed to updateSyncDataTable with a new log
     * helper and no broadcast manager, so this path sends no broadcasts. An empty body is logged
     * and yields null.
     */
    private List<Event> handleDataSuccess(Response<ReturnSet<JsonObject>> response) throws Exception {
        List<Event> eventList = null;
        if (response.body() != null) {
            Gson gson = new Gson();
            String json = gson.toJson(response.body());
            eventList = updateSyncDataTable(json, new TripTrackingLogDTL(context), context, null);
        } else {
            GLogger.error(response.toString());
        }
        return eventList;
    }

    /**
     * Like handleDataSuccess, but the reply goes through updateSyncFileTable, which reuses this
     * controller's log helper.
     */
    private List<Event> handleUploadSuccess(Response<ReturnSet<JsonObject>> response) throws Exception {
        List<Event> eventList = null;
        if (response.body() != null) {
            Gson gson = new Gson();
            String json = gson.toJson(response.body());
            eventList = updateSyncFileTable(json);
        } else {
            GLogger.error(response.toString());
        }
        return eventList;
    }


    /**
     * Static, so callers can apply a data-sync reply with their own log helper and broadcast
     * manager. Rows change only when the parser reports success and carries data; otherwise null
     * comes back. Each event's isStatus routes it to updateTripLogForData or
     * updateTripLogSyncCount, and RideEventController.isSyncSuccess is set per event, so after the
     * loop it holds the last event's result. With a broadcast manager, one success or fail
     * broadcast goes out per event.
     */
    public static List<Event> updateSyncDataTable(String json, TripTrackingLogDTL tripTrackingLogDTL, Context context,
                                                  LocalBroadcastManager broadcastManager) {
        JSONArrayParser<Event> eventListParser = new Gson().fromJson(json, new TypeToken<JSONArrayParser<Event>>() {
        }.getType());
        List<Event> eventList = null;
        if (eventListParser.isSuccess() && eventListParser.getData() != null) {
            eventList = eventListParser.getData().getDataList();
            if (eventList != null) {
                for (Event gozoEvent : eventList) {
                    try {
                        Event logEvent = new Event();
                        Calendar calendar = Calendar.getInstance();
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                        logEvent.setAppId(gozoEvent.getAppId());
                        logEvent.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
                        logEvent.setBookingId(gozoEvent.getBookingId());
                        logEvent.setType(gozoEvent.getType());
                        // The next setSyncStatus replaces this 1, so the row gets the sync status
                        // the server returned.
                        logEvent.setSyncStatus(1);
                        logEvent.setSyncStatus(gozoEvent.getSyncStatus());
                        logEvent.setSyncError(gozoEvent.getSyncError());
                        String timestamp = AppUtils.getOffsetDate(AppData.offsetMinute);
                        if (gozoEvent.isStatus()) {
                            tripTrackingLogDTL.updateTripLogForData(logEvent, timestamp);
                            RideEventController.isSyncSuccess = true;
                        } else {
                            tripTrackingLogDTL.updateTripLogSyncCount(logEvent, timestamp);
                            RideEventController.isSyncSuccess = false;
                        }
                        // Tell listeners how the last event's sync ended.
                        if (broadcastManager != null) {
                            Intent intent = new Intent();
                            if (RideEventController.isSyncSuccess) {
                                intent.setAction("com.cydetia.driver.data.sync.success");
                            } else {
                                intent.setAction("com.cydetia.driver.data.sync.fail");
                            }
                            broadcastManager.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        GLogger.error(e);
                    }
                }
            }
        }
        return eventList;
    }

    /**
     * Applies a file-upload reply: a null parse result returns null, a failed reply is only
     * logged, and otherwise each returned event marks its file as synced or counts a failed
     * attempt. One timestamp, taken before the loop, is used for all events, and the copy carries
     * only app id, date and booking id.
     */
    public List<Event> updateSyncFileTable(String json) {
        JSONArrayParser<Event> eventListParser = new Gson().fromJson(json, new TypeToken<JSONArrayParser<Event>>() {
        }.getType());
        List<Event> eventList = null;
        String timestamp = AppUtils.getOffsetDate(AppData.offsetMinute);
        if (eventListParser != null) {
            if (!eventListParser.isSuccess()) {
                GLogger.error("Sync failed");
            } else {
                if (tripTrackingLogDTL == null) {
                    tripTrackingLogDTL = new TripTrackingLogDTL(context);
                }

                if (eventListParser.getData() != null) {
                    eventList = eventListParser.getData().getDataList();
                    if (eventList != null) {
                        for (Event gozoEvent : eventList) {
                            // Mark the file as synced, or count a failed attempt.
                            try {
                                Event logEvent = new Event();
                                logEvent.setAppId(gozoEvent.getAppId());
                                logEvent.setDateTime(AppData.getDateCurrentTimeZone(AppData.getRealDate(context)));
                                logEvent.setBookingId(gozoEvent.getBookingId());
                                if (gozoEvent.isStatus()) {
                                    tripTrackingLogDTL.updateTripLogForFile(logEvent, timestamp);
                                } else {
                                    tripTrackingLogDTL.updateTripLogSyncCount(logEvent, timestamp);
                                }
                            } catch (Exception e) {
                                GLogger.error(e);
                            }
                        }
                    }
                }
            }
        }
        return eventList;
    }

}
