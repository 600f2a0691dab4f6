/*
 * Stores image records for a booking in the local "boost" table through DriverDB and moves each
 * one from unsynced to synced. saveBoostIntoDB inserts a row carrying the file's checksum with
 * img_compress set to 1. getAlreadyCompressedFiles reads back the oldest row with a given compress
 * flag and sync_status 0. updateFileSyncStatus then sets sync_status to 1 on the row matching cab
 * number, booking id and type. Rows saved here therefore come back from a call with compressFlag 1
 * until their status is updated.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.DriverDB;

import gozo.com.booking.Boost;

import java.io.File;

public class BoostDTL {

    private static final String TABLE = "boost";
    private Context oContext;

    public BoostDTL(Context Context) {
        oContext = Context;
        GLogger.init(oContext);
    }

    /**
     * Returns the value DriverDB.insert gives for the new row, or -1 without touching the database
     * when boost is null. The checksum is computed from the file at the image path at save time,
     * so a later change to that file is not reflected in the stored value.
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

    public void updateFileSyncStatus(Boost boostlist) {

        // Before matching, the cab number is trimmed and the type is trimmed and lowercased.
        // saveBoostIntoDB stores imgType as given, so only rows whose stored type is already
        // lowercase and unpadded are updated. The booking id is compared in its string form.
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

    /**
     * The first image whose img_compress equals compressFlag and that is not synced yet, or a
     * Boost with null fields when there is none. BoostImageHandler uploads it next.
     */
    public Boost getAlreadyCompressedFiles(int compressFlag) {
        Boost boost = new Boost();
        Cursor cursor = DriverDB.getDB(oContext).getReadableDatabase().rawQuery("SELECT * FROM " + TABLE
                + " WHERE img_compress = ? AND sync_status = 0 ORDER BY id LIMIT 1", new String[]{String.valueOf(compressFlag)});
        if (cursor.moveToFirst()) {
            boost.setBookingId(cursor.getString(cursor.getColumnIndexOrThrow("bookingId")));
            boost.setCabNumber(cursor.getString(cursor.getColumnIndexOrThrow("cabNumber")));
            boost.setImgPath(cursor.getString(cursor.getColumnIndexOrThrow("imgPath")));
            boost.setType(cursor.getString(cursor.getColumnIndexOrThrow("imgType")));
            boost.setImgTakenOn(cursor.getString(cursor.getColumnIndexOrThrow("imgTakenOn")));
            boost.setChkSum(cursor.getString(cursor.getColumnIndexOrThrow("checksum")));
            boost.setSync_status(cursor.getInt(cursor.getColumnIndexOrThrow("sync_status")));
        }
        cursor.close();
        return boost;
    }
}
