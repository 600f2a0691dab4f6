/*
 * Stores trip chat messages in the local "trip_comment" table through DriverDB. saveMsg inserts a
 * message, and getMsg lists the thread for one booking, driver and msg_bcb_id, newest first.
 * getUnSyncMsg collects messages written by the driver that are not yet sent, and updateUnSyncMsg
 * marks them sent by their msg_date.
 */
package com.cydetia.driver.DTL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cydetia.driver.model.Msg;
import com.cydetia.driver.utils.DriverDB;

import java.util.ArrayList;

public class MsgDTL {
	private Context oContext;

	private final String _msgTable = "trip_comment";

	public MsgDTL(Context Context) {
		oContext = Context;
	}

	public int saveMsg(Msg msg) {
		int result = 0;

		ContentValues cv = new ContentValues();
		cv.put("msg_driver_id", msg.getMsg_driver_id());
		cv.put("msg_bkg_id", msg.getMsg_bkg_id());
		cv.put("msg_bcb_id", msg.getMsg_bcb_id());
		cv.put("msg_lat", msg.getMsg_lat());
		cv.put("msg_long", msg.getMsg_long());
		cv.put("msg_remark", msg.getMsg());
		cv.put("msg_remark_by", msg.getMsgBy());
		cv.put("msg_date", msg.getMsgDate());
		cv.put("server_sync", msg.getServer_sync());

		result = DriverDB.getDB(oContext).insert(_msgTable, cv);

		return result;
	}

	public ArrayList<Msg> getMsg(Msg obj) {

		ArrayList<Msg> msg = new ArrayList<Msg>();

		// All three ids are bound as strings. Newest-first order holds only while the stored
		// msg_date values compare in time order.
		String query = "select * from " + _msgTable + " where "
				+ "msg_bkg_id=?"
				+ " and msg_driver_id=?"
				+ " and msg_bcb_id=?"
				+ " order by msg_date desc";
		Cursor cursor = DriverDB.getDB(oContext).getReadableDatabase()
				.rawQuery(query, new String[]{
						String.valueOf(obj.getMsg_bkg_id()),
						String.valueOf(obj.getMsg_driver_id()),
						String.valueOf(obj.getMsg_bcb_id())});

		while (cursor.moveToNext()) {
			Msg msgo = new Msg();

			// Only the text, author and date are filled in; the id and location fields of the
			// returned Msg objects stay unset.
			msgo.setMsg(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_remark")));
			msgo.setMsgBy(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_remark_by")));
			msgo.setMsgDate(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_date")));
			msg.add(msgo);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return msg;
	}

	public ArrayList<Msg> getUnSyncMsg() {

		ArrayList<Msg> msg = new ArrayList<Msg>();

		// Only rows whose msg_remark_by is exactly 'Driver' are picked up, so messages from other
		// authors are never returned for upload, whatever their server_sync value.
		String query = "select * from " + _msgTable + " where "
				+ "msg_remark_by='Driver' and server_sync=0";

		Cursor cursor = DriverDB.getDB(oContext).getReadableDatabase()
				.rawQuery(query, null);

		while (cursor.moveToNext()) {
			Msg msgo = new Msg();

			msgo.setMsg_bkg_id(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_bkg_id")));
			msgo.setMsg_driver_id(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_driver_id")));
			msgo.setMsg_lat(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_lat")));
			msgo.setMsg_long(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_long")));

			msgo.setMsg(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_remark")));
			msgo.setMsgBy(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_remark_by")));
			msgo.setMsgDate(cursor.getString(cursor
					.getColumnIndexOrThrow("msg_date")));
			msg.add(msgo);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return msg;
	}

	public int updateUnSyncMsg(Msg Obj) {
		int result = 0;
		ContentValues update_cv = new ContentValues();
		update_cv.put("server_sync", 1);

		// Matches on msg_date alone, so every message sharing that timestamp is marked synced, not
		// just Obj.
		String whr = "msg_date='" + Obj.getMsgDate() + "'";

		result = DriverDB.getDB(oContext)
				.update(_msgTable, update_cv, whr);
		return result;
	}

}
