/*
 * Shows and adds driver remarks for one booking, keyed by the booking, bcb and driver ids taken
 * from the intent. When the device is online, onCreate asks TripController for the booking's
 * comments and names handleValidcommentresponse as the callback. When offline, it lists the rows
 * stored locally through MsgDTL. A remark typed in the dialog is saved locally as unsent. When
 * online, every unsent row is then sent as JSON with handleValidcommentsendresponse as the
 * callback, and processFinishSendMsg updates local rows from the reply before fetching or
 * reloading the list again. Fetched comments are stored locally marked as synced, sorted newest
 * first and shown with CommentsAdapter, or with NoRecAdapter when there are none.
 */
package com.cydetia.driver.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.LocationWithType;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.MsgDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.CommentsAdapter;
import com.cydetia.driver.adapter.NoRecAdapter;
import com.cydetia.driver.controller.booking.TripController;
import com.cydetia.driver.model.Msg;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : This class is used to display driver message .
 */
public class CommentsActivity extends BaseActivity {

    private EditText et_sendMsg;
    private ImageView menubar;
    /**
     * Static, so it can be reached outside this instance. It is attached in initializeView and
     * released in onDestroy.
     */
    public static MenuDrawer mMenuDrawer;

    @Override
    protected void onDestroy() {
        // Cleared only when the drawer belongs to this instance, so a newer CommentsActivity that
        // already replaced it keeps its own drawer.
        if (mMenuDrawer != null && mMenuDrawer.getContext() == this) {
            mMenuDrawer = null;
        }
        super.onDestroy();
    }
    private com.cydetia.driver.model.SessionManager userSession;
    ListView lv_comment;
    FloatingActionButton fb_comment;
    private TextView header_tv_title,tv_rcvMsg;
    private com.galrarel.lib.components.SessionManager sessionManagerlib;
    private HttpDriverClient oHttpDriverClient;

    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;


    private Geocoder geocoder;
    private String bkg_id = "";
    private String bcb_id = "";
    private String drv_id = "";
    private String drvMsg = "";

