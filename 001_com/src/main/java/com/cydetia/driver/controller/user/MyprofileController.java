/*
 * Sends one authenticated request to edit the current driver's info and returns the reply to the
 * caller as a JSON string. editExistingDriver builds the Call from the session token and the fixed
 * value 1. It passes the Call to process with the name of validEditExistingDriverResponse, which
 * serializes the ReturnSet<String> body with Gson and forwards it through triggerMethod.
 */
package com.cydetia.driver.controller.user;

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

public class MyprofileController extends BaseController {
    public MyprofileController(Context _context) {
        super(_context);

    }

    public <T> void editExistingDriver(Activity activity, String requestName, String driverName) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        int code=1;
        // The request carries only the token and the value 1, and driverName goes to the debug
        // log.
        Call<ReturnSet<String>> call = ServiceGenerator.createService(DriverServices.class, _context, null).editinfoDriver(mSession.getAuthToken(),code);
        GLogger.debug(driverName);
        process(call, "validEditExistingDriverResponse");
    }


    public <T> void validEditExistingDriverResponse(Call<ReturnSet<String>> call, Response<ReturnSet<String>> response, Throwable err) throws Exception {
        // On failure the handler logs the error and returns without reaching triggerMethod, and a
        // null body skips triggerMethod as well.
        if (err != null) {
            GLogger.error(err);
            return;
        }

        if (response.body() != null) {
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        } else {
            GLogger.error(err);
        }

    }
}
