package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.DriverDB;

import gozo.com.booking.Boost;

import java.io.File;

/**
 * Stores boost image records in the "boost" table and marks them as synced.
 */
public class BoostDTL {

    private static final String TABLE = "boost";
    private Context oContext;

    public BoostDTL(Context Context) {
        oContext = Context;
        GLogger.init(oContext);
    }

    /**
     * Returns the DriverDB insert result, or -1 when boost is null. The checksum is read from the
     * file at imgPath when this runs, so the image must already be on disk.
     */
    public int saveBoostIntoDB(Boost boost) {
        if (boost != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("cabNumber", boost.getCabNumber());
            contentValues.put("bookingId", boost.getBookingId());
            contentValues.put("imgType", boost.getType());
            contentValues.put("imgPath", boost.getImgPath());
            contentValues.put("sync_status", boost.getSync_status());
            contentValues.put("imgTakenOn", boost.getImgTakenOn());
            /* Getting file checksum and writing it to DB */

            File imgFile = new File(boost.getImgPath());
            String checksum = AppUtils.getFileChecksum(imgFile);
            contentValues.put("checksum", checksum);

            /* Flags the image as compressed */
            contentValues.put("img_compress", 1);

            int result = DriverDB.getDB(oContext).insert(TABLE, contentValues);
            return result;
        } else {
            return -1;
        }
    }

    /**
     * Cab number and type are trimmed, and type is lowercased before matching, so stored rows only
     * match if they were saved in that form.
     */
    public void updateFileSyncStatus(Boost boostlist) {

        String qry = "UPDATE " + TABLE
                + " SET "
                + "sync_status = 1"
                + " WHERE "
                + "cabNumber"
                + " = ?"
                + " AND "
                + "bookingId" + " = ?"
                + " AND "
                + "imgType" + " = ?";
        DriverDB.getDB(oContext).getWritableDatabase().execSQL(qry, new Object[]{
                boostlist.getCabNumber().trim(),
                String.valueOf(boostlist.getBookingId()),
                boostlist.getType().trim().toLowerCase()});
    }
}
