package com.cydetia.driver.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvavan.lib.JSONUtility;
import com.cydetia.driver.model.StateModel;

import java.util.ArrayList;

/**
 * Reads cities from the local cityFromState table through the shared DriverDB instance; this
 * object only holds the context used to reach it.
 */
public class CityFromStateDTL {

    private Context context;
    public String TABLE = "cityFromState";

    public CityFromStateDTL(Context context) {
        this.context = context;
    }

    /**
     * Deletes all rows of the city table.
     *
     * @return the cursor of the statement, or null when it has no rows
     */
    public Cursor deleteallrecord() {
        Cursor mCursor = DriverDB.getDB(context).getReadableDatabase()
                .rawQuery("Delete FROM cityFromState", null);

        if (mCursor.getCount() < 1) {
            mCursor.close();
            return null;
        } else {
            return mCursor;
        }
    }

    /**
     * Returns the distinct cities of a state, ordered by name.
     * @param state_id id of the state
     * @return  ArrayList
     */
    public ArrayList<StateModel> getCityStateModel(String state_id) {
        StateModel model;
        ArrayList<StateModel> cityListArray = new ArrayList<>();
        SQLiteDatabase db = DriverDB.getDB(this.context).getReadableDatabase();
        // state id is bound as a parameter; a null id keeps the literal null comparison
        Cursor cursor = db.rawQuery("select distinct "
                + "cty_id,cty_name"
                + " from cityFromState"
                + " where cty_state_id = " + (state_id == null ? "null" : "?")
                + " order by cty_name", state_id == null ? null : new String[]{state_id});
        // moveToFirst returns false on an empty result, so a state with no cities yields an empty
        // list, not null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (cursor.isAfterLast()) {
                    break;
                }
                // A row is added only when JSONUtility.fromCursorRow returns non-null for it;
                // other rows are skipped silently.
                if (JSONUtility.fromCursorRow(cursor) != null) {
                    model = new StateModel();
                    // getColumnIndexOrThrow throws if cty_id or cty_name leaves the select list,
                    // so keep these names in step with the query above.
                    model.setCity_id(cursor.getString(cursor.getColumnIndexOrThrow("cty_id")));
                    model.setCity_name(cursor.getString(cursor.getColumnIndexOrThrow("cty_name")));
                    cityListArray.add(model);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cityListArray;
    }

}
