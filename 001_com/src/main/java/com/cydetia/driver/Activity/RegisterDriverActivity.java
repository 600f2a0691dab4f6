/*
 * Registers a new driver from a form holding a mobile number, a licence number and a booking id,
 * then confirms the driver with an OTP. A click validates the fields, packs them into one JSON
 * "data" payload and hands it to RegisterDriverController together with the name
 * handleRegisterResponse, the public method here that takes the reply. A successful reply carries
 * a driver id, which opens an OTP dialog. The dialog's button posts the OTP through a Volley
 * request built from HttpDriverClient's params, headers and certificate, and on success it opens
 * SocialLinkingActivity and finishes. The client, HTTP instance, request and queue are shared
 * fields that each step reassigns, so the OTP step reuses the client created during registration.
 */
package com.cydetia.driver.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.RegisterDriverModel;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.account.SocialLinkingActivity;
import com.cydetia.driver.controller.RegisterDriverController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver App - The activity for the registration of new driver
 */
public class RegisterDriverActivity extends AppCompatActivity implements View.OnClickListener{

    Button btn_register_driver;
    EditText et_register_driver_mobile_no;
    EditText et_register_driver_license_no;
    EditText et_register_driver_booking_id;
    /**
     * Kept as a field so the OTP response listener can dismiss the dialog after a successful
     * verification.
     */
    private Dialog dialogForOtp;
    /**
     * Recreated on every registration attempt. The getParams and getHeaders overrides below read
     * this client when Volley sends, so setParam must be called before a request is queued.
     */
    private HttpDriverClient oHttpGozoClient;
    private HttpEIClient oHttpEIClient = null;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_driver_1);
        GLogger.init(this);
        initializeViews();
    }

    /**
     * A function to initialize views using the inflated view
     */
    private void initializeViews(){
        btn_register_driver = findViewById(R.id.btn_register_driver);
        et_register_driver_mobile_no = findViewById(R.id.et_register_driver_mobile_no);
        et_register_driver_license_no = findViewById(R.id.et_register_driver_license_no);
        et_register_driver_booking_id = findViewById(R.id.et_register_driver_booking_id);
        btn_register_driver.setOnClickListener(this);
    }

    /**
     *
     * @param v the view which was pressed
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // onclick of the button for the registration of new driver
            case R.id.btn_register_driver:
                // calling the function for the registration of new driver
                registerDriver();
                break;
        }
    }

    /**
     * Function to register new drivers from outside
     */
    private void registerDriver(){
        String mobileNo = et_register_driver_mobile_no.getText().toString();
        String licenseNo = et_register_driver_license_no.getText().toString();
        String bookingId = et_register_driver_booking_id.getText().toString();
        // The checks run in order and only the first failure shows a toast. The length test is
        // exact, so "98765" and an 11-digit entry are both rejected, and the content is not
        // checked for digits.
        if(mobileNo.length() != 10){
            Toast.makeText(this, getResources().getString(R.string.mobilnumber), Toast.LENGTH_SHORT).show();
        }
        else if(licenseNo.equals("")){
            Toast.makeText(this, getResources().getString(R.string.licno), Toast.LENGTH_SHORT).show();
        }
        else if(bookingId.equals("")){
            Toast.makeText(this, getResources().getString(R.string.bid), Toast.LENGTH_SHORT).show();
        }
        else {
            makeRequestToServiceForRegisteringNewDriver(mobileNo, licenseNo, bookingId);
        }
    }

    /**
     * To make a request to server for registering a new driver
     * @param mobileNo mobile number of the new driver
     * @param licenseNo license number of the new driver
     * @param bookingId booking id of the new driver
     */
    private void makeRequestToServiceForRegisteringNewDriver(String mobileNo, String licenseNo, String bookingId){
        JSONObject object = new JSONObject();
        // If a put fails, the error is only logged and the request still goes out with whatever
        // keys were already added.
        try {
            object.put("phone_number", mobileNo);
            object.put("driving_licence", licenseNo);
            object.put("Booking_id", bookingId);
        } catch (JSONException e) {
            GLogger.error(e);
            e.printStackTrace();
        }
        oHttpGozoClient = new HttpDriverClient(this);
        // When offline, nothing is sent and no message is shown.
        if(AppUtils.isConnected(this)) {
            oHttpEIClient = oHttpGozoClient.getHttpInstance();
            // The same JSON string is stored both as the client's "data" param and on the model
            // that the controller receives.
            oHttpGozoClient.setParam("data", String.valueOf(object));
            RegisterDriverModel dvrModel = new RegisterDriverModel();
            dvrModel.setData(String.valueOf(object));
            RegisterDriverController.getInstance(this, RegisterDriverController.class).RegisterDriver(this, "handleRegisterResponse", dvrModel);
        }
    }

    /**
     * To send the request to the server for registering a new driver
     * @param url request url
     * @param eventHandler request method
     */
    private void requestToRegisterNewDriver(String url, int eventHandler){
        // The spinner is shown before the request is built, and both the success and error
        // listeners end it.
        ProgressDialogClass.DialogShow_Spin(RegisterDriverActivity.this, getResources().getString(R.string.Loading));
        // eventHandler is the Volley method code (for example 1 is POST), and it is also passed on
        // to resolve the full URL from the relative path.
        final String urlToBeCalled = oHttpEIClient.getHostUrl(eventHandler, url);
        stringRequest = new StringRequest(eventHandler, urlToBeCalled, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                processResponseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                oHttpGozoClient.exceptionProcess(error, RegisterDriverActivity.this);
                Toast.makeText(RegisterDriverActivity.this, getResources().getString(R.string.erroroccured), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Called when Volley builds the body, so the client's current param map at send
                // time is what gets posted.
                return oHttpGozoClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpGozoClient.getHeader();
            }
        };
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), urlToBeCalled);
        // Sets a 5000 ms timeout through the app's retry policy before the request is queued.
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * The spinner is shown and then ended straight away on both paths. A null reply is dropped
     * without any message.
     */
    public void handleRegisterResponse(String response){
        ProgressDialogClass.DialogShow_Spin(RegisterDriverActivity.this, "Loading...");
        if (response != null) {
            ProgressDialogClass.DialogEnd();
            processResponseData(response);
        }
        else {
            ProgressDialogClass.DialogEnd();
        }
    }

    /**
     * To parse the response sent by the server and show dialog accordingly
     * @param response the response from the server
     */
    private void processResponseData(String response){
        JsonParser data = new JsonParser();
        // The response must be a JSON object with a boolean "success", plus "data.driver_id" when
        // true or "message" when false. A non-object body fails the cast, and a missing key makes
        // get() return null so the chained call throws.
        JsonObject o = (JsonObject) data.parse(response);
        boolean successStatus = o.get("success").getAsBoolean();
        if (successStatus) {
            // For example, {"success":true,"data":{"driver_id":"42"}} opens the OTP dialog for
            // driver "42". Gson's getAsString also accepts a numeric id.
            final String driverId = o.getAsJsonObject("data").get("driver_id").getAsString();
            showDialogForOtp(driverId);
        }
        else{
            // On failure, the server's own message is shown as it is.
            String message = o.get("message").getAsString();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To show dialog for getting OTP
     * @param driverId id of the registered driver
     */
    private void showDialogForOtp(String driverId){
        // A new dialog is built on each successful registration and replaces any earlier one held
        // in the field.
        dialogForOtp = new Dialog(this);
        dialogForOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForOtp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogForOtp.setContentView(R.layout.otp_layout);
        // Only touches outside the dialog are blocked from closing it. Cancelling with the back
        // key is not changed here.
        dialogForOtp.setCanceledOnTouchOutside(false);
        // setting the attributes for the dimensions of the dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first, so only the width and height change,
        // making the dialog span the screen width.
        lp.copyFrom(dialogForOtp.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogForOtp.getWindow().setAttributes(lp);
        final EditText etotp = dialogForOtp.findViewById(R.id.etotp);
        Button btn_otp = dialogForOtp.findViewById(R.id.btn_otp);
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP is read when the button is pressed, while driverId is the value captured
                // from the registration reply.
                makeRequestToServerForOtpVerification(etotp.getText().toString(), driverId);
            }
            private void makeRequestToServerForOtpVerification(String otp, String drvId){
                // When offline, the click does nothing and no message is shown.
                if(oHttpGozoClient.isConnected()){
                    oHttpEIClient = oHttpGozoClient.getHttpInstance();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("otp", otp);
                        object.put("drvid", drvId);
                        String data = object.toString();
                        oHttpGozoClient.setParam("data", data);
                        // Method code 1 is Volley's POST, sent to the relative verify path.
                        requestToVerifyOtp("driver/users/verifyOTP", 1);
                    }
                    catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                }
            }
            private void requestToVerifyOtp(String url, int eventHandler){
                ProgressDialogClass.DialogShow_Spin(RegisterDriverActivity.this, getResources().getString(R.string.Loading));
                final String urlToBeCalled = oHttpEIClient.getHostUrl(eventHandler, url);
                stringRequest = new StringRequest(eventHandler, urlToBeCalled, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressDialogClass.DialogEnd();
                        JsonParser data = new JsonParser();
                        // Here driver_id is read from the top level of the reply, not from a
                        // nested "data" object as in the registration reply.
                        JsonObject o = (JsonObject) data.parse(response);
                        boolean successStatus = o.get("success").getAsBoolean();
                        if(successStatus){
                            Intent socialLinking = new Intent(RegisterDriverActivity.this, SocialLinkingActivity.class);
                            socialLinking.putExtra("driver_id", o.get("driver_id").getAsString());
                            // The new activity starts before the dialog is dismissed and this
                            // activity finishes, so Back does not return to the registration form.
                            startActivity(socialLinking);
                            dialogForOtp.dismiss();
                            RegisterDriverActivity.this.finish();
                        }
                        else {
                            // A false success leaves the dialog open so the user can enter the OTP
                            // again.
                            Toast.makeText(RegisterDriverActivity.this, RegisterDriverActivity.this.getResources().getString(R.string.correctotp), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogClass.DialogEnd();
                        // This error path only shows a toast and does not pass the error to
                        // exceptionProcess, unlike the registration request.
                        Toast.makeText(RegisterDriverActivity.this, getResources().getString(R.string.erroroccured), Toast.LENGTH_LONG).show();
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
                requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), urlToBeCalled);
                stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
                requestQueue.add(stringRequest);
            }
        });
        dialogForOtp.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
