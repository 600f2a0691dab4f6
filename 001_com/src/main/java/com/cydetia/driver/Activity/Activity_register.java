/*
 * Lets a driver enter a booking id and have the server check it before registration moves on to a
 * second step. onCreate wires the views: a dropdown of seven fixed two-letter prefixes on
 * autotv_bookingid, and a submit button that sends the text of the et1 field. On submit the id is
 * wrapped as a JSON body under key bkg_id and handed to RegisterController.validBooking, together
 * with the name of the method that should receive the reply. The reply reaches
 * handleValidBookingResponse, which passes it to processFinish; a progress spinner is shown before
 * the request and dismissed there.
 */
package com.cydetia.driver.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.booking.RegisterController;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.util.DataParser;
import gozo.com.util.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_register extends BaseActivity {
    HttpDriverClient oHttpGozoClient;
    private final StringRequest stringRequest = null;
    private final RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private EditText editText_one;
    private EditText editText_two;
    private EditText editText_three;
    private EditText editText_four;
    private EditText editText_five;
    private EditText editText_six;
    private EditText editText_seven;
    private AutoCompleteTextView autotv_bookingid;
    private JSONArrayParser<Booking> bookingJSONArrayParser;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_register);
        Button btn = (Button) findViewById(R.id.buttonSubmit);
        autotv_bookingid = (AutoCompleteTextView) findViewById(R.id.autotv_bookingid);

        editText_one = (EditText) findViewById(R.id.et1);

        GLogger.init(Activity_register.this);
        oHttpGozoClient = new HttpDriverClient(this);
        // Puts OW in the prefix field when it is empty, so the screen opens with a prefix chosen.
        if(autotv_bookingid.getText().toString().equalsIgnoreCase("")){
            autotv_bookingid.setText("OW");
        }

        List<String> arraylist=new ArrayList<String>();
        arraylist.add("OW ");
        arraylist.add("RT ");
        arraylist.add("MW ");
        arraylist.add("AT ");
        arraylist.add("PT ");
        arraylist.add("FP ");
        arraylist.add("FS ");
            if(arraylist.size() > 0) {
                ArrayAdapter<String> adapterAutoComplete = new ArrayAdapter<String>
                        (this, R.layout.simple_textview, R.id.textview_simple, arraylist);

                // A threshold of 1 makes the dropdown filter and appear after a single typed
                // character.
                autotv_bookingid.setThreshold(1);
                autotv_bookingid.setAdapter(adapterAutoComplete);


            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    {

                        // Length is counted before trimming, so " 123456 " (8 characters) passes
                        // here and is sent as 123456, while a plain 123456 (6 characters) is
                        // rejected with an inline error.
                        if (!editText_one.getText().toString().equalsIgnoreCase("") && editText_one.getText().toString().length() > 6) {
                            String booking_id = editText_one.getText().toString().trim();
                            // With no connected or connecting network, the click ends here without
                            // a request or any message.
                            if (oHttpGozoClient.isConnected()) {
                                oHttpEIClient = oHttpGozoClient.getHttpInstance();
                                try {
                                    JSONObject oJsonObject = new JSONObject();
                                    oJsonObject.put("bkg_id", booking_id);
                                    String payloadJsonObject = oJsonObject.toString();
                                    // The spinner shown here is closed in processFinish once the
                                    // reply is handled.
                                    ProgressDialogClass.DialogShow_Spin(Activity_register.this,"Loading...");
                                    // The second argument names the callback method on this
                                    // activity; keep it identical to handleValidBookingResponse
                                    // below.
                                    RegisterController.getInstance(Activity_register.this,RegisterController.class).
                                            validBooking(Activity_register.this, "handleValidBookingResponse", payloadJsonObject);
                                }catch (Exception e){
                                    // Any failure while building the JSON body or dispatching the
                                    // request is logged and shown as error code
                                    // DRI-REGISTER-FN-01.
                                    GLogger.error(e);
                                    ProgressDialogClass.getAlertErrorCode(Activity_register.this,"Error", "DRI-REGISTER-FN-01");
                                }

                            }

                        } else {
                            GLogger.debug(" WRONG BOOKING ID: "+editText_one.getText().toString());
                            editText_one.requestFocus();
                            editText_one.setError("Please enter valid booking");
                        }
                    }
                }
            });

            // Returning true consumes the touch, so it does not reach the field's own handling;
            // tapping hides the keyboard and opens the prefix list instead of editing text.
            autotv_bookingid.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    autotv_bookingid.showDropDown();
                    return true;
                }
            });


            // Hides the keyboard once a prefix has been picked from the list.
            autotv_bookingid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity_register.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            });
        }

    /**
     * Receives the raw server reply for the booking check; its name is the string passed to
     * validBooking in onCreate, so keep the two in step.
     */
    public void handleValidBookingResponse(String response) {
        Log.d("Valid Booking response", response);
        processFinish(response);
    }

    /**
     * Closes the spinner first so it disappears on every path, including a null response, which is
     * otherwise ignored. A reply with success true opens step two; success false is read into a
     * DataParser and its errors are shown. A reply that is not JSON, or whose success key is
     * missing or not boolean, throws and shows DRI-REGISTER-FN-03.
     */
    private void processFinish(String response) {
        ProgressDialogClass.DialogEnd();
        if (response != null) {
            System.out.println("output" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // The whole raw reply travels to step two under the extra key output, and
                    // finish removes this screen so Back does not return to it.
                    Intent intent=new Intent(Activity_register.this,Activity_register_step2.class);
                    intent.putExtra("output",response);
                    startActivity(intent);
                    finish();
                }else{
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<DataParser>() {
                    }.getType();
                    DataParser dataParser = gson.fromJson(response, type);
                    ProgressDialogClass.getErrors(Activity_register.this,"Errors!",dataParser.getErrors());
                    GLogger.error(" service name: driver/booking/drvBookingValidation_V1 ,"+"Response: "+response);
                }
            } catch (Exception e) {
                GLogger.error(e);
                ProgressDialogClass.getAlertErrorCode(this,"Error","DRI-REGISTER-FN-03");
            }
        }
    }



           /**
            * onStart and onStop only defer to BaseActivity and add no behaviour of their own.
            */
           @Override
           public void onStart() {
               super.onStart();
           }


           @Override
           public void onStop() {
               super.onStop();

           }
}
