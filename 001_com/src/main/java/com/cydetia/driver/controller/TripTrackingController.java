/*
 * Sends a caller-supplied tracking string to the driver service and passes the reply to a screen
 * callback. TripTracking records the activity and callback name, builds the request with the
 * session's auth token, and hands it to process with the name of TripTrackingResponse. A body is
 * forwarded as JSON text, and a reply without one is logged with its HTTP status code.
 */
package com.cydetia.driver.controller;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class TripTrackingController extends BaseController {
    public TripTrackingController(Context context) {
        super(context);
    }

    /**
     * trackingModel is sent unchanged in the request and also written to the debug log.
     */
    public <T> void TripTracking(Activity activity, String _onComplete, String trackingModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).tripTracking(sessionManager.getAuthToken(), 1, trackingModel);
        GLogger.debug(trackingModel);
        // This string names TripTrackingResponse and must be kept in step with that method.
        this.<JsonObject>process(result, "TripTrackingResponse");
    }

    public <T> void TripTrackingResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {

            // The body is logged before the null check, so an empty reply is logged as null.
            GLogger.info(response.body());
            if (response.body() != null) {

                // The callback gets the whole ReturnSet as one JSON String.
                triggerMethod(new Class<?>[]{String.class}, new Object[]{new Gson().toJson(response.body())});
            } else {
                // An empty body is logged as a new Exception that carries the HTTP code, for
                // example "TripTracking failed with HTTP status 500", and no callback runs.
                GLogger.error(new Exception("TripTracking failed with HTTP status " + response.code()));
            }
        }
    }
}
