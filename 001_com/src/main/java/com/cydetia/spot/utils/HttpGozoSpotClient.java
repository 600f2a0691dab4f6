package com.cydetia.spot.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import com.velvavan.lib.ApplicationData;
import com.velvavan.lib.http.HttpEIClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Wraps the shared HttpEIClient and holds the header map sent with requests.
 */
public class HttpGozoSpotClient {
	private Context context;
	private HashMap<String, String> header = new HashMap<String, String>();
	private HttpEIClient oHttpEIClient = null;
	public static String sIDBeforLogin = null;
	private SpotSessionManager session;
	/**
	 * This map is static, so every instance shares one param map, and getHttpInstance empties it
	 * for all of them.
	 */
	private static HashMap<String, String> _param = new HashMap<String, String>();

	/**
	 * This Constructor is used for initializing header parameters.
	 *
	 * @param c
	 */

	public HttpGozoSpotClient(Context c) {
		this.context = c;
		header.clear();
		session = new SpotSessionManager(c);

		// Headers are added only for an agent session. Otherwise the map stays empty until
		// setHeader is called.
		if (session.isAgenttLogin()) {
			header.put("X-REST-CHECKSUM", session.getChecksum());
			header.put("X-REST-UID", String.valueOf(session.getuser_id()));
			header.put("X-REST-ENV", "app");
			header.put("X-REST-AGNTID", session.getAgent_id());

		}
		oHttpEIClient = HttpEIClient.getInstance(c);
	}

	/**
	 * This method is used for clearing params and getting httpEiClient instance.
	 *
	 * @return HttpEIClient
	 */
	public HttpEIClient getHttpInstance() {
		// Clearing here resets the shared params before a new request is built.
		_param.clear();
		return oHttpEIClient;
	}

	/**
	 * This method is used for getting httpEiClient instance.
	 *
	 * @return HttpEIClient
	 */
	public HttpEIClient getHttpEIClient() {
		return oHttpEIClient;
	}

	/**
	 * This method is used for set header parameters.
	 *
	 * @param key
	 * @param value
	 */
	public void setHeader(String key, String value) {
		header.put(key, value);
	}

	public void setParam(String key, String value) {
		// Each param goes both to the HTTP client and into the shared map.
		oHttpEIClient.setParam(key, value);
		_param.put(key, value);
	}

	/**
	 * This method is used for get certificate file for ssl urls.
	 *
	 * @return inputStream
	 */
	public InputStream getCertificate() {
		// Stays null when the URL is not SSL or the asset cannot be opened.
		InputStream inputStream = null;
		try {
			ApplicationData oApplicationData = new ApplicationData(context);
			if (oApplicationData.isSSLUrl()) {
				inputStream = context.getAssets().open(oApplicationData.getCertificateName() + ".der");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}


	/**
	 * This method is used for getting header params.
	 *
	 * @return header params
	 */
	public HashMap<String, String> getHeader() {
		return header;
	}

	public String getStringImage(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		// The image is a quality-100 JPEG, and Base64.DEFAULT wraps the output with line breaks.
		String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		return encodedImage;
	}

	public HashMap<String, String> getParam() {
		return _param;
	}

	public boolean isConnected(Activity caller) {
		boolean isConnected = false;
		// A null caller returns false and shows no toast.
		if (caller != null) {
			ConnectivityManager cm =
					(ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
			if (!isConnected) {
				Toast.makeText(caller, "No internet connection", Toast.LENGTH_LONG).show();
			}


		}
		return isConnected;
	}
}
