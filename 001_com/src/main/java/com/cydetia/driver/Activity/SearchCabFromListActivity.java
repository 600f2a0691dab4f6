/*
 * Lets the user search a vendor's cabs by text and returns the chosen Cab to the calling activity.
 * Each edit restarts a short CountDownTimer, so only the last change in a burst calls
 * loadDataSearch. That method sends the vendor id and search text to CabListController, naming
 * handleCabListResponse as the method that takes the reply. Replies go through processFinish,
 * which parses them with Gson and binds either an AdapterSearchCab list or a NoRecAdapter message.
 * Tapping a row returns the Cab as "selectedCab" with result code 4001 and finishes.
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
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.driverListModel;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.NoRecAdapter;
import com.cydetia.driver.controller.CabListController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.cab.Cab;
import gozo.com.util.JSONArrayParser;
import gozo.com.util.JsonDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCabFromListActivity extends AppCompatActivity{


    EditText et_searchCab;
    ListView lvCablist;
    List<Cab> cabList;
    ProgressBar prBar;
    HttpDriverClient oHttpVendorClient = null;
    AdapterSearchCab searchCab;
    private CountDownTimer cdt;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    /**
     * Taken from the "vendorId" extra and left null when that extra is absent.
     */
    private String selectedVendorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cab_from_list);
        GLogger.init(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if(getIntent().hasExtra("vendorId")){
            selectedVendorId = getIntent().getStringExtra("vendorId");
        }
        lvCablist= findViewById(R.id.lvCablist);
        lvCablist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no adapter, or a null item at the tapped row, the tap acts as Back instead
                // of returning a cab.
                if(lvCablist.getAdapter() != null && lvCablist.getAdapter().getItem(position) != null){
                    Cab item = (Cab) lvCablist.getAdapter().getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("selectedCab", item);
                    // Result code 4001 carries the Cab under "selectedCab". putExtra with a Cab
                    // compiles only because Cab is Serializable or Parcelable.
                    setResult(4001, intent);
                    finish();
                }else{
                    onBackPressed();
                }

            }
        });
        prBar = (ProgressBar) findViewById(R.id.prBar);
        prBar.setVisibility(View.GONE);
        et_searchCab = (EditText) findViewById(R.id.et_searchCab);
        et_searchCab.addTextChangedListener(new TextWatcher() {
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
        cabList = new ArrayList<>();
        oHttpVendorClient = new HttpDriverClient(this);
    }

    /**
     * Debounces typing. Typing "abc" with each key less than 100 ms apart cancels the earlier
     * timers, so only the search for "abc" runs.
     */
    public void fetchRequestTimer() {
        if (cdt != null) {
            cdt.cancel();
        }
        cdt = new CountDownTimer(100, 50) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // The text is read when the timer finishes, not when it was scheduled.
                loadDataSearch(et_searchCab.getText().toString());
            }
        }.start();
    }

    /**
     *
     * @param un the character in the editText
     *
     *           Requests the cab list matching the search text
     */
    private void loadDataSearch(String un) {
        // Empty text clears the held list and sends no request.
        if (un.equals("")) {
            if(cabList != null){
                cabList.clear();
            }
        } else {
            if (oHttpVendorClient.isConnected()) {
                oHttpEIClient = oHttpVendorClient.getHttpInstance();
                // The vendor id and search text are set both as client params and on the model
                // that the controller receives.
                oHttpVendorClient.setParam("vndId", selectedVendorId);
                oHttpVendorClient.setParam("search_txt",un);
                driverListModel dListModel = new driverListModel();
                dListModel.setVndId(selectedVendorId);
                dListModel.setSearch_txt(un);
                CabListController.getInstance(this, CabListController.class).CabList(this,"handleCabListResponse",dListModel);
            }
            else {
                Toast.makeText(this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void volleyRequestForSrchCab(String url,int eventHandler){
        // The progress bar is shown here and hidden in processFinish. The error listener ends
        // ProgressDialogClass instead.
        prBar.setVisibility(View.VISIBLE);
        final String urlToBeCalled = oHttpEIClient.getHostUrl(eventHandler,url);
        stringRequest = new StringRequest(eventHandler, urlToBeCalled, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                processFinish(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                try {
                    // Any exception thrown while handling the Volley error is logged, not
                    // rethrown.
                    oHttpVendorClient.exceptionProcess(error,SearchCabFromListActivity.this);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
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
        requestQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(),urlToBeCalled);
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);

    }

    public void handleCabListResponse(String output){
        // Logs the raw reply before parsing it.
        Log.d("cabListResponse",output);
        processFinish(output);
    }

    public void processFinish(String output){
        prBar.setVisibility(View.GONE);
        try {
            // Expects a body matching JSONArrayParser<Cab>: a success flag plus data holding a
            // list. A parse exception is caught below and only logged, which leaves the current
            // adapter in place.
            JSONArrayParser<Cab> oServiceTypesList = new Gson().fromJson(output, new TypeToken<JSONArrayParser<Cab>>(){}.getType());
            if(oServiceTypesList.isSuccess()){
                JsonDTO<Cab> dto = oServiceTypesList.getData();
                if(dto != null) {
                    cabList = dto.getDataList();
                    if (cabList != null) {
                        searchCab = new AdapterSearchCab(SearchCabFromListActivity.this, cabList);
                        lvCablist.setAdapter(searchCab);
                        searchCab.notifyDataSetChanged();
                        // Returning here skips the no-record fallback below.
                        return;
                    }
                }
            }
            // Reached when success is false, data is null or the list is null, and then shows the
            // search-info message in place of results.
            GLogger.info("driver/vehicle/getlist output : "+output);
            NoRecAdapter noRecAdapter = new NoRecAdapter(SearchCabFromListActivity.this,getResources().getString(R.string.serchinfo));
            lvCablist.setAdapter(noRecAdapter);
            noRecAdapter.notifyDataSetChanged();
        }
        catch (Exception e){
            GLogger.error(e);
            e.printStackTrace();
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