    /**
     * Stay 0.0 when no last location is known, and are then stored on the remark as "0.0".
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private MsgDTL oMsgDTL = null;
    private ArrayList<Msg> oMsgArrayList = null;
   LocationWithType oLocationWithType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLogger.init(this);
        // initializeView sets the layout through the menu drawer, so the views used by the
        // listeners below are found there.
        initializeView();
        initBase(this);
        try {
            oMsgDTL = new MsgDTL(CommentsActivity.this);

            menubar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuDrawer.openMenu();
                }
            });

            Bundle bd = getIntent().getExtras();
            // Without extras the ids stay empty and nothing is loaded, but the add button is still
            // wired below.
            if (bd != null) {
                bkg_id = bd.getString("bkg_id");
                drv_id = bd.getString("drv_id");
                bcb_id = bd.getString("bcb_id");

                oHttpDriverClient = new HttpDriverClient(CommentsActivity.this);
                // Online: the list comes from the server through handleValidcommentresponse, which
                // closes the spinner opened here.
                if (oHttpDriverClient.isConnected()) {
                    oHttpEIClient = oHttpDriverClient.getHttpInstance();

                    JSONObject toSend = new JSONObject();
                    toSend.put("bkgId", bkg_id);
                    String aparam = toSend.toString();

                    TripController.getInstance(CommentsActivity.this, TripController.class).tripcomment(CommentsActivity.this, "handleValidcommentresponse", aparam);

                    ProgressDialogClass.DialogShow_Spin(CommentsActivity.this, "Loading...");

                } else {
                    Msg msg = new Msg();
                    msg.setMsg_bkg_id(bkg_id);
                    msg.setMsg_bcb_id(bcb_id);
                    msg.setMsg_driver_id(drv_id);

                    // Offline: local rows matching the booking, bcb and driver ids are shown
                    // directly.
                    oMsgArrayList = oMsgDTL.getMsg(msg);
                    if (oMsgArrayList.size() > 0) {
                        CommentsAdapter adp = new CommentsAdapter(CommentsActivity.this, oMsgArrayList);
                        lv_comment.setAdapter(adp);
                    } else {
                        NoRecAdapter adp = new NoRecAdapter(CommentsActivity.this,getResources().getString(R.string.remarksfound));
                        lv_comment.setAdapter(adp);
                    }

                }
            }
            fb_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommentsActivity.this);
                    builder.setTitle( getResources().getString(R.string.Addremars));

                    final EditText input = new EditText(CommentsActivity.this);
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(input);

                    builder.setPositiveButton("  Send", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Blank entries are neither saved nor sent.
                            drvMsg = input.getText().toString();
                            if(drvMsg != null && !drvMsg.trim().isEmpty())
                            {
                                oHttpDriverClient = new HttpDriverClient(CommentsActivity.this);

                                Msg msg = new Msg();
                                // The trimmed text is stored, so "  late  " is saved as "late".
                                msg.setMsg(input.getText().toString().trim());
                                msg.setMsg_bcb_id(bcb_id);
                                msg.setMsg_bkg_id(bkg_id);
                                msg.setMsg_driver_id(drv_id);
                                msg.setMsgBy("Driver");
                                // The timestamp comes from the server-corrected clock in
                                // getRealDate, not from the raw device time.
                                msg.setMsgDate(AppData.getDateCurrentTimeZone(getRealDate()));
                                msg.setMsg_lat(String.valueOf(latitude));
                                msg.setMsg_long(String.valueOf(longitude));
                                // 0 marks a row as not yet sent. Rows fetched from the server in
                                // processFinish are stored with 1.
                                msg.setServer_sync(0);

                                int res = oMsgDTL.saveMsg(msg);

                                if (oHttpDriverClient.isConnected()) {

                                    oHttpEIClient = oHttpDriverClient.getHttpInstance();
                                    // Sends the whole unsent set from the local store, not just
                                    // the remark typed now, serialized by Gson as a JSON array.
                                    oMsgArrayList = oMsgDTL.getUnSyncMsg();
                                    JSONArray jsonArray = new JSONArray();
                                    Gson gson = new Gson();
                                    String unsyncedJson  = gson.toJson(oMsgArrayList);

                                    TripController.getInstance(CommentsActivity.this,TripController.class).tripcommentsend(CommentsActivity.this, "handleValidcommentsendresponse", unsyncedJson);
                                    ProgressDialogClass.DialogShow_Spin(CommentsActivity.this, "Loading...");

                                } else if(res > 0){
                                    oMsgArrayList = oMsgDTL.getMsg(msg);
                                    CommentsAdapter adpt = new CommentsAdapter(CommentsActivity.this, oMsgArrayList);
                                    lv_comment.setAdapter(adpt);
                                    adpt.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /********************************************************************
     *
     * Purpose : Using VOLLY Respose data come to handlevalidsendmsgresponse
     ********************************************************************/
    public void handleValidcommentsendresponse(String result) {
        // The spinner closes before the null check, so a null reply just leaves the current list
        // on screen.
        ProgressDialogClass.DialogEnd();
        if (result != null) {
            try {
                processFinishSendMsg(result);
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
                ProgressDialogClass.getAlertErrorCode(CommentsActivity.this, "Error", "DRI-CommentsActivity-FN-02");
            }
        }
    }

    /*********************************************************************
     *
     * Purpose : This is used to handle last driver message list response.
     ********************************************************************/
    public void handleValidcommentresponse(String result) {

        // Ends the spinner opened when the fetch was requested, whatever the outcome.
        ProgressDialogClass.DialogEnd();
        try {
            Log.d("responset",result);
            if (result != null) {
                processFinish(result);
            }
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
            ProgressDialogClass.getAlertErrorCode(CommentsActivity.this, "Error", "DRI-CommentsActivity-FN-04");
        }
    }

