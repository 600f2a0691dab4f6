/*
 * Loads unsynced driver tracking records from local storage, serializes them to JSON with Gson and
 * passes them to TripTrackingController, but only when records exist and tripStatus is 0. Results
 * reach the consumer through the shared BlockingQueue. processfinish queues a non-null response
 * string. volleyRequest queues the response body, or a fixed failure JSON if the request errors.
 * volleyRequest depends on run() having first assigned oHttpEIClient.
 */
package com.cydetia.driver.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.DTL.DriverTrackingDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.controller.TripTrackingController;
import com.cydetia.driver.model.DriverTracking;
import com.cydetia.driver.utils.AppData;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class TripTrackingThread implements Runnable {

    private final ArrayList<DriverTracking> tempTrackings = new ArrayList<>();
    /**
     * Hand-off channel to the consumer: every response string, or the failure JSON, is put here.
     */
    private BlockingQueue queue = null;
    private Context context = null;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private DriverTrackingDTL oTrackingDTL = null;
    private final HttpDriverClient oHttpDriverClient ;
    private ArrayList<DriverTracking> oDriverTrackings = new ArrayList<>();
    String data;
    int tripStatus;
    private final int start,end;

    /**
     * trip_status is stored in tripStatus, and run() sends only when it is 0. The context must be an
     * Activity, because run() casts it to one.
     */
    public TripTrackingThread(BlockingQueue aQueue,Context mcontext,int trip_status,int start,int end){
        queue = aQueue;
        tripStatus =trip_status;
        this.start=start;
        this.end=end;
        context = mcontext;
        // Holds the params, headers and certificate that the request in volleyRequest reads back
        // when it is sent.
        oHttpDriverClient = new HttpDriverClient(context);
        oTrackingDTL =new DriverTrackingDTL(context);
    }

    @Override
    public void run() {
        // Replaces the list on every run, so each call sends whatever is unsynced at that moment.
        oDriverTrackings = oTrackingDTL.getUnSyncLog();
        if (oDriverTrackings.size() > 0 && tripStatus == 0) {
            data = new Gson().toJson(oDriverTrackings);
            // volleyRequest dereferences this field, so it is usable only after a run() that
            // passed the check above.
            oHttpEIClient = oHttpDriverClient.getHttpInstance();
            // Stored in the client's parameter map, which getParams below returns as the POST
            // body.
            oHttpDriverClient.setParam("data", data);
            TripTrackingController.getInstance(context, TripTrackingController.class).TripTracking((Activity) context, "handleTripTrackingResponse",data);
        }
    }

    private void volleyRequest(String path, int method) {
        // The full URL is resolved by the host client from the HTTP method and the relative path.
        String url = oHttpEIClient.getHostUrl(method, path);
        stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // put() blocks while a bounded queue is full; an interrupt or other exception
                    // is swallowed and that response is dropped.
                    queue.put(response);
                } catch (Exception ignored) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Any Volley error still puts one message on the queue: a JSON object with
                    // success false, an empty message and an empty data array.
                    queue.put("{\n" +
                            "  \"success\": false,\n" +
                            "  \"message\": \"\",\n" +
                            "  \"data\": [\n" +
                            "\n" +
                            "  ]\n" +
                            "}"
                    );
                } catch (Exception ignored) {
                }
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
        };
        // The request queue is built with the client's certificate for this URL, so each call gets
        // it afresh from the HTTP client.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), url);
        // geRetryPolicy does not use its argument; the policy is a 300 s timeout with one retry.
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * Logs the raw response, then forwards it to the queue through processfinish.
     */
    public void handleCityListResponse(String response) {
        Log.d("tripTracking_response", response);
        processfinish(response);
    }

    private void processfinish(String response) {
        try {
            // A null response puts nothing on the queue.
            if (response != null) {
                queue.put(response);
            }
        } catch (Exception exp) {
            // Logged only; the caller gets no exception and the consumer gets no message.
            GLogger.error(exp);
        }
    }
}
