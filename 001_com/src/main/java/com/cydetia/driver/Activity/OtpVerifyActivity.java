/*
 * Collects a one-time code typed across five single-character boxes and submits it with the
 * booking id for verification, with a 30-second countdown before the resend row becomes usable.
 * The driver and booking ids come from JSON passed in the "output" extra. OtpVerifyController
 * performs the requests and is given the handler names handleOtpVerifyResponse and handleResendOtp
 * as strings; these handlers forward to the process methods. A successful verification opens
 * SocialLinkingActivity with those ids. The isResend flag, the countdown held in cdt and the
 * shared afterTextChanged focus logic are the state these handlers coordinate through.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.account.SocialLinkingActivity;
import com.cydetia.driver.controller.user.OtpVerifyController;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotSessionManager;

import gozo.com.common.OtpVerification;
import gozo.com.util.JSONArrayParser;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Implements TextWatcher itself so one listener serves all five boxes; afterTextChanged cannot
 * tell which box changed and inspects each box's length instead.
 */
public class OtpVerifyActivity extends Activity implements TextWatcher {
    Button buttonsubmitotp;
    EditText editText;
    TextView tvnumber;
    public String phone;
    /**
     * previousResponse holds the raw "output" JSON; strcode is the code most recently built from
     * the boxes.
     */
    public String previousResponse, strcode;
    /**
     * Read from the "output" data, and isLinked is forwarded to SocialLinkingActivity; both stay
     * null when the extra is missing or parsing fails before them.
     */
    Integer isLinked, isPhoneVerified;
    public String drv_id, bkg_booking_id;
    public String user_id;
    public String currentBkgId;
    private HttpDriverClient oHttpClient;
    private final RequestQueue requestQueue = null;
    private final StringRequest stringRequest = null;
    private HttpEIClient oHttpEIClient = null;
    LinearLayout ll_error;
    TextView resendOTP;
    /**
     * True from a resend tap until its response is handled; it also switches what the countdown
     * displays.
     */
    private boolean isResend = false;
    private EditText editText_one, editText_two, editText_three, editText_four, editText_five;
    CountDownTimer cdt;
    private SpotSessionManager sessionManager;
    JSONArrayParser<Booking> bookingJSONArrayParser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialiseView();
        GLogger.init(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update views of a destroyed activity.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    private void initialiseView() {
        setContentView(R.layout.otp_verification_layout);
        editText = (EditText) findViewById(R.id.edt_otp);
        buttonsubmitotp = (Button) findViewById(R.id.buttonSubmit);
        ll_error= (LinearLayout) findViewById(R.id.ll_error);
        resendOTP = (TextView) findViewById(R.id.resendOTP);
        tvnumber = (TextView) findViewById(R.id.tvnumber);
        ll_error.setVisibility(View.VISIBLE);

        editText_one = (EditText) findViewById(R.id.et1);
        editText_two = (EditText) findViewById(R.id.et2);
        editText_three = (EditText) findViewById(R.id.et3);
        editText_four = (EditText) findViewById(R.id.et4);
        editText_five = (EditText) findViewById(R.id.et5);
        editText_one.addTextChangedListener(this);
        editText_two.addTextChangedListener(this);
        editText_three.addTextChangedListener(this);
        editText_four.addTextChangedListener(this);
        editText_five.addTextChangedListener(this);
        sessionManager = new SpotSessionManager(this);
        oHttpClient = new HttpDriverClient(OtpVerifyActivity.this);
        // Expected shape: a success flag, then data.currentBkgId, data.isLinked,
        // data.isPhoneVerified and data.driverInfo with drv_id and bkg_booking_id. getString and
        // getInt throw on a missing key; the catch below logs it and leaves that field and any
        // later ones unset.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("output")) {
            previousResponse = getIntent().getExtras().getString("output");
            if (previousResponse != null) {

                try {
                    JSONObject jsonObject = new JSONObject(previousResponse);
                    Boolean success = jsonObject.getBoolean("success");

                    // When success is false nothing is read, so bkg_booking_id stays null and
                    // later requests carry a null booking id.
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject driverInfo = data.getJSONObject("driverInfo");
                        currentBkgId = data.getString("currentBkgId");
                        drv_id = driverInfo.getString("drv_id");
                        String drv_code = driverInfo.getString("drv_code");
                        bkg_booking_id = driverInfo.getString("bkg_booking_id");
                        isLinked = data.getInt("isLinked");
                        isPhoneVerified = data.getInt("isPhoneVerified");

                    }
                } catch (Exception ex) {
                    GLogger.error(ex);
                    ex.printStackTrace();
                }
            }
        }

