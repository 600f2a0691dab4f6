/*
 * Posts an AddSosContactModel to the driver service's addsoscontact endpoint and returns the reply
 * as a JSON string. AddSosContact registers the caller, creates the service, attaches the
 * session's auth token, and passes the call to process together with the name of the response
 * method. addSosContactResponse logs any throwable; otherwise it logs the body and, when one
 * exists, forwards its Gson serialization through triggerMethod.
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
import com.galrarel.lib.model.AddSosContactModel;
import com.galrarel.lib.service.driver.DriverServices;

import retrofit2.Call;
import retrofit2.Response;

public class AddSosContactController extends BaseController {

    public AddSosContactController(Context context) { super(context); }

    public <T> void AddSosContact(Activity context, String id, AddSosContactModel add_sos_contacts ) {
        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(context, id);
        DriverServices service = ServiceGenerator.createService(DriverServices.class,_context,null);

        // The auth token is read from a fresh SessionManager at request time, so a token saved
        // just before this call is the one sent.
        Call<ReturnSet<JsonObject>> call = service.addsoscontact(sessionManager.getAuthToken(),1,add_sos_contacts);
        GLogger.debug(add_sos_contacts);
        // "addSosContactResponse" must stay equal to the handler's method name below.
        process(call,"addSosContactResponse");
    }

    public <T> void addSosContactResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {

        if(t != null) {
            GLogger.error(t);

        } else {
            GLogger.info(response.body());
            if(response.body() != null) {
                // The body is passed as a single JSON string inside a one-element array.
                triggerMethod(new Object[] {new Gson().toJson(response.body())});
            } else {
                GLogger.error(t);
            }
        }

    }
}
