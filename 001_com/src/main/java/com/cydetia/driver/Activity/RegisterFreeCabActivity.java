/*
 * Registers a cab as free for a trip. The screen collects a vendor, cab, driver, source and
 * destination cities, pickup date, time range, trip type and amount, then builds a FreeCabTempBkg
 * and submits it as JSON. Cities, cab and driver come back from search screens through
 * onActivityResult, matched by the request-code constants; the vendor list is fetched at start
 * through VendorListController and fills the vendor spinner. The date and time spinners are backed
 * by mutable lists, and a calendar-picked date or a custom hour range is inserted at position 0,
 * so getSelectedDate and getSelectedTimeRange read positions with that shift. The submit button
 * checks the form and opens an acknowledgement dialog, whose button sends the JSON through
 * SubmitAvailableCabController, and handleSubmitAvailableCabResponse shows the server message and
 * closes the screen on success.
 */
package com.cydetia.driver.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.SubmitAvailableCabController;
import com.cydetia.driver.controller.VendorListController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.booking.FreeCabTempBkg;
import gozo.com.cab.Cab;
import gozo.com.driver.Driver;
import gozo.com.place.Location;
import gozo.com.util.JSONArrayParser;
import gozo.com.vendor.Vendor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

public class RegisterFreeCabActivity extends BaseActivity {

    /**
     * spinner_date and spinner_time are driven by dateList and timeList below. spinner_car_type is
     * read by position: 0 means no answer, and 1 marks the cab as CNG when the booking is built.
     */
    Spinner spinner_date,spinner_time, spinner_vendor, spinner_car_type;
    /**
     * The car, driver and city fields are plain TextViews used as tap targets that open search
     * screens. Submission treats their empty text as "not chosen", so anything that writes to them
     * also changes validation.
     */
    TextView auto_select_car, auto_select_driver, auto_city_from, auto_city_to, tv_car_type, tv_cng;

    RadioButton rb_btype_local_trip, rb_btype_outstation;
    CheckBox cb_full_cab, cb_shared;
    LinearLayout ll_cab_type,ll_car_type, ll_to_city;
    EditText et_amount;
    Button btn_submit_free_cab;
    RelativeLayout rl_cng;

    ArrayAdapter<String> dateAdapter, timeAdapter;

    /**
     * Holds the last date chosen in the DatePickerDialog. It also seeds that dialog's initial
     * date, so reopening the picker starts from the previous choice.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * These lists are the live backing data of the date and time adapters. A picked date or a
     * custom time range is inserted at index 0, so every position-based lookup must allow for that
     * extra leading entry.
     */
    List<String> dateList = new ArrayList<>(), timeList = new ArrayList<>(), dates;

    /**
     * Tells SearchableSpinnerActivity whether it is picking the source or the destination city;
     * the value is BUNDLE_VALUE_FROM or BUNDLE_VALUE_TO.
     */
    public static final String BUNDLE_KEY = "search";
    public static final String BUNDLE_VALUE_FROM = "from";
    public static final String BUNDLE_VALUE_TO = "to";
    public static final String BUNDLE_VENDOR_ID = "vendorId";
    /**
     * Each request code is matched in onActivityResult to decide which field the returned Intent
     * fills. They must stay distinct from one another.
     */
    public final static int CITY_FROM_REQ_CODE = 2001;
    public final static int CITY_TO_REQ_CODE = 3001;
    public final static int SELECT_CAR_REQ_CODE = 4001;
    public final static int SELECT_DRIVER_REQ_CODE = 5001;

    /**
     * Extra keys shared with the search screens. SELECTED_FROM_CITY_ID carries the source city id
     * to the destination search, while SELECTED_CAB and SELECTED_DRIVER carry the Serializable
     * picks back.
     */
    public static final String SELECTED_FROM_CITY_ID = "fromCityId";
    public static final String SELECTED_CAB = "selectedCab";
    public static final String SELECTED_DRIVER = "selectedDriver";

    //JSON Array Parser Vendor Response
    JSONArrayParser<Vendor> vendorJSONArrayParser;

    /**
     * Holds vendor unique names in the same order as the vendor spinner. getSelectedVendorId maps
     * a spinner position back to a vendor id through this list.
     */
    ArrayList<String> vendorNameList = new ArrayList<>();

    //Format For Date
    String dateInDMY = "dd-MM-yyyy", dateInYMD = "yyyy-MM-dd";

    /**
     * Set only from onActivityResult. Submission copies just their ids, and the CNG flag for the
     * cab, into fresh Cab and Driver objects.
     */
    Driver selectedDriver;
    Cab selectedCab;
    /**
     * Last resolved pickup date in yyyy-MM-dd. getSelectedDate leaves it unchanged for positions
     * its switch does not cover.
     */
    private String selectedDate = "";
    /**
     * Written both by the custom time picker and by getSelectedTimeRange, in the form "6am to
     * 12pm". getTimeArray later splits it on " to ".
     */
    private String selectedTimeRange = "";

    //MenuItems
    public static MenuDrawer mMenuDrawer;
    ImageView menubar;

    //Acknowledgement Dialog
    Dialog dialog;

    //save FreeCabObject
    FreeCabTempBkg freeCab;

    //save Selected Vendor id
    private String selectedVendorId = "";

    /**
     * Persists the chosen source and destination city ids and names. Submission reads the
     * destination id from here, not from a field.
     */
    private SessionManager userSession;

    /**
     *
     * HTTP Request
     */
    private HttpDriverClient oHttpDriverClient;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private JsonObjectRequest jsonObjectRequest = null;

