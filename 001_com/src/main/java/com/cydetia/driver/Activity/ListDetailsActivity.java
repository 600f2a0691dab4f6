/*
 * Shows the details of one booking, identified by the "bkg_id" extra and loaded through
 * BookingDTL; the screen finishes at once if no booking is found. onCreate fills route, timing,
 * cab, customer, address and fare views. It shows the call option once pickup is within three
 * hours. It picks which number the call button dials from the booking's last event. The call
 * button runs through isPermissionGranted, call_action and onRequestPermissionsResult, which share
 * mask_contact. The notes and terms labels open destination notes for the booking and the
 * booking's web link.
 */
package com.cydetia.driver.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.velvavan.lib.EIDateFormat;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.R;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.destinationNote.DestinationNotesUtils;

import gozo.com.booking.Booking;
import gozo.com.common.Phone;
import gozo.com.place.Route;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;

public class ListDetailsActivity extends BaseActivity {

	TextView route, date, timepickup, tripDistance, tripTime, cab, pickupPoint, dropArea, amount, tvbookingID,tv_destNotes,tv_terms,primaryPhone,name;
	RelativeLayout rl_primary_number;
	private TextView header_tv_title;
	public String bkvnUrl;
	String call_Customner;
	LinearLayout llDetailsCall;
	Booking booking;
	private SessionManager userSession;

	private static final int REQUEST_IMAGE_CAPTURE = 0;

	private String selectedImagePath;

	private String fromLatLng;

	private String source;

	private String destiny;
	
	private String driverID;
	
	private String bookingID;


	BookingDTL bookingDTL;
	private final String imgPath="";
	private BookingDTL bookingDtl;
	/**
	 * Number dialed by the call button. It holds the customer's primary number only when the last
	 * event is start, paused or resume, and a fixed string of zeros otherwise.
	 */
	private String mask_contact;
	Button startRide;
	private TextView tv_app_version,tv_sync_date;
    private String bkg_id;
	/**
	 * Currency prefix for the fare; initializeView round-trips it through UTF-8 bytes, which
	 * yields the same text.
	 */
	String stringrupee="₹";

