/*
 * Performs a temporary driver login from a User payload and passes the returned Driver record to
 * the caller as a JSON string. The class extends BoostController rather than BaseController. It
 * still calls triggerOnComplete, process and triggerMethod, which it inherits through that class.
 * temporaryLogin sends no session token, and validTemporayLoginResponse serializes the
 * ReturnSet<Driver> body with Gson.
 */
package com.cydetia.driver.controller.user;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;
import com.cydetia.driver.controller.BoostController;

import gozo.com.common.Driver;
import gozo.com.common.User;

import retrofit2.Call;
import retrofit2.Response;

public class TemporaryloginController extends BoostController {
    public TemporaryloginController(Context _context) {
        super(_context);

    }
    public <T> void temporaryLogin(Activity activity, String requestName, User temporaryloginPayload) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        // The User payload is the only argument, so no token or fixed value is sent.
        Call<ReturnSet<Driver>> call = ServiceGenerator.createService(DriverServices.class, _context, null).temporaryLogin(temporaryloginPayload);
        GLogger.debug(temporaryloginPayload);
        process(call, "validTemporayLoginResponse");
    }
    public <T> void validTemporayLoginResponse(Call<ReturnSet<Driver>> call, Response<ReturnSet<Driver>> response, Throwable err) throws Exception {
        // A failure or a null body ends without calling triggerMethod, so no JSON reaches the
        // caller.
        if (err != null) {
            GLogger.error(err);
            return;
        }
        if (response.body() != null) {
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(jsonObject);
        } else {
            GLogger.error(err);
        }

    }
}
