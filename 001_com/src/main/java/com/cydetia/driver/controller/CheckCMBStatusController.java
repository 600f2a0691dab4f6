/*
 * Sends the given string to the driver service's checkCMBStatus endpoint with the session's auth
 * token and returns the reply as JSON. checkCMBStatus registers the caller, creates the service,
 * builds the call and hands it to process together with the handler's name. checkCMBResponse logs
 * a throwable; otherwise it logs the body and forwards a non-null one, serialized by Gson, through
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

public class CheckCMBStatusController extends BaseController {

    public CheckCMBStatusController(Context context) {
        super(context);
    }

    public <T> void checkCMBStatus(Activity context, String id, String check_cmb_status) {
        // This is the same SessionManager class as the import, written with its full package name.
        com.galrarel.lib.components.SessionManager sessionManager = new com.galrarel.lib.components.SessionManager(_context.getApplicationContext());
        triggerOnComplete(context, id);
        DriverServices service = ServiceGenerator.createService(DriverServices.class, _context, null);

        Call<ReturnSet<JsonObject>> call = service.checkCMBStatus(sessionManager.getAuthToken(), 1, check_cmb_status);
        GLogger.debug(check_cmb_status);
        // The handler is checkCMBResponse, which is not the request method's name with a suffix
        // added, so renaming either side means updating this string.
        process(call, "checkCMBResponse");
    }

    public <T> void checkCMBResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {

        if (t != null) {
            GLogger.error(t);

        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // The reply reaches the caller as one JSON string wrapped in a single-element
                // argument array.
                triggerMethod(new Object[]{new Gson().toJson(response.body())});
            } else {
                GLogger.error(t);
            }
        }

    }
}
