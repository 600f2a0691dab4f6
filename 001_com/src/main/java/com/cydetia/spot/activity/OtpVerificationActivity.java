/*
 * Collects a four-digit one-time code typed across four single-character fields and posts it to a
 * verify endpoint. On success it stores an agent login session and opens TripSelectionHome. A
 * 30-second CountDownTimer keeps the resend row disabled; once it expires, tapping the row posts a
 * request for a new code and restarts the timer. Both requests go through volleyRequest, which
 * reads the parameters and headers held by oHttpspotClient and routes each response by URI. The
 * isResend flag is shared by the resend handler, the timer callbacks and both response handlers.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing TextWatcher lets this one instance listen to all four digit fields, and
 * afterTextChanged moves focus between them.
 */
public class OtpVerificationActivity extends Activity implements TextWatcher {

    EditText editText;
    /**
     * Holds the four digits joined at submit time and is sent as "otp".
     */
    public String strcode;
    Button button1submit;
    CountDownTimer cdt;
    LinearLayout ll_error;
    TextView resendOTP;
    TextView tvnumber;
    private SpotSessionManager sessionManager;
    private RequestQueue requestQueue = null;
    /**
     * Assigned from oHttpspotClient.getHttpInstance() before each request; volleyRequest takes the
     * host URL and request queue from it, so it must be set before that call.
     */
    private HttpEIClient oHttpEIClient = null;
    /**
     * Carries the parameters set with setParam and supplies parameters, headers and certificate to
     * volleyRequest; a resend tap replaces it with a new instance.
     */
    private HttpGozoSpotClient oHttpspotClient;
    private StringRequest stringRequest = null;
    /**
     * True from a resend tap until the resend cannot be sent, a request fails or either request
     * gets a successful response; while true, further resend taps do nothing.
     */
    private boolean isResend = false;
    private EditText editText_one;
    private EditText editText_two;
    private EditText editText_three;
    private EditText editText_four;

