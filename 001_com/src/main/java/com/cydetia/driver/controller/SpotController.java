/*
 * Holds two independent driver service requests, each paired with its own reply handler.
 * agentcommision fetches agent commission data, and driverChannelPartner sends a channel partner
 * string. Each one records the activity and callback name through triggerOnComplete, then hands
 * its request and its handler's name to process. A handler that gets a body logs it and forwards
 * it as JSON text through triggerMethod.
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

public class SpotController extends BaseController {
    public SpotController(Context context) {
        super(context);
    }

    /**
     * bookingdataModel is only logged. The request sends just the auth token and the constant.
     */
    public <T> void agentcommision(Activity activity, String _onComplete, String bookingdataModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).agentCommision(sessionManager.getAuthToken(), 1);
        GLogger.debug(bookingdataModel);
        // This names validagentcommisionResponse, so renaming that handler means changing this
        // string too.
        this.<JsonObject>process(result, "validagentcommisionResponse");
    }

    public <T> void validagentcommisionResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else if (response.body() != null) {
            GLogger.info(response.body());
            // The callback gets the full ReturnSet as JSON. No Class array is passed, only the
            // argument array.
            triggerMethod(new Object[]{new Gson().toJson(response.body())});
        } else {
            GLogger.error(t);
        }
    }

    /**
     * Unlike agentcommision, the string argument is sent in the request as well as logged.
     */
    public <T> void driverChannelPartner(Activity activity, String _onComplete, String channelpartnerModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).channelPartner(sessionManager.getAuthToken(), 1, channelpartnerModel);
        GLogger.debug(channelpartnerModel);
        // The handler's name is spelled "Partener" here and in the method, and both must stay
        // identical.
        this.<JsonObject>process(result, "validChannelPartenerResponse");
    }

    public <T> void validChannelPartenerResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else if (response.body() != null) {
            GLogger.info(response.body());
            // The reply is forwarded in the same way as the commission reply: the whole body as
            // one JSON String.
            triggerMethod(new Object[]{new Gson().toJson(response.body())});
        } else {
            GLogger.error(t);
        }
    }
}
