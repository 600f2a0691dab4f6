/*
 * Static helpers that show Android dialogs: a link list, an error code, a mock-location warning, a
 * spinner and a horizontal progress bar. The spinner and the progress bar are kept in static
 * fields so DialogEnd and ProgressEnd can close them later from any caller. Each show call
 * replaces its field, so only the most recent dialog of each kind can be closed that way.
 */
package com.cydetia.driver.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydetia.driver.R;

import java.util.ArrayList;

public class ProgressDialogClass {

    public static ProgressDialog pDialog;
    public static ProgressDialog progressDialog;
	/**
	 * Each link goes on its own line, and Linkify makes web addresses and other recognisable text
	 * clickable. An empty list shows an empty message, and the OK button only dismisses the
	 * dialog.
	 */
	public static void getErrors(Context con, String title,ArrayList<String> links)
	{
		LayoutInflater mInflater = LayoutInflater.from(con);
		View dialogLayout = mInflater.inflate(R.layout.custom_dialog_notification, null);
		final AlertDialog.Builder mDialog = new AlertDialog.Builder(con);
		final AlertDialog notifyDialog = mDialog.create();
		notifyDialog.setView(dialogLayout);
		TextView txt_title = (TextView) dialogLayout.findViewById(R.id.txt_Title);
		TextView txt_message = (TextView) dialogLayout.findViewById(R.id.txt_Message);
		TextView txt_Link = (TextView) dialogLayout.findViewById(R.id.txt_Link);
		txt_title.setText(title);
		StringBuilder builder =null;
		if(links.size()!=0)
		{   builder= new StringBuilder();
			if(links.size() >= 1){
				for(String val:links)
				{
					builder.append(val).append("\n");
				}
			}
		}
		txt_message.setText(builder != null ? builder.toString() : "");
		Linkify.addLinks(txt_message, Linkify.WEB_URLS);
		Linkify.addLinks(txt_message, Linkify.ALL);
		View btn_Ok = dialogLayout.findViewById(R.id.btn_Ok);
		btn_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyDialog.dismiss();
			}
		});
		notifyDialog.show();
	}

    /**
     * The context must be an Activity, because OK casts it and finishes it. The dialog is not
     * cancelable, so back presses and outside taps do not dismiss it.
     */
    public static void mockLocationUpdateAlert(final Context con) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage(con.getResources().getString(R.string.fake_gps_detected));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) con).finish();
            }
        });
        builder.create();
        builder.setCancelable(false);
        builder.show();
    }

    public static void DialogShow_Spin(Context con, String msg) {

        pDialog = new ProgressDialog(con);
        pDialog.setMessage(msg);
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * The percent is put directly in front of the text, so 40 gives "40Downloading in
     * Progress...". The bar's maximum is 100, so progress is read as a percentage.
     */
    public static void showProgress(Context con ,final Integer progress, final Integer percent){
        progressDialog = new ProgressDialog(con);
        progressDialog.setTitle("Loading..");
        progressDialog.setMessage(percent + "Downloading in Progress...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(progress);
        progressDialog.setMax(100);
        progressDialog.show();

    }

	/**
	 * The title argument is not used: the heading is always "Oops !" and the message is "Error
	 * Code : " followed by the code.
	 */
	public static void getAlertErrorCode(Context con, String title,String errorCode)
	{
		LayoutInflater mInflater = LayoutInflater.from(con);
		View dialogLayout = mInflater.inflate(R.layout.custom_dialog_errorcode, null);
		final androidx.appcompat.app.AlertDialog.Builder mDialog = new androidx.appcompat.app.AlertDialog.Builder(con);
		final androidx.appcompat.app.AlertDialog notifyDialog = mDialog.create();
		notifyDialog.setView(dialogLayout);
		TextView txt_title = (TextView) dialogLayout.findViewById(R.id.txt_Title);
		TextView txt_message = (TextView) dialogLayout.findViewById(R.id.txt_Message);
		TextView txt_Link = (TextView) dialogLayout.findViewById(R.id.txt_Link);
		txt_title.setText("Oops !");
		txt_message.setText("Error Code : "+errorCode);
		View btn_Ok = dialogLayout.findViewById(R.id.btn_Ok);
		btn_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyDialog.dismiss();
			}
		});
		notifyDialog.show();
	}

	/**
	 * Dismisses the spinner only when its base context is not an Activity, or is an Activity that
	 * is not finishing and, on API 17 and above where isDestroyed exists, not destroyed, so no
	 * window is dismissed after its Activity is gone. The field is cleared either way, so a second
	 * call does nothing.
	 */
	public static void DialogEnd()
	{

		if (pDialog != null) {
			if (pDialog.isShowing()) {
				// only dismiss while the owning activity is still alive
				ContextWrapper wrapper = (ContextWrapper) pDialog.getContext();
				Context baseContext = wrapper.getBaseContext();
				if (baseContext instanceof Activity) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Activity activity = (Activity) baseContext;
						if (!(activity).isFinishing() && !activity.isDestroyed()) {
							dismissWithTryCatch(pDialog);
						}
					} else {
						if (!((Activity) baseContext).isFinishing()) {
							dismissWithTryCatch(pDialog);
						}
					}
				} else {
					dismissWithTryCatch(pDialog);
				}

			}
			pDialog = null;
		}
	}

	/**
	 * Dismisses the dialog, ignoring any exception.
	 */
	public static void dismissWithTryCatch(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike DialogEnd, this leaves the field set after dismissing, so a later call checks
	 * isShowing again.
	 */
	public static void ProgressEnd()
	{
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}


}
