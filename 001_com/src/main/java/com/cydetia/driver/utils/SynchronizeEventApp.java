/*
 * Drives the background upload of trip tracking events through one shared instance. When online
 * and logged in, the constructor starts a Timer that calls checkUnsyncData every AppData.syncDelay
 * while no sync is marked as running. A pass runs in three steps. checkUnsyncData sends batches of
 * unsynced event data through SynchBookingController; the handler it names calls it again until no
 * rows remain. doEventImgCompress then compresses pending images and records their checksums.
 * sendToAPI uploads one file event per call and purges old rows once none is left. Every step
 * shares AppApplicationState's sync-in-progress flag, and getSynchronizeEventApp replaces the
 * instance once the flag is clear.
 */
package com.cydetia.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.JsonObjectRequest;
import com.velvavan.lib.EIDateFormat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.galrarel.lib.Exceptions.InternetException;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.image.spectrum.ImageUtil;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.controller.sync.SynchBookingController;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.sync.SyncData;
import com.cydetia.driver.utils.sync.SyncReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SynchronizeEventApp {
    /**
     * The single instance returned by getSynchronizeEventApp.
     */
    private static SynchronizeEventApp oSynchronizeEventApp;
    private String data;
    /**
     * Static so the DAO is shared across instances; each step creates it when it is still null.
     */
    static TripTrackingLogDTL oTrackingLogDTL;
    private final Context context;
    protected SessionManager userSession;
    ArrayList<Event> eventArrayList;
    JsonArray eventarray ;
    SyncReport syncReport;

    private JsonObjectRequest jsonObjectRequest = null;
    private LocalBroadcastManager broadcastManager = null;

    String even_file = null;
int count=0;
/**
 * Kept so getSynchronizeEventApp can cancel this instance's timer before replacing it.
 */
Timer timer = null;
    private SynchronizeEventApp(final Context context) {
        this.context = context;
        GLogger.init(context);
        userSession = new SessionManager(context);
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // Offline or logged out, no timer is started and the instance only sets the flag below.
        if (AppUtils.isConnected(context)&& ((SessionManager) userSession).isLogin()) {

             timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Skips a tick while any step holds the sync flag, so passes do not overlap.
                    if (userSession.isLogin()&& !AppApplicationState.isSyncInProgress()) {
                        checkUnsyncData(context);

                    }

                }

            }, AppData.syncDelay, AppData.syncDelay);
        }

        // Set even when no timer was started, so getSynchronizeEventApp keeps returning this
        // instance until the flag is cleared.
        AppApplicationState.setSyncInProgress();
    }

    public static synchronized SynchronizeEventApp getSynchronizeEventApp(Context context) {
        // Builds a new instance when none exists or the flag is clear, for example after sendToAPI
        // finds no files left; a caller during a running sync gets the existing instance.
        if (oSynchronizeEventApp == null||!AppApplicationState.isSyncInProgress()) {
            if(oSynchronizeEventApp !=null)
            {
                if(oSynchronizeEventApp.timer!=null)
                {
                    // The old timer has to be cancelled, or both instances would keep firing.
                    oSynchronizeEventApp.timer.cancel();
                }
            }
            oSynchronizeEventApp = new SynchronizeEventApp(context);
        }
        return oSynchronizeEventApp;
    }

    private synchronized void checkUnsyncData(final Context context) {
        try {
        if (AppUtils.isConnected(context)) {



                    if (oTrackingLogDTL == null) {
                        oTrackingLogDTL = new TripTrackingLogDTL(context);
                    }
                    AppApplicationState.setSyncInProgress();


            // Today's date in the current time zone, used as a date bound when selecting rows.
            final String currDate = AppData.getDateCurrentTimeZone(AppData.getRealDate(context));

                        ArrayList<Event> unSyncList = oTrackingLogDTL.getUnSyncDataLog(currDate, 1, AppData.minSyncCount);

                        // Data rows go first; images are compressed and files uploaded only after
                        // this query comes back empty.
                        if (unSyncList.size() > 0) {
                            AppApplicationState.getInstance().isdatapresent =true;
                            AppData.context = context;
                            Gson gson = new GsonBuilder().create();
                            JsonArray myCustomArray = gson.toJsonTree(unSyncList).getAsJsonArray();
                            eventarray = myCustomArray;
                            // Passes this object and a handler name;
                            // handlesyncBookingDataDetailsResponse calls checkUnsyncData again, so
                            // batches repeat until the query is empty.
                            SynchBookingController.getInstance(context, SynchBookingController.class).syncBookingDataDetails(this, "handlesyncBookingDataDetailsResponse", eventarray);
                            GLogger.info(new Date().toString() + ", class: " + getClass().getEnclosingClass() + ", checkUnsyncData EventArray List Response: " + unSyncList, null);

                        } else {
                            doEventImgCompress(context);
                        }

        } else {
            // Thrown so the catch below logs it at info level rather than error, and clears the
            // flag.
            throw new InternetException("Internet not available");
        }
        }
        catch (Exception e) {
            if (e instanceof InternetException) {
                GLogger.info(e);
            } else {
                GLogger.error(e);
            }
            // Clearing the flag lets the timer start a new pass and lets getSynchronizeEventApp
            // build a new instance.
            AppApplicationState.getInstance().isSyncInProgress = false;
        }
    }

    public synchronized void doEventImgCompress(Context context) {
        try {
            if (oTrackingLogDTL == null) {
                oTrackingLogDTL = new TripTrackingLogDTL(context);
            }
            AppApplicationState.setSyncInProgress();

            eventArrayList = oTrackingLogDTL.getUnCompressFileLog();

            if (eventArrayList.size() > 0) {
                for (Event oEvent : eventArrayList) {
                    String fileName = "";
                    // Picks the image by event type: the sanitizer-kit photo, the selfie, or
                    // otherwise the odometer photo. The AppData type codes are kept as text and
                    // parsed here.
                    if(oEvent.getType().equals(Integer.parseInt(AppData.Evt_TRIP_SANITIZER_KIT.trim()))){
                        fileName = oEvent.getCovidSafety().getFrontPath();
                    }
                    else if(oEvent.getType().equals(Integer.parseInt(AppData.EVT_TRIP_SELFIE.trim())) ){
                        fileName = oEvent.getSelfie().getFrontPath();
                    }
                    else {
                        fileName = oEvent.getOdometer().getFrontPath();
                    }
                    Uri imageuri = AppUtils.getPathToUri(context, fileName);
                    ImageUtil iUtil = AppUtils.doImgConpress(imageuri, fileName, context);
                    File f = new File(iUtil.getImgPath());
                    String imgcheckSum = AppUtils.getFileChecksum(f);
                    // Stores the compressed file's path and checksum on the event's log row.
                    oTrackingLogDTL.updateTripLogForImgCompress(oEvent, imgcheckSum, iUtil.getImgPath());

                }
            }
        } catch (Exception e) {
            if (e instanceof InternetException) {
                GLogger.info(e);
            } else {
                GLogger.error(e);
            }
            AppApplicationState.getInstance().isSyncInProgress = false;
        }
        // Runs after the try/catch, so file upload goes ahead even if a compression failed; an
        // exception ends the loop and leaves later events uncompressed for this pass.
        sendToAPI();
    }

    public synchronized void sendToAPI(){

        try {
            if (oTrackingLogDTL == null) {
                oTrackingLogDTL = new TripTrackingLogDTL(context);
            }

            // Lower date bound from getOffsetDate(-5L); together with currDate it limits which
            // file rows qualify.
            final String date = AppUtils.getOffsetDate(-5L);
            final String currDate = AppData.getDateCurrentTimeZone(AppData.getRealDate(context));

            // One event with a pending file, or null when none is left.
            Event fileEvent = oTrackingLogDTL.getUnSyncFileLog(1, date, AppData.maxSyncCount, currDate);
            AppApplicationState.setSyncInProgress();
            AppApplicationState.setSyncInProgress();
            if (fileEvent != null) {
                try {
                    SyncData.changeDataFlag(context);
                    // validateDiscrepancies gives the file value to upload; when it is null or
                    // empty nothing is sent, and the flag is cleared so the next pass can start.
                    even_file = fileEvent.validateDiscrepancies();
                    if (even_file != null && !even_file.isEmpty()) {

                        data = new Gson().toJson(fileEvent);

                        // Uploads one file per call; the named handler calls checkUnsyncData,
                        // which goes through data and compression and back here for the next file.
                        SynchBookingController.getInstance(context, SynchBookingController.class).syncBkgFiles(this, 1, "handlesyncBookingDataDetailsResponse", even_file, fileEvent);

                        GLogger.info("uploadEventFile Array Response: " + fileEvent, null);
                    } else {
                        AppApplicationState.getInstance().isSyncInProgress = false;
                    }
                } catch (final Exception e) {
                    GLogger.error(e);
                }
            } else {
                // No files left, so old logs are purged and the sync mark is cleared. The next
                // getSynchronizeEventApp then cancels this instance's timer and builds a fresh one.
                removeBackDateData();
                AppApplicationState.getInstance().isSyncInProgress = false;

            }
        }catch (Exception e) {
                if (e instanceof InternetException) {
                    GLogger.info(e);
                } else {
                    GLogger.error(e);
                }
                AppApplicationState.getInstance().isSyncInProgress = false;

            }
        }


    /**
     * Both arguments are ignored; every response restarts at checkUnsyncData, so each round
     * rechecks data rows before files.
     */
    public void handlesyncBookingDataDetailsResponse(boolean isSucess, List<Event> oEvent) {
        checkUnsyncData(context);
    }

    /**
     * Ignores the result and moves on to the next pending file.
     */
    public void handleFileuploadResponse(boolean isSucess, List<Event> oEvent)
    {
      sendToAPI();
    }

    /**
     * Records the sync time whether or not a result arrived; only a non-null result closes the
     * progress dialog.
     */
    public void processFinishFileUploadServer(String result)
    {
        if (result != null) {
            ProgressDialogClass.DialogEnd();
            try {

                userSession.setsyncdate( System.currentTimeMillis());
                String resultResponse = new String(result);
                GLogger.info(new Date().toString() + "class: " + getClass().getEnclosingClass() + ", processFinishFileUploadServer Response: " + result, null);
            } catch (Exception e) {
                GLogger.error(e);
            }
        }
        else
        {
            try {
                userSession.setsyncdate( System.currentTimeMillis());

            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs oTrackingLogDTL to be set; sendToAPI creates it before calling this method.
     */
    public void removeBackDateData()
    {
        Log.e("removeData", "row data delete");
        Date currentDate1 = new Date();
        // drop log rows older than one week
        currentDate1 = new Date(currentDate1.getTime() - 604800000L);
        String date = EIDateFormat.DateToSQL(currentDate1);
        Log.e("remove row linw", date);
        oTrackingLogDTL.deletelogdata(date);

    }

}
