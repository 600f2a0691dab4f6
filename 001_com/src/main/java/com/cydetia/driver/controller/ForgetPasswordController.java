/*
 * Submits a forgot-password request built from a ForgetPasswordModel and passes the reply on as
 * JSON text. ForgetPassword reads the auth token from a new SessionManager, sends it with the
 * model to forget_password and hands the call to process naming forgetPasswordResponse. The reply
 * is typed as a ReturnSet of String. That method logs failures and null bodies and re-serializes
 * any other body for triggerMethod.
 */
package com.cydetia.driver.controller;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.model.ForgetPasswordModel;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPasswordController extends BaseController {
    // Constructor With Context
    public ForgetPasswordController(Context context) {
        super(context);
    }

    /* Forget Password Action */
    public <T> void ForgetPassword(Activity activity, final String requestAction, ForgetPasswordModel requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestAction);
        Call<ReturnSet<String>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).forget_password(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);

        // Keep this string equal to the response method's name below.
        process(calls, "forgetPasswordResponse");
    }

    /* Forget Password Response */
    public <T> void forgetPasswordResponse(Call<ReturnSet<String>> call, Response<ReturnSet<String>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // Gson turns the ReturnSet back into JSON text, so the receiver gets text rather
                // than the typed object.
                String forgotpsw = new Gson().toJson(response.body());
                triggerMethod(forgotpsw);
            } else {
                GLogger.error(t);
            }
        }
    }
}
