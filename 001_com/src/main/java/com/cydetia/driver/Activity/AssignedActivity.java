/*
 * Shows the bookings assigned to the signed-in driver inside a slide-out menu drawer, with the app
 * version and the time elapsed since the last sync. When the device is online, onCreate asks
 * AssignlistController for the assigned duties and passes it the name of the callback,
 * handleValidassigndutyresponse. That callback hands the JSON to processFinish, which replaces the
 * local "booking" table with the parsed rows. The list is then rebuilt from the local database.
 * When offline, the list is built straight from whatever rows are already stored locally, so the
 * ListView always shows database content rather than the raw response.
 */
package com.cydetia.driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.HistoryAdapter;
import com.cydetia.driver.adapter.NoRecAdapter;
import com.cydetia.driver.controller.AssignlistController;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.DriverDB;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.util.JSONArrayParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;

public class AssignedActivity extends BaseActivity
{
	/**
	 * Static, so it is shared by every instance; each onCreate replaces it with a drawer attached
	 * to the newest activity, and the menubar listener opens whichever drawer was attached last.
	 */
	public static MenuDrawer mMenuDrawer;
	/**
	 * Holds the most recently parsed server response; processFinish overwrites it on each call.
	 */
	JSONArrayParser<Booking> bookingJSONArrayParser;
	private BookingDTL bookingDTL;
	Button btnPickUpDate ,btnBookingDate;
	String str_Date_time;
	TextView header_tv_title;
	ListView lv_booking;
	SessionManager userSession;
	HistoryAdapter historyadapter;
	ImageView menubar;
	NoRecAdapter noadapter;
	ArrayList<BookingDetails> bookdetail=new ArrayList<BookingDetails>();
	ArrayList<HashMap<String,String>> bookinglist;
	HttpDriverClient oHttpGozoClient;
	String sort="pk";
	private JSONArray arr_data;
	Booking booking;
	private StringRequest stringRequest = null;
	private RequestQueue requestQueue = null;
	private HttpEIClient oHttpEIClient = null;
	private TextView tv_sync_date;
	private TextView tv_app_version;
	String pickup_date_time;
	String pick_date="";


    @Override
    public void initBase(Context context)
    {
        super.initBase(context);
    }

