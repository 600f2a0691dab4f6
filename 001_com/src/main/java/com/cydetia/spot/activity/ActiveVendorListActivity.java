/*
 * Lets the user assign a booking either to the network option (flag "0") or to one named vendor
 * picked from an autocomplete list (flag "1"). On creation the layout is bound, and unless the
 * caller is the trip selection page, an earlier choice is restored from the session's address
 * bundle; then the vendor list is fetched with a Volley GET request whose response fills the
 * dropdown and stores a credit flag in the session. The radio buttons, the dropdown and the
 * restore step all keep is_recommended_vendor, vnd_id and the radio styling in step. Submit
 * serialises mbookingdao with Gson and then either starts CitySelectionActivity with extras or
 * saves a DataBundle into the session and starts BookingConfirmationActivity.
 */
package com.cydetia.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.cydetia.spot.R;
import com.cydetia.spot.adapter.VendorAutocompleteAdapter;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.model.DataBundle;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen to choose the vendor assigned to a booking
 */
public class ActiveVendorListActivity extends BaseSpotActivity {
    /**
     * Booking state held by the session: read once during setup, then given the new address bundle
     * and written back before the confirmation screen opens.
     */
    private GozoBookingDAO oGozoBookingDAO;
    private String data_external;
    private SpotSessionManager userSession;
    private BookingDAO mbookingdao;
    private String output;
    private BookingDAO agtmodel;
    LinearLayout llVendor, ll_gozoNetwork;
    RadioButton rb_gozonetwork, rb_self;
    Button btnBack,btnsubmit;
    AutoCompleteTextView autotv_vnd;
    private TextView tv_title;
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpspotClient = null;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    /**
     * Backing list for the autocomplete adapter, rebuilt from each successful non-empty response;
     * a size of exactly one enables the auto-fill in the rb_self handler.
     */
    ArrayList<BookingDAO> vendorlistdao = new ArrayList<>();
    /**
     * Vendor id sent when the flag is "1"; set by a dropdown pick, by the single-vendor auto-fill
     * or by a restored booking.
     */
    private String vnd_id= "0";
    /**
     * null means nothing chosen yet, "0" means the network option and "1" means a named vendor;
     * submit refuses to continue while this is null.
     */
    private String is_recommended_vendor;
    private String route;
    private String trip_type;
    private String lastBookingData;
    /**
     * Filled from the vendor response; it stays empty if no response has arrived before submit,
     * and it is passed on unchanged in the address bundle.
     */
    private String is_credit_avaiable = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseView();
    }

    /**
     * Method to initialise views to display vendor selection
     */
    public void initialiseView() {
        // The layout must be set first, because every findViewById below resolves against it.
        setContentView(R.layout.activity_activevendor_list);
        super.initBaseSpot(this);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_aggign_vendor);

        autotv_vnd = (AutoCompleteTextView) findViewById(R.id.autotv_vnd);
        llVendor = (LinearLayout) findViewById(R.id.llVendor);
        ll_gozoNetwork = (LinearLayout) findViewById(R.id.ll_gozoNetwork);
        rb_self = (RadioButton) findViewById(R.id.rb_selectvnd);
        rb_gozonetwork = (RadioButton) findViewById(R.id.rb_gozonetwork);
        btnsubmit = (Button)findViewById(R.id.btnsubmit);
        btnBack = (Button)findViewById(R.id.btnBack);

        userSession = new SpotSessionManager(this);
        oGozoBookingDAO = userSession.getGozoBookingDAO();
        mbookingdao = new BookingDAO();

        // Any exception here is swallowed so the rest of the view setup still runs.
        try {
            userSession.setGozoBookingDAO(oGozoBookingDAO);
        } catch (Exception e) {
        }

        // The "source" extra picks the mode: "TripSelectionPage" starts a fresh choice and hides
        // Back, while any other source restores the previous choice. If "source" is absent,
        // getString returns null, the equalsIgnoreCase call throws, and the catch skips both
        // branches.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                if (extras.getString("source").equalsIgnoreCase("TripSelectionPage")) {
                    trip_type = extras.getString("trip_type");
                    btnBack.setVisibility(View.INVISIBLE);
                }
                else {
                    // Restoring runs only when an address bundle is stored; it also records
                    // fragment 5 as "vendorAssign" before the saved values are applied to the
                    // radios.
                    if (oGozoBookingDAO.getaddreBkgBundle() != null) {
                        oGozoBookingDAO.setFragmentName(5, "vendorAssign");
                        initialiseElements(oGozoBookingDAO.getAddressBkgBundle());

                        btnBack.setVisibility(View.VISIBLE);
                        tv_title.setText(getResources().getString(R.string.txt_aggign_vendor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The fetch runs in both modes and after any restore, so a restored vendor name is already
        // shown while the list loads.
        load_vendor();

        // Touching the field hides the keyboard and opens the whole dropdown. Returning true
        // consumes the event, so the field's own touch handling does not run.
        autotv_vnd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(touchedView.getWindowToken(), 0);
                autotv_vnd.showDropDown();
                return true;
            }
        });

        autotv_vnd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The row id reported by the adapter becomes the vendor id as a string, so an id
                // of 42 is stored as "42".
                vnd_id= String.valueOf(id);
                System.out.println("the vnd_id id is "+ vnd_id);

                // Picking from the list always switches to self mode, with the same styling as a
                // click on rb_self.
                is_recommended_vendor = "1";
                rb_self.setChecked(true);
                rb_gozonetwork.setChecked(false);

                rb_self.setTextColor(ContextCompat.getColor(ActiveVendorListActivity.this, R.color.white));
                rb_gozonetwork.setTextColor(ContextCompat.getColor(ActiveVendorListActivity.this, R.color.grey));

                rb_self.setBackground(ContextCompat.getDrawable(ActiveVendorListActivity.this, R.drawable.background_light_blue));
                rb_gozonetwork.setBackground(ContextCompat.getDrawable(ActiveVendorListActivity.this, R.drawable.background_rounded_white_border));
            }
        });

        rb_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is cleared first and filled again only when exactly one vendor is
                // loaded. With one vendor the name, id and "1" flag are set right away; with two
                // or more the flag stays null until a dropdown pick, so an early submit shows the
                // toast.
                is_recommended_vendor = null;

                rb_gozonetwork.setChecked(false);

                if(vendorlistdao != null && vendorlistdao.size() > 0){
                    if(vendorlistdao.size() == 1) {
                        is_recommended_vendor = "1";
                        autotv_vnd.setText(vendorlistdao.get(0).getVendor_name());
                        vnd_id = String.valueOf(vendorlistdao.get(0).getVendor_id());
                        autotv_vnd.dismissDropDown();
                    }
                }

                rb_self.setTextColor(ContextCompat.getColor(ActiveVendorListActivity.this, R.color.white));
                rb_gozonetwork.setTextColor(ContextCompat.getColor(ActiveVendorListActivity.this, R.color.grey));

                rb_self.setBackground(ContextCompat.getDrawable(ActiveVendorListActivity.this, R.drawable.background_light_blue));
                rb_gozonetwork.setBackground(ContextCompat.getDrawable(ActiveVendorListActivity.this, R.drawable.background_rounded_white_border));
            }
        });

        rb_gozonetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_self.setChecked(false);
                // The field is emptied so that no vendor name stays visible; vnd_id is left as it
                // was, but submit writes "0" for this mode whatever it holds.
                is_recommended_vendor = "0";

                if(!autotv_vnd.getText().toString().equalsIgnoreCase("")) {
                    autotv_vnd.setText("");
                }

                rb_gozonetwork.setTextColor(ContextCompat.getColor(ActiveVendorListActivity.this, R.color.white));
                rb_self.setTextColor(ContextCompat.getColor(ActiveVendorListActivity.this, R.color.grey));

                rb_self.setBackground(ContextCompat.getDrawable(ActiveVendorListActivity.this, R.drawable.background_rounded_white_border));
                rb_gozonetwork.setBackground(ContextCompat.getDrawable(ActiveVendorListActivity.this, R.drawable.background_light_blue));
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null flag means neither option was chosen, so the user only gets the toast.
                if(is_recommended_vendor != null ) {
                    // Flag "0" stores the fixed id "0" and an empty name. Flag "1" copies vnd_id
                    // and whatever text the field shows. Any other value sets neither, yet the
                    // model is still serialised.
                    if (is_recommended_vendor.equalsIgnoreCase("0")) {
                        mbookingdao.setIs_recommended_vendor(is_recommended_vendor);
                        mbookingdao.setVendor_id("0");
                        mbookingdao.setVendor_name("");
                    } else if (is_recommended_vendor.equalsIgnoreCase("1")) {
                        mbookingdao.setIs_recommended_vendor(is_recommended_vendor);
                        mbookingdao.setVendor_id(vnd_id);
                        mbookingdao.setVendor_name(autotv_vnd.getText().toString());
                    }

                    Gson gson = new Gson();
                    data_external = gson.toJson(mbookingdao);

                    // Extras are read again here, and the same "source" test as in setup picks the
                    // next screen.
                    Bundle extras = getIntent().getExtras();
                    try {
                        // Trip selection path: the JSON travels only as the "data" intent extra,
                        // alongside trip_type.
                        if (extras.getString("source").equalsIgnoreCase("TripSelectionPage")) {
                            Intent i = new Intent(ActiveVendorListActivity.this, CitySelectionActivity.class);
                            i.putExtra("trip_type", trip_type);
                            i.putExtra("data", data_external);
                            startActivity(i);
                        }
                        else {
                            // The keys data, route and trip_type are the ones initialiseElements
                            // reads, so coming back here restores this choice. route is set only
                            // by a restore and is null otherwise.
                            DataBundle adddataBundle = new DataBundle();
                            adddataBundle.putString("data", data_external);
                            adddataBundle.putString("route", route);
                            adddataBundle.putString("trip_type", trip_type);
                            adddataBundle.putString("is_credit_avaiable", is_credit_avaiable);

                            try {
                                oGozoBookingDAO.setAddressBkgBundle(adddataBundle);
                                userSession.setGozoBookingDAO(oGozoBookingDAO);

                                Intent i = new Intent(ActiveVendorListActivity.this, BookingConfirmationActivity.class);
                                startActivity(i);
                            } catch (Exception ee) {
                                // A failure while saving to the session is logged, and the
                                // confirmation screen is not opened.
                                Log.e("Exception", "File write failed: " + ee.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ActiveVendorListActivity.this, "Kindly select any option!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Method to send request to load vendor list
     */
    private void load_vendor() {
        // The request is sent only when a connection is reported; otherwise nothing is shown, and
        // the dropdown stays empty.
        oHttpspotClient = new HttpGozoSpotClient(ActiveVendorListActivity.this);
        if (oHttpspotClient.isConnected(ActiveVendorListActivity.this)) {
            oHttpEIClient = oHttpspotClient.getHttpInstance();
            volleyRequest("cpaa/booking/vendorAssignList", Request.Method.GET);
        }

    }

    /**
     * Parses the saved "data" JSON into mbookingdao and then copies its flag onto the radio
     * buttons and the vendor field. If parsing fails, the defaults stay in place and the error is
     * only printed.
     */
    public void initialiseElements(DataBundle oDataBundle) {
        lastBookingData = oDataBundle.getString("data");
        route = oDataBundle.getString("route");
        trip_type = oDataBundle.getString("trip_type");

        try {
            JSONObject jsonObject = new JSONObject(lastBookingData);
            mbookingdao.setJSONToModel(jsonObject);

            is_recommended_vendor = mbookingdao.getIs_recommended_vendor();

            if (is_recommended_vendor != null) {
                if (is_recommended_vendor.equalsIgnoreCase("0")) {
                    rb_gozonetwork.setChecked(true);

                    rb_self.setTextColor(ContextCompat.getColor(this, R.color.grey));
                    rb_gozonetwork.setTextColor(ContextCompat.getColor(this, R.color.white));

                    rb_self.setBackground(ContextCompat.getDrawable(this, R.drawable.background_rounded_white_border));
                    rb_gozonetwork.setBackground(ContextCompat.getDrawable(this, R.drawable.background_light_blue));
                } else if (is_recommended_vendor.equalsIgnoreCase("1")) { //Check if recommended vendor
                    rb_self.setChecked(true);

                    autotv_vnd.setText(mbookingdao.getVendor_name());
                    // Restoring vnd_id together with the text keeps a later submit consistent,
                    // even if the user never opens the dropdown.
                    vnd_id = mbookingdao.getVendor_id();

                    rb_self.setTextColor(ContextCompat.getColor(this, R.color.white));
                    rb_gozonetwork.setTextColor(ContextCompat.getColor(this, R.color.grey));

                    rb_self.setBackground(ContextCompat.getDrawable(this, R.drawable.background_light_blue));
                    rb_gozonetwork.setBackground(ContextCompat.getDrawable(this, R.drawable.background_rounded_white_border));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to send network request for the vendor list
     */
    private void volleyRequest(String _Function, int requestMethod) {
        // The spinner opens before the request is built; both the success and the error listener
        // close it.
        ProgressDialogClass.DialogShow_Spin(ActiveVendorListActivity.this, "Loading...");
        final String volleyhostUrl = oHttpEIClient.getHostUrl(requestMethod, _Function);
        stringRequest = new StringRequest(requestMethod, volleyhostUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                ProgressDialogClass.DialogEnd();
                // Volley delivers this callback on the main thread, so processFinishVendor can
                // touch views directly.
                processFinishVendor(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ProgressDialogClass.DialogEnd();
                    Toast.makeText(ActiveVendorListActivity.this,
                            R.string.volleyMsg,
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Parameters and headers for every attempt come from the same oHttpspotClient that
            // load_vendor created.
            @Override
            protected Map<String, String> getParams() {
                return oHttpspotClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpspotClient.getHeader();
            }
        };
        // The queue is obtained for each call from the client certificate and the target URL.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpspotClient.getCertificate(), volleyhostUrl);
        // A timeout of 5000 ms is handed to SpotData.geRetryPolicy, which builds the retry policy
        // attached to this request.
        int socketTimeout = 5000;
        RetryPolicy policy = SpotData.geRetryPolicy(socketTimeout);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the vendor list response and fills the vendor autocomplete
     *
     * @param output raw JSON response
     */
    private void processFinishVendor(String output) {

        try {
            JSONObject parent = new JSONObject(output);
            // The expected response carries a "success" string, an "is_credit_avaiable" string and
            // a "vendor" array of objects with "name" and "id". A missing key throws, and the
            // catch then skips the rest.
            final String success = parent.getString("success");
            is_credit_avaiable = parent.getString("is_credit_avaiable");


            // The credit flag is saved and committed before success is checked, so it is kept even
            // when success is not "true".
            userSession.setCreditAvailableFlag(is_credit_avaiable);
            userSession.commit();

            if (success.equalsIgnoreCase("true")) {
                JSONArray vendorList = parent.getJSONArray("vendor");

                // Old entries are cleared only when the new array has items; an empty array leaves
                // the previous list and adapter as they were.
                if (vendorList.length() > 0) {
                    vendorlistdao.clear();
                    for (int i = 0; i < vendorList.length(); i++) {
                        JSONObject parentVendor = vendorList.getJSONObject(i);
                        String vendor_name = parentVendor.getString("name");
                        // The id is read as a string, so a numeric JSON id of 7 is stored as "7".
                        String vendor_id = parentVendor.getString("id");

                        agtmodel = new BookingDAO();

                        agtmodel.setVendor_name(vendor_name);
                        agtmodel.setVendor_id(vendor_id);
                        vendorlistdao.add(agtmodel);
                    }
                }

                if (vendorlistdao.size() > 0) {
                    VendorAutocompleteAdapter vendorListAdapter = new VendorAutocompleteAdapter(ActiveVendorListActivity.this,
                            R.layout.simple_spinner_layout, R.id.textview_vnd, vendorlistdao);
                    // A threshold of 1 shows suggestions once a single character has been typed.
                    autotv_vnd.setThreshold(1);
                    autotv_vnd.setAdapter(vendorListAdapter);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
