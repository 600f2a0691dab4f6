/*
 * Shows the details of one booking, received as JSON in the intent extra "data", parsed into a
 * BookingDetails model and copied into the views that initializeView binds. The contact-number row
 * is shown only once the current time is within three hours of pickup. Both onCreate (through
 * initializeView) and onResume write the local clock and the booking's last-update time. When a
 * connection is available, both ask SingInController for the server time and pass it the method
 * name handleServerTimestampResponse, which fills the server-time label. Tapping the
 * destination-notes label requests notes for the stored booking id.
 */
package com.cydetia.driver.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavan.lib.EIDateFormat;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.destinationNote.DestinationNotesUtils;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedDetailsActivity extends BaseActivity {
	TextView route, tvbookingID, tripDistance, tripTime, name, primaryPhone, cab, date, timepickup, pickupPoint, dropArea, amount;
	TextView tv_destNotes;
	LinearLayout llDetailsCall;
	LinearLayout rl_amnt;
	RelativeLayout rl_primary_number;
	private TextView header_tv_title;
	/**
	 * Holds the UTF-8 bytes of stringrupee, set in initializeView.
	 */
	byte[] utf8;
	private BookingDetails bookingDetails;
	private TextView tv_app_version, tv_sync_date;
	private SessionManager userSession;
	private String driverID;
	private String fromLatLng;
	private String source, destiny;
	private String bkg_id;
	private static final int REQUEST_IMAGE_CAPTURE = 0;
	private final String imgPath = "";
	private TextView tv_server_time, tv_current_datetime;
	HttpDriverClient oHttpDriverClient = null;
	/**
	 * Holds the last formatted local time; Java keeps field and type names apart, so Date still
	 * names java.util.Date in the declarations below.
	 */
	String Date;
	Calendar calendar;
	SimpleDateFormat simpledateformat;
    /**
     * The Indian rupee sign, U+20B9.
     */
    String stringrupee="\u20B9";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLogger.init(this);
		// initializeView runs first because it attaches the drawer content and binds every view
		// field that the setText calls below use.
		initializeView();
		initBase(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The extra is the booking as a JSON string; a parse failure is only logged.
			String str_data = extras.getString("data");
			JSONObject object;
			try {
				object = new JSONObject(str_data);
				bookingDetails = new BookingDetails();
				bookingDetails.setJSONToModel(object);
			} catch (JSONException e) {
				GLogger.error(e);
			}
		}

		route.setText(bookingDetails.getBkg_route_name());
		tvbookingID.setText(bookingDetails.getBkg_booking_id());
		bookingDetails.getBkg_booking_id();
		tripDistance.setText(bookingDetails.getBkg_trip_distance() + " " + "KM");
		String trip_time=bookingDetails.getBkg_trip_duration();
		// The duration is taken as whole minutes; for example 135 gives xh 2 and xm 15, shown as
		// "2 hr  15 min ".
		int minutes = Integer.parseInt(trip_time);

		int xh = minutes / 60;
		int xm = minutes % 60;
		// Writes the same duration to standard output in h:mm form, for example "2:15"; the label
		// does not use it.
		System.out.printf( "%d:%02d", xh,xm );

		tripTime.setText(xh+ " " + "hr" + " " +" " + xm +" "+  "min" + " ");

		name.setText(bookingDetails.getBkg_user_name() + " " + bookingDetails.getBkg_user_lname());
		primaryPhone.setText("" + bookingDetails.getBkg_contact_no());
		cab.setText( bookingDetails.getBkg_cab_type());
		pickupPoint.setText(bookingDetails.getBkg_pickup_address());
		dropArea.setText(bookingDetails.getBkg_drop_address());
		date.setText(EIDateFormat.SQLtoISTDate(bookingDetails.getBkg_pickup_date()));
		String time12 = EIDateFormat.SQLtoTime12(bookingDetails.getBkg_pickup_date());
		// Locale.ENGLISH keeps the upper-casing free of device-locale rules.
		String time = (time12 != null && time12 != "") ? time12.toUpperCase(Locale.ENGLISH) : time12;
		timepickup.setText(time);

		try {
			String bkg_pickup_date = bookingDetails.getBkg_pickup_date();
			// The pickup date is read in the device's default time zone.
			SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			Date date = smp.parse(bkg_pickup_date);
			long currentTime = System.currentTimeMillis();
			// show the contact number from three hours before pickup
			currentTime += (60 * 60 * 1000 * 3);
			// Example: for an 18:00 pickup, at 15:30 the shifted time is 18:30, which is not
			// before 18:00, so the row is shown; at 14:00 it is 17:00 and the row keeps its layout
			// visibility, as it does when parsing fails.
			if (currentTime >= date.getTime()) {
				rl_primary_number.setVisibility(View.VISIBLE);
			}

		} catch (ParseException e) {
			GLogger.error(e);
		}


		// Kept for the destination-notes click handler; it is set here, before any click can reach
		// it.
		bkg_id = bookingDetails.getBkg_id();
		source=bookingDetails.getBkg_pickup_address() + " , "+bookingDetails.getFromcityname();
		destiny=bookingDetails.getBkg_drop_address() + " , "+bookingDetails.getTocityName();


	}

	/**
	 * Attaches the menu drawer with the booking layout, binds the views, wires the click handlers,
	 * and writes the first sync, server and local time labels.
	 */
	private void initializeView() {
		mMenuDrawer = MenuDrawer.attach(this);
		mMenuDrawer.setContentView(R.layout.booking_details_fragment);
		mMenuDrawer.setMenuView(R.layout.menu);

		header_tv_title = (TextView) findViewById(R.id.header_tv_title);
		header_tv_title.setVisibility(View.VISIBLE);
		header_tv_title.setText(getResources().getString(R.string.BookingDetails));

		menubar = (ImageView) findViewById(R.id.menubar);
		rl_primary_number = (RelativeLayout) findViewById(R.id.rl_primary_number);
		route = (TextView) findViewById(R.id.booking_details_route_textview);
		tvbookingID = (TextView) findViewById(R.id.booking_details_booking_id_textview);
		tripDistance = (TextView) findViewById(R.id.booking_details_trip_distance_value);
		tripTime = (TextView) findViewById(R.id.booking_details_trip_time);
		name = (TextView) findViewById(R.id.booking_details_name_value_textview);
		primaryPhone = (TextView) findViewById(R.id.booking_details_primary_phone_value_textview);
		cab = (TextView) findViewById(R.id.booking_details_cab_value_textview);
		date = (TextView) findViewById(R.id.booking_details_date_value_textview);
		timepickup = (TextView) findViewById(R.id.booking_details_time_value_textview);
		pickupPoint = (TextView) findViewById(R.id.booking_details_pickup_point_value_textview);
		dropArea = (TextView) findViewById(R.id.booking_details_drop_area_value_textview);
		amount = (TextView) findViewById(R.id.booking_details_amount_value_textview);
		rl_amnt=(LinearLayout)findViewById(R.id.rl_amnt);
		// The amount row is hidden, and this class never fills the amount view.
		rl_amnt.setVisibility(View.GONE);
		llDetailsCall = (LinearLayout) findViewById(R.id.llDetailsCall);
		tv_destNotes = (TextView) findViewById(R.id.tv_destNotes);
		tv_app_version = (TextView) findViewById(R.id.tv_app_version);
		tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);

        // Encoding to UTF-8 and decoding back gives the same one-character string.
        utf8 = stringrupee.getBytes(StandardCharsets.UTF_8);
        stringrupee = new String(utf8, StandardCharsets.UTF_8);

		menubar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.mMenuDrawer.openMenu();
			}
		});

		tv_destNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument, 1, is passed through as it stands.
				new DestinationNotesUtils(CompletedDetailsActivity.this).RequestForDestinationNotes(bkg_id, 1);
			}
		});

		try {
			Date netDate = new Date();
			// Booking time is treated as epoch milliseconds and shown in the device zone; any
			// failure only prints the stack trace and leaves the label unchanged.
			netDate.setTime(Long.parseLong(String.valueOf(bookingDetails.getBooking_time())));
			// The pattern begins with a space, so the label reads for example "Last update
			// 14:05:09".
			SimpleDateFormat sf = new SimpleDateFormat(" HH:mm:ss");
			String formattedDate = sf.format(netDate);
			System.out.println("formattedDate = " + formattedDate);
			tv_sync_date.setText("Last update " + formattedDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_server_time = (TextView) findViewById(R.id.tv_server_time);
		tv_current_datetime = (TextView) findViewById(R.id.tv_local_datetime);
		oHttpDriverClient = new HttpDriverClient(this);
		// Without a connection, a toast is shown and the server-time label keeps its text.
		if (oHttpDriverClient.isConnected()) {
			SingInController.getInstance(this, SingInController.class).servertimedate(this, "handleServerTimestampResponse", "");
		} else {
			Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
		}

		try {
			calendar = Calendar.getInstance();
			simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Date = simpledateformat.format(calendar.getTime());
			tv_current_datetime.setText("Local Time :" + Date);
		} catch (Exception er) {
			GLogger.error(er);
			er.printStackTrace();
		}
	}
	/**
	 * Refreshes the sync time, local clock and server time each time the screen returns to the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			Date netDate = new Date();
			netDate.setTime(Long.parseLong(String.valueOf(bookingDetails.getBooking_time())));
			SimpleDateFormat sf = new SimpleDateFormat(" HH:mm:ss");
			String formattedDate = sf.format(netDate);
			System.out.println("formattedDate = " + formattedDate);
			tv_sync_date.setText("Last update " + formattedDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		calendar = Calendar.getInstance();
		simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date = simpledateformat.format(calendar.getTime());
		tv_current_datetime.setText("Local Time :" + Date);
		// A new client is built on each resume to check the connection again.
		oHttpDriverClient = new HttpDriverClient(this);
		if (oHttpDriverClient.isConnected()) {
			SingInController.getInstance(this, SingInController.class).servertimedate(this, "handleServerTimestampResponse", "");
		} else {
			Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
		}

		try {
			calendar = Calendar.getInstance();
			simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Date = simpledateformat.format(calendar.getTime());
			tv_current_datetime.setText("Local Time :" + Date);
		} catch (Exception er) {
			GLogger.error(er);
			er.printStackTrace();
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
	 * for server time updates
	 */
	public void handleServerTimestampResponse(String response){
		Log.d("Response", response);
		processFinishServerTime(response);
	}

	/**
	 * Expects a body like {"data":{"date":...,"timeStamp":...}}; a null response does nothing.
	 */
	public void processFinishServerTime(String response) {
		if(response != null) {
			try {
				JSONObject object = new JSONObject(response).optJSONObject("data");
				//server time
				object.getString("date");
				// optLong gives 0 when "timeStamp" is absent.
				String timeZ = AppUtils.getDateTimeInZone(object.optLong("timeStamp"));
				System.out.println("timeD"+timeZ);
				tv_server_time.setText("Server Time :"+timeZ);

			} catch (Exception e) {
				GLogger.error(e);
				e.printStackTrace();
				ProgressDialogClass.DialogEnd();
			}
		}
	}

}
