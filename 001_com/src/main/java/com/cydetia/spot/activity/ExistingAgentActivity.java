/*
 * Lets an agent request an OTP to link their account. The agent details come in as intent extras
 * and are read only when an "entity_id" key is present. The stored message is shown, and submit
 * posts the details as one JSON string under the "data" form parameter to
 * cpaa/index/generateOtpforLinking through Volley. A successful reply opens
 * OtpVerificationActivity with the same values and closes this screen; otherwise the server's
 * message is shown as a toast.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import org.json.JSONObject;

public class ExistingAgentActivity extends Activity {
    private SpotSessionManager sessionManager;
    private HttpGozoSpotClient oHttpspotClient;// Class Object
    /**
     * Stays null until submit passes the connection check, so volleyRequest must only be called
     * after that assignment.
     */
    private HttpEIClient oHttpEIClient = null;// Interface
    private RequestQueue requestQueue = null;
    private StringRequest stringRequest = null;
    TextView tv_messsge;
    private Button btn_submit;
    public String user_id, user_type, entity_id, vnd_id,email,phone,messages;
    LinearLayout ll_term;
    CheckBox cb_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseView();
    }

    public void initialiseView() {
        setContentView(R.layout.activity_existagent);
        tv_messsge=(TextView)findViewById(R.id.tv_messsge);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_term = (LinearLayout) findViewById(R.id.ll_term);
        cb_terms = (CheckBox) findViewById(R.id.cb_terms);
        oHttpspotClient = new HttpGozoSpotClient(ExistingAgentActivity.this);
        sessionManager = new SpotSessionManager(ExistingAgentActivity.this);
        // Without an entity_id extra every field stays null, and the request below would send
        // those nulls.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("entity_id")){
            Bundle bundle1 = getIntent().getExtras();
        entity_id = bundle1.getString("entity_id");
        user_id = bundle1.getString("user_id");
        user_type = bundle1.getString("user_type");
        email = bundle1.getString("email");
        phone = bundle1.getString("phone");
        messages = bundle1.getString("messages");
        }
        tv_messsge.setText(messages);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no connection the click does nothing and shows no message.
                if (oHttpspotClient.isConnected(ExistingAgentActivity.this)) {
                    oHttpEIClient = oHttpspotClient.getHttpInstance();
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("user_id", user_id);
                        obj.put("agent_email", email);
                        obj.put("entity_id", entity_id);
                        obj.put("type", user_type);
                        obj.put("env","app");
                        obj.put("agent_phone",phone);

                        String intentDATA2 = obj.toString();
                        // Parameters are stored on the shared client rather than in the request,
                        // and getParams reads them back when Volley builds the POST body.
                        oHttpspotClient.setParam("data", intentDATA2);
                        String uri = "cpaa/index/generateOtpforLinking";
                        volleyRequest(uri, Request.Method.POST, "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void volleyRequest(final String uri, final int requestType, final String postData) {

        // The spinner shown here is closed in both the success and the error listener.
        ProgressDialogClass.DialogShow_Spin(ExistingAgentActivity.this, "Loading...");
        String url = oHttpEIClient.getHostUrl(requestType, uri);
        stringRequest = new StringRequest(requestType, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                ProgressDialogClass.DialogEnd();
                // Responses are routed by uri, so adding another endpoint through this method
                // needs its own branch here.
                if("cpaa/index/generateOtpforLinking".equals(uri)){
                    processFinishotp(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(ExistingAgentActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpspotClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = oHttpspotClient.getHeader();
                return headers;
            }
        };
        // The queue is obtained from the client together with its certificate, for this specific
        // url.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpspotClient.getCertificate(),
                url);
        // The retry policy has to be set before the request is queued.
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    public void processFinishotp(String output) {
        /** To check whether OTP generation is success or not*/
        try {
            JSONObject jsonObject = new JSONObject(output);
            // optBoolean defaults to false, so a reply without a "success" key counts as failure
            // and shows its "message", or an empty toast if that is missing too.
            Boolean stats = jsonObject.optBoolean("success");
            String msgData = jsonObject.optString("message");
            if (stats) {
                Intent intent = new Intent(ExistingAgentActivity.this, OtpVerificationActivity.class);
                intent.putExtra("user_type", user_type);
                intent.putExtra("entity_id", entity_id);
                intent.putExtra("user_id", user_id);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                // The text received under the "messages" extra is passed on under the key
                // "message".
                intent.putExtra("message", messages);
                startActivity(intent);
                // Finishing here means Back from the OTP screen skips this screen.
                finish();

            } else {
                Toast.makeText(ExistingAgentActivity.this, msgData, Toast.LENGTH_LONG).show();
            }
        } catch (Exception exp) {
            // A reply that is not a JSON object ends here with the generic network message.
            exp.printStackTrace();
            Toast.makeText(ExistingAgentActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
        }
    }
}
