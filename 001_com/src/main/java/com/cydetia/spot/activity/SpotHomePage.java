/*
 * Decides where a user goes after launch by asking the server whether they are a channel partner.
 * onCreate copies identity extras into static fields, saves the root activity in the session, then
 * loadAgent posts those fields to cpaa/index/is_channel_partner. processFinish routes on the
 * reply. A success with several partners shows a list through AgentlistAdapter, and a success with
 * exactly one logs that agent in and opens TripSelectionHome. A failure opens
 * ExistingAgentActivity or a prefilled SpotSignupActivity. A content view is set only in the
 * several-partner case.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.spot.R;
import com.cydetia.spot.adapter.AgentlistAdapter;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpotHomePage extends Activity {

    private TextView tv_title;
    AgentlistAdapter agtadapter;
    RecyclerView rcv_agent;
    BookingDAO  agtmodel;
    Button btnNext;
    AlertDialog dialogBuilder;
    public LinearLayout ll_main_layout;
    /**
     * Static, so values from an earlier launch stay set; a launch without the "entity_id" extra
     * sends whatever these still hold.
     */
    public static String user_id;
    public static String user_type;
    public static String entity_id;
    public static String vnd_id;
    public static String email;
    public static String phone;
    public static String home;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpspotClient = null;
    private StringRequest stringRequest = null;
    ArrayList<BookingDAO> bookinglistdao = new ArrayList<>();
    String emailmsg = "mail";
    private String checksum;
    SpotSessionManager sessionManager;
    private Locale myLocale = null;
    private String root_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oHttpspotClient = new HttpGozoSpotClient(this);
        sessionManager = new SpotSessionManager(this);

        // Extras are read only when "entity_id" is present; org.json's put removes a key whose
        // value is null, so missing fields are left out of the request rather than sent.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("entity_id")){
            Bundle extras = getIntent().getExtras();
            entity_id = extras.getString("entity_id");
            user_id = extras.getString("user_id");
            user_type = extras.getString("user_type");
            email = extras.getString("email");
            phone = extras.getString("phone");
            root_activity = extras.getString("root_activity");
            // The root activity is written to the session and committed before the lookup starts.
            sessionManager.setRootActivity(root_activity);
            sessionManager.commit();
        }
        loadAgent();

    }
    /**
     * "hi" selects Hindi and any other non-null tag selects "en"; null leaves myLocale as it was.
     * The locale is applied to the default and to the base context's resources, so strings and
     * layouts loaded afterwards, including initialiseView's, use it.
     */
    public void setLocal(String lang) {
        if(lang != null) {
            if (lang.equals("hi")) {
                myLocale = new Locale(lang);
            } else {
                myLocale = new Locale("en");
            }
        }
        Locale.setDefault(myLocale);
        Configuration config = getResources().getConfiguration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }
    /**
     * Runs only when the client reports a connection; otherwise no request is sent. The user
     * fields plus "env":"app" go as one JSON string under the single "data" param.
     */
    private void loadAgent(){
        if (oHttpspotClient.isConnected(this)) {
            oHttpEIClient = oHttpspotClient.getHttpInstance();
            JSONObject datajson = new JSONObject();
            try{
                datajson.put("user_id",user_id);
                datajson.put("entity_id", entity_id);
                datajson.put("type",user_type);
                datajson.put("env", "app");
                datajson.put("email", email);
                datajson.put("phone", phone);
                String  jsonParam = datajson.toString();
                oHttpspotClient.setParam("data",jsonParam);
                volleyRequest("cpaa/index/is_channel_partner", Request.Method.POST,"");
            }catch(Exception e){

            }

        }
    }

    /**
     * Shows the spinner first, and both listeners dismiss it; only replies for is_channel_partner
     * reach processFinish, and the retry policy uses 5000.
     */
    private void volleyRequest(final String _uri,int method,String check) {
        ProgressDialogClass.DialogShow_Spin(SpotHomePage.this, "Loading...");
        String url = oHttpEIClient.getHostUrl(method,_uri);
        stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                if("cpaa/index/is_channel_partner".equals(_uri)){
                    processFinish(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(SpotHomePage.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpspotClient.getParam();
            }
            @Override
            public Map<String, String> getHeaders() {
                return oHttpspotClient.getHeader();
            }
        };
        requestQueue = oHttpEIClient.getRequestQueue(oHttpspotClient.getCertificate(), url);
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

        /**
         * Requires the string fields "success" and "messages" and the int "flgExists" even on
         * success; if any is missing, the JSONException lands in the outer catch and shows the
         * error toast.
         */
        public void processFinish(String responses) {
                setLocal(sessionManager.getAppLanguage());
                try {
                    JSONObject Jobj = new JSONObject(responses);
                    String success = Jobj.getString("success");
                    String message= Jobj.getString("messages");
                    int flgExists = Jobj.getInt("flgExists");


                    // Compared without case; a value other than "true" or "false" does nothing and
                    // leaves the screen without a layout.
                    if (success.equalsIgnoreCase("true")) {

                        JSONObject data = Jobj.getJSONObject("data");
                        // One checksum per reply, copied into every partner model.
                        checksum = data.getString("checksum");
                        JSONArray jPartnerData = data.getJSONArray("partnerData");
                        if (jPartnerData.length() > 0) {
                            bookinglistdao.clear();
                            for (int i = 0; i < jPartnerData.length(); i++) {
                                JSONObject temp = jPartnerData.getJSONObject(i);
                                String name = temp.getString("name");
                                String agt_credit = temp.getString("agent_credit");
                                String agt_id =temp.getString("agent_id");
                                agtmodel = new BookingDAO();
                                agtmodel.setName(name);
                                agtmodel.setChecksum(checksum);
                                agtmodel.setAgent_id(agt_id);
                                agtmodel.setAgt_credit_limit(agt_credit);
                                bookinglistdao.add(agtmodel);

                            }
                            // More than one partner builds the list for the user to choose from;
                            // an empty partnerData array skips both paths.
                            if(bookinglistdao.size()>1) {
                                initialiseView();
                                agtadapter = new AgentlistAdapter(SpotHomePage.this, bookinglistdao, user_id);
                                rcv_agent.setAdapter(agtadapter);
                                agtadapter.notifyDataSetChanged();
                                rcv_agent.setHasFixedSize(true);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SpotHomePage.this);
                                rcv_agent.setLayoutManager(layoutManager);
                            }
                            else {
                                // Exactly one partner: that agent's checksum, id and name start
                                // the login session, and this screen is replaced by
                                // TripSelectionHome.
                                agtmodel = bookinglistdao.get(0);
                                sessionManager.createAgentLoginSession(user_id,agtmodel.getChecksum(),agtmodel.getAgent_id(),agtmodel.getName());
                                Intent it = new Intent(SpotHomePage.this,TripSelectionHome.class);
                                startActivity(it);
                                finish();
                            }
                        }

                    }
                    else if(success.equalsIgnoreCase("false"))
                    {
                        // A flgExists of 1 sends the user to ExistingAgentActivity with the server
                        // message. Any other value expects data.partnerData as an object, not an
                        // array. The inner catch only prints the error, so a missing name or email
                        // leaves the screen without showing the toast.
                        if (flgExists==1) {
                            Intent it = new Intent(SpotHomePage.this, ExistingAgentActivity.class);
                            it.putExtra("user_type",user_type);
                            it.putExtra("entity_id",entity_id);
                            it.putExtra("user_id",user_id);
                            it.putExtra("email",email);
                            it.putExtra("phone", phone);
                            it.putExtra("messages", message);
                            startActivity(it);
                            finish();
                        } else {
                            try{
                                JSONObject data = Jobj.getJSONObject("data");
                                JSONObject jPartnerData = data.getJSONObject("partnerData");
                                email = jPartnerData.getString("email");
                                String fname = jPartnerData.getString("first_name");
                                String lname = jPartnerData.getString("last_name");
                                Intent it = new Intent(SpotHomePage.this, SpotSignupActivity.class);
                                it.putExtra("user_type",user_type);
                                it.putExtra("entity_id",entity_id);
                                it.putExtra("user_id",user_id);
                                it.putExtra("name", fname);
                                it.putExtra("lname", lname);
                                it.putExtra("email",email);
                                it.putExtra("phone", phone);
                                startActivity(it);
                                finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SpotHomePage.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
                }

        }

    /**
     * The only place a layout is set; it must run before rcv_agent is used, since findViewById
     * resolves views only after setContentView.
     */
    public void initialiseView() {

        setContentView(R.layout.spot_home_layout);
        rcv_agent = findViewById(R.id.rcv_agent);
        ll_main_layout = (LinearLayout) findViewById(R.id.ll_main_layout);


    }
}
