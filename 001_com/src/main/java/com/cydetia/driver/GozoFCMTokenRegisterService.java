/*
 * IntentService that sends a new messaging token to the server. It reads the token from the
 * "token" extra and saves it in the session. If the device is online, it posts the token with the
 * device id through Volley as one "data" form field. Each run sets the "sentTokenToServer"
 * preference and then sends the in-process "registrationComplete" broadcast. onHandleIntent must
 * create httpDriverClient before sendRegistrationToServer runs, and sendRegistrationToServer must
 * set oHttpEIClient before volleyRequest uses it.
 */
package com.cydetia.driver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GozoFCMTokenRegisterService extends IntentService {
    private static final String TAG = GozoFCMTokenRegisterService.class.getName();
    private static final String[] TOPICS = {"global"};
    private SessionManager userSession;
    String fcmToken;
    SharedPreferences sharedPreferences;
    String device_id;
    HttpDriverClient httpDriverClient = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private StringRequest stringRequest = null;

    public GozoFCMTokenRegisterService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without a "token" extra are ignored, and no completion broadcast is sent for
        // them.
        if (intent.getExtras() != null && intent.getExtras().containsKey("token")) {
            fcmToken = intent.getExtras().getString("token");
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            httpDriverClient = new HttpDriverClient(this);

            if (TextUtils.isEmpty(fcmToken)) {
                Log.d(TAG, "Failed to complete token refresh");
                sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            } else {
                sendRegistrationToServer(fcmToken);
                // The flag follows connectivity at this moment, matching the check that decides
                // whether the request is queued; the server's answer never changes it.
                sharedPreferences.edit().putBoolean("sentTokenToServer", AppUtils.isConnected(this)).apply();
            }

            // Notify UI that registration has completed, so the progress indicator can be hidden.
            Intent registrationComplete = new Intent("registrationComplete");
            // LocalBroadcastManager delivers only inside this process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }

    private void sendRegistrationToServer(String token) {
        userSession = new SessionManager(this);
        // The token is committed to the session before any network step, so it is kept even when
        // offline.
        userSession.setKeyGcmToken(token);
        userSession.commit();

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // device_id is read only when a TelephonyManager exists; JSONObject.put with a null value
        // leaves the key out, so "apt_device_uuid" is then omitted.
        if (tm != null) {
            device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (token != null) {
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("apt_device_uuid", device_id);
                jsonobj.put("apt_device_token", token);
                String param = jsonobj.toString();
                SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
                sharedPreference.edit().putBoolean("sentTokenToServer", true);
                sharedPreference.edit().commit();
                if (AppUtils.isConnected(this)) {
                    oHttpEIClient = this.httpDriverClient.getHttpInstance();
                    // The whole JSON string travels as the single form parameter "data", which
                    // getParams returns when Volley builds the body.
                    httpDriverClient.setParam("data", param);
                    Log.e(TAG, "param data prepared");
                    volleyRequest("driver/users/devicefcmtoken", Request.Method.POST);
                }
            } catch (JSONException e) {
                GLogger.error(e);
                e.printStackTrace();
            }

        }
    }

    private void volleyRequest(String url, int methodPost) {
        // The relative path is replaced by the URL that the client's getHostUrl builds for this
        // method.
        url = oHttpEIClient.getHostUrl(methodPost, url);

        // Both the success and error listeners only log; no flag is updated and nothing is retried
        // here.
        stringRequest = new StringRequest(methodPost, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "FCM Token Register Response : " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "FCM Token Register Error : "+ error.getMessage());
            }
        }) {
            // Volley calls these when it sends the request, so they read the client's params and
            // headers as they stand at that point.
            @Override
            protected Map<String, String> getParams() {
                return httpDriverClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return httpDriverClient.getHeader();
            }
        };
        // The queue comes from the client, set up with its certificate for this URL.
        requestQueue = oHttpEIClient.getRequestQueue(httpDriverClient.getCertificate(), url);
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    public void handleFCMResponse(String strResponse) {
        Log.d("FCM response", strResponse);
        processfinish(strResponse);
    }

    /**
     * Expects a body such as {"success":true,"data":{"msg":"..."}}; a malformed body or a missing
     * key throws and is caught and logged below. A null response only dismisses the dialog.
     */
    private void processfinish(String strResponse) {
        ProgressDialogClass.DialogEnd();

        if (strResponse != null) {
            JSONObject jSonData = null;

            try {
                ProgressDialogClass.DialogEnd();
                jSonData = new JSONObject(strResponse);
                // Result object holds the response from the server
                // We look for the success value
                boolean success = jSonData.getBoolean("success");

                if (success) {
                    Log.e("fcm_new_token", "FCM Token Register Response : " + jSonData.getJSONObject("data").getString("msg"));
                } else {
                    Log.e("fcm_new_token_error", "FCM Token Register Error : ");
                }

            } catch (Exception e) {
                GLogger.debug(e);
                GLogger.error(e);
            }

        }
    }
}
