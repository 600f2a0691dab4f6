/*
 * Shows the trip-completion screen for one booking: onCreate attaches a menu drawer around
 * trip_complete_layout, binds the charge and payment input fields, then reads bkg_id, bcb_id,
 * drv_id and an odometer image path from the launching intent. It loads that booking from the
 * local store through BookingDTL. It keeps the booking's extra-km rate, additional charge, total
 * and advance as doubles in fields the rest of the activity can read. getCurrentLocation
 * separately fills latitude and longitude from GPSTracker, and onStart and onStop forward
 * lifecycle events to Countly.
 */
package com.cydetia.driver.Activity;

import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.model.TripLog;
import com.cydetia.driver.utils.GPSTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import ly.count.android.sdk.Countly;

import net.simonvt.menudrawer.MenuDrawer;

public class TripCompleteActivity extends BaseActivity {
    /**
     * Static, so one drawer reference is shared by all instances of this activity; each onCreate
     * replaces it with the drawer attached to the newest instance.
     */
    private static MenuDrawer mMenuDrawer;
    private StringRequest stringRequest=null;
    private TextView tvKMIncluded,etAmountCollect;
    private RequestQueue requestQueue =null;
    private HttpEIClient oHttpEIClient=null;
    private String bkg_id,bcb_id,drv_id,end_odometer_path,newremark;
    private Button btn_submit;
    private BookingDetails bookingDetails;
    private Geocoder geocoder;
    private String remark="";
    /**
     * Stay at 0.0 until getCurrentLocation runs and the tracker reports that it can get a
     * location.
     */
    private double latitude = 0.0, longitude = 0.0;

    private EditText etbkg_extra_KM, etbkg_extra_charge, etbkg_parking_charge, etbkg_toll, etbkg_state,etAmountReceived, etComments;
    // GPSTracker class
    GPSTracker gps;
    /**
     * Distance and charge figures for the trip; onCreate fills bkg_rate_per_extra,
     * bkg_additional_charge, total_amount and advance_paid from the stored booking, and the others
     * keep 0 in the code shown.
     */
    double total_km_passed =0 , estimated_km=0,extra_km=0,extrakm_charges=0,bkg_rate_per_extra=0,bkg_additional_charge_new=0,bkg_additional_charge=0, additional_charge=0,total_amount=0,total_amount_new=0,advance_paid=0;
     BookingDetails bookdetail = null;
    BookingDTL bookdtl;
    TripLog oTripLog=null;
    int type;
    SessionManager userSession;
    HttpDriverClient odrivclient;

    /**
     * Runs after the drawer's content view is set, so findViewById finds these ids in the inflated
     * trip_complete_layout.
     */
    private void initializeView(){

        tvKMIncluded=(TextView)findViewById(R.id.tvKMIncluded);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        etbkg_extra_KM=(EditText)findViewById(R.id.etbkg_extra_KM);
        etbkg_extra_charge=(EditText)findViewById(R.id.etbkg_extra_charge);
        etbkg_parking_charge=(EditText)findViewById(R.id.etbkg_parking_charge);
        etbkg_toll=(EditText)findViewById(R.id.etbkg_toll);
        etbkg_state=(EditText)findViewById(R.id.etbkg_state);
        etAmountReceived=(EditText)findViewById(R.id.etAmountReceived);
        etComments=(EditText)findViewById(R.id.etComments);

    }
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.trip_complete_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Countly.onCreate(this);
        initializeView();
        initBase(this);
        bookdtl = new BookingDTL(this);
        userSession=new SessionManager(TripCompleteActivity.this);
        // Without extras no booking data is loaded and all amounts stay 0.
        Bundle extrs = getIntent().getExtras();
        if (extrs != null) {
            try{

                TripLog tripLog = new TripLog();
                bkg_id=extrs.getString("bkg_id");
                tripLog.setTlg_bkg_id(bkg_id);
                bcb_id = extrs.getString("bcb_id");
                tripLog.setTlg_bcb_id(bcb_id);
                drv_id = extrs.getString("drv_id");
                tripLog.setTlg_driver_id(drv_id);
                end_odometer_path = extrs.getString("end_odometer_path");
                bookdetail = bookdtl.getCurrentBooking(bkg_id);

                // Replaces the driver id taken from the intent with the one stored on the booking.
                drv_id = bookdetail.getDrv_id();
                bkg_rate_per_extra = Double.parseDouble(bookdetail.getBkg_rate_per_km_extra());
                bkg_additional_charge = Double.parseDouble(bookdetail.getBkg_additional_charge());
                // Total and advance are floored to whole units, so a stored total of "1250.75"
                // becomes 1250.0; the extra-km rate and additional charge keep their fractions.
                total_amount = Math.floor(Double.parseDouble(bookdetail.getBkg_total_amount()));
                advance_paid = Math.floor(Double.parseDouble(bookdetail.getBkg_advance_paid()));

                remark = bookdetail.getBkg_additional_charge_remark();

            }catch(Exception e){
                // Any exception, such as a null booking or an amount string that is not a number,
                // ends the block early: fields assigned before it keep their values and later ones
                // keep their defaults.
                e.printStackTrace();
            }

        }

        }

    public void getCurrentLocation() {

        gps = new GPSTracker(TripCompleteActivity.this);

        // When no provider is available, only the settings prompt is shown and the coordinates
        // keep their previous values.
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            geocoder = new Geocoder(this, Locale.getDefault());

            try {

                // IOException from the reverse-geocoding lookup is caught below, so the
                // coordinates already stored stay set.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1. num of possible location returned
                String address = "";
                String city = "";
                String country = "";

                // Guards against a null or empty result, in which case the address strings stay
                // empty.
                if (addresses != null && addresses.size() > 0) {

                    address = addresses.get(0).getAddressLine(0);
                    city = addresses.get(0).getAddressLine(1);
                    country = addresses.get(0).getAddressLine(2);
                }

                Log.e("latitude",String.valueOf(latitude));
                Log.e("longitude",String.valueOf(longitude));

            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert(TripCompleteActivity.this);
        }
    }

    public void onStart() {
        super.onStart();

        // Paired with the Countly call in onStop; Countly needs both calls to track this activity.
        Countly.sharedInstance().onStart(this);
    }

    public void onStop() {
        // Countly is notified before the superclass stops the activity, the reverse of the order
        // used in onStart.
        Countly.sharedInstance().onStop();
        super.onStop();
    }


}
