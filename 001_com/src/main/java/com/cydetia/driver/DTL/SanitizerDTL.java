/*
 * Keeps sanitization events in the local sanitize table and tracks, through a server_sync column,
 * which of them have reached the server. saveSanitizar writes an event's type, timestamp and
 * odometer picture path. getSanitizar and getUnSyncMsg turn rows back into Event objects, each
 * with a Document carrying the path. updateUnSyncMsg sets server_sync to 1, which removes those
 * rows from the unsynced list.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.driver.model.Event;
import com.cydetia.driver.utils.DriverDB;

import gozo.com.common.Document;

import java.util.ArrayList;

public class SanitizerDTL extends DriverDB {
    private Context oContext;
    private String san_Table="sanitize";

    public SanitizerDTL(Context oContext) {
        super(oContext);
        this.oContext = oContext;
    }

    /**
     * create_date and picture_path are written only when present, and server_sync is never set
     * here, so a new row starts with the column's default.
     */
    public int  saveSanitizar(Event oMsgDTo) {
        ContentValues values = new ContentValues();
        values.put("event_type", oMsgDTo.getType());
        if(oMsgDTo.getDateTime()!=null) {
            values.put("create_date",oMsgDTo.getDateTime());
        }
        if(oMsgDTo.getOdometer() != null && oMsgDTo.getOdometer().getFrontPath() != null) {
            values.put("picture_path", oMsgDTo.getOdometer().getFrontPath());
        }
        return this.insert(san_Table, values);
    }


    /**
     * Reads every row regardless of sync state.
     */
    public ArrayList<Event> getSanitizar(Event oMsgDTo){
        ArrayList<Event> oMessageList = new ArrayList<Event>();

        String sql = "select * from "+san_Table ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
        while (cursor.moveToNext()) {
            Event oMessage = new Event();
            oMessage.setDateTime(cursor.getString(cursor.getColumnIndex("create_date")));
            // event_type is read as text and parsed, so a stored null makes Integer.valueOf throw;
            // the finally block still closes the cursor.
            oMessage.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("event_type"))));
            Document document =new Document();
            // A Document is attached to every event, holding a null path when the row has none.
            document.setFrontPath(cursor.getString(cursor.getColumnIndex("picture_path")));
            oMessage.setOdometer(document);
            oMessageList.add(oMessage);
        }
        } finally {
        if (!cursor.isClosed()) {
            cursor.close();
        }
        }
        return oMessageList;
    }


    /**
     * Same read as getSanitizar, limited to rows not yet marked synced.
     */
    public ArrayList<Event> getUnSyncMsg(){
        ArrayList<Event> oMessageList = new ArrayList<Event>();

        // SQLite's IS NOT treats NULL as a comparable value, so rows whose server_sync was never
        // set are included along with any value other than 1.
        String sql = "select * from "+san_Table+" where server_sync is not 1" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
        while (cursor.moveToNext()) {
            Event oMessage = new Event();
            oMessage.setDateTime(cursor.getString(cursor.getColumnIndex("create_date")));
            oMessage.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("event_type"))));
            Document document =new Document();
            document.setFrontPath(cursor.getString(cursor.getColumnIndex("picture_path")));
            oMessage.setOdometer(document);
            oMessageList.add(oMessage);
        }
        } finally {
        if (!cursor.isClosed()) {
            cursor.close();
        }
        }
        return oMessageList;
    }

    /**
     * Once this sets server_sync to 1, the matching rows stop appearing in getUnSyncMsg but still
     * appear in getSanitizar.
     */
    public int updateUnSyncMsg(Event oMessage) {
        ContentValues values = new ContentValues();
        values.put("server_sync",1);
        // Marks every row whose create_date text equals the event's date, so events sharing one
        // timestamp are marked together.
        return this.update(san_Table,values,"create_date='"+oMessage.getDateTime()+"'");
    }

}
