/*
 * Connectivity BroadcastReceiver that starts the offline sync chain when the network state
 * actually changes. It compares the new state with the last one stored in the AppApplicationState
 * singleton, ignores repeats and the initial sticky broadcast, and continues only for a logged-in
 * user who is now connected. syncMsg serialises the unsynced messages from MsgDTL to JSON and
 * posts them as a Volley multipart request. On success, each message the server returns is marked
 * synced; on success, and on errors other than 401, nextData hands off to SynchronizeEventApp.
 * syncMsg must set oHttpEIClient before volleyRequest calls it.
 */
package com.cydetia.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvavan.lib.http.DataPart;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.DTL.MsgDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.model.Msg;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.SynchronizeEventApp;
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

public class SyncOfflineService extends BroadcastReceiver {
    HttpDriverClient odrivclient;
    private final String evtID = null;
    private final String imgFileType = "";
    /**
     * Set by syncMsg just before volleyRequest, which uses it to build the host URL.
     */
    private HttpEIClient oHttpEIClient = null;
    /**
     * getByteData attaches this file when it is set and exists, then clears it.
     */
    private File imFile = null;
    private SessionManager oSessionManager = null;
    @Override
    public void onReceive(final Context context, final Intent intent) {

        odrivclient = new HttpDriverClient(context);
        this.oSessionManager = new SessionManager(context);
        // The new state is saved before the sticky check, so the first sticky broadcast still
        // records the baseline for later comparisons.
        boolean isConnected = AppUtils.isConnected(context);
        // Only react when the connection state actually changes
        if(AppApplicationState.getInstance().lastInternetConnectionState!=null
        && AppApplicationState.getInstance().lastInternetConnectionState.booleanValue()==isConnected){
            return;
        }else {
            AppApplicationState.getInstance().lastInternetConnectionState = isConnected;
        }
        // A sticky broadcast delivered when the receiver is registered replays the last state
        // rather than reporting a change.
        if(isInitialStickyBroadcast()) {
            return;
        }
        if(oSessionManager.isLogin()) {
            if(isConnected) {
                syncMsg(context);
            }
        }else{
            return;
        }
    }

    private void volleyRequest(final String subUrl, final int actionKey, final Context context) {
        String url = this.oHttpEIClient.getHostUrl(actionKey, subUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                // Decodes the response bytes with the platform default charset.
                String msg_data = new String(response.data);
                try{
                    JSONObject jsonObject = new JSONObject(msg_data);
                    // Each element must carry msg_bkg_id, msg_driver_id and msgDate; a missing key
                    // throws and skips the rest of the array and nextData.
                    JSONArray dataArr = jsonObject.getJSONArray("data");
                    MsgDTL msgDtl = new MsgDTL(context);
                    int i = 0;
                    for(i = 0; i < dataArr.length(); i++){
                        JSONObject msgObj = dataArr.optJSONObject(i);
                        Msg _objMsg = new Msg();
                        _objMsg.setMsg_bkg_id(msgObj.getString("msg_bkg_id"));
                        _objMsg.setMsg_driver_id(msgObj.getString("msg_driver_id"));
                        _objMsg.setMsgDate(msgObj.getString("msgDate"));
                        msgDtl.updateUnSyncMsg(_objMsg);
                    }
                    // After a full loop i equals the array length, so nextData runs whenever every
                    // element was processed without an exception.
                    if(i>=dataArr.length())nextData(context);
                }catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                   // A 401 clears the session and ends the chain; any other error, including one
                   // with no network response, moves on to the next sync step.
                   if(error.networkResponse != null && error.networkResponse.statusCode==401){
                       oSessionManager.sessionClear();
                    }else{
                       nextData(context);
                   }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returns the params that syncMsg set on the shared client, including the JSON in
                // data.
                return odrivclient.getParam();
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String,DataPart> params = new HashMap<>();
                try{
                    if(imFile!=null && imFile.exists()) {
                        FileInputStream fis = new FileInputStream(imFile);
                        byte[] fileBytes = IOUtils.toByteArray((new WeakReference<InputStream>(fis)).get());
                        // The part is stored under an empty key with a JPEG content type.
                        params.put("", new DataPart(imFile.getName(), fileBytes, "image/jpeg"));
                        // Cleared after it is read, so a later call to getByteData attaches
                        // nothing.
                        imFile = null;
                    }
                }catch (Exception e){
                    GLogger.error(e);
                    e.printStackTrace();
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return odrivclient.getHeader();
            }
        };
        volleyMultipartRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);
    }

    private void nextData(Context context){
        // Starts SynchronizeEventApp only when no sync is already in progress, so the several
        // paths that call this do not start a second run.
        if(!AppApplicationState.getInstance().isSyncInProgress)
            SynchronizeEventApp.getSynchronizeEventApp(context);
    }


    private void syncMsg(Context context){
        ArrayList<Msg> msgList = new ArrayList<Msg>();
        MsgDTL msgDtl = new MsgDTL(context);
        msgList = msgDtl.getUnSyncMsg();
        Gson gson = new Gson();
        // The list is serialised before the size check; an empty list skips the request and goes
        // straight to nextData.
        String unSyncEvtData = gson.toJson(msgList);
        if (msgList.size() > 0) {
            this.oHttpEIClient = odrivclient.getHttpInstance();
            try {
                odrivclient.setParam("data", unSyncEvtData);
            }catch (Exception e){
                GLogger.error(e);
                e.printStackTrace();
            }
            volleyRequest("driver/booking/tripCommentsSyncData", 1, context);
        } else {
            nextData(context);
        }
    }
}
