/*
 * Lets the user pick a city from a server-backed list and returns the choice to the calling screen
 * as an activity result. onCreate reads the intent extras to choose a mode: city from, airport
 * from, airport to, or destination near the "fromid" city. Some modes queue an initial lookup.
 * Each edit to the search box restarts a 350 ms CountDownTimer. When it finishes, a fetch method
 * rebuilds the HttpGozoSpotClient params and calls volleyCitySearchRequest, whose response fills
 * the list through processFinishWithAsync. The searchFlag field links these steps: it is set when
 * a request is queued and cleared on response or error.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.ListView.Position;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.spot.R;
import com.cydetia.spot.adapter.CitySearch;
import com.cydetia.spot.adapter.NoRecAdapter;
import com.cydetia.spot.model.City;
import com.cydetia.spot.utils.GozoActivityDO;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCityActivity extends Activity
{
    /**
     * Rows shown by the CitySearch adapter; cleared on every text change and appended to by
     * processFinishWithAsync, so rows from the previous query are dropped before the next answer
     * arrives.
     */
    ArrayList<Position> listitems = new ArrayList<Position>();
    EditText et_searchtext;
    ListView lvlist;
    Button btnSelect;
    HashMap<Integer,String> selectedList = new HashMap<Integer, String>();
    ProgressBar progressBar;
    private String cityID;
    private String toCityidString;
    private String fromCity;
    /**
     * True for the "from" and "fromAirport" modes; decides whether the timers send the query alone
     * or the query plus fromCity as "source".
     */
    private boolean isFromCity = false;
    private CitySearch citySearchAdapter;
    private GozoBookingDAO oGozoBookingDAO = null;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpGozoClient = null;
    private String success = "";
    private SpotSessionManager userSession;
    /**
     * True from the moment a request is queued until its response or error is handled; while true,
     * both timer methods return without starting a timer, so keystrokes during an in-flight
     * request start no new search.
     */
    private boolean searchFlag = false;
    private String searchString = "";
    /**
     * "airportTransfer" in both airport modes and "" otherwise; afterTextChanged calls equals on
     * it, so every onCreate branch sets it before the user can type.
     */
    private String tripType = null;
    ArrayList<City> sr_citylist = null;
    /**
     * The one pending debounce timer shared by both timer methods; each accepted keystroke cancels
     * it and replaces it.
     */
    CountDownTimer cdt = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_city_spot);
        progressBar = (ProgressBar) findViewById(R.id.pBar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        userSession = new SpotSessionManager(SearchCityActivity.this);
        et_searchtext = (EditText) findViewById(R.id.et_searchtext);
        lvlist = (ListView) findViewById(R.id.lvlist);
        // Modes are tested in order: "from" equal to "from", "from" equal to "fromAirport", "to"
        // equal to "toAirport", else the default. getExtras() is dereferenced directly, so the
        // caller must always pass a bundle.
        if(getIntent().getExtras().getString("from")!=null&&getIntent().getExtras().getString("from").equals("from"))
        {
            isFromCity = true;
            tripType = "";
            oHttpGozoClient = new HttpGozoSpotClient(this);
            oHttpEIClient = oHttpGozoClient.getHttpEIClient();
            volleyCitySearchRequest("lookup/citylist1",Request.Method.GET);
            Bundle bundle = getIntent().getExtras();
            fromCity = bundle.getString("fromid");
            cityID = bundle.getString("cityID");
            toCityidString = bundle.getString("toCityidString");

        }
        else if(getIntent().getExtras().getString("from")!=null&&getIntent().getExtras().getString("from").equals("fromAirport"))
        {
            isFromCity = true;
            tripType = "airportTransfer";
            Bundle bundle = getIntent().getExtras();
            fromCity = bundle.getString("fromid");
            cityID = bundle.getString("cityID");
            oHttpGozoClient = new HttpGozoSpotClient(this);
            oHttpEIClient = oHttpGozoClient.getHttpEIClient();

        }
        else if(getIntent().getExtras().getString("to")!=null&&getIntent().getExtras().getString("to").equals("toAirport"))
        {
            tripType = "airportTransfer";
            Bundle bundle = getIntent().getExtras();
            fromCity = bundle.getString("fromid");
            cityID = bundle.getString("cityID");
            oHttpGozoClient = new HttpGozoSpotClient(this);
            oHttpEIClient = oHttpGozoClient.getHttpEIClient();
            // Only the source param is stored here; unlike the default branch, no initial lookup
            // is queued.
            oHttpGozoClient.setParam("source", fromCity);
        }
        else
        {
            tripType = "";
            Bundle bundle = getIntent().getExtras();
            fromCity = bundle.getString("fromid");
            cityID = bundle.getString("cityID");
            oHttpGozoClient = new HttpGozoSpotClient(this);
            oHttpEIClient = oHttpGozoClient.getHttpEIClient();
            // Default mode lists cities near fromCity; setParam fills the map that the request's
            // getParams override returns, so it is set before the request is built.
            oHttpGozoClient.setParam("source", fromCity);
            volleyCitySearchRequest("lookup/nearestcitylist", Request.Method.GET);
        }

        et_searchtext.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Rows are cleared at once; the query is read from the field again when the timer
                // fires, so the text present after the pause is what gets sent.
                listitems.clear();
                String text = et_searchtext.getText().toString().toLowerCase(Locale.getDefault()).trim();
                if(tripType.equals("airportTransfer"))
                {
                    fetchAirPortRequestTimer();
                }
                else
                {
                    fetchRequestTimer();
                }
            }
        });

        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                Position selectedPosition = null;
                String label = "";
                int pos_id = 0;

                // A missing adapter or item, or a row whose label is null or id is 0, closes the
                // screen through onBackPressed with no result set.
                if(lvlist.getAdapter() != null && lvlist.getAdapter().getItem(i) != null ) {
                    selectedPosition = (Position) lvlist.getAdapter().getItem(i);

                    label = selectedPosition.getLabel();
                    pos_id = selectedPosition.getId();

                    if(label != null && pos_id != 0) {

                        // Each key is checked on its own, giving result codes 2 for "from", 3 for
                        // "to", 6 for "from_dialog", 7 for "to_dialog" and 8 for
                        // "to_dialog_return", with an int "id" and the shown "label"; finish()
                        // does not stop this method, so if several keys are present the last
                        // setResult is the one reported.
                        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("from")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", pos_id);
                            intent.putExtra("label", label);
                            setResult(2, intent);
                            finish();
                        }
                        if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("to")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", pos_id);
                            intent.putExtra("label", label);
                            setResult(3, intent);
                            finish();
                        }
                        if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("from_dialog")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", pos_id);
                            intent.putExtra("label", label);
                            setResult(6, intent);
                            finish();
                        }
                        if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("to_dialog")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", pos_id);
                            intent.putExtra("label", label);
                            setResult(7, intent);
                            finish();
                        }
                        if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("to_dialog_return")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", pos_id);
                            intent.putExtra("label", label);
                            setResult(8, intent);
                            finish();
                        }
                    }
                    else
                    {
                        onBackPressed();
                    }
                }else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Clears searchFlag first so typing can search again even if parsing fails; expects a JSON
     * array of objects with "id" and "text", and any exception is swallowed, leaving the list as
     * it was.
     */
    public void processFinishWithAsync(String result)
    {
        try
        {
            searchFlag = false;
            JSONArray jData = new JSONArray(result);
            sr_citylist = new ArrayList<>();
            for(int i = 0; i < jData.length(); i++)
            {
                JSONObject jObject = jData.getJSONObject(i);
                String city_id = jObject.getString("id");
                String name = jObject.getString("text");

                // Only the id and name of this City are read below; the index and remaining
                // arguments are fixed placeholders.
                City city = new City(i, city_id,
                        name,
                        "0",
                        null,
                        null, "","", "");

                sr_citylist.add(city);
            }
            if(sr_citylist.size() > 0){
                for (int i = 0; i < sr_citylist.size(); i++) {
                    // Ids must be numeric: for ids "12" then "x", row 12 is added and shown, then
                    // parseInt throws and the outer catch ends the loop.
                    listitems.add(new Position(Integer.parseInt(sr_citylist.get(i).get_cityid()), sr_citylist.get(i).get_cityname(), false));
                    // A new CitySearch adapter is made for every row with the current trimmed
                    // text; after the loop the adapter from the last pass holds every row in
                    // listitems.
                    citySearchAdapter = new CitySearch(SearchCityActivity.this, listitems, et_searchtext.getText().toString().trim());
                    lvlist.setAdapter(citySearchAdapter);
                    citySearchAdapter.notifyDataSetChanged();
                }
            }
            else {
                // An empty array replaces the list with a single message row.
                NoRecAdapter noRecordAdapter = new NoRecAdapter(SearchCityActivity.this, "Please Search Again.");
                lvlist.setAdapter(noRecordAdapter);
                noRecordAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds a fresh client for each search and sets "q" before asking for the plain city list.
     */
    private void fetchRequest(String searchText)
    {
        searchFlag = true;
        searchString = searchText;
        oHttpGozoClient = new HttpGozoSpotClient(this);
        oHttpEIClient = oHttpGozoClient.getHttpEIClient();
        oHttpGozoClient.setParam("q", searchText);
        volleyCitySearchRequest("lookup/citylist1",Request.Method.GET);
    }

    /**
     * Same as fetchRequest but adds "source" (the "fromid" city) and asks for nearby cities.
     */
    private void fetchToRequest(String cityId, String searchText)
    {
        searchFlag = true;
        searchString = searchText;
        oHttpGozoClient = new HttpGozoSpotClient(this);
        oHttpEIClient = oHttpGozoClient.getHttpEIClient();
        oHttpGozoClient.setParam("source", cityId);
        oHttpGozoClient.setParam("q", searchText);
        volleyCitySearchRequest("lookup/nearestcitylist",Request.Method.GET);
    }

    private void fetchFromAirport(String searchText)
    {
        searchFlag = true;
        searchString = searchText;
        oHttpGozoClient = new HttpGozoSpotClient(this);
        oHttpEIClient = oHttpGozoClient.getHttpEIClient();
        oHttpGozoClient.setParam("q", searchText);
    }

    private void fetchToAirport(String cityId, String searchText)
    {
        searchFlag = true;
        searchString = searchText;
        oHttpGozoClient = new HttpGozoSpotClient(this);
        oHttpEIClient = oHttpGozoClient.getHttpEIClient();
        oHttpGozoClient.setParam("source", cityId);
        oHttpGozoClient.setParam("q", searchText);
    }

    /**
     * Debounces typing: each keystroke cancels the pending timer and starts a new 350 ms one, and
     * only onFinish does work. Keys at 0, 100 and 200 ms give one search at about 550 ms.
     */
    public void fetchRequestTimer(){
        if(searchFlag){}
        else{
            if(cdt != null)
                cdt.cancel();
            cdt = new CountDownTimer(350, 50) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // From-city mode searches by text alone; the other mode restricts results to
                    // cities near fromCity.
                    if(isFromCity){
                        fetchRequest(et_searchtext.getText().toString().trim());
                    }else {
                        fetchToRequest(fromCity, et_searchtext.getText().toString().trim());
                    }

                }
            }.start();
        }
    }

    /**
     * Same debounce as fetchRequestTimer, dispatching to the airport fetch methods instead.
     */
    public void fetchAirPortRequestTimer(){
        if(searchFlag){}
        else{
            if(cdt != null)
                cdt.cancel();
            cdt = new CountDownTimer(350, 50) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if(isFromCity){
                        fetchFromAirport(et_searchtext.getText().toString().trim());
                    }else {
                        fetchToAirport(fromCity, et_searchtext.getText().toString().trim());
                    }

                }
            }.start();
        }
    }

    /**
     * Builds the URL from the client's host, and a StringRequest whose params and headers come
     * from oHttpGozoClient when Volley asks for them. The queue comes from getRequestQueue using
     * the client's certificate. The response and error handlers undo the spinner and searchFlag
     * set here.
     */
    private void volleyCitySearchRequest(final String _uri,int method)
    {
        String url = oHttpEIClient.getHostUrl(method,_uri);
        stringRequest = new StringRequest(method, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {
                    // The spinner is hidden before parsing, so a failure while parsing cannot
                    // leave it showing.
                    progressBar.setVisibility(View.GONE);
                    processFinishWithAsync(response);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Clearing the flag lets the next keystroke search again; the list is replaced by
                // a message row.
                searchFlag = false;
                if(SearchCityActivity.this != null) {
                    NoRecAdapter noRecordAdapter = new NoRecAdapter(SearchCityActivity.this, "Please search again.");
                    lvlist.setAdapter(noRecordAdapter);
                    noRecordAdapter.notifyDataSetChanged();
                }
            }
        }){
            /**
             * Passing the request params
             * */
            @Override
            protected Map<String, String> getParams() {
                return oHttpGozoClient.getParam();
            }

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                return oHttpGozoClient.getHeader();
            }
        };

        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), url);
        stringRequest.setRetryPolicy(GozoActivityDO.geRetryPolicy(3000));
        // Set here as well as in the fetch methods, so the lookups queued in onCreate also block
        // typed searches until answered.
        searchFlag = true;
        progressBar.setVisibility(View.VISIBLE);
        requestQueue.add(stringRequest);
    }
}
