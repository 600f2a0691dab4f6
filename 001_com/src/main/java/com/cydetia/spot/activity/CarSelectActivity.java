/*
 * Shows the cabs offered for a trip and records the user's pick before moving on to the user
 * details screen. On creation it reads the server response text, the route, the trip type and a
 * JSON booking payload from the intent extras, and loads the payload into a BookingDAO.
 * processFinish then turns the response into AllCabs entries, fills the date and time header and
 * binds them to a horizontal CarAdapter. backToFragmentNew is the AdapterCallback given to that
 * adapter, and it copies the picked cab into the booking model. Next goes on only after a pick,
 * saving the Gson-serialised model through the session's GozoBookingDAO.
 */
package com.cydetia.spot.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.lib.EIDateFormat;
import com.google.gson.Gson;
import com.cydetia.spot.R;
import com.cydetia.spot.adapter.CarAdapter;
import com.cydetia.spot.adapter.NoRecAdapter;
import com.cydetia.spot.interfaces.AdapterCallback;
import com.cydetia.spot.model.AllCabs;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.model.DataBundle;
import com.cydetia.spot.utils.GozoActivityDO;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarSelectActivity extends BaseSpotActivity implements AdapterCallback, PopupMenu.OnMenuItemClickListener {
	Button btnBack_carselect, btnNext_carselect;
	RecyclerView recyclerView;
	private TextView tv_title, tvroute_carselect;
	CarAdapter adapter;
	/**
	 * Filled by processFinish and handed to CarAdapter as its data, so the adapter sees these same
	 * entries; nothing here clears it, so a second processFinish call would append to it.
	 */
	public ArrayList<AllCabs> arrlistcab = new ArrayList<>();
	private AllCabs cabs;
	private JSONObject objdata;
	private LinearLayoutManager horizontalLayoutManager;
	private String route, dataExt, output, trip_type;
	private NoRecAdapter noadapter;
	private BookingDAO bookingModeldao;
	/**
	 * cabid stays null until backToFragmentNew runs, and the Next button uses that null as its
	 * "nothing selected" test.
	 */
	private String cabid, data_external;
	private GozoBookingDAO oGozoBookingDAO;
	/*Visible field*/
	TextView adapter_tvpickMonth, adapter_tvpickYear, adapter_tvTimenumber, adapter_tvdatenumber, tvAmpmvalue;

	SpotSessionManager userSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeView();
	}

	public void initializeView() {
		setContentView(R.layout.activity_car_select);
		super.initBaseSpot(CarSelectActivity.this);
		userSession = new SpotSessionManager(CarSelectActivity.this);
		btnNext_carselect = (Button) findViewById(R.id.btnNext_carselect);
		btnBack_carselect = (Button) findViewById(R.id.btnBack_carselect);
		recyclerView = (RecyclerView) findViewById(R.id.rcv_carlist);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.step3_txt);
		tvroute_carselect = (TextView) findViewById(R.id.tvroute_carselect);
		adapter_tvdatenumber = (TextView) findViewById(R.id.adapter_tvdatenumber);
		adapter_tvpickMonth = (TextView) findViewById(R.id.adapter_tvpickMonth);
		adapter_tvpickYear = (TextView) findViewById(R.id.adapter_tvpickYear);
		tvAmpmvalue = (TextView) findViewById(R.id.tvAmpmvalue);
		adapter_tvTimenumber = (TextView) findViewById(R.id.adapter_tvTimenumber);
		final Bundle extras = getIntent().getExtras();
		// The DAO read from the session is written straight back, and the Next handler later fills
		// and saves this same object.
		oGozoBookingDAO = userSession.getGozoBookingDAO();
		bookingModeldao = new BookingDAO();
		userSession.setGozoBookingDAO(oGozoBookingDAO);
		// Without extras no response is parsed, so the list stays empty and Next keeps showing the
		// "select a car" toast.
		if (extras != null) {
			try {
				output = extras.getString("output");
				route = extras.getString("route");
				trip_type = extras.getString("trip_type");

				dataExt = extras.getString("dataExt");
				// dataExt must hold a JSON object string; if it is null or invalid, the exception
				// skips processFinish and no cabs are shown.
				JSONObject objdatatemp = new JSONObject(dataExt);
				bookingModeldao.setJSONToModel(objdatatemp);
				processFinish(output);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		btnNext_carselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Here cabid is the cab_id of the last cab passed to backToFragmentNew.
				if (cabid != null) {
					Gson gson = new Gson();
					// The serialised model carries the cab type id, trip type and total amount
					// that backToFragmentNew stored.
					data_external = gson.toJson(bookingModeldao);

					DataBundle bundle = new DataBundle();
					bundle.putString("data", data_external);
					bundle.putString("route", route);
					bundle.putString("trip_type", trip_type);
					try {

						// The intent below carries no extras, so the booking data, route and trip
						// type reach the next screen only through this bundle saved in the
						// session.
						oGozoBookingDAO.setDetailsBkgBundle(bundle);
						userSession.setGozoBookingDAO(oGozoBookingDAO);

						Intent intent = new Intent(CarSelectActivity.this, UserDetailsActivity.class);
						startActivity(intent);
					} catch (Exception ex) {
						Log.e("Exception", "File write failed: " + ex.toString());
					}
				} else
					Toast.makeText(CarSelectActivity.this, "Kindly select a car...", Toast.LENGTH_LONG).show();
			}
		});

		btnBack_carselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}


	/**
	 * Stores the picked cab. Its cab_id goes into cabid, which unlocks Next, and its cab type id,
	 * the activity's trip type and the total amount go into the booking model.
	 */
	@Override
	public void backToFragmentNew(String cabTypeID, String cabClassId, String totalAmount, String surcharge, String driverAllowance, String tollTax,
								  String tax, String ChargeableDist, AllCabs allCabs) {

		cabid = allCabs.getCab_id();
		bookingModeldao.setCab_type_id(cabTypeID);
		bookingModeldao.setTrip_type(trip_type);
		bookingModeldao.setTotal_amount(totalAmount);
	}

	/**
	 * Expects {"success":true,"data":{"cabList":[...],"routeData":{...}}}. The progress dialog is
	 * closed on every path, including both catch blocks.
	 */
	public void processFinish(String output) {
		try {
			JSONObject jsonObj = new JSONObject(output);
			Boolean stats = jsonObj.getBoolean("success");
			if (stats) {
				ProgressDialogClass.DialogEnd();
				objdata = jsonObj.getJSONObject("data");
				JSONArray arr = objdata.getJSONArray("cabList");
				// An empty cabList leaves the header views blank and binds no adapter.
				if (arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						// Every field is read with getString, so one missing key throws
						// JSONException. The cabs parsed before it stay in the list and the static
						// map, but no adapter is bound.
						JSONObject jsonobj2 = arr.getJSONObject(i);
						cabs = new AllCabs();
						cabs.setCab(jsonobj2.getString("cab"));
						String cab_id = jsonobj2.getString("cab_type_id");
						cabs.setCab_type_id(cab_id);
						String cabInfoid = jsonobj2.getString("cab_id");
						cabs.setCab_id(cabInfoid);
						cabs.setImage(jsonobj2.getString("image"));
						cabs.setCab_model(jsonobj2.getString("cab_model"));
						cabs.setCapacity(jsonobj2.getString("capacity"));
						cabs.setTotal_amt(jsonobj2.getString("total_amt"));
						cabs.setBag_capacity(jsonobj2.getString("bag_capacity"));
						cabs.setBig_bag_capacity(jsonobj2.getString("big_bag_capacity"));
						cabs.setBase_amt(jsonobj2.getString("base_amt"));
						cabs.setStatetax(jsonobj2.getString("statetax"));
						cabs.setServicetax(jsonobj2.getString("service_tax"));
						cabs.setTolltax(jsonobj2.getString("tolltax"));
						cabs.setDriverAllowance(jsonobj2.getString("driverAllowance"));
						cabs.setKm_rate(jsonobj2.getString("km_rate"));
						cabs.setChargeableDistance(jsonobj2.getString("chargeableDistance"));
						// quoted_km belongs to the route, not the cab, so the same value is copied
						// into every entry.
						cabs.setQuoted_km(objdata.getJSONObject("routeData").getString("quoted_km"));
						// Keyed by cab_id in a shared static map, so two cabs with the same id
						// keep only the later one.
						GozoActivityDO.cabTypeDetails.put(cabInfoid, cabs);

						arrlistcab.add(cabs);
					}
					JSONObject routeData = objdata.getJSONObject("routeData");
					String route = objdata.getJSONObject("routeData").getString("route");
					String startTripDate = routeData.getString("startTripDate");
					String pickTime = routeData.getString("time");
					// cabs still points at the last entry of the loop, so only that cab receives
					// startTripDate.
					cabs.setStartTripDate(startTripDate);
					GozoActivityDO.City_route = route;
					// startTripDate is parsed as dd-MM-yyyy. "d" drops the leading zero (a day
					// part of 05 shows as 5), "MMM" gives the short month name, "yyyy" the year
					// and "EEEE" the full weekday name.
					String startDate = EIDateFormat.format(startTripDate, "dd-MM-yyyy", "d");
					String month = EIDateFormat.format(startTripDate, "dd-MM-yyyy", "MMM");
					String year = EIDateFormat.format(startTripDate, "dd-MM-yyyy", "yyyy");
					String day = EIDateFormat.format(startTripDate, "dd-MM-yyyy", "EEEE");

					SpannableStringBuilder str_pickTime = new SpannableStringBuilder();
					str_pickTime.append(pickTime);
					// Bolds everything before the last space, so "10:30 AM" shows "10:30" bold and
					// "AM" plain.
					str_pickTime.setSpan(new StyleSpan(Typeface.BOLD), 0, pickTime.lastIndexOf(" "), 0);

					adapter_tvdatenumber.setText(startDate);
					adapter_tvpickMonth.setText(month + "," + year);
					// The adapter_tvpickYear view receives the weekday name, while month and year
					// share the adapter_tvpickMonth view.
					adapter_tvpickYear.setText(day);
					adapter_tvTimenumber.setText(str_pickTime);
					tvroute_carselect.setText(route);
					horizontalLayoutManager = new LinearLayoutManager(CarSelectActivity.this, RecyclerView.HORIZONTAL, false);
					recyclerView.setLayoutManager(horizontalLayoutManager);
					adapter = new CarAdapter(CarSelectActivity.this, arrlistcab, CarSelectActivity.this);
					recyclerView.setAdapter(adapter);
				}
			} else {
				ProgressDialogClass.DialogEnd();
			}
		} catch (JSONException e) {
			ProgressDialogClass.DialogEnd();
			e.printStackTrace();
		} catch (Exception e) {
			ProgressDialogClass.DialogEnd();
			e.printStackTrace();
		}
	}

}
