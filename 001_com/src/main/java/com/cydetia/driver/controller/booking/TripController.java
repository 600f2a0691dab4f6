/*
 * Fetches and sends trip comments through DriverServices and forwards each reply to the caller as
 * a JSON string. Each request method sends the stored auth token, the constant 1 and the caller's
 * string, passes the activity and tag to triggerOnComplete, and names its handler to process. Both
 * handlers follow one pattern: a body goes on as one re-serialized String, and an error status or
 * empty body is logged with its code and message before null goes on. A transport failure is only
 * logged, with no callback.
 */
package com.cydetia.driver.controller.booking;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;
import com.cydetia.driver.controller.BoostController;

import retrofit2.Call;
import retrofit2.Response;

public class TripController extends BoostController {
    public TripController(Context ctx) {
        super(ctx);
    }

    public <T> void tripcomment(Activity activity, String completeTag, String booking) {
        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);
        SessionManager _session = new SessionManager(_context.getApplicationContext());

        triggerOnComplete(activity, completeTag);
        Call<ReturnSet<JsonArray>> call = apiService.tripcomment(_session.getAuthToken(), 1, booking);
        GLogger.debug(booking);
        // The handler is named by string, so it must match validtripcommentResponse exactly.
        process(call, "validtripcommentResponse");
    }

    /**
     * A body is re-serialized to JSON and passed on as a single String. A failure is logged and
     * produces no callback; an error status or an empty body is logged and passes on null.
     */
    public <T> void validtripcommentResponse(Call<ReturnSet<JsonArray>> call, Response<ReturnSet<JsonArray>> response, Throwable t) throws Exception {

        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                GLogger.info(response.body());
                Gson gson = new Gson();
                String serverResponse = gson.toJson(response.body());

                triggerMethod(new Class[]{String.class}, new Object[]{serverResponse});
            } else {
                GLogger.error(new Exception("Unexpected response: HTTP " + response.code() + " " + response.message()));
                // Passing null keeps the one-String shape of the callback, so the caller must
                // check for null before parsing.
                triggerMethod(new Class[]{String.class}, new Object[]{null});
            }

        }
    }


    /**
     * Same flow as tripcomment, but sends bookingQueue to the tripcommentsend endpoint and routes
     * the reply to validtripcommentsendResponse.
     */
    public <T> void tripcommentsend(Activity activity, String completeTag, String bookingQueue) {
        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);
        SessionManager _session = new SessionManager(_context.getApplicationContext());

        triggerOnComplete(activity, completeTag);
        Call<ReturnSet<JsonArray>> call = apiService.tripcommentsend(_session.getAuthToken(), 1, bookingQueue);
        GLogger.debug(bookingQueue);
        process(call, "validtripcommentsendResponse");
    }

    /**
     * Mirrors validtripcommentResponse: a body goes on as a JSON String, an error status or empty
     * body as null, and a failure gives no callback.
     */
    public <T> void validtripcommentsendResponse(Call<ReturnSet<JsonArray>> call, Response<ReturnSet<JsonArray>> response, Throwable t) throws Exception {

        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                GLogger.info(response.body());
                Gson gson = new Gson();
                String serverResponse = gson.toJson(response.body());

                triggerMethod(new Class[]{String.class}, new Object[]{serverResponse});
            } else {
                // The log line holds the status code and message, for example "Unexpected
                // response: HTTP 500 Internal Server Error".
                GLogger.error(new Exception("Unexpected response: HTTP " + response.code() + " " + response.message()));
                triggerMethod(new Class[]{String.class}, new Object[]{null});
            }

        }
    }
}
