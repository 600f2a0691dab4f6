/*
 * Registers a channel partner. The form is prefilled from Intent extras, checked by isValid,
 * packed into one JSON string and posted to cpaa/index/register_channel_partner through the shared
 * HttpGozoSpotClient and Volley. processFinish reads the reply: on success it stores an agent
 * session through SpotSessionManager and moves to TripSelectionHome; otherwise it shows the server
 * message in a dialog. A separate link opens the terms page in WebActivity.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.spot.R;
import com.cydetia.spot.utils.GozoActivityDO;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotSignupActivity extends Activity{
    /**
     * Form fields; isValid reads them in this order and stops at the first empty or invalid one.
     */
    private EditText reg_fname, reg_lname, reg_email, reg_phone;
    private LinearLayout ll_term;
    /**
     * Copied from Intent extras. user_id is sent with the registration and reused for the agent
     * session; email, phone and the names only prefill the form.
     */
    private String entity_id, user_id, user_type, email, phone, fname, lname;
    RelativeLayout llRegister;
    private Button btn_submit;
    /**
     * Message and result of the last isValid run; both are rewritten on every call.
     */
    String strValidationMessage;
    boolean isValidationSuccess;
    private Dialog dialog;
    CheckBox cb_terms;
    private RequestQueue requestQueue = null;
    /**
     * Assigned just before volleyRequest so it can build the URL and the queue.
     */
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpVendorClient = null;
    private StringRequest stringRequest = null;
    SpotSessionManager userSession;


    /**
     * Hides the keyboard on entry and inflates the layout before any findViewById. It then
     * prefills the form from extras and wires the submit and terms listeners; onCreate calls it
     * once.
     */
    private void initializeView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_signup);
        llRegister = (RelativeLayout) findViewById(R.id.llRegister);
        reg_fname = (EditText) findViewById(R.id.reg_fname);
        reg_lname = (EditText) findViewById(R.id.reg_lname);
        reg_email = (EditText) findViewById(R.id.reg_email);
        reg_phone = (EditText) findViewById(R.id.reg_phone);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_term = (LinearLayout) findViewById(R.id.ll_term);
        oHttpVendorClient = new HttpGozoSpotClient(this);
        userSession = new SpotSessionManager(this);
        cb_terms = (CheckBox) findViewById(R.id.cb_terms);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            entity_id = extras.getString("entity_id");
            user_id = extras.getString("user_id");
            user_type = extras.getString("user_type");
            email = extras.getString("email");
            phone = extras.getString("phone");
            fname = extras.getString("name");
            lname = extras.getString("lname");
            // An exception while prefilling the names is printed, and the rest of the setup
            // continues.
            try {
                reg_fname.setText(fname);
                reg_lname.setText(lname);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The literal text "null" is treated as no value, so the field stays empty instead of
            // showing that word.
            if (!email.equalsIgnoreCase("null")) {
                reg_email.setText(email);
            }
            if (!phone.equalsIgnoreCase("null")) {
                reg_phone.setText(phone);
            }
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check in isValid passes; isValid shows its own
                // toast.
                if (!isValid()) {
                    return;
                }
                if (oHttpVendorClient.isConnected(SpotSignupActivity.this)) {
                    oHttpEIClient = oHttpVendorClient.getHttpInstance();
                    // All fields travel as one JSON string in the form parameter data. Text fields
                    // are trimmed, so a name typed with surrounding spaces is sent without them.
                    // user_id comes from the extras and env is fixed to "app".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("fname", reg_fname.getText().toString().trim());
                        jsonObject.put("lname", reg_lname.getText().toString().trim());
                        jsonObject.put("email", reg_email.getText().toString().trim());
                        jsonObject.put("user_id", user_id);
                        jsonObject.put("env", "app");
                        jsonObject.put("phone", reg_phone.getText().toString().trim());
                        String data = jsonObject.toString();
                        oHttpVendorClient.setParam("data", data);
                        volleyRequest("cpaa/index/register_channel_partner", Request.Method.POST);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens the terms page in WebActivity, passing its address in the Url extra.
        ll_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpotSignupActivity.this, WebActivity.class);
                intent.putExtra("Url", "http://api.ride-partner.example/terms/appchannelpartner");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeView();
    }

    /**
     * Same request pattern as the sign-in screen but without a service code: the spinner opens
     * here and is closed by processFinish or the error listener.
     */
    private void volleyRequest(final String _uri, int method) {
        ProgressDialogClass.DialogShow_Spin(SpotSignupActivity.this, "Loading...");
        String host_url = oHttpEIClient.getHostUrl(method, _uri);
        stringRequest = new StringRequest(method, host_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the registration path is handled; replies for other paths are ignored.
                    if (("cpaa/index/register_channel_partner").equals(_uri)) {
                        processFinish(response);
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
                    Toast.makeText(SpotSignupActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Form parameters and headers come from the shared client when Volley asks for them.
            @Override
            protected Map<String, String> getParams() {
                return oHttpVendorClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpVendorClient.getHeader();
            }
        };
        // The queue is built from the client's certificate and the URL, and the retry policy is
        // set before the request is added.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(), host_url);
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * A true success requires a data object with checksum, agent_id and agent_name. If any of them
     * is missing, the method throws and shows the generic toast instead of creating a session.
     */
    public void processFinish(String output) {
        ProgressDialogClass.DialogEnd();
        Log.d("TAG", "Login data received");

        try {
            JSONObject json_detail = new JSONObject(output);
            Boolean bStatus = json_detail.optBoolean("success");
            String msg = json_detail.optString("message");
            if (bStatus == true) {
                JSONObject dataJson = json_detail.getJSONObject("data");
                String checkSumId = dataJson.getString("checksum");
                String agent_id = dataJson.getString("agent_id");
                String agent_name = dataJson.getString("agent_name");
                // The agent session is keyed by the user_id from the launching Intent, not by a
                // value from the reply.
                new SpotSessionManager(SpotSignupActivity.this).createAgentLoginSession(user_id, checkSumId, agent_id, agent_name);
                Intent i = new Intent(this, TripSelectionHome.class);
                startActivity(i);
                // finish keeps Back from TripSelectionHome off this form.
                finish();
            } else {
                // optString gives an empty message when the key is missing, so the dialog can open
                // with no text.
                ProgressDialogClass.DialogEnd();
                String message = json_detail.optString("message");
                new AlertDialog.Builder(SpotSignupActivity.this)
                        .setTitle("Warning")
                        .setMessage(message)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } catch (JSONException json_ex) {
            Toast.makeText(this, "Error occured while login", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Error occured while login", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Checks run in a fixed order and the first failure wins; for example, a blank first name plus
     * a bad email reports only the first-name message. Focus moves to the failing field for the
     * names and phone, but not for email.
     */
    public boolean isValid() {
        if ((reg_fname.getText().toString().trim()).equals("")) {

            isValidationSuccess = false;
            strValidationMessage = "Please provide your first name";
            reg_fname.requestFocus();
        } else if ((reg_lname.getText().toString().trim()).equals("")) {

            isValidationSuccess = false;
            strValidationMessage = "Please provide your last name";
            reg_lname.requestFocus();
        } else if ((reg_email.getText().toString().trim()).equals("")) {

            isValidationSuccess = false;
            strValidationMessage = "Please provide your Email Address";
        } else if (!(GozoActivityDO.isValidEmail(reg_email.getText().toString().trim()))) {

            isValidationSuccess = false;
            strValidationMessage = "Please provide a valid Email Address";
        } else if ((reg_phone.getText().toString().trim()).equals("")) {

            isValidationSuccess = false;
            strValidationMessage = "Please provide a valid Phone";
            reg_phone.requestFocus();
        } else
            isValidationSuccess = true;

        // The toast is shown once, after the chain, with the message of whichever check failed.
        if (!isValidationSuccess)
            Toast.makeText(SpotSignupActivity.this, strValidationMessage, Toast.LENGTH_LONG).show();

        return isValidationSuccess;
    }
}
