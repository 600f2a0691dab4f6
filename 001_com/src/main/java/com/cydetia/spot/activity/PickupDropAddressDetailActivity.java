/*
 * Collects the street addresses and coordinates for each stop of a booking route, then asks the
 * server for the fare and moves on to the user-details step. initialiseView reads the selected
 * points from the session's GozoBookingDAO. It builds one tappable field for the first pickup and
 * one for each drop. A tap records which field and point it belongs to and opens Places
 * autocomplete. onActivityResult then writes the chosen name into that field and the coordinates
 * into the point. The Next button validates, copies field text into the points (airport transfers
 * read one location field and a society name instead), and posts the points as JSON through
 * volleyRequest; processFinish stores the fare in the session and starts UserDetailsActivity.
 */
package com.cydetia.spot.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.cydetia.spot.R;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.model.DataBundle;
import com.cydetia.spot.utils.GozoActivityDO;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import gozo.common.booking.BookingPoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PlaceSelectionListener methods are called by this activity's own onActivityResult when a
 * REQUEST_SELECT_PLACE result arrives.
 */
public class PickupDropAddressDetailActivity extends BaseSpotActivity implements PlaceSelectionListener, PopupMenu.OnMenuItemClickListener {

    Button btnNext, btnBackaddress;
    EditText et_pickupaddress, et_dropaddress,et_society_Name;
    /**
     * Reset to true at the start of each validateAddress call and cleared by the first failing
     * check.
     */
    private boolean isValidationSuccess;

    private TextView tv_airport_pickup, et, etDrop, tvDrop, tv_txtterms, tv;
    private LinearLayout llpickDrop, ll_linear_pickdrop;
    /**
     * Index into oSelectedPoints of the point whose field was tapped last. Click listeners set it
     * and onActivityResult reads it, so it must stay unchanged while the picker is open. The
     * pickup field gives 0; a drop field with tag k gives k - 1.
     */
    private int currentArrayIndex = 0;

    ImageView iv_setting;
    /**
     * route holds the JSON of all selected points sent with the fare request. The four coordinate
     * strings are filled only by cityBounds, for the fixed airport end. city_point is "Pickup" or
     * "Drop"; it is set on Next for airport transfers and used in validation messages.
     */
    private String route, data_external,drop_lat,drop_long,pickup_lat,pickup_long,city_point;
    /**
     * The field tapped last. findViewWithTag on the tapped view with its own tag returns that same
     * view, so picker results land in the field that launched the picker.
     */
    private TextView textView,tv_title;
    /**
     * Address fields in screen order. Index 0 is the first point's pickup, and index k (k >= 1) is
     * the drop of point k - 1, so the list holds one more entry than there are points.
     */
    ArrayList<TextView> oEditListaddress = new ArrayList<>();
    ArrayList<TextView> oEditListpincode = new ArrayList<>();
    /**
     * Selected route points from the session. Each point's drop also serves as the next point's
     * pickup.
     */
    ArrayList<BookingPoints> oSelectedPoints;


    private String trip_type;

    private SpotSessionManager userSession;
    private GozoBookingDAO oGozoBookingDAO = null;
    private String bkg_amount;


    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpspotClient = null;
    private StringRequest stringRequest = null;

    private String bkg_pickup_date,dropAddr, bkg_vehicle_type_id,lastBookingData,pickupAddr;
    /**
     * mbookingdao is parsed from the details bundle by initialiseElements. It stays null when
     * there is no bundle or its JSON is bad, and then Next shows the select-a-car toast instead of
     * fetching a fare.
     */
    private BookingDAO bookingdaomodel, mbookingdao;
    private RequestQueue oRequestQueue = null;

    /**
     * City box built by cityBounds for the airport location; onPlaceSelected tests the chosen
     * place against it to set inCity.
     */
    private LatLng southwestLatLng, northeastLatLng;


    /**
     * Request codes that tell onActivityResult which picker returned: a per-point pickup field,
     * the airport location field, or a per-point drop field.
     */
    private static final int PICKUP_REQUEST_CODE_AUTOCOMPLETE = 2;
    private static final int REQUEST_SELECT_PLACE = 1000;
    private static final int DROP_REQUEST_CODE_AUTOCOMPLETE = 3;

