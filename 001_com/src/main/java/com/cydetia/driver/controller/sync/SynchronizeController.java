/*
 * Uploads one file with its event to the DriverServices synchronize endpoint and hands the
 * server's reply to the caller as a JSON string. Syncfile builds the multipart part from a file
 * path, passes the activity and tag to triggerOnComplete, and gives the call to process along with
 * the name of validsyncUploadResponse. That handler forwards a body through triggerMethod as one
 * String and only logs a failure or empty body, so the caller then gets no callback.
 */
package com.cydetia.driver.controller.sync;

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

import gozo.com.booking.Event;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class SynchronizeController extends BaseController {

    private final LocalBroadcastManager broadcastManager = null;

    public SynchronizeController(Context ctx) {
        super(ctx);
    }


    /**
     * bookingId is read as a file path, and the same value names the multipart form field; unlike
     * SynchBookingController.syncBkgFiles, this path neither raises the write timeout nor keeps
     * the event for failure handling.
     */
    public <T> void Syncfile(Activity activity, String completeTag, String bookingId, Event gozoEvent) {
        File file = new File(bookingId);
        RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData(bookingId, file.getName(), filePart);

        SessionManager session = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, completeTag);

        DriverServices apiService = ServiceGenerator.createService(DriverServices.class, _context, null);

        Call<ReturnSet<JsonObject>> call = apiService.synchronizeFileUpload(session.getAuthToken(), 1, body, gozoEvent);
        GLogger.debug(gozoEvent);
        process(call, "validsyncUploadResponse");
    }

    public <T> void validsyncUploadResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable t) throws Exception {
        if (t != null) {
            GLogger.error(t);
        } else {
            if (response.body() != null) {
                Gson gson = new Gson();
                String serverResponse = gson.toJson(response.body());
                triggerMethod(new Class[]{String.class}, new Object[]{serverResponse});
            } else {
                GLogger.error(t);
            }
        }
    }
}
