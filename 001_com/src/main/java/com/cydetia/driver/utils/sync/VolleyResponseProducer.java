/*
 * Sends one multipart POST that carries a JSON string and an optional image file, then hands the
 * outcome to a waiting consumer. run() builds the request, waits one second and adds it to the
 * app's shared Volley queue. Whichever listener Volley calls puts one string into the
 * BlockingQueue: the response body on success, or the error's message otherwise.
 */
package com.cydetia.driver.utils.sync;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvavan.lib.http.DataPart;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.http.VolleyMultipartRequest;
import com.cydetia.driver.utils.http.VolleySingleton;

import gozo.com.booking.Boost;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.io.IOUtils;

public class VolleyResponseProducer implements Runnable {
    /**
     * Used only to choose the URL through getHostUrl; the request itself is always sent as POST.
     */
    private final int requestMethod;
    private String uri;
    private Context oContext;
    private HttpEIClient oHttpEIClient;
    private String data = null;
    File oFile = null;
    private final BlockingQueue queue;
    private Boost boostlist;
    private String filepath;
    private Hashtable<String, String> oDataTable;

    public VolleyResponseProducer(Boost bList, BlockingQueue q, Context context, int requestMethod, String wsUniformURL, String data, File oFile, String filepath){
        this.boostlist = bList;
        queue = q;
        this.oContext = context;
        this.requestMethod = requestMethod;
        this.uri = wsUniformURL;
        this.data = data;
        this.oFile =  oFile;
        this.filepath = filepath;
    }

    @Override
    public void run() {
        HttpDriverClient oHttpDriverClient = new HttpDriverClient(oContext);
        oHttpEIClient = oHttpDriverClient.getHttpInstance();
        Map<String, String> params = new HashMap<>();
        // The JSON string travels as the form field named data, next to the file part.
        params.put("data",data);
        try {
            // Waits one second before building the request; an interrupt is only printed, and the
            // request still goes out.
            Thread.sleep(1000);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        String url = oHttpEIClient.getHostUrl( requestMethod, uri);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The body bytes are decoded with the platform's default charset.
                        String resultResponse = new String(response.data);
                        try{
                            queue.put(resultResponse);
                        }catch (InterruptedException e){
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(oContext,error.getMessage(),Toast.LENGTH_SHORT).show();

                try {

                    // Falls back to toString when the error has no message, so a non-null string
                    // is queued and the consumer's blocking take is released.
                    queue.put(error.getMessage() != null ? error.getMessage() : error.toString());

                }catch (InterruptedException eee){
                    eee.printStackTrace();
                }

            }
        }) {

            /*
             * If you want to add more parameters with the image
             * you can do it here
             * here we have only one parameter with the image
             * which is data
             * */
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            /*pass files using below method*/
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {


                    // The file part is named img1 and is built from filepath, the file's bytes and
                    // the image/jpeg type.
                    if (oFile != null) {


                        try (FileInputStream oFileInputStream = new FileInputStream(oFile)) {
                            byte[] bytes = IOUtils.toByteArray(new WeakReference<>(oFileInputStream).get());
                            //  set value for file
                            params.put("img1", new DataPart(filepath, bytes, "image/jpeg"));
                            // Clearing oFile makes any later call return an empty map, so each
                            // producer reads the file at most once.
                            oFile = null;
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return oHttpDriverClient.getHeader();
            }
        };
        // The retry policy for this upload is built from 30000.
        volleyMultipartRequest.setRetryPolicy(AppData.geRetryPolicy(30000));
        //adding the request to volley
        VolleySingleton.getInstance(oContext).addToRequestQueue(volleyMultipartRequest);
    }
}
