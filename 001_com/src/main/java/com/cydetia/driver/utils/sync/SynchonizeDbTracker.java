/*
 * Every thirty minutes, starting at once, checks the local trip-tracking store for data not yet
 * sent and reports it to the validateUnsyncdata endpoint. nextData picks one of two payloads: the
 * unsynced data of the current booking, or, when none is pending, only a booking id from
 * unsyncbkgid together with this device's info. It stores the JSON on the shared HttpDriverClient
 * and sets the nodatasync flag. volleyRequestForSyncData then sends that raw body and, on a
 * success reply, uses the flag to decide whether to mark the booking synced. A calendar reminder
 * is opened through reminder() when data sits on the device or the network is down.
 */
package com.cydetia.driver.utils.sync;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;

import gozo.com.common.DeviceInfo;
import gozo.com.common.Oflinedata;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SynchonizeDbTracker {
    private HttpDriverClient oHttpDriverClient = null;
    private HttpEIClient oHttpEIClient = null;
    private JsonObjectRequest jsonObjectRequest = null;
    private RequestQueue requestQueue = null;
    /**
     * Set just before each request and read in the response callback. It is true only for the
     * booking-id-only payload, whose success must mark AppData.App_Booking_id as synced.
     */
    Boolean nodatasync = false;
    private Context context;

    public SynchonizeDbTracker(final Context context) {
        oHttpDriverClient = new HttpDriverClient(context);
        this.context = context;
        // The TimerTask runs on the timer's own background thread, which is why the toasts in
        // nextData and reminder are posted to the main looper.
        Timer timer = new Timer();
        // A delay of 0 runs the first check right away, and the period of 1800000 ms equals 30 ×
        // 60 × 1000. isdatatracker is set after each nextData call returns.
        timer.schedule(new TimerTask() {

            /*
            Timer run him self after every thirty minute
             */
            @Override
            public void run() {
                nextData(context);
                AppApplicationState.getInstance().isdatatracker = true;
            }
        }, 0, 1800000L);
    }

    private void nextData(Context context) {
        // Replaces the client on each run; the request built below reads its params, headers and
        // body from this field.
        oHttpDriverClient = new HttpDriverClient(context);
        TripTrackingLogDTL tripTrackingLogDTL = new TripTrackingLogDTL(context);
        Oflinedata oflinedata = tripTrackingLogDTL.getUnsyncdata();
        /*
        Check current unsync data booking present or not
         */
        if (oflinedata.getBookingId() != null) {
            // When data is pending but there is no connection, nothing is sent or shown; the next
            // timer run tries again.
            if (oHttpDriverClient.isConnected()) {
                /*
                notify user current device present data
                 */
                reminder();
                oHttpEIClient = oHttpDriverClient.getHttpInstance();
                oHttpDriverClient.setRawData(new Gson().toJson(oflinedata));
                nodatasync = false;
                // nodatasync is false here, so a success reply only shows the server message and
                // changes no local status.
                volleyRequestForSyncData("driver/users/validateUnsyncdata", Request.Method.POST, context);
            }
        } else {
            /*
            if current device all data sync and check other devices data present or not
            */
            AppData.App_Booking_id = tripTrackingLogDTL.unsyncbkgid();
            // When unsyncbkgid returns a single space, the run ends with no request.
            if (!AppData.App_Booking_id.equalsIgnoreCase(" ")) {
                Oflinedata oflinedatas = new Oflinedata();
                oflinedatas.setBookingId(AppData.App_Booking_id);
                DeviceInfo deviceInfo = AppUtils.getDiveInfo(context);
                if (deviceInfo != null) {
                    oflinedatas.setDevice(deviceInfo);
                }
                oflinedata.setUnsynced_data(0);
                if (oHttpDriverClient.isConnected()) {
                    oHttpEIClient = oHttpDriverClient.getHttpInstance();
                    oHttpDriverClient.setRawData(new Gson().toJson(oflinedatas));
                    // True tells the response callback to call updatedatasync for
                    // AppData.App_Booking_id, so that static value must not change before the
                    // reply arrives.
                    nodatasync = true;
                    volleyRequestForSyncData("driver/users/validateUnsyncdata", Request.Method.POST, context);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.netwok_check, Toast.LENGTH_SHORT).show();
                        }
                    });
                    reminder();
                }
            }
        }

    }

    /*
     Send unsynced trip tracking data to the server
    */
    private void volleyRequestForSyncData(String wsUniformURL, int method, final Context context) {
        String url = oHttpEIClient.getHostUrl(method, wsUniformURL);
        // The null JSON body is replaced by the getBody override below, which sends the raw JSON
        // that nextData stored on the client.
        jsonObjectRequest = new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("ofline data respose", response.toString());
                    // Only a reply with success true is acted on. A false value is ignored, and a
                    // missing key makes getBoolean throw into the catch, which only prints it.
                    boolean status = response.getBoolean("success");
                    if (status) {
                        if(nodatasync){
                            TripTrackingLogDTL updatestatus = new TripTrackingLogDTL(context);
                            updatestatus.updatedatasync(AppData.App_Booking_id);
                            nodatasync = false;
                        }
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error + "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpDriverClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpDriverClient.getHeader();
            }

            @Override
            public byte[] getBody() {
                return oHttpDriverClient.getRawData();
            }

        };
        // The queue comes from the EI client with the driver client's certificate, and the retry
        // policy is built from 5000 for this request.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), url);
        jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Opens the calendar's event editor, prefilled with a daily-repeating event that starts and
     * ends now. If no app handles the intent, a toast asks for one to be installed.
     */
    public void reminder() {
        /*invoke android inbuilt Calendar App and setup reminder*/
        try {
            Calendar cal = Calendar.getInstance();
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("beginTime", cal.getTimeInMillis());
            intent.putExtra("allDay", false);
            intent.putExtra("rrule", "FREQ=DAILY");
            intent.putExtra("endTime", cal.getTimeInMillis());
            intent.putExtra("title", "Data present current device");
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Install Calender App", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

}