    /**
     * For airport transfers, whether the chosen location lies in the city box. It is set true on
     * load, recomputed on each airport selection, and validateAddress rejects false.
     */
    private boolean inCity;
    private TextView autocomtv_airport_source_location;
    /**
     * Becomes 1 once the airport picker has been launched from a listener set by cityBounds. Later
     * cityBounds calls then keep that listener instead of replacing it.
     */
    private int flg=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view setup happens in initialiseView; nothing is read back from savedInstanceState.
        initialiseView();
    }
     /*
     *  Purpose : To trigger HTTP Cannector Call to back to APP SERVER for Details
     *  @uri    : Sub URL for the Requested URI
     *  @method : Method Type for Http Request either POST or GET Method
     * */

    private void volleyRequest(final String uri, int method) {
        //ProgressDialog Starts
        ProgressDialogClass.DialogShow_Spin(this, "Loading...");
        // The base URL comes from oHttpEIClient, which the Next handler sets through
        // getHttpInstance just before calling here, so that assignment must come first.
        String s_url = oHttpEIClient.getHostUrl(method, uri);
        stringRequest = new StringRequest(method,
                s_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ProgressDialogClass.DialogEnd();
                        // Only the fare URI is passed on to processFinish; a response for any
                        // other uri only closes the spinner.
                        if ("cpaa/booking/cp_show_booking_amount".equals(uri)) {
                            processFinish(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ProgressDialogClass.DialogEnd();
                // Every network failure ends with the same toast and leaves the screen and the
                // entered addresses as they are.
                Toast.makeText(PickupDropAddressDetailActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it sends the request, so the route and data params set on
                // oHttpspotClient before volleyRequest are the ones posted.
                return oHttpspotClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpspotClient.getHeader();
            }
        };
        // The queue is fetched for each request, using the client's certificate for this URL.
        oRequestQueue = oHttpEIClient.getRequestQueue(oHttpspotClient.getCertificate(), s_url);
        // Sets a 5000 ms timeout through SpotData's retry-policy helper; the retry count and
        // backoff come from that helper.
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        oRequestQueue.add(stringRequest);
    }

    /**
     * Handles the fare response. On success it hands the booking on through the session, since the
     * Intent started below carries no extras.
     */
    public void processFinish(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // success is read as a string, so both a JSON boolean true and the string "true" pass.
            // "message" is required even on success. If it, success or total_amount is missing,
            // getString throws and the catch logs it and shows an error toast, leaving the user on
            // this screen.
            String status = jsonObj.getString("success");
            String st_message = jsonObj.getString("message");

            /* Condition check to redirect to set booking details
             *  @true - redirect to user details activity
             *  @false - Flash alert with error message.
             * */

            if (status.equalsIgnoreCase("true")) {
                String jsonBillString = jsonObj.getString("total_amount");
                // The fare is kept as the raw string from the response.
                mbookingdao.setTotal_amount(jsonBillString);
                Gson gson = new Gson();
                // The booking JSON, now with the fare, goes into the bundle together with the
                // route of all points and the trip type.
                data_external = gson.toJson(mbookingdao);
                DataBundle oDataBundle = new DataBundle();
                oDataBundle.putString("data", data_external);
                oDataBundle.putString("route", route);
                oDataBundle.putString("trip_type", trip_type);

                oGozoBookingDAO.setAddressBkgBundle(oDataBundle);
                // The DAO is saved after the bundle is set, so the session holds it before the
                // next screen starts.
                userSession.setGozoBookingDAO(oGozoBookingDAO);
                Intent mIntent = new Intent(this, UserDetailsActivity.class);
                startActivity(mIntent);
            } else {
                // A false success shows the server's message in a dialog and keeps the user here
                // to change addresses.
                AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
                oBuilder.setTitle("Error occured!")
                        .setMessage(st_message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                oBuilder.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to fetch the fare. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    public void initialiseView() {

        // The layout is set first so that the findViewById calls below can find their views.
        setContentView(com.cydetia.spot.R.layout.activity_addressselection);
        super.initBaseSpot(this);
        btnNext = (Button)findViewById(R.id.btnNextC);
        btnBackaddress = (Button)findViewById(R.id.btnBackaddress);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.step4_txt);
        userSession = new SpotSessionManager(this);
        // The booking DAO saved by earlier steps. Every read and write on this screen goes through
        // this one instance, which is saved back to the session below and after a fare is fetched.
        oGozoBookingDAO = userSession.getGozoBookingDAO();
        llpickDrop=(LinearLayout)findViewById(R.id.ll_linear_pickdrop);
        et_pickupaddress=(EditText)findViewById(R.id.et_pickupaddress);
        et_dropaddress=(EditText)findViewById(R.id.et_dropaddress);
        et_society_Name=(EditText)findViewById(R.id.et_society_Name);
        autocomtv_airport_source_location=(TextView)findViewById(R.id.autocomtv_airport_source_location);

        try {
            oSelectedPoints = oGozoBookingDAO.getoBookingCityHandler().getSelectdCityListObject();
            // size counts the labels: one pickup plus one drop per point. The label counter t
            // reaches size only at the last drop, so only that drop lacks the "( Optional )"
            // suffix. With 2 points size is 3, and the labels get t = 1 (pickup), 2 (optional
            // drop) and 3 (required drop).
            int size = oSelectedPoints.size() + 1;
            // t numbers the labels. e numbers the address fields and is also each field's index in
            // oEditListaddress and its tag.
            int t=0,e=0;

            for (int i = 0; i < oSelectedPoints.size(); i++) {
                BookingPoints oBookingPoints = oSelectedPoints.get(i);
                String pickup_point = oBookingPoints.getPickup_point();
                String drop_point = oBookingPoints.getDrop_point();

                // The first point adds both a pickup and a drop field. Later points add only a
                // drop, since their pickup is the previous drop.
                if (i == 0) {
                    t++;
                    tv = new TextView(PickupDropAddressDetailActivity.this);
                    tv.setText((("Pickup location of " + pickup_point).toUpperCase()));
                    tv.setId(t);
                    tv.setTextColor(Color.GRAY);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(5, 0, 0, 10);
                    tv.setLayoutParams(lp);
                    tv.setLayoutParams(lp);

                    llpickDrop.addView(tv);

                    et = new TextView(PickupDropAddressDetailActivity.this);
                    // A null or empty stored pickup address leaves the field showing its hint.
                    if (oBookingPoints.getPickup_address() != null) {
                        String address = oBookingPoints.getPickup_address();
                        if (!address.equals("")) {
                            et.setText(address);
                        }
                    }
                    et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    et.setHint("Set Location");
                    et.setTextColor(getResources().getColor(R.color.black));
                    et.setBackground(getResources().getDrawable(R.drawable.background_rounded_white_border));
                    et.setId(e);
                    // The tag is the list index as text; the click handler parses it back to find
                    // the point.
                    et.setTag(String.valueOf(e));
                    Log.d("TAG", "Pickup Loop Index  : " + i);
                    et.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("TAG", "Pickup TextView tag : " + view.getTag());
                            textView = (TextView) view.findViewWithTag(view.getTag());
                            // Tag 0 gives point 0, the only point with its own pickup field.
                            currentArrayIndex = Integer.parseInt(view.getTag().toString());
                            openAutocompleteActivity(PICKUP_REQUEST_CODE_AUTOCOMPLETE,oSelectedPoints.get(currentArrayIndex).getPickupcityBounds());
                        }
                    });

                    et.setPadding(10, 20, 10, 20);
                    // e equals the current list size here, so add(e, ...) appends and field order
                    // matches index order.
                    oEditListaddress.add(e, et);
                    llpickDrop.addView(et);


                    t++;
                    tvDrop = new TextView(PickupDropAddressDetailActivity.this);

                    if (size == t) {
                        tvDrop.setText((("Drop location of " + drop_point).toUpperCase()));
                    } else {
                        tvDrop.setText((("Drop location of " + drop_point + " ( Optional )").toUpperCase()));
                    }

                    tvDrop.setId(t);
                    tvDrop.setTextColor(Color.GRAY);
                    tvDrop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

                    LinearLayout.LayoutParams lpDrop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpDrop.setMargins(5, 20, 0, 10);
                    tvDrop.setLayoutParams(lpDrop);
                    llpickDrop.addView(tvDrop);

                    etDrop = new TextView(PickupDropAddressDetailActivity.this);
                    // The drop of point i gets field index i + 1.
                    e = e + 1;

                    String drop_address = oBookingPoints.getDrop_address();
                    String pickup_address = oBookingPoints.getPickup_address();
                    if (!drop_address.equals("")) {
                        etDrop.setText(drop_address);
                    }
                    etDrop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    etDrop.setHint("Set Location");
                    etDrop.setTextColor(getResources().getColor(R.color.black));
                    etDrop.setBackground(getResources().getDrawable(R.drawable.background_rounded_white_border));
                    etDrop.setId(e);
                    etDrop.setTag(String.valueOf(e));
                    Log.d("TAG", "Drop Loop Index  : " + i);
                    etDrop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("TAG", "Drop TextView tag : " + view.getTag());
                            textView = (TextView) view.findViewWithTag(view.getTag());
                            // Drop field k belongs to point k - 1; for example, tag 2 picks point
                            // 1.
                            currentArrayIndex = Integer.parseInt(view.getTag().toString())-1;
                            openAutocompleteActivity(DROP_REQUEST_CODE_AUTOCOMPLETE,oSelectedPoints.get(currentArrayIndex).getDropcityBounds());
                        }
                    });
                    etDrop.setPadding(10, 20, 10, 20);
                    llpickDrop.addView(etDrop);
                    oEditListaddress.add(e, etDrop);

                    // For airport transfers the single location field is prefilled from the user's
                    // own end: the drop when the transfer type is 1, otherwise the pickup. inCity
                    // starts true, so an untouched prefilled address passes validation.
                    if(oGozoBookingDAO.getTrip_type().equals("airportTransfer")) {
                        inCity = true;
                        if(oGozoBookingDAO.getAirport_transfer_type()==1){
                            if(!drop_address.equals("")){
                                // Addresses were saved as society name, a comma and a space, then
                                // the address, so removing the name and comma shows the rest. For
                                // example, with society "A" a stored "A, B St" becomes " B St".
                                if(drop_address.contains(GozoActivityDO.airPortsociety_Name))
                                {
                                    drop_address=drop_address.replace(GozoActivityDO.airPortsociety_Name+",","");
                                }
                                autocomtv_airport_source_location.setText(drop_address);
                            }
                        } else{
                            if(!pickup_address.equals("")){
                                if(pickup_address.contains(GozoActivityDO.airPortsociety_Name))
                                {
                                    pickup_address=pickup_address.replace(GozoActivityDO.airPortsociety_Name+",","");
                                }
                                autocomtv_airport_source_location.setText(pickup_address);
                            }
                        }
                    }
                } else {

                    // Later points add only a drop label and field; the label rule is the same as
                    // for the first point.
                    t++;
                    tvDrop = new TextView(PickupDropAddressDetailActivity.this);
                    if (size == t) {
                        tvDrop.setText((("Drop location of " + drop_point).toUpperCase()));
                    } else {
                        tvDrop.setText((("Drop location of " + drop_point + " ( Optional )").toUpperCase()));
                    }
                    tvDrop.setId(t);
                    tvDrop.setTextColor(Color.GRAY);
                    tvDrop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

                    LinearLayout.LayoutParams lpDrop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpDrop.setMargins(5, 20, 0, 10);
                    tvDrop.setLayoutParams(lpDrop);
                    llpickDrop.addView(tvDrop);

                    etDrop = new TextView(PickupDropAddressDetailActivity.this);
                    e = e + 1;
                    etDrop.setId(e);
                    etDrop.setTag(String.valueOf(e));
                    Log.d("TAG", "Drop Loop Index  : " + i);
                    etDrop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("TAG", "Drop TextView tag : " + view.getTag());
                            textView = (TextView) view.findViewWithTag(view.getTag());
                            currentArrayIndex = Integer.parseInt(view.getTag().toString())-1;
                            openAutocompleteActivity(DROP_REQUEST_CODE_AUTOCOMPLETE,oSelectedPoints.get(currentArrayIndex).getDropcityBounds());
                        }
                    });
                    etDrop.setPadding(10, 20, 10, 20);
                    llpickDrop.addView(etDrop);
                    oEditListaddress.add(e, etDrop);

                    // Text and style are applied after the field is added to the layout and the
                    // list.
                    String drop_address = oBookingPoints.getDrop_address();
                    if (!drop_address.equals("")) {
                        etDrop.setText(drop_address);
                    }
                    etDrop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    etDrop.setBackground(getResources().getDrawable(R.drawable.background_rounded_white_border));
                    etDrop.setHint("Set Location");
                    etDrop.setTextColor(getResources().getColor(R.color.black));
                }
            }
        } catch (Exception e) {
            // A failure while building, for example a null points list, stops adding fields and
            // leaves whatever was built so far.
            e.printStackTrace();
        }
        // Created here so it is ready for the connectivity check and fare params in the Next
        // handler.
        oHttpspotClient = new HttpGozoSpotClient(this);

        // Initialising Elements with Bundle Data
        try {

            // The details bundle from the earlier step supplies the booking JSON. Without it
            // mbookingdao stays null and Next cannot fetch a fare.
            if (oGozoBookingDAO.getDetailsBkgBundle() != null) {
                // Records this screen as step 4 in the DAO before the DAO is saved to the session
                // below.
                oGozoBookingDAO.setFragmentName(new Integer(4), "pickupdropaddress");
                initialiseElements(oGozoBookingDAO.getDetailsBkgBundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Saves the step marker; a failure here is ignored.
            userSession.setGozoBookingDAO(oGozoBookingDAO);
        } catch (Exception e) {
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is copied into the points or sent until validation passes.
                if (validateAddress()) {
                    try {
                        // Re-read from the DAO so that the same point objects onActivityResult
                        // updated also receive the addresses.
                        ArrayList<BookingPoints> oSelectedPoints = oGozoBookingDAO.getoBookingCityHandler().getSelectdCityListObject();

                        if(oGozoBookingDAO.getTrip_type().equals("airportTransfer")){
                            int i=0;
                            // Airport transfers use only the first point.
                            BookingPoints oBookingPoints = oSelectedPoints.get(i);
                            String pickup_point=oBookingPoints.getPickup_point();
                            String society_name = filterNullValue(et_society_Name.getText().toString());
                            // Kept in a static so that a later visit to this screen can strip the
                            // society prefix from the saved address.
                            GozoActivityDO.airPortsociety_Name=society_name;
                            // With type 1 the user's location is the drop and the pickup is the
                            // point's own pickup name. With any other type the user's location is
                            // the pickup and the drop is the point's drop name. In both cases the
                            // user's address is prefixed with the society name and a comma.
                            if(oGozoBookingDAO.getAirport_transfer_type()==1) {
                                city_point = "Drop";
                                oBookingPoints.setPickup_address(pickup_point);
                                String address = autocomtv_airport_source_location.getText().toString();
                                String  society = filterNullValue(et_society_Name.getText().toString());
                                oBookingPoints.setDrop_address(filterNullValue(society+", " + address));

                            }else{
                                city_point = "Pickup";
                                String  society = filterNullValue(et_society_Name.getText().toString());
                                oBookingPoints.setPickup_address(society+", " + autocomtv_airport_source_location.getText().toString());
                                oBookingPoints.setDrop_address(oBookingPoints.getDrop_point());
                            }

                            // These coordinates are assigned only in cityBounds, which fills the
                            // fixed end for the transfer type. Unassigned ones keep the point's
                            // stored values.
                            if (drop_lat != null && drop_long != null) {
                                oBookingPoints.setDrop_lat(drop_lat);
                                oBookingPoints.setDrop_long(drop_long);
                            }
                            if (pickup_lat != null && pickup_long != null) {
                                oBookingPoints.setPickup_lat(pickup_lat);
                                oBookingPoints.setPickup_long(pickup_long);
                            }
                            pickupAddr =oBookingPoints.getPickup_address();
                            dropAddr=oBookingPoints.getDrop_address();
                        } else {

                            // For other trips the fields are walked in order, and oTextview holds
                            // the previous field, so each point's pickup is the text of the field
                            // before its drop. With fields [P, D0, D1], point 0 gets P and D0, and
                            // point 1 gets D0 and D1.
                            TextView oTextview = null;
                            for (int i = 0; i < oEditListaddress.size(); i++) {
                                TextView oEditText = oEditListaddress.get(i);
                                if (i == 0) {
                                    pickupAddr = oEditText.getText().toString().trim();
                                    oTextview = oEditText;
                                } else {
                                    BookingPoints oBookingPoints = oSelectedPoints.get(i - 1);
                                    oBookingPoints.setPickup_address(oTextview.getText().toString().trim());
                                    String dropaddr = oEditText.getText().toString().trim();
                                    oBookingPoints.setDrop_address(dropaddr.trim());

                                    // After the loop, dropAddr holds the final drop's text.
                                    dropAddr =dropaddr;
                                    oTextview = oEditText;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure while copying is only logged; the fare request below still
                        // runs with whatever the points already hold.
                        e.printStackTrace();
                    }

                    if (mbookingdao != null) {
                        Gson gson = new Gson();
                        // route is the JSON of the whole points list, which now carries the
                        // addresses and coordinates.
                        route = gson.toJson(oGozoBookingDAO.getoBookingCityHandler().getSelectdCityListObject());
                        try {

                            /*
                             *  To handle the Internet connectivity condition
                             *  @true - HTTP Connector to Fetch the booking Amount
                             * */

                            if (oHttpspotClient.isConnected(PickupDropAddressDetailActivity.this)) {
                                // Runs only when connected; offline, pressing Next sends nothing
                                // and shows no message.
                                JSONObject jsonObject = new JSONObject();
                                // The server receives the cab type and trip type that
                                // initialiseElements took from the booking JSON.
                                jsonObject.put("cab_type_id", bkg_vehicle_type_id);
                                jsonObject.put("trip_type", trip_type);
                                String data = jsonObject.toString();
                                // The HTTP instance must be fetched before volleyRequest, which
                                // reads its host URL and request queue.
                                oHttpEIClient = oHttpspotClient.getHttpInstance();
                                oHttpspotClient.setParam("route", route);
                                oHttpspotClient.setParam("data", data);
                                volleyRequest("cpaa/booking/cp_show_booking_amount", Request.Method.POST);
                            }
                        } catch (Exception e) {
                            Log.e("Exception", "File write failed: " + e.toString());
                        }
                    } else {
                        Toast.makeText(PickupDropAddressDetailActivity.this, "Kindly select a car...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btnBackaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    /**
     * Launches the full-screen place picker for a pickup or drop field, limited to India and
     * biased to the point's city box when it has one. A bias only ranks results, so
     * onActivityResult checks containment again.
     */
    private void openAutocompleteActivity(int code,String cityBounds) {
            try {
                if (cityBounds != null) {
                // cityBounds is JSON with northeast and southwest objects holding lat and lng. A
                // missing key throws JSONException, which is logged, and no picker opens.
                JSONObject jsonObject = new JSONObject(cityBounds);
                JSONObject northeast = jsonObject.getJSONObject("northeast");
                double ne_lat = northeast.getDouble("lat");
                double ne_lng = northeast.getDouble("lng");

                JSONObject southwest = jsonObject.getJSONObject("southwest");
                double sw_lat = southwest.getDouble("lat");
                double sw_lng = southwest.getDouble("lng");
                AutocompleteFilter typeFilter = new AutocompleteFilter
                        .Builder()
                        .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                        .setCountry("IN")
                        .build();

                // LatLngBounds takes the southwest corner first, then the northeast.
                LatLngBounds cityBound = new LatLngBounds(new LatLng(sw_lat,sw_lng), new LatLng(ne_lat,ne_lng));
                Intent intent =
                        new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                .setFilter(typeFilter)
                                .setBoundsBias(cityBound)
                                .build(PickupDropAddressDetailActivity.this);
                startActivityForResult(intent, code);
            }else{
                    AutocompleteFilter typeFilter = new AutocompleteFilter
                            .Builder()
                            .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                            .setCountry("IN")
                            .build();

                Intent intent =
                        new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                .setFilter(typeFilter)
                                .build(PickupDropAddressDetailActivity.this);
                startActivityForResult(intent, code);
            }
            } catch (GooglePlayServicesRepairableException e) {
                // A repairable Play services problem shows the system dialog for its status code;
                // an unavailable one only logs and toasts its error string.
                GoogleApiAvailability.getInstance().getErrorDialog(PickupDropAddressDetailActivity.this, e.getConnectionStatusCode(), 0).show();
            } catch (GooglePlayServicesNotAvailableException e) {
                String message = "Google Play Services is not available: " + GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
                Log.e("TAG", message);
                Toast.makeText(PickupDropAddressDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
    /**
     * Reads a JSON array of city entries, each with cityLat, cityLong and cityBounds. It fixes the
     * coordinates of the airport transfer's city end and sets the box and click handler for the
     * airport location field. When there are several entries, the last one processed wins. The
     * spinner is closed first, whatever the response.
     */
    private void cityBounds(String response) {
        ProgressDialogClass.DialogEnd();
        if(response!=null){
            try {
                JSONArray jsonArray = new JSONArray(response);
                double ne_lat=0,ne_lng=0,sw_lat=0,sw_lng=0;

                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String city_lat = json.getString("cityLat");
                    String city_long = json.getString("cityLong");
                    String cityBounds = json.getString("cityBounds");

                    // Type 1 fills the pickup coordinates and type 2 the drop; the Next handler
                    // copies them into the point. Any other type fills neither.
                    if(oGozoBookingDAO.getAirport_transfer_type()==1) {
                        pickup_lat=city_lat;
                        pickup_long=city_long;
                    }else if(oGozoBookingDAO.getAirport_transfer_type()==2) {
                        drop_lat=city_lat;
                        drop_long=city_long;
                    }

                    // When cityBounds has no northeast box, a square reaching 0.05 degrees either
                    // side of the city centre is used. A centre of 12.97, 77.59 gives a southwest
                    // corner of 12.92, 77.54 and a northeast corner of 13.02, 77.64. If a present
                    // box fails to parse, the previous corner values are kept, and they start at
                    // 0.
                    if(cityBounds != null && cityBounds.contains("northeast")){
                        try {
                            JSONObject jsonObject = new JSONObject(cityBounds);
                            JSONObject northeast = jsonObject.getJSONObject("northeast");
                            JSONObject southwest = jsonObject.getJSONObject("southwest");

                            sw_lat = southwest.getDouble("lat");
                            sw_lng = southwest.getDouble("lng");

                            ne_lat = northeast.getDouble("lat");
                            ne_lng = northeast.getDouble("lng");
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // A non-numeric centre throws NumberFormatException. The outer handler
                        // catches it, and the remaining entries are skipped.
                        double lat = Double.parseDouble(city_lat);
                        double lng = Double.parseDouble(city_long);

                        ne_lng= lng+0.05;
                        ne_lat = lat+0.05;
                        sw_lat = lat-0.05;
                        sw_lng = lng-0.05;
                    }

                    // Stored for onPlaceSelected, which tests the chosen place against this box.
                    northeastLatLng = new LatLng(ne_lat,ne_lng);
                    southwestLatLng = new LatLng(sw_lat,sw_lng);

                    final LatLngBounds bounds = new LatLngBounds(new LatLng(sw_lat,sw_lng), new LatLng(ne_lat,ne_lng));

                    // The listener is attached only until the picker has been opened once. Before
                    // that, each entry replaces the previous listener, so the last entry's bounds
                    // are used.
                    if(flg!=1) {
                        autocomtv_airport_source_location.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    AutocompleteFilter countryRestriction = new AutocompleteFilter.Builder().setCountry("IN").build();
                                    Intent i = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                            .setBoundsBias(bounds)
                                            .setFilter(countryRestriction)
                                            .build(PickupDropAddressDetailActivity.this);
                                    startActivityForResult(i, REQUEST_SELECT_PLACE);
                                    // Set after the launch, so a thrown Play services exception
                                    // leaves the listener replaceable.
                                    flg = 1;
                                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            // A null response attaches a picker with no bounds bias.
            if(flg!=1) {
                autocomtv_airport_source_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AutocompleteFilter countryRestriction = new AutocompleteFilter.Builder().setCountry("IN").build();
                            Intent i = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                    .setFilter(countryRestriction)
                                    .build(PickupDropAddressDetailActivity.this);
                            startActivityForResult(i, REQUEST_SELECT_PLACE);
                            flg = 1;
                        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onPlaceSelected(Place place) {

        // Sets inCity by whether the chosen coordinates fall in the box from cityBounds, and shows
        // the place name. The place's coordinates are not stored here.
        LatLng source_loc = place.getLatLng();

        // Both corners come from cityBounds; a selection arrives only through the listener that
        // cityBounds attaches, which runs after they are set.
        LatLngBounds bounds = new LatLngBounds(southwestLatLng,northeastLatLng);
        inCity = bounds.contains(source_loc);

        autocomtv_airport_source_location.setText(place.getName());
        CharSequence attributions = place.getAttributions();
        // When the place carries attributions, they are logged and the place name stays as the
        // field's text.
        if (!TextUtils.isEmpty(attributions)) {
            Log.d("TAG", "Attributes : " + attributions.toString());
        }
    }

    @Override
    public void onError(Status status) {
        // Shows the status message of the failed pick; the field and inCity keep their values.
        Toast.makeText(this, "Place selection failed: " + status.getStatusMessage(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code is checked in turn. Results with other codes, or cancelled picks,
        // change nothing.
        if (requestCode == REQUEST_SELECT_PLACE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                onPlaceSelected(place);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                onError(status);
            }
        }

        if (requestCode == PICKUP_REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                // Getting the user selected place from the intent.
                Place place = PlaceAutocomplete.getPlace(this, data);
                LatLng latLongPoint = place.getLatLng();

                Log.d("TAG", "Pickup Location : "+place.getName());
                Log.d("TAG", "address : "+place.getAddress());
                Log.d("TAG", "latLng : "+place.getLatLng());
                Log.d("TAG", "latitude : "+latLongPoint.latitude);
                Log.d("TAG", "longitude : "+latLongPoint.longitude);
                Log.d("TAG", "locale : "+place.getLocale());
                Log.d("TAG", "attributions : "+place.getAttributions());
                Log.d("TAG", "name : "+place.getName());
                Log.d("TAG", "phone : "+place.getPhoneNumber());
                Log.d("TAG", "placeType : "+place.getPlaceTypes());
                Log.d("TAG", "priceLevel : "+place.getPriceLevel());
                Log.d("TAG", "rating : "+place.getRating());
                Log.d("TAG", "viewPort : "+place.getViewport());
                Log.d("TAG", "id : "+place.getId());
                Log.d("TAG", "websiteUri : "+place.getWebsiteUri());

                oSelectedPoints = oGozoBookingDAO.getoBookingCityHandler().getSelectdCityListObject();
                // The point at currentArrayIndex, set by the tapped field, receives the
                // coordinates.
                BookingPoints oBookingPoints = oSelectedPoints.get(currentArrayIndex);
                String bound = oBookingPoints.getPickupcityBounds();
                if (bound != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(bound);
                        JSONObject northeast = jsonObject.getJSONObject("northeast");
                        double ne_lat = northeast.getDouble("lat");
                        double ne_lng = northeast.getDouble("lng");

                        JSONObject southwest = jsonObject.getJSONObject("southwest");
                        double sw_lat = southwest.getDouble("lat");
                        double sw_lng = southwest.getDouble("lng");

                        LatLngBounds bounds = new LatLngBounds(new LatLng(sw_lat,sw_lng), new LatLng(ne_lat,ne_lng));

                        // A place outside the point's city box is rejected with a toast, and
                        // neither the field nor the coordinates change.
                        if (bounds.contains(new LatLng(latLongPoint.latitude,latLongPoint.longitude))) {
                            textView.setText(place.getName());
                            // Coordinates are stored as decimal strings by concatenating with an
                            // empty string.
                            oBookingPoints.setPickup_lat(latLongPoint.latitude+"");
                            oBookingPoints.setPickup_long(latLongPoint.longitude+"");
                        } else {
                            Toast.makeText(this, "Please select address within the city only.", Toast.LENGTH_SHORT).show();
                        }


                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                } else{
                    // Without stored bounds, any place is accepted.
                    textView.setText(place.getName());
                    oBookingPoints.setPickup_lat(latLongPoint.latitude+"");
                    oBookingPoints.setPickup_long(latLongPoint.longitude+"");
                }
                CharSequence attributions = place.getAttributions();

                if (!TextUtils.isEmpty(attributions)) {
                    Log.d("TAG", "Attributes : "+attributions.toString());
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                // Picker errors are only logged; the field keeps its text.
                Log.e("TAG", "Error: Status = " + status.toString());

            }
        }

        if (requestCode == DROP_REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                // Getting the user selected place from the intent.
                Place place = PlaceAutocomplete.getPlace(this, data);
                LatLng latLongPoint = place.getLatLng();

                Log.d("TAG", "Drop Location : "+place.getName());
                Log.d("TAG", "address : "+place.getAddress());
                Log.d("TAG", "latLng : "+place.getLatLng());
                Log.d("TAG", "latitude : "+latLongPoint.latitude);
                Log.d("TAG", "longitude : "+latLongPoint.longitude);
                Log.d("TAG", "locale : "+place.getLocale());
                Log.d("TAG", "attributions : "+place.getAttributions());
                Log.d("TAG", "name : "+place.getName());
                Log.d("TAG", "phone : "+place.getPhoneNumber());
                Log.d("TAG", "placeType : "+place.getPlaceTypes());
                Log.d("TAG", "priceLevel : "+place.getPriceLevel());
                Log.d("TAG", "rating : "+place.getRating());
                Log.d("TAG", "viewPort : "+place.getViewport());
                Log.d("TAG", "id : "+place.getId());
                Log.d("TAG", "websiteUri : "+place.getWebsiteUri());

                oSelectedPoints = oGozoBookingDAO.getoBookingCityHandler().getSelectdCityListObject();
                BookingPoints oBookingPoints = oSelectedPoints.get(currentArrayIndex);
                String bound = oBookingPoints.getDropcityBounds();
                if (bound != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(bound);
                        JSONObject northeast = jsonObject.getJSONObject("northeast");
                        double ne_lat = northeast.getDouble("lat");
                        double ne_lng = northeast.getDouble("lng");

                        JSONObject southwest = jsonObject.getJSONObject("southwest");
                        double sw_lat = southwest.getDouble("lat");
                        double sw_lng = southwest.getDouble("lng");

                        LatLngBounds bounds = new LatLngBounds(new LatLng(sw_lat,sw_lng), new LatLng(ne_lat,ne_lng));

                        if (bounds.contains(new LatLng(latLongPoint.latitude,latLongPoint.longitude))) {
                            textView.setText(place.getName());
                            oBookingPoints.setDrop_lat(latLongPoint.latitude+"");
                            oBookingPoints.setDrop_long(latLongPoint.longitude+"");
                            // A drop is also the next point's pickup, so its coordinates are
                            // copied forward; the last point has no successor to update.
                            if (currentArrayIndex + 1 < oSelectedPoints.size()) {
                                oSelectedPoints.get(currentArrayIndex + 1).setPickup_lat(latLongPoint.latitude+"");
                                oSelectedPoints.get(currentArrayIndex + 1).setPickup_long(latLongPoint.longitude+"");
                            }
                        } else {
                            Toast.makeText(this, "Please select address within the city only.", Toast.LENGTH_SHORT).show();
                        }


                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                } else{
                    textView.setText(place.getName());
                    oBookingPoints.setDrop_lat(latLongPoint.latitude+"");
                    oBookingPoints.setDrop_long(latLongPoint.longitude+"");
                    // Same forward copy as in the bounded case.
                    if (currentArrayIndex + 1 < oSelectedPoints.size()) {
                        oSelectedPoints.get(currentArrayIndex + 1).setPickup_lat(latLongPoint.latitude+"");
                        oSelectedPoints.get(currentArrayIndex + 1).setPickup_long(latLongPoint.longitude+"");
                    }
                }
                CharSequence attributions = place.getAttributions();

                if (!TextUtils.isEmpty(attributions)) {
                    Log.d("TAG", "Attributes : "+attributions.toString());
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("TAG", "Error: Status = " + status.toString());

            }
        }
    }


    /* JSON Data Mapping to BookingDAO */

    public void initialiseElements(DataBundle oDataBundle) {

        // Reads the booking JSON, route and trip type saved by the previous step, then builds
        // mbookingdao from the JSON.
        lastBookingData = oDataBundle.getString("data");

        route = oDataBundle.getString("route");
        trip_type = oDataBundle.getString("trip_type");

        try {
            JSONObject jsonObject = new JSONObject(lastBookingData);
            mbookingdao = new BookingDAO();
            mbookingdao.setJSONToModel(jsonObject);
            bkg_vehicle_type_id = mbookingdao.getCab_type_id();
            // When parsing succeeds, the trip type from the booking JSON replaces the bundle's
            // value.
            trip_type = mbookingdao.getTrip_type();
        } catch (Exception e) {
            // On bad JSON, mbookingdao may stay null or be only partly filled, and route and
            // trip_type keep the bundle's values.
            e.printStackTrace();
        }
    }


    /**
     * Returns val unchanged for any non-null input, including the text "null", and an empty string
     * for null.
     */
    public String filterNullValue(String val) {

        if (val != null && (val.equalsIgnoreCase(null) || val.equalsIgnoreCase("") || val.equalsIgnoreCase("null") || val != null)) {

            return val;
        } else
            return "";
    }


    /**
     * Checks the fields that Next is about to read, and gives the first failing field an error and
     * the focus.
     */
    public Boolean validateAddress() {
        isValidationSuccess = true;
        // Airport transfers check only the single location field and whether it lies in the city
        // box.
        if(oGozoBookingDAO.getTrip_type().equals("airportTransfer")){
            if (autocomtv_airport_source_location.getText().toString().equalsIgnoreCase("")){
                autocomtv_airport_source_location.setError(city_point+" location");
                autocomtv_airport_source_location.requestFocus();
                isValidationSuccess = false;
            } else if(!inCity){
                Toast.makeText(PickupDropAddressDetailActivity.this,"Please choose "+city_point+" within city bounds",Toast.LENGTH_LONG).show();
                isValidationSuccess = false;
            }
        } else{
            // Only the first and last fields are required, so middle drops are optional, matching
            // their labels. With fields [P, D0, D1], size is 2 and an empty D0 passes.
            int size = oEditListaddress.size() - 1;
                for (int i = 0; i < oEditListaddress.size(); i++) {
                    TextView oEditText = oEditListaddress.get(i);
                    String strAddr = oEditText.getText().toString().trim();

                    // Text equal to "null" fails at any index. This branch is tested first, so
                    // such a field gets the pickup message.
                    if ((i == 0 && (strAddr.equals("") || strAddr.isEmpty() || strAddr == null)) || strAddr.equals("null")) {
                        oEditText.setError("Please Enter Pickup Address");
                        oEditText.requestFocus();
                        isValidationSuccess = false;
                        // The loop stops at the first failure, so only one field shows an error at
                        // a time.
                        break;

                    } else if ((i == size && (strAddr.equals("") || strAddr.isEmpty() || strAddr == null)) || strAddr.equals("null")) {
                        oEditText.setError("Please Enter Drop Address");
                        oEditText.requestFocus();
                        isValidationSuccess = false;
                        break;
                    }
                }
        }

        return isValidationSuccess;
    }
}
