/*
 * Runs two checks, a version check and a session check, and passes each reply on as JSON text. The
 * constructor keeps the context and calls GLogger.init, before either request method logs
 * anything. versionCheck and validSession each read the token from a new SessionManager, build
 * their call and hand it to process with the name of their response method. Each response method
 * forwards a non-null body through the triggerMethod overload taking parameter types and
 * arguments.
 */
package com.cydetia.driver.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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

public class NewsplashscreenController extends BaseController {
    Context mContext;

    public NewsplashscreenController(Context context) {
        super(context);
        mContext = context;
        GLogger.init(context);
    }

    public <T> void versionCheck(Activity activity, final String action, String requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, action);
        Call<ReturnSet<String>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).versionCheck(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);

        process(calls, "versionCheckResponse");
    }

    /* Version Check Response */
    public <T> void versionCheckResponse(Call<ReturnSet<String>> call, Response<ReturnSet<String>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            // Every response that did not fail in transport writes its HTTP status code here at
            // error level, including successes such as 200.
            Log.e("ResponseError", "else body:" + response.code());

            if (response.body() != null) {
                Object[] data = {new Gson().toJson(response.body())};
                triggerMethod(new Class[]{String.class}, data);
            } else {
                GLogger.error(t);
            }
        }
    }

    public <T> void validSession(Activity activity, final String action, String requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, action);
        // Only the auth token is sent; requestedModel goes to the debug log alone.
        Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).validSession(sessionManager.getAuthToken());
        GLogger.debug(requestedModel);

        process(calls, "validSessionResponse");

    }

    public <T> void validSessionResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            // Retrofit leaves the body null on non-2xx replies, so a 401 reply is logged, not
            // forwarded.
            if (response.body() != null) {
                Object[] data = {new Gson().toJson(response.body())};
                triggerMethod(new Class[]{String.class}, data);
            } else {
                GLogger.error(t);
            }
        }
    }


}