    /**
     * Filled from the intent extras only when they contain "entity_id"; otherwise they stay null,
     * and org.json's put drops a key whose value is null.
     */
    public String entity_id, user_id, user_type, email, phone, vnd_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from updating views after the activity is gone.
        if (cdt != null)
            cdt.cancel();
        super.onDestroy();
    }

    private void initialiseView() {

        setContentView(R.layout.custom_dialog_otp);

        editText = findViewById(R.id.edt_otp);
        button1submit = findViewById(R.id.buttonSubmit);
        ll_error = findViewById(R.id.ll_error);
        resendOTP = findViewById(R.id.resendOTP);
        tvnumber = findViewById(R.id.tvnumber);
        // ll_error is the resend tap target; it is shown from the start, and the timer controls
        // whether it is enabled.
        ll_error.setVisibility(View.VISIBLE);

        editText_one = findViewById(R.id.et1);
        editText_two = findViewById(R.id.et2);
        editText_three = findViewById(R.id.et3);
        editText_four = findViewById(R.id.et4);

        editText_one.addTextChangedListener(this);
        editText_two.addTextChangedListener(this);
        editText_three.addTextChangedListener(this);
        editText_four.addTextChangedListener(this);

        sessionManager = new SpotSessionManager(this);
        oHttpspotClient = new HttpGozoSpotClient(this);

        // Without the "entity_id" key, no extras are read and the phone label keeps its layout
        // text.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("entity_id")) {
                Bundle bundle = getIntent().getExtras();
                entity_id = bundle.getString("entity_id");
                user_id = bundle.getString("user_id");
                user_type = bundle.getString("user_type");
                email = bundle.getString("email");
                phone = bundle.getString("phone");
                tvnumber.setText(phone);
            }
        }
        // Starts the first 30-second wait before a resend is allowed.
        setTimer();

        button1submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText_one.getText().toString().equalsIgnoreCase("") ||
                        editText_two.getText().toString().equalsIgnoreCase("") ||
                        editText_three.getText().toString().equalsIgnoreCase("") ||
                        editText_four.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(OtpVerificationActivity.this, "Enter OTP", Toast.LENGTH_LONG).show();
                } else {

                    String edit_one = editText_one.getText().toString().trim();
                    String edit_two = editText_two.getText().toString().trim();
                    String edit_three = editText_three.getText().toString().trim();
                    String edit_four = editText_four.getText().toString().trim();


                    // For digits "1", "2", "3", "4" this gives "1234".
                    strcode = edit_one + edit_two + edit_three + edit_four;

                    // When there is no connection, nothing is sent and no message is shown.
                    if (oHttpspotClient.isConnected(OtpVerificationActivity.this)) {
                        oHttpEIClient = oHttpspotClient.getHttpInstance();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("user_id", user_id);
                            jsonObject.put("agent_email", email);
                            jsonObject.put("otp", strcode);
                            jsonObject.put("env", "app");
                            jsonObject.put("agent_phone", phone);
                            String params = jsonObject.toString();
                            // The whole payload travels as one JSON string under the form field
                            // "data", which getParams returns when Volley builds the body.
                            oHttpspotClient.setParam("data", params);
                            volleyRequest("cpaa/index/verifyAgentOtp", Request.Method.POST);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        ll_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a resend is outstanding, so repeated taps send only one
                // request.
                if (!isResend) {
                    isResend = true;
                    // A new client is created before setting this request's parameters.
                    oHttpspotClient = new HttpGozoSpotClient(OtpVerificationActivity.this);
                    if (oHttpspotClient.isConnected(OtpVerificationActivity.this)) {
                        oHttpEIClient = oHttpspotClient.getHttpInstance();
                        JSONObject jsonObject = new JSONObject();
                        try {

                            jsonObject.put("agent_email", email);
                            jsonObject.put("user_id", user_id);
                            jsonObject.put("agent_phone", phone);
                            String params = jsonObject.toString();
                            oHttpspotClient.setParam("data", params);
                            volleyRequest("cpaa/index/generateOtpforLinking", Request.Method.POST);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Clears the flag when offline, so a later tap can try again.
                        isResend = false;
                    }
                }
            }
        });
    }

    /**
     * Shows a spinner, then queues a StringRequest whose getParams and getHeaders read
     * oHttpspotClient when Volley sends it, so setParam must come first. A successful response is
     * routed by _uri to processFinishotp or processFinish; any other URI only closes the spinner.
     */
    private void volleyRequest(final String _uri, int method) {
        ProgressDialogClass.DialogShow_Spin(OtpVerificationActivity.this, "Loading...");
        final String url = oHttpEIClient.getHostUrl(method, _uri);
        stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                if ("cpaa/index/verifyAgentOtp".equals(_uri)) {
                    processFinishotp(response);
                } else if ("cpaa/index/generateOtpforLinking".equals(_uri)) {
                    processFinish(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                // Clearing the flag lets the user tap resend again after a failed request of
                // either kind.
                isResend = false;
                Toast.makeText(OtpVerificationActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = oHttpspotClient.getParam();
                return params;
            }


            @Override
            public Map<String, String> getHeaders() {
                return oHttpspotClient.getHeader();
            }
        };
        // The queue is obtained for each request, using the client's certificate and the target
        // URL.
        this.requestQueue = oHttpEIClient.getRequestQueue(oHttpspotClient.getCertificate(), url);
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * optBoolean yields false when "success" is missing or not a boolean, so such responses show
     * the message toast (optString gives an empty string if "message" is absent). On success,
     * getString throws if any result field is missing; the catch only prints it, so no session is
     * saved and the screen stays open.
     */
    public void processFinishotp(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Boolean sucess = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            if (sucess) {
                isResend = false;
                JSONObject result = jsonObject.getJSONObject("result");
                String checksum = result.getString("checksum");
                String agentID = result.getString("agent_id");
                String agentName = result.getString("agent_name");
                // The value is discarded, but a result without "agent_credit" still throws here
                // and stops the login.
                result.getString("agent_credit");

                // The session is stored before navigation, so the next screen can read it.
                sessionManager.createAgentLoginSession(user_id, checksum, agentID, agentName);

                startActivity(new Intent(this, TripSelectionHome.class));
                // Finishing removes this screen, so Back does not return to code entry.
                finish();
            } else {
                Toast.makeText(OtpVerificationActivity.this, message, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the digit fields are cleared and the countdown restarts. On failure, a generic
     * toast is shown. Either way, isResend is cleared so another resend is possible. A parse
     * failure is only printed and leaves isResend as it was.
     */
    public void processFinish(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Boolean sucess = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            if (sucess) {
                // Each clear fires afterTextChanged with length 0, which moves focus back toward
                // the first field.
                editText_one.setText("");
                editText_two.setText("");
                editText_three.setText("");
                editText_four.setText("");

                isResend = false;
                setTimer();
            } else {
                isResend = false;
                Toast.makeText(OtpVerificationActivity.this, "Error Occured", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any running timer is cancelled first, so only one countdown updates the views. It runs 30000
     * ms and ticks about every 1000 ms.
     */
    private void setTimer() {
        if (cdt != null)
            cdt.cancel();
        cdt = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // While a resend is outstanding, the countdown text is blanked and the row is not
                // disabled.
                if (isResend) {
                    resendOTP.setText("");
                } else {
                    // Integer division drops the fraction, so 29400 ms left shows 29.
                    resendOTP.setText("Waiting for OTP : " + millisUntilFinished / 1000);
                    ll_error.setEnabled(false);
                }
            }

            // Re-enables the resend row; both branches show "Resend OTP", and the resend branch
            // also makes the row and label visible.
            public void onFinish() {
                ll_error.setEnabled(true);
                if (isResend) {
                    ll_error.setVisibility(View.VISIBLE);
                    resendOTP.setVisibility(View.VISIBLE);
                    resendOTP.setText("Resend OTP");
                } else {
                    resendOTP.setText("Resend OTP");
                }

            }
        }.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * s is the field that just changed. On one character, the checks run from field one to three,
     * so focus ends after the last filled field in that chain; typing in one while two is filled
     * and three empty leaves focus on three. On deletion, the checks run from four down, so
     * clearing three while four is empty moves focus to two if two is filled. Other lengths change
     * nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (s.length() == 1) {
            if (editText_one.length() == 1) {
                editText_two.requestFocus();
            }
            if (editText_two.length() == 1) {
                editText_three.requestFocus();
            }
            if (editText_three.length() == 1) {
                editText_four.requestFocus();
            }
        } else if (s.length() == 0) {

            if (editText_four.length() == 0) {
                editText_three.requestFocus();
            }
            if (editText_three.length() == 0) {
                editText_two.requestFocus();
            }
            if (editText_two.length() == 0) {
                editText_one.requestFocus();
            }
        }
    }
}
