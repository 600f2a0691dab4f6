/*
 * Requests the city list for the signed-in driver and passes the reply on as JSON text. CityList
 * builds the call from the session token and hands it to process with the name of
 * CityListResponse. CityListResponse then receives the call, the response and any failure, and
 * forwards only a non-null body.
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

public class CityListController extends BaseController {

    // Constructor With Context
    public CityListController(Context context) {
        super(context);
    }

    /* City List Action */
    public <T> void CityList(Activity activity, final String action, String requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, action);
        Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).citiesList(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);

        // This string is the exact name of the response method below, so rename both together.
        process(calls, "CityListResponse");
}

    /* City List Response */
    public <T> void CityListResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            // Retrofit gives a null body for non-2xx replies, so a 401, for example, is logged and
            // not forwarded.
            if (response.body()!= null) {
                String responseData = new Gson().toJson(response.body());
                triggerMethod(responseData);
            } else {
                GLogger.error(t);
            }
        }
    }
}
