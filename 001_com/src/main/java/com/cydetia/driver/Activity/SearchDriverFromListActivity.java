/*
 * Lets the user pick a driver belonging to the vendor passed in the "vendorId" extra, searching as
 * they type and returning the pick to the caller. When that extra is present, onCreate loads the
 * unfiltered list with an empty search. Each edit goes through fetchRequestTimer into
 * loadDataSearch, which puts the vendor id and text on the shared HttpDriverClient and in a
 * request model for DriverListController. The controller is handed the name
 * handleDriverListResponse, and that method, like the Volley path, ends in processFinish, which
 * parses the JSON and swaps the ListView adapter.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.driverListModel;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.AdapterSearchDriver;
import com.cydetia.driver.adapter.NoRecAdapter;
import com.cydetia.driver.controller.DriverListController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.driver.Driver;
import gozo.com.util.JSONArrayParser;

import io.sentry.Breadcrumb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SearchDriverFromListActivity extends AppCompatActivity {
    List<Driver> listitems = new ArrayList<>();
    AdapterSearchDriver searchDriver;
    EditText et_searchDrv;
    ListView lvDriverlist;
    HttpDriverClient oHttpVendorClient = null;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private String selectedVendorId;
    private CountDownTimer cdt;
    ProgressBar prBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_driver_from_list);
        GLogger.init(this);
        // Keeps the soft keyboard closed when the screen opens, so the list is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        oHttpVendorClient = new HttpDriverClient(this);
        lvDriverlist = (ListView) findViewById(R.id.lvDriverlist);
        lvDriverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // A tap with no adapter or no item at that position leaves through onBackPressed,
                // so the caller gets no driver.
                if (lvDriverlist.getAdapter() != null && lvDriverlist.getAdapter().getItem(position) != null) {
                    Driver driver = (Driver) lvDriverlist.getAdapter().getItem(position);
                    Intent intent = new Intent();
                    // For this putExtra overload to compile, Driver must be Serializable or
                    // Parcelable. The caller reads it back under "selectedDriver" when the result
                    // code is 5001.
                    intent.putExtra("selectedDriver", driver);
                    setResult(5001, intent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
        prBar = (ProgressBar) findViewById(R.id.prBar);
        // Stays hidden until volleyRequestForSrchCab shows it, and processFinish hides it again.
        prBar.setVisibility(View.GONE);
        et_searchDrv = (EditText) findViewById(R.id.et_searchDrv);
        et_searchDrv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fetchRequestTimer();
            }
        });
        // Without a "vendorId" extra nothing is loaded, and the list stays empty until the user
        // types.
        if (getIntent().hasExtra("vendorId")) {
            selectedVendorId = getIntent().getStringExtra("vendorId");
            if (selectedVendorId != null) {
                // An empty search text asks for the vendor's drivers without a filter.
                loadDataSearch("");
            } else {
                AppUtils.showToast(SearchDriverFromListActivity.this, getString(R.string.tryagain));
                SearchDriverFromListActivity.this.finish();
            }
        }
    }

    public void fetchRequestTimer() {
        // Debounce typing: restart the delay before searching
        if (cdt != null) {
            cdt.cancel();
        }
        // Waits 100 ms, ticking every 50 ms, but only onFinish does work. For example, "a" then
        // "b" typed within 100 ms cancels the first timer, so only "ab" is searched.
        cdt = new CountDownTimer(100L, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A null Editable shows the try-again toast instead of sending a search.
                if (et_searchDrv.getText() != null)
                    loadDataSearch("" + et_searchDrv.getText().toString());
                else
                    AppUtils.showToast(SearchDriverFromListActivity.this, getString(R.string.tryagain));
            }
        }.start();
    }

    private void loadDataSearch(String searchString) {
        // When offline, only a toast is shown and the current list stays on screen.
        if (AppUtils.isConnected(this)) {
            // Kept in a field because volleyRequestForSrchCab builds its URL and queue from it.
            oHttpEIClient = oHttpVendorClient.getHttpInstance();
            // These params live on the shared client, so each search overwrites the previous
            // vendor id and text, and the Volley request's getParams sends the latest values.
            oHttpVendorClient.setParam("vndId", selectedVendorId);
            oHttpVendorClient.setParam("search_txt", searchString);

            Breadcrumb breadcrumb = new Breadcrumb();
            breadcrumb.setData("vndId", selectedVendorId);
            breadcrumb.setData("search_txt", searchString);

            driverListModel request = new driverListModel();
            request.setVndId(selectedVendorId);
            request.setSearch_txt(searchString);
            DriverListController controller = DriverListController.getInstance(this, DriverListController.class);
            // The response comes back through handleDriverListResponse, named here as a string, so
            // renaming that method breaks this link.
            controller.DriverList(this, "handleDriverListResponse", request);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("vndId", selectedVendorId);
            jsonObject.addProperty("search_txt", searchString);
            String body = new Gson().toJson(jsonObject);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs oHttpEIClient, which loadDataSearch sets, to be non-null before it is called. Params
     * and headers are read from oHttpVendorClient when Volley sends the request, not when it is
     * built.
     */
    private void volleyRequestForSrchCab(String url, final int rMethod) {
        prBar.setVisibility(View.VISIBLE);
        String eiCompliantAuth = oHttpEIClient.getHostUrl(rMethod, url);
        stringRequest = new StringRequest(rMethod, eiCompliantAuth, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                processFinish(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                if (SearchDriverFromListActivity.this != null) {
                    // Replaces the whole list with a single "search again" row, so stale results
                    // do not stay visible after a failure.
                    NoRecAdapter norec = new NoRecAdapter(SearchDriverFromListActivity.this, "Please search again.");
                    lvDriverlist.setAdapter(norec);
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
        // Uses a 5000 ms retry policy from AppData.
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    public void handleDriverListResponse(String response) {
        Log.d("driverListResponse", response);
        processFinish(response);
    }

    /**
     * Gson returns null for empty input; that case is only logged and the list is left unchanged.
     * A parse exception is caught and logged the same way.
     */
    public void processFinish(String output) {
        prBar.setVisibility(View.GONE);
        try {
            JSONArrayParser<Driver> oObj = (JSONArrayParser<Driver>) (new Gson().fromJson(output, new TypeToken<JSONArrayParser<Driver>>() {
            }.getType()));
            if (oObj != null) {
                boolean status = oObj.isSuccess();
                if (status) {
                    // Replaces the list rather than adding to it, so each response shows only its
                    // own drivers.
                    listitems = oObj.getData().getDataList();
                    searchDriver = new AdapterSearchDriver(SearchDriverFromListActivity.this, listitems);
                    lvDriverlist.setAdapter(searchDriver);
                    searchDriver.notifyDataSetChanged();
                } else {
                    NoRecAdapter norec = new NoRecAdapter(SearchDriverFromListActivity.this, "Please Search Again.");
                    lvDriverlist.setAdapter(norec);
                    norec.notifyDataSetChanged();
                }
            } else {
                GLogger.info(new Date().toString() + ", processFinish Response :" + output);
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
