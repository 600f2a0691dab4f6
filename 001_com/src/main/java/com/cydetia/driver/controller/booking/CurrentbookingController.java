/*
 * Sends the driver's current-booking request to the DriverServices API in two forms and hands each
 * server reply back to the caller as a JSON string. Each request method builds a service and a
 * session and passes the caller's activity and tag to triggerOnComplete. It then gives the
 * Retrofit call to process together with the name of its handler method in this class. A handler
 * that gets a body re-serializes it with Gson and passes it through triggerMethod as one String; a
 * failure or an empty body is only logged, so the caller gets no callback then.
 */
package com.cydetia.driver.controller.booking;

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

import gozo.com.booking.Booking;

import retrofit2.Call;
import retrofit2.Response;

public class CurrentbookingController extends BaseController {


    public CurrentbookingController(Context ctx) {
        super(ctx);
    }

    /**
     * Sends only the stored auth token and the constant 1; the booking string goes to the log and
     * not into the request.
     */
    public <T> void validCurrentBooking(Activity activity, String completeTag, String booking) {
        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, completeTag);
        Call<ReturnSet<JsonObject>> call = apiService.currentBooking(session.getAuthToken(), 1);
        GLogger.debug(booking);
        // The handler is named by a plain string, so renaming validCurrentBookingResponse without
        // changing this text breaks the link between request and reply.
        process(call, "validCurrentBookingResponse");
    }

    /**
     * Unlike validCurrentBooking, the Booking object itself is sent along with the token and 1,
     * through the three-argument currentBooking overload.
     */
    public <T> void runningBooking(Activity activity, String completeTag, Booking booking) {
        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);
        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, completeTag);
        Call<ReturnSet<Booking>> call = apiService.currentBooking(session.getAuthToken(), 1, booking);
        GLogger.debug(booking);
        process(call, "runningBookingBookingResponse");
    }

    public <T> void validCurrentBookingResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                GLogger.info(response.body());
                Gson gson = new Gson();
                String serverResponse = gson.toJson(response.body());
                triggerMethod(new Class[]{String.class}, new Object[]{serverResponse});
            } else {
                GLogger.error(t);
            }
        }
    }

    public <T> void runningBookingBookingResponse(Call<ReturnSet<Booking>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                GLogger.info(response.body());
                Gson gson = new Gson();
                String serverResponse = gson.toJson(response.body());
                triggerMethod(new Class[]{String.class}, new Object[]{serverResponse});
            } else {
                GLogger.error(t);
            }
        }
    }
}
