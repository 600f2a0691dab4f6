/*
 * Base activity shared by the spot screens. onCreate colours the status bar and opens the private
 * preferences and the session. initBaseSpot wires a header with the agent's name, a home link and
 * a settings popup. The popup's Payment and Home items switch screens, while its account-history
 * and booking-history items POST to the server. A successful reply carries a "url" that is opened
 * with ACTION_VIEW. Subclasses must call initBaseSpot after setContentView, because it looks up
 * the header views in the current layout. onMenuItemClick serves as the popup listener for every
 * subclass.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.cydetia.spot.R;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSpotActivity extends Activity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Name of the shared preferences file, opened with MODE_PRIVATE in onCreate.
     */
    public static final String MyPREFERENCES = "com.cydetia.sessionPref";
    protected SharedPreferences sharedpreferences;
    private SpotSessionManager userSession;
    public ImageView iv_settingSpot;
    TextView tv_homemainspot, tv_agtname;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpspotClient = null;
    private StringRequest stringRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21 or newer; older devices keep the theme's bar. The
        // bar-background flag must be added and translucency cleared, or the colour has no effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        userSession = new SpotSessionManager(this);
    }

    //    to force popup icon show
    private void setForceShowIcon(PopupMenu popupMenu) {
        // Reflection: finds the field named "mPopup" in PopupMenu, reads its helper object and
        // calls the helper's public setForceShowIcon(true). If no field matches, the loop ends
        // without changes. Any failure is caught as Throwable and logged, so the menu still opens,
        // just without forced icons.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // The helper's runtime class is looked up by name, and getMethod finds only
                    // public methods.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the header views in whatever layout the subclass has already set, then fills the
     * agent label from the session.
     */
    public void initBaseSpot(Context context) {
        iv_settingSpot = (ImageView) findViewById(R.id.iv_settingSpot);
        tv_homemainspot = (TextView)findViewById(R.id.tv_homemainspot);
        tv_agtname = (TextView)findViewById(R.id.tv_agtname);
        tv_agtname.setText("Agent : "+userSession.getAgent_name());
        iv_settingSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(BaseSpotActivity.this, view);
                setForceShowIcon(popup);
                popup.setOnMenuItemClickListener(BaseSpotActivity.this);
                popup.inflate(R.menu.popup_menu);
                Menu menu = popup.getMenu();
                // The account item is shown only for a logged-in agent; otherwise it keeps the
                // visibility set in the menu resource.
                if (userSession.isAgenttLogin()) {
                    menu.findItem(R.id.tvaccount).setVisible(true);
                }
                popup.show();
            }
        });

        tv_homemainspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Home resolves the activity class whose name the session stores as the root.
                    // An unknown name is only logged and nothing opens. This screen is not
                    // finished.
                    Intent mainScreen = new Intent(BaseSpotActivity.this, Class.forName(userSession.getRootActivity()));
                    startActivity(mainScreen);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Payment and Home start their screen and finish this one. The account and booking-history
        // items send a request and stay here. Any other id returns false, so the click is reported
        // as not handled.
        switch (menuItem.getItemId()) {
            case R.id.tvPayment:
                Intent intent = new Intent(this, AccountActivity.class);
                startActivity(intent);
                finish();
                return true;

            case R.id.tvHome:
                Intent goHome = new Intent(this, TripSelectionHome.class);
                startActivity(goHome);
                finish();
                return true;

            case R.id.tvaccount: {
                try {
                    // A new client is built per tap. When offline, nothing is sent and the item
                    // still counts as handled.
                    oHttpspotClient = new HttpGozoSpotClient(this);
                    if (oHttpspotClient.isConnected(this)) {
                        oHttpEIClient = oHttpspotClient.getHttpInstance();
                        String urlAction = "cpaa/booking/agentAcountHistory";
                        volleyRequest(urlAction, Request.Method.POST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            case R.id.tvBookingHistory: {
                try {
                    oHttpspotClient = new HttpGozoSpotClient(this);
                    if (oHttpspotClient.isConnected(this)) {
                        oHttpEIClient = oHttpspotClient.getHttpInstance();
                        String urlAction = "cpaa/booking/bookingHistory";
                        volleyRequest(urlAction, Request.Method.POST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

        }
        return false;
    }

    /**
     * oHttpEIClient must be set before this runs, because the URL is resolved from it. Params and
     * headers are read from oHttpspotClient when Volley builds the request. Replies for the two
     * known endpoints go to processFinish; any other reply is dropped after the spinner closes.
     */
    private void volleyRequest(final String uri, int method) {
        ProgressDialogClass.DialogShow_Spin(this, "Loading...");
        String url = oHttpEIClient.getHostUrl(method, uri);
        stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ProgressDialogClass.DialogEnd();
                if ("cpaa/booking/agentAcountHistory".equals(uri)) {
                    processFinish(response);
                } else if ("cpaa/booking/bookingHistory".equals(uri)) {
                    processFinish(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(BaseSpotActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpspotClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpspotClient.getHeader();
            }
        };
        // The queue is obtained for this request from the client's certificate and the URL, and
        // the request is added with the retry policy value 5000.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpspotClient.getCertificate(), url);
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    /**
     * A null reply is skipped. "success" must be a JSON boolean. When it is true, "url" is opened
     * in whichever app handles ACTION_VIEW; when it is false, a toast appears. JSON errors are
     * only logged.
     */
    private void processFinish(String response) {

        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getBoolean("success")) {
                    Uri uri = Uri.parse(object.getString("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Server Error Occured.Please Try Later.", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
