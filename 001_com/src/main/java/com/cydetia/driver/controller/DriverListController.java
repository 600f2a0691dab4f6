/*
 * Requests the driver list described by a driverListModel and passes the reply on as JSON text.
 * DriverList passes the model object, not a string, to drvList with the session token. It then
 * hands the call to process naming driverListCabResponse. The response method logs failures and
 * null bodies and forwards any other body through triggerMethod.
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
import com.galrarel.lib.model.driverListModel;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class DriverListController extends BaseController {
    // Constructor With Context
    public DriverListController(Context context) {
        super(context);
    }

    /* Driver List Action */
    public <T> void DriverList(Activity activity, final String requestAction, driverListModel requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestAction);
        Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).drvList(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);

        // driverListCabResponse is named by string here, so the method below must keep exactly
        // that spelling.
        process(calls, "driverListCabResponse");
    }

    /* Driver List Response */
    public <T> void driverListCabResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // For example, a ReturnSet holding a JsonObject becomes one JSON string, which is
                // what triggerMethod receives.
                String drvListres = new Gson().toJson(response.body());
                triggerMethod(drvListres);
            } else {
                GLogger.error(t);
            }
        }
    }
}
