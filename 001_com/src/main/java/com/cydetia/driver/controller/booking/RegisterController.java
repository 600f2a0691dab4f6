/*
 * Checks a booking with the DriverServices validBooking endpoint and reports the outcome to the
 * caller as text. validBooking passes the caller's activity and tag to triggerOnComplete, then
 * hands the call to process with the handler's name. validBookingResponse later passes a String
 * through triggerMethod for both a body and an error reply.
 */
package com.cydetia.driver.controller.booking;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;
import com.cydetia.driver.controller.BoostController;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterController extends BoostController {


    public RegisterController(Context ctx) {
        super(ctx);
    }

    /**
     * The request carries only the booking string; unlike the current-booking and trip calls, no
     * auth token is sent.
     */
    public <T> void validBooking(Activity activity, String completeTag, String booking) {
        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, completeTag);
        Call<ReturnSet<JsonObject>> call = apiService.validBooking(booking);
        GLogger.debug(booking);
        process(call, "validBookingResponse");
    }

    /**
     * A body is passed on as a JSON string. An error status or an empty body is logged with its
     * status and error body, and the error body text (or null) is passed on.
     */
    public <T> void validBookingResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        // A transport failure is only logged and, unlike an error status, leads to no callback.
        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                GLogger.info(response.body());
                Gson gson = new Gson();
                String serverResponse = gson.toJson(response.body());
                triggerMethod(new Class[]{String.class}, new Object[]{serverResponse});
            } else {
                // An OkHttp error body can be read only once, so its text is kept in errorText and
                // reused for both the log line and the callback.
                String errorText = response.errorBody() != null ? response.errorBody().string() : null;
                GLogger.error(new Exception("validBooking failed with HTTP " + response.code() + ": " + errorText));
                triggerMethod(new Class[]{String.class}, new Object[]{errorText});
            }
        }
    }
}
