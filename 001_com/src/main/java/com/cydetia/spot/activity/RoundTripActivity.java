/*
 * Collects the pickup date, pickup time and return date for a round trip, checks them, and turns
 * them into an outbound leg and a reversed return leg held in a BookingCityHandler. When Next is
 * tapped, a city-bounds lookup runs first. Its response fills in coordinates and bounds on both
 * legs. Then the serialized legs are posted to the cab-list endpoint, and a successful reply opens
 * CarSelectActivity. Control runs initialiseView, then clicklistener, then Next, then
 * volleyRequest, processCityBounds, volleyRequestCar and processFinishCar. Picker selections reach
 * those later steps only through instance fields, so each step reads the values the previous one
 * left behind.
 */
package com.cydetia.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.Day;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.gson.Gson;
import com.cydetia.spot.R;
import com.cydetia.spot.adapter.PickerAdapter;
import com.cydetia.spot.utils.GozoActivityDO;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotSessionManager;

import gozo.common.booking.BookingCityHandler;
import gozo.common.booking.BookingPoints;
import gozo.common.util.AppCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

/**
 * Receives popup menu clicks as an OnMenuItemClickListener. All booking state lives in fields that
 * the picker listeners write and the Next handler and network callbacks read.
 */
public class RoundTripActivity extends BaseSpotActivity implements PopupMenu.OnMenuItemClickListener {
    private RadioGroup rbtime;
    private HorizontalPicker picker;
    private HorizontalPicker datePickeretun;
    private Button btneditReturn, btneditpickdate;
    private PickerLayoutManager pickerLayoutManager;
    private PickerAdapter adapter;
    RecyclerView rv;
    private GozoBookingDAO oGozoBookingDAO;
    private SpotSessionManager userSession;
    /**
     * Pickup time in the form "hh:mm AM" or "hh:mm PM", built from timenum and time. It stays null
     * until the time picker stops scrolling or the AM/PM group changes.
     */
    private String aTime;
    /**
     * Pickup date as "dd-MM-yyyy", written by the pickup date picker's listener. The Next handler
     * treats an empty value as not selected.
     */
    private String str_date = "";
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpGozoClient = null;
    private LinearLayout llpick,llreturn;
    private BookingCityHandler oBookingCityHandler = null;
    private BookingPoints oBookingPoints;
    private BookingPoints oBookingPointsR;
    private String dataExt;
    private String trip_type = "";
    private String aTimeReturn;
    /**
     * time holds only "AM" or "PM" and starts as "AM". str_dateRetun is the return date in
     * "dd-MM-yyyy" and starts null.
     */
    private String time = "AM", str_dateRetun;
    private TextView tvreturnDate,tvpickdate;
    private Button btnBackbt,btnNextDate;
    private TextView tv_title;
    /**
     * Text of the time item the picker last snapped to, for example "09:30". It is null until the
     * first scroll stop.
     */
    private String timenum;
    RadioButton rbAm,rbPm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All view setup happens in initialiseView, which also wires the listeners at its end.
        super.onCreate(savedInstanceState);
        initialiseView();
    }

    private void clicklistener() {
        // When a scroll stops, the centred item's text and the current AM/PM choice are combined.
        // For example, "07:45" with "PM" gives "07:45 PM". The cast needs every adapter item view
        // to be a TextView.
        pickerLayoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener() {
            @Override
            public void selectedView(View view) {
                timenum = ((TextView) view).getText().toString();
                aTime = timenum + " " + time;
            }
        });


        btnBackbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs the checks in a fixed order and shows a message for the first one that fails. Only
        // when all pass does it build both legs and start the network chain.
        btnNextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or blank pickup date, for example before any date event has reached the
                // listener, shows the toast and stops.
                if (str_date == null || (str_date != null && str_date.trim().equalsIgnoreCase(""))) {
                    Toast.makeText(RoundTripActivity.this, "Select Pickup Date", Toast.LENGTH_LONG).show();
                } else if (str_dateRetun == null || (str_dateRetun != null && str_dateRetun.trim().equalsIgnoreCase(""))) {
                    Toast.makeText(RoundTripActivity.this, "Select Return Date", Toast.LENGTH_LONG).show();
                } else if (aTime == null ) {
                    Toast.makeText(RoundTripActivity.this, "Select Time", Toast.LENGTH_LONG).show();
                } else if (!isTimeGreaterThanCurrentTime(str_date, aTime)) {
                    Toast.makeText(RoundTripActivity.this, "Select proper pickup time.", Toast.LENGTH_SHORT).show();
                } else {
                    oHttpGozoClient = new HttpGozoSpotClient(RoundTripActivity.this);
                    // If there is no connection, nothing happens and no message is shown.
                    if (oHttpGozoClient.isConnected(RoundTripActivity.this)) {
                        // The return leg always uses a fixed time of "10:00 PM". Only the return
                        // date comes from the user.
                        aTimeReturn = String.valueOf(10) + (':') + "00" + " " + "PM";

                        // The pickup and return strings are joined in the same "dd-MM-yyyy hh:mm
                        // aa" form both methods parse. With the same date on both, a pickup at
                        // "11:00 PM" is later than "10:00 PM", so it is rejected.
                        if(!isDropTimeGreaterThanPickUpTime(str_date + " "+  aTime,str_dateRetun + " "+  aTimeReturn)){
                            Toast.makeText(RoundTripActivity.this, "Select proper drop time.", Toast.LENGTH_SHORT).show();
                        }else{
                            // clearList is called before the legs are added on each Next tap that
                            // gets this far.
                            if (oBookingCityHandler != null)
                                oBookingCityHandler.clearList();

                            // Builds the outbound leg from the from and to cities saved in the
                            // session, the session pickup date, aTime and str_date. The same
                            // object is passed as both the source object and a new entry.
                            oBookingPoints = new BookingPoints(userSession.getFromCityName(),
                                    userSession.getFromCityID(),
                                    userSession.getToCityID(),
                                    userSession.getToCityName(),
                                    userSession.getToPickDate().trim(),
                                    aTime.trim(), str_date);
                            oBookingCityHandler.setSrcCityObject(oBookingPoints);
                            oBookingCityHandler.setNewCityObject(oBookingPoints);

                            // Builds the return leg by swapping the last selected leg's ends: its
                            // drop point and city become the start, and its pickup city and point
                            // become the end. It uses the session drop date, the fixed aTimeReturn
                            // and str_dateRetun.
                            oBookingPointsR = new BookingPoints(oBookingCityHandler.getLastSelectedCityObject().getDrop_point(),
                                    oBookingCityHandler.getLastSelectedCityObject().getDrop_city(),
                                    oBookingCityHandler.getLastSelectedCityObject().getPickup_city(),
                                    oBookingCityHandler.getLastSelectedCityObject().getPickup_point(),
                                    userSession.getToDropDate(),aTimeReturn,str_dateRetun);
                            // The return leg has to be added after the outbound leg.
                            // processCityBounds reads getBeforLastCityObject and
                            // getLastSelectedCityObject and expects them in that order.
                            oBookingCityHandler.setNewCityObject(oBookingPointsR);

                            oHttpGozoClient = new HttpGozoSpotClient(RoundTripActivity.this);
                            if (oHttpGozoClient.isConnected(RoundTripActivity.this)) {
                                oHttpEIClient = oHttpGozoClient.getHttpInstance();
                                // Sends the pickup and drop city IDs of the before-last leg as one
                                // comma-separated "city_id" value. The two entries in the response
                                // follow this order.
                                oHttpGozoClient.setParam("city_id", oBookingCityHandler.getBeforLastCityObject().getPickup_city() + "," + oBookingCityHandler.getBeforLastCityObject().getDrop_city());
                                volleyRequest("lookup/citybounds", Request.Method.GET);
                            }
                        }

                    }
                }
            }
        });


        rbtime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbAm.isChecked()) {
                    time = "AM";
                    aTime = timenum + " " + time;
                    rbPm.setTextColor(ContextCompat.getColor(RoundTripActivity.this, R.color.gray_underline_spot));
                    rbAm.setTextColor(ContextCompat.getColor(RoundTripActivity.this, R.color.white));
                    rbPm.setBackground(ContextCompat.getDrawable(RoundTripActivity.this, R.drawable.control_switch_background_selector));
                } else if (rbPm.isChecked()) {
                    time = "PM";
                    aTime = timenum + " " + time;
                    rbAm.setTextColor(ContextCompat.getColor(RoundTripActivity.this, R.color.gray_underline_spot));
                    rbPm.setTextColor(ContextCompat.getColor(RoundTripActivity.this, R.color.white));
                    rbAm.setBackground(ContextCompat.getDrawable(RoundTripActivity.this, R.drawable.control_switch_background_selector));
                }
            }
        });
    }


    // An unparsable date is treated as a valid drop time.
    private boolean isDropTimeGreaterThanPickUpTime(String PickUpDate, String dropDate) {

        // Starts as true, so only a successful parse showing a drop that is not later leaves
        // false.
        boolean result = true;
        try {
            // Locale.US makes the "AM" and "PM" markers parse whatever the device language is. The
            // hh field takes 1–12, so "12:00 AM" means midnight.
            long after = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US).parse(PickUpDate).getTime();
            long before = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US).parse(dropDate).getTime();

            // Equal times count as not later, so a drop at exactly the pickup moment returns
            // false.
            if (after >= before) {
                result = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Inflates the layout, wires the views and pickers, preselects today, and finally registers
     * the click listeners. The listeners have to come last because clicklistener uses
     * pickerLayoutManager and the radio buttons assigned here.
     */
    public void initialiseView() {
        setContentView(R.layout.round_trip_layout);
        super.initBaseSpot(this);

        btnNextDate = (Button) findViewById(R.id.btnNextdt);
        btnBackbt = (Button) findViewById(R.id.btnBackbt);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.step2_txt);
        llpick=findViewById(R.id.llpick);
        // Both summary rows, llpick and llreturn, start hidden.
        llpick.setVisibility(View.GONE);
        llreturn=findViewById(R.id.llreturn);
        llreturn.setVisibility(View.GONE);

        tvreturnDate=findViewById(R.id.tvreturnDate);
        tvpickdate=findViewById(R.id.tvpickdate);
        btneditpickdate=findViewById(R.id.btneditpickdate);
        btneditReturn=findViewById(R.id.btneditReturn);
        rbtime = (RadioGroup) findViewById(R.id.rbtime);
        rbAm=findViewById(R.id.rbAm);
        rbPm=findViewById(R.id.rbPm);

        rv = findViewById(R.id.rv);
        // Sets up a horizontal, non-reversed time wheel. Items further from the centre are scaled
        // down, using the 0.6 and 0.8 settings.
        pickerLayoutManager = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
        pickerLayoutManager.setScaleDownBy(0.6f);
        pickerLayoutManager.setScaleDownDistance(0.8f);

        // getData supplies the 48 twelve-hour labels. AM or PM is added separately from the radio
        // group.
        adapter = new PickerAdapter(this, getData(), rv);


        SnapHelper snapHelper = new LinearSnapHelper();
        // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener. Clearing
        // it first lets the LinearSnapHelper attach.
        rv.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(rv);
        rv.setLayoutManager(pickerLayoutManager);
        rv.setAdapter(adapter);
        rv.smoothScrollBy(10, 0);
        oGozoBookingDAO = new GozoBookingDAO();
        oBookingCityHandler = new BookingCityHandler();


        AppCalendar oAppCalendar = new AppCalendar();
        // Joda-Time months start at 1, so 1 is added to the month value that AppCalendar returns.
        // The result is the current minute, used below to preselect today.
        DateTime today = new DateTime(oAppCalendar.getYear(), oAppCalendar.getMonth() + 1, oAppCalendar.getDayOfMonth(), oAppCalendar.getHourDay(), oAppCalendar.getMinute());
        userSession = new SpotSessionManager(RoundTripActivity.this);
        picker = (HorizontalPicker) findViewById(R.id.datePicker);
        datePickeretun = (HorizontalPicker) findViewById(R.id.datePickeretun);
        Bundle extras = getIntent().getExtras();

        // The optional "data" extra is kept as is and passed on to CarSelectActivity as "dataExt".
        if (extras != null) {
            try {
                dataExt = extras.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Offers 400 days with an offset of 0 and hides the Today button. The return picker below
        // uses the same settings.
        picker.setDays(400)
                .setOffset(0)
                .setDateSelectedColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setDateSelectedTextColor(ContextCompat.getColor(this, R.color.white))
                .setMonthAndYearTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setTodayButtonTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setTodayDateTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setTodayDateBackgroundColor(ContextCompat.getColor(this, R.color.light_gray))
                .setUnselectedDayTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setDayOfWeekTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setUnselectedDayTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .showTodayButton(false)
                .init();
        // Each pickup-date selection updates str_date and saves it to the session. The session
        // copy is the one the outbound leg is built from.
        picker.setListener(new DatePickerListener() {
            @Override
            public void onDateSelected(DateTime dateSelected) {
                Date datepick = dateSelected.toDate();
                // Formats the date only, for example day 7 of month 3 as "07-03-" followed by the
                // year. This matches the date part of the pattern the parsing methods use.
                str_date = DateFormat.format("dd-MM-yyyy", datepick).toString();
                userSession.setToPickDate(str_date);
                Toast.makeText(RoundTripActivity.this, "Pickup Date " + str_date, Toast.LENGTH_SHORT).show();
            }
        });

        datePickeretun.setDays(400)
                .setOffset(0)
                .setDateSelectedColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setDateSelectedTextColor(ContextCompat.getColor(this, R.color.white))
                .setMonthAndYearTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setTodayButtonTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setTodayDateTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setTodayDateBackgroundColor(ContextCompat.getColor(this, R.color.light_gray))
                .setUnselectedDayTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setDayOfWeekTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .setUnselectedDayTextColor(ContextCompat.getColor(this, R.color.colorPrimaryspot))
                .showTodayButton(false)
                .init();

        // Return dates follow the same rules as pickup dates but write str_dateRetun and the
        // session drop date.
        datePickeretun.setListener(new DatePickerListener() {
            @Override
            public void onDateSelected(DateTime dateSelected) {
                Date datepick = dateSelected.toDate();
                str_dateRetun = DateFormat.format("dd-MM-yyyy", datepick).toString();
                userSession.setToDropDate(str_dateRetun);
                Toast.makeText(RoundTripActivity.this, "Return Date " + str_dateRetun, Toast.LENGTH_SHORT).show();
            }
        });
        // Preselects today on both pickers after their listeners are attached, so the selection is
        // made with the listeners already in place.
        picker.onDateSelected(new Day(today));
        datePickeretun.onDateSelected(new Day(today));

        // Registers listeners last, after every view and the layout manager exist.
        clicklistener();

    }

    /**
     * Shows a spinner, resolves the URL through the HTTP client, and queues a StringRequest. Both
     * the success and error callbacks close the spinner before doing anything else.
     */
    private void volleyRequest(final String _uri, int method) {
        ProgressDialogClass.DialogShow_Spin(RoundTripActivity.this, "Loading...");
        // oHttpEIClient has to be set before this call, as the Next handler does just before it.
        String requestURI = oHttpEIClient.getHostUrl(method, _uri);
        stringRequest = new StringRequest(method, requestURI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                // Only the city-bounds URI is handled here. A response for any other URI just
                // closes the spinner.
                if ("lookup/citybounds".equals(_uri)) {
                    processCityBounds(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(RoundTripActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Params and headers are read from the oHttpGozoClient field when the request asks
                // for them, so they come from whichever client the field holds at that moment.
                return oHttpGozoClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpGozoClient.getHeader();
            }
        };

        // The queue is built per call from the client's certificate and the request URL, then
        // stored in the field.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), requestURI);
        stringRequest.setRetryPolicy(GozoActivityDO.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * Works like volleyRequest but always sends the response on to processFinishCar with the trip
     * type and route passed in.
     */
    private void volleyRequestCar(final String _uri, int method, final String triptype, final String triparray) {
        ProgressDialogClass.DialogShow_Spin(RoundTripActivity.this, "Loading...");
        String requestURI = oHttpEIClient.getHostUrl(method, _uri);
        stringRequest = new StringRequest(method, requestURI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                processFinishCar(response, triptype, triparray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(RoundTripActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpGozoClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpGozoClient.getHeader();
            }
        };

        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), requestURI);
        // Passes 300000 to the retry policy instead of the 5000 used for the city-bounds lookup.
        stringRequest.setRetryPolicy(GozoActivityDO.geRetryPolicy(300000));
        requestQueue.add(stringRequest);
    }

    /**
     * Copies coordinates and bounds from the lookup response onto both legs. It then posts the
     * serialized legs for a cab list, whether or not the lookup parsed.
     */
    private void processCityBounds(String response) {
        if (response != null) {
            Log.d("TAG", "CityBounds Response : " + response);
            try {
                JSONArray responseArray = new JSONArray(response);
                for (int i = 0; i < responseArray.length(); i++) {
                    // Entry 0 belongs to the first city ID. That city is the outbound pickup and
                    // the return drop, so it is written to both legs with the roles swapped.
                    if (i == 0) {
                        JSONObject obj_Data = responseArray.getJSONObject(i);
                        Boolean isSuccess = obj_Data.getBoolean("success");
                        if (isSuccess) {
                            String cityLat = obj_Data.getString("cityLat");
                            String cityLong = obj_Data.getString("cityLong");
                            String cityBounds = obj_Data.getString("cityBounds");
                            oBookingCityHandler.getBeforLastCityObject().setPickupcityLat(cityLat);
                            oBookingCityHandler.getBeforLastCityObject().setPickupcityLong(cityLong);
                            oBookingCityHandler.getBeforLastCityObject().setPickupcityBounds(cityBounds);
                            oBookingCityHandler.getLastSelectedCityObject().setDropcityLat(cityLat);
                            oBookingCityHandler.getLastSelectedCityObject().setDropcityLong(cityLong);
                            oBookingCityHandler.getLastSelectedCityObject().setDropcityBounds(cityBounds);
                        }
                    } else if (i == 1) {
                        JSONObject obj_Data = responseArray.getJSONObject(i);
                        Boolean isSuccess = obj_Data.getBoolean("success");
                        if (isSuccess) {
                            String cityLat = obj_Data.getString("cityLat");
                            String cityLong = obj_Data.getString("cityLong");
                            String cityBounds = obj_Data.getString("cityBounds");
                            oBookingCityHandler.getBeforLastCityObject().setDropcityLat(cityLat);
                            oBookingCityHandler.getBeforLastCityObject().setDropcityLong(cityLong);
                            oBookingCityHandler.getBeforLastCityObject().setDropcityBounds(cityBounds);

                            oBookingCityHandler.getLastSelectedCityObject().setPickupcityLat(cityLat);
                            oBookingCityHandler.getLastSelectedCityObject().setPickupcityLong(cityLong);
                            oBookingCityHandler.getLastSelectedCityObject().setPickupcityBounds(cityBounds);
                        }
                    }
                }
            } catch (Exception e) {

                System.out.print(e.toString());
            }
        }
        // Serializes the handler's selected leg list with Gson. The same JSON string is sent as
        // the "data" param and passed on as the route.
        String searchCityObject = new Gson().toJson(oBookingCityHandler.getSelectdCityListObject());
        // "2" is the trip type that this screen sends and later stores in the DAO.
        trip_type = "2";
        try {
            oHttpGozoClient = new HttpGozoSpotClient(RoundTripActivity.this);
            if (oHttpGozoClient.isConnected(RoundTripActivity.this)) {
                oHttpEIClient = oHttpGozoClient.getHttpInstance();
                oHttpGozoClient.setParam("data", searchCityObject);
                oHttpGozoClient.setParam("trip_type", trip_type);
                // A fresh client is created and its params are set before the call, because the
                // request's getParams reads the field.
                volleyRequestCar("cpaa/booking/cp_cab_list_latest", Request.Method.POST, "2", searchCityObject);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(RoundTripActivity.this, "Please provide correct date", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens car selection when "success" is true. Otherwise it gathers the server's error messages
     * into one toast.
     */
    public void processFinishCar(String output, String trip_type, String route) {
        try {
            JSONObject cabResult = new JSONObject(output);
            boolean success = cabResult.getBoolean("success");
            // On success, the trip type and the handler with both legs are saved to the session
            // through the DAO before the next activity starts.
            if (success) {
                ProgressDialogClass.DialogEnd();
                Intent intent = new Intent(RoundTripActivity.this, CarSelectActivity.class);
                intent.putExtra("output", output);
                intent.putExtra("route", route);
                // These extras use the trip_type field, which processCityBounds set to "2", not
                // the parameter of the same name.
                intent.putExtra("trip_type", RoundTripActivity.this.trip_type);
                intent.putExtra("dataExt", dataExt);
                oGozoBookingDAO.setTrip_type(RoundTripActivity.this.trip_type);
                oGozoBookingDAO.setoBookingCityHandler(oBookingCityHandler);
                userSession.setGozoBookingDAO(oGozoBookingDAO);
                startActivity(intent);
            } else {
                // The failure reply is expected to hold "errors" as an object mapping each key to
                // an array of message strings.
                String Error = cabResult.getString("errors");

                ProgressDialogClass.DialogEnd();
                String msgShow = "";
                if (Error != null) {
                    if (Error != "") {
                        JSONObject errorObject = cabResult.getJSONObject("errors");
                        // Joins every message under every key, one per line. For example,
                        // {"date":["a","b"]} gives "a\nb\n", which is trimmed before display.
                        Iterator<String> layers = errorObject.keys();
                        while (layers.hasNext()) {
                            String key = layers.next();
                            JSONArray errorArray = errorObject.getJSONArray(key);
                            for (int i = 0; i < errorArray.length(); i++) {
                                msgShow = msgShow + errorArray.getString(i) + "\n";
                            }
                        }
                    }
                }
                // No toast is shown when no message was collected.
                if (!msgShow.trim().isEmpty()) {
                    Toast.makeText(RoundTripActivity.this, msgShow.trim(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            ProgressDialogClass.DialogEnd();
            e.printStackTrace();
        }
    }

    /**
     * Builds 48 labels, hours 1 to 12 each with minutes 00, 15, 30 and 45, in that order from
     * "01:00" to "12:45".
     */
    public List<String> getData() {
        List<String> horizontalList = new ArrayList<>();
        String[] minutes = new String[]{"00", "15", "30", "45"};
        for (int i = 1; i <= 12; i++) {
            for (int j = 0; j < 4; j++) {
                String time;
                time = i + ":" + minutes[j];

                // Single-digit hours get a leading zero. For example, i = 9, j = 2 gives "9:30",
                // which becomes "09:30", while i = 10 stays "10:00".
                if (i < 10) {
                    time = "0" + time;
                }
                horizontalList.add("" + time);
            }

        }
        return horizontalList;
    }

    /**
     * Compares the pickup moment with the device clock in milliseconds.
     */
    private boolean isTimeGreaterThanCurrentTime(String PickUpDate, String PickUpTime) {
        Long pick_Up_Date = 0L;
        try {
            // If parsing fails, pick_Up_Date stays 0. It can never exceed the current time, so the
            // method returns false and the pickup is rejected.
            pick_Up_Date = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US).parse(PickUpDate
                    + " " + PickUpTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long current_Date = System.currentTimeMillis();

        // A pickup equal to the current millisecond counts as not later.
        if (pick_Up_Date > current_Date) {
            return true;
        } else {
            return false;
        }
    }
}
