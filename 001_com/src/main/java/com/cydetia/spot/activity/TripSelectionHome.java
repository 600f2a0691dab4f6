/*
 * Shows a screen offering two trip choices, but first asks the server whether the channel partner
 * agreement is signed. onCreate applies the saved app language. initialiseView then inflates the
 * layout, starts the status request and wires up both choices. The Volley reply goes to
 * processFinish. If the agreement is unsigned, the user is sent to Agent_webActivity with the
 * returned url and this screen closes. A signed agreement, a network failure or unreadable JSON
 * makes the trip type panel visible. Each choice opens ActiveVendorListActivity with trip_type "1"
 * or "2" and source "TripSelectionPage".
 */
package com.cydetia.spot.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.spot.R;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TripSelectionHome extends BaseSpotActivity {
	
	LinearLayout ll_one,ll_round, ll_triptype;
	Button btnNext,btnBack_confirm;
	private TextView tv_title;
	SpotSessionManager sessionManager;
	private RequestQueue requestQueue = null;
	private HttpEIClient oHttpEIClient = null;
	HttpGozoSpotClient oHttpspotClient = null;
	private String trip_type;
	private StringRequest stringRequest = null;
	private Locale myLocale = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionManager = new SpotSessionManager(this);
		String language = sessionManager.getAppLanguage();
		// The locale must be applied before initialiseView so that setContentView inflates the
		// layout with strings for the chosen language.
		setLocal(language);
		initialiseView();
	}
	/**
	 * Only "hi" keeps its own locale, and any other non-null key falls back to English. A null key
	 * leaves myLocale at its previous value.
	 */
	public void setLocal(String key){
		if (key!=null) {
			if (key.equals("hi")) {
				myLocale = new Locale(key);
			} else {
				myLocale = new Locale("en");
			}
		}

		Locale.setDefault(myLocale);
		// Updating the base context's resource configuration makes strings loaded after this call
		// resolve in the new locale.
		Configuration config = getResources().getConfiguration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Both listeners start the same intent and differ only in trip_type, "1" for ll_one and "2"
	 * for ll_round.
	 */
	private void onclickListeneTripselection(){
		ll_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trip_type="1";
				Intent intent = new Intent(TripSelectionHome.this, ActiveVendorListActivity.class);
				intent.putExtra("trip_type", trip_type);
				intent.putExtra("source", "TripSelectionPage");
				startActivity(intent);
			}
		});
		ll_round.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trip_type="2";
				Intent intent = new Intent(TripSelectionHome.this, ActiveVendorListActivity.class);
				intent.putExtra("trip_type", trip_type);
				intent.putExtra("source", "TripSelectionPage");
				startActivity(intent);
			}
		});
	}
	
	public void initialiseView(){
		setContentView(R.layout.activity_trip_type);
		super.initBaseSpot(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.select_trip_type);
		ll_one=(LinearLayout) findViewById(R.id.ll_one);
		ll_round=(LinearLayout) findViewById(R.id.ll_round);
		ll_triptype=(LinearLayout) findViewById(R.id.ll_triptype);
		// The request is sent before the listeners are attached, but the reply always arrives
		// later on the main thread, so the listeners are in place first.
		load_agreement_status();
		onclickListeneTripselection();
	}
	
	//-----------------------------Load Agreement Status-----------------------------------------
	private void load_agreement_status() {
		oHttpspotClient = new HttpGozoSpotClient(TripSelectionHome.this);
		// When offline, no request is made; the trip panel is shown with a toast so the user can
		// still continue.
		if (oHttpspotClient.isConnected(TripSelectionHome.this)) {
			oHttpEIClient = oHttpspotClient.getHttpInstance();
			// Method type 1 is Volley's POST, and it is passed both to build the host URL and to
			// the StringRequest.
			int intMethodType = 1;
			String url = "cpaa/index/channelPartnerStatus";
			volleyRequest(url, intMethodType);
		} else {
			ll_triptype.setVisibility(View.VISIBLE);
			Toast.makeText(TripSelectionHome.this,
					R.string.volleyMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	//------------------------------------ Volley--------------------------------------------
		private void volleyRequest(String url, int methodType) {
			// The spinner opened here is closed in both the success and error listeners.
			ProgressDialogClass.DialogShow_Spin(TripSelectionHome.this, "Loading...");
			// Initialize a new StringRequest
			final String strUrl = oHttpEIClient.getHostUrl(methodType, url);

			stringRequest = new StringRequest(methodType, strUrl,
					new Response.Listener<String>() {

						public void onResponse(final String response) {
							ProgressDialogClass.DialogEnd();
							processFinish(response);
						}

					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError error) {

							try {
								ll_triptype.setVisibility(View.VISIBLE);
								ProgressDialogClass.DialogEnd();
								Toast.makeText(TripSelectionHome.this,
										R.string.volleyMsg, Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					return oHttpspotClient.getParam();
				}

				@Override
				public Map<String, String> getHeaders() {

					return oHttpspotClient.getHeader();
				}

			};

			// The queue is obtained per request from the client's certificate and the target URL.
			requestQueue = oHttpEIClient.getRequestQueue(
					oHttpspotClient.getCertificate(), strUrl);

			stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));

			requestQueue.add(stringRequest);
		}
		
		
		private void processFinish(String response) {
		   // A null reply does nothing, leaving the panel and screen as they are.
		   if(response !=null){
				try {
					// Expected shape: {"success":true,"is_signed":1} shows the panel, while
					// is_signed 0 also needs a "url" string. A missing key throws JSONException,
					// which is caught and shows the panel. success false only shows a toast.
					JSONObject obj = new JSONObject(response);
					boolean success =obj.getBoolean("success");
					if(success==true){
						int is_signed = obj.getInt("is_signed");
						if (is_signed==0){
							String url =obj.getString("url");
							Intent intent = new Intent(TripSelectionHome.this,Agent_webActivity.class);
							intent.putExtra("url",url);
							startActivity(intent);
							// Finishing removes this screen, so going back from the agreement page
							// does not return here.
							this.finish();
						}else {
							ll_triptype.setVisibility(View.VISIBLE);
						}
					}
					else {
						Toast.makeText(TripSelectionHome.this, "Server Error Occured.Please Try Later.",Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ll_triptype.setVisibility(View.VISIBLE);
				}
			}

		}

}
