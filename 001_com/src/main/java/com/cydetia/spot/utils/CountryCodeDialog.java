/*
 * Shows a list dialog built from the country_codes array. On a tap it splits the chosen entry
 * again and passes the code, the stored flag as text, an empty string and the country to the
 * parent before closing. hideKeyboard hides the soft keyboard for a given view's window.
 */
package com.cydetia.spot.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cydetia.spot.R;
import com.cydetia.spot.interfaces.ParentActivityInterface;

/**
 * Lets the user pick a phone country code from R.array.country_codes ("code,country") and hands
 * it back through ParentActivityInterface.backToActivity(code, flag, "", country).
 */
public class CountryCodeDialog {

	private final Activity activity;
	private final int flag;
	private final ParentActivityInterface parent;

	public CountryCodeDialog(Activity activity, int flag, ParentActivityInterface parent) {
		this.activity = activity;
		this.flag = flag;
		this.parent = parent;
	}

	public void Dialog_countryCode() {
		final String[] entries = activity.getResources().getStringArray(R.array.country_codes);
		String[] labels = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			// With a limit of 2, any further commas stay in the country part. Every entry needs at
			// least one comma, or part[1] throws.
			String[] part = entries[i].split(",", 2);
			// For example, the entry "91,India" is shown as "+91  India".
			labels[i] = "+" + part[0] + "  " + part[1];
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.title_country_code)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String[] part = entries[which].split(",", 2);
						parent.backToActivity(part[0], String.valueOf(flag), "", part[1]);
						dialog.dismiss();
					}
				}).show();
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
