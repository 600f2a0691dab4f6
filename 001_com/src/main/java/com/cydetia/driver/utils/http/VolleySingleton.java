/*
 * Creates one instance lazily on the first getInstance call and keeps it in a static field. The
 * queue is built from the application context, so the singleton does not hold on to an activity.
 */
package com.cydetia.driver.utils.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, on the application context.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;
    private final Context mCtx;

    private VolleySingleton(Context context) {
        // The given context is used only when it has no application context.
        mCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRequestQueue = getRequestQueue();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
