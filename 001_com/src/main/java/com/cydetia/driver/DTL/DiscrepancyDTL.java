/*
 * Reads and writes the local "discrepancy" table through DriverDB. saveDiscrepancy inserts an
 * event record, and getDiscrepancy lists code and remarks for one booking and event type.
 * deletelogdata prunes rows by creation date, and updateUnSyncMsg flags rows as synced by their
 * msg_date.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cydetia.driver.model.Discrepancy;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.utils.DriverDB;

import java.util.ArrayList;

public class DiscrepancyDTL {
    private Context oContext;

    private final String dis_Table = "discrepancy";

    public DiscrepancyDTL(Context Context) {
        oContext = Context;
    }

    /**
     * Null fields are left out of the ContentValues, so those columns get whatever the table gives
     * unset columns. The return value is DriverDB.insert's result.
     */
    public int saveDiscrepancy(Discrepancy dis) {
        int result = 0;

        ContentValues cv = new ContentValues();

        if (dis.getType() != null) {
            cv.put("event_type", dis.getType());
        }
        if (dis.getBookingId() != null) {
            cv.put("booking_id", dis.getBookingId());
        }
        if (dis.getCode() != null) {
            cv.put("code", dis.getCode());
        }
        if (dis.getRemarks() != null) {
            cv.put("remarks", dis.getRemarks());
        }

        result = DriverDB.getDB(oContext).insert(dis_Table, cv);
        return result;
    }

    public int deletelogdata(String date) {
        int result = 0;
        // Removes rows whose date_created compares below date under SQLite's rules, so date must
        // use the same format as the stored column for the cut-off to fall where expected. Returns
        // the number of rows deleted.
        String whereClause = "date_created < ?";
        result = DriverDB.getDB(oContext).getWritableDatabase().delete(dis_Table, whereClause, new String[]{String.valueOf(date)});
        return result;
    }

    public ArrayList<Discrepancy> getDiscrepancy(Integer bkg_id, Integer event_type) {

        ArrayList<Discrepancy> dis = new ArrayList<Discrepancy>();

        String query = "select * from " + dis_Table + " where booking_id=" + "'" + bkg_id.intValue() + "'" + " and event_type=" + "'" + event_type.intValue() + "'";
        Cursor cursor = DriverDB.getDB(oContext).getReadableDatabase().rawQuery(query, null);

        try {
        while (cursor.moveToNext()) {
            Discrepancy dispo = new Discrepancy();

            dispo.setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("remarks")));
            // code is read as a string and parsed, so a row with a NULL or non-numeric code throws
            // here; the finally block still closes the cursor.
            dispo.setCode(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("code"))));
            dis.add(dispo);
        }
        } finally {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        }

        return dis;
    }

    public int updateUnSyncMsg(Event obj) {
        int result = 0;
        ContentValues update_cv = new ContentValues();
        update_cv.put("server_sync",1);

        String whr = "msg_date='" + obj.getDateTime() + "'";

        result = DriverDB.getDB(oContext).update(dis_Table, update_cv, whr);
        return result;
    }

}
