/*
 * Requests the signed-in driver's trip details and passes the reply on as JSON text.
 * driverTripDetails takes its caller as a plain Object rather than an Activity and hands it to
 * triggerOnComplete unchanged. The request carries only the session token and the constant 1. The
 * call then goes to process naming driverTripResponse, which forwards a non-null body.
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

public class DriverTripDetailsController extends BaseController {

    // Constructor With Context
    public DriverTripDetailsController(Context context) {
        super(context);
    }

    /* Driver Trip Details Action */
    public <T> void driverTripDetails(Object activity, final String action, String requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, action);
        Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).drivertripdetails(sessionManager.getAuthToken(), 1);
        // requestedModel is only written to the debug log; it is not part of the request.
        GLogger.debug(requestedModel);

        process(calls, "driverTripResponse");
}

    /* Driver Trip Details Response */
    public <T> void driverTripResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            // Retrofit gives a null body for non-2xx replies; those are logged, not forwarded.
            if (response.body()!= null) {
                String responseData = new Gson().toJson(response.body());
                triggerMethod(responseData);
            } else {
                GLogger.error(t);
            }
        }
    }
}
