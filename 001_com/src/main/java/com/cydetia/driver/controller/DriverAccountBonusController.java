/*
 * Fetches the driver's account bonus data and passes it on as JSON text. Here the call returns a
 * plain JsonObject with no ReturnSet wrapper, and it sends no request body. DriverAccountBonus
 * hands the call to process naming driverAccountBonusResponse, which forwards a non-null body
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

public class DriverAccountBonusController extends BaseController {

    // Constructor With Context
    public DriverAccountBonusController(Context context) {
        super(context);
    }

    /* Driver Account Bonus Action */
    public <T> void DriverAccountBonus(Activity activity, final String Action, String requestedModel) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, Action);
        // Only the session token and the constant 1 go into the request; requestedModel is used
        // solely for the debug log below.
        Call<JsonObject> calls = ServiceGenerator.createService(DriverServices.class, _context, null).driver_account_bonus(sessionManager.getAuthToken(), 1);
        GLogger.debug(requestedModel);

        process(calls, "driverAccountBonusResponse");
    }

    /* Driver Account Bonus Response */
    public <T> void driverAccountBonusResponse(Call<ReturnSet<JsonObject>> call, Response<JsonObject> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            GLogger.info(response.body());
            if (response.body() != null) {
                // The JsonObject is written back out with Gson, giving a String for triggerMethod.
                String driver_bonus_data = new Gson().toJson(response.body());
                triggerMethod(driver_bonus_data);
            } else {
                GLogger.error(t);
            }
        }
    }
}
