/*
 * Sends a preferred-language request and passes the reply on as JSON text. versionPrefLaguage
 * builds the prefLanguage call from the session token and requestData. It hands the call to
 * process naming versionPrefLanguageResponse, which spells the word differently from the request
 * method. That response method does not log the body. It forwards a non-null body through the
 * triggerMethod overload that takes parameter types and arguments.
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

public class LanguageController extends BaseController {
        // Constructor With Context
        public LanguageController(Context context) {
            super(context);
        }

        /* Preferred Language Action */
        public <T> void versionPrefLaguage(Activity activity, final String requestAction, String requestData) {
            SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
            triggerOnComplete(activity, requestAction);
            Call<ReturnSet<JsonObject>> calls = ServiceGenerator.createService(DriverServices.class, _context, null).prefLanguage(sessionManager.getAuthToken(), 1, requestData);
            GLogger.debug(requestData);
            // The literal must match versionPrefLanguageResponse exactly, not the request method's
            // spelling.
            process(calls, "versionPrefLanguageResponse");
                }

        /* Preferred Language Response */
        public <T> void versionPrefLanguageResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
            if (t != null) {
                    GLogger.error(t);
            } else {
            if(response.body() != null) {
                Object[] datas = {new Gson().toJson(response.body())};
                // The single String.class entry lines up with the one-element datas array, so the
                // two must change together.
                triggerMethod(new Class[]{String.class}, datas);
                } else {
            GLogger.error(t);
            }
            }
        }
    }
