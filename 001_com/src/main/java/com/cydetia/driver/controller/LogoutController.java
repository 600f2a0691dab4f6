/*
 * Sends a logout request for the signed-in driver and passes the server's reply on as JSON text.
 * logout sends only the session token and the constant 1 to the logout endpoint; completeModel is
 * written to the debug log and nothing more. logoutResponse forwards a non-null body through the
 * triggerMethod overload that takes parameter types and matching arguments.
 */
package com.cydetia.driver.controller;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class LogoutController extends BaseController {

        // Constructor With Context
        public LogoutController(Context context) {
            super(context);
        }

        //        Logout request
        public <T> void logout(Activity activity, final String action, String completeModel) {
            SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
            triggerOnComplete(activity, action);
            Call<ReturnSet<String>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).logout(sessionManager.getAuthToken(), 1);
            GLogger.debug(completeModel);

            process(calls, "logoutResponse");
        }

        /*  Response Status*/

        public <T> void logoutResponse(Call<ReturnSet<String>> call, Response<ReturnSet<String>> response, Throwable t) throws Exception {
            if (t != null) {
                GLogger.error(t);
            } else {
                GLogger.info(response.body());
                if (response.body() != null) {

                    Object[] datas = {new Gson().toJson(response.body())};
                    // One String.class type goes with one JSON string argument; the arrays must
                    // stay the same length and order.
                    triggerMethod(new Class[]{String.class}, datas);
                } else {
                    // Reached when Retrofit returns a null body, as it does for non-2xx replies.
                    GLogger.error(t);
                }
            }
        }
    }
