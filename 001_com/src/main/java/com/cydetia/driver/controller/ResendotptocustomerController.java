/*
 * Sends a caller-supplied string to the driver service's OTP status update and passes the reply to
 * a screen callback. ResendOtp records the activity and callback name, builds the request with the
 * session's auth token, and hands it to process with the name of ResendotpRespons, which receives
 * the result. A body is serialised to JSON text and forwarded through triggerMethod.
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

public class ResendotptocustomerController extends BaseController {
    public ResendotptocustomerController(Context context) {
        super(context);
    }



    /**
     * The resendOtpmodel string is sent as the request argument as it is, with no parsing or
     * checking here.
     */
    public <T> void ResendOtp(Activity activity, String _onComplete, String resendOtpmodel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).otpStatusUpdate(sessionManager.getAuthToken(), 1, resendOtpmodel);
        GLogger.debug(resendOtpmodel);
        // This must match the handler's name exactly as it is spelled, ResendotpRespons.
        this.<JsonObject>process(result, "ResendotpRespons");
    }

    public <T> void ResendotpRespons(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else if (response.body() != null) {
            GLogger.info(response.body());

            // The callback gets the entire ReturnSet as one JSON String.
            triggerMethod(new Class<?>[]{String.class}, new Object[]{new Gson().toJson(response.body())});
        } else {
            GLogger.error(t);
        }
    }
}
