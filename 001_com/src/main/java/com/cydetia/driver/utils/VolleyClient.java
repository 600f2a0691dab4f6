package com.cydetia.driver.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.Interfaces.AsynResponse;

import java.util.Map;

/**
 * The AsyncTask only enqueues a Volley request; doInBackground returns at once. onPostExecute
 * therefore does not mean a response arrived. Results, and null for a failure, reach the caller
 * through delegate.
 */
public class VolleyClient extends AsyncTask<HttpDriverClient, String, String> {
    public Context context;
    public AsynResponse delegate = null;
    HttpDriverClient oHttpVendorClient = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private StringRequest stringRequest = null;
    String uri;

    int method;

    public VolleyClient(Context context, String uri, int method) {
        this.context = context;
        this.uri = uri;
        this.method = method;
    }

    @Override
    protected String doInBackground(HttpDriverClient... httpVendorClients) {
        // Exactly one client is expected; only the first is used.
        oHttpVendorClient = httpVendorClients[0];
        oHttpEIClient = oHttpVendorClient.getHttpEIClient();
        volleyRequest(uri, method);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        // The spinner shown here is closed by prFinish on success or by exceptionProcess on error.
        ProgressDialogClass.DialogShow_Spin(context, "Loading...");
    }

    private void volleyRequest(String uri, int method) {
        uri = oHttpEIClient.getHostUrl(method, uri);

        stringRequest = new StringRequest(method, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prFinish(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        exceptionProcess(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpVendorClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpVendorClient.getHeader();
            }
        };
        // A queue is obtained per request from the client's certificate and the final URL.
        this.requestQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(), uri);
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * This method is process to end progress dialog
     *
     * @param result received result
     */
    private void prFinish(String result) {
        ProgressDialogClass.DialogEnd();
        // delegate must be set before the response arrives.
        delegate.processFinishWithAsync(result);
    }

    /**
     * This method handles a request error by closing the progress dialog
     *
     * @param e exception
     */
    private void exceptionProcess(VolleyError e) {
        // Errors close the dialog and reach delegate as a null result.
        ProgressDialogClass.DialogEnd();
        delegate.processFinishWithAsync(null);
    }

}
