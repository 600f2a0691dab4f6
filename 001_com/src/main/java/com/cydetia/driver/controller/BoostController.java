/*
 * Uploads an image file to the driver service as a multipart part, together with a Boost object
 * and the session's auth token, and returns the reply as JSON. uploadImage builds the file part,
 * registers the caller with triggerOnComplete, creates the call and passes it to process with the
 * name of its handler. validBoostImgUploadResponse logs a failure or forwards a non-null body,
 * serialized by Gson, through triggerMethod.
 */
package com.cydetia.driver.controller;

import android.app.Activity;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.service.driver.DriverServices;

import gozo.com.booking.Boost;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class BoostController extends BaseController {
    private final LocalBroadcastManager broadcastManager = null;

    public BoostController(Context context) {
        super(context);
    }

    public <T> void uploadImage(Activity context, String id, Boost oBoost, String imagePath) {

        // The path is wrapped as-is; OkHttp reads the file's bytes when the request body is
        // written, so the file has to exist and be readable until the upload is sent.
        File file = new File(imagePath);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field name "img1", with the file's own name as its
        // filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("img1", file.getName(), requestFile);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "Your Name");

        SessionManager sessionManager = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(context, id);
        DriverServices service = ServiceGenerator.createService(DriverServices.class, _context, null);

        // The Boost object travels in the same request as the file part.
        Call<ReturnSet<JsonObject>> call = service.uploadImage(sessionManager.getAuthToken(), 1, body, oBoost);
        GLogger.debug(oBoost);
        // The handler is named by string, so it must match validBoostImgUploadResponse.
        process(call, "validBoostImgUploadResponse");
    }

    public <T> void validBoostImgUploadResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {

        if (t != null) {
            GLogger.error(t);

        } else {
            if (response.body() != null) {
                // Success is judged only by a non-null body; nothing else in the reply is checked
                // before forwarding.
                triggerMethod(new Object[]{new Gson().toJson(response.body())});
            } else {
                GLogger.error(t);
            }
        }

    }
}
