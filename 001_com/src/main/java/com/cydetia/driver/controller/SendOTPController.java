/*
 * Asks the driver service to send an OTP for the session's driver and forwards the reply to a
 * screen callback. SendOTP records the activity and callback name, then gives process the request
 * and the name of sendOTPResponse. A reply with a body goes to triggerMethod as JSON text.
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

public class SendOTPController extends BaseController {

    public SendOTPController(Context context) {
        super(context);
    }

    /**
     * sendOTPModel is only written to the debug log. The request carries just the auth token and
     * the constant.
     */
    public <T> void SendOTP(Activity activity, String _onComplete, String sendOTPModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).sendOTP(sessionManager.getAuthToken(), 1);
        GLogger.debug(sendOTPModel);
        this.<JsonObject>process(result, "sendOTPResponse");
    }

    /**
     * Unlike most handlers here, a successful body is not logged before it is forwarded.
     */
    public <T> void sendOTPResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else if (response.body() != null) {
            // No Class array is given here, only the argument array holding the JSON String.
            triggerMethod(new Object[]{new Gson().toJson(response.body())});
        } else {
            GLogger.error(t);
        }
    }

}
