/*
 * Collects first name, last name, phone number with country code and an optional email as step 5
 * of a booking flow. The booking state lives in a GozoBookingDAO kept by SpotSessionManager. On
 * start, if an address bundle exists, the details bundle's "data" JSON is parsed into a BookingDAO
 * together with its route and trip type. On Next, validated input is written into that BookingDAO
 * and serialized with Gson. The result is stored as the address bundle along with route and trip
 * type, the session is saved, and ActiveVendorListActivity opens. The country code picker reports
 * its choice through backToActivity.
 */
package com.cydetia.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydetia.spot.R;
import com.cydetia.spot.interfaces.ParentActivityInterface;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.model.DataBundle;
import com.cydetia.spot.utils.CountryCodeDialog;
import com.cydetia.spot.utils.GozoActivityDO;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.SpotSessionManager;

import org.json.JSONObject;

public class UserDetailsActivity extends BaseSpotActivity implements
		PopupMenu.OnMenuItemClickListener, ParentActivityInterface {

	Button btnBackuser, btnNext, btnNextUserdetail, btncountry_code,
			btn_country_code;
	EditText fname, lname, etnumber, etEmail;
	/**
	 * Stays "91" unless the picker returns a code, so it is saved as the country code even when
	 * the picker is never used.
	 */
	private String bkg_country_code = "91";
	private CountryCodeDialog countryCodeLookup;
	private GozoBookingDAO oGozoBookingDAO = null;
	private String lastBookingData;
	private BookingDAO mbookingdao;
	private String route;
	private String trip_type;
	private String data_external, bkg_pickup_date, bkg_amount,
			bkg_vehicle_type_id;
	private TextView tv_title;
	private BookingDAO bookingdaomodel;
	SpotSessionManager userSession;

	/**
	 * Holds the outcome of the latest validateForm run.
	 */
	Boolean isValidationSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialiseView();

	}

	public void initialiseView() {
		setContentView(R.layout.userdetails);
		super.initBaseSpot(this);

		userSession = new SpotSessionManager(this);
		btnNext = (Button) findViewById(R.id.btnNextUserdetail);
		btnBackuser = (Button) findViewById(R.id.btnBackuser);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.step5_txt);
		fname = (EditText) findViewById(R.id.fname);
		lname = (EditText) findViewById(R.id.lname);
		etnumber = (EditText) findViewById(R.id.etnumber);
		etEmail = (EditText) findViewById(R.id.etEmail);

		btn_country_code = (Button) findViewById(R.id.btn_alter_number_code_detailslayout);
		oGozoBookingDAO = userSession.getGozoBookingDAO();
		countryCodeLookup = new CountryCodeDialog(this, 1, this);
		try {
			// The saved booking is read only when an address bundle exists. In that case the step
			// is recorded as number 5, "userdetails".
			if (oGozoBookingDAO.getaddreBkgBundle() != null) {
				oGozoBookingDAO.setFragmentName(new Integer(5), "userdetails");
				DataBundle oDataBundle = oGozoBookingDAO.getDetailsBkgBundle();
				initialiseElements(oDataBundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Writes the DAO back so the recorded step persists; any failure here is ignored.
			userSession.setGozoBookingDAO(oGozoBookingDAO);
		} catch (Exception e) {
		}
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateForm()) {
					// If no saved booking was parsed, mbookingdao is null and Next does nothing,
					// even with valid input.
					if (mbookingdao != null) {
						mbookingdao.setTrip_type(trip_type);
						mbookingdao.setFname(fname.getText().toString()
								.trim());
						mbookingdao.setLname(lname.getText().toString()
								.trim());
						mbookingdao.setEmail(etEmail.getText().toString()
								.trim());
						mbookingdao.setCountry_code(bkg_country_code);
						mbookingdao.setPhone(etnumber.getText().toString().trim());
						Gson gson = new Gson();
						// Gson serializes every field of the BookingDAO, so the JSON carries
						// values from earlier steps along with the ones just set.
						data_external = gson.toJson(mbookingdao);

						DataBundle oDataBundle = new DataBundle();
						oDataBundle.putString("data", data_external);
						oDataBundle.putString("route", route);
						oDataBundle.putString("trip_type", trip_type);

						try {
							oGozoBookingDAO.setAddressBkgBundle(oDataBundle);
							userSession.setGozoBookingDAO(oGozoBookingDAO);
							Intent intent = new Intent(UserDetailsActivity.this, ActiveVendorListActivity.class);
							// Source is empty here, whereas the trip selection screen passes
							// "TripSelectionPage".
							intent.putExtra("source", "");
							startActivity(intent);
						} catch (Exception e) {
							Log.e("Exception", "File write failed: " + e.toString());
						}
					}

				}

			}
		});

		btn_country_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the keyboard when the country code button loses focus.
				if (!hasFocus) {
					countryCodeLookup.hideKeyboard(v);
				}
			}
		});

		btn_country_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				countryCodeLookup.Dialog_countryCode();
			}
		});
		
		btnBackuser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Every check runs without returning early, so all failing fields get an error and focus ends
	 * on the last failing one. Name and phone checks use untrimmed text, so a name of only spaces
	 * passes. Phone length must be 6 to 14 characters: "12345" fails as invalid, while an empty
	 * field only gets the "provide" message because the length check skips empty text. Email is
	 * optional and checked trimmed.
	 */
	public Boolean validateForm() {
		isValidationSuccess = true;

		fname.setError(null);
		fname.setError(null);

		if (fname.getText().toString().equalsIgnoreCase("")) {
			fname.setError("Please provide first name");
			fname.requestFocus();
			isValidationSuccess = false;
		}
		if (lname.getText().toString().equalsIgnoreCase("")) {
			lname.setError("Please provide last name");
			lname.requestFocus();
			isValidationSuccess = false;
		}

		if (etnumber.getText().toString().equalsIgnoreCase("")) {
			etnumber.setError("Please provide phone number");
			etnumber.requestFocus();
			isValidationSuccess = false;
		}

		if (!(etnumber.getText().toString().equalsIgnoreCase("")) && (etnumber
				.getText().toString().length() < 6 || etnumber.getText()
				.toString().length() > 14)) {
			etnumber.setError("Please enter valid phone number");
			etnumber.requestFocus();
			isValidationSuccess = false;
		}

		if (!(etEmail.getText().toString().equalsIgnoreCase(""))) {

			if (!GozoActivityDO.isValidEmail(etEmail.getText().toString()
					.trim())) {
				etEmail.setError("Please enter valid email address");
				etEmail.requestFocus();
				isValidationSuccess = false;
			}
		}

		return isValidationSuccess;
	}

	/**
	 * Reads the saved booking data, route and trip type from the bundle.
	 * 
	 * @param oDataBundle bundle holding the booking details
	 */
	public void initialiseElements(DataBundle oDataBundle) {
		lastBookingData = oDataBundle.getString("data");
		route = oDataBundle.getString("route");
		trip_type = oDataBundle.getString("trip_type");
		try {
			JSONObject object;
			object = new JSONObject(lastBookingData);
			mbookingdao = new BookingDAO();
			mbookingdao.setJSONToModel(object);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Also stores the code in the static GozoActivityDO.key_countrycode so other screens can read
	 * it. The flag, ledger and card arguments are ignored.
	 */
	@Override
	public void backToActivity(String countryCode, String flag,
			String accLedgerId, String cardName) {
		bkg_country_code = countryCode;
		GozoActivityDO.key_countrycode = bkg_country_code;
		btn_country_code.setText(bkg_country_code);
	}
}
