/*
 * Calls the deviceFcmToken endpoint for the signed-in driver and returns the server reply as JSON
 * text. DeviceFcm builds the call from the session token and requestedModel, then passes it to
 * process along with the name DeviceFcmResponse. That response method splits three cases. A
 * failure and a null body are only logged, and a body is turned into JSON and given to
 * triggerMethod.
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

public class DeviceFcmTokenController extends BaseController {

    // Constructor With Context
    public DeviceFcmTokenController(Context context) {
        super(context);
    }

    /* Device FCM Token Action */
    public <T> void DeviceFcm(Activity activity, final String action, String requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, action);
        Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).deviceFcmToken(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);

        // Must match the response method's name exactly.
        process(calls, "DeviceFcmResponse");
}

    /* Device FCM Token Response */
    public <T> void DeviceFcmResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            // A non-2xx reply leaves the body null in Retrofit, so it is logged here and never
            // forwarded.
            if (response.body()!= null) {
                String responseData = new Gson().toJson(response.body());
                triggerMethod(responseData);
            } else {
                GLogger.error(t);
            }
        }
    }
}