        // The countdown starts at once, so the resend row stays disabled for the first 30 seconds.
        setTimer();

        buttonsubmitotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first four boxes are checked for content; the fifth is appended as
                // typed.
                if (!editText_one.getText().toString().equalsIgnoreCase("") && !editText_two.getText().toString().equalsIgnoreCase("") && !editText_three.getText().toString().equalsIgnoreCase("") && !editText_four.getText().toString().equalsIgnoreCase("")) {
                    String one = editText_one.getText().toString().trim();
                    String two = editText_two.getText().toString().trim();
                    String three = editText_three.getText().toString().trim();
                    String four = editText_four.getText().toString().trim();
                    String five = editText_five.getText().toString().trim();

                    // Boxes holding 1, 2, 3, 4 and 5 produce "12345".
                    strcode = one + two + three + four + five;

                    // With no connection, nothing is sent and no message is shown.
                    if (oHttpClient.isConnected()) {
                        oHttpEIClient = oHttpClient.getHttpInstance();
                        try {

                            OtpVerification otpVerification= new OtpVerification();
                            otpVerification.setBookingId(bkg_booking_id);
                            otpVerification.setOtp(strcode);
                            // The controller receives this activity and the handler name as a
                            // string; the spinner shown next is closed in processResponseData on
                            // every path.
                            OtpVerifyController.getInstance(OtpVerifyActivity.this,OtpVerifyController.class).otpVeify(OtpVerifyActivity.this,"handleOtpVerifyResponse",otpVerification);
                            ProgressDialogClass.DialogShow_Spin(OtpVerifyActivity.this,"Loading...");
                        } catch (Exception e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }
                  } else {
                    Toast.makeText(OtpVerifyActivity.this, "Enter OTP", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The whole ll_error row acts as the resend control, and setTimer keeps it disabled while
        // the countdown runs.
        ll_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isResend blocks repeat taps while a resend is pending. It is cleared when the
                // resend response arrives or the request cannot be sent.
                if (!isResend) {
                    isResend=true;
                    // A fresh client is created for every resend tap before the connection check.
                    oHttpClient = new HttpDriverClient(OtpVerifyActivity.this);
                    if (oHttpClient.isConnected()) {
                        oHttpEIClient = oHttpClient.getHttpInstance();
                        JSONObject jsonObject = new JSONObject();
                        try {

                            OtpVerification otpVerification= new OtpVerification();
                            otpVerification.setBookingId(bkg_booking_id);
                            // Only the booking id is sent for a resend, with handleResendOtp named
                            // as the handler.
                            OtpVerifyController.getInstance(OtpVerifyActivity.this,OtpVerifyController.class).resendOtp(OtpVerifyActivity.this,"handleResendOtp",otpVerification);
                            ProgressDialogClass.DialogShow_Spin(OtpVerifyActivity.this,"Loading...");

                        } catch (Exception ex) {
                            isResend = false;
                            GLogger.error(ex);
                            ex.printStackTrace();
                        }
                    } else {
                        isResend = false;
                    }
                }
            }
        });
    }

    /**
     * Both handlers only log the raw response and pass it on; their names are the strings given to
     * OtpVerifyController.
     */
    public void handleOtpVerifyResponse(String response){

        Log.d("otpverify response",response);
        processResponseData(response);
    }

    public void handleResendOtp(String response){
        Log.d("resendotpresponse",response);
        processResponseResendOpt(response);
    }


    public void processResponseData(String response){
        try{
            ProgressDialogClass.DialogEnd();
            // The typed parse fills the bookingJSONArrayParser field, while success and errors are
            // read from the second, untyped parse of the same text.
            Type type=new TypeToken<JSONArrayParser<Booking>>(){}.getType();
            bookingJSONArrayParser=new Gson().fromJson(response,type);
            JSONArrayParser<Booking> mbookingJSONArrayParser= new Gson().fromJson(response,JSONArrayParser.class);
            if(mbookingJSONArrayParser.isSuccess()) {
                Intent intent = new Intent(OtpVerifyActivity.this, SocialLinkingActivity.class);
                intent.putExtra("driver_id", drv_id);
                intent.putExtra("bkg_id", currentBkgId);
                // The LoginState "notLoggedIn" and isLinked values go along with the ids; finish
                // drops this screen so back does not return to code entry.
                intent.putExtra("LoginState", "notLoggedIn");
                intent.putExtra("isLinked", isLinked);
                startActivity(intent);
                finish();
            }else{
                // A rejected code shows the server's errors and keeps the boxes as typed so the
                // driver can correct them.
                ProgressDialogClass.getErrors(OtpVerifyActivity.this,"Errors!",mbookingJSONArrayParser.getErrors());
            }
        }catch (Exception e){
            // Malformed text, or an empty response for which Gson returns null, ends up here, and
            // the spinner is still closed.
            ProgressDialogClass.DialogEnd();
            e.printStackTrace();
            GLogger.error(e);
        }

    }

    public void processResponseResendOpt(String response){
        try{
            ProgressDialogClass.DialogEnd();
            Type type=new TypeToken<JSONArrayParser<Booking>>(){}.getType();
            bookingJSONArrayParser=new Gson().fromJson(response,type);
            JSONArrayParser<Booking> mbookingJSONArrayParser= new Gson().fromJson(response,JSONArrayParser.class);
            if(mbookingJSONArrayParser.isSuccess()) {

                Toast.makeText(OtpVerifyActivity.this,mbookingJSONArrayParser.getMessage(),Toast.LENGTH_SHORT).show();
                // Clearing the boxes fires afterTextChanged for each one, which pulls focus back
                // toward the first box.
                editText_one.setText("");
                editText_two.setText("");
                editText_three.setText("");
                editText_four.setText("");
                editText_five.setText("");
                // isResend is cleared before setTimer so the new countdown shows its seconds and
                // disables ll_error again.
                isResend = false;
                setTimer();
            }else{
                isResend = false;
                ProgressDialogClass.getErrors(OtpVerifyActivity.this,"Errors!",mbookingJSONArrayParser.getErrors());
            }
        }catch (Exception e){
            // Every path clears isResend so that a failed resend does not block later taps.
            isResend = false;
            ProgressDialogClass.DialogEnd();
            e.printStackTrace();
            GLogger.error(e);
        }

    }
    /**
     * Handles a raw JSON result. On success it clears the first four boxes, resets isResend and
     * restarts the countdown; otherwise it shows a generic toast. A missing success key counts as
     * false because of optBoolean.
     */
    public void processFinish(String output) {
        try {
            JSONObject jsonObject = new JSONObject(output);
            Boolean success = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
                if (success) {
                editText_one.setText("");
                editText_two.setText("");
                editText_three.setText("");
                editText_four.setText("");

                isResend = false;
                setTimer();
            } else {
                Toast.makeText(OtpVerifyActivity.this, "Error Occured", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    private void setTimer() {
        // Cancelling any earlier timer keeps a single countdown running, so restarts after a
        // resend do not stack ticks.
        if (cdt != null) {
            cdt.cancel();
        }

        // 30,000 ms counted down in 1,000 ms steps, giving about thirty ticks.
        cdt = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (isResend) {

                    // While a resend is pending, the countdown text is blanked.
                    resendOTP.setText("");


                } else {
                    // At millisUntilFinished 12,400 this shows "Waiting for OTP : 12". Disabling
                    // ll_error on every tick keeps resend taps off until onFinish.
                    resendOTP.setText("Waiting for OTP : " + (millisUntilFinished / 1000));
                    ll_error.setEnabled(false);
                }


            }

            public void onFinish() {
                // Re-enables the resend row in both cases; the pending-resend branch also makes
                // the row and its text visible.
                ll_error.setEnabled(true);
                if (isResend) {
                    ll_error.setVisibility(View.VISIBLE);
                    resendOTP.setVisibility(View.VISIBLE);
                    resendOTP.setText("Resend OTP");
                }


                else {
                    resendOTP.setText("Resend OTP");
                }
            }
        };
        cdt.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // move focus forward as digits are typed and back as they are deleted
        if (s.length() == 1) {
            // The checks are independent and each later one overrides the focus, so focus lands
            // after the highest filled box among the first four; with boxes one and two filled, it
            // goes to box three.
            if (editText_one.length() == 1) {
                editText_two.requestFocus();
            }
            if (editText_two.length() == 1) {
                editText_three.requestFocus();
            }
            if (editText_three.length() == 1) {
                editText_four.requestFocus();
            }
            if (editText_four.length() == 1) {
                editText_five.requestFocus();
            }
        } else {
            // On delete the later checks win again, so focus goes to the lowest of boxes one to
            // three whose next box is empty. Deleting box three with box two filled and box four
            // empty leaves focus on box two. A change that leaves more than one character moves
            // nothing.
            if (s.length() == 0) {
                if (editText_five.length() == 1) {
                    editText_four.requestFocus();
                }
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
}
