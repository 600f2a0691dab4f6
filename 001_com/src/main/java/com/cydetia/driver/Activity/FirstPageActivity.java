/*
 * Startup notice screen: on each resume, when connected, it asks ValidCovidController for
 * instruction messages and passes it the method name handleValidCovidInstructionResponse. The
 * response is parsed with Gson into a JSONArrayParser of Message; a non-empty list is shown in the
 * RecyclerView until the OK button is pressed. A parse error, an unsuccessful flag or an empty
 * list opens HomeActivity and finishes this screen at once. Offline, nothing is requested and the
 * screen waits for the button.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.ImportantMsgAdapter;
import com.cydetia.driver.controller.ValidCovidController;
import com.cydetia.driver.model.Message;

import gozo.com.util.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

public class FirstPageActivity extends Activity {
	private SwipeRefreshLayout swipe;
	private FloatingActionButton btnAdddrv;
	private List<Message> infolist;
	ImportantMsgAdapter vmadapter;
	private RelativeLayout ll_searchnn;
	/**
	 * Created in onCreate, before onResume first uses it.
	 */
	private HttpDriverClient oHttpVendorClient;
	private final RequestQueue requestQueue = null;
	private final StringRequest stringRequest = null;
	HttpEIClient oHttpEIClient = null;

	RecyclerView rv_inbx;
	Button tv_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.important_info_layout);
		GLogger.init(this);
		oHttpVendorClient = new HttpDriverClient(this);
		initializeView();

	}

	private void initializeView() {
		rv_inbx = findViewById(R.id.rv_impo);
		tv_submit = findViewById(R.id.tv_oksubmit);
		infolist = new ArrayList<Message>();
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callHomePage();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks again on every resume.
		if (oHttpVendorClient.isConnected()) {
			ValidCovidController.getInstance(this,ValidCovidController.class).validCovidInstruction(this,"handleValidCovidInstructionResponse","");
		}
	}

	public void handleValidCovidInstructionResponse(String response) {
		Log.d("Covid response", response);
		processResponseData(response);
	}

	public void processResponseData(String response) {
		try {
			JSONArrayParser<Message> registerListJSONArrayParser = new Gson().fromJson(response, new TypeToken<JSONArrayParser<Message>>() {
			}.getType());
			// Clears the messages from any earlier response.
			if (infolist.size() > 0) {
				infolist.clear();
			}
			if (registerListJSONArrayParser != null) {
				if (registerListJSONArrayParser.isSuccess()) {
					// The list is replaced by the parsed one; a missing data list throws, and the
					// catch below then goes to the home page.
					infolist = registerListJSONArrayParser.getData().getDataList();

					// show the messages, or go straight to the home page when there are none
					if (infolist.size() > 0) {
						vmadapter = new ImportantMsgAdapter(this, infolist);
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
						rv_inbx.setLayoutManager(linearLayoutManager);
						rv_inbx.setHasFixedSize(true);
						rv_inbx.setAdapter(vmadapter);

					} else {
						callHomePage();
					}
				}
				else {
					callHomePage();
				}
			}
			else {
				callHomePage();
			}
		} catch (Exception pe) {
			GLogger.error(pe);
			pe.printStackTrace();
			callHomePage();
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns true when the package manager knows the given package name; NameNotFoundException is
	 * logged and gives false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			GLogger.error(e);
			Log.d("exception", String.valueOf(e));
			app_installed = false;
		}

		return app_installed;
	}


	/**
	 * Finishing here takes this screen off the back stack, so Back from HomeActivity does not come
	 * back to it.
	 */
	private void callHomePage() {
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		this.finish();
	}

}
