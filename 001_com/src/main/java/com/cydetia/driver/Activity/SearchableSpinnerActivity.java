/*
 * Shows a searchable list of cities and returns the chosen one to the caller. The "search" extra
 * sets the mode: "from" searches through fetchRequest, and "to" through fetchToRequest with the
 * "fromCityId" extra. Both the initial load and each debounced search send a GET to
 * "lookup/citylist1", with the text set as param "q" on the shared HttpDriverClient.
 * processFinishWithAsync turns the JSON array of id/text objects into Position rows for a
 * CitySearch adapter. searchFlag blocks a new search while one is in flight, and a tap returns the
 * id and label with code 2001 for "from" or 3001 otherwise.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.ListView.Position;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.NoRecAdapter;
import com.cydetia.driver.model.City;
import com.cydetia.driver.utils.AppData;
import com.cydetia.spot.adapter.CitySearch;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchableSpinnerActivity extends AppCompatActivity {
    ArrayList<Position> listitems = new ArrayList<>();
    EditText et_searchtext;
    ListView lvlist;
    String value_from_bundle;
    HttpDriverClient oHttpVendorClient = null;
    ArrayList<City> sr_citylist = null;
    private CitySearch citySearch;
    ProgressBar progressBar;
    CountDownTimer cdt = null;
    private boolean isFromCity = false;
    private String fromCity = "";
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private boolean searchFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable_spinner);
        GLogger.init(this);
        oHttpVendorClient = new HttpDriverClient(this);
        progressBar = (ProgressBar) findViewById(R.id.pBar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        et_searchtext = (EditText) findViewById(R.id.et_searchtext);
        lvlist = (ListView) findViewById(R.id.lvlist);
        // With no "search" extra nothing loads at first, isFromCity stays false, and later
        // searches take the fetchToRequest path.
        if (getIntent().hasExtra("search")) {
            value_from_bundle = getIntent().getStringExtra("search");
            if (value_from_bundle.equals("from")) {
                isFromCity = true;
            }
            if (value_from_bundle.equals("to")) {
                fromCity = getIntent().getStringExtra("fromCityId");
            }
            if (oHttpVendorClient.isConnected()) {
                oHttpEIClient = oHttpVendorClient.getHttpInstance();
                // This first load does not set searchFlag, so typing during it can start a second
                // request.
                volleyCitySearchRequest("lookup/citylist1", Request.Method.GET);
            } else {
                Toast.makeText(this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
        et_searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // processFinishWithAsync appends to listitems, so the list is cleared on each edit
                // to keep old results from piling up under new ones.
                listitems.clear();
                fetchRequestTimer();

            }
        });


        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                if (lvlist.getAdapter() != null && lvlist.getAdapter().getItem(position) != null) {
                    Position items = (Position) lvlist.getAdapter().getItem(position);
                    String label = items.getLabel();
                    int id_pos = items.getId();
                    // A null label or an id of 0 counts as no selection. For example, a city whose
                    // id string is "0" produces id 0, and the tap just goes back.
                    if (label != null && id_pos != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("id", id_pos);
                        intent.putExtra("label", label);
                        setResult(("from".equals(value_from_bundle) ? 2001 : 3001), intent);
                        finish();
                    } else {
                        onBackPressed();
                    }
                } else
                    onBackPressed();
            }
        });


    }

    public void fetchRequestTimer() {
        // While a request is pending, edits schedule nothing. searchFlag clears only when a
        // response reaches processFinishWithAsync or the request fails, so text typed in between
        // is searched only after a later edit.
        if (searchFlag) {
            return;
        }
        // Debounce typing: restart the delay before searching
        if (cdt != null) {
            cdt.cancel();
        }
        // Waits 350 ms after the last edit, longer than the driver search, and only onFinish does
        // work.
        cdt = new CountDownTimer(350L, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // isFromCity is true only when the "search" extra was "from". Every other case,
                // including no extra, goes to fetchToRequest with fromCity.
                if (isFromCity) {
                    fetchRequest(et_searchtext.getText().toString().trim());
                } else {
                    fetchToRequest(fromCity, et_searchtext.getText().toString().trim());
                }
            }
        }.start();
    }

    private void fetchRequest(String location) {
        if (oHttpVendorClient.isConnected()) {
            // The flag is set only when a request is actually sent. When offline, nothing happens
            // and the flag stays false, so the next edit can try again.
            searchFlag = true;
            oHttpEIClient = oHttpVendorClient.getHttpEIClient();
            // Writes "q" on the shared client, replacing the previous search text. The request's
            // getParams returns this map.
            oHttpVendorClient.setParam("q", location);
            volleyCitySearchRequest("lookup/citylist1", Request.Method.GET);
        }
    }

    private void fetchToRequest(String id, String location) {
        if (oHttpVendorClient.isConnected()) {
            searchFlag = true;
            oHttpEIClient = oHttpVendorClient.getHttpInstance();
            oHttpVendorClient.setParam("q", location);
            volleyCitySearchRequest("lookup/citylist1", Request.Method.GET);
        }
    }

    /**
     * Needs oHttpEIClient to be assigned first, which onCreate, fetchRequest and fetchToRequest do
     * before calling. The progress bar is shown just before queuing and hidden by both listeners.
     */
    private void volleyCitySearchRequest(String url, final int rMethod) {
        String eiCompliantAuth = oHttpEIClient.getHostUrl(rMethod, url);
        stringRequest = new StringRequest(rMethod, eiCompliantAuth, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // processFinishWithAsync catches its own exceptions, so this catch mainly covers
                // the progress bar call.
                try {
                    progressBar.setVisibility(View.GONE);
                    processFinishWithAsync(response);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag here lets the next edit schedule a new search after a failure.
                searchFlag = false;
                progressBar.setVisibility(View.GONE);
                if (SearchableSpinnerActivity.this != null) {
                    NoRecAdapter norec = new NoRecAdapter(SearchableSpinnerActivity.this, getResources().getString(R.string.serchinfo));
                    lvlist.setAdapter(norec);
                    norec.notifyDataSetChanged();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpVendorClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpVendorClient.getHeader();
            }
        };
        requestQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(), eiCompliantAuth);
        // Uses a 3000 ms retry policy, shorter than the driver search.
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(3000));
        progressBar.setVisibility(View.VISIBLE);
        requestQueue.add(stringRequest);
    }

    public void processFinishWithAsync(String output) {
        try {
            // Cleared before parsing, so even a malformed response unblocks later searches.
            searchFlag = false;
            JSONObject json;
            // The body must be a top-level JSON array; anything else throws, is logged, and leaves
            // the list as it was.
            JSONArray key = new JSONArray(output);
            sr_citylist = new ArrayList<>();
            for (int temp = 0; temp < key.length(); temp++) {
                json = key.getJSONObject(temp);

                String id = json.getString("id");
                String name = json.getString("text");
                // The loop index becomes the City's first argument, and the "id" and "text"
                // strings follow.
                City city = new City(temp, id, name);
                sr_citylist.add(city);

            }
            if (sr_citylist.size() > 0) {
                for (int temp = 0; temp < sr_citylist.size(); temp++) {
                    // The Position id is the city id parsed as an int. For example,
                    // {"id":"12","text":"Alpha"} becomes Position(12, "Alpha", false). A
                    // non-numeric id throws, is caught below, and leaves only the rows added so
                    // far.
                    listitems.add(new Position(Integer.parseInt(sr_citylist.get(temp).get_cityid()), sr_citylist.get(temp).get_cityname(), false));
                }
                // The adapter gets the current trimmed search text as well as the rows.
                citySearch = new CitySearch(SearchableSpinnerActivity.this, listitems, et_searchtext.getText().toString().trim());
                lvlist.setAdapter(citySearch);
                citySearch.notifyDataSetChanged();
            } else {
                NoRecAdapter norec = new NoRecAdapter(SearchableSpinnerActivity.this, getResources().getString(R.string.serchinfo));
                lvlist.setAdapter(norec);
                norec.notifyDataSetChanged();
            }

        } catch (Exception e) {
            GLogger.error(e);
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
