/*
 * Shows a web page whose address comes from the launching Intent's "url" extra, then collects and
 * uploads the agent's signature. initUI loads the page and wires the agree button, which opens
 * CaptureSignature for a result. When onActivityResult gets a "done" status, it keeps the returned
 * image bytes and file path. imgUpload then puts a "data" JSON parameter on the shared
 * HttpGozoSpotClient, and volleyRequestImg sends a multipart POST. The path in mypath is read
 * twice: once to build the file part and again to delete the file after a successful reply, whose
 * dialog leads back to TripSelectionHome.
 */
package com.cydetia.spot.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.DbBitmapUtility;
import com.velvavan.lib.http.DataPart;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.gms.common.util.IOUtils;
import com.cydetia.spot.R;
import com.cydetia.spot.utils.AppData;
import com.cydetia.spot.utils.CaptureSignature;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.driver.utils.http.VolleyMultipartRequest;
import com.cydetia.driver.utils.http.VolleySingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Agent_webActivity extends BaseSpotActivity implements PopupMenu.OnMenuItemClickListener {
    WebView webpage_wvLinkOpening;
    Button btnAgree;
    private HttpGozoSpotClient oHttpspotClient;
    /**
     * Request code passed to startActivityForResult; onActivityResult matches it to recognise the
     * signature screen's reply.
     */
    public static final int SIGNATURE_ACTIVITY = 1;
    /**
     * Signature bytes from the result's "bitmap" extra, decoded into a Bitmap before the upload
     * starts.
     */
    private byte[] imageCamp;
    /**
     * Path of the signature file returned by the signature screen. getByteData reads it to build
     * the upload body, and the success handler deletes it.
     */
    String mypath;
    /**
     * Blocking spinner that is shown on every page start and dismissed on every page finish. It is
     * not cancelable, so the user waits for each load.
     */
    private ProgressDialog pbLoading;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private StringRequest stringRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI(){
        setContentView(R.layout.webview_agent);
        webpage_wvLinkOpening = (WebView)findViewById(R.id.webpage_wvLinkOpening);
        btnAgree = (Button)findViewById(R.id.btnAgree);
        oHttpspotClient = new HttpGozoSpotClient(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // The dialog is created before loadWebpage so it exists when the WebViewClient callbacks
        // call show() and dismiss() on it.
        pbLoading = ProgressDialog.show(this, "Loading", "Please wait...", true);
        pbLoading.setCancelable(false);
        loadWebpage(url);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDigitalSignPage();
            }
        });
    }


    private void gotoDigitalSignPage(){
        Intent intent = new Intent(this, CaptureSignature.class);
        startActivityForResult(intent, SIGNATURE_ACTIVITY);
    }

    /**
     * Turns on zoom and file access, then installs a client that drives the spinner and keeps all
     * navigation inside this WebView.
     */
    private void loadWebpage(String url) {
        WebSettings webSettings = webpage_wvLinkOpening.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webpage_wvLinkOpening.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view,url);
                pbLoading.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbLoading.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link or redirect is loaded in this same view rather than handed
                // to another app; returning true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webpage_wvLinkOpening.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the signature screen's reply is handled. A cancelled result, or a status other than
        // "done" (compared ignoring case), uploads nothing and leaves the page as it is.
        if(requestCode == SIGNATURE_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String status = bundle.getString("status");
                if (status.equalsIgnoreCase("done")) {
                    imageCamp = bundle.getByteArray("bitmap");
                    mypath = bundle.getString("path");
                    // The decoded Bitmap is passed along, but the multipart body itself is read
                    // from the file at mypath inside getByteData.
                    Bitmap bitmap = DbBitmapUtility.getImage(imageCamp);
                    imgUpload(bitmap);
                }
            }
        }
    }

    /**
     * Builds a fresh client and checks connectivity first. When offline, nothing is sent and no
     * message appears. Exceptions, including JSON errors, are only logged.
     */
    private void imgUpload(Bitmap bitmap){
        try {
            oHttpspotClient = new HttpGozoSpotClient(this);
            final File saveUploadFile = new File(mypath);
            if (oHttpspotClient.isConnected(this)) {
                oHttpEIClient = oHttpspotClient.getHttpInstance();
                final JSONObject object = new JSONObject();
                // Latitude and longitude are always sent as the fixed string "0.0".
                object.put("digitalLat","0.0");
                object.put("digitalLong","0.0");
                String json = object.toString();
                // Parameters are stored on oHttpspotClient and read back by the request's
                // getParams override, so they must be set before volleyRequestImg queues the
                // request.
                oHttpspotClient.setParam("data", json);
                String uploadUrl = "cpaa/index/saveAgentAgreement";
                volleyRequestImg(uploadUrl, Request.Method.POST,saveUploadFile,bitmap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs oHttpEIClient, which imgUpload sets, to resolve the full URL. The method argument only
     * affects URL resolution; the request itself is always built as POST.
     */
    private void volleyRequestImg(final String uri, final int method,final File saveUploadFile,Bitmap bitmap){
        String url =  oHttpEIClient.getHostUrl(method,uri);
        ProgressDialogClass.DialogShow_Spin(this,"Loading...");

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        ProgressDialogClass.DialogEnd();

                        // The reply must be a JSON object with a boolean "success". A missing key
                        // or non-JSON text lands in the catch, which only logs, and the spinner is
                        // already closed by then.
                        String resultResponse = new String(response.data);
                        JSONObject result = null;
                        try {
                            result = new JSONObject(resultResponse);
                            // The boolean is turned into "true" or "false" and then compared as
                            // text.
                            String status = result.getBoolean("success") + "";
                            if(status.equalsIgnoreCase("true")){
                                // The local signature file is removed only after the server
                                // reports success.
                                File file1 = new File(mypath);
                                file1.delete();
                                System.out.println("" + response.data.toString());

                                AlertDialog builder = new AlertDialog.Builder(Agent_webActivity.this)
                                        .setTitle("Success")
                                        .setMessage(R.string.signed_copy)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    Intent mainScreen = new Intent(Agent_webActivity.this, TripSelectionHome.class);
                                                    // CLEAR_TOP removes any activities above an existing
                                                    // TripSelectionHome, and finish() also closes this
                                                    // screen.
                                                    mainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(mainScreen);
                                                    finish();
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                                // Called on the already shown dialog, so tapping outside it does
                                // not close it and the OK button is the way forward.
                                builder.setCanceledOnTouchOutside(false);
                            }else {
                                Toast.makeText(Agent_webActivity.this, "Error Occured...Try again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows Volley's own error text. The spinner is closed inside a try so
                        // that a failure while closing it is only logged.
                        Toast.makeText(Agent_webActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        try {
                            ProgressDialogClass.DialogEnd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                return oHttpspotClient.getParam();
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    if ( saveUploadFile != null) {
                        FileInputStream fileInputStream = new FileInputStream(saveUploadFile);
                        try {
                            // The stream is still strongly held by fileInputStream, so get()
                            // returns that same stream here.
                            WeakReference<InputStream> oWR = new WeakReference<InputStream>(fileInputStream);
                            byte[] imgArray = IOUtils.toByteArray(oWR.get());

                            params.put("aag_digital_sign", new DataPart(saveUploadFile.getName(), imgArray, "image/jpeg"));
                        } finally {
                            // The stream is closed whether or not reading succeeded.
                            fileInputStream.close();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpspotClient.getHeader();
            }
        };
        // The upload is given the value 30000, where the string requests in the other screens pass
        // 5000. It also uses the app-wide VolleySingleton queue instead of a queue obtained from
        // the HTTP client.
        multipartRequest.setRetryPolicy(AppData.geRetryPolicy(30000));
        VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);
    }
}
