/*
 * Queues GPS trip points in the local "trip_tracking" table and hands them out in batches for
 * upload. saveTripTrackingData inserts each point with its server_sync value. getUnSyncLog returns
 * up to ten unsynced points in row_id order, and getUnSyncValues counts how many full batches of
 * ten are waiting. updateUnSyncLog writes a new server_sync value to the point matching a
 * timestamp and trip id.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cydetia.driver.model.DriverTracking;
import com.cydetia.driver.utils.DriverDB;

import java.util.ArrayList;

public class DriverTrackingDTL {

	private Context oContext;
	private final String _trackingTable = "trip_tracking";
	
	public static int totlimit = 10;

	public DriverTrackingDTL(Context Context) {
		oContext = Context;
	}

	public int saveTripTrackingData(DriverTracking dt) {
		int result = 0;

		ContentValues cv = new ContentValues();
		cv.put("trip_lat", dt.getTrip_lat());
		cv.put("trip_long", dt.getTrip_long());
		cv.put("time_stamp", dt.getTime_stamp());
		cv.put("trip_id", dt.getTrip_id());
		cv.put("bkg_id", dt.getBkg_id());
		cv.put("is_flexxi", dt.getIs_flexxi());
		cv.put("drv_id", dt.getDrv_id());
		cv.put("server_sync", dt.getServer_sync());

		result = DriverDB.getDB(oContext).insert(_trackingTable, cv);

		return result;
	}

	public ArrayList<DriverTracking> getUnSyncLog() {

		ArrayList<DriverTracking> driverlog = new ArrayList<DriverTracking>();

		// The limit of 10 matches the batch size in getUnSyncValues, and ordering by row_id hands
		// out the oldest points first. Only the fields listed below are mapped, so server_sync is
		// not set on the returned objects.
		String query = "select * from " + _trackingTable
				+ " where server_sync=0 order by row_id limit 10";
		Cursor cursor = DriverDB.getDB(oContext).getWritableDatabase()
				.rawQuery(query, null);

		while (cursor.moveToNext()) {
			DriverTracking dt = new DriverTracking();
			dt.setRow_id(cursor.getInt(cursor.getColumnIndexOrThrow("row_id")));
			dt.setTrip_lat(cursor.getString(cursor.getColumnIndexOrThrow("trip_lat")));
			dt.setTrip_long(cursor.getString(cursor.getColumnIndexOrThrow("trip_long")));
			dt.setTime_stamp(cursor.getString(cursor.getColumnIndexOrThrow("time_stamp")));
			
			dt.setBkg_id(cursor.getString(cursor.getColumnIndexOrThrow("bkg_id")));
			dt.setIs_flexxi(cursor.getString(cursor.getColumnIndexOrThrow("is_flexxi")));
			dt.setDrv_id(cursor.getString(cursor.getColumnIndexOrThrow("drv_id")));
			dt.setTrip_id(cursor.getString(cursor.getColumnIndexOrThrow("trip_id")));
			driverlog.add(dt);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return driverlog;
	}

	public int getUnSyncValues() {
		int fullBatches = 0;
		
		String query = "select * from " + _trackingTable
				+ " where server_sync=0";
		Cursor cursor = DriverDB.getDB(oContext).getWritableDatabase()
				.rawQuery(query, null);
		
	
		// The count is divided as an int, so 25 unsynced rows give 2 and 9 give 0; a partial batch
		// is never counted.
		fullBatches = (int) Math.floor(cursor.getCount() / 10);		
		cursor.close();
		
		return fullBatches;
				
	}

	public int updateUnSyncLog(DriverTracking Obj) {
		int result = 0;
		ContentValues update_cv = new ContentValues();
		update_cv.put("server_sync", Obj.getServer_sync());

		// A point is identified by time_stamp plus trip_id, so every row sharing both values gets
		// the same status.
		String whr = "time_stamp='" + Obj.getTime_stamp() + "' AND trip_id='"
				+ Obj.getTrip_id() + "'";

		result = DriverDB.getDB(oContext).update(_trackingTable, update_cv,
				whr);
		return result;
	}

}
