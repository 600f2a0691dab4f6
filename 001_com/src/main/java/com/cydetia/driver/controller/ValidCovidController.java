/*
 * Fetches COVID instruction data from the driver service and passes the reply to a screen
 * callback. validCovidInstruction records the activity and callback name, then hands the request
 * and the name of validCovidInstructionResponse to process. Unlike most handlers here, a reply
 * without a body still reaches the callback, carrying the error body text instead of the JSON of
 * the body.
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

public class ValidCovidController extends BaseController {

    public ValidCovidController(Context context) {
        super(context);
    }

    /**
     * bookingdataModel is only logged. The request sends just the auth token and the constant.
     */
    public <T> void validCovidInstruction(Activity activity, String _onComplete, String bookingdataModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).covidInstruction(sessionManager.getAuthToken(), 1);
        GLogger.debug(bookingdataModel);
        // This names the handler below, and the two must be renamed together.
        this.<JsonObject>process(result, "validCovidInstructionResponse");
    }

    /**
     * A failure is only logged, and no callback runs. An error status or an empty body is logged
     * and its error body text (or null) is passed on.
     */
    public <T> void validCovidInstructionResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else if (response.body() != null) {

            // The full ReturnSet is serialised to JSON and passed as the single String argument.
            triggerMethod(new Class<?>[]{String.class}, new Object[]{new Gson().toJson(response.body())});
        } else {
            // The error body is read once through string() and held in this local, so the logged
            // text and the text sent to the callback are the same.
            String errorBody = response.errorBody() != null ? response.errorBody().string() : null;
            GLogger.error(new Exception("HTTP " + response.code() + ": " + errorBody));
            // The callback uses the same String signature as on success, so it must accept JSON
            // text, error text, or null.
            triggerMethod(new Class<?>[]{String.class}, new Object[]{errorBody});
        }
    }
}
