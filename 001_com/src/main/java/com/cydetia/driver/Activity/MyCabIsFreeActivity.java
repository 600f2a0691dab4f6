/*
 * Lists the driver's registered free-cab entries page by page, with a text search, deletion of an
 * entry and a button that opens RegisterFreeCabActivity. Loading goes through
 * AvailableCabListController, which is given this activity and the name of the handler method for
 * the reply. The reply is parsed in processResponse, which updates the pagination counters and
 * hands the page to CabAvailableAdapter. Typing in the search box restarts a 600 ms timer, and
 * only when it runs out are the counters reset and page 1 requested. onResume reloads from page 1,
 * and a successful delete reloads the same way.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.CabAvailableAdapter;
import com.cydetia.driver.controller.AvailableCabListController;
import com.cydetia.driver.controller.DeleteAvailableCabController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.booking.FreeCabTempBkg;
import gozo.com.util.JSONArrayParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCabIsFreeActivity extends BaseActivity implements CabAvailableAdapter.CabSelectListener, CabAvailableAdapter.onLoadMoreButtonClickListener  {
	Button btn_reg_free_cab;
	/**
	 * Static so other code can reach the drawer; onDestroy clears it only when it still belongs to
	 * this instance.
	 */
	public static MenuDrawer mMenuDrawer;
	RecyclerView lv_meterdownlist;
	ImageView menubar;
	/**
	 * Running count of items received since the last reset, and the page size the server last
	 * reported (0 before the first reply).
	 */
	int totalSizeOfLoadedList=0,PAGINATION_SIZE=0;
	List<FreeCabTempBkg> cabAvailableLists;
	CabAvailableAdapter adapter;
	HttpDriverClient httpDriverClient=null;
	private SessionManager userSession;
	/**
	 * Page to request next; processResponse moves it on when a full page arrives and the total
	 * isn't reached yet.
	 */
	private int currentPage=1;
	private RequestQueue requestQueue=null;
	private HttpEIClient oHttpEIClient=null;
	private JsonObjectRequest jsonObjectRequest=null;
	/**
	 * Debounce timer for the search box; only one is pending at a time.
	 */
	private CountDownTimer cdt;
	EditText et_searchtext;
	private TextView tv_app_version;
	private TextView tv_sync_date;
	private TextView header_tv_title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLogger.init(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Wraps the activity in the drawer, so the layout is set through the drawer and not
		// through setContentView.
		mMenuDrawer = MenuDrawer.attach(this);
		mMenuDrawer.setContentView(R.layout.activity_my_cab_is_free);
		mMenuDrawer.setMenuView(R.layout.menu);
		menubar=(ImageView)findViewById(R.id.menubar);
		menubar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			mMenuDrawer.openMenu();

			}
		});
		btn_reg_free_cab = (Button) findViewById(R.id.btn_reg_free_cab);
		btn_reg_free_cab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MyCabIsFreeActivity.this, RegisterFreeCabActivity.class);
				startActivity(in);
			}
		});
		header_tv_title = (TextView) findViewById(R.id.header_tv_title);
		header_tv_title.setVisibility(View.VISIBLE);
		header_tv_title.setText(getResources().getString(R.string.cab_availablity));
		cabAvailableLists = new ArrayList<>();
		userSession= new SessionManager(MyCabIsFreeActivity.this);
		// Must run before the sync label is set below, because initializeView is what looks up
		// tv_sync_date.
		initializeView();
		initBase(this);
		// Shown as days:hours:minutes: 90,061,000 ms elapsed gives 1 day, 25 h % 24 = 1 and 1,501
		// min % 60 = 1, so "1:1:1".
		Long  date=userSession.getsyncdate();
		if(date!=0){
			long offsetTime = System.currentTimeMillis();
			long curTime = offsetTime-date;
			long time_seconds = curTime/1000%60;
			long time_minutes = curTime/(60000)%60;
			long time_hours = curTime/(1000*3600)%24;
			long time_days = curTime/(1000*3600*24);
			tv_sync_date.setText("Last update"+" "+time_days+":"+time_hours+":"+time_minutes);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loads page 1 here and not in onCreate, so the list is fetched on first show and again
		// after returning from registering a cab.
		reloadList();
		tv_app_version.setEnabled(false);
		tv_app_version.setText("App Version : "+"7.24.20622");
		Long  date=userSession.getsyncdate();
		if(date!=0){
			long offsetTime = System.currentTimeMillis();
			long curTime = offsetTime-date;
			long time_seconds = curTime/1000%60;
			long time_minutes = curTime/(60000)%60;
			long time_hours = curTime/(1000*3600)%24;
			long time_days = curTime/(1000*3600*24);
			tv_sync_date.setText("Last update"+" "+time_days+":"+time_hours+":"+time_minutes);
		}
	}

	private void initializeView(){
		lv_meterdownlist = (RecyclerView)findViewById(R.id.lv_meterdownlist);
		// The adapter calls back into this activity for cab selection and load-more clicks.
		adapter = new CabAvailableAdapter(cabAvailableLists,this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		lv_meterdownlist.setLayoutManager(linearLayoutManager);
		lv_meterdownlist.setHasFixedSize(true);
		lv_meterdownlist.setAdapter(adapter);
		et_searchtext=(EditText)findViewById(R.id.et_searchtext);
		et_searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit restarts the debounce, so fast typing sends one search rather than
				// one per key.
				fetchRequestTimer();
			}
		});
		btn_reg_free_cab=(Button)findViewById(R.id.btn_reg_free_cab);
		httpDriverClient = new HttpDriverClient(MyCabIsFreeActivity.this);
		tv_app_version=(TextView)findViewById(R.id.tv_app_version);
		tv_sync_date=(TextView)findViewById(R.id.tv_sync_date);
		tv_app_version.setEnabled(false);
		tv_app_version.setText("App Version : "+"7.24.20622");

	}

	/**
	 * Cancels any pending timer, then starts a 600 ms one; ticks are ignored and only onFinish
	 * acts.
	 */
	public void fetchRequestTimer(){
		if (cdt!= null)
			cdt.cancel();
		cdt = new CountDownTimer(600 , 50) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				// Resets the list and counters before loading, because a new search starts again
				// at page 1.
				if(cabAvailableLists.size() > 0)
					cabAvailableLists.clear();
				try {
					currentPage = 1;
					PAGINATION_SIZE = 0;
					totalSizeOfLoadedList = 0;
					loadData();
				} catch (Exception e) {
					GLogger.error(e);
					e.printStackTrace();
				}
			}

		};
		cdt.start();
	}

	private void loadData(){
			// Nothing is sent when offline, and the list keeps its last state.
			if (httpDriverClient.isConnected()) {
				oHttpEIClient = httpDriverClient.getHttpInstance();
				JSONObject object = new JSONObject();
				try {
					object.put("currentPage", currentPage);
					// Sent as 0 on the first request; after that it is the page size the server
					// returned.
					object.put("pageSize",PAGINATION_SIZE);
					object.put("search_txt",et_searchtext.getText());
					// The same JSON is stored on the client as raw data, which getBody in the
					// Volley requests below returns.
					httpDriverClient.setRawData(object.toString());
					// The controller is given the handler's name as a string, so renaming
					// handleAvailableCabListResponse breaks the reply path.
					AvailableCabListController.getInstance(this, AvailableCabListController.class).
							availableCabList(this, "handleAvailableCabListResponse", object.toString());
				} catch (JSONException e) {
					GLogger.error(e);
					e.printStackTrace();
				}

			}
	}

	/**
	 * Builds a Volley request whose params, headers and body come from httpDriverClient;
	 * oHttpEIClient must already be set, as loadData and onSelectCab do.
	 */
	private void volleyCabListHandler(final String url, int method){
		ProgressDialogClass.DialogShow_Spin(MyCabIsFreeActivity.this, "Loading...");
		// Resolves the full URL for the method and path from the client's configured host.
		String productListURL = oHttpEIClient.getHostUrl(method,url);
		jsonObjectRequest = new JsonObjectRequest(method, productListURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ProgressDialogClass.DialogEnd();
						processResponse(response.toString());
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogClass.DialogEnd();
				try {
					httpDriverClient.exceptionProcess(error, MyCabIsFreeActivity.this);
				}catch (Exception ex){
					GLogger.error(ex);
					ex.printStackTrace();
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return httpDriverClient.getParam();
			}
			@Override
			public Map<String, String> getHeaders()
			{
				return httpDriverClient.getHeader();
			}
			@Override
			public byte[] getBody()
			{
				return httpDriverClient.getRawData();
			}
		};
		// The queue is built with the client's certificate for this URL, and the request retries
		// under a 5,000 ms policy.
		requestQueue = oHttpEIClient.getRequestQueue(httpDriverClient.getCertificate(), productListURL);
		jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
		requestQueue.add(jsonObjectRequest);
	}

	public void handleAvailableCabListResponse(String result){
		Log.d("availableCab_response", result);
		processResponse(result);
	}

	/**
	 * Parses the reply into a page of FreeCabTempBkg and decides whether another page can be
	 * loaded.
	 */
	private void processResponse(String result){
		try {
			boolean hasNextLoad=false;
			Gson son = new Gson();
			JSONObject jsonObject = new JSONObject(result);
			Type type = new TypeToken<JSONArrayParser<FreeCabTempBkg>>() {}.getType();
			JSONArrayParser<FreeCabTempBkg> jsonArrayParser = son.fromJson(jsonObject.toString(), type);
			if (jsonArrayParser.isSuccess()) {
				// The field now holds just this page's items, while totalSizeOfLoadedList keeps
				// the sum over all pages.
				cabAvailableLists = jsonArrayParser.getData().getDataList();
				totalSizeOfLoadedList += cabAvailableLists.size();
				PAGINATION_SIZE = jsonArrayParser.getData().getPageSize();
				// With total 25 and page size 10: after pages of 10 and 10 the sum is 20, so page
				// 3 is next; after its 5 the sum is 25 and loading stops.
				if(jsonArrayParser.getData().getTotalCount() == totalSizeOfLoadedList) {
					hasNextLoad = false;
				} else {
					// A short page that still leaves the sum below the total keeps hasNextLoad
					// false and leaves the page number unchanged.
					if(jsonArrayParser.getData().getDataList().size() >= PAGINATION_SIZE) {
						currentPage = currentPage +1;
						hasNextLoad = true;
					}
				}
				adapter.setCabAvailableLists(cabAvailableLists,hasNextLoad, currentPage, jsonArrayParser.getData().getTotalCount(), totalSizeOfLoadedList);
			}else {
				// On a failed reply the adapter gets a total of 0 and no further load.
				adapter.setCabAvailableLists(cabAvailableLists,false, currentPage, 0, totalSizeOfLoadedList);
			}
		} catch (JSONException e1) {
			GLogger.error(e1);
			e1.printStackTrace();
		}
	}

	/**
	 * Clears the shown list and resets all pagination state before asking for page 1 again.
	 */
	private void reloadList(){
		if(cabAvailableLists.size() > 0)
			cabAvailableLists.clear();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		currentPage = 1;
		totalSizeOfLoadedList = 0;
		PAGINATION_SIZE = 0;
		loadData();
	}

	@Override
	public void onSelectCab(FreeCabTempBkg obj) {
		// Checks connectivity with AppUtils here, while loadData checks through httpDriverClient.
		if(AppUtils.isConnected(getApplicationContext())) {
			oHttpEIClient = httpDriverClient.getHttpInstance();
			// The id is set both as a request param and in the JSON body passed to the controller.
			httpDriverClient.setParam("cavId", String.valueOf(obj.getId()));
			JSONObject object = new JSONObject();
			try {
				object.put("cavId", String.valueOf(obj.getId()));
				// The reply comes back through handleDeleteAvailableCabResponse, named here as a
				// string.
				DeleteAvailableCabController.getInstance(this, DeleteAvailableCabController.class).
						DeleteAvailableCab(this, "handleDeleteAvailableCabResponse", object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(MyCabIsFreeActivity.this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same request setup as volleyCabListHandler, but the reply shows the server message and
	 * reloads from page 1 on success.
	 */
	private void volleyRemoveReqHandler(final String url, int method){
		ProgressDialogClass.DialogShow_Spin(MyCabIsFreeActivity.this, getResources().getString(R.string.loading));
		String productListURL = oHttpEIClient.getHostUrl(method,url);
		jsonObjectRequest = new JsonObjectRequest(method, productListURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ProgressDialogClass.DialogEnd();
						Gson son = new Gson();
						JSONArrayParser jsonArrayParser = son.fromJson(response.toString(), JSONArrayParser.class);
						Toast.makeText(MyCabIsFreeActivity.this, jsonArrayParser.getMessage(), Toast.LENGTH_SHORT).show();
						if(jsonArrayParser.isSuccess()) {
							reloadList();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogClass.DialogEnd();
				try {
					httpDriverClient.exceptionProcess(error, MyCabIsFreeActivity.this);
				}catch (Exception ex){
					GLogger.error(ex);
					ex.printStackTrace();
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return httpDriverClient.getParam();
			}
			@Override
			public Map<String, String> getHeaders()
			{
				return httpDriverClient.getHeader();
			}
			@Override
			public byte[] getBody()
			{
				return httpDriverClient.getRawData();
			}
		};
		requestQueue = oHttpEIClient.getRequestQueue(httpDriverClient.getCertificate(), productListURL);
		jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
		requestQueue.add(jsonObjectRequest);
	}

	public void handleDeleteAvailableCabResponse(String result){
		Log.d("getDeleteAvailableCabResponse", result);
		process_finish(result);
	}

	/**
	 * Closes the spinner, shows the server's message, and reloads from page 1 only when the delete
	 * succeeded.
	 */
	private void process_finish(String result){
		ProgressDialogClass.DialogEnd();
		JSONArrayParser jsonArrayParser = new Gson().fromJson(result.toString(), JSONArrayParser.class);
		Toast.makeText(MyCabIsFreeActivity.this, jsonArrayParser.getMessage(), Toast.LENGTH_SHORT).show();
		if(jsonArrayParser.isSuccess()) {
			reloadList();
		}
	}

	@Override
	public void onLoadMoreButtonClick(int offset) {
		// Takes the page number from the adapter; the loaded count and page size are kept, so the
		// new page adds to the running total.
		currentPage = offset;
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only this instance's drawer is cleared, so a newer instance that attached its own drawer
		// keeps it.
		if (mMenuDrawer != null && mMenuDrawer.getContext() == this)
			mMenuDrawer = null;
	}
}
