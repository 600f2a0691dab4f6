/*
 * Asks the driver service for the session driver's incomplete booking details and forwards the
 * reply to a screen callback. SyncIncompleteBookingDetails records the activity and callback name,
 * then hands the request and the name of SyncIncompleteBookingDetailsResponse to process. Unlike
 * the other requests here, the call is typed ReturnSet<Object> rather than JsonObject.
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

public class SyncIncompleteBookingDetailsController extends BaseController {
    public SyncIncompleteBookingDetailsController(Context context) {
        super(context);
    }
    /**
     * The model string is only logged. The request carries the auth token and the constant alone.
     */
    public <T> void SyncIncompleteBookingDetails(Activity activity, String _onComplete, String syncIncompleteBookingDetailsModel) {
        SessionManager sessionManager = new SessionManager(this._context.getApplicationContext());
        this.triggerOnComplete(activity, _onComplete);
        Call<ReturnSet<Object>> result = ServiceGenerator.createService(DriverServices.class, this._context, null).syncIncompleteBookingDetails(sessionManager.getAuthToken(), 1);
        GLogger.debug(syncIncompleteBookingDetailsModel);
        // process is called with Object as the payload type, matching the call's
        // ReturnSet<Object>.
        this.<Object>process(result, "SyncIncompleteBookingDetailsResponse");
    }

    /**
     * The response parameter is declared as ReturnSet<String>. Whatever the body holds, it is
     * re-serialised to JSON text by Gson before it is forwarded.
     */
    public <T> void SyncIncompleteBookingDetailsResponse(Call<ReturnSet<Object>> call, Response<ReturnSet<String>> response, Throwable t) throws Exception {
                if (t != null) {
                    GLogger.error(t);
                } else {

                    // The body is logged before the null check, so an empty reply is logged as
                    // null.
                    GLogger.info(response.body());
                    if (response.body() != null) {

                        // The callback receives one String containing the full ReturnSet as JSON.
                        triggerMethod(new Class<?>[]{String.class}, new Object[]{new Gson().toJson(response.body())});
                    } else {
                        GLogger.error(t);
                    }
                }
            }
   }
