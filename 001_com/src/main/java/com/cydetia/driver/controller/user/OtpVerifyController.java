/*
 * Sends OTP verification and OTP resend requests for the signed-in driver and passes each reply to
 * the caller as a JSON string. Both request methods take the auth token from a new SessionManager
 * and call triggerOnComplete with the caller's activity and request name. They send the fixed
 * value 1 together with the OtpVerification payload. Each string given to process names the
 * handler that follows its request method, and the handlers serialize the ReturnSet<JsonObject>
 * body with Gson and forward it through triggerMethod.
 */
package com.cydetia.driver.controller.user;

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

import gozo.com.common.OtpVerification;

import retrofit2.Call;
import retrofit2.Response;

public class OtpVerifyController extends BaseController {

    public OtpVerifyController(Context _context) {
        super(_context);
    }

    public <T> void otpVeify(Activity activity, String requestName, OtpVerification otpVerification) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        int code=1;
        // The token, the value 1 and the OtpVerification object are passed in that order.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).otpVerifaction( mSession.getAuthToken(),code,otpVerification);
        GLogger.debug(otpVerification);
        // The string must equal the handler's declared name exactly, including the spelling
        // validOtpVeifyResponse.
        process(call, "validOtpVeifyResponse");
    }

    public <T> void validOtpVeifyResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        // Neither an error nor a null body reaches triggerMethod, so no JSON string is delivered
        // in those cases.
        if (err != null) {
            GLogger.error(err);
            return;
        }
        if (response.body() != null) {
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        } else {
            GLogger.error(err);
        }

    }


    public <T> void resendOtp(Activity activity, String requestName, OtpVerification otpVerification1) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        int code=1;
        // Resend uses the same argument order as verification and differs only in the endpoint and
        // the handler.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).resendOtp(mSession.getAuthToken(),code,otpVerification1);
        GLogger.debug(otpVerification1);
        process(call, "validResendOtpResponse");
    }

    public <T> void validResendOtpResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        if (err != null) {
            GLogger.error(err);
            return;
        }
        if (response.body() != null) {
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        } else {
            GLogger.error(err);
        }

    }
}
