/*
 * Requests destination note area types and passes the reply on as JSON text.
 * GetDestinationNoteArea sends requestData as given to getDestinationNoteAreaType with the session
 * token and the constant 1. It then hands the call to process naming
 * getDestinationNoteAreaResponse. That response method has three outcomes: a transport failure is
 * logged, a null body is logged, and any other body is converted with Gson and forwarded via
 * triggerMethod.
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

public class GetDestinationNoteAreaTypeController extends BaseController{
    // Constructor With Context
    public GetDestinationNoteAreaTypeController(Context context) {
        super(context);
    }

    /* Destination Note Area Type Action */
    public <T> void GetDestinationNoteArea(Activity activity, final String requestAction, String requestData) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestAction);
        Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).getDestinationNoteAreaType(sessionManager.getAuthToken(), 1, requestData);
        GLogger.debug(requestData);

        // The handler is named by string, so renaming getDestinationNoteAreaResponse requires
        // changing this literal too.
        process(calls, "getDestinationNoteAreaResponse");
    }

    /* Destination Note Area Type Response */
    public <T> void getDestinationNoteAreaResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            // A non-2xx reply in Retrofit has a null body and ends in the log branch.
            if (response.body() != null) {
                String getDestArea = new Gson().toJson(response.body());
                triggerMethod(getDestArea);
            } else {
                GLogger.error(t);
            }
        }
    }
}
