/*
 * Submits a bonus redemption described by a RedeemDriverBonusModel and passes the reply on as JSON
 * text. Both the call and the response are typed as a plain JsonObject, with no ReturnSet wrapper.
 * RedeemDriverBonus sends the model with the session token and the constant 1. It then hands the
 * call to process naming redeemDriverBonusResponse, which logs the body and forwards it when it is
 * not null.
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
import com.galrarel.lib.model.RedeemDriverBonusModel;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class RedeemDriverBonusController extends BaseController {
    // Constructor With Context
    public RedeemDriverBonusController(Context context) {
        super(context);
    }

    /* Redeem Driver Bonus Action */
    public <T> void RedeemDriverBonus(Activity activity, final String action, RedeemDriverBonusModel requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, action);
        Call<JsonObject> calls = ServiceGenerator.createService(DriverServices.class, _context, null).redeem_driver_bonus(sessionManager.getAuthToken(), 1, requestedModel);
        GLogger.debug(requestedModel);

        // This literal is the exact name of the response method below, so rename both together.
        process(calls, "redeemDriverBonusResponse");
    }

    /* Redeem Driver Bonus Response */
    public <T> void redeemDriverBonusResponse(Call<JsonObject> call, Response<JsonObject> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // Gson writes the JsonObject back to a JSON string, the one argument matching
                // String.class.
                Object[] datas = {new Gson().toJson(response.body())};
                triggerMethod(new Class[]{String.class}, datas);
            } else {
                GLogger.error(t);
            }
        }
    }
}
