/*
 * Stores and reads driver profiles in the driver_profile table of the app's SQLite database, using
 * the insert, update and database helpers inherited from DriverDB. saveDriverProfile and
 * updatedriver write the same eighteen columns from a DriverProfileDo, covering identity, contact,
 * licence and bank fields. driverexist reports whether a row with a given drv_id is present, and
 * isdriverdatafield reports whether the table holds any row at all. getCurrntDriverData rebuilds a
 * DriverProfileDo from the row with a given drv_id, so driverexist lets a caller choose between
 * inserting and updating.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.driver.model.DriverProfileDo;
import com.cydetia.driver.utils.DriverDB;

public class DriverProfileDao extends DriverDB {

    private Context oContext = null;
    /**
     * Table name used by every query and write below.
     */
    private static final String TABLE = "driver_profile";

    /**
     * The context is passed on to DriverDB; this class's own oContext field is set to null rather
     * than kept.
     */
    public DriverProfileDao(Context oContext) {
        super(oContext);
        this.oContext = null;
    }

    /**
     * Inserts a new row from every profile field and returns the int produced by DriverDB.insert;
     * it does not look for an existing row with the same drv_id, which is what driverexist is for.
     */
    public int saveDriverProfile(DriverProfileDo oData) {
        ContentValues values = new ContentValues();
        values.put("drv_id", oData.getDrv_id());
        values.put("drv_name", oData.getDrv_name());
        values.put("drv_email", oData.getDrv_email());
        values.put("drv_dob", oData.getDrv_dob());
        values.put("drv_mobile", oData.getDrv_mobile());
        values.put("drv_address", oData.getDrv_address());
        values.put("drv_state", oData.getDrv_state());
        values.put("drv_city", oData.getDrv_city());
        values.put("drv_zip", oData.getDrv_zip());
        values.put("drv_licno", oData.getDrv_licno());
        values.put("drv_paytemno", oData.getDrv_paytemno());
        values.put("drv_lic_no_expydate", oData.getDrv_lic_no_expydate());
        values.put("drv_bank_name", oData.getDrv_bank_name());
        values.put("drv_bank_branch", oData.getDrv_bank_branch());
        values.put("drv_bank_accouno", oData.getDrv_bank_accouno());
        values.put("drv_bank_ifsc_co", oData.getDrv_bank_ifsc_co());
        values.put("drv_bank_benf_nam", oData.getDrv_bank_benf_nam());
        values.put("drv_acc_typ", oData.getDrv_acc_typ());

        return this.insert(TABLE, values);
    }



    /**
     * Rewrites every column, drv_id included, on rows whose drv_id matches Scan_id; the id is
     * placed into the where text as is, so Scan_id "42" gives drv_id=42, and a different drv_id in
     * oData moves the row to that id.
     */
    public int updatedriver(DriverProfileDo oData,String Scan_id) {
        ContentValues values = new ContentValues();

        values.put("drv_id", oData.getDrv_id());
        values.put("drv_name", oData.getDrv_name());
        values.put("drv_email", oData.getDrv_email());
        values.put("drv_dob", oData.getDrv_dob());
        values.put("drv_mobile", oData.getDrv_mobile());
        values.put("drv_address", oData.getDrv_address());
        values.put("drv_state", oData.getDrv_state());
        values.put("drv_city", oData.getDrv_city());
        values.put("drv_zip", oData.getDrv_zip());
        values.put("drv_licno", oData.getDrv_licno());
        values.put("drv_paytemno", oData.getDrv_paytemno());
        values.put("drv_lic_no_expydate", oData.getDrv_lic_no_expydate());
        values.put("drv_bank_name", oData.getDrv_bank_name());
        values.put("drv_bank_branch", oData.getDrv_bank_branch());
        values.put("drv_bank_accouno", oData.getDrv_bank_accouno());
        values.put("drv_bank_ifsc_co", oData.getDrv_bank_ifsc_co());
        values.put("drv_bank_benf_nam", oData.getDrv_bank_benf_nam());
        values.put("drv_acc_typ", oData.getDrv_acc_typ());
        return this.update(TABLE, values, "drv_id=" + Scan_id);

    }




    /**
     * True when driver_profile holds at least one row for any driver; COUNT(*) always yields one
     * row, so moveToFirst and getInt(0) read 0 on an empty table.
     */
    public boolean isdriverdatafield() {
        int iCount = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) from " + TABLE, null);
        cursor.moveToFirst();
        iCount = cursor.getInt(0);
        cursor.close();

        if (iCount > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Binds the profile's drv_id as a query argument and uses the cursor's row count, so two rows
     * with the same id still give true.
     */
    public boolean driverexist(DriverProfileDo oOrder) {
        int iCount = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE + " where drv_id=?", new String[]{String.valueOf(oOrder.getDrv_id())});
        cursor.moveToFirst();
        iCount = Integer.parseInt(String.valueOf(cursor.getCount()));
        cursor.close();
        if (iCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    //get stored data by drv_id
    public DriverProfileDo getCurrntDriverData(String role) {

        // The argument named role is bound as the drv_id to match, and only the first matching row
        // is read.
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "select * from " + TABLE + " where drv_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(role)});
        DriverProfileDo oDriverProfileDo = new DriverProfileDo();
        // When no row matches, the new DriverProfileDo is returned with none of its setters
        // called, so callers always get an object and must check its fields rather than test for
        // null.
        if (cursor.moveToNext()) {
            oDriverProfileDo.setDrv_id(cursor.getString(cursor.getColumnIndex("drv_id")));
            oDriverProfileDo.setDrv_name(cursor.getString(cursor.getColumnIndex("drv_name")));
            oDriverProfileDo.setDrv_email(cursor.getString(cursor.getColumnIndex("drv_email")));
            oDriverProfileDo.setDrv_dob(cursor.getString(cursor.getColumnIndex("drv_dob")));
            oDriverProfileDo.setDrv_mobile(cursor.getString(cursor.getColumnIndex("drv_mobile")));
            oDriverProfileDo.setDrv_address(cursor.getString(cursor.getColumnIndex("drv_address")));
            oDriverProfileDo.setDrv_state(cursor.getString(cursor.getColumnIndex("drv_state")));
            oDriverProfileDo.setDrv_city(cursor.getString(cursor.getColumnIndex("drv_city")));
            oDriverProfileDo.setDrv_zip(cursor.getString(cursor.getColumnIndex("drv_zip")));
            oDriverProfileDo.setDrv_licno(cursor.getString(cursor.getColumnIndex("drv_licno")));
            oDriverProfileDo.setDrv_paytemno(cursor.getString(cursor.getColumnIndex("drv_paytemno")));
            oDriverProfileDo.setDrv_lic_no_expydate(cursor.getString(cursor.getColumnIndex("drv_lic_no_expydate")));
            oDriverProfileDo.setDrv_bank_name(cursor.getString(cursor.getColumnIndex("drv_bank_name")));
            oDriverProfileDo.setDrv_bank_branch(cursor.getString(cursor.getColumnIndex("drv_bank_branch")));
            oDriverProfileDo.setDrv_bank_accouno(cursor.getString(cursor.getColumnIndex("drv_bank_accouno")));
            oDriverProfileDo.setDrv_bank_ifsc_co(cursor.getString(cursor.getColumnIndex("drv_bank_ifsc_co")));
            oDriverProfileDo.setDrv_bank_benf_nam(cursor.getString(cursor.getColumnIndex("drv_bank_benf_nam")));
            oDriverProfileDo.setDrv_acc_typ(cursor.getString(cursor.getColumnIndex("drv_acc_typ")));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        return oDriverProfileDo;


    }

}
