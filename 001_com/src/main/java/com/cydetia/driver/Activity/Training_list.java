/*
 * Lists the training entries stored in the session as a JSON string, one row per language with its
 * URL, inside a side-menu drawer. onCreate first builds the drawer and views, then parses the
 * stored JSON into DriverTracking items and binds them through LanguageAdapter. The menubar icon
 * opens the drawer, and Back returns to HomeActivity.
 */
package com.cydetia.driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.LanguageAdapter;
import com.cydetia.driver.adapter.NoRecAdapter;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.model.DriverTracking;
import com.cydetia.driver.model.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONObject;

public class Training_list extends BaseActivity {
    /**
     * Public and static, so the drawer attached by the latest instance is reachable from other
     * classes through this field.
     */
    public static MenuDrawer mMenuDrawer;
    private final StringRequest stringRequest = null;
    private final RequestQueue requestQueue = null;
    ImageView menubar;
    String str_Date_time, pickup_date_time;
    SessionManager userSession;
    TextView header_tv_title, tvll;
    HttpDriverClient oHttpGozoClient;
    ListView lv_booking;
    ArrayList<HashMap<String, String>> bookinglist;
    Booking booking;
    NoRecAdapter noadapter;
    Button btnBookingDate, btnPickUpDate;
    private BookingDTL bookingDTL;
    private final HttpEIClient oHttpEIClient = null;
    private JSONArray arr_data;
    ArrayList<DriverTracking> tripTrack = new ArrayList<DriverTracking>();
    LanguageAdapter lngadapter;
    String sort = "pk";
    String pick_date = "";

    @Override
    public void initBase(Context context) {
        super.initBase(context);
    }

    /**
     * MenuDrawer.attach installs the drawer and its setContentView supplies the layout, so each
     * findViewById here must follow those calls.
     */
    private void initializeView() {
        userSession = new SessionManager(Training_list.this);
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.booking_list);
        mMenuDrawer.setMenuView(R.layout.menu);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.training));
        menubar = (ImageView) findViewById(R.id.menubar);
        lv_booking = (ListView) findViewById(R.id.lv_booking);
        userSession = new SessionManager(Training_list.this);
        oHttpGozoClient = new HttpDriverClient(Training_list.this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, a new HomeActivity is started so
        // Back always lands on the home screen.
        Intent ii = new Intent(Training_list.this, HomeActivity.class);
        startActivity(ii);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLogger.init(this);
        try {

            // Must run before the parsing below, which needs userSession and lv_booking.
            initializeView();
            initBase(Training_list.this);

            try {
                // Expects an object holding a "training" array whose items have string fields
                // "lang" and "url"; a null or malformed string or a missing key throws into the
                // catch below and leaves the list without an adapter.
                String trainingArray = userSession.getTrainingArray();
                JSONObject jsonobject = new JSONObject(trainingArray);
                if (tripTrack.size() > 0)
                    tripTrack.clear();
                arr_data = jsonobject
                        .getJSONArray("training");
                // With an empty array no adapter is set, so the list stays blank.
                if (arr_data.length() > 0) {
                    for (int i = 0; i < arr_data.length(); i++) {
                        JSONObject obj = arr_data.getJSONObject(i);
                        DriverTracking t = new DriverTracking();
                        t.setLang(obj.getString("lang"));
                        t.setUrl(obj.getString("url"));
                        tripTrack.add(t);

                    }
                    lngadapter = new LanguageAdapter(this, tripTrack);
                    lv_booking.setAdapter(lngadapter);
                }
            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
            }
            menubar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMenuDrawer.openMenu();
                }
            });

        } catch (Exception e) {
            GLogger.error(e);

            e.printStackTrace();
        }
    }

}