	/**
	 * Must run before anything that touches bookingDTL or oHttpGozoClient, because both are
	 * created here; onCreate calls it before the connectivity check for that reason.
	 */
	private void initializeView()
	{
		userSession = new SessionManager(this);
		mMenuDrawer = MenuDrawer.attach(this);

		// The drawer owns the content view, so the findViewById lookups below only work after this
		// layout is set.
		mMenuDrawer.setContentView(R.layout.booking_list);
		mMenuDrawer.setMenuView(R.layout.menu);
		header_tv_title =(TextView)findViewById(R.id.header_tv_title);

		header_tv_title.setVisibility(View.VISIBLE);
		header_tv_title.setText(getResources().getString(R.string.AssignedBooking));

				menubar=(ImageView) findViewById(R.id.menubar);
				lv_booking = (ListView)findViewById(R.id.lv_booking);
				lv_booking.setVisibility(View.VISIBLE);
				bookingDTL =new BookingDTL(this);
				oHttpGozoClient = new HttpDriverClient(this);
				tv_app_version = (TextView) findViewById(R.id.tv_app_version);
				tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);
		try {
				tv_app_version.setEnabled(false);
				tv_app_version.setText("App Version : " + "7.24.20622");
				Long syncdate = userSession.getsyncdate();
				// A stored value of zero is taken to mean no sync has happened, and the label
				// keeps its layout text.
				if (syncdate != 0 ) {
					// Elapsed time since last sync, shown as h:m:s
					Long diff = System.currentTimeMillis() - syncdate;
					long diffSeconds = diff / 1000 % 60;
					long diffSecond = diff / 1000 % 60;
					long diffMinutes = diff / (60 * 1000) % 60;
					// Hours do not wrap at 24, so days count as hours; 3,725,000 ms shows as
					// "1:2:5", with no zero padding.
					long diffHours =  diff / (60 * 60 * 1000);
					String sync_time  =  diffHours+":"+diffMinutes+":"+diffSeconds;
					tv_sync_date.setText("Last update " + sync_time);
				}
		}catch (Exception e) {
			GLogger.error(e);
			ProgressDialogClass.getAlertErrorCode(AssignedActivity.this, "Error", "DRI-AssignedActivity-FN-01");
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed already closes this screen; HomeActivity is then started explicitly,
		// and finish() is called again so the assigned list never stays on the back stack.
		super.onBackPressed();
		Intent intent=new Intent(this,HomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			GLogger.init(this);
			initializeView();
			initBase(this);
			// On the online path the spinner stays up until handleValidassigndutyresponse
			// dismisses it; offline, no spinner is shown.
			if(oHttpGozoClient.isConnected())
			{
				AssignlistController.getInstance(AssignedActivity.this, AssignlistController.class).assignDutyDriver
						(AssignedActivity.this, "handleValidassigndutyresponse", "");
				ProgressDialogClass.DialogShow_Spin(this, "Loading...");
			}
			else
			{
				loadAssignedList();
			}

			menubar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					mMenuDrawer.openMenu();

				}
			});

		}
		catch(Exception ex)
		{
			GLogger.error(ex);
			ex.printStackTrace();
		}
	}


	/**
	 * Public because the controller is given only this method's name as a string; renaming it
	 * without changing that string in onCreate would leave the response unhandled. It saves the
	 * result first, then reloads, so the list reflects the fresh rows.
	 */
	public void handleValidassigndutyresponse(String result)
	{
		ProgressDialogClass.DialogEnd();
		Log.d("Response", result);
		processFinish(result);
		loadAssignedList();
	}

	/**
	 * Recomputes the elapsed-sync label each time the screen returns to the foreground, so it does
	 * not go stale; a sync 90,000 ms ago shows "Last update 0:1:30".
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		tv_app_version.setEnabled(false);
		tv_app_version.setText("App Version : " + "7.24.20622");
		Long syncdate = userSession.getsyncdate();
		if (syncdate != 0 ) {
			Long diff = System.currentTimeMillis() - syncdate;
			long diffSeconds = diff / 1000 % 60;
			long diffSecond = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours =  diff / (60 * 60 * 1000);
			String sync_time  =  diffHours+":"+diffMinutes+":"+diffSeconds;
			tv_sync_date.setText("Last update " + sync_time);
		}
	}

	/**
	 * The type argument is used both as the Volley HTTP method and to pick the host URL. On
	 * success or error alike, the list is reloaded from the local database, so a failed call still
	 * shows the cached bookings.
	 */
	private void volleyRequest(String url, int type)
	{
		ProgressDialogClass.DialogShow_Spin(AssignedActivity.this, getResources().getString(R.string.Loading));
		url =oHttpEIClient.getHostUrl(type, url);
		stringRequest = new StringRequest(type, url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				processFinish(response);
				loadAssignedList();
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				try
				{
					ProgressDialogClass.DialogEnd();
					oHttpGozoClient.exceptionProcess(error, AssignedActivity.this);
					loadAssignedList();
				}
				catch(Exception ex)
				{
					GLogger.error(ex);
					ex.printStackTrace();
				}
			}
		}){
			@Override
			protected Map<String, String> getParams()
			{
				return oHttpGozoClient.getParam();
			}

			@Override
			public Map<String, String> getHeaders()
			{
				return oHttpGozoClient.getHeader();
			}
		};
		requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), url);
		// Applies the retry policy AppData builds from 5000 before the request is queued.
		stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
		requestQueue.add(stringRequest);
	}

	/**
	 * A null output changes nothing in the database. A malformed body makes Gson throw before the
	 * tables are cleared, so the cached rows survive.
	 */
	public void processFinish(String output)
	{
		ProgressDialogClass.DialogEnd();
			if(output !=null)
			{

				Gson gson = new Gson();
				Type founderSetType = new TypeToken<JSONArrayParser<Booking>>() {}.getType();
				bookingJSONArrayParser = gson.fromJson(output, founderSetType);

				// The table is emptied before isSuccess is checked, so a response that parses but
				// reports failure leaves the local list empty.
				bookingDTL.deleteallrecord();
				DriverDB.getDB(AssignedActivity.this).truncate("booking");
				if (bookingJSONArrayParser.isSuccess() == true)
				{
					for(Booking booking : bookingJSONArrayParser.getData().getDataList())
					{
						// Each row is stamped with the current driver id because getBookingModel
						// later filters on that id; rows saved without it would not appear.
						booking.setDrv_id(String.valueOf(userSession.getDriverId()));
						bookingDTL.saveAssignedBooking("booking", booking);
					}
				}

			}
	}

	/**
	 * Does nothing if bookingDTL was never created. An empty result gets NoRecAdapter, so the list
	 * shows a "no record" row instead of staying blank.
	 */
	private void loadAssignedList()
	{
		if(bookingDTL !=null)
		{
			bookdetail = getBookingModelsFromLocalDB();
			if (bookdetail.size() > 0) {
				historyadapter = new HistoryAdapter(this, bookdetail);
				lv_booking.setAdapter(historyadapter);
			}
			else {
				noadapter = new NoRecAdapter(this,getResources().getString(R.string.no_record));
				lv_booking.setAdapter(noadapter);
			}
		}
	}

	private ArrayList<BookingDetails> getBookingModelsFromLocalDB()
	{

		// Only bookings whose stored driver id matches the session's driver are returned.
		return bookingDTL.getBookingModel(String.valueOf(userSession.getDriverId()));

	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
