/*
 * Keeps driver profile rows in the local "driver_profile" table, keyed by drv_id, through
 * DriverDB. The insert, update and existence-check methods write or test a whole profile built
 * from a DriverProfileDo. A lighter update changes only last_location, and getCurrntDriverData
 * maps one row back into a DriverProfileDo. Overloads that take a Context use that context to
 * reach DriverDB instead of the one given to the constructor.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cydetia.driver.model.DriverProfileDo;
import com.cydetia.driver.utils.DriverDB;

public class DriverProfile {
	
	private Context oContext=null;
	
	private static final String TABLE = "driver_profile";

	public DriverProfile( Context Context) {
		oContext = Context;
	}
	
	/**
	 * Writes all nineteen profile columns from dpd. No check for an existing drv_id is made here,
	 * so the caller decides between this and updatedriver, for example with driverexist.
	 */
	public int saveDriverProfile(DriverProfileDo dpd){
		int result = 0;
		
		ContentValues cv = new ContentValues();
		cv.put("drv_id", dpd.getDrv_id());
		cv.put("drv_name", dpd.getDrv_name());
		cv.put("drv_email", dpd.getDrv_email());
		cv.put("drv_dob", dpd.getDrv_dob());
		cv.put("drv_mobile", dpd.getDrv_mobile());
		cv.put("drv_address", dpd.getDrv_address());
		cv.put("drv_state", dpd.getDrv_state());
		cv.put("drv_city", dpd.getDrv_city());
		cv.put("drv_zip", dpd.getDrv_zip());
		cv.put("drv_licno",	 dpd.getDrv_licno());
		cv.put("drv_paytemno",dpd.getDrv_paytemno());
		cv.put("drv_lic_no_expydate", dpd.getDrv_lic_no_expydate());
		cv.put("drv_bank_name",	 dpd.getDrv_bank_name());
		cv.put("drv_bank_branch", dpd.getDrv_bank_branch());
		cv.put("drv_bank_accouno", dpd.getDrv_bank_accouno());
		cv.put("drv_bank_ifsc_co", dpd.getDrv_bank_ifsc_co());
		cv.put("drv_bank_benf_nam", dpd.getDrv_bank_benf_nam());
		cv.put("drv_acc_typ", dpd.getDrv_acc_typ());
		cv.put("last_location",dpd.getDrv_last_location());
		
		result = DriverDB.getDB(oContext).insert(TABLE, cv);
		
		return result;
		
	}
    /**
     * Uses the same column mapping as the one-argument saveDriverProfile, but reaches the database
     * through the passed context, so the constructor's context plays no part.
     */
    public int saveDriverProfile(DriverProfileDo dpd,Context context){
        int result = 0;

        ContentValues cv = new ContentValues();
        cv.put("drv_id", dpd.getDrv_id());
        cv.put("drv_name", dpd.getDrv_name());
        cv.put("drv_email", dpd.getDrv_email());
        cv.put("drv_dob", dpd.getDrv_dob());
        cv.put("drv_mobile", dpd.getDrv_mobile());
        cv.put("drv_address", dpd.getDrv_address());
        cv.put("drv_state", dpd.getDrv_state());
        cv.put("drv_city", dpd.getDrv_city());
        cv.put("drv_zip", dpd.getDrv_zip());
        cv.put("drv_licno",	 dpd.getDrv_licno());
        cv.put("drv_paytemno",dpd.getDrv_paytemno());
        cv.put("drv_lic_no_expydate", dpd.getDrv_lic_no_expydate());
        cv.put("drv_bank_name",	 dpd.getDrv_bank_name());
        cv.put("drv_bank_branch", dpd.getDrv_bank_branch());
        cv.put("drv_bank_accouno", dpd.getDrv_bank_accouno());
        cv.put("drv_bank_ifsc_co", dpd.getDrv_bank_ifsc_co());
        cv.put("drv_bank_benf_nam", dpd.getDrv_bank_benf_nam());
        cv.put("drv_acc_typ", dpd.getDrv_acc_typ());
        cv.put("last_location",dpd.getDrv_last_location());

        result = DriverDB.getDB(context).insert(TABLE, cv);

        return result;

    }
	/**
	 * Overwrites every column of the rows whose drv_id equals the drv_id argument, including
	 * drv_id itself from dpd, so a dpd carrying a different id re-keys the row. drv_id is joined
	 * into the where clause unquoted, giving for example "drv_id=42", so it is compared as a
	 * literal. Returns DriverDB.update's result.
	 */
	public int updatedriver(DriverProfileDo dpd,String drv_id){
		int result = 0;
		
		ContentValues cv = new ContentValues();
		cv.put("drv_id", dpd.getDrv_id());
		cv.put("drv_name", dpd.getDrv_name());
		cv.put("drv_email", dpd.getDrv_email());
		cv.put("drv_dob", dpd.getDrv_dob());
		cv.put("drv_mobile", dpd.getDrv_mobile());
		cv.put("drv_address", dpd.getDrv_address());
		cv.put("drv_state", dpd.getDrv_state());
		cv.put("drv_city", dpd.getDrv_city());
		cv.put("drv_zip", dpd.getDrv_zip());
		cv.put("drv_licno", dpd.getDrv_licno());
		cv.put("drv_paytemno",dpd.getDrv_paytemno());
		cv.put("drv_lic_no_expydate", dpd.getDrv_lic_no_expydate());
		cv.put("drv_bank_name", dpd.getDrv_bank_name());
		cv.put("drv_bank_branch", dpd.getDrv_bank_branch());
		cv.put("drv_bank_accouno", dpd.getDrv_bank_accouno());
		cv.put("drv_bank_ifsc_co", dpd.getDrv_bank_ifsc_co());
		cv.put("drv_bank_benf_nam", dpd.getDrv_bank_benf_nam());
		cv.put("drv_acc_typ", dpd.getDrv_acc_typ());
		cv.put("last_location",dpd.getDrv_last_location());
		
		result = DriverDB.getDB(oContext).update(TABLE, cv, "drv_id="+drv_id);
		
		return result;
		
	}
	/**
	 * Changes only last_location for the matching drv_id and leaves the rest of the stored profile
	 * as it is; it uses the same unquoted where clause as updatedriver.
	 */
	public int updatedriverLocation(DriverProfileDo dpd,String drv_id){
		int result = 0;
		ContentValues cv = new ContentValues();		
		cv.put("last_location",dpd.getDrv_last_location());		
		result = DriverDB.getDB(oContext).update(TABLE, cv, "drv_id="+drv_id);		
		return result;		
	}
	
	/**
	 * Returns true when at least one row has dpd's drv_id; the id is bound as a string parameter.
	 */
	public boolean driverexist(DriverProfileDo dpd){
		boolean result = false;
		
		String query = "select * from driver_profile where drv_id=?";
		Cursor cursor = DriverDB.getDB(oContext).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(dpd.getDrv_id())});
		cursor.moveToFirst();
		int count = Integer.parseInt(String.valueOf(cursor.getCount()));
		cursor.close();
		
		if(count > 0){
			result = true;
		}
		else{
			result = false;
		}
		
		return result;
		
		
	}
    /**
     * Runs the same check as driverexist(dpd), but queries through the passed context.
     */
    public boolean driverexist(DriverProfileDo dpd,Context context){
        boolean result = false;

        String query = "select * from driver_profile where drv_id=?";
        Cursor cursor = DriverDB.getDB(context).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(dpd.getDrv_id())});
        cursor.moveToFirst();
        int count = Integer.parseInt(String.valueOf(cursor.getCount()));
        cursor.close();

        if(count > 0){
            result = true;
        }
        else{
            result = false;
        }

        return result;


    }
    /**
     * Runs the delete for id through rawQuery and returns null when the resulting cursor reports
     * no rows. Otherwise it returns a cursor that has already been closed, so a caller can only
     * test the result against null.
     */
    public Cursor deleteProfileData(String id,Context context){
        Cursor cursor=null;

        String q = "Delete FROM driver_profile where drv_id=?";
        cursor = DriverDB.getDB(context).getReadableDatabase().rawQuery(q, new String[]{String.valueOf(id)});

        if (cursor.getCount() < 1)
        {
            cursor.close();
            return null;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return cursor;
    }

	/**
	 * Counts all rows with COUNT(*) and returns true when there is at least one, whichever driver
	 * they belong to. The cursor is closed in finally even if the query throws.
	 */
	public boolean isdriverdatafield(){
		Cursor cur = null;
		boolean result = false;
		int row = 0;

		try {

			String q = "SELECT COUNT(*) from"+" "+ TABLE;
			cur = DriverDB.getDB(oContext).getWritableDatabase().rawQuery(q, null);
			cur.moveToFirst();
			row = cur.getInt(0);

			if (row > 0)
				result = true;
			else
				result = false;

		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}
		return result;
	}

	/**
	 * Looks the row up by drv_id, so userName must hold the driver id. When no row matches, an
	 * empty DriverProfileDo is returned rather than null. last_location is not read back, so the
	 * profile's location stays as a new DriverProfileDo has it.
	 */
	public DriverProfileDo getCurrntDriverData( String userName){
		
		String query = "select * from driver_profile where drv_id=?";
		Cursor cursor = DriverDB.getDB(oContext).getWritableDatabase().rawQuery(query, new String[]{String.valueOf(userName)});
		DriverProfileDo profile = new DriverProfileDo();
		// Only the first matching row is mapped; any further rows with the same drv_id are
		// ignored.
		if (cursor.moveToNext()){
			
			profile.setDrv_id(cursor.getString(cursor.getColumnIndexOrThrow("drv_id")));
			profile.setDrv_name(cursor.getString(cursor.getColumnIndexOrThrow("drv_name")));
			profile.setDrv_email(cursor.getString(cursor.getColumnIndexOrThrow("drv_email")));
			profile.setDrv_dob(cursor.getString(cursor.getColumnIndexOrThrow("drv_dob")));
			profile.setDrv_mobile(cursor.getString(cursor.getColumnIndexOrThrow("drv_mobile")));
			profile.setDrv_address(cursor.getString(cursor.getColumnIndexOrThrow("drv_address")));
			profile.setDrv_state(cursor.getString(cursor.getColumnIndexOrThrow("drv_state")));
			profile.setDrv_city(cursor.getString(cursor.getColumnIndexOrThrow("drv_city")));
			profile.setDrv_zip(cursor.getString(cursor.getColumnIndexOrThrow("drv_zip")));
			profile.setDrv_licno(cursor.getString(cursor.getColumnIndexOrThrow("drv_licno")));
			profile.setDrv_paytemno(cursor.getString(cursor.getColumnIndexOrThrow("drv_paytemno")));
			profile.setDrv_lic_no_expydate(cursor.getString(cursor.getColumnIndexOrThrow("drv_lic_no_expydate")));
			profile.setDrv_bank_name(cursor.getString(cursor.getColumnIndexOrThrow("drv_bank_name")));
			profile.setDrv_bank_branch(cursor.getString(cursor.getColumnIndexOrThrow("drv_bank_branch")));
			profile.setDrv_bank_accouno(cursor.getString(cursor.getColumnIndexOrThrow("drv_bank_accouno")));
			profile.setDrv_bank_ifsc_co(cursor.getString(cursor.getColumnIndexOrThrow("drv_bank_ifsc_co")));
			profile.setDrv_bank_benf_nam(cursor.getString(cursor.getColumnIndexOrThrow("drv_bank_benf_nam")));
			profile.setDrv_acc_typ(cursor.getString(cursor.getColumnIndexOrThrow("drv_acc_typ")));
		}
		if (cursor != null && !cursor.isClosed()) {
		    cursor.close();
		}
		return profile;
	}
	
	
	

}
