/*
 * Provides one shared SQLite helper for the local database, built on the library Database base
 * class with a fixed name and version. Callers get it through getDB and then either open the
 * readable database themselves or use queryScalar and query, which both run raw SQL on the
 * readable connection. query logs empty or failing statements as a JSON object built by
 * getSQLObject.
 */
package com.cydetia.driver.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvavan.lib.Database;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.galrarel.lib.components.GLogger;

public class DriverDB extends Database
{
    private static DriverDB db;
    private static final String DATABASE_NAME = "drv_db";
    private static final int DATABASE_VERSION = 173;
    protected String UPGRADEFILE_PREFIX = "upgrade-";
    protected String UPGRADEFILE_SUFFIX = ".sql";
    private static SQLiteDatabase readDb;
    private static SQLiteDatabase writeDb;

    protected Context myContext;

    protected DriverDB(Context context)
    {
        super(context, DATABASE_NAME, DATABASE_VERSION);
        myContext = context;
    }
    /**
     * Lazily creates the single instance from the application context, so the helper never keeps
     * an Activity alive; later calls ignore their context and return the same object.
     */
    public static DriverDB getDB(Context context)
    {
        if (db == null) {
            db = new DriverDB(context.getApplicationContext());
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Reads column 0 of every row and keeps the last one, so "select count(*) from t" with
     * Integer.class gives the count; no rows, an unlisted class or an error before the first row
     * gives null.
     */
    public <T> T queryScalar(String query, Class<T> clazz) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        T result = null;
        try {
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                if (Integer.class.equals(clazz)) {
                    result = Primitives.wrap(clazz).cast(cursor.getInt(0));
                } else if (String.class.equals(clazz)) {
                    result = Primitives.wrap(clazz).cast(cursor.getString(0));
                } else if (Float.class.equals(clazz)) {
                    result = Primitives.wrap(clazz).cast(cursor.getFloat(0));
                } else if (Double.class.equals(clazz)) {
                    result = Primitives.wrap(clazz).cast(cursor.getDouble(0));
                }else if(Long.class.equals(clazz)){
                    result = Primitives.wrap(clazz).cast(cursor.getLong(0));
                }
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            GLogger.error(e);
        }
        return result;
    }
    /**
     * The returned cursor belongs to the caller, who must close it; it is null when rawQuery
     * itself throws.
     */
    public Cursor query(String query, String[] params) {
        Cursor res = null;
        try {
            res = getReadableDatabase().rawQuery(query, params);
            if (res.getCount() == 0) {
                GLogger.debug(getSQLObject(query, params));
            }
        } catch (Exception e) {
            GLogger.debug(getSQLObject(query, params));
            GLogger.error(e);
        }
        return res;
    }

    public JsonObject getSQLObject(String query, String[] params) {
        JsonObject dr = new JsonObject();
        dr.addProperty("sql", query);
        dr.add("param", new Gson().toJsonTree(params));
        return dr;
    }

}
