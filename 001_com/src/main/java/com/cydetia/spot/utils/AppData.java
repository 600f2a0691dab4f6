package com.cydetia.spot.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

public class AppData {

	/** Timeout in ms for an upload, one retry. */
	public static RetryPolicy geRetryPolicy(int timeout) {
		return new DefaultRetryPolicy(timeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}
}
