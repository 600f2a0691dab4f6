/*
 * Fetches the vendor list from the driver service and passes the reply to a screen callback.
 * vendorList records the activity and callback name, then hands the request and the name of
 * vendorListResponse to process. A body is forwarded as JSON text, and a reply without one is
 * logged with its HTTP status code.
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

public class VendorListController extends BaseController {

    public VendorListController(Context context) {
        super(context);
    }

    /**
     * bookingdataModel is only logged. The request sends just the auth token and the constant.
     */
    public <T> void vendorList(Activity activity, String _onComplete, String bookingdataModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<JsonObject>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).vendorList(sessionManager.getAuthToken(), 1);
        GLogger.debug(bookingdataModel);
        // This string names vendorListResponse, and the two must stay spelled alike.
        this.<JsonObject>process(result, "vendorListResponse");
    }

    public <T> void vendorListResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {

            // The body is logged before the null check, so an empty reply is logged as null.
            GLogger.info(response.body());
            if (response.body() != null) {

                // The callback receives the full ReturnSet serialised by Gson as one String.
                triggerMethod(new Class<?>[]{String.class}, new Object[]{new Gson().toJson(response.body())});
            } else {
                // An empty body is logged as an Exception carrying the code, for example
                // "vendorList returned no body, HTTP 404", and no callback runs.
                GLogger.error(new Exception("vendorList returned no body, HTTP " + response.code()));
            }
        }
    }
}
