/*
 * Sends a driver registration model to the driver service and hands the reply to a screen
 * callback. RegisterDriver records the activity and callback name through triggerOnComplete,
 * builds the request with the session's auth token, and passes it to process along with the name
 * of registerDriverResponse, which later receives the outcome. A reply with a body is turned back
 * into JSON text with Gson and given to triggerMethod as one String.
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
import com.galrarel.lib.model.RegisterDriverModel;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterDriverController extends BaseController {

    public RegisterDriverController(Context context) {
        super(context);
    }

    public <T> void RegisterDriver(Activity activity, String _onComplete, RegisterDriverModel regDriverModel) {
        // A new SessionManager is built on the application context for each call, and it is used
        // only to read the auth token for the request header argument.
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        // The callback is recorded before process is called, so it is already set when the reply
        // handler runs triggerMethod.
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).register_new_driver(sessionManager.getAuthToken(), 1, regDriverModel);
        GLogger.debug(regDriverModel);
        // This string is the name of the handler method below, so the two must stay spelled alike.
        this.<JsonObject>process(result, "registerDriverResponse");
    }

    public <T> void registerDriverResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        // A transport failure is only logged and no callback runs.
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {

                // The whole ReturnSet body, not only its payload, becomes the JSON string. The
                // Class array declares a single String parameter for the callback.
                triggerMethod(new Class<?>[]{String.class}, new Object[]{new Gson().toJson(response.body())});

            } else {
                GLogger.error(t);
            }
        }
    }
   }
