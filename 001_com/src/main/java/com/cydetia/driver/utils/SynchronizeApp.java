/*
 * Uploads trip comments that are stored locally but not yet sent. Creating an instance does the
 * work: when HttpDriverClient reports a connection, syncMsg reads the unsynced rows through MsgDTL
 * and serialises them with Gson into a "data" parameter. volleyRequest then posts them as a
 * multipart request through VolleySingleton. Each entry in the response's "data" array is marked
 * through updateUnSyncMsg. Parameters and headers are read from the same odrivclient that syncMsg
 * filled, and oHttpEIClient must be set before volleyRequest runs.
 */
package com.cydetia.driver.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvavan.lib.http.DataPart;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.cydetia.driver.DTL.MsgDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.model.Msg;
import com.cydetia.driver.utils.http.VolleyMultipartRequest;
import com.cydetia.driver.utils.http.VolleySingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SynchronizeApp {
    private final String imgFileType = "";
    private HttpEIClient oHttpEIClient = null;
    private HttpDriverClient oHttpDriverClient = null;
    /**
     * Optional image to attach; getByteData reads it and then clears it.
     */
    private File imFile = null;
    HttpDriverClient odrivclient;

    /**
     * All work happens here, so creating an instance starts a sync; when offline nothing is sent
     * and odrivclient stays null.
     */
    public SynchronizeApp(Context context) {
        oHttpDriverClient = new HttpDriverClient(context);
        if (oHttpDriverClient.isConnected() == true) {
            odrivclient = new HttpDriverClient(context);
            syncMsg(context);
        }
    }


    private void volleyRequest(String url, int method, final Context context) {
        // method only selects the host URL through getHostUrl; the request itself is always sent
        // as POST.
        url = oHttpEIClient.getHostUrl(method, url);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                String resultResponse = new String(response.data);
                try {

                    JSONObject object = new JSONObject(resultResponse);
                    // The response must hold a "data" array; if it is missing, getJSONArray
                    // throws, the catch prints the error, and no row is marked.
                    JSONArray jsonvalue = object.getJSONArray("data");
                    MsgDTL msgDTL = new MsgDTL(context);
                    for (int i = 0; i < jsonvalue.length(); i++) {
                        JSONObject bookingobj = jsonvalue.optJSONObject(i);
                        Msg msg = new Msg();
                        // Each entry needs msg_bkg_id, msg_driver_id and msgDate; a missing key
                        // throws and stops the loop, so later entries stay unmarked.
                        msg.setMsg_bkg_id(bookingobj.getString("msg_bkg_id"));
                        msg.setMsg_driver_id(bookingobj.getString("msg_driver_id"));
                        msg.setMsgDate(bookingobj.getString("msgDate"));
                        msgDTL.updateUnSyncMsg(msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Returns the parameters set in syncMsg, including the JSON array under "data".
                return odrivclient.getParam();
            }




            /*
             * Attaches the pending image file, if any, as a JPEG part
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {

                    if (imFile != null) {
                        if (imFile.exists()) {
                            FileInputStream inputStream = new FileInputStream(imFile);
                            WeakReference<FileInputStream> oFileInSt = new WeakReference<>(inputStream);
                            byte[] imBb = IOUtils.toByteArray((InputStream) oFileInSt.get());
                            // The whole file is read into memory and sent with the image/jpeg
                            // type.
                            params.put("", new DataPart(imFile.getName(), imBb, "image/jpeg"));
                            // Cleared after reading so the file is attached only once.
                            imFile = null;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return params;
            }

            /*
             * Here we are passing some headers as well
             * */
            @Override
            public Map<String, String> getHeaders() {

                return odrivclient.getHeader();
            }
        };
        multipartRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        VolleySingleton.getInstance(context).addToRequestQueue(multipartRequest);
    }


    private void syncMsg(Context context) {

        ArrayList<Msg> msgArrayList = new ArrayList<Msg>();
        MsgDTL msgDTL = new MsgDTL(context);
        msgArrayList = msgDTL.getUnSyncMsg();
        Gson gson = new Gson();
        String arrData = gson.toJson(msgArrayList);
        // Nothing is sent when the list is empty, even though the JSON has already been built.
        if (msgArrayList.size() > 0) {
            // Must run before volleyRequest, which calls getHostUrl on oHttpEIClient.
            oHttpEIClient = odrivclient.getHttpInstance();
            try {
                // Stores the JSON on odrivclient, where getParams in volleyRequest reads it back.
                odrivclient.setParam("data",arrData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            volleyRequest("driver/booking/tripCommentsSyncData", 1, context);
        }
    }
}
