/*
 * A three-step password reset screen for drivers: the user enters a phone number, then a received
 * code, then a new password. Each step sends a request through a controller and passes the method
 * name handlePasswordResponse as the callback. The int field type records which step is pending,
 * so processFinish, which handles every reply, knows which panel to reveal or whether to return to
 * SigninActivity. The code step stores the driver id from its reply, and the password step sends
 * that id with the code kept from the step before, so the steps must run in order within one
 * activity instance.
 */
package com.cydetia.driver.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.ForgetPasswordModel;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.ForgetPasswordController;
import com.cydetia.driver.controller.NewPasswordController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {
    EditText etPhone, etCode, etRetypePassword, etPassword;
    LinearLayout llcode, llForgotpass, llNewPassword;
    Button btn_verifySubmit;
    HttpDriverClient odrivclient;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    SessionManager userSession;
    String code, password, repassword;
    // Current step: 1 = request code, 2 = verify code, 3 = set new password
    int type;
    /**
     * drv_id is filled from the "driver" value in a successful step-2 reply and sent as user_id in
     * step 3; it stays null until step 2 succeeds.
     */
    private String phone, drv_id;
    String mobileNo;

    /**
     * Binds the layout's views, so it must run after setContentView in onCreate.
     */
    private void initializeView() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        etRetypePassword = (EditText) findViewById(R.id.etRetypePassword);
        etPassword = (EditText) findViewById(R.id.etPassword);
        llcode = (LinearLayout) findViewById(R.id.llcode);
        llForgotpass = (LinearLayout) findViewById(R.id.llForgotpass);
        llNewPassword = (LinearLayout) findViewById(R.id.llNewPassword);
        btn_verifySubmit = (Button) findViewById(R.id.btn_verifySubmit);
        odrivclient = new HttpDriverClient(ForgotPasswordActivity.this);
    }

    public boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this opens SigninActivity and finishes, so back always
        // leads to sign-in rather than to whatever screen lay beneath.
        super.onBackPressed();
        startActivity(new Intent(this, SigninActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        GLogger.init(this);
        initializeView();
    }

    public void processFinish(String output) {
        // The progress dialog is closed before parsing, so it ends even when the reply is not
        // valid JSON.
        ProgressDialogClass.DialogEnd();
        try {

            JSONObject json = new JSONObject(output);
            // getString throws when "message" is absent, so such a reply is only logged and the
            // user sees no toast.
            final String message = json.getString("message");
            switch (type) {
                case 1:
                    // Step 1 uses optBoolean, so a missing "success" counts as false. Steps 2 and
                    // 3 use getBoolean, which throws and falls to the catch instead.
                    if (json.optBoolean("success")) {
                        Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_LONG).show();
                        llForgotpass.setVisibility(View.GONE);
                        llcode.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    if (json.getBoolean("success")) {
                        // optString gives "" when "driver" is absent, and that value would then be
                        // sent as user_id in step 3.
                        drv_id = json.optString("driver");

                        llForgotpass.setVisibility(View.GONE);
                        llcode.setVisibility(View.GONE);
                        llNewPassword.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    if (json.getBoolean("success")) {
                        // Step 3 shows local strings instead of the server's message, for both
                        // success and failure.
                        Toast.makeText(ForgotPasswordActivity.this, this.getResources().getString(R.string.Passwordupdatedsuccessfully), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ForgotPasswordActivity.this, SigninActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, this.getResources().getString(R.string.Passwordupdatedsuccessfail), Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        } catch (JSONException ex) {
            GLogger.error(ex);
        }
    }

    public void submit(View v) {
        etPhone.setError(null);
        // The phone is trimmed and lowercased in the English locale, and stored in mobileNo.
        mobileNo = etPhone.getText().toString().trim().toLowerCase(Locale.ENGLISH);

        if (mobileNo.trim().equalsIgnoreCase("")) {
            etPhone.setError(getResources().getString(R.string.Mobileno));
            etPhone.requestFocus();
        } else {
            // Each submit creates a fresh client, replacing the one made in initializeView.
            odrivclient = new HttpDriverClient(ForgotPasswordActivity.this);
            // When there is no connection, nothing is sent and no message is shown.
            if (AppUtils.isConnected(ForgotPasswordActivity.this) == true) {
                // type is set before sending so that the reply is routed to case 1 in
                // processFinish.
                type = 1;
                oHttpEIClient = odrivclient.getHttpInstance();
                // Parameters go both to odrivclient, which volleyRequest reads, and to the model
                // passed to the controller.
                odrivclient.setParam("phone", mobileNo);
                ForgetPasswordModel forgetPasswordModel = new ForgetPasswordModel();
                forgetPasswordModel.setPhone(mobileNo);
                ForgetPasswordController.getInstance(ForgotPasswordActivity.this, ForgetPasswordController.class).ForgetPassword(ForgotPasswordActivity.this, "handlePasswordResponse", forgetPasswordModel);
            }
        }
    }

    /**
     * The phone is read again from etPhone with the same trim and lowercase as submit, so it
     * matches what step 1 sent unless the field was edited in between. The code is kept in a field
     * because step 3 resends it.
     */
    public void SubmitCode(View v) {
        code = etCode.getText().toString().trim();
        etCode.setError(null);
        if (code.trim().equalsIgnoreCase("")) {
            etCode.setError(getResources().getString(R.string.codeerror));
        } else {
            if (AppUtils.isConnected(ForgotPasswordActivity.this) == true) {
                odrivclient = new HttpDriverClient(ForgotPasswordActivity.this);
                type = 2;
                oHttpEIClient = odrivclient.getHttpInstance();
                odrivclient.setParam("code", code);
                odrivclient.setParam("phone", etPhone.getText().toString().trim().toLowerCase(Locale.ENGLISH));
                ForgetPasswordModel forgetPasswordModel = new ForgetPasswordModel();
                forgetPasswordModel.setCode(code);
                forgetPasswordModel.setPhone(etPhone.getText().toString().trim().toLowerCase(Locale.ENGLISH));
                ForgetPasswordController.getInstance(ForgotPasswordActivity.this, ForgetPasswordController.class).ForgetPassword(ForgotPasswordActivity.this, "handlePasswordResponse", forgetPasswordModel);
            }
        }
    }

    /**
     * The checks run in order: empty password, empty retype, then mismatch. The first failure
     * marks and focuses its field. For example, "abc" and "abd" pass the first two checks and fail
     * the case-sensitive equals.
     */
    public void SubmitPassword(View v) {
        password = etPassword.getText().toString().trim();
        repassword = etRetypePassword.getText().toString().trim();
        etPassword.setError(null);
        etRetypePassword.setError(null);
        if (password.trim().equalsIgnoreCase("")) {
            etPassword.setError(getResources().getString(R.string.Pleaseprovidenewpassword));
            etPassword.requestFocus();
        } else if (repassword.trim().equalsIgnoreCase("")) {
            etRetypePassword.setError(getResources().getString(R.string.Pleaseretypepassword));
            etRetypePassword.requestFocus();
        } else if (!repassword.trim().equals(password.trim())) {
            etRetypePassword.setError(getResources().getString(R.string.Pleaseretypepass));
            etRetypePassword.requestFocus();
        } else {
            if (AppUtils.isConnected(ForgotPasswordActivity.this) == true) {
                odrivclient = new HttpDriverClient(ForgotPasswordActivity.this);
                type = 3;
                oHttpEIClient = odrivclient.getHttpInstance();
                // drv_id and code come from step 2, so this request is only meaningful after that
                // step succeeded.
                odrivclient.setParam("user_id", drv_id);
                odrivclient.setParam("code", code);
                odrivclient.setParam("new_password", password);
                ForgetPasswordModel forgetPasswordModel = new ForgetPasswordModel();
                forgetPasswordModel.setUser_id(drv_id);
                forgetPasswordModel.setCode(code);
                forgetPasswordModel.setNew_password(password);
                NewPasswordController.getInstance(ForgotPasswordActivity.this, NewPasswordController.class).NewPassword(ForgotPasswordActivity.this, "handlePasswordResponse", forgetPasswordModel);
            }
        }
    }

    /**
     * Shows a spinner and builds the URL from oHttpEIClient, which must first have been set by one
     * of the submit methods. Successful responses go to processFinish, the same path the
     * controller callback uses.
     */
    private void volleyRequest(String requestclass, int method, int timeout) {
        ProgressDialogClass.DialogShow_Spin(ForgotPasswordActivity.this, getResources().getString(R.string.Loading));
        String requestUrl = oHttpEIClient.getHostUrl(method, requestclass);
        stringRequest = new StringRequest(method, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                processFinish(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(ForgotPasswordActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return odrivclient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return odrivclient.getHeader();
            }
        };

        requestQueue = oHttpEIClient.getRequestQueue(odrivclient.getCertificate(), requestUrl);
        // The retry policy is built from a fixed 50000.
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(50000));

        requestQueue.add(stringRequest);
    }

    /**
     * The controllers are given this method's name as a string, so renaming it would break the
     * callback. It logs the raw reply and hands it to processFinish.
     */
    public void handlePasswordResponse(String response) {
        Log.d("PasswordResponseResponse", response);
        processFinish(response);

    }
}
