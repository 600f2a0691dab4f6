/*
 * Signs a vendor in with two chained Volley requests. A tap on the login layout checks the
 * username and password fields, then sends a GET to vendor/users/check_tnc with service code 10.
 * processFinish reads the device token from that reply and calls login_request. login_request
 * posts the credentials and device details to vendor/users/vendorsignin with code 11. A successful
 * code-11 reply opens SpotHomePage and closes this screen; failures show a toast. The shared
 * HttpGozoSpotClient holds parameters, headers and the certificate, and volleyRequest hands each
 * successful reply for the two sign-in paths to processFinish along with the code it was given.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.spot.R;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotSigninActivity extends Activity {
    private static final int RC_SIGN_IN = 9001;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private Dialog dialog;
    private boolean isReceiverRegistered;
    /**
     * Login button area; its click listener starts the sign-in chain.
     */
    RelativeLayout rl_login;
    private EditText loginEmail, loginPswd;
    private int code;
    /**
     * email and password are stored here by the click listener so the asynchronous code-10 reply
     * can reuse them in login_request; the other fields are filled from the code-11 reply.
     */
    private String email, password, session_id, new_tnc_id, is_approve;
    private int user_id, vnd_id;
    /**
     * Token returned by check_tnc and forwarded to vendorsignin; it is an empty string when the
     * reply lacks it, because optString is used.
     */
    private String apt_device_token;
    private RequestQueue requestQueue = null;
    /**
     * Set from oHttpVendorClient before each request; volleyRequest uses it for the host URL and
     * the request queue, so it must be assigned before volleyRequest runs.
     */
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpVendorClient = null;
    private StringRequest stringRequest = null;
    SpotSessionManager userSession;

    /**
     * Must run after setContentView, since findViewById looks up views in the inflated layout; it
     * also creates the HTTP client that the click listener and login_request use.
     */
    private void initializeView() {
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        loginEmail = (EditText) findViewById(R.id.loginEmail);
        loginPswd = (EditText) findViewById(R.id.loginPswd);
        oHttpVendorClient = new HttpGozoSpotClient(this);
    }

    public boolean isValidEmail(String target) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        userSession = new SpotSessionManager(this);

        initializeView();
        // Checks run before any network call: if both fields are empty after trimming, one
        // combined message is shown; otherwise the first empty field is reported and nothing is
        // sent.
        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is lowercased with a fixed English locale so the result doesn't
                // depend on the device language; the password is kept exactly as typed.
                email = loginEmail.getText().toString().toLowerCase(Locale.ENGLISH);
                password = loginPswd.getText().toString();

                if (email.trim().equalsIgnoreCase("") && password.trim().equalsIgnoreCase("")) {
                    Toast.makeText(SpotSigninActivity.this, "Please provide username and password", Toast.LENGTH_SHORT).show();
                } else if (email.trim().equalsIgnoreCase("")) {
                    Toast.makeText(SpotSigninActivity.this, "Please provide username", Toast.LENGTH_SHORT).show();
                } else if (password.trim().equalsIgnoreCase("")) {
                    Toast.makeText(SpotSigninActivity.this, "Please provide password", Toast.LENGTH_SHORT).show();
                } else
                    try {
                        // Both branches query check_tnc with service code 10; the device token is
                        // added only when the session already holds one. When isConnected returns
                        // false, the click sends nothing.
                        if (userSession.getKeyGcmToken() == null) {
                            if (oHttpVendorClient.isConnected(SpotSigninActivity.this)) {
                                oHttpEIClient = oHttpVendorClient.getHttpInstance();
                                oHttpVendorClient.setParam("vnd_username", email);
                                volleyRequest("vendor/users/check_tnc", Request.Method.GET, 10);
                            }
                        } else {
                            if (oHttpVendorClient.isConnected(SpotSigninActivity.this)) {
                                oHttpEIClient = oHttpVendorClient.getHttpInstance();
                                oHttpVendorClient.setParam("vnd_username", email);
                                oHttpVendorClient.setParam("apt_device_token", userSession.getKeyGcmToken());
                                volleyRequest("vendor/users/check_tnc", Request.Method.GET, 10);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            }
        });
    }


    /**
     * Shows a spinner, builds the URL from the method and relative path, and queues a
     * StringRequest. The spinner is closed in processFinish on success or in the error listener on
     * failure. service_Code is captured by the listener and tells processFinish how to read the
     * reply.
     */
    private void volleyRequest(final String _uri, int method, final int service_Code) {
        ProgressDialogClass.DialogShow_Spin(this, "Loading...");
        String host_url = oHttpEIClient.getHostUrl(method, _uri);
        stringRequest = new StringRequest(method, host_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the two sign-in paths are forwarded to processFinish; a reply for any
                    // other path is ignored.
                    if (("vendor/users/check_tnc").equals(_uri)) {
                        processFinish(response, service_Code);
                    } else if (("vendor/users/vendorsignin").equals(_uri)) {
                        processFinish(response, service_Code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ProgressDialogClass.DialogEnd();
                    Toast.makeText(SpotSigninActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Parameters and headers are read from the shared client when Volley asks for them
            // rather than copied here, so values set with setParam before queueing are what get
            // sent.
            @Override
            protected Map<String, String> getParams() {
                return oHttpVendorClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpVendorClient.getHeader();
            }
        };
        // The queue is obtained with the client's certificate and the target URL, and the retry
        // policy is attached before add() so it applies from the first attempt.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(), host_url);
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }


    /**
     * Parses the reply as JSON and branches on the service code. Any JSONException or other
     * exception, such as a missing required key, ends in the same generic toast. A code with no
     * matching case does nothing after the spinner closes.
     */
    public void processFinish(String output, int code) {
        ProgressDialogClass.DialogEnd();
        Log.d("TAG", "Login data received");
        try {
            JSONObject json_detail = new JSONObject(output);
            JSONObject jsonDetailModel;
            switch (code) {
                case 10:
                    // optBoolean yields false when success is missing and optString yields an
                    // empty token, so a sparse reply still reaches login_request.
                    Boolean bStatus = json_detail.optBoolean("success");
                    apt_device_token = json_detail.optString("apt_device_token");
                    if (bStatus == true) {
                        // Whatever vnd_tnc holds, and whether or not success is true, the chain
                        // continues to login_request with the stored email and password. Only a
                        // missing vnd_tnc on a successful reply stops it, by throwing into the
                        // generic error toast.
                        String check = json_detail.getString("vnd_tnc");
                        if (check.equalsIgnoreCase("0")) {
                            ProgressDialogClass.DialogEnd();
                            login_request(email, password, apt_device_token);
                        } else {
                            ProgressDialogClass.DialogEnd();
                            login_request(email, password, apt_device_token);
                        }
                    } else {
                        ProgressDialogClass.DialogEnd();
                        login_request(email, password, apt_device_token);
                    }
                    break;
                case 11:
                    // Here success is read as text and compared with "true" ignoring case; a
                    // missing success key throws and shows the generic toast.
                    String status = json_detail.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        ProgressDialogClass.DialogEnd();
                        // Each getX call requires its key, so a successful reply lacking any of
                        // these fields throws before startActivity and the user stays on this
                        // screen.
                        user_id = json_detail.getInt("user_id");
                        vnd_id = json_detail.getInt("vnd_id");
                        session_id = json_detail.getString("sessionId");
                        String user_name = json_detail.getString("userName");
                        String user_email = json_detail.getString("userEmail");
                        String user_phone = json_detail.getString("userPhone");
                        String vnd_rating = json_detail.getString("rating");
                        String vnd_owner_name = json_detail.getString("ownerName").trim();
                        new_tnc_id = json_detail.getString("new_tnc_id");
                        boolean tnc_check = json_detail.getBoolean("tnc_check");
                        is_approve = json_detail.getString("is_approve");
                        // finish removes the sign-in screen, so Back from SpotHomePage does not
                        // return here.
                        startActivity(new Intent(SpotSigninActivity.this, SpotHomePage.class));
                        finish();
                    } else {
                        ProgressDialogClass.DialogEnd();
                        // On failure the server's own message text is shown; a missing message key
                        // falls through to the generic toast.
                        String message = json_detail.getString("message");
                        Toast.makeText(SpotSigninActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Reads vendor details from a nested model object. A vnd_id whose text is "null"
                // is reported as a bad username or password; otherwise SpotHomePage opens. Errors
                // here are caught locally and print a stack trace instead of showing the generic
                // toast.
                case 12:
                    try {
                        JSONObject json_detail1 = new JSONObject(output);
                        Boolean bStatus1 = json_detail1.optBoolean("success");

                        if (bStatus1) {
                            jsonDetailModel = json_detail1.getJSONObject("model");
                            user_id = jsonDetailModel.getInt("vnd_id");
                            String user_name = jsonDetailModel.getString("vnd_name");
                            String user_email = jsonDetailModel.getString("vnd_email");
                            String user_phone = jsonDetailModel.getString("vnd_phone");
                            try {
                                if (jsonDetailModel.getString("vnd_id") == null || jsonDetailModel.getString("vnd_id").equals("null")) {
                                    Toast.makeText(SpotSigninActivity.this, "Invalid username or password", Toast.LENGTH_SHORT).show();
                                } else {
                                    startActivity(new Intent(SpotSigninActivity.this, SpotHomePage.class));
                                    finish();
                                }
                            } catch (JSONException e) {

                            }

                        } else {
                            Toast.makeText(SpotSigninActivity.this, "Unknown error!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (JSONException json_ex) {
            Toast.makeText(SpotSigninActivity.this, "Error occured while login", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(SpotSigninActivity.this, "Error occured while login", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the sign-in form on the shared client and posts it with service code 11. If the
     * device is not connected nothing happens. Any exception, such as the package lookup failing,
     * is swallowed, so no request goes out and no message appears.
     */
    private void login_request(String username, String password, String apt_device_token) {
        try {
            if (oHttpVendorClient.isConnected(SpotSigninActivity.this)) {
                TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Manufacturer and model are joined with a single space.
                String device_info = Build.MANUFACTURER + " " + Build.MODEL;
                // The app's version name from its package info.
                String apk_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // A null MAC address is sent as an empty string below.
                String mac_address = wm.getConnectionInfo().getMacAddress();
                oHttpEIClient = oHttpVendorClient.getHttpInstance();
                oHttpVendorClient.setParam("username", username);
                oHttpVendorClient.setParam("password", password);
                oHttpVendorClient.setParam("device_info", device_info);
                oHttpVendorClient.setParam("serial", Build.SERIAL);
                // SDK_INT is appended to an empty string so it is sent as text; for example 29
                // becomes "29".
                oHttpVendorClient.setParam("version", Build.VERSION.SDK_INT + "");
                // The Android ID is sent under IMEI only when the telephony service exists, while
                // deviceid below always carries the same Android ID.
                if (mTelephonyManager != null) {
                    String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    oHttpVendorClient.setParam("IMEI", deviceID);
                }
                oHttpVendorClient.setParam("apk_version", apk_version);
                // ip_address is always sent empty.
                oHttpVendorClient.setParam("ip_address", "");
                if (mac_address == null) {
                    oHttpVendorClient.setParam("mac_address", "");
                } else {
                    oHttpVendorClient.setParam("mac_address", mac_address);
                }
                oHttpVendorClient.setParam("apt_device_token", apt_device_token);
                oHttpVendorClient.setParam("deviceid",
                        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                // Code 11 routes the reply to the sign-in branch of processFinish.
                volleyRequest("vendor/users/vendorsignin", Request.Method.POST, 11);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
