/*
 * Sends a driver's vaccination record to the driver service's vaccine status update and passes the
 * reply to a screen callback. vaccinationStatusUpdate records the activity and callback name,
 * builds the request with the session's auth token and the Vaccination object, logs it, and gives
 * it to process with the name of responseVacStatus. A body is forwarded as JSON text through
 * triggerMethod.
 */
package com.cydetia.driver.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;

import gozo.com.common.Vaccination;

import retrofit2.Call;
import retrofit2.Response;

public class VaccinationController extends BaseController {
    public VaccinationController(Context context) {
        super(context);
    }

    /**
     * vaccination must not be null, because its toString is called for the Android log right after
     * the request is built.
     */
    public <T> void vaccinationStatusUpdate(Activity activity, String _onComplete, Vaccination vaccination) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).vaccineStatusUpdate(sessionManager.getAuthToken(), 1, vaccination);
        // The record is written twice, once to the Android error log under the tag "vac" and once
        // through GLogger at debug level.
        Log.e("vac", vaccination.toString());
        GLogger.debug(vaccination);
        this.<JsonObject>process(result, "responseVacStatus");
    }

    /**
     * A reply with no body and no failure reaches no branch, so nothing is logged and no callback
     * runs.
     */
    public <T> void responseVacStatus(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else if (response.body() != null) {
            // Only the argument array is passed, holding the full ReturnSet as a JSON String.
            triggerMethod(new Object[]{new Gson().toJson(response.body())});


        }
    }

}
