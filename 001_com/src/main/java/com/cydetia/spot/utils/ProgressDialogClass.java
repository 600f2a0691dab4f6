/*
 * Keeps one shared spinner dialog in a static field so any screen can show or dismiss it.
 */
package com.cydetia.spot.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogClass {
	public static ProgressDialog pDialog;
	
	public static void DialogShow_Spin(Context context, String msg) {
		// Dismisses any dialog still showing before the field is reassigned.
		DialogEnd();
		pDialog = new ProgressDialog(context);
		pDialog.setMessage(msg);
		pDialog.setIndeterminate(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);
		pDialog.show();
	} 

	public static void DialogEnd() {

		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	
}
