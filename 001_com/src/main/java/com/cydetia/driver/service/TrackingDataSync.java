/*
 * Consumer loop for tracking-log uploads. The constructor loads the unsynced DriverTracking rows
 * and, when there are any and rowCount is 0, starts a TripTrackingThread that is handed the shared
 * bounded queue. run blocks on that queue and parses each item as a JSON response. When success is
 * true, it marks every returned row as synced through DriverTrackingDTL and starts another
 * TripTrackingThread for the next batch. Any exception, including an interrupt while waiting, ends
 * the loop for good.
 */
package com.cydetia.driver.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.DTL.DriverTrackingDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.model.DriverTracking;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingDataSync implements Runnable {
    public final int start;
    public final int end;
    private final StringRequest stringRequest = null;
    private final RequestQueue requestQueue = null;
    private final int rowCount;
    private final HttpEIClient oHttpEIClient = null;
    private BlockingQueue queue = null;
    private Context context;
    private DriverTrackingDTL oTrackingDTL = null;
    private ArrayList<DriverTracking> oDriverTrackings = null;
    private final SharedPreferences preferences;
    private final HttpDriverClient oHttpDriverClient;

    public TrackingDataSync(Context context, final int rowCount, final int start, final int end){
        this.context = context;
        this.start = start;
        this.end = end;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.rowCount = rowCount;
        this.oHttpDriverClient = new HttpDriverClient(context);
        oTrackingDTL = new DriverTrackingDTL(this.context);
        // Holds at most 20 pending responses; take in run blocks until one arrives.
        queue = new ArrayBlockingQueue<String>(20);
        // Read only once, at construction, to decide whether to start the first producer.
        oDriverTrackings = oTrackingDTL.getUnSyncLog();


        // When rowCount is not 0, or nothing is unsynced, no producer is started here, and run
        // waits on the queue.
        if (this.oDriverTrackings.size() > 0 && rowCount == 0) {
            Log.d("vivz", "before Put To Upload Queue");
            Thread thread = new Thread(new TripTrackingThread(queue, context, rowCount, start, end));
            thread.start();
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                // take blocks, and an interrupt throws InterruptedException, which the catch below
                // turns into the end of the loop.
                String response = queue.take().toString();
                JSONObject jsonObject = new JSONObject(response);
                // A missing success key throws and ends the loop. When success is false, nothing
                // is updated and no new thread is started, so the loop simply waits for the next
                // item.
                boolean success = jsonObject.getBoolean("success");

                if (success) {
                    // data is read with getString and parsed again, so it may arrive as a JSON
                    // array or as a string that holds one.
                    JSONArray jArray = new JSONArray(jsonObject.getString("data"));
                    for (int count = 0; count < jArray.length(); count++) {
                        DriverTracking oDriverTracking = new DriverTracking();
                        JSONObject jUpdate = jArray.optJSONObject(count);
                        oDriverTracking.setBkg_id(jUpdate.getString("bkg_id"));
                        // Setting server_sync to 1 marks the row as uploaded; the other fields
                        // copy the server's echo so updateUnSyncLog can match the stored row.
                        oDriverTracking.setServer_sync(1);
                        oDriverTracking.setTime_stamp(jUpdate.getString("time_stamp"));
                        oDriverTracking.setTrip_id(jUpdate.getString("trip_id"));
                        oDriverTracking.setIs_flexxi(jUpdate.getString("is_flexxi"));
                        oDriverTracking.setTrip_lat(jUpdate.getString("trip_lat"));
                        oDriverTracking.setTrip_long(jUpdate.getString("trip_long"));
                        oTrackingDTL.updateUnSyncLog(oDriverTracking);
                    }
                    // Upload the next batch once this one is marked as synced
                    Thread thread = new Thread(new TripTrackingThread(queue, context, rowCount, start, end));
                    thread.start();
                }
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
                // After any exception this consumer stops for good, and responses put on the queue
                // later are not processed.
                break;
            }
        }
    }
}
