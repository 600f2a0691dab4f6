/*
 * Links a social-login account to the signed-in driver and returns the server's reply as a JSON
 * string. socialLink sends the session token, the fixed value 1 and the Authentication payload
 * through DriverServices. It passes the Call to process with the name of validSocialLinkResponse,
 * which serializes the ReturnSet<JsonObject> body with Gson and forwards it through triggerMethod.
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

import gozo.com.common.Authentication;

import retrofit2.Call;
import retrofit2.Response;

public class SociallinkController extends BaseController {
    public SociallinkController(Context _context) {
        super(_context);

    }

    public <T> void socialLink(Activity activity, String requestName, Authentication authentication) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        int code=1;
        // The Authentication object comes after the token and the value 1, the same argument order
        // the OTP requests use.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).socialLink( mSession.getAuthToken(),code,authentication);
        GLogger.debug(authentication);
        process(call, "validSocialLinkResponse");
    }
    public <T> void validSocialLinkResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        // An error or a null body ends the handler without a triggerMethod call.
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
