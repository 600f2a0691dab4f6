/*
 * Sends a request to delete an available cab and passes the reply on as JSON text.
 * DeleteAvailableCab reads the auth token from a new SessionManager, builds the delAvailableCab
 * call with requestData and hands it to process naming deleteAvailableCabResponse. That method
 * logs a transport failure, or logs the body and forwards it as a string when it is not null.
 */
package com.cydetia.driver.controller;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteAvailableCabController extends BaseController {
    // Constructor With Context
    public DeleteAvailableCabController(Context context) {
        super(context);
    }

    /* Delete Available Cab Action */
    public <T> void DeleteAvailableCab(Activity activity, final String requestAction, String requestData) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestAction);
        // requestData goes into the call unchanged, next to the session token and the constant 1.
        Call<ReturnSet<String>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).delAvailableCab(sessionManager.getAuthToken(), 1, requestData);
        GLogger.debug(requestData);

        process(calls, "deleteAvailableCabResponse");
    }

    /* Delete Available Cab Response */
    public <T> void deleteAvailableCabResponse(Call<ReturnSet<String>> call, Response<ReturnSet<String>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // Gson re-serializes the typed reply, so receivers get a String rather than a
                // ReturnSet.
                String delAvailableCabres = new Gson().toJson(response.body());
                triggerMethod(delAvailableCabres);
            } else {
                GLogger.error(t);
            }
        }
    }
}
