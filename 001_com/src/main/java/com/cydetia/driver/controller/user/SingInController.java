/*
 * Serves sign-in: call-me-back requests (store, status check, cancel), fetching and submitting the
 * login OTP, and reading the server time. Each request method calls triggerOnComplete and then
 * passes a DriverServices Call to process along with its handler's name. Each handler serializes
 * the ReturnSet body with Gson and forwards it through triggerMethod. The call-me-back and
 * server-time calls send no auth token, while the OTP calls take one from SessionManager. On
 * failure the store and status-check handlers pass null to triggerMethod, and the other handlers
 * return without calling it.
 */
package com.cydetia.driver.controller.user;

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

import gozo.com.common.CallMeBack;
import gozo.com.common.Device;

import retrofit2.Call;
import retrofit2.Response;

public class SingInController extends BaseController {

    public SingInController(Context context) {
        super(context);
        // GLogger.init is called with the constructor's context right after the base class
        // receives it.
        GLogger.init(context);
    }

    public <T> void cmdForSignInError(Activity activity, String requestName, CallMeBack callMeBack1) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        // No auth token is sent, and the CallMeBack payload is the only argument.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).storeCMBUnsignedDriver( callMeBack1);
        GLogger.debug(callMeBack1);
        process(call, "CMBResponse");
    }

    /**
     * A failure or a null body is logged and the callback receives null.
     */
    public <T> void CMBResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        if (err != null) {
            GLogger.error(err);
            // null is delivered so that triggerMethod is still called on failure, unlike the OTP
            // and server-time handlers, which return without calling it.
            triggerMethod(new Class[]{String.class}, (String) null);
            return;
        }
        if (response.body() != null) {
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        } else {
            // Retrofit gives a null body for an unsuccessful HTTP status, so the status code is
            // logged instead.
            GLogger.info(response.code());
            triggerMethod(new Class[]{String.class}, (String) null);
        }

    }

    public <T> void cmbStatusCheckForSigninError(Activity activity, String requestName, CallMeBack callMeBack2) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        // The status check also sends only the CallMeBack object, with no token.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).checkCMBstatusUnsignedDriver(callMeBack2);
        GLogger.debug(callMeBack2);
        process(call, "checkCMBStatusResponse");
    }

    /**
     * As CMBResponse: a failure or a null body is logged and the callback receives null.
     */
    public <T> void checkCMBStatusResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        if (err != null) {
            GLogger.error(err);
            triggerMethod(new Class[]{String.class}, (String) null);
            return;
        }
        if (response.body() != null) {
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        } else {
            GLogger.info(response.code());
            triggerMethod(new Class[]{String.class}, (String) null);
        }

    }

    public <T> void cancelCMBSignInError(Activity activity, String requestName, CallMeBack callMeBack2) {
        new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        // The cancel request takes the same payload-only form.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).cancelCMBstatusUnsignedDriver(callMeBack2);
        GLogger.debug(callMeBack2);
        // The name given here is cancelCMBUnsignedDriver, the handler below, which differs from
        // the service method cancelCMBstatusUnsignedDriver.
        process(call, "cancelCMBUnsignedDriver");
    }

    public <T> void cancelCMBUnsignedDriver(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        // An error returns without logging or calling triggerMethod, and a null body is ignored
        // the same way, so only a non-null body is delivered.
        if (err != null) {
            return;
        }
        if (response.body() != null) {
            GLogger.info(response.body());
            Gson gson = new Gson();
            final String jsonObject = gson.toJson(response.body());
            triggerMethod(new Class[]{String.class}, jsonObject);
        }

    }

    public <T> void validLoginOtp(Activity activity, String requestName, String id) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        // Only the token is sent to request the login OTP, and id goes to the debug log.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).validLoginOtp(mSession.getAuthToken());
        GLogger.debug(id);
        process(call, "validLoginOtpResponse");
    }

    public <T> void validLoginOtpResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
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
    public <T> void validLoginOtpVerifySubmit(Activity activity, String requestName, String otp, Device device) {
        SessionManager mSession = new SessionManager(_context.getApplicationContext());
        triggerOnComplete(activity, requestName);
        int code=1;
        // The Device payload is sent with the session token, the fixed value 1 and the entered OTP.
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).validOtpVerifySubmit(mSession.getAuthToken(),code,otp,device);
        GLogger.debug(device);
        process(call, "validLoginOtpVerifySubmitResponse");
    }

    public <T> void validLoginOtpVerifySubmitResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        // As in validLoginOtpResponse, a failure or a null body ends without calling
        // triggerMethod.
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
    public <T> void servertimedate(Activity activity, String requestName, String id) {
        // No SessionManager is created and no token is sent, because getserverTime takes no
        // arguments.
        triggerOnComplete(activity, requestName);
        Call<ReturnSet<JsonObject>> call = ServiceGenerator.createService(DriverServices.class, _context, null).getserverTime();
        GLogger.debug(id);
        // The string must match the name serverTimedateResponse, whose capitalisation differs from
        // the request method's.
        process(call, "serverTimedateResponse");
    }

    public <T> void serverTimedateResponse(Call<ReturnSet<JsonObject>> call, Response<ReturnSet<JsonObject>> response, Throwable err) throws Exception {
        // The server time reaches the caller only inside the serialized ReturnSet, and an error or
        // a null body delivers nothing.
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
