/*
 * Asks the server whether the installed app version is current, and on success reports back
 * through the base controller's callback. versionCheck builds the request and hands the Retrofit
 * call to process together with the name of the handler, versionCheckResponse. That handler reads
 * the result and calls triggerMethod with a Boolean and a String.
 */
package com.galrarel.lib.controller;

import android.app.Activity;
import android.content.Context;

import com.galrarel.lib.components.ApplicationData;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.service.ApplicationService;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ApplicationController extends BaseController {

    private Method _method = null;
    public ApplicationController(Context context){
        super(context);
    }

    public <T> void versionCheck(Activity activity, String token){
        triggerOnComplete(activity, token);
        JSONObject applicationId = new JSONObject();
        try {
            // The request body is a JSON object with a single key holding the installed version.
            // If building it throws JSONException, the error is logged and no request is sent.
            applicationId.put("apt_apk_version", ApplicationData.getVersion(_context));
            String requestStr = String.valueOf(applicationId);
            Call<ReturnSet<String>> call = ServiceGenerator.createService(ApplicationService.class, _context).versionCheck(requestStr);
            GLogger.debug(call.request());
            // The string passed here matches the name of the handler method below.
            process(call, "versionCheckResponse");
        }catch (JSONException err){
            GLogger.error(err);
        }
    }

    public <T> void versionCheckResponse(Call<ReturnSet<String>> call, Response<ReturnSet<String>> response, Throwable t) throws Exception {
        GLogger.error(response.body());
        if(response.body().isSuccess()){
            String data = response.body().getData();
            // The Class array lists Boolean and String to match the types of the two values passed
            // with it.
            triggerMethod(new Class[]{Boolean.class, String.class}, new Object[]{true, "dfsdfsdfsd"});
        }
    }
}
