/*
 * Collects the data for one request and feeds it to the async task and the shared HttpEIClient.
 * Headers and the raw body belong to each instance, while the param and file-part maps are static
 * and shared by all instances. getHttpInstance must be called first: it clears the static maps and
 * fetches the singleton that setParam forwards to.
 */
package com.velvavan.lib.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.velvavan.lib.ApplicationData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class HttpVolleyClient {

    /**
     * Static, so every instance reads and writes the same parameters.
     */
    private static HashMap<String, String> _param = new HashMap<String, String>();
    private static HashMap<String, DataPart> _byteDatas = new HashMap<String, DataPart>();
    public HashMap<String, String> header = new HashMap<String, String>();

    private Context context;
    private HttpEIClient oHttpEIClient = null;
    private String rawData = null;

    public HttpVolleyClient(Context context) {
        this.context = context;
        header.clear();
    }

    /**
     * Must be called before setParam, which relies on oHttpEIClient being set.
     */
    public HttpEIClient getHttpInstance() {
        _param.clear();
        _byteDatas.clear();
        oHttpEIClient = HttpEIClient.getInstance(context);
        return oHttpEIClient;
    }

    public HttpEIClient getHttpEIClient() {
        return oHttpEIClient;
    }

    public void setHeader(String A, String B) {
        header.put(A, B);
    }


    /**
     * Writes to the singleton's GET/POST maps for URL building and to _param, which the request's
     * getParams returns.
     */
    public void setParam(String key, String value) {
        oHttpEIClient.setParam(key, value);
        _param.put(key, value);
    }

    public void setDataPart(String FileName, DataPart file) {
        _byteDatas.put(FileName, file);
    }

    public HashMap<String, DataPart> get_byteDataPart() {
        return _byteDatas;
    }

    /**
     * Opens the asset "<certificateName>.der" only in SSL URL mode. It returns null otherwise or
     * when opening fails. The stream is closed by HttpSSLSocket after it has been read.
     */
    public InputStream getCertificate() {
        InputStream oInputStream = null;
        try {
            ApplicationData oApplicationData = new ApplicationData(context);
            if (oApplicationData.isSSLUrl()) {
                AssetManager oAssetManager = context.getAssets();
                oInputStream = oAssetManager.open(oApplicationData.getCertificateName() + ".der");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return oInputStream;
    }

    public HashMap<String, String> getHeader() {
        return this.header;
    }

    /**
     * UTF-8 bytes of the raw body, or null when none was set.
     */
    public byte[] getRawData() {
        byte[] requestData = null;
        try {
            if (rawData != null)
                requestData = rawData.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            requestData = null;
        }
        return requestData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    /**
     * Compresses to JPEG at quality 100, then Base64-encodes with DEFAULT flags, which insert line
     * breaks in the output.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Writes a JPEG at quality 50 to one fixed file under external storage, overwriting it each
     * time. It returns the path even when the write failed.
     */
    private String SaveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/AcmeTaxi");
        myDir.mkdirs();
        String fname = "Image.jpg";
        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public HashMap<String, String> getParam() {
        return _param;
    }

    /**
     * Wraps the given initial timeout in milliseconds with Volley's default retry count and
     * backoff multiplier.
     */
    public static RetryPolicy geRetryPolicy(int socketTimeout) {
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        return policy;
    }

}