    /********************************************************************
     * Purpose : This is used to intialize the view components.
     ********************************************************************/
    private void initializeView() {
        // MenuDrawer.attach wraps the activity, so the layout is set on the drawer rather than
        // with setContentView, and findViewById then finds its views.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_comments);
        mMenuDrawer.setMenuView(R.layout.menu);
        menubar = (ImageView) findViewById(R.id.menubar);
        userSession = new com.cydetia.driver.model.SessionManager(CommentsActivity.this);
        lv_comment = (ListView)findViewById(R.id.lv_comment);
        fb_comment = (FloatingActionButton) findViewById(R.id.fb_comment);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);

        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.rideremars));
        sessionManagerlib = com.galrarel.lib.components.SessionManager.getInstance(getApplicationContext());

        // latlong update
        lastlocation = sessionManagerlib.getLastLocation();
        // With no stored location, latitude and longitude keep their 0.0 defaults.
        if (lastlocation != null) {
            latitude = lastlocation.getLatitude();
            longitude = lastlocation.getLongitude();
        }
    }

    /***************************************************************
     *
     *  Purpose : This is used to process the response
     *
     ****************************************************************/
    private void processFinish(String result) {
        try {
                JSONObject gresultjsobj = new JSONObject(result);
                // getString turns a JSON boolean true into "true", so both true and "true" pass.
                // Any other value leaves the list unchanged.
                String success = gresultjsobj.getString("success");
                if (success.equalsIgnoreCase("true")) {

                    JSONArray jsonArray = gresultjsobj.getJSONArray("data");

                    oMsgArrayList = new ArrayList<>();
                    for(int i= 0;i < jsonArray.length();i++)
                    {
                        Msg msg = new Msg();
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // Only the text before the first "::" is kept: "Running late::x" gives
                        // "Running late", and text without "::" is kept whole.
                        String[] msghs  = obj.getString("blg_desc").split("::");
                        msg.setMsg(msghs[0]);
                        msg.setMsgBy(obj.getString("user_type"));
                        // byDate parses this field as "yyyy-MM-dd HH:mm:ss", so the server must
                        // send that format for the sort below.
                        msg.setMsgDate(obj.getString("blg_created"));
                        msg.setMsg_bcb_id(bcb_id);
                        msg.setMsg_bkg_id(bkg_id);
                        msg.setMsg_driver_id(drv_id);
                        // Marked as synced, because these rows came from the server.
                        msg.setServer_sync(1);
                        oMsgDTL.saveMsg(msg);
                        oMsgArrayList.add(msg);
                    }
                    if(oMsgArrayList.size() > 0)
                    {
                        // Newest first; see byDate.
                        Collections.sort(oMsgArrayList, byDate);
                        CommentsAdapter adp = new CommentsAdapter(CommentsActivity.this,oMsgArrayList);
                        lv_comment.setAdapter(adp);
                        adp.notifyDataSetChanged();
                    }
                    else
                    {
                        NoRecAdapter adp = new NoRecAdapter(CommentsActivity.this, getResources().getString(R.string.remarksfound));
                        lv_comment.setAdapter(adp);
                    }

                }
            }
            catch (Exception e) {
            GLogger.error(e);
            ProgressDialogClass.getAlertErrorCode(CommentsActivity.this, "Error", "DRI-CommentsActivity-FN-01");
           }
    }

    /***************************************************************
     *
     *  Purpose : This is used to get the corrected date
     *
     ****************************************************************/
  public Date getRealDate() {

        Date date = null;
        // Device clock in epoch milliseconds; the stored offset shifts it toward server time.
        long SystemTime = System.currentTimeMillis();
        Log.e("Gozo befor event date :", "" + new Date().toString());
        // The offset is device time minus server time, so it is subtracted: an offset of -5000
        // gives now + 5000 ms and 5000 gives now - 5000 ms.
        long offset = userSession.getTime_derf();
        Log.e("Gozo offset :", "" + offset);
        if (offset < 0) {
            long defTime = SystemTime - offset;
            Log.e("Gozo defTime :", "" + defTime);
            date = new Date(defTime);
        } else {
            long defTime = SystemTime - offset;
            Log.e("Gozo defTime :", "" + defTime);
            date = new Date(defTime);
        }
        Log.e("Gozo event date :", "" + date.toString());
        return date;
    }

    /*****************************************************
     *
     * Purpose : This is used to send the new message to server
     * This is also used to send unsync list messages from local server
     * ******************************************************/
    private void volleyRequestSend(String path, int method) {
        // Builds a Volley request to the host URL for the given path and method. The body
        // parameters and headers come from oHttpDriverClient when the request is sent. A success
        // reply goes through processFinishSendMsg; an error closes the spinner and is handed to
        // the client's exceptionProcess.
        final String URL = oHttpEIClient.getHostUrl(method, path);

        stringRequest = new StringRequest(method, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        processFinishSendMsg(result);
                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                        ProgressDialogClass.getAlertErrorCode(CommentsActivity.this, "Error", "DRI-CommentsActivity-FN-02");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                oHttpDriverClient.exceptionProcess(error, CommentsActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = oHttpDriverClient.getParam();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params1 = oHttpDriverClient.getHeader();
                return params1;
            }
        };
        // The queue comes from the client together with its certificate for this URL.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), URL);
        // 5000 ms is handed to AppData.geRetryPolicy, which builds the retry policy.
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));

        requestQueue.add(stringRequest);
    }

    /*****************************************************
     *
     * Purpose : This is used to Process the local server response
     * ******************************************************/
    private void processFinishSendMsg(String result) {
        try {
            JSONObject resultjson = new JSONObject(result);

            // A reply without a "data" array throws here and ends in the FN-03 alert.
            JSONArray jsonArray = resultjson.getJSONArray("data");

            for(int i = 0;i < jsonArray.length();i++)
            {
                // optJSONObject gives null for an entry that is not an object, so the getString
                // below throws and the same alert is shown.
                JSONObject jsonObject =  jsonArray.optJSONObject(i);
                Msg msg = new Msg();
                msg.setMsg(jsonObject.getString("msg"));
                msg.setMsgBy(jsonObject.getString("msgBy"));
                msg.setMsgDate(jsonObject.getString("msgDate"));
                msg.setMsg_bkg_id(jsonObject.getString("msg_bkg_id"));
                msg.setMsg_driver_id(jsonObject.getString("msg_driver_id"));
                msg.setMsg_lat(jsonObject.getString("msg_lat"));
                msg.setMsg_long(jsonObject.getString("msg_long"));
                // optInt falls back to 0 when server_sync is missing, which leaves the row marked
                // unsent locally.
                msg.setServer_sync(jsonObject.optInt("server_sync"));

                MsgDTL msgDTL = new MsgDTL(CommentsActivity.this);
                // Writes the server's view of each message, including its sync flag, back into the
                // local store.
                msgDTL.updateUnSyncMsg(msg);
                oMsgArrayList.add(msg);
            }

            // After the local rows are updated, the list is fetched again when online or reloaded
            // from the local store when offline, so entries added to oMsgArrayList above are
            // replaced.
            oHttpDriverClient = new HttpDriverClient(CommentsActivity.this);
            if (oHttpDriverClient.isConnected()) {
                oHttpEIClient = oHttpDriverClient.getHttpInstance();

                JSONObject toSend = new JSONObject();
                toSend.put("bkgId", bkg_id);
                String aparam = toSend.toString();

                TripController.getInstance(CommentsActivity.this, TripController.class).tripcomment(CommentsActivity.this, "handleValidcommentresponse", aparam);
                ProgressDialogClass.DialogShow_Spin(CommentsActivity.this, "Loading...");

            } else {
                Msg msg = new Msg();
                msg.setMsg_bkg_id(bkg_id);
                msg.setMsg_bcb_id(bcb_id);
                msg.setMsg_driver_id(drv_id);

                oMsgArrayList = oMsgDTL.getMsg(msg);
                if (oMsgArrayList.size() > 0) {
                    CommentsAdapter adp = new CommentsAdapter(CommentsActivity.this, oMsgArrayList);
                    lv_comment.setAdapter(adp);
                } else {
                    NoRecAdapter adp = new NoRecAdapter(CommentsActivity.this, getResources().getString(R.string.remarksfound));
                    lv_comment.setAdapter(adp);
                }

            }

        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
            ProgressDialogClass.getAlertErrorCode(CommentsActivity.this, "Error", "DRI-CommentsActivity-FN-03");
        }
    }

    /**
     * Orders messages by the "yyyy-MM-dd HH:mm:ss" date string, newest first: on the same day a
     * message at 10:00:00 sorts above one at 09:00:00.
     */
    static final Comparator<Msg> byDate = new Comparator<Msg>() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        @Override
        public int compare(Msg lhs, Msg rhs) {

            Date t1 = null;
            Date t2 = null;

            try {
                t1 = sdf.parse(lhs.getMsgDate());
                t2 = sdf.parse(rhs.getMsgDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Comparing t2 to t1, rather than t1 to t2, gives the descending order.
            return Long.compare(t2.getTime(), t1.getTime());
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
