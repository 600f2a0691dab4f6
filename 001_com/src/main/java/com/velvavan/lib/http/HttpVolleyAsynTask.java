/*
 * Runs in the background: it takes the HttpVolleyClient passed to execute, builds a JSON request
 * for the stored URI and method, and enqueues it on the shared client's queue. The response
 * arrives later on Volley's callback rather than through onPostExecute and is handed to delegate.
 * Network errors are replaced with a fixed failure JSON object.
 */
package com.velvavan.lib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvavan.lib.AsynResponse;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley Http Request Class
 */
public class HttpVolleyAsynTask extends AsyncTask<HttpVolleyClient, String, String> {

    /**
     * Must be set before the response arrives; otherwise prFinish catches the failure and the
     * result is dropped.
     */
    public AsynResponse delegate = null;
    public Context context;

    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    HttpVolleyClient oHttpClient = null;
    JsonObjectRequest jsonObjectRequest = null;
    private int serviceNo = 0;
    String uri;
    int method;
    private String requestBody;

    public HttpVolleyAsynTask(Context context, String uri, int method, String requestBody) {
        this.context = context;
        this.uri = uri;
        this.method = method;
        this.requestBody = requestBody;
    }

    public int getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(int serviceNo) {
        this.serviceNo = serviceNo;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(HttpVolleyClient... httpVolleyClients) {
        // Only the first client is used, and its getHttpInstance must already have run so that
        // getHttpEIClient is not null.
        oHttpClient = httpVolleyClients[0];
        oHttpEIClient = oHttpClient.getHttpEIClient();
        volleyRequest(uri, method);
        // Returns right after enqueuing, so onPostExecute always receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    private void volleyRequest(String req, int method) {
        // For GET the URL already carries the encoded parameters.
        final String url = oHttpEIClient.getHostUrl(method, req);
        // The JSON body argument is null because getBody is overridden below to send the raw data.
        jsonObjectRequest = new JsonObjectRequest(method, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                prFinish(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Errors reach the delegate as {"success":false,"message":"Try Again..."}.
                        try {
                            JSONObject response = new JSONObject();
                            response.put("success", false);
                            response.put("message", "Try Again...");
                            prFinish(response);
                        } catch (Exception ex) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpClient.getHeader();
            }


            @Override
            public byte[] getBody() {
                // Null when no raw data was set, in which case no body is sent.
                return oHttpClient.getRawData();
            }
        };

        // A stream is returned only in SSL URL mode, and only then does the queue switch to the
        // pinned stack.
        InputStream oInputStream = oHttpClient.getCertificate();
        this.requestQueue = oHttpEIClient.getRequestQueue(oInputStream, url);
        // A 50 000 ms timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 50000;
        jsonObjectRequest.setRetryPolicy(HttpVolleyClient.geRetryPolicy(socketTimeout));
        this.requestQueue.add(jsonObjectRequest);
    }

    private void prFinish(JSONObject result) {
        try {
            delegate.processFinishWithAsync(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
