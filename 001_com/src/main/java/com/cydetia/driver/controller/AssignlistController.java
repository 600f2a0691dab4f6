/*
 * Calls the driver service's assignDuty endpoint with the session's auth token and returns the
 * reply as JSON. assignDutyDriver registers the caller with triggerOnComplete and hands the call
 * to process with the name of its handler. validassigndutyResponse logs a throwable if there is
 * one; otherwise a non-null body is serialized with Gson and forwarded through triggerMethod.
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

public class AssignlistController extends BaseController {

    public AssignlistController(Context context) {
        super(context);
    }

    public <T> void assignDutyDriver(Activity context, String id, String duty_assign_driver ) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(context, id);
        DriverServices service = ServiceGenerator.createService(DriverServices.class,_context,null);

        Call<ReturnSet<JsonObject>> call = service.assignDuty(sessionManager.getAuthToken(),1);
        GLogger.debug(duty_assign_driver);
        // The quoted name matches validassigndutyResponse exactly, including its lowercase
        // spelling.
        process(call,"validassigndutyResponse");
    }
    /**
     * Unlike the other handlers in this package, this one does not log the body before forwarding
     * it.
     */
    public <T> void validassigndutyResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {

        if(t != null) {
            GLogger.error(t);

        } else {
            if(response.body() != null) {
                // Gson turns the whole ReturnSet, not only its data, into the JSON string passed
                // on.
                triggerMethod(new Object[] {new Gson().toJson(response.body())});
            } else {
                GLogger.error(t);
            }
        }

    }
}
