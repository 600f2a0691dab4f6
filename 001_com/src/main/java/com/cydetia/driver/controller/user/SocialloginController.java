/*
 * Signs a driver in with social-login credentials and hands the reply to the caller as a JSON
 * string, or null when it fails. socialLogin sends only the Authentication payload, with no
 * session token. It passes the Call to process with the name of validSocialLoginResponse, which
 * forwards the serialized body through the one-argument triggerMethod.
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

import gozo.com.common.Authentication;

import retrofit2.Call;
import retrofit2.Response;

public class SocialloginController extends BaseController {
    public SocialloginController(Context _context) {
        super(_context);

    }

    public <T> void socialLogin(Activity activity, String requestName, Authentication authentication) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        Call<ReturnSet<Authentication>> call = ServiceGenerator.createService(DriverServices.class, _context, null).socialLogin(authentication);
        GLogger.debug(authentication);
        process(call, "validSocialLoginResponse");
    }
    public <T> void validSocialLoginResponse(Call<ReturnSet<Authentication>> call, Response<ReturnSet<Authentication>> response, Throwable err) throws Exception {
        if (err != null) {
            GLogger.error(err);
            // On failure the callback is still called with null, and a null body, as Retrofit
            // gives for an unsuccessful status, does the same after logging the status code.
            triggerMethod((String) null);
            return;
        }
        if (response.body() != null) {
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            // The whole ReturnSet<Authentication> wrapper is serialized, not just the
            // Authentication it holds.
            triggerMethod(jsonObject);
        } else {
            GLogger.info(response.code());
            triggerMethod((String) null);
        }

    }
}
