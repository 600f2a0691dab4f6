/*
 * Requests destination notes described by a DestinationNotesModel and passes the reply on as JSON
 * text. GetNote sends the model object, with the session token and the constant 1, to
 * getDestinatioNotes and hands the call to process naming getNoteResponse. getNoteResponse logs
 * the body, then forwards it as a JSON string when present. Failures and empty bodies stop at the
 * log.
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
import com.galrarel.lib.model.DestinationNotesModel;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class GetDestinationNotesController extends BaseController {
    // Constructor With Context
    public GetDestinationNotesController(Context context) {
        super(context);
    }

    /* Destination Notes Action */
    public <T> void GetNote(Activity activity, final String requestAction, DestinationNotesModel requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestAction);
        Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).getDestinatioNotes(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);

        // Must stay the exact name of the response method below.
        process(calls, "getNoteResponse");
    }

    /* Destination Notes Response */
    public <T> void getNoteResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            // A 500 reply from the server, for example, leaves body() null in Retrofit, so nothing
            // reaches triggerMethod.
            if (response.body() != null) {
                String getDestination = new Gson().toJson(response.body());
                triggerMethod(getDestination);
            } else {
                GLogger.error(t);
            }
        }
    }
}
