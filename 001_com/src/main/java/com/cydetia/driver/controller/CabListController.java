/*
 * Fetches a cab list from the driver service for a driverListModel and returns the reply as JSON.
 * CabList registers the caller with triggerOnComplete, builds the call, logs the parameters, and
 * hands the call to process with the name of its handler. driverListCabResponse logs any
 * throwable; otherwise it logs the body and forwards a non-null one, serialized with Gson, through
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
import com.galrarel.lib.model.driverListModel;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class CabListController extends BaseController {

    public CabListController(Context context) {
        super(context);
    }

    /**
     * Posts the list parameters with the session's auth token, read at request time. This response
     * is typed as ReturnSet of JsonObject.
     */
    public <T> void CabList(Activity context, String id, driverListModel oParam) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        // triggerOnComplete receives the activity and id before the request exists.
        triggerOnComplete(context, id);
        DriverServices service = ServiceGenerator.createService(DriverServices.class, _context, null);

        Call<ReturnSet<JsonObject>> call = service.cabList(sessionManager.getAuthToken(), 1, oParam);
        GLogger.debug(oParam);
        // The handler name passed here is driverListCabResponse, not a name derived from CabList,
        // so both must be changed together.
        process(call, "driverListCabResponse");
    }

    public <T> void driverListCabResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {

        if (t != null) {
            GLogger.error(t);

        } else {
            GLogger.info(response.body());
            // A missing body ends in a log entry only; nothing is forwarded.
            if (response.body() != null) {
                triggerMethod(new Object[]{new Gson().toJson(response.body())});
            } else {
                GLogger.error(t);
            }
        }

    }
}
