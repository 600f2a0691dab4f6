package com.cydetia.spot.utils;

import android.util.Patterns;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.cydetia.spot.model.AllCabs;

import java.util.HashMap;

/**
 * Values the spot screens share while the app runs, and small helpers.
 */
public class GozoActivityDO {

	/** Source city picked last on the city screen (id and name). */
	public static String from_id;
	public static String from_city;
	/** Country code picked for the customer's phone. */
	public static String key_countrycode;
	/** Route text of the last cab list. */
	public static String City_route;
	/** Society name put in front of an airport address. */
	public static String airPortsociety_Name = "";
	/** Cabs of the last cab list, by cab_id. */
	public static HashMap<String, AllCabs> cabTypeDetails = new HashMap<String, AllCabs>();

	/** Timeout in ms for a request, one retry. */
	public static RetryPolicy geRetryPolicy(int timeout) {
		return new DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}

	public static boolean isValidEmail(CharSequence email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