    /**
     * The source city id as text, "0" when the result carried no id. It is sent to the destination
     * search and parsed into the source Location code.
     */
    private String fromid="";
    private String fromCity="";
    private String toCity="";

    /**
     * JSON of the booking, handed to SubmitAvailableCabController as the request data.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Keep the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The layout is installed through MenuDrawer, so findViewById in initializeViewElements
        // can only find the form's views after setContentView here.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_register_free_cab);
        mMenuDrawer.setMenuView(R.layout.menu);

        GLogger.init(this);

        // Wires views and listeners; it also fills the date and time spinners from resources.
        initializeViewElements();
        this.initBase(this);

        // Created after the listeners are wired. This still works because onActivityResult and the
        // submit handler, the only users of userSession, run on later events.
        userSession = new SessionManager(this);
        oHttpDriverClient = new HttpDriverClient(this);

        //calling vendor List Service
        loadVendorList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try{
            // A cancelled search screen returns a null Intent; every field then keeps its previous
            // value.
            if (data != null) {

                if (requestCode == CITY_FROM_REQ_CODE) {

                    // getIntExtra yields 0 when the result has no "id", so fromid becomes "0"
                    // rather than empty.
                    String fromIid=String.valueOf(data.getIntExtra("id", 0));
                    fromid=fromIid;
                    userSession.setFromCityID(fromIid);

                    String fromCty = data.getStringExtra("label");
                    fromCity = fromCty;
                    userSession.setFromCityName(fromCty);

                    auto_city_from.setText(fromCty);

                    // A new source city invalidates any chosen destination, so the destination is
                    // cleared on screen and in the session.
                    auto_city_to.setText("");
                    userSession.setToCityName("");
                    userSession.setToCityID("");
                } else if (requestCode == CITY_TO_REQ_CODE) {

                    // A destination chosen before any source is dropped: nothing is stored and
                    // only a toast is shown.
                    if (auto_city_from.getText().equals("")) {
                        Toast.makeText(this, getResources().getString(R.string.from_city_err), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String destinationCity = data.getStringExtra("label");
                    auto_city_to.setText(destinationCity);

                    toCity = destinationCity;
                    userSession.setToCityName(destinationCity);
                    // Only the session keeps the destination id; the outstation branch of
                    // submission reads it back from there.
                    userSession.setToCityID(String.valueOf(data.getIntExtra("id", 0)));
                }else if (requestCode == SELECT_CAR_REQ_CODE) {

                    // Shows "number ( model )" and reveals the car-type row the first time a cab
                    // is chosen.
                    if (data.hasExtra(SELECTED_CAB)) {

                        this.selectedCab = (Cab) data.getSerializableExtra(SELECTED_CAB);
                        auto_select_car.setText(selectedCab.getNumber() + " ( " + selectedCab.getModel() + " )");

                        if (ll_car_type.getVisibility() == View.GONE)
                            ll_car_type.setVisibility(View.VISIBLE);

                        // A hasCNG of 1 shows a fixed CNG label and hides the CNG question. A null
                        // value shows the rl_cng question, which submission then forces the user
                        // to answer. Any other non-null value leaves both views as they were.
                        if (selectedCab.getHasCNG() != null ) {

                            if (selectedCab.getHasCNG() == 1) {

                                tv_car_type.setText(getResources().getString(R.string.car_type));

                                if (rl_cng.getVisibility() == View.VISIBLE)
                                    rl_cng.setVisibility(View.GONE);

                                tv_cng.setVisibility(View.VISIBLE);
                                tv_cng.setText(getResources().getString(R.string.cng));

                            }

                        } else {

                            if (tv_cng.getVisibility() == View.VISIBLE) //Only GONE not INVISIBLE ]
                                tv_cng.setVisibility(View.GONE);

                            tv_car_type.setText(getResources().getString(R.string.is_this_cng));
                            rl_cng.setVisibility(View.VISIBLE);

                        }
                    }

                } else if (requestCode == SELECT_DRIVER_REQ_CODE) {

                    if (data.hasExtra(SELECTED_DRIVER)) {

                        // The driver is shown as "name ( primary number )"; getPrimaryContact must
                        // be non-null here, and any exception is logged by the catch below.
                        selectedDriver = (Driver) data.getSerializableExtra(SELECTED_DRIVER);
                        auto_select_driver.setText(selectedDriver.getName() + " ( " + selectedDriver.getPrimaryContact().getNumber() + " )");
                    }

                }

            }
        } catch (Exception e) {
            // Any failure while reading a result is logged and the form stays as it was.
            GLogger.error(e);
        }
    }

    /**
     * Looks up every view and attaches click listeners. The date and time spinners are populated
     * right after their lookup, and the radio buttons switch between local and outstation trips.
     */
    private void initializeViewElements() {


        menubar = (ImageView) findViewById(R.id.menubar);
        menubar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDrawer.openMenu();
            }
        });


        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_cng = (TextView) findViewById(R.id.tv_cng);

        ll_cab_type = (LinearLayout) findViewById(R.id.ll_cab_type);
        ll_to_city = (LinearLayout) findViewById(R.id.ll_to_city);

        et_amount = (EditText) findViewById(R.id.et_amount);

        spinner_vendor = (Spinner) findViewById(R.id.spinner_vendor);

        spinner_date = (Spinner) findViewById(R.id.spinner_date);
        setUpPickUpDateSpinner();

        spinner_time = (Spinner) findViewById(R.id.spinner_time);
        setUpTimeSpinner();

        auto_select_car = (TextView) findViewById(R.id.auto_select_car);
        auto_select_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The vendor id is recomputed from the spinner on each tap. The value left in
                // selectedVendorId is what the submit handler later places on the booking.
                selectedVendorId = getSelectedVendorId();

                if (selectedVendorId.equals("")) {
                    Toast.makeText(RegisterFreeCabActivity.this, "Select vendor first.", Toast.LENGTH_SHORT).show();
                } else {
                    // The search screen is limited to the chosen vendor through BUNDLE_VENDOR_ID;
                    // its pick arrives in onActivityResult under SELECT_CAR_REQ_CODE.
                    startActivityForResult(new Intent(RegisterFreeCabActivity.this, SearchCabFromListActivity.class)
                            .putExtra(BUNDLE_VENDOR_ID, selectedVendorId), SELECT_CAR_REQ_CODE);
                }
            }
        });

        auto_select_driver = (TextView) findViewById(R.id.auto_select_driver);
        auto_select_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedVendorId = getSelectedVendorId();

                if (selectedVendorId.equals("")) {
                    Toast.makeText(RegisterFreeCabActivity.this, "Select vendor first.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(RegisterFreeCabActivity.this, SearchDriverFromListActivity.class)
                            .putExtra(BUNDLE_VENDOR_ID, selectedVendorId), SELECT_DRIVER_REQ_CODE);
                }
            }
        });

        auto_city_from = (TextView) findViewById(R.id.auto_city_from);
        auto_city_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity(CITY_FROM_REQ_CODE);
            }
        });

        auto_city_to = (TextView) findViewById(R.id.auto_city_to);
        auto_city_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity(CITY_TO_REQ_CODE);
            }
        });

        rl_cng = (RelativeLayout) findViewById(R.id.rl_cng);
        rl_cng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the CNG question row opens the car-type spinner's dropdown.
                spinner_car_type.performClick();
            }
        });

        spinner_car_type = (Spinner) findViewById(R.id.spinner_car_type);

        ll_car_type = (LinearLayout) findViewById(R.id.ll_car_type);

        rb_btype_outstation = (RadioButton) findViewById(R.id.rb_btype_outstation);
        rb_btype_local_trip = (RadioButton) findViewById(R.id.rb_btype_local_trip);

        cb_full_cab = (CheckBox) findViewById(R.id.cb_full_cab);
        cb_shared = (CheckBox) findViewById(R.id.cb_shared);

        btn_submit_free_cab = (Button) findViewById(R.id.btn_submit_free_cab);
        btn_submit_free_cab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null result means the spinner still sits on the trailing entry that opens the
                // custom picker; it is rejected first, before the other checks.
                String timeRange = getSelectedTimeRange();

                // getSelectedDate may throw ParseException when a picked date cannot be parsed;
                // the catch at the end then logs it and nothing is submitted.
                try {

                    selectedDate = getSelectedDate();

                    if ((timeRange == null)) {

                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.invalid_time_range), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Destination and the shared/full-cab choice are only required when the
                    // local-trip radio button is not checked, because local trips reuse the source
                    // city as destination.
                    if(auto_city_to.getText().equals("") && !(rb_btype_local_trip.isChecked())) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warn_destination_city), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if((cb_full_cab.isChecked() == false) && (cb_shared.isChecked() == false) && !(rb_btype_local_trip.isChecked())) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warning_shared_full), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(auto_select_car.getText().equals("")) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warn_blnk_car), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(auto_select_driver.getText().equals("")) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warn_blnk_drv), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(auto_city_from.getText().equals("")) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warn_src_city), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (selectedDate.equals("")) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warn_blank_date), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(timeRange.equals("")) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warn_blnk_time), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(et_amount.getText().toString().equals("")) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.wwarn_blnk_amnt), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The CNG answer is required only while the question row is visible, that is,
                    // when the chosen cab's hasCNG is null. Position 0 of spinner_car_type counts
                    // as unanswered.
                    if((rl_cng.getVisibility() == View.VISIBLE) && spinner_car_type.getSelectedItemPosition() == 0) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.warn_cng), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The driver text alone is not enough; the Driver object from the search
                    // result is needed for its id below.
                    if (selectedDriver == null) {
                        Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.select_driver), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Builds a fresh booking for each press. Ids and the amount that fail to parse
                    // are logged and left unset instead of aborting.
                    freeCab = new FreeCabTempBkg();

                    Vendor vendor = new Vendor();

                    // selectedVendorId is the value stored by the most recent car or driver tap,
                    // not re-read from the spinner here.
                    if (selectedVendorId != null && selectedVendorId.isEmpty() == false) {
                        try {
                            vendor.setId(Integer.parseInt(selectedVendorId.trim()));
                        } catch (NumberFormatException nfe) {
                            GLogger.error(nfe);
                            System.err.println("Invalid string in argumment");
                        }
                    }

                    freeCab.setVendor(vendor);

                    String amount = et_amount.getText().toString().trim();

                    // Already checked non-empty above; a non-numeric amount such as "12.5" fails
                    // parseInt and the booking goes out with no amount.
                    if (amount != null && amount.isEmpty() == false) {
                        try {
                            Integer val = Integer.parseInt(amount);
                            freeCab.setAmount(val);
                        } catch (NumberFormatException nfe) {
                            GLogger.error(nfe);
                            System.err.println("Invalid string in argumment");
                        }
                    }

                    Location src = new Location();
                    src.setName(fromCity);
                    if (fromid != null && fromid.isEmpty() == false) {
                        try {
                            src.setCode(Integer.parseInt(fromid.trim()));
                        } catch (NumberFormatException nfe) {
                            GLogger.error(nfe);
                            System.err.println("Invalid string in argumment");
                        }
                    }
                    freeCab.setSource(src);

                    // Outstation trips use the chosen destination and its id from the session.
                    // Otherwise, including when neither radio button is checked, the source city
                    // is copied in as the destination.
                    if (rb_btype_outstation.isChecked()) {

                        Location destination = new Location();
                        destination.setName(toCity);

                        if (userSession.getToCityID() != null && userSession.getToCityID().isEmpty() == false) {
                            try {
                                destination.setCode(Integer.parseInt(userSession.getToCityID().trim()));
                            } catch (NumberFormatException nfe) {
                                GLogger.error(nfe);
                                System.err.println("Invalid string in argumment");
                            }
                        }

                        freeCab.setDestination(destination);

                    }else {

                        Location destination = new Location();
                        destination.setName(fromCity);

                        if (fromid != null && fromid.isEmpty() == false) {
                            try {
                                destination.setCode(Integer.parseInt(fromid.trim()));
                            } catch (NumberFormatException nfe) {
                                GLogger.error(nfe);
                                System.err.println("Invalid string in argumment");
                            }
                        }

                        freeCab.setDestination(destination);
                    }

                    freeCab.setStartDate(selectedDate);

                    Cab cab = new Cab();

                    // Example: a cab with hasCNG 0 and spinner position 1 gives 1; a cab with null
                    // hasCNG and spinner position 2 gives 0. A hasCNG of 1 always gives 1.
                    if(selectedCab.getHasCNG() != null )
                        cab.setHasCNG(selectedCab.getHasCNG() == 1 || spinner_car_type.getSelectedItemPosition() == 1 ? 1 : 0);
                    else
                        cab.setHasCNG(spinner_car_type.getSelectedItemPosition() == 1 ? 1 : 0);

                    if(selectedCab.getId() != null )
                        cab.setId(selectedCab.getId());

                    freeCab.setCab(cab);

                    // The full-cab checkbox feeds the one-way flag. Both checkboxes are cleared
                    // when a local trip is chosen, so local trips send 0 and 0.
                    freeCab.setIsOneWay(cb_full_cab.isChecked() ? 1 : 0);

                    freeCab.setIsShared(cb_shared.isChecked() ? 1 : 0);

                    freeCab.setIsLocalTrip(rb_btype_local_trip.isChecked() ? 1 : 0);

                    Driver driver = new Driver();

                    // The driver is attached only when it has an id; otherwise the booking goes
                    // out without one.
                    if(selectedDriver.getId() != null ) {
                        driver.setId(selectedDriver.getId());
                        freeCab.setDriver(driver);
                    }

                    // "7pm to 9pm" splits into "7pm" and "9pm". The start becomes "19:00:00" and
                    // the duration 2 hours.
                    String timeArray[] = getTimeArray(timeRange);

                    freeCab.setStartTime(getTimeIn24HrFormat(timeArray[0]));

                    freeCab.setDuration(getDuration(timeArray));

                    // Nothing is sent yet; the request is made only from the dialog's acknowledge
                    // button.
                    showAcknowledgementDialog(freeCab, timeRange);

                }catch(ParseException e) {
                    GLogger.error(e);
                }
            }
        });

        // Local trips hide the destination and cab-type rows and clear both checkboxes, so no
        // stale shared or full-cab choice reaches the booking.
        rb_btype_local_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_to_city.setVisibility(View.GONE);
                ll_cab_type.setVisibility(View.GONE);

                rb_btype_local_trip.setChecked(true);
                rb_btype_outstation.setChecked(false);
                rb_btype_outstation.setClickable(true);
                cb_shared.setChecked(false);
                cb_full_cab.setChecked(false);
            }
        });

        // Outstation restores the hidden rows but leaves the checkboxes unchecked, so the user
        // must tick one again before submitting.
        rb_btype_outstation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_to_city.setVisibility(View.VISIBLE);
                ll_cab_type.setVisibility(View.VISIBLE);

                rb_btype_outstation.setChecked(true);
                rb_btype_local_trip.setChecked(false);
                rb_btype_local_trip.setClickable(true);
            }
        });

    }

    /**
     * Maps the vendor spinner position to a name in vendorNameList, then scans the parsed vendors
     * for a case-insensitive match on unique name. It returns the first match that has an id, or
     * "" when nothing matches.
     */
    private String getSelectedVendorId() {

        int vendorPosition = spinner_vendor.getSelectedItemPosition();

        // Vendor list not loaded yet or nothing selected
        if (vendorJSONArrayParser == null || vendorPosition < 0 || vendorPosition >= vendorNameList.size())
            return "";

        // The bounds check above keeps this get in range even if the list and the spinner
        // disagree.
        String vendorName = vendorNameList.get(vendorPosition);
        List<Vendor> vendors = vendorJSONArrayParser.getData().getDataList();

        for (Vendor v : vendors) {

            if (v.getUniqueName().equalsIgnoreCase(vendorName) && v.getId() != null) {

                return String.valueOf(v.getId());

            }
        }

        return "";
    }

    /**
     * Opens the city search for the source or the destination. A destination search also receives
     * the current source id so the other screen can use it.
     */
    private void selectCity(int requestCode) {

        Intent intent = new Intent(RegisterFreeCabActivity.this, SearchableSpinnerActivity.class);
        intent.putExtra(BUNDLE_KEY, requestCode == CITY_FROM_REQ_CODE ? BUNDLE_VALUE_FROM : BUNDLE_VALUE_TO);

        if (requestCode == CITY_TO_REQ_CODE) {

            // fromid starts as "" and is never null, so this extra is always added, possibly
            // empty.
            if(fromid != null) {
                intent.putExtra(SELECTED_FROM_CITY_ID, fromid);
            }

        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Nothing is requested, and the vendor spinner stays empty, when there is no connection;
     * getSelectedVendorId then returns "".
     */
    private void loadVendorList() {

        if (oHttpDriverClient.isConnected()) {
            oHttpEIClient = oHttpDriverClient.getHttpInstance();
            // The response is delivered to handleVendorListResponse, named here as a string, with
            // an empty request body.
            VendorListController.getInstance(RegisterFreeCabActivity.this, VendorListController.class)
                    .vendorList(RegisterFreeCabActivity.this, "handleVendorListResponse", "");

        }
    }

    //Vendor List Volley Request
    private void volleyVendorListHandler(String URL, int method){
        ProgressDialogClass.DialogShow_Spin(RegisterFreeCabActivity.this, "Loading...");
        final String urlGET = oHttpEIClient.getHostUrl(method,URL);
        stringRequest = new StringRequest(method, urlGET,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressDialogClass.DialogEnd();
                        processVendorListResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                oHttpDriverClient.exceptionProcess(error, RegisterFreeCabActivity.this);
            }
        }) {
            //passing parameters to the server
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = oHttpDriverClient.getParam();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpDriverClient.getHeader();
            }
        };

        requestQueue = oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), urlGET);
        int socketTimeout = 50000;
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(socketTimeout));
        requestQueue.add(stringRequest);
    }

    /**
     * A null response just closes the progress dialog, which is opened and closed at once here,
     * and the vendor spinner stays empty.
     */
    public void handleVendorListResponse(String response){
        ProgressDialogClass.DialogShow_Spin(RegisterFreeCabActivity.this, "Loading...");
        if(response!=null){
            ProgressDialogClass.DialogEnd();
            processVendorListResponse(response);
        } else {
            ProgressDialogClass.DialogEnd();
        }
    }

    /**
     * Gson needs the TypeToken so the generic JSONArrayParser is filled with Vendor elements
     * instead of untyped maps. A body that Gson cannot read throws out of this method.
     */
    private void processVendorListResponse(String response) {

        Gson gson = new Gson();
        vendorJSONArrayParser = gson.fromJson(response, new TypeToken<JSONArrayParser<Vendor>>() {}.getType());

        if (vendorJSONArrayParser.isSuccess()) {

            // Clearing before refilling keeps a repeated load from doubling the names.
            if(vendorNameList.size() > 0)
                vendorNameList.clear();

            for (Vendor v : vendorJSONArrayParser.getData().getDataList()) {
                vendorNameList.add(v.getUniqueName());
            }

            // Names are added in server order, so spinner positions line up with vendorNameList
            // for getSelectedVendorId.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterFreeCabActivity.this, android.R.layout.simple_list_item_1, vendorNameList);
            spinner_vendor.setAdapter(adapter);

            spinner_vendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    spinner_vendor.setSelection(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } else {

            // On failure the server's message is shown and any earlier vendor list stays in place.
            Toast.makeText(RegisterFreeCabActivity.this, vendorJSONArrayParser.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the pickup time spinner; the last entry opens a custom time range picker.
     */
    private void setUpTimeSpinner() {

        // Copies the resource entries into timeList; the last one is the trigger entry that opens
        // the custom range dialog.
        String[] times = getResources().getStringArray(R.array.time_arrays);

        //Add all timings to time-list
        for (String time : times) {
            timeList.add(time);
        }

        timeAdapter = new ArrayAdapter<>(RegisterFreeCabActivity.this, android.R.layout.simple_list_item_1, timeList);

        spinner_time.setAdapter(timeAdapter);


        //On item selection of spinner
        spinner_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the trigger opens the dialog. That dialog's dismiss listener moves the
                // spinner back to position 0 whether or not a range was accepted.
                if ((position) == timeList.size() - 1) {
                    openCustomTimePickerLayout();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // Resets to the first entry when the selection disappears, for example after the
                // adapter's data changes.
                spinner_time.setSelection(0);
            }
        });
    }

    /**
     * Shows a dialog of two hour pickers (1 to 12) and two am/pm pickers. OK validates that the
     * start is before the end, then stores the range as the first time-list entry in the form "7pm
     * to 9pm".
     */
    private void openCustomTimePickerLayout() {

        // Single-element arrays let the anonymous listeners update values captured from this
        // method.
        final int fromTime[] = new int[1], toTime[] = new int[1], ampmFrom[] = new int[1], ampmTo[] = new int[1];
        final String[] values = {"am", "pm"};

        final Dialog dialog = new Dialog(RegisterFreeCabActivity.this);
        dialog.setContentView(R.layout.layout_time_picker);
        dialog.setCanceledOnTouchOutside(true);
        // Runs after OK as well as after a cancel. After OK, position 0 is the new custom range;
        // after a cancel, it is the previous first entry.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                spinner_time.setSelection(0);
            }
        });


        final NumberPicker ampm_picker_from = (NumberPicker) dialog.findViewById(R.id.ampm_picker_from);
        ampm_picker_from.setMinValue(0);
        ampm_picker_from.setMaxValue(1);
        ampm_picker_from.setDisplayedValues(values);
        ampm_picker_from.setWrapSelectorWheel(true);
        ampmFrom[0] = ampm_picker_from.getValue();


        final NumberPicker ampm_picker_to = (NumberPicker) dialog.findViewById(R.id.ampm_picker_to);
        ampm_picker_to.setMinValue(0);
        ampm_picker_to.setMaxValue(1);
        ampm_picker_to.setDisplayedValues(values);
        ampm_picker_to.setWrapSelectorWheel(true);
        ampmTo[0] = ampm_picker_to.getValue();


        NumberPicker hour_picker_from = (NumberPicker) dialog.findViewById(R.id.timePicker_from);
        hour_picker_from.setMinValue(1);
        hour_picker_from.setMaxValue(12);
        hour_picker_from.setWrapSelectorWheel(true);
        // setMinValue(1) raises the picker's initial value to 1, so the default range is 1am to
        // 2am until the user scrolls.
        fromTime[0] = hour_picker_from.getValue();


        NumberPicker hour_picker_to = (NumberPicker) dialog.findViewById(R.id.timePicker_to);
        hour_picker_to.setMinValue(1);
        hour_picker_to.setMaxValue(12);
        hour_picker_to.setValue(2);
        hour_picker_to.setWrapSelectorWheel(true);
        toTime[0] = hour_picker_to.getValue();


        //Setting value on change listeners
        ampm_picker_from.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                ampmFrom[0] = numberPicker.getValue();
            }
        });

        ampm_picker_to.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                ampmTo[0] = numberPicker.getValue();
            }
        });

        hour_picker_from.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                fromTime[0] = numberPicker.getValue();
            }
        });

        hour_picker_to.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                toTime[0] = numberPicker.getValue();
            }
        });


        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_custom_time);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds "h:00 am" strings such as "10:00 pm" that isFromTimeLessThanToTime parses
                // with "hh:mm aa".
                String from_time = fromTime[0] + ":" + "00" + " " + values[ampmFrom[0]];
                String to_time = toTime[0] + ":" + "00" + " " + values[ampmTo[0]];

                boolean validTime = isFromTimeLessThanToTime(from_time, to_time);

                if (validTime) {

                    selectedTimeRange = fromTime[0] + values[ampmFrom[0]] + " to " + toTime[0] + values[ampmTo[0]];

                    // timeList is longer than the resource array only while a custom range sits at
                    // index 0; that old range is removed so at most one is kept.
                    if(timeList.size() > getResources().getStringArray(R.array.time_arrays).length)
                        timeList.remove(0);

                    timeList.add(0, selectedTimeRange);

                    // Puts the spinner on the new range; the dismiss listener then selects the
                    // same position again.
                    spinner_time.setSelection(0);

                    dialog.dismiss();

                } else {

                    Toast.makeText(RegisterFreeCabActivity.this, "Incorrect range of time.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();

    }

    /**
     * Puts the date picked in the calendar at the top of the date list.
     */
    private void updateLabel() {

        // More than three entries means a previously picked date already sits at index 0, so it is
        // replaced rather than stacked.
        if(dateList.size() > 3)
            dateList.remove(0);

        // Inserts the picked date as dd-MM-yyyy; getSelectedDate later parses index 0 back with
        // the same pattern.
        dateList.add(0, new SimpleDateFormat(dateInDMY, Locale.US).format(myCalendar.getTime()));
        spinner_date.setSelection(0);
    }

    /**
     * Turns both "h:mm am/pm" strings into 24-hour times and compares them. An end of midnight
     * counts as 24:00, so a range may run up to the end of the day; a parse failure returns false.
     */
    private boolean isFromTimeLessThanToTime(String from_time, String to_time) {

        boolean isLess = false;

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm", Locale.US);

        try {

            String fromTime = parser.format(sdf.parse(from_time));
            String toTime = parser.format(sdf.parse(to_time));
            // Without this, "10:00 pm" to "12:00 am" compares 22:00 with 00:00 and is refused.
            // Lenient parsing of "24:00" lands at midnight of the next day, so the range is
            // accepted.
            if(toTime.equals("00:00")) toTime = "24:00";

            SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm", Locale.US);
            Date date1 = sdfh.parse(fromTime);
            Date date2 = sdfh.parse(toTime);

            // Equal times are rejected; "3:00 pm" to "3:00 pm" is not less.
            if(date1.getTime() < date2.getTime()) isLess = true;

        } catch (ParseException e) {

            GLogger.error(e);
        }

        return isLess;
    }

    /**
     * Returns null while the trigger entry is selected. Otherwise it resolves the position to a
     * range string and stores it in selectedTimeRange.
     */
    private String getSelectedTimeRange() {

        // The position comes from indexOf on the selected text, so it is the first entry with
        // equal text.
        int selectedTimePosition = timeList.indexOf(spinner_time.getSelectedItem().toString());

        if(selectedTimePosition == timeList.size() - 1)
            return null;

        // The switch expects the three fixed ranges at positions 0 to 2, or at 1 to 3 once a
        // custom range occupies position 0. Any other position keeps the previous
        // selectedTimeRange.
        if(timeList.size() > 4) {

            switch (selectedTimePosition) {
                case 0:
                    selectedTimeRange = timeList.get(0);
                    break;
                case 1:
                    selectedTimeRange = "6am to 12pm";
                    break;
                case 2:
                    selectedTimeRange = "12pm to 4pm";
                    break;
                case 3:
                    selectedTimeRange = "4pm to 10pm";
                    break;
                default:
                    break;
            }
        }else {

            switch (selectedTimePosition) {
                case 0:
                    selectedTimeRange = "6am to 12pm";
                    break;
                case 1:
                    selectedTimeRange = "12pm to 4pm";
                    break;
                case 2:
                    selectedTimeRange = "4pm to 10pm";
                    break;
                default:
                    break;
            }
        }

        return selectedTimeRange;
    }

    /**
     * Converts the spinner choice into yyyy-MM-dd. Tomorrow and today are computed from the device
     * clock each call, and a picked date is reformatted from its dd-MM-yyyy label.
     */
    private String getSelectedDate() throws ParseException {

        // As with the time list, the position is found by indexOf on the selected text.
        int selectedDatePosition = dateList.indexOf(spinner_date.getSelectedItem().toString());

        Calendar c = Calendar.getInstance();

        Date currentDate = c.getTime();
        //Add one day to get tomorrow's date.
        c.add(Calendar.DAY_OF_MONTH, 1);
        Date next_day = c.getTime();

        DateFormat format = new SimpleDateFormat(dateInYMD, Locale.US);

        String today = format.format(currentDate);
        String tomorrow = format.format(next_day);

        // More than three entries means a picked date was inserted at index 0. The tomorrow and
        // today entries then move from 0 and 1 to 1 and 2.
        if(dateList.size() > 3) {

            switch (selectedDatePosition) {

                case 0:
                    SimpleDateFormat sdf = new SimpleDateFormat(dateInDMY, Locale.US);
                    // A dd-MM-yyyy entry is re-emitted as yyyy-MM-dd, so day and year swap places.
                    // A malformed entry throws ParseException to the caller.
                    Date d1 = sdf.parse(dateList.get(0));
                    selectedDate = format.format(d1);
                    break;
                case 1:
                    selectedDate = tomorrow;
                    break;
                case 2:
                    selectedDate = today;
                    break;

                default:
                    break;
            }

        } else {

            // Positions outside these cases, such as the trailing entry that opens the calendar,
            // leave selectedDate as it was.
            switch (selectedDatePosition) {

                case 0:
                    selectedDate = tomorrow;
                    break;
                case 1:
                    selectedDate = today;
                    break;

                default:
                    break;
            }
        }

        return selectedDate;
    }

    /**
     * Takes an hour with an am/pm suffix and returns the database-style time, for example "6am" to
     * "06:00:00" and "12am" to "00:00:00". It returns "" when the text does not parse.
     */
    private String getTimeIn24HrFormat(String fromTime) {

        SimpleDateFormat twentyFourHourFormat = new SimpleDateFormat("hhaa", Locale.US);
        SimpleDateFormat dateBaseFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {

            Date date = twentyFourHourFormat.parse(fromTime);
            return dateBaseFormat.format(date);
        } catch (ParseException e) {

            GLogger.error(e);
            return "";
        }
    }

    /**
     * Takes the start and end parts of a range and returns the whole hours between them, or 0 when
     * either part does not parse.
     */
    private int getDuration(String timeArray[]) {

        String fromTime = timeArray[0], toTime = timeArray[1];

        SimpleDateFormat sample_format = new SimpleDateFormat("hhaa", Locale.US);
        SimpleDateFormat garbage_format = new SimpleDateFormat("HH", Locale.US);

        try {

            // Both ends are reduced to a two-digit 24-hour hour, for example "10pm" to "22", and
            // then parsed back as Dates on the same base day.
            String fromTimeFormat = garbage_format.format(sample_format.parse(fromTime));

            String toTimeFormat = garbage_format.format(sample_format.parse(toTime));
            // With lenient parsing, "24:00" read by "HH" becomes midnight of the next day. This
            // makes a range ending at 12am count to 24 instead of 0.
            if(toTimeFormat.equals("00")) toTimeFormat = "24:00";

            Date d1 = garbage_format.parse(fromTimeFormat);
            Date d2 = garbage_format.parse(toTimeFormat);

            long diff = d2.getTime() - d1.getTime();

            // Whole hours, 1 to 24. "6am to 12pm" gives 12 - 6 = 6; "10pm to 12am" gives
            // 24 - 22 = 2; a range from 12am to 12am gives 24.
            return (int) (diff / (1000 * 60 * 60));

        }catch (ParseException e) {

            GLogger.error(e);
        }

        return 0;

    }

    /**
     * " to " must match the separator used by the custom picker and the fixed ranges. Text without
     * it yields a one-element array, and the callers' read of index 1 then fails.
     */
    private String[] getTimeArray(String time) {

        return time.split(" to ");
    }

    /**
     * Method for setting pickup date dynamically.
     */
    private void setUpPickUpDateSpinner() {

        // Copies the resource dates into dateList; the last entry is the trigger that opens the
        // calendar.
        String[] tempDates = getResources().getStringArray(R.array.date_arrays);

        dates = Arrays.asList(tempDates);

        //Add all dates to datelist
        for (String date : dates) {

            dateList.add(date);
        }

        dateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dateList);

        spinner_date.setAdapter(dateAdapter);


        //On item selection of spinner
        spinner_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the last entry opens the calendar. Because a picked date is inserted at
                // index 0, the trigger stays last.
                if ((position) == dateList.size() - 1) {

                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            RegisterFreeCabActivity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                            // Only year, month and day change; myCalendar keeps its time of day,
                            // which the dd-MM-yyyy label never shows.
                            myCalendar.set(Calendar.YEAR, year);
                            myCalendar.set(Calendar.MONTH, monthOfYear);
                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            updateLabel();

                        }
                    }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)
                    );


                    datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            // On cancel, any earlier picked date at index 0 is dropped too, and
                            // the spinner returns to the first entry.
                            if(dateList.size() > 3)
                                dateList.remove(0);

                            spinner_date.setSelection(0);
                        }
                    });

                    // This uses a separate calendar, so the shared one is not moved. The
                    // earliest selectable day is two days from now, because tomorrow and today
                    // have their own entries. The dialog's initial date comes from myCalendar,
                    // and setMinDate then raises it if needed.
                    Calendar minCalendar = Calendar.getInstance();
                    minCalendar.add(Calendar.DAY_OF_MONTH, 2);

                    datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());

                    // Show the DatePickerDialog
                    datePickerDialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * Shows the booking's cities, date and range for confirmation. The dialog is kept in the field
     * so process_finish can dismiss it once the server answers.
     */
    private void showAcknowledgementDialog(final FreeCabTempBkg freeCab, String timeRange) {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_free_cab_acknowledgement);

        // Copies the current window attributes before widening, so only width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.setCanceledOnTouchOutside(true);

        TextView ack_header = (TextView) dialog.findViewById(R.id.tv_ack_label);
        ack_header.setText(getResources().getString(R.string.ack_header));

        TextView tv_src_city = (TextView) dialog.findViewById(R.id.tv_src_city);
        tv_src_city.setText(freeCab.getSource().getName());

        TextView tv_to_city = (TextView) dialog.findViewById(R.id.tv_to_city);
        tv_to_city.setText(freeCab.getDestination().getName());

        TextView tv_date = (TextView) dialog.findViewById(R.id.tv_date);
        try{

            SimpleDateFormat sourceFormat = new SimpleDateFormat(dateInYMD, Locale.US);
            SimpleDateFormat targetFormat = new SimpleDateFormat(dateInDMY, Locale.US);

            // The start date is stored as yyyy-MM-dd and is shown back in the dd-MM-yyyy form used
            // by the date spinner. A parse failure leaves the date text blank.
            Date date = sourceFormat.parse(freeCab.getStartDate());

            String displayedDate = targetFormat.format(new java.sql.Date(date.getTime()));
            tv_date.setText(displayedDate);

        } catch (ParseException e) {

            GLogger.error(e);
        }


        TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
        tv_time.setText(timeRange);

        final Button btn_acknowledge = (Button) dialog.findViewById(R.id.btn_acknowledge);
        btn_acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press sends a new request while the dialog stays open; without a connection
                // only a toast is shown.
                if (AppUtils.isConnected(getApplicationContext())) {
                    oHttpEIClient = oHttpDriverClient.getHttpInstance();
                    // The same JSON is stored on the HTTP client as raw body data and passed to
                    // the controller below.
                    oHttpDriverClient.setRawData(new Gson().toJson(freeCab));

                    // The reply is routed to handleSubmitAvailableCabResponse, named here as a
                    // string.
                    data = new Gson().toJson(freeCab);
                    SubmitAvailableCabController.getInstance(RegisterFreeCabActivity.this,SubmitAvailableCabController.class)
                            .SubmitAvailableCab(RegisterFreeCabActivity.this,"handleSubmitAvailableCabResponse", data);

                } else {
                    Toast.makeText(RegisterFreeCabActivity.this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();

    }

    //Volley Request Handler
    private void volleyReqHandler(String URL, int method){
        ProgressDialogClass.DialogShow_Spin(RegisterFreeCabActivity.this, getResources().getString(R.string.loading));
        final String urlGET = oHttpEIClient.getHostUrl(method, URL);
        jsonObjectRequest= new JsonObjectRequest(method, urlGET, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                ProgressDialogClass.DialogEnd();
                dialog.dismiss();
                Gson gson = new Gson();
                JSONArrayParser jsonArrayParser = gson.fromJson(response.toString(), JSONArrayParser.class);

                Toast.makeText(RegisterFreeCabActivity.this, jsonArrayParser.getMessage(), Toast.LENGTH_SHORT).show();

                if (jsonArrayParser.isSuccess()) {

                    onBackPressed();
                    finish();

                } else {

                    Toast.makeText(RegisterFreeCabActivity.this, jsonArrayParser.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                try {
                    oHttpDriverClient.exceptionProcess(error, RegisterFreeCabActivity.this);
                }catch (Exception e){
                    GLogger.error(e);
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = oHttpDriverClient.getParam();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpDriverClient.getHeader();
            }

            @Override
            public byte[] getBody() {
                return oHttpDriverClient.getRawData();
            }
        };

        requestQueue = oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), urlGET);
        int socketTimeout = 5000;
        jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(socketTimeout));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Logs the raw reply and hands it to process_finish. A null response would make Log.d throw.
     */
    public void handleSubmitAvailableCabResponse(String response){

        Log.d("submitAvailableCab_response", response);
        process_finish(response);
    }

    /**
     * Closes the progress and acknowledgement dialogs and shows the server message. On success it
     * leaves the screen; on failure the form stays filled so the user can change it and retry.
     */
    private void process_finish(String response) {
        ProgressDialogClass.DialogEnd();
        // The dialog field is set by showAcknowledgementDialog, which must have run before a
        // response arrives.
        dialog.dismiss();
        Gson gson = new Gson();
        JSONArrayParser jsonArrayParser = gson.fromJson(response.toString(), JSONArrayParser.class);
        Toast.makeText(this, jsonArrayParser.getMessage(), Toast.LENGTH_SHORT).show();
        // Success calls onBackPressed and then finish, so the activity is closed even if the back
        // handling does not close it.
        if (jsonArrayParser.isSuccess()) {
            onBackPressed();
            finish();
        } else {
            Toast.makeText(this, jsonArrayParser.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // mMenuDrawer is static. It is cleared only when it belongs to this instance, so a newer
        // instance's drawer is kept and this destroyed activity is not held.
        if (mMenuDrawer != null && mMenuDrawer.getContext() == this)
            mMenuDrawer = null;
        super.onDestroy();
    }


}
