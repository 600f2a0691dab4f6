/*
 * Runs the driver's phone-number login as a step machine held in verifyFlg: step 1 sends the
 * mobile number, and the server either sends an OTP (step 2) or, when the device is shared by
 * several users, asks for a trip ID (step 3) and then an OTP (step 4). Each tap of the login
 * button loads the step's parameters into an HttpDriverClient and calls SendOTPController with the
 * name of handleOtpResponse. That method hands the reply to otpDataResponse, which moves to the
 * next step, swaps the visible fields and starts a 30-second timer. A tap on the message area
 * first resends the last step's request, and any later tap places a phone call. A successful OTP
 * step with a real userId opens HomeActivity.
 */
package com.cydetia.driver.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.SendOTPController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOTPActivity extends BaseActivity {
    /**
     * Variable Declaration
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = LoginOTPActivity.class.getName();
    private final String fcmToken = null;
    /**
     * Widget
     */
    private LinearLayout ll_otp_login, ll_mobileNo, ll_error;
    private EditText loginOTP, loginMobile;
    private TextView loginError, resendOTP, tv_otpMobile;
    private Button btnLogin;
    /**
     * Rebuilt on every login or resend tap; its parameters and headers feed SendOTPController's
     * request and, in volleyRequest, the request body and headers.
     */
    private HttpDriverClient oHttpGozoClient;
    /**
     * Volley request Declaration
     **/
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    /**
     * Device description as a JSON string, built once in onCreate and sent with steps 2, 3 and 4;
     * it stays null if building it throws.
     */
    private String data = null;
    /**
     * False until the first tap on the message area. After that, a tap places a phone call instead
     * of resending, and the timer shows a countdown.
     */
    private boolean isResend = false;
    private SessionManager userSession;
    /**
     * Holds the trip ID typed in step 3, so step 4 and a step-3 resend can send it again.
     */
    private String tripId;
    // Login step: 1 = mobile number, 2 = OTP, 3 = trip ID, 4 = OTP after trip ID
    private String verifyFlg = "1";
    /**
     * Step of the last request the server accepted. otpDataResponse copies verifyFlg here before
     * advancing, so after step 1 succeeds this is "1" while verifyFlg is "2".
     */
    private String lastVerifyFlg = "1";
    private String phone;
    /**
     * At most one timer runs: setTimer cancels the old one, and onDestroy cancels it so its
     * callbacks stop touching views.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        GLogger.init(this);
        setContentView(R.layout.activity_otp_login);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        loginMobile = findViewById(R.id.loginMobile);
        loginOTP = findViewById(R.id.loginOTP);
        loginError = findViewById(R.id.loginError);
        resendOTP = findViewById(R.id.resendOTP);
        tv_otpMobile = findViewById(R.id.tv_otpMobile);
        btnLogin = findViewById(R.id.btnLogin);
        ll_mobileNo = findViewById(R.id.ll_mobileNo);
        ll_otp_login = findViewById(R.id.ll_otp_login);
        ll_error = findViewById(R.id.ll_msg);
        ll_error.setVisibility(View.GONE);
        // Starts with no trip ID, so the step-3 branch is the only way to fill it.
        tripId = null;
        final TelephonyManager telephonyManager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;

        // A number passed in by the caller is prefilled and also kept in phone for the "OTP sent"
        // label.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("phone")) {
            phone = getIntent().getExtras().getString("phone");
            loginMobile.setText(phone);
        }

        // Any failure here is only logged, leaving data null for later steps.
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("device_info", deviceInfo);
            jsonobj.put("os_version", Build.VERSION.SDK_INT);
            jsonobj.put("apk_version", "7.24.20622");
            jsonobj.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            data = jsonobj.toString();
        } catch (Exception ex) {
            GLogger.error(ex);
        }
        try {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otp = loginOTP.getText().toString().trim();
                    String mobileNo = loginMobile.getText().toString().trim();
                    // The mobile number is always required. The shared input field (OTP or trip
                    // ID) is required in every step except step 1.
                    if (mobileNo.isEmpty() || (!verifyFlg.equals("1") && otp.isEmpty())) {
                        Toast.makeText(LoginOTPActivity.this, getResources().getString(R.string.ple_prov_validinfo), Toast.LENGTH_SHORT).show();
                    } else {
                        oHttpGozoClient = new HttpDriverClient(LoginOTPActivity.this);
                        // If there is no connection, the tap does nothing and shows no message.
                        if (oHttpGozoClient.isConnected()) {
                            oHttpEIClient = oHttpGozoClient.getHttpInstance();
                            phone = loginMobile.getText().toString() ;
                            oHttpGozoClient.setParam("phoneNo", loginMobile.getText().toString());
                            switch (verifyFlg) {
                                case "1":
                                    oHttpGozoClient.setParam("verifyFlg", verifyFlg);
                                    break;
                                case "2":
                                    oHttpGozoClient.setParam("verifyFlg", verifyFlg);
                                    oHttpGozoClient.setParam("data", data);
                                    oHttpGozoClient.setParam("otp", otp);
                                    break;
                                // In step 3 the input field holds the trip ID, so it is saved in
                                // tripId before being sent.
                                case "3":
                                    tripId = otp;
                                    oHttpGozoClient.setParam("verifyFlg", verifyFlg);
                                    oHttpGozoClient.setParam("data", data);
                                    oHttpGozoClient.setParam("tripId", otp);
                                    break;
                                // Step 4 sends the OTP just typed together with the trip ID saved
                                // in step 3.
                                case "4":
                                    oHttpGozoClient.setParam("verifyFlg", verifyFlg);
                                    oHttpGozoClient.setParam("data", data);
                                    oHttpGozoClient.setParam("otp", otp);
                                    oHttpGozoClient.setParam("tripId", tripId);
                                    break;
                            }

                            // The reply comes back through handleOtpResponse, whose name is passed
                            // here.
                            SendOTPController.getInstance(LoginOTPActivity.this, SendOTPController.class)
                                    .SendOTP(LoginOTPActivity.this, "handleOtpResponse", "");
                        }
                    }
                }
            });

            ll_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because isResend is set on the first tap, only the second and later taps
                    // reach callGozo.
                    if (isResend) {
                        callGozo();
                    } else {
                        isResend = true;
                        loginError.setVisibility(View.INVISIBLE);
                        oHttpGozoClient = new HttpDriverClient(LoginOTPActivity.this);
                        if (oHttpGozoClient.isConnected()) {
                            oHttpEIClient = oHttpGozoClient.getHttpInstance();
                            oHttpGozoClient.setParam("phoneNo", loginMobile.getText().toString());
                            // The resend goes back to the last accepted step. For example, after
                            // step 1 succeeded (lastVerifyFlg "1", verifyFlg "2"), verifyFlg
                            // returns to "1" and only the phone number is sent again; after step 3
                            // it returns to "3" with the saved tripId.
                            switch (lastVerifyFlg) {
                                case "1":
                                    oHttpGozoClient.setParam("verifyFlg", lastVerifyFlg);
                                    verifyFlg = lastVerifyFlg;
                                    break;
                                case "3":
                                    verifyFlg = lastVerifyFlg;
                                    oHttpGozoClient.setParam("verifyFlg", lastVerifyFlg);
                                    oHttpGozoClient.setParam("data", data);
                                    oHttpGozoClient.setParam("tripId", tripId);
                                    break;
                            }

                            SendOTPController.getInstance(LoginOTPActivity.this, SendOTPController.class)
                                    .SendOTP(LoginOTPActivity.this, "handleOtpResponse", "");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Builds a Volley request to the host URL for uri. It takes its body and headers from
     * oHttpGozoClient at send time and sends only the reply of the verifyOTP path to
     * otpDataResponse.
     */
    private void volleyRequest(final String uri, int methodPost) {
        ProgressDialogClass.DialogShow_Spin(LoginOTPActivity.this, getResources().getString(R.string.Loading));

        // Needs oHttpEIClient, which is set only after a connected tap, so this can only be called
        // after one.
        final String url = oHttpEIClient.getHostUrl(methodPost, uri);

        stringRequest = new StringRequest(methodPost, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if ("driver/users/verifyOTP".equals(uri)) {
                    otpDataResponse(response);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, the spinner is closed and a retry message is shown; the step
                // does not change.
                ProgressDialogClass.DialogEnd();
                Toast.makeText(LoginOTPActivity.this, getResources().getString(R.string.PleaseTryagain), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpGozoClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {

                return oHttpGozoClient.getHeader();
            }
        };

        // The queue is built from the client's certificate and the target URL.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), url);

        // Sets the request's retry policy, built from 5000.
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * Public entry point named in the SendOTP calls; it logs the raw reply and passes it on
     * unchanged.
     */
    public void handleOtpResponse(String jsonObject) {
        Log.d("OTP response", jsonObject);
        otpDataResponse(jsonObject);
    }

    /**
     * Back always returns to SigninActivity and closes this screen rather than leaving it in the
     * stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(LoginOTPActivity.this, SigninActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Parses a reply with a boolean "success". It closes the spinner first so that a parse error
     * still removes it. A missing key throws JSONException, which is only logged, so the screen
     * stays on its current step.
     */
    private void otpDataResponse(String response) {
        ProgressDialogClass.DialogEnd();

        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                // Recorded before the switch changes verifyFlg, so a resend repeats the step that
                // just succeeded rather than the new one.
                lastVerifyFlg = verifyFlg;
                switch (verifyFlg) {
                    case "1":
                        /**
                         * check device for multiple user
                         */
                        if (object.getBoolean("multi")) {
                            // "multi" true means the device has several users, so the flow moves
                            // to step 3 and the same input field is reused for the trip ID.
                            verifyFlg = "3";
                            Toast.makeText(LoginOTPActivity.this, "Please Enter Your Trip ID.", Toast.LENGTH_LONG).show();
                            ll_mobileNo.setVisibility(View.GONE);
                            ll_otp_login.setVisibility(View.VISIBLE);
                            loginOTP.setText(null);
                            loginOTP.clearComposingText();
                            loginOTP.setHint("Trip ID");
                            btnLogin.setText("OTP");
                            resendOTP.setVisibility(View.INVISIBLE);
                        } else {
                            //otp will send
                            verifyFlg = "2";
                            // This is the step-2 branch: the OTP was sent to the number in phone,
                            // and the message area becomes visible so the driver can ask for a
                            // resend.
                            Toast.makeText(LoginOTPActivity.this, "OTP sent...", Toast.LENGTH_LONG).show();
                           tv_otpMobile.setVisibility(View.VISIBLE);
                           tv_otpMobile.setText(phone) ;
                            ll_mobileNo.setVisibility(View.GONE);
                            ll_otp_login.setVisibility(View.VISIBLE);
                            btnLogin.setText("Login");
                            ll_error.setVisibility(View.VISIBLE);

                            setTimer();
                        }

                        break;
                    case "2":
                        // These calls only check that the keys exist; a missing one throws and
                        // skips the login. Their values are not kept.
                        object.getString("sessionId");
                        object.getString("userName");
                        object.getString("userEmail");
                        object.getString("userId");
                        object.getString("rating");

                        // Home opens only for a userId other than the text "null"; otherwise the
                        // step stays accepted but the screen stays put.
                        if (object.getString("userId") != null && !object.getString("userId").equals("null")) {
                            userSession = new SessionManager(LoginOTPActivity.this);
                            Intent intent = new Intent(LoginOTPActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case "4":
                        object.getString("sessionId");
                        object.getString("userName");
                        object.getString("userEmail");
                        object.getString("userId");
                        object.getString("rating");

                        if (object.getString("userId") != null && !object.getString("userId").equals("null")) {
                            userSession = new SessionManager(LoginOTPActivity.this);

                            Intent intent = new Intent(LoginOTPActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case "3":
                        // An accepted trip ID means an OTP was sent, so step 4 clears the field
                        // for it and shows the resend option.
                        verifyFlg = "4";
                        Toast.makeText(LoginOTPActivity.this, "OTP sent...", Toast.LENGTH_LONG).show();
                        ll_mobileNo.setVisibility(View.GONE);
                        ll_otp_login.setVisibility(View.VISIBLE);
                        loginOTP.setText(null);
                        loginOTP.clearComposingText();
                        loginOTP.setHint("OTP ");
                        btnLogin.setText("Login");
                        ll_error.setVisibility(View.VISIBLE);
                        resendOTP.setVisibility(View.VISIBLE);
                        setTimer();
                        break;
                }

                // Runs after every accepted step. If Play services are available and the screen
                // was opened with a "splashscreen" extra, it records sentTokenToServer as true.
                if (checkPlayServices()) {
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("splashscreen")) {
                            SharedPreferences sharedPreferences
                                    = PreferenceManager.getDefaultSharedPreferences(this);
                            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
                        }
                    }
                }
            } else {
                // On a failed request, the server's "message" is shown and verifyFlg is unchanged,
                // so the next tap repeats the same step.
                Toast.makeText(LoginOTPActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            GLogger.error(e);
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows a fix-up dialog if
     * the user can resolve the problem, or finishes the activity if not, and returns false in both
     * cases.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();

            } else {
                // The log tag is a fixed string and is not TAG.
                Log.i("SplashScreenActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Places a direct call to a fixed number. On API 23 and above without CALL_PHONE, it only asks
     * for the permission (request code 12345) and makes no call, so the user has to tap again
     * after granting it.
     */
    private void callGozo() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 12345);
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+910000000000"));
                startActivity(callIntent);
            }
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+910000000000"));
            startActivity(callIntent);
        }
    }

    /**
     * Starts a new 30-second countdown after an OTP is sent; the text it shows depends on whether
     * a resend has happened.
     */
    private void setTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms over 30000 ms, so about thirty ticks.
        countDownTimer = new CountDownTimer(30000, 1000) {

            // Updates the text only after a resend. For example, with 25000 ms left it shows the
            // waiting text followed by 25.
            public void onTick(long millisUntilFinished) {
                if (isResend) {
                    resendOTP.setText(getResources().getString(R.string.calldata));
                    resendOTP.setText(getResources().getString(R.string.WaitingforOTP) + millisUntilFinished / 1000);
                }
            }

            // After a resend, the end of the countdown offers the call option. Before any resend,
            // it only changes the label to the resend text.
            public void onFinish() {
                if (isResend) {
                    Toast.makeText(LoginOTPActivity.this, getResources().getString(R.string.reciveotp) + getResources().getString(R.string.numbercall), Toast.LENGTH_LONG).show();
                    ll_error.setVisibility(View.VISIBLE);
                    resendOTP.setVisibility(View.VISIBLE);
                    resendOTP.setText(getResources().getString(R.string.OTPcall));
                } else {
                    resendOTP.setText(getResources().getString(R.string.ResendOTP));
                }
            }
        }.start();
    }

}
