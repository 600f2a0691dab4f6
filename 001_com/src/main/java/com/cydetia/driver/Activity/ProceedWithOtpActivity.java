/*
 * Verifies a login one-time code: the expected code arrives as the "userotp" intent extra and the
 * typed value is compared with it locally. Only a match is sent to the server through
 * SingInController, together with device details. Server answers return through the public handler
 * methods named by string, and each handler closes the progress spinner before Gson parsing. A
 * 30-second CountDownTimer drives the resend link, and one received resend replaces userotp.
 * Success stores today's date, marks the session linked and opens FirstPageActivity, while errors
 * show a dialog that ends this screen.
 */
package com.cydetia.driver.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.ops.vendorList.VendorModel;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.common.Device;
import gozo.com.common.VerifyOtp;
import gozo.com.util.DataParser;

import io.sentry.Sentry;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProceedWithOtpActivity extends AppCompatActivity  {

    EditText loginOTP ;
    Button btnSubmit;
    private Dialog dialog1;
    CountDownTimer cdt;
    TextView resendOTP,loginError;
    /**
     * Set once a resent code arrives; after that, taps on the resend link open the error dialog
     * and the timer blanks its countdown text.
     */
    private boolean isResend = false;
    /**
     * This is the expected code: valid() compares the parsed input with it, a resend replaces it,
     * and closing the error dialog resets it to 0.
     */
    public int userotp = 0;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    HttpDriverClient oHttpDriverClient =null;
    HttpDriverClient oHttpDriverClientdata =null;
    protected SessionManager userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        GLogger.init(this);
        initializeViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching views of a destroyed activity.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    public void initializeViews(){

        loginOTP  = findViewById(R.id.loginOTP);
        btnSubmit = findViewById(R.id.btnSubmit);
        resendOTP = findViewById(R.id.resendOTP);
        loginError = findViewById(R.id.loginError);
        // The launching intent must carry extras; an absent "userotp" key reads as 0.
        userotp = getIntent().getExtras().getInt("userotp");
        oHttpDriverClient = new HttpDriverClient(this);
        userSession = new SessionManager(this);
        // The countdown starts as soon as the screen opens, before any resend.
        setTimer();

        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isResend) {
                    if (oHttpDriverClient.isConnected()) {
                        // The string names the method on this activity that receives the response,
                        // so it must match handleValidOtpResponse exactly.
                        SingInController.getInstance(ProceedWithOtpActivity.this, SingInController.class).validLoginOtp(ProceedWithOtpActivity.this, "handleValidOtpResponse", "");
                        ProgressDialogClass.DialogShow_Spin(ProceedWithOtpActivity.this, "Loading...");
                    } else {
                        Toast.makeText(ProceedWithOtpActivity.this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                customEnterCodeforotp(ProceedWithOtpActivity.this,"You have "+" already "+ " send multiple time ");
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                valid();
            }
        });
    }

    public void valid(){
        // Whitespace-only input counts as empty after trimming.
        if( loginOTP.getText().toString().trim().equals("")){
            loginOTP.setError("Please Enter Otp");
            loginOTP.requestFocus();
        }else{
            loginOTP.clearFocus();
            // The comparison is numeric, so leading zeros do not matter: with userotp 4821, both "
            // 4821 " and "04821" match. A mismatch never contacts the server.
            if(Integer.parseInt(loginOTP.getText().toString().trim()) == userotp){
                if(oHttpDriverClient.isConnected() ) {
                    // The trimmed text is sent, not the parsed number, so "04821" goes out with
                    // its zero. The reply arrives in handleValidOtpSubmitResponse, named by the
                    // string argument.
                    SingInController.getInstance(this, SingInController.class).validLoginOtpVerifySubmit(this, "handleValidOtpSubmitResponse", loginOTP.getText().toString().trim(), getDeviceInfo());
                    ProgressDialogClass.DialogShow_Spin(this,"Loading...");
                }else{
                    Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
                }

            }else {
                loginOTP.setError("Please Enter Valid Otp");
                loginOTP.requestFocus();
            }
        }
    }
    public void handleValidOtpSubmitResponse(String response) {
                    // The spinner closes before parsing, so it goes away even if parsing later
                    // fails.
                    ProgressDialogClass.DialogEnd();
                    Log.d("Response", response);
                    processFinishOtpSubmitVerify(response);

    }
    public void processFinishOtpSubmitVerify(String response){
        if(response!=null){
            Gson gson = new Gson();
            Type type = new TypeToken<DataParser<Object>>() {}.getType();
            // Only the success flag and the error list of the parsed result are read.
            DataParser<Object> objectDataParser =  gson.fromJson(response,type);

            if(objectDataParser.isSuccess()) {
                DateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                Date today = new Date();
                // The date is formatted as yyyy-MM-dd in the device's default time zone, then kept
                // both in AppData and in the session under "VerifyOtpDate".
                String todayCroneDate = date.format(today);
                AppData.verify_Otp_Date = todayCroneDate;
                com.galrarel.lib.components.SessionManager.getInstance(this).put("VerifyOtpDate", todayCroneDate);
                userSession.setIsLinked(1);
                Intent in = new Intent(this, FirstPageActivity.class);
                startActivity(in);
                // Finishing removes this screen from the back stack, so Back does not return to
                // code entry.
                this.finish();
            }else {
                // Any exception in this block, such as a null error list, goes to Sentry and is
                // swallowed, so no dialog appears in that case.
                try {
                    GLogger.info(new Date().toString() + ", Social_Link_issue:" + AppUtils.onErrorrSentryRequest("", String.valueOf(objectDataParser.getErrors()), "driver/users/validateLoginByOtp", this));
                    ArrayList<String> errors = objectDataParser.getErrors();
                    StringBuilder errorString = null;
                    // Each message is followed by a newline, so ["Invalid code","Expired"] becomes
                    // "Invalid code\nExpired\n". An empty list leaves errorString null, and the
                    // generic message is shown.
                    if (errors.size() != 0) {
                        errorString = new StringBuilder();
                        if (errors.size() >= 1) {
                            for (String message : errors) {
                                errorString.append(message).append("\n");
                            }
                        }
                    }
                    customEnterCodeforotp(this, errorString != null ? errorString.toString() : "Somthing went to wrong");
               } catch (Exception exception) {
                    // Capture exception using Sentry SDK in android
                    Sentry.captureException(exception);
                }

            }
        }
    }
    private void setTimer() {
        // Cancelling a running timer first keeps a single countdown writing to the views.
        if(cdt !=null){
            cdt.cancel();
        }
        // The timer runs 30 000 ms in total and ticks every 1 000 ms.
        cdt = new CountDownTimer(30 * 1000,1000) {
            @Override
            public void onTick(long l) {
                if(isResend){
                    resendOTP.setText("");
                }else {
                    // l is the milliseconds left; integer division gives whole seconds, so 29 400
                    // shows "29".
                    resendOTP.setText("Waiting for OTP : "+l / 1000);
                    loginError.setEnabled(false);

                }
            }

            @Override
            public void onFinish() {
                // loginError is disabled during the countdown and re-enabled at the end; after a
                // resend it and the link are also made visible.
                loginError.setEnabled(true);
                if(isResend){
                    loginError.setVisibility(View.VISIBLE);
                    resendOTP.setVisibility(View.VISIBLE);
                    resendOTP.setText("Resend OTP");
                }else {
                    resendOTP.setText("Resend OTP");
                }
            }
        }.start();
    }
    public void handleValidOtpResponse(String response) {
        ProgressDialogClass.DialogEnd();
        Log.d("Response", response);
        processFinishOtpVerify(response);

    }
    public void processFinishOtpVerify(String response){
        if(response!=null){
            Gson gson = new Gson();
            Type CType = new TypeToken<VerifyOtp>() {}.getType();
            VerifyOtp objectDataParser = gson.fromJson(response, CType);
            // Success alone is not enough: a null loginOtp leaves isResend false, so the link
            // stays usable for another try.
            if(objectDataParser.getSuccess()){
                objectDataParser.getData().getLoginOtp();
                if(objectDataParser.getData().getLoginOtp() != null) {
                    isResend = true;
                    // The new value replaces the first code, so valid() accepts only the resent
                    // one. The timer is not restarted here.
                    userotp = objectDataParser.getData().getLoginOtp();
                }else{
                    Toast.makeText(this, "Somthing went to wrong ", Toast.LENGTH_SHORT).show();
                }
            }else {
                try {
                    Gson gson1 = new Gson();
                    Type type = new TypeToken<DataParser<Object>>(){}.getType();
                    // The same response is parsed again as DataParser to read its error list.
                    DataParser<Object> objectDataParser1 = gson1.fromJson(response,type);
                    GLogger.info(new Date().toString() + ", otpverifyissue:" + AppUtils.onErrorrSentryRequest("", String.valueOf(objectDataParser1.getErrors()), "driver/users/loginByOtp", this));
                    ArrayList<String> errors = objectDataParser1.getErrors();
                    StringBuilder errorString = null;
                    if (errors.size() != 0) {
                        errorString = new StringBuilder();
                        if (errors.size() >= 1) {
                            for (String message : errors) {
                                errorString.append(message).append("\n");
                            }
                        }
                    }
                    customEnterCodeforotp(this, errorString != null ? errorString.toString() : "Somthing went to wrong");

                }catch (Exception exception) {
                    // Capture exception using Sentry SDK in android
                    Sentry.captureException(exception);
                }

            }
        }
    }
    private void customEnterCodeforotp(Context context, String message) {
        // A new Dialog is built on each call and kept in dialog1 so the listeners can dismiss it.
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog1.setContentView(R.layout.custom_dialog_temp);
        // Outside touches do not close the dialog; only the close icon or the OK button leave it,
        // and both finish the activity.
        dialog1.setCanceledOnTouchOutside(false);


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings while the width
        // is set to full width and the height to the content.
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(layoutParams);
        TextView tvTxt = (TextView) dialog1.findViewById(R.id.tvTxt);
        Button btn_ok = (Button) dialog1.findViewById(R.id.btn_ok);
        tvTxt.setText(message);

        ImageView cancel =(ImageView) dialog1.findViewById(R.id.iv_close_pop_up);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                // Unlike the OK button, the close icon also shows a generic toast before resetting
                // the resend state and finishing.
                Toast.makeText(ProceedWithOtpActivity.this, "Somthing went to wrong", Toast.LENGTH_SHORT).show();
                isResend = false;
                userotp = 0;
                ProceedWithOtpActivity.this.finish();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isResend = false;
                userotp = 0;
                ProceedWithOtpActivity.this.finish();
            }
        });
        dialog1.show();
    }

    private Device getDeviceInfo() {
        Device deviceObj = null;
        // ANDROID_ID from Settings.Secure identifies the device, and the name joins manufacturer
        // and model with a space.
        String uniqueID = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        String name = Build.MANUFACTURER + " " + Build.MODEL;
        deviceObj = new Device();
        deviceObj.setUniqueId(uniqueID);
        deviceObj.setVersion("7.24.20622");

        // The OS version is sent as the integer API level, not as the release string.
        deviceObj.setOsVersion(Build.VERSION.SDK_INT);
        deviceObj.setDeviceName(name);
        // The push token is set only when the session holds one; otherwise that Device field keeps
        // its default.
        if (userSession.getKeyGcmToken()!=null){
            deviceObj.setToken(VendorModel.filterNullValue(userSession.getKeyGcmToken()));
        }
        return deviceObj;
    }
}
