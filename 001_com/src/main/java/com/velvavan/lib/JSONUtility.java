package com.velvavan.lib;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for database rows.
 */
public class JSONUtility {

    /**
     * The current row of the cursor as a JSON object, column name to value (numbers stay numbers,
     * NULL becomes JSONObject.NULL, blobs are left out). Returns null when the cursor is not on a
     * row or a value cannot be put.
     */
    public static JSONObject fromCursorRow(Cursor cursor) {
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        JSONObject row = new JSONObject();
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String name = cursor.getColumnName(i);
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL:
                        row.put(name, JSONObject.NULL);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.put(name, cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(name, cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        row.put(name, cursor.getString(i));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return row;
    }
}
