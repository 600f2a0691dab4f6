/*
 * Sends three authenticated driver-account requests through DriverServices: listing bonuses,
 * redeeming a bonus code and editing the driver. Each request method reads the auth token from a
 * new SessionManager and calls triggerOnComplete with the caller's activity and request name. It
 * then builds a Retrofit Call and passes it to process, together with the name of its handler
 * below. Each handler turns the whole ReturnSet body back into JSON with Gson and forwards it
 * through triggerMethod. An error or a null body ends the handler without calling triggerMethod.
 */
package com.cydetia.driver.controller.user;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class DriverAccountController extends BaseController {

    public DriverAccountController(Context _context) {
        super(_context);
    }
    //validdriverbonus
    public <T> void driverbonus(Activity activity, String requestName, String scode) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        // triggerOnComplete is given the caller's activity and request name before the Call is
        // built and handed to process, and each request method here keeps that order.
        triggerOnComplete(activity, requestName);
        // The fixed value 1 is sent unchanged as the second argument, right after the token.
        int codev=1;
        // The request carries only the token and that value, and the reply is a JsonArray wrapped
        // in ReturnSet.
        Call<ReturnSet<JsonArray>> call = ServiceGenerator.createService(DriverServices.class, _context, null).driverbonus(mSession.getAuthToken(),codev);
        GLogger.debug(scode);
        // This string must stay equal to the name of validdriverbonusResponse below, because the
        // compiler does not check a name passed as a string literal.
        process(call, "validdriverbonusResponse");
    }

    public <T> void validdriverbonusResponse(Call<ReturnSet<JsonArray>> call, Response<ReturnSet<JsonArray>> response, Throwable err) throws Exception {
        // A failed call is logged and the method returns before triggerMethod, so no JSON string
        // is delivered.
        if (err != null) {
            GLogger.error(err);
            return;
        }

        if (response.body() != null) {
            Gson gson = new Gson();
            // The whole ReturnSet wrapper is serialized, not just its JsonArray, so a body holding
            // two bonus entries arrives as one string with the array nested inside the wrapper.
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        } else {
            // A null body, which Retrofit returns for an unsuccessful HTTP status, ends here
            // without calling triggerMethod.
            GLogger.error(err);
        }

    }
    //driverredembonus
    public <T> void driverredembonus(Activity activity, String requestName, String code) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        int codev=1;
        // Unlike driverbonus, the entered code is sent after the token and the fixed value, and
        // the reply is a single JsonObject.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).redemdriverbonus(mSession.getAuthToken(),codev,code);
        GLogger.debug(code);
        process(call, "validRedmbonusResponse");
    }

    public <T> void validRedmbonusResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        if (err != null) {
            GLogger.error(err);
            return;
        }
        if (response.body() != null) {
            // The body is logged at info level before it is serialized, which the bonus-list
            // handler does not do.
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        } else {
            GLogger.error(err);
        }

    }

    public <T> void drivereditdriver(Activity activity, String requestName, String code) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        int codev=1;
        // The code string goes in the same position as the redemption code, but to the editdriver
        // endpoint.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).editdriver(mSession.getAuthToken(),codev,code);
        GLogger.debug(code);
        process(call, "validEditDriverResponse");
    }

    /**
     * Works the same way as validRedmbonusResponse: it logs, serializes the body with Gson and
     * forwards the string, and skips triggerMethod on an error or a null body.
     */
    public <T> void validEditDriverResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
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
