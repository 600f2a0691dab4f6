/*
 * Uploads boost images one after another and handles the server's replies. The constructor starts
 * a VolleyResponseProducer thread for the given Boost. Each producer puts one reply string into
 * the shared BlockingQueue. run(), on its own thread, takes each reply, records the sync status
 * and starts the next upload. The queue is the only link between the two sides, so run() must be
 * started with the same queue that the producers get.
 */
package com.cydetia.driver.utils.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetia.driver.DTL.BoostDTL;

import gozo.com.booking.Boost;
import gozo.com.util.DataParser;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;

import java.io.File;
import java.util.concurrent.BlockingQueue;

public class BoostImageHandler implements Runnable  {
    Context con;
    BoostDTL boostDTL;
    private int index = 0;
    /**
     * Cap on uploads: countImage rises after each success and is compared with 4. Successes 1, 2
     * and 3 each start one more upload, so the chain holds at most four uploads, counting the
     * constructor's.
     */
    private int totalCount =4;
    private String errors;
    Boost boostList;
    int countImage = 0;
    private final BlockingQueue queue;
    private LocalBroadcastManager broadcastManager = null;

    public BoostImageHandler(BlockingQueue q,Context context, Boost boostList) {
        queue = q;
        this.boostList = boostList;
        con = context;
        boostDTL = new BoostDTL(context);
        broadcastManager = LocalBroadcastManager.getInstance(context);
      if (countImage == 0) {
            try {
                String json = new Gson().toJson(this.boostList);
                File file = new File(this.boostList.getImgPath());
                String filepath = this.boostList.getImgPath();
                // The constructor's Boost is serialized as the form data and its image path is
                // sent as the file; the producer gets its own thread because it sleeps before it
                // queues the request.
                Runnable oUploadPckImages = new VolleyResponseProducer(this.boostList, queue, context, Request.Method.POST, "driver/driver/uploadPckImages_V1", json, file, filepath);
                new Thread(oUploadPckImages).start();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    @Override
    public void run() {
        try {
            while (true) {
                // Blocks until a producer puts a reply, which is either a successful response body
                // or an error's message. A reply that is not a JSON object makes fromJson throw,
                // and the outer catch then ends the loop for good.
                final String json = (String) queue.take();
                Breadcrumb breadcrumb = new Breadcrumb();
                breadcrumb.setData("json response : ",json);
                Sentry.addBreadcrumb(breadcrumb);
                DataParser<Boost> dataParser = new Gson().fromJson(json, new TypeToken<DataParser<Boost>>() {
                }.getType());
                if(dataParser.isSuccess()){
                    if(dataParser.getData() != null){
                        Log.d("countsuccess", "boostsuccess");
                        boostDTL.updateFileSyncStatus(dataParser.getData());
                        // Asks the local store for the next compressed file; its booking id,
                        // checksum and image path must all be non-empty before it is uploaded.
                        Boost bList =boostDTL.getAlreadyCompressedFiles(1);
                        countImage = countImage+1;
                        if ((bList.getBookingId() != null && bList.getChkSum() != null && bList.getImgPath() != null)&&( !bList.getBookingId().equalsIgnoreCase("") && !bList.getChkSum().equalsIgnoreCase("") &&!bList.getImgPath().equalsIgnoreCase(""))){
                            String objjsonMapper = new Gson().toJson(bList);
                            String filgsPath = bList.getImgPath();
                            File files = new File(filgsPath);
                            final String toastText = "boost"+bList.getType();
                            // run() executes on a worker thread, so the toast is posted to the
                            // main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(con,toastText,Toast.LENGTH_LONG).show();
                                }
                            });
                            if(countImage<totalCount) {
                                Runnable oUploadPckImages = new VolleyResponseProducer(bList, queue, con, Request.Method.POST, "driver/driver/uploadPckImages_V1", objjsonMapper, files, filgsPath);
                                new Thread(oUploadPckImages).start();
                            }
                        }
                    }
                }else{
                    // An unsuccessful reply is sent to Sentry as a message and starts no further
                    // upload, so the chain stops here.
                    Sentry.captureMessage(json);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
