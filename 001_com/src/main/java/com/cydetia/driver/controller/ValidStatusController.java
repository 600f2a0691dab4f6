/*
 * Fetches status details from the driver service and passes the reply to a screen callback.
 * validStatusDetails records the activity and callback name, then gives process the request and
 * the name of validStatusDetailsResponse. A reply with a body is logged and forwarded as JSON text
 * through triggerMethod.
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

public class ValidStatusController extends BaseController {

    public ValidStatusController(Context context) {
        super(context);
    }

    /**
     * bookingdataModel is only written to the debug log. The request carries just the auth token
     * and the constant.
     */
    public <T> void validStatusDetails(Activity activity, String _onComplete, String bookingdataModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).statusDetails(sessionManager.getAuthToken(), 1);
        GLogger.debug(bookingdataModel);
        // The string must match the handler's method name exactly.
        this.<JsonObject>process(result, "validStatusDetailsResponse");
    }

    public <T> void validStatusDetailsResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        // A transport failure is only logged and no callback runs.
        if (t != null) {
            GLogger.error(t);
        } else if (response.body() != null) {

            // The body is logged only after it is known to be present.
            GLogger.info(response.body());
            // The callback receives one String holding the whole ReturnSet as JSON.
            triggerMethod(new Class<?>[]{String.class}, new Object[]{new Gson().toJson(response.body())});
        } else {
            GLogger.error(t);
        }
    }

}
