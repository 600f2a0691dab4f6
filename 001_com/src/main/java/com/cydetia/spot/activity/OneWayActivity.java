/*
 * Provides the booking step where the user picks a travel date from a horizontal day picker and a
 * time from a snapping list of 12‑hour slots with an AM/PM toggle. Pressing Next checks that the
 * chosen moment is in the future and builds BookingPoints from the session's from/to cities. It
 * then requests the bounds of both cities, copies the returned coordinates into the handler's last
 * selected city object, and posts the serialized city list to the cab list endpoint. When that
 * call reports success, its response is handed to CarSelectActivity. The listener callbacks share
 * str_date, timenum, time and aTime, and each request reads its parameters and headers from
 * whichever oHttpGozoClient the field holds when Volley sends it.
 */
package com.cydetia.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class OneWayActivity extends BaseSpotActivity implements PopupMenu.OnMenuItemClickListener, DatePickerListener {

    /**
     * Text of the slot the time list last stopped on, for example "09:30"; it stays null until the
     * first scroll stop.
     */
    private  String timenum;
    private String dataExt;
    private Button btnNextDate, btnBackbt;
    private TextView tv_title;
    private HorizontalPicker picker;
    private String str_date;
    private RadioGroup rbtime;
    RadioButton rbAm, rbPm;
    private RecyclerView rv;
    PickerAdapter adapter;
    private PickerLayoutManager pickerLayoutManager;
    private StringRequest stringRequest = null;                 // Declare a String Request
    private RequestQueue requestQueue = null;                   // Declare a Request queue
    private HttpEIClient oHttpEIClient = null;                  // Declare a HttpEIClient Client
    /**
     * Replaced with a new instance before each request; the request's getParams and getHeaders
     * read this field, not a captured copy.
     */
    HttpGozoSpotClient oHttpGozoClient = null;// Declare a HttpGozoClient Client
    private SpotSessionManager userSession;
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialiseView();
    }

    /**
     * Sent as the "trip_type" parameter of the cab list call, forwarded to CarSelectActivity and
     * stored in the booking DAO.
     */
    private String trip_type="1";
    /**
     * Combined time such as "09:30 PM"; Next refuses to continue while it is null.
     */
    private String aTime;
    private BookingCityHandler oBookingCityHandler = null;
    private BookingPoints oBookingPoints;
    /**
     * AM/PM suffix used when building aTime; it starts as "AM" until the radio group reports a
     * change.
     */
    private String time="AM";
    private GozoBookingDAO oGozoBookingDAO;

    /**
     * Wires the time list, AM/PM toggle, back and Next handlers; it reads pickerLayoutManager,
     * rbtime and the buttons, so initialiseView must have assigned them first.
     */
    public void onclicklistenrDate() {

        pickerLayoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener() {
            @Override
            public void selectedView(View view) {
                // The snapped item view is read as a TextView, and its text is one of the slots
                // produced by getData.
                timenum = ((TextView) view).getText().toString();

                // Recomputed here as well as in the radio listener, so changing either the slot or
                // the AM/PM choice updates aTime.
                aTime = timenum + " " + time;

            }
        });
        rbtime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checks which button is now checked rather than comparing checkedId, then swaps
                // the text colours so the checked button is white and the other gray.
                if(rbAm.isChecked())
                {
                    time = "AM";
                    aTime = timenum + " " + time;
                    rbPm.setTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.gray_underline_spot));
                    rbAm.setTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.white));
                    // Only the button that just became unchecked gets its selector background set
                    // again.
                    rbPm.setBackground(ContextCompat.getDrawable(OneWayActivity.this,R.drawable.control_switch_background_selector));
                }else if(rbPm.isChecked())
                {
                    time = "PM";
                    aTime = timenum + " " + time;
                    rbAm.setTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.gray_underline_spot));
                    rbPm.setTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.white));
                    rbAm.setBackground(ContextCompat.getDrawable(OneWayActivity.this,R.drawable.control_switch_background_selector));

                }
            }
        });
        btnBackbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnNextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oHttpGozoClient = new HttpGozoSpotClient(OneWayActivity.this);
                // When there is no connection, pressing Next does nothing and shows no message.
                if (oHttpGozoClient.isConnected(OneWayActivity.this)) {
                    // Cleared on each press before the new points are set on it.
                    if (oBookingCityHandler != null)
                        oBookingCityHandler.clearList();
                    try
                    {
                        // With str_date of the selected day and aTime "09:30 PM", the check passes
                        // only if that moment is later than now; otherwise the time toast is
                        // shown.
                        if(aTime!=null && isTimeGreaterThanCurrentTime(str_date, aTime))
                        {
                            // Built from the session's pickup and drop city names and ids;
                            // str_date is passed in both the date position and the last position.
                            oBookingPoints = new BookingPoints(userSession.getFromCityName(),
                                    userSession.getFromCityID(), userSession.getToCityID(),
                                    userSession.getToCityName(), str_date.trim(), aTime.trim(),str_date.trim());
                            // The same BookingPoints object is set as both the source and the new
                            // city object.
                            oBookingCityHandler.setSrcCityObject(oBookingPoints);
                            oBookingCityHandler.setNewCityObject(oBookingPoints);
                            // The client is created and the connection checked a second time
                            // before the network call.
                            oHttpGozoClient = new HttpGozoSpotClient(OneWayActivity.this);
                            if (oHttpGozoClient.isConnected(OneWayActivity.this)) {
                                // Create a Request to fetch the bounds of the pickup and drop cities
                                oHttpEIClient = oHttpGozoClient.getHttpInstance();

                                // Set Url parameter
                                oHttpGozoClient.setParam("city_id",
                                        oBookingCityHandler.getSrcCityObject().getPickup_city()
                                                + ","
                                                + oBookingCityHandler.getLastSelectedCityObject().getDrop_city());
                                // The "city_id" parameter carries "pickupId,dropId", and
                                // processCityBounds expects the reply array in that same order.
                                volleyRequest("lookup/citybounds", Request.Method.GET);
                            }

                        }else{
                            Toast.makeText(OneWayActivity.this, "Please provide proper time", Toast.LENGTH_LONG).show();
                        }


                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(OneWayActivity.this, "Please provide date", Toast.LENGTH_LONG).show();
                    }

                }




            }
        });
    }

    /**
     * Parses "date time" with the pattern "dd-MM-yyyy hh:mm aa"; hh is 12‑hour, so "12:15 AM"
     * means 00:15. If parsing fails, time stays 0 and the method returns false.
     */
    private boolean isTimeGreaterThanCurrentTime(String str_date, String aTime) {
        long time = 0;
        try {
            // Locale.US makes the AM/PM markers parse as English text whatever the device locale
            // is.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US);
            Date setData =  formatter.parse(str_date+" "+aTime);
            time = setData.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (time > System.currentTimeMillis());
    }


    /**
     * setContentView runs first because every findViewById below depends on the inflated layout.
     */
    public void initialiseView() {
        setContentView(R.layout.dateselectionlayout);
        super.initBaseSpot(this);
        userSession = new SpotSessionManager(this);
        btnNextDate = findViewById(R.id.btnNextdt);
        btnBackbt = findViewById(R.id.btnBackbt);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.step2_txt);
        rbtime = findViewById(R.id.rbtime);
        rbAm = findViewById(R.id.rbAm);
        rbPm = findViewById(R.id.rbPm);
        oGozoBookingDAO=new GozoBookingDAO();
        oBookingCityHandler = new BookingCityHandler();
        rv = findViewById(R.id.rv);
        // The "data" extra is kept unchanged and passed on to CarSelectActivity as "dataExt".
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            try {
                dataExt = intentData.getString("data");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppCalendar c = new AppCalendar();
        // Joda DateTime takes months from 1 to 12, so one is added to AppCalendar's month; the
        // result is the current date and time used as the preselected day.
        DateTime dateTime = new DateTime(c.getYear(), c.getMonth() + 1, c.getDayOfMonth(), c.getHourDay(), c.getMinute());


        try {

            picker = (HorizontalPicker) findViewById(R.id.datePicker);

            // Configures the day picker with 400 days, offset 0 and colour settings, and registers
            // this activity as its listener.
            picker.setListener(this)
                    .setDays(400)
                    .setOffset(0)
                    .setDateSelectedColor(ContextCompat.getColor(OneWayActivity.this,R.color.colorPrimaryspot))
                    .setDateSelectedTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.white))
                    .setMonthAndYearTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.colorPrimaryspot))
                    .setTodayButtonTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.colorPrimaryspot))
                    .setTodayDateTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.colorPrimaryspot))
                    .setTodayDateBackgroundColor(ContextCompat.getColor(OneWayActivity.this,R.color.light_gray))
                    .setUnselectedDayTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.colorPrimaryspot))
                    .setDayOfWeekTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.colorPrimaryspot))
                    .setUnselectedDayTextColor(ContextCompat.getColor(OneWayActivity.this,R.color.colorPrimaryspot))
                    .showTodayButton(false).init();


            // Horizontal time list whose items fade and shrink by the given factors as they move
            // away from the centre.
            pickerLayoutManager = new PickerLayoutManager(this, PickerLayoutManager.HORIZONTAL, false);
            pickerLayoutManager.setChangeAlpha(true);
            pickerLayoutManager.setScaleDownBy(0.6f);
            pickerLayoutManager.setScaleDownDistance(0.8f);

            adapter = new PickerAdapter(OneWayActivity.this, getData(), rv);

            SnapHelper snapHelper = new LinearSnapHelper();
            // The fling listener is cleared first because LinearSnapHelper throws
            // IllegalStateException when the RecyclerView already has one.
            rv.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(rv);
            rv.setLayoutManager(pickerLayoutManager);
            rv.setAdapter(adapter);


            rv.smoothScrollBy(10, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try block, so it relies on picker having been found before any
        // exception there.
        picker.showTodayButton(false);
        // The current date is marked selected and passed to the picker's onDateSelected.
        Day startDate = new Day(dateTime);
        startDate.setSelected(true);
        picker.onDateSelected(startDate);
        // Listeners are attached last, once pickerLayoutManager and the views exist; calling it
        // earlier would dereference null fields.
        onclicklistenrDate();
    }


    /**
     * Shows a spinner, resolves the full URL from oHttpEIClient and queues a StringRequest. The
     * response goes to processCityBounds only when the uri is "lookup/citybounds".
     */
    private void volleyRequest(final String uri, int requestMethod) {
        // Setting up the progress Dialog
        final String host_url;
        ProgressDialogClass.DialogShow_Spin(OneWayActivity.this, "Loading...");
        host_url = oHttpEIClient.getHostUrl(requestMethod, uri);
        // String request to get requested data
        stringRequest = new StringRequest(requestMethod, host_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismiss the Dialog
                ProgressDialogClass.DialogEnd();
                // call method for process finish
                if ("lookup/citybounds".equals(uri)) {
                    processCityBounds(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handling the Error
                ProgressDialogClass.DialogEnd();
                // On failure the spinner is dismissed and a toast shown; the cab list request is
                // never made.
                Toast.makeText(OneWayActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();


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
        // Get the request Queue
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), host_url);
        // Set the retry policy
        stringRequest.setRetryPolicy(GozoActivityDO.geRetryPolicy(5000));
        // Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON array where index 0 holds the pickup city and index 1 the drop city. Each
     * entry is applied only when its "success" is true, and entries past index 1 are ignored.
     */
    private void processCityBounds(String response) {
        if (response != null) {
            Log.d("TAG", "CityBounds Response : " + response);
            try {
                JSONArray rootArray = new JSONArray(response);

                for (int i = 0; i < rootArray.length(); i++) {
                    if (i == 0) {
                        JSONObject oJsonObject = rootArray.getJSONObject(i);
                        boolean success = oJsonObject.getBoolean("success");

                        if (success) {
                            String cityLat = oJsonObject.getString("cityLat");
                            String cityLong = oJsonObject.getString("cityLong");
                            String cityBounds = oJsonObject.getString("cityBounds");

                            // Both pickup and drop fields are written onto the last selected city
                            // object, which is the BookingPoints set in the Next handler.
                            oBookingCityHandler.getLastSelectedCityObject().setPickupcityLat(cityLat);
                            oBookingCityHandler.getLastSelectedCityObject().setPickupcityLong(cityLong);
                            oBookingCityHandler.getLastSelectedCityObject().setPickupcityBounds(cityBounds);
                        }
                    }
                    if (i == 1) {
                        JSONObject oJsonObject = rootArray.getJSONObject(i);
                        boolean success = oJsonObject.getBoolean("success");

                        if (success) {
                            String cityLat = oJsonObject.getString("cityLat");
                            String cityLong = oJsonObject.getString("cityLong");
                            String cityBounds = oJsonObject.getString("cityBounds");

                            oBookingCityHandler.getLastSelectedCityObject().setDropcityLat(cityLat);
                            oBookingCityHandler.getLastSelectedCityObject().setDropcityLong(cityLong);
                            oBookingCityHandler.getLastSelectedCityObject().setDropcityBounds(cityBounds);
                        }
                    }

                }
            } catch (Exception e) {
                // Parse errors are only printed; execution still falls through to the cab list
                // request below, as it does for a null response.
                System.out.print(e.toString());
            }
        }
        // The Gson JSON of the selected city list is sent as "data" and also passed along as route
        // for CarSelectActivity.
        String oCarSelectJson = new Gson()
                .toJson(oBookingCityHandler.getSelectdCityListObject());
        oHttpGozoClient = new HttpGozoSpotClient(OneWayActivity.this);
        if (oHttpGozoClient.isConnected(OneWayActivity.this)) {
            oHttpEIClient = oHttpGozoClient.getHttpInstance();
            oHttpGozoClient.setParam("data", oCarSelectJson);
            oHttpGozoClient.setParam("trip_type", trip_type);
            volleyRequestCar("cpaa/booking/cp_cab_list_latest", Request.Method.POST, trip_type,
                    oCarSelectJson);
        }
    }

    /**
     * Same request pattern as volleyRequest, but every successful response goes to
     * processFinishCar with the captured trip type and route JSON.
     */
    private void volleyRequestCar(final String uri, int requestMethod, final String tripType, final String route) {
        // Setting up the progress Dialog
        final String host_url;
        ProgressDialogClass.DialogShow_Spin(OneWayActivity.this, "Loading...");
        host_url = oHttpEIClient.getHostUrl(requestMethod, uri);
        // String request to get requested data
        stringRequest = new StringRequest(requestMethod, host_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismiss the Dialog
                ProgressDialogClass.DialogEnd();
                // call method for process finish
                processFinishCar(response, tripType, route);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handling the Error
                ProgressDialogClass.DialogEnd();
                Toast.makeText(OneWayActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();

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
        // Get the request Queue
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), host_url);
        // Set the retry policy
        stringRequest.setRetryPolicy(GozoActivityDO.geRetryPolicy(300000));
        // Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Hands the raw response to CarSelectActivity on success; on failure it builds a toast from
     * the server's error arrays. A missing "success" key or a malformed body raises JSONException,
     * which only dismisses the spinner.
     */
    public void processFinishCar(String response, String tripType, String route) {
        try {
            JSONObject oJsonObject = new JSONObject(response);
            String errors = "";
            boolean success = oJsonObject.getBoolean("success");
            if (success) {
                // Hide Dialog
                ProgressDialogClass.DialogEnd();

                // Intent to the car selection page
                Intent intent = new Intent(OneWayActivity.this, CarSelectActivity.class);

                // Details of all Cab
                intent.putExtra("output", response);

                // The route and the original dataExt go to the next screen together with the full
                // cab list response under "output".
                intent.putExtra("route", route);
                intent.putExtra("dataExt", dataExt);
                // Uses the trip_type field rather than the tripType parameter; both hold the same
                // value passed from processCityBounds.
                intent.putExtra("trip_type", trip_type);
                oGozoBookingDAO.setTrip_type(trip_type);
                oGozoBookingDAO.setoBookingCityHandler(oBookingCityHandler);
                // The DAO holding the trip type and city handler is stored in the session before
                // the next activity starts.
                userSession.setGozoBookingDAO(oGozoBookingDAO);
                // Start the car selection Activity
                startActivity(intent);

            } else {
                // "errors" is read as a string first; if it is not a JSON object, getJSONObject
                // below throws and no message is shown.
                errors = oJsonObject.getString("errors");
                // Dismiss the Dialog
                ProgressDialogClass.DialogEnd();
                String errorMessage = "";
                if (errors != null) {
                    if (errors != "") {
                        JSONObject jsonObject = oJsonObject.getJSONObject("errors");

                        @SuppressWarnings("unchecked")
                        Iterator<String> iter = jsonObject.keys();

                        // Every message of every key is joined with newlines; for example
                        // {"pickup":["A","B"]} becomes "A\nB\n", and trimming leaves "A\nB".
                        while (iter.hasNext()) {
                            String key = iter.next();

                            JSONArray errorsarray = jsonObject
                                    .getJSONArray(key);

                            for (int k = 0; k < errorsarray.length(); k++) {
                                String errorMess = errorsarray
                                        .getString(k);
                                errorMessage = errorMessage + errorMess
                                        + "\n";
                            }

                        }
                    }
                }
                // If the error object has no messages, the user sees no feedback.
                if (!errorMessage.isEmpty()) {
                    Toast.makeText(OneWayActivity.this, errorMessage.trim(), Toast.LENGTH_LONG).show();
                }
            }

        } catch (JSONException e) {
            // Dismiss the Dialog
            ProgressDialogClass.DialogEnd();
            e.printStackTrace();
        }

    }

    // Builds the time slots "01:00" to "12:45" in 15 minute steps
    public List<String> getData() {
        // Produces 48 entries, four per hour.
        List<String> mData = new ArrayList<>();
        String strtime[]={"00","15","30","45"};
        for (int i = 1; i <= 12; i++) {
             for (int j = 0; j < 4; j++) {
                 String time=i+":"+strtime[j];
                // Hours 1 to 9 get a leading zero, so "9:15" becomes "09:15", matching the
                // two-digit hh expected by isTimeGreaterThanCurrentTime.
                if(i<10)
                   time="0"+time;
                mData.add(""+time);
            }
        }
        return mData;
    }

    @Override
    public void onDateSelected(DateTime dateSelected) {
        Log.i("HorizontalPicker", "Selected date is " + dateSelected.toString());
        // Stored as "dd-MM-yyyy", the same date part that isTimeGreaterThanCurrentTime parses; the
        // time of day of the selected DateTime is dropped.
        str_date = DateFormat.format("dd-MM-yyyy", dateSelected.toDate()).toString();

    }
}
