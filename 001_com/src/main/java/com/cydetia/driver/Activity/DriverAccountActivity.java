/*
 * Shows a driver's bonus balance and bonus history, lets the driver redeem the bonus, and collects
 * bank details when the server reports no account on file. On create, the bonus load goes through
 * DriverAccountBonusController and returns to handleDriverAccountBonus, which fills the balance
 * text, enables or greys out the redeem button, and fills the list. A redeem click sends
 * isAccountAdded, plus the balance when it is "1", through RedeemDriverBonusController to
 * handleRedeemDriverResponse, which either reloads the balance or opens the bank details dialog.
 * The dialog saves through volleyRequest, whose reply reaches volleyupdate. isAccountAdded and
 * redem_bonus are set by each successful bonus load and read by the redeem click.
 */
package com.cydetia.driver.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.RedeemDriverBonusModel;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.AccountAdapter;
import com.cydetia.driver.adapter.NoRecAdapter;
import com.cydetia.driver.controller.DriverAccountBonusController;
import com.cydetia.driver.controller.RedeemDriverBonusController;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is get driver bonus and also update bank detail.
 */
public class DriverAccountActivity extends BaseActivity {
    /**
     * Static, so it outlives this instance; onDestroy clears it only when it still holds this
     * activity's drawer.
     */
    public static MenuDrawer mMenuDrawer;
    private final String success = "";
    private final ProgressDialog dialog = null;
    /**
     * btn_applyCredit is the redeem button; btn_Updatedet belongs to the bank details dialog and
     * is bound only when that dialog opens.
     */
    Button btn_applyCredit, btn_Updatedet, btnpending, btnactive;
    TextView et_credit, tv_title, txtCredit, tvnam, tvphone, header_tv_title, tv_redeem, tv_credit;
    /**
     * Reused across loads: each bonus response clears it before refilling, so the list never shows
     * rows from an earlier load.
     */
    ArrayList<BookingDetails> bookdetail = new ArrayList<>();
    private JSONArray arr_data;
    private BookingDetails booking;
    private ListView lv_credit;
    private AccountAdapter creditadapter;
    private NoRecAdapter noadapter;
    SessionManager userSession;
    /**
     * redem_bonus holds the raw "totalbouns" text from the last successful load and is sent as
     * "redeemBonus" on redeem.
     */
    private String drv_id, redem_bonus;
    HttpDriverClient oHttpGozoClient = null;
    /**
     * Prefix put before every amount shown on screen.
     */
    String rs = "\u20b9";
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    /**
     * isAccountAdded stays null until a bonus load succeeds, and the redeem click does nothing
     * while it is null. The dad_* fields are filled from the redeem reply when the bank dialog
     * opens.
     */
    private String isAccountAdded, drv_name, drv_phone, dad_bank_name, dad_bank_branch, dad_beneficiary_id, dad_beneficiary_name, dad_bank_ifsc, dad_bank_account_no;
    /**
     * Recreated by each openBottomSheetDialog call; volleyupdate dismisses the most recent one
     * after a successful save.
     */
    Dialog dialogbnkdetail;
    /**
     * Account type sent on save: "0" for savings, "1" for current. It starts at "0" and is changed
     * by the prefill and the radio listener.
     */
    private String ac_type = "0";
    EditText etBnkBranch, etBnkName, etCode, etbid, etBname, etAccountNo;
    RadioGroup reg_Act;
    RadioButton RbSaving, RbCurr;
    private String dad_account_type;
    private TextView tv_app_version, tv_sync_date;

