/*
 * Final booking step: loads the booking prepared by earlier steps from the session, offers two
 * payment panels, sends the chosen one to the server and shows the new booking ID. initialiseView
 * reads the session's booking state, and initialiseElements parses its "data" JSON into a
 * BookingDAO. Tapping a panel sets the pay-by code to "2" or "1". callConfirm serialises the whole
 * BookingDAO with Gson and sets the "data" and "route" params. volleyRequest posts them,
 * processFinish reads the reply, and dialogfinal shows the ID and restarts the task at
 * TripSelectionHome.
 */
package com.cydetia.spot.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.cydetia.spot.R;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.model.DataBundle;
import com.cydetia.spot.utils.GozoBookingDAO;
import com.cydetia.spot.utils.HttpGozoSpotClient;
import com.cydetia.spot.utils.ProgressDialogClass;
import com.cydetia.spot.utils.SpotData;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.Map;

import org.json.JSONObject;

public class BookingConfirmationActivity extends BaseSpotActivity implements PopupMenu.OnMenuItemClickListener {

    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    HttpGozoSpotClient oHttpGozoClient = null;
    private TextView tv_title;
    private String data_external;
    Button btnNext, btnBack_confirm;
    private BookingDAO mbookingdao;
    LinearLayout ll_agentpay, ll_customerpay;
    private GozoBookingDAO oGozoBookingDAO;
    private SpotSessionManager userSession;
    private String lastBookingData;
    private String bkg_pickup_date;
    private String bkg_vehicle_type_id;
    private String bkg_amount;
    private TextView tvtg, tvtxtagent, tvAmountagnt, tvAmountCust;
    private Dialog dialog1;
    /**
     * Unicode rupee sign placed before each amount, so a total of 1500 is shown as ₹1500.
     */
    private String stringrupee = "\u20B9";
    /**
     * Kept from the incoming bundle, but the agent-pay panel is enabled or disabled from the
     * session's getCreditAvailableFlag instead.
     */
    private String is_credit_avaiable = "";
    private String route, trip_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseView();
    }

    public void initialiseView() {
        setContentView(R.layout.booking_confirmation);
        super.initBaseSpot(this);
        btnNext = (Button) findViewById(R.id.btnNext_confirm);
        btnBack_confirm = (Button) findViewById(R.id.btnBack_confirm);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.step6_txt);
        ll_customerpay = (LinearLayout) findViewById(R.id.ll_customerpay);
        ll_agentpay = (LinearLayout) findViewById(R.id.ll_agentpay);
        tvtxtagent = (TextView) findViewById(R.id.tvtxtagent);
        tvtg = (TextView) findViewById(R.id.tvtg);
        tvAmountagnt = (TextView) findViewById(R.id.tvAmountagnt);
        tvAmountCust = (TextView) findViewById(R.id.tvAmountCust);
        userSession = new SpotSessionManager(this);
        // Booking state is read from the session and written back below, even when filling the
        // screen fails.
        oGozoBookingDAO = userSession.getGozoBookingDAO();

        try {
            // The screen is filled only when getaddreBkgBundle returns non-null. Otherwise
            // mbookingdao stays null and both pay panels ignore taps.
            if (oGozoBookingDAO.getaddreBkgBundle() != null) {
                oGozoBookingDAO.setFragmentName(new Integer(6), "userdetails");
                initialiseElements(oGozoBookingDAO.getAddressBkgBundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            userSession.setGozoBookingDAO(oGozoBookingDAO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ll_customerpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no parsed booking there is nothing to send, so the tap is ignored.
                if (mbookingdao == null) return;
                // This panel sends pay-by "2" and the agent panel sends "1". The code travels
                // inside the Gson JSON of the booking.
                mbookingdao.setPayBy("2");
                callConfirm(mbookingdao);
            }
        });
        ll_agentpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mbookingdao == null) return;
                mbookingdao.setPayBy("1");
                callConfirm(mbookingdao);
            }
        });
        btnBack_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    public void initialiseElements(DataBundle data) {
        lastBookingData = data.getString("data");
        route = data.getString("route");
        trip_type = data.getString("trip_type");
        is_credit_avaiable = data.getString("is_credit_avaiable");
        try {
            JSONObject object = new JSONObject(lastBookingData);
            mbookingdao = new BookingDAO();
            mbookingdao.setJSONToModel(object);
            // A session flag of "0" (compared ignoring case) disables the agent panel and replaces
            // its amount with a message in orange. Any other value enables the panel and quotes
            // the total with the rupee sign.
            if (userSession.getCreditAvailableFlag().equalsIgnoreCase("0")) {
                // A disabled view does not deliver clicks to its listener, so the agent-pay
                // handler does not run in this case.
                ll_agentpay.setEnabled(false);
                tvtg.setVisibility(View.GONE);
                tvAmountagnt.setText(R.string.txt_agnt_msg);
                tvAmountagnt.setTextSize(16f);
                tvAmountagnt.setTextColor(Color.parseColor("#e25d07"));
            } else {
                ll_agentpay.setEnabled(true);
                tvAmountagnt.setText("Gozo will charge you " + stringrupee+mbookingdao.getTotal_amount()+" for the booking.");
            }
            // The customer panel always quotes the same total, whichever branch ran above.
            tvAmountCust.setText(" "+stringrupee+mbookingdao.getTotal_amount()+" directly.Gozo will send payment link to cutomer.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, nothing is sent and no message is shown. Params are stored on the client and
     * read by getParams when the request is built.
     */
    private void callConfirm(BookingDAO mbookingdao) {
        data_external = new Gson().toJson(mbookingdao);

        oHttpGozoClient = new HttpGozoSpotClient(this);
        if (oHttpGozoClient.isConnected(this)) {
            oHttpEIClient = oHttpGozoClient.getHttpInstance();
            oHttpGozoClient.setParam("data", data_external);
            oHttpGozoClient.setParam("route", route);
            String urlAction = "cpaa/booking/cp_make_booking";
            volleyRequest(urlAction, Request.Method.POST);
        }
    }

    /**
     * Resolves the URL from oHttpEIClient, which callConfirm sets just before this call. Only a
     * reply for the booking endpoint reaches processFinish.
     */
    private void volleyRequest(final String uri, int method) {
        ProgressDialogClass.DialogShow_Spin(this, "Loading...");
        String url = oHttpEIClient.getHostUrl(method, uri);

        stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ProgressDialogClass.DialogEnd();
                if ("cpaa/booking/cp_make_booking".equals(uri)) {
                    processFinish(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                Toast.makeText(BookingConfirmationActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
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
        // A queue is obtained for this request from the client's certificate and the URL, and the
        // request uses the retry policy value 5000.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), url);
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    public void processFinish(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // "success" is read as a string, so both boolean true and "true" pass. "message" is
            // required even on success. If it is missing, the exception skips the confirmation
            // dialog and a failure message is shown instead.
            String success_txt = result.getString("success");
            String message_txt = result.getString("message");
            if (success_txt.equalsIgnoreCase("true")) {
                JSONObject object = new JSONObject(response);
                // "bkg_id" is read from a second parse of the same reply and trimmed. If it is
                // missing, the catch shows the generic failure toast instead of the dialog.
                String bookingID = object.getString("bkg_id").trim();
                dialogfinal(this, bookingID);
            } else {
                AlertDialog builder = new AlertDialog.Builder(BookingConfirmationActivity.this)
                        .setTitle("Error!")
                        .setMessage(message_txt)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BookingConfirmationActivity.this, R.string.volleyMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a title-less dialog that shows the booking ID in its header; the proceed button is
     * the way out of it.
     */
    public void dialogfinal(Context context, String id) {
        dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.bookingdialog);
        TextView tv_bkg_msg = (TextView) dialog1.findViewById(R.id.tv_bkg_msg);
        TextView tv_header = (TextView) dialog1.findViewById(R.id.tv_header);
        String bkg_header = "Booking ID :" + id;
        tv_header.setText(bkg_header);
        dialog1.findViewById(R.id.btnproceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog1.dismiss();
                    Intent mainScreen = new Intent(BookingConfirmationActivity.this, TripSelectionHome.class);
                    // NEW_TASK with CLEAR_TASK empties the task, so Back from the home screen
                    // cannot return to the booking steps.
                    mainScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainScreen);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The copied window attributes with MATCH_PARENT width are applied after show(), so the
        // dialog spans the screen width; tapping outside it does not close it.
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.getWindow().setAttributes(layoutParams);
    }

}