	byte utf8[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSession= new SessionManager(this);
		GLogger.init(this);

		// Must run before the extras are read, because it creates bookingDTL, which is used for
		// the lookup below.
		initializeView();
		initBase(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
             bkg_id = extras.getString("bkg_id");
            try {
                // A failed lookup is only logged and leaves booking null, so the null check below
                // closes the screen.
                booking = bookingDTL.getCurrentBookingObject(bkg_id);
            }catch (Exception ex){
                GLogger.error(ex);
                ex.printStackTrace();
            }
        }
        if (booking == null) {
            finish();
            return;
        }

        try {
            String pickUpDate = booking.getPickupDate();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date myDate = sdf.parse(pickUpDate);
            long pickupdate = myDate.getTime();
            long currentTime = System.currentTimeMillis();
            // Adds 10,800,000 ms (3 h) to now. For a pickup at 18:00, at 15:00 the shifted time
            // equals pickup and the views are shown; at 14:59 they are not.
            currentTime = currentTime + 10800000;

            // Contact options are shown from three hours before pickup
            if (currentTime >= pickupdate) {
                rl_primary_number.setVisibility(View.VISIBLE);
                llDetailsCall.setVisibility(View.VISIBLE);
            }
        }catch (ParseException ex){
            GLogger.error(ex);
            ex.printStackTrace();
        }

        // String.valueOf turns a null last event into "null", which matches none of the events and
        // so falls to the zero number.
        if (String.valueOf(booking.getLastEvent()).equalsIgnoreCase(AppData.EVT_START)){
			if (booking.getUser() != null ){
				Phone primaryContact = booking.getUser().getPrimaryContact();
				mask_contact = primaryContact.getNumber();
			}
		} else if (String.valueOf(booking.getLastEvent()).equalsIgnoreCase(AppData.EVT_PAUSED)){
			if (booking.getUser() != null) {
				mask_contact = booking.getUser().getPrimaryContact().getNumber();
			}
		} else if (String.valueOf(booking.getLastEvent()).equalsIgnoreCase(AppData.EVT_RESUME)) {

			if (booking.getUser() != null) {
				mask_contact = booking.getUser().getPrimaryContact().getNumber();
			}
		}else {
			
			mask_contact = "00000000000";
		}


		route.setText(booking.getRouteName());
		tvbookingID.setText(booking.getBookingId());
		bookingID=booking.getBookingId();
		tripDistance.setText(booking.getTotalDistance() + " KM");



        // The estimated duration is in minutes: 135 gives hour 2 and x 15, shown as "2 hr  15 min
        // ".
        int totalMinute = booking.getEstimatedDuration();
        int hour = totalMinute/60;
        int x = totalMinute % 60;
        System.out.printf("%d:%02d", hour, x);
		tripTime.setText(hour + " hr  " + x + " min ");
		if (booking.getUser() != null) {
			name.setText(booking.getUser().getFirstName()+" "+ booking.getUser().getLastName());

		}

		if (booking.getUser() != null && booking.getUser().getPrimaryContact()!= null) {
			primaryPhone.setText(""+ booking.getUser().getPrimaryContact().getNumber());

		}

		cab.setText(booking.getAssignedCabModel());


		List<Route> routes = new ArrayList<>() ;
        routes = booking.getRoutes();

		// The first route supplies the pickup address and the second route the drop address.
		if (booking.getRoutes() != null){
			pickupPoint.setText(routes.get(0).getSource().getAddress());
			dropArea.setText( routes.get(1).getDestination().getAddress());
		}

		if (booking.getCabRate() != null){
			amount.setText(stringrupee+" "+booking.getCabRate().getFare().getDueAmount());
		}


		// Converts the SQL-style pickup timestamp to day-month-year for display.
		date.setText(EIDateFormat.format(booking.getPickupDate(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy" ));


		String timePickup =  EIDateFormat.SQLtoTime12(booking.getPickupDate());

		// Upper-cases the 12-hour time, e.g. its am/pm marker, using English rules so the result
		// does not depend on the device locale.
		if (timePickup!=null && timePickup!=""){
            timePickup = timePickup.toUpperCase(Locale.ENGLISH);
        }
		timepickup.setText(timePickup);
		// Replaces the id from the extras with the booking's own id; this value is what the
		// destination notes request receives.
		bkg_id = String.valueOf(booking.getId());


		bkvnUrl = booking.getBkvnUrl();
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");

        // Same elapsed-since-sync label as onResume: hours modulo 24, minutes and seconds,
        // unpadded.
        Long syncDate = userSession.getsyncdate();
        if (syncDate != 0) {
            Long diff = System.currentTimeMillis() - syncDate;
            String time = (diff / (1000 * 60 * 60)) % 24 + ":"
                    + (diff / (1000 * 60)) % 60 + ":"
                    + (diff / 1000) % 60;
            tv_sync_date.setText("Last update " + time);
        }

		tv_destNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DestinationNotesUtils destinationNotesUtils = new DestinationNotesUtils(ListDetailsActivity.this);
				destinationNotesUtils.RequestForDestinationNotes(bkg_id,1);
			}
		});

		tv_terms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the booking's link in whatever app handles ACTION_VIEW for that URI.
				Uri uri = Uri.parse(bkvnUrl);
				Intent n = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(n);
			}
		});

	}

	/**
	 * Builds the drawer layout, binds every view and wires the menu and call buttons. onCreate
	 * fills all these fields, so this must run before it uses them.
	 */
	private void initializeView() {
		mMenuDrawer = MenuDrawer.attach(this);
		mMenuDrawer.setContentView(R.layout.booking_details_activity);
		mMenuDrawer.setMenuView(R.layout.menu);
		header_tv_title =(TextView)findViewById(R.id.header_tv_title);
		header_tv_title.setVisibility(View.VISIBLE);
		header_tv_title.setText(getResources().getString(R.string.BookingDetails));
		menubar=(ImageView)findViewById(R.id.menubar);
		rl_primary_number=(RelativeLayout)findViewById(R.id.rl_primary_number);
		route = (TextView)findViewById(R.id.booking_details_route_textview);
		tvbookingID= (TextView)findViewById(R.id.booking_details_booking_id_textview);
		tripDistance = (TextView)findViewById(R.id.booking_details_trip_distance_value);
		tripTime = (TextView)findViewById(R.id.booking_details_trip_time);
		name=(TextView)findViewById(R.id.booking_details_name_value_textview);
		primaryPhone=(TextView)findViewById(R.id.booking_details_primary_phone_value_textview);
		cab = (TextView)findViewById(R.id.booking_details_cab_value_textview);
		date = (TextView)findViewById(R.id.booking_details_date_value_textview);
		timepickup = (TextView)findViewById(R.id.booking_details_time_value_textview);
		pickupPoint = (TextView)findViewById(R.id.booking_details_pickup_point_value_textview);
		dropArea = (TextView)findViewById(R.id.booking_details_drop_area_value_textview);
		amount = (TextView)findViewById(R.id.booking_details_amount_value_textview);
		llDetailsCall=(LinearLayout)findViewById(R.id.llDetailsCall);
		tv_destNotes = (TextView)findViewById(R.id.tv_destNotes);
  		tv_terms = (TextView)findViewById(R.id.tv_terms);
  		tv_app_version=(TextView)findViewById(R.id.tv_app_version);
		tv_sync_date=(TextView)findViewById(R.id.tv_sync_date);

		utf8 = stringrupee.getBytes(StandardCharsets.UTF_8);
		stringrupee = new String(utf8, StandardCharsets.UTF_8);

		bookingDTL = new BookingDTL(ListDetailsActivity.this);

		menubar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMenuDrawer.openMenu();
			}
		});

		llDetailsCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// If permission is missing the call is not placed now; isPermissionGranted asks
				// for it, and onRequestPermissionsResult dials on a grant.
				if (isPermissionGranted()){
					call_action(mask_contact);
				}
			}
		});



	}

    @Override
    protected void onResume() {
        super.onResume();

        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");

        Long syncDate = userSession.getsyncdate();
        if (syncDate != 0) {
            Long diff = System.currentTimeMillis() - syncDate;
            String time = (diff / (1000 * 60 * 60)) % 24 + ":"
                    + (diff / (1000 * 60)) % 60 + ":"
                    + (diff / 1000) % 60;
            tv_sync_date.setText("Last update " + time);
        }
    }

	/**
	 * ACTION_CALL dials at once without the dialer confirming, so CALL_PHONE is checked again
	 * here; without it the method returns silently.
	 */
	public void call_action(String number) {

		Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) {

			return;
		}

		startActivity(phoneIntent);
	}

	/**
	 * Returns true at once on API levels below 23 or when CALL_PHONE is held. Otherwise it starts
	 * a request with code 1 and returns false.
	 */
	public boolean isPermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.CALL_PHONE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v("TAG","Permission is granted");
				return true;
			} else {

				Log.v("TAG","Permission is revoked");
				ActivityCompat.requestPermissions(ListDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation

			Log.v("TAG","cPermission is granted");
			return true;
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 is the request made in isPermissionGranted; a grant dials the same mask_contact
		// the button would have used.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					call_action(mask_contact);
				}else{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.CallPermissiondenied), Toast.LENGTH_SHORT).show();
				}
			}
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

}