    /**
     * Binds the main layout's views and reads the driver id from the session. It must run after
     * the drawer's content view is set, or findViewById finds nothing.
     */
    private void initializeView() {
        btn_applyCredit = findViewById(R.id.btn_applyCredit);
        btn_applyCredit.setText(getResources().getString(R.string.redeem));
        et_credit = findViewById(R.id.et_credit);
        et_credit.setVisibility(View.VISIBLE);
        txtCredit = findViewById(R.id.txtCredit);
        txtCredit.setVisibility(View.VISIBLE);
        lv_credit = findViewById(R.id.lv_credit);
        menubar =  findViewById(R.id.menubar);
        userSession = new SessionManager(this);
        // drv_id is read once here and later sent as "drv_id" in the bank details payload.
        drv_id = String.valueOf(userSession.getDriverId());
        tv_redeem = findViewById(R.id.tv_redeem);
        header_tv_title = findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.nav_account));
        tv_app_version = findViewById(R.id.tv_app_version);
        tv_sync_date = findViewById(R.id.tv_sync_date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry, since et_credit only shows the balance.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The drawer wraps the window, so the layout is set on the drawer, not on the activity.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.driver_account_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        GLogger.init(this);
        initializeView();
        initBase(this);
        oHttpGozoClient = new HttpDriverClient(this);
        // The first bonus load only starts when the device is online. Otherwise the screen stays
        // empty and the redeem button stays inert, because isAccountAdded is still null.
        if (AppUtils.isConnected(DriverAccountActivity.this)) {
            oHttpEIClient = oHttpGozoClient.getHttpInstance();
            // The reply comes back to handleDriverAccountBonus; the handler is named by the string
            // argument.
            DriverAccountBonusController.getInstance(this, DriverAccountBonusController.class).DriverAccountBonus(this, "handleDriverAccountBonus", "");
        }
        menubar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuDrawer.openMenu();
            }
        });
        // Redeem click: builds a JSON object from the last bonus load and hands it both to the
        // client's params and to the model the controller receives.
        btn_applyCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(DriverAccountActivity.this)) {
                    oHttpEIClient = oHttpGozoClient.getHttpInstance();
                    // Null means no bonus load has succeeded yet, so there is nothing to redeem
                    // with.
                    if (isAccountAdded != null) {
                        JSONObject oJsonObject = new JSONObject();
                        try {
                            oJsonObject.put("isAccountAdded", isAccountAdded);
                            // The amount is added only when the server said a bank account exists
                            // ("1"). With "0" the server gets just the flag, and its reply makes
                            // processRedeedDriverResponse open the bank details dialog.
                            if (isAccountAdded.equalsIgnoreCase("1") && redem_bonus != null) {
                                oJsonObject.put("redeemBonus", redem_bonus);
                            }
                            String data = oJsonObject.toString();
                            oHttpGozoClient.setParam("data", data);
                            RedeemDriverBonusModel oModel = new RedeemDriverBonusModel();
                            oModel.setData(data);
                            RedeemDriverBonusController.getInstance(DriverAccountActivity.this, RedeemDriverBonusController.class).RedeemDriverBonus(DriverAccountActivity.this, "handleRedeemDriverResponse", oModel);
                        } catch (JSONException e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        // A stored sync time of 0 means no sync was recorded, and the "Last update" line is left
        // unset.
        Long syncDate = userSession.getsyncdate();
        if (syncDate != 0L) {
            Long currentDate = System.currentTimeMillis();
            // Elapsed time since the last sync, split into h:m:s with no zero padding. Example:
            // 3,725,000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and hours 1, shown as
            // "1:2:5". Hours wrap at 24, so 25 hours shows as 1.
            Long duration = currentDate - syncDate;
            long diffSeconds = duration / 1000 % 60;
            long seconds = (duration / 1000) % 60;
            long minutes = (duration / (60 * 1000)) % 60;
            long hours = (duration / (60 * 60 * 1000)) % 24;
            String due = hours + ":" + minutes + ":" + seconds;
            tv_sync_date.setText("Last update " + due);
        }
    }

    /**
     * Closes the spinner, logs the raw reply, then applies it through volleyResult like any other
     * bonus reply.
     */
    public void handleValiddriverbonusresponse(String response) {
        ProgressDialogClass.DialogEnd();
        Log.d("Response",response);
        volleyResult(response);
    }

    /**
     * Refreshes the version label and the time since the last sync each time the screen returns,
     * so the elapsed time is not the one from onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        // Same split as in onCreate, repeated so the text is current after the activity resumes.
        Long syncDate = userSession.getsyncdate();
        if (syncDate != 0L) {
            Long curruntDate = System.currentTimeMillis();
            Long duration = curruntDate - syncDate;
            long diffSeconds = duration / 1000 % 60;
            long seconds = (duration / 1000) % 60;
            long minutes = (duration / (60 * 1000)) % 60;
            long hours = (duration / (60 * 60 * 1000)) % 24;
            String due = hours + ":" + minutes + ":" + seconds;
            tv_sync_date.setText("Last update " + due);
        }
    }

    /**
     * Applies a bonus reply to the screen; processDriverAccountBonusResponse follows the same
     * steps. A missing key or a number that does not parse throws, which is caught and logged, and
     * leaves the screen part-updated.
     */
    public void volleyResult(String response) {

        try {
            if (response != null) {
                JSONObject oJsonObject = new JSONObject(response);
                if (bookdetail.size() > 0) {
                    bookdetail.clear();
                }
                // On success, the flags and amounts needed by the redeem click are stored before
                // the list is built.
                boolean isSuccess = oJsonObject.getBoolean("success");
                if (isSuccess) {
                    btn_applyCredit.setVisibility(View.VISIBLE);
                    isAccountAdded = oJsonObject.getString("isAccountAdded");
                    redem_bonus = oJsonObject.getString("totalbouns");
                    String redeem = oJsonObject.getString("redeem");
                    // Redeem is allowed when the floored balance reaches the floored minimum.
                    // Example: totalbouns "500.4" and redeem "500" give 500 >= 500, which enables
                    // the button. "499.75" against "500" gives 499 < 500, which greys the button
                    // out and shows the minimum message.
                    if (Math.floor(Double.parseDouble(oJsonObject.getString("totalbouns"))) >= Math.floor(Double.parseDouble(oJsonObject.getString("redeem")))) {
                        btn_applyCredit.setEnabled(true);
                        et_credit.setText(rs + oJsonObject.getString("totalbouns"));
                        txtCredit.setText(getResources().getString(R.string.TotalBonus));
                        tv_redeem.setVisibility(View.GONE);

                    } else {
                        tv_redeem.setVisibility(View.VISIBLE);
                        btn_applyCredit.setEnabled(false);
                        // Greyed out by swapping the background. Nothing in this file resets the
                        // background or et_credit's enabled state if a later load crosses the
                        // minimum.
                        btn_applyCredit.setBackground(getResources().getDrawable(R.color.light_gray));
                        et_credit.setText(rs + oJsonObject.getString("totalbouns"));
                        et_credit.setEnabled(false);
                        txtCredit.setText(getResources().getString(R.string.TotalBonus));
                        tv_redeem.setText(getResources().getString(R.string.haveminimum) + rs + redeem + getResources().getString(R.string.reedm));
                    }
                    // Each history row needs booking_id, drv_trans_date and drv_bonus_amount. A
                    // row missing any of them throws and ends the loop, so the rows read so far
                    // stay in bookdetail and never reach the adapter.
                    arr_data = oJsonObject.getJSONArray("data");
                    if (arr_data != null) {
                        if (arr_data.length() > 0) {
                            for (int i = 0; i < arr_data.length(); i++) {
                                JSONObject oData = arr_data.getJSONObject(i);
                                booking = new BookingDetails();
                                booking.setBooking_id(oData.getString("booking_id"));
                                booking.setDrv_trans_date(oData.getString("drv_trans_date"));
                                booking.setDrv_bonus_amount(oData.getString("drv_bonus_amount"));
                                bookdetail.add(booking);
                            }
                            creditadapter = new AccountAdapter(this, bookdetail);
                            lv_credit.setAdapter(creditadapter);

                        } else {
                            // An empty history shows a single "no record" row instead of a blank
                            // list.
                            noadapter = new NoRecAdapter(this, getResources().getString(R.string.no_record));
                            lv_credit.setAdapter(noadapter);
                        }
                    }
                } else {
                    // A failed reply also shows the "no record" row and leaves the redeem button
                    // as it was.
                    noadapter = new NoRecAdapter(this, getResources().getString(R.string.no_record));
                    lv_credit.setAdapter(noadapter);
                }
            }
        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    //<------------------Handle DriverAccountBonus Response -------------------->
    public void handleDriverAccountBonus(String response) {
        ProgressDialogClass.DialogShow_Spin(this,"Loading...");
        if (response != null) {
            ProgressDialogClass.DialogEnd();
            processDriverAccountBonusResponse(response);
        } else {
            ProgressDialogClass.DialogEnd();
        }
    }

    //<----------------- process DriverAccountBonus Response------------------>
    private void processDriverAccountBonusResponse(String response) {
        try {
            if (response != null) {
                JSONObject oJsonObject = new JSONObject(response);
                if (bookdetail.size() > 0) {
                    bookdetail.clear();
                }
                boolean isSuccess = oJsonObject.getBoolean("success");
                if (isSuccess) {
                    btn_applyCredit.setVisibility(View.VISIBLE);
                    isAccountAdded = oJsonObject.getString("isAccountAdded");
                    redem_bonus = oJsonObject.getString("totalbouns");
                    String redeem = oJsonObject.getString("redeem");
                    // Same floor comparison as in volleyResult: the button is enabled only when
                    // the floored balance reaches the floored minimum redeem amount.
                    if (Math.floor(Double.parseDouble(oJsonObject.getString("totalbouns"))) >= Math.floor(Double.parseDouble(oJsonObject.getString("redeem")))) {
                        btn_applyCredit.setEnabled(true);
                        et_credit.setText(rs + oJsonObject.getString("totalbouns"));
                        txtCredit.setText(getResources().getString(R.string.TotalBonus));
                        tv_redeem.setVisibility(View.GONE);
                    } else {
                        tv_redeem.setVisibility(View.VISIBLE);
                        btn_applyCredit.setEnabled(false);
                        btn_applyCredit.setBackground(getResources().getDrawable(R.color.light_gray));
                        et_credit.setText(rs + oJsonObject.getString("totalbouns"));
                        et_credit.setEnabled(false);
                        txtCredit.setText(getResources().getString(R.string.TotalBonus));
                        tv_redeem.setText(getResources().getString(R.string.haveminimum) + rs + redeem + getResources().getString(R.string.reedm));
                    }

                    // Rebuilds the history list from "data". The adapter is created anew each
                    // time, since bookdetail was cleared above.
                    arr_data = oJsonObject.getJSONArray("data");
                    if (arr_data != null) {
                        if (arr_data.length() > 0) {
                            for (int i = 0; i < arr_data.length(); i++) {
                                JSONObject oData = arr_data.getJSONObject(i);
                                booking = new BookingDetails();
                                booking.setBooking_id(oData.getString("booking_id"));
                                booking.setDrv_trans_date(oData.getString("drv_trans_date"));
                                booking.setDrv_bonus_amount(oData.getString("drv_bonus_amount"));
                                bookdetail.add(booking);
                            }
                            creditadapter = new AccountAdapter(this, bookdetail);
                            lv_credit.setAdapter(creditadapter);

                        } else {
                            noadapter = new NoRecAdapter(this, getResources().getString(R.string.no_record));
                            lv_credit.setAdapter(noadapter);
                        }
                    }
                } else {
                    noadapter = new NoRecAdapter(this, getResources().getString(R.string.no_record));
                    lv_credit.setAdapter(noadapter);
                }
            }
        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Sends one Volley request and routes the reply by its path: the bonus path goes to
     * volleyResult, the redeem path to volleyResultredeem, the user edit path to volleyupdate. A
     * path matching none of them closes the spinner and is otherwise dropped. Callers must call
     * setParam first.
     */
    private void volleyRequest(final String _uri, int method) {
        ProgressDialogClass.DialogShow_Spin(this, getResources().getString(R.string.Loading));
        // The full URL comes from the HTTP instance, so oHttpEIClient must already be set by
        // getHttpInstance before this call.
        final String uri = oHttpEIClient.getHostUrl(method, _uri);
        stringRequest = new StringRequest(method,
                uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                // Matching is exact apart from case, so a caller must pass the same path text,
                // query part included, for its reply to be handled.
                if (_uri.equalsIgnoreCase("driver/booking/driver_account_bonus")) {
                    volleyResult(response);
                } else if (_uri.equalsIgnoreCase("driver/booking/redeem_driver_bonus")) {
                    volleyResultredeem(response);
                } else if (_uri.equalsIgnoreCase("driver/users/edit?XDEBUG_SESSION_START=netbeans-xdebug")) {
                    volleyupdate(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ProgressDialogClass.DialogEnd();
                    // Errors close the spinner and go to the client's shared error handling; a
                    // failure inside that handling is only logged.
                    oHttpGozoClient.exceptionProcess(error, DriverAccountActivity.this);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, so it sends whatever params the client holds
                // at that moment.
                return oHttpGozoClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = oHttpGozoClient.getHeader();
                return headers;
            }

        };
        String serverUrl = uri;
        // The queue is built for this URL with the client's certificate, and the 50000 value sets
        // the retry policy before the request is queued.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), serverUrl);
        stringRequest.setRetryPolicy(AppData.geRetryPolicy(50000));
        requestQueue.add(stringRequest);
    }


    /**
     * Applies a redeem reply that came through volleyRequest, using the same branches as
     * processRedeedDriverResponse.
     */
    public void volleyResultredeem(String response) {
        try {
            if (response != null) {
                JSONObject oJsonObject = new JSONObject(response);
                boolean isSuccess = oJsonObject.getBoolean("success");
                if (isSuccess) {
                    String isationadded = oJsonObject.getString("isAccountAdded");
                    JSONObject oData = oJsonObject.getJSONObject("data");
                    // "0" means no bank account is on file: the bank details form opens, filled
                    // from "data", with the server message as its title.
                    if (isationadded.equalsIgnoreCase("0")) {
                        openBottomSheetDialog(this, oData, oJsonObject.getString("msg"));
                    } else {
                        Toast.makeText(this, oJsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        // After a redeem, the client is rebuilt and the balance reloaded, so the
                        // shown total reflects what the server has left.
                        oHttpGozoClient = new HttpDriverClient(this);
                        if (oHttpGozoClient.isConnected()) {
                            oHttpEIClient = oHttpGozoClient.getHttpInstance();
                            DriverAccountBonusController.getInstance(this, DriverAccountBonusController.class).DriverAccountBonus(this, "handleDriverAccountBonus", "");
                        }
                    }
                } else {
                    Toast.makeText(this, oJsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Callback for the redeem request. The spinner is closed at once on both branches, and a null
     * response does nothing further.
     */
    public void handleRedeemDriverResponse(String response) {
        ProgressDialogClass.DialogShow_Spin(this,"Loading...");
        if (response != null) {
            ProgressDialogClass.DialogEnd();
            processRedeedDriverResponse(response);
        } else {
            ProgressDialogClass.DialogEnd();
        }
    }

    //<----------------- process RedeemDriverBonus Response------------------>
    private void processRedeedDriverResponse(String response) {
        try {
            if (response != null) {
                JSONObject oJsonObject = new JSONObject(response);
                boolean isSuccess = oJsonObject.getBoolean("success");
                if (isSuccess) {
                    String isationadded = oJsonObject.getString("isAccountAdded");
                    JSONObject oData = oJsonObject.getJSONObject("data");
                    // With no bank account on file, the driver is asked for bank details instead
                    // of being shown a plain message.
                    if (isationadded.equalsIgnoreCase("0")) {
                        openBottomSheetDialog(this, oData, oJsonObject.getString("msg"));
                    } else {
                        Toast.makeText(this, oJsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        oHttpGozoClient = new HttpDriverClient(this);
                        if (oHttpGozoClient.isConnected()) {
                            oHttpEIClient = oHttpGozoClient.getHttpInstance();
                            DriverAccountBonusController.getInstance(this, DriverAccountBonusController.class).DriverAccountBonus(this, "handleDriverAccountBonus", "");
                        }
                    }
                } else {
                    Toast.makeText(this, oJsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Builds and shows the bank details form, filled from the redeem reply's data, and wires its
     * save button. Each call binds the form fields again, so the listeners and the save code
     * always work on the latest dialog.
     */
    public void openBottomSheetDialog(Context context, JSONObject oData, String message) {
        dialogbnkdetail = new Dialog(context);
        dialogbnkdetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogbnkdetail.setContentView(R.layout.custom_bank_details);
        etBnkName = (EditText) dialogbnkdetail.findViewById(R.id.etBnkNam);
        etBnkBranch = (EditText) dialogbnkdetail.findViewById(R.id.etBnkBrnch);
        etAccountNo = (EditText) dialogbnkdetail.findViewById(R.id.etAcNo);
        etCode = (EditText) dialogbnkdetail.findViewById(R.id.etifscCode);
        etbid = (EditText) dialogbnkdetail.findViewById(R.id.etBenid);
        etBname = (EditText) dialogbnkdetail.findViewById(R.id.etBenname);
        reg_Act =  dialogbnkdetail.findViewById(R.id.reg_Action);
        RbCurr =  dialogbnkdetail.findViewById(R.id.RbCurrent);
        RbSaving =  dialogbnkdetail.findViewById(R.id.RbSavings);
        btn_Updatedet =  dialogbnkdetail.findViewById(R.id.btn_Updatedet);
        tv_title =  dialogbnkdetail.findViewById(R.id.tv_title);
        tvnam =  dialogbnkdetail.findViewById(R.id.tvnam);
        tvphone =  dialogbnkdetail.findViewById(R.id.tvphone);
        // If drv_name, drv_phone or any dad_* key is missing, getString throws. The rest of the
        // prefill is skipped, but the dialog is still shown and its listeners attached.
        try {
            tv_title.setText(message);
            drv_name = oData.getString("drv_name");
            tvnam.setText(drv_name);
            drv_phone = oData.getString("drv_phone");
            tvphone.setText(drv_phone);

            // filterNullValue returns any non-null input unchanged, so the text "null" still
            // reaches the checks below, which turn it into an empty field.
            dad_bank_name = filterNullValue(oData.getString("dad_bank_name"));
            dad_bank_name = filterNullValue(oData.getString("dad_bank_name"));
            dad_bank_branch = filterNullValue(oData.getString("dad_bank_branch"));
            dad_beneficiary_name = filterNullValue(oData.getString("dad_beneficiary_name"));
            dad_beneficiary_id = filterNullValue(oData.getString("dad_beneficiary_id"));
            dad_bank_ifsc = filterNullValue(oData.getString("dad_bank_ifsc"));
            dad_bank_account_no = filterNullValue(oData.getString("dad_bank_account_no"));
            dad_account_type = filterNullValue(oData.getString("dad_account_type"));

            if (!dad_bank_name.equalsIgnoreCase("null")) {
                etBnkName.setText(dad_bank_name);
            } else {
                etBnkName.setText("");
            }
            if (!dad_bank_branch.equalsIgnoreCase("null")) {
                etBnkBranch.setText(dad_bank_branch);
            } else {
                etBnkBranch.setText("");
            }
            if (!dad_bank_account_no.equalsIgnoreCase("null")) {
                etAccountNo.setText(dad_bank_account_no);
            } else {
                etAccountNo.setText("");
            }
            if (!dad_bank_ifsc.equalsIgnoreCase("null")) {
                etCode.setText(dad_bank_ifsc);
            } else {
                etCode.setText("");
            }

            if (!dad_beneficiary_name.equalsIgnoreCase("null")) {
                etBname.setText(dad_beneficiary_name);
            } else {
                etBname.setText("");
            }

            // Only "0" and "1" select a button and set ac_type. Any other value leaves both
            // unchecked, and saving then stops at the account type check.
            if (dad_account_type.equalsIgnoreCase("0")) {
                RbSaving.setChecked(true);
                ac_type = "0";
            } else if (dad_account_type.equalsIgnoreCase("1")) {
                RbCurr.setChecked(true);
                ac_type = "1";
            } else {
                RbSaving.setChecked(false);
                RbCurr.setChecked(false);
            }


        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
        // The listener is attached after the prefill above, so the prefill sets ac_type itself.
        // ac_type keeps that value until the driver picks a
        // button.
        reg_Act.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (RbSaving.isChecked()) {
                    ac_type = "0";
                } else if (RbCurr.isChecked()) {
                    ac_type = "1";
                }
            }
        });
        // Save handler: every empty field gets an error and the focus in turn, so the last empty
        // field checked ends up focused.
        btn_Updatedet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValidationSuccess is reset on each click, so errors from an earlier attempt do
                // not block a corrected form.
                isValidationSuccess = true;
                if (etBnkName.getText().toString().equals("")) {
                    isValidationSuccess = false;
                    etBnkName.requestFocus();
                    etBnkName.setError(getResources().getString(R.string.drivbank));
                }
                if (etBnkBranch.getText().toString().equals("")) {
                    isValidationSuccess = false;
                    etBnkBranch.requestFocus();
                    etBnkBranch.setError(getResources().getString(R.string.bankbranch));
                }
                if (etAccountNo.getText().toString().equals("")) {
                    isValidationSuccess = false;
                    etAccountNo.requestFocus();
                    etAccountNo.setError("Enter account number");
                }
                if (etCode.getText().toString().equals("")) {
                    isValidationSuccess = false;
                    etCode.requestFocus();
                    etCode.setError(getResources().getString(R.string.ifccode));
                }
                // The account type check only runs when the beneficiary name is filled in. Its
                // toast can show even when an earlier field failed, and in that case nothing is
                // sent.
                if (etBname.getText().toString().equals("")) {
                    isValidationSuccess = false;
                    etBname.requestFocus();
                    etBname.setError(getResources().getString(R.string.benfcname));
                } else if (reg_Act.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(DriverAccountActivity.this, getResources().getString(R.string.actype), Toast.LENGTH_LONG).show();
                } else if (isValidationSuccess) {
                    String data;
                    try {
                        JSONObject oJsonObject = new JSONObject();
                        oJsonObject.put("drv_id", drv_id);
                        // Name and phone are taken from the read-only labels set during prefill,
                        // not from editable fields.
                        oJsonObject.put("drv_name", tvnam.getText().toString());
                        oJsonObject.put("drv_phone", tvphone.getText().toString());
                        oJsonObject.put("dad_bank_name", etBnkName.getText().toString());
                        oJsonObject.put("dad_bank_branch", etBnkBranch.getText().toString());
                        oJsonObject.put("dad_beneficiary_name", etBname.getText().toString());
                        oJsonObject.put("dad_bank_account_no", etAccountNo.getText().toString());
                        oJsonObject.put("dad_bank_ifsc", etCode.getText().toString());
                        if (ac_type != null) {
                            oJsonObject.put("dad_account_type", ac_type);
                        }
                        data = oJsonObject.toString();
                        System.out.print("Data : " + data.length());
                        Log.e("data ", String.valueOf(data.length()));
                        // The details JSON is nested as a string under "data", with "driverPic"
                        // set to "0", and the whole object is sent as the "data" param.
                        JSONObject json_root = new JSONObject();
                        json_root.put("data",data);
                        json_root.put("driverPic","0");
                        data = json_root.toString();
                        // Offline saves do nothing and show no message; the dialog stays open.
                        if (oHttpGozoClient.isConnected()) {
                            oHttpEIClient = oHttpGozoClient.getHttpInstance();
                            oHttpGozoClient.setParam("data", data);
                            // The reply goes to volleyupdate through the path match in
                            // volleyRequest, so this text must match the text checked there.
                            volleyRequest("driver/users/edit?XDEBUG_SESSION_START=netbeans-xdebug", Request.Method.POST);
                        }

                    } catch (Exception ex) {
                        GLogger.error(ex);
                        ex.printStackTrace();
                    }
                }


            }
        });
        dialogbnkdetail.show();
    }

    /**
     * Handles the bank details save reply. On success it closes the form and reloads the balance;
     * otherwise it shows the server's field errors.
     */
    public void volleyupdate(String response) {
        try {
            if (response != null) {
                JSONObject oJsonObject = new JSONObject(response);
                boolean isSuccess = oJsonObject.getBoolean("success");
                if (isSuccess) {
                    dialogbnkdetail.dismiss();
                    Toast.makeText(this, getResources().getString(R.string.updatesuccesfully), Toast.LENGTH_LONG).show();
                    if (oHttpGozoClient.isConnected()) {
                        oHttpEIClient = oHttpGozoClient.getHttpInstance();
                        DriverAccountBonusController.getInstance(this, DriverAccountBonusController.class).DriverAccountBonus(this, "handleDriverAccountBonus", "");
                    }
                } else {
                    // Throws when "errors" is missing, and the catch then hides the reply from the
                    // driver. The value is only used to require the key.
                    String errors = oJsonObject.getString("errors");
                    String message = "";
                    // Joins every message of every field, each ending in a newline. Example:
                    // {"dad_bank_ifsc":["Invalid IFSC"]} gives "Invalid IFSC\n". A field whose
                    // value is not an array throws and is caught.
                    if (oJsonObject.optJSONObject("errors") != null && oJsonObject.optJSONObject("errors").length() > 0) {
                        JSONObject oErrorData = oJsonObject.getJSONObject("errors");
                        Iterator<?> keys = oErrorData.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            JSONArray array_data = oErrorData.getJSONArray(key);
                            for (int i = 0; i < array_data.length(); i++) {
                                message += array_data.getString(i) + "\n";
                            }
                        }
                    } else {
                        // Used when "errors" is empty or not an object.
                        message = getResources().getString(R.string.errorupdate);
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Maps null to an empty string. Any non-null text, including "" and "null", comes back
     * unchanged, because equalsIgnoreCase(null) is false and the first test always passes.
     */
    public String filterNullValue(String text) {
        if (text != null) {
            if (!text.equalsIgnoreCase(null) || !text.equalsIgnoreCase("") || !text.equalsIgnoreCase("null") || text != null) {
                return text;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Clears the shared flag once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (AppApplicationState.getInstance().isAlreadyInAccountActivity) {
            AppApplicationState.getInstance().isAlreadyInAccountActivity = false;
        }
    }

    /**
     * Also clears the flag in case onStop did not run. The static drawer is released only if it
     * still belongs to this instance, so a newer instance that attached its own drawer keeps it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppApplicationState.getInstance().isAlreadyInAccountActivity) {
            AppApplicationState.getInstance().isAlreadyInAccountActivity = false;
        }
        if (mMenuDrawer != null && mMenuDrawer.getContext() == this) {
            mMenuDrawer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
