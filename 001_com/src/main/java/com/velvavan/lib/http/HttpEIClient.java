/*
 * Provides a process-wide singleton that owns one Volley RequestQueue, an ImageLoader with a small
 * in-memory bitmap cache, and two static parameter maps shared by every caller. Callers get the
 * instance through getInstance, which clears both maps, then add values with setParam and build
 * the request URL with getHostUrl(method, service). The base host comes from application settings:
 * in SSL mode from an on-disk config file or a fixed default, otherwise from a debug file or the
 * stored host name. The first time getRequestQueue(InputStream, url) receives a certificate
 * stream, it replaces the plain queue with one built on a certificate-checking HurlStack.
 */
package com.velvavan.lib.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velvavan.lib.ApplicationData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.ini4j.Options;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpEIClient {

    private static HttpEIClient mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private static Context mCtx;
    /**
     * A Hashtable has no defined iteration order, so the order of query parameters in GET URLs is
     * not fixed.
     */
    private static Hashtable<String, String> _getParams = new Hashtable<String, String>();
    private static HashMap<String, String> _postParams = new HashMap<String, String>();

    protected final static Logger logger = LoggerFactory.getLogger(HttpEIClient.class);
    private String hostUrl = "";
    private String hostname = "";
    private ApplicationData appData = null;
    /**
     * Becomes true once the queue has been rebuilt for SSL, so later certificate calls reuse that
     * queue instead of discarding it again.
     */
    private boolean mSslQueue = false;

    /**
     * Leaves appData, the context and the queue unset, so the methods that read them fail until
     * the context constructor has run at least once.
     */
    public HttpEIClient() {
    }

    public HttpEIClient(Context context) {
        // The application context is kept in a static field so the singleton does not hold on to
        // an Activity.
        mCtx = context.getApplicationContext();
        appData = new ApplicationData(mCtx);
        mRequestQueue = getRequestQueue();
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the limit of 20 counts entries and at most 20 bitmaps
            // are cached.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public String getHostUrl(int serviceType, String servicename) {
        validHostUrl();
        hostUrl = hostUrl + servicename;
        if (serviceType == Request.Method.GET) {
            String paramString = "";
            try {
                // If encoding fails, paramString stays empty, and with parameters present the URL
                // then ends in a bare '?'.
                paramString = getParamDataString(_getParams);
            } catch (Exception e) {
            }
            paramString.isEmpty();
            if (_getParams.size() > 0) {
                if (!hostUrl.endsWith("?")) {
                    hostUrl += "?";
                }
                hostUrl += paramString;

            }
        }
        logger.debug("URL Encoded...");
        return hostUrl;

    }

    public String getHostUrl() {
        String retHostUrl = "";
        if (appData.isSSLUrl()) {
            retHostUrl = getMetaData("host", mCtx).startsWith("https") ? getMetaData("host", mCtx) : (!getMetaData("host", mCtx).equals("") && getMetaData("host", mCtx) != null) ?
                    (getMetaData("host", mCtx).startsWith("http") ? getMetaData("host", mCtx) : "https://" + getMetaData("host", mCtx)) : "https://api.acmetaxi.example";
        } else {
            retHostUrl = (appData.isDebugMode()) ? readUrlFromFile(mCtx) : "http://" + appData.getHostName();
        }
        return retHostUrl;
    }

    /**
     * Rebuilding from the base each time stops service names from piling up across calls.
     */
    private void validHostUrl() {
        if (getHostUrl().equals("")) {
            hostUrl = "";
            return;
        }
        hostUrl = getHostUrl() + "/api/";
    }

    /**
     * The context is used only on the first call. Both parameter maps are cleared on every call,
     * so any parameters set before another getInstance call are lost.
     */
    public static synchronized HttpEIClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HttpEIClient(context);
        }
        if (!_getParams.isEmpty()) {
            _getParams.clear();
        }
        if (!_postParams.isEmpty()) {
            _postParams.clear();
        }
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * A stack is applied only when no queue exists yet, which is why the caller nulls the queue
     * before the first SSL build.
     */
    private RequestQueue getSSlRequestQueue(HurlStack oHurlStack) {
        if (mRequestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), oHurlStack);
        }
        return mRequestQueue;
    }

    /**
     * The first call with a non-null certificate drops the current queue and builds one around the
     * pinned stack. Later calls keep that queue because mRequestQueue is no longer null. A null
     * stream returns whatever queue is current, which may already be the SSL one.
     */
    public RequestQueue getRequestQueue(InputStream oCerInputStream, String url) {
        HttpSSLSocket oHttpSSLSocket = new HttpSSLSocket(mCtx);
        if (oCerInputStream != null) {
            if (!mSslQueue) {
                mRequestQueue = null;
                mSslQueue = true;
            }
            mRequestQueue = getSSlRequestQueue(oHttpSSLSocket.getHostnameVerify(oCerInputStream, appData.getVerifyHostName()));
        } else {
            mRequestQueue = getRequestQueue();
        }
        return mRequestQueue;
    }

    /**
     * Returns the hostname field when it is non-empty and not the text "null". Otherwise it
     * returns the "host" entry from the ini file "<dataPath>/config/config" under the files
     * directory, or the stored host name when that file is absent or unreadable.
     */
    public String getMetaData(String key, Context context) {

        String host = appData.getHostName();
        try {
            String filePath = appData.getDataPath() + "/config/config";
            File ffconfig = new File(context.getFilesDir(), filePath);
            if (ffconfig.exists() && ffconfig.isFile()) {
                Options config;
                config = new Options(ffconfig);
                host = config.get("host", host);
            }
        } catch (Exception e) {
            logger.error("Error while reading host file", e);
        }
        if (hostname == null || hostname.equalsIgnoreCase("") || hostname.equalsIgnoreCase("null"))
            return host;

        return hostname;
    }

    /**
     * Adds to whichever queue is current, plain or SSL.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setParam(String key, Object value) {
        setParam(key, value, true);
    }

    /**
     * The value is stringified into both the GET and POST maps, so a null value throws before
     * anything is stored.
     */
    public void setParam(String key, Object value, Boolean showLog) {
        _getParams.put(key, value.toString());
        _postParams.put(key, value.toString());
        if (showLog) {
            logger.debug("API Params [" + key + "]: " + value.toString());
        }
    }

    /**
     * Returns the live static map, which later setParam or getInstance calls change.
     */
    public HashMap<String, String> getParamMap() {
        return _postParams;
    }

    /**
     * Joins URL-encoded key=value pairs with '&', encoding both keys and values in UTF-8. Example:
     * {q="a b", n="1"} gives "q=a+b&n=1" in enumeration order.
     */
    private String getParamDataString(Hashtable<String, String> params) throws UnsupportedEncodingException {
        Enumeration enumParams = params.keys();
        StringBuilder formBodyBuilder = new StringBuilder();
        boolean first = true;

        while (enumParams.hasMoreElements()) {
            if (first) {
                first = false;
            } else {
                formBodyBuilder.append("&");
            }
            String key = (String) enumParams.nextElement();
            formBodyBuilder.append(URLEncoder.encode(key, "UTF-8"));
            formBodyBuilder.append("=");
            formBodyBuilder.append(URLEncoder.encode(params.get(key), "UTF-8"));
        }
        logger.debug("URL Encoded...");
        return formBodyBuilder.toString();
    }

    // Read Url from file
    private String readUrlFromFile(Context context) {
        // Reads config.txt from private app storage, putting a newline before each line and
        // trimming the result, so a single-line file gives that line. A missing file gives "",
        // which leaves hostUrl empty.
        String ret = "";
        InputStream inputStream = null;
        try {
            inputStream = context.openFileInput("config.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append("\n").append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString().trim();

            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }
}
