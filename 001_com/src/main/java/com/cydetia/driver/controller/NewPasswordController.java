/*
 * Submits a new password using a ForgetPasswordModel and passes the reply on as JSON text.
 * NewPassword sends the model with the session token and the constant 1 to new_password, then
 * hands the call to process naming newPasswordResponse. That method logs failures and null bodies.
 * Otherwise it re-serializes the ReturnSet of String with Gson and forwards it as the single
 * String argument of triggerMethod.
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

public class NewPasswordController extends BaseController {
    // Constructor With Context
    public NewPasswordController(Context context) {
        super(context);
    }

    /* Reset Password Action */
    public <T> void NewPassword(Activity activity, final String requestAction, ForgetPasswordModel requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestAction);
        Call<ReturnSet<String>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).new_password(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);
        // The handler name is a string, so it must match newPasswordResponse exactly.
        process(calls, "newPasswordResponse");
    }

    /* Reset Password Response */
    public <T> void newPasswordResponse(Call<ReturnSet<String>> call, Response<ReturnSet<String>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                String newpswres = new Gson().toJson(response.body());
                // Parameter types and arguments are built inline, and both arrays hold one entry.
                triggerMethod(new Class[]{String.class}, new Object[]{newpswres});
            } else {
                GLogger.error(t);
            }
        }
    }
}
