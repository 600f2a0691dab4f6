/*
 * Runnable whose run step delegates to uploadData. The constructor stores the context and one
 * Boost, creates an HttpDriverClient and initialises Sentry with a filter on outgoing events. An
 * instance must be constructed before run, because the client and the Sentry setup happen there.
 */
package com.cydetia.driver.service;

import android.content.Context;

import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.driver.HttpDriverClient;

import gozo.com.booking.Boost;

import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;

public class BoostDataSync implements Runnable {

    private final int uploadedPicCount = 0;
    Context context;
    List<Boost> boostList;
    Boost boostlist;
    private final HttpEIClient oHttpEIClient = null;
    private BlockingQueue queue;

    HttpDriverClient oHttpGozoClient;
    public BoostDataSync(Context context, Boost boost) {
        this.context=context;
        this.boostlist=boost;
        oHttpGozoClient=new HttpDriverClient(context);

        // Drop debug-level events before they are sent
        SentryAndroid.init(context, options -> options.setBeforeSend((event, hint) -> {
            // Returning null from the before-send callback discards the event, so only events at
            // levels other than DEBUG go out, unchanged.
            if (SentryLevel.DEBUG.equals(event.getLevel()))
                return null;
            else
                return event;
        }));
    }

    @Override
    public void run() {
        uploadData();
    }

    private void GetDatabaseValue() {
        JSONArray jsonArray =new JSONArray();
        Boost boost=new Boost();
        Iterator<Boost> iterator = boostList.iterator();
        // Only the first element is examined, because this is an if rather than a loop.
        if (iterator.hasNext()) {
            Boost bol = iterator.next();
            boostList.add(bol);
            bol.getType();
        }
    }

    private void uploadData() {

    }

}
