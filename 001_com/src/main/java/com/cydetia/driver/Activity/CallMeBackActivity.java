/*
 * Runs a driver's call-back request screen. On opening it asks the server whether a call-back is
 * already pending, and from the answer either hides the request form and shows the pending request
 * or shows the form. Submitting the form sends a CallMeBack with a phone number, a reason and, for
 * "Others", a typed comment. The pending-request dialog can also cancel that request. Every
 * network call follows one pattern: serialize a CallMeBack to JSON, store it on the shared
 * HttpDriverClient with setRawData, then build a Volley request whose body, headers and params are
 * read back from that client. Failures end in alerts whose codes carry a number taken from
 * drvflag.
 */
package com.cydetia.driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.common.CallMeBack;
import gozo.com.common.Phone;
import gozo.com.driver.Driver;
import gozo.com.util.DataParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

public class CallMeBackActivity extends BaseActivity {
    EditText et_phn, et_phnnew;
    Button btn_addnumber, btn_callmeback;
    LinearLayout llnewContact, ll_callbackform, llbookingid;
    TextView tv_phn, tvemail, tvvendorname, tvbookingid;
    EditText etcomment;
    private RadioButton radioButton;
    /**
     * Booking reference from the "bkg_id" intent extra. When it is present it is sent as the
     * request's ref_id; otherwise ref_id is left unset.
     */
    private String bkg_id;
    protected SessionManager userSession;
    /**
     * Text of the spinner's current selection, written by the selection listener and read when the
     * call-back button is pressed. It holds "Select Reason" while only the hint item is selected.
     */
    private String msg;
    private Spinner spinner_reason;
    private ArrayList<String> reasonlist;
    private final String[] reason = {null};
    private ArrayAdapter<String> reasonAdapter;
    protected static final int DATE_DIALOG_ID = 999;
    protected static final int DATE_DIALOG_ID1 = 998;
    boolean isValidationSuccess = false;
    /**
     * Number appended to alert codes. Each failure branch sets it just before building the code,
     * so a null store response gives "DRV-CMBA-F" + 2, that is "DRV-CMBA-F2", and a transport
     * error on cancel gives "DRV-CMBA-SE4".
     */
    private int drvflag;
    /**
     * Booking id from the "bookingId" intent extra. It is only displayed in the booking header row
     * and is never sent.
     */
    private String bookingId;
    /**
     * Shared holder of the raw JSON body, headers and params for every request. Each request reads
     * the body back through getBody, so setRawData must be called right before the matching
     * request handler.
     */
    HttpDriverClient oHttpDriverClient = null;
    private RequestQueue requestQueue = null;
    /**
     * Fetched again from oHttpDriverClient before each request; it supplies the host URL and the
     * request queue.
     */
    private HttpEIClient oHttpEIClient = null;
    private JsonObjectRequest jsonObjectRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the form contains text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // MenuDrawer wraps the call-back layout as content and inflates the side menu, so
        // findViewById below resolves views from both layouts.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.callmeback_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        GLogger.init(this);
        initBase(this);
        oHttpDriverClient = new HttpDriverClient(this);
        menubar = (ImageView) findViewById(R.id.menubar);
        // Both extras are optional; they must be read before initializeViews, which decides from
        // bookingId whether to show the booking row.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bkg_id")) {
            bkg_id = getIntent().getExtras().getString("bkg_id");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bookingId")) {
            bookingId = getIntent().getExtras().getString("bookingId");
        }


        // Touching the menu icon opens the drawer and hides the keyboard. getCurrentFocus can
        // return null when no view has focus, and the catch absorbs the resulting exception so the
        // drawer still opens.
        menubar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mMenuDrawer.openMenu();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
                // Returning true consumes the touch, so no click handling follows.
                return true;
            }
        });


        initializeViews();
        initBase(this);
        // The status check starts only after the views exist, because its response toggles
        // ll_callbackform and may open the pending-request dialog.
        vollyhandlerChkStatus();
        btn_addnumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reveals the alternate number field. Disabling the button makes this a one-time
                // action for the life of the screen.
                llnewContact.setVisibility(View.VISIBLE);
                btn_addnumber.setEnabled(false);
            }
        });
        btn_callmeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallMeBack callMeBack = new CallMeBack();

                // Number choice: a non-blank new number wins, otherwise the session phone shown in
                // tv_phn is used, otherwise the submit stops with a toast. Both paths fix the
                // country code at 91.
                if (!et_phnnew.getText().toString().trim().equalsIgnoreCase("")) {
                    Phone phone = new Phone();
                    phone.setCode(91);
                    phone.setNumber(et_phnnew.getText().toString().trim());
                    callMeBack.setPhone(phone);
                } else if (!tv_phn.getText().toString().trim().equalsIgnoreCase("")) {
                    Phone phone = new Phone();
                    phone.setCode(91);
                    phone.setNumber(tv_phn.getText().toString().trim());
                    callMeBack.setPhone(phone);
                } else {
                    Toast.makeText(CallMeBackActivity.this, "Please enter your number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // "Select Reason" is the hint entry the spinner starts on, so a submit without
                // picking a real reason is refused here.
                if (!msg.equalsIgnoreCase("Select Reason")) {

                    if (msg.equalsIgnoreCase("Others")) {
                        // Only a completely empty comment is rejected, because the text is
                        // compared untrimmed.
                        if (msg.equalsIgnoreCase("Others") && etcomment.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(CallMeBackActivity.this, "Please enter your comments", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // For "Others" the typed comment is used in place of the label as the
                            // description sent to the server.
                            callMeBack.setDesc(etcomment.getText().toString());
                        }
                    } else {
                        callMeBack.setDesc(msg);
                    }

                    if (bkg_id != null) {
                        callMeBack.setRef_id(bkg_id);
                    }
                    // Always marked as a follow-up request, whichever reason was chosen.
                    callMeBack.setIsfollowup(1);

                    submitContact(callMeBack);

                } else {
                    Toast.makeText(CallMeBackActivity.this, "Please choose any reason", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Posts a CallMeBack that carries only scqType 6 to the status endpoint. The method value 1 is
     * Volley's POST. With no connection it only shows a toast, so the form keeps its layout
     * default.
     */
    private void vollyhandlerChkStatus() {
        if (AppUtils.isConnected(CallMeBackActivity.this)) {
            oHttpEIClient = oHttpDriverClient.getHttpInstance();
            CallMeBack callMeBack = new CallMeBack();
            callMeBack.setScqType(6);
            String rawJSON = new Gson().toJson(callMeBack);
            oHttpDriverClient.setRawData(rawJSON);
            volleyReqHandlerStatus("driver/contact/checkCMBStatus", 1);
        } else {
            Toast.makeText(CallMeBackActivity.this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serializes the filled CallMeBack as the request body and posts it to the store endpoint.
     * drvflag is set to 1 here, but every failure branch of the store handler overwrites it before
     * use.
     */
    private void submitContact(CallMeBack callMeBack) {
        drvflag = 1;
        if (AppUtils.isConnected(CallMeBackActivity.this)) {
            oHttpEIClient = oHttpDriverClient.getHttpInstance();

            String rawJSON = new Gson().toJson(callMeBack);
            oHttpDriverClient.setRawData(rawJSON);
            volleyReqHandler("driver/contact/storeCMB", 1);
        } else {
            Toast.makeText(CallMeBackActivity.this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the status check. On success, an active value of 1 hides the form and shows the
     * pending request. Any other active value or a failed result shows the form. A response that
     * parses to null raises F1, and a transport error raises SE1. Both listeners first close the
     * spinner dialog opened here.
     */
    void volleyReqHandlerStatus(String Url, int method) {
        ProgressDialogClass.DialogShow_Spin(CallMeBackActivity.this, getResources().getString(R.string.loading));
        final String url = oHttpEIClient.getHostUrl(method, Url);
        jsonObjectRequest = new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ProgressDialogClass.DialogEnd();
                Gson gson = new Gson();
                Type type = new TypeToken<DataParser<CallMeBack>>() {
                }.getType();

                DataParser<CallMeBack> dataParser = gson.fromJson(response.toString(), type);
                if (dataParser != null) {
                    if (dataParser.isSuccess()) {
                        CallMeBack callMeBack = dataParser.getData();
                        // getData() is read again here; a successful response with no data object
                        // would fail at this call.
                        if (dataParser.getData().getActive() == 1) {
                            ll_callbackform.setVisibility(View.GONE);
                            showCustomDialogOnSuccessCallMeBack(dataParser.getMessage(), callMeBack);
                        } else {
                            ll_callbackform.setVisibility(View.VISIBLE);

                        }
                    } else {
                        ll_callbackform.setVisibility(View.VISIBLE);

                    }
                } else {
                    drvflag = 1;
                    ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-F" + drvflag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                try {
                    drvflag = 1;
                    ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-SE" + drvflag);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
        }) {
            // The three overrides make Volley take params, headers and body from oHttpDriverClient
            // when the request is sent, not the null JSON body passed to the constructor.
            @Override
            protected Map<String, String> getParams() {
                return oHttpDriverClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpDriverClient.getHeader();
            }

            @Override
            public byte[] getBody() {
                return oHttpDriverClient.getRawData();
            }
        };
        // A queue is fetched for every request, using the client's certificate and the target URL.
        this.requestQueue = this.oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), url);
        // The retry policy comes from AppData, built from the value 5000.
        jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        this.requestQueue.add(jsonObjectRequest);


    }

    /**
     * String-based entry point for a status response. It logs the raw text and applies the same
     * rules as the Volley listener, but it does not close a progress dialog.
     */
    public void handleCheckCMBResponse(String response) {
        Log.d("checkCMBResponse", response);
        processCheckCMBResponse(response);
    }

    private void processCheckCMBResponse(String response) {
        Gson gson = new Gson();
        Type type = new TypeToken<DataParser<CallMeBack>>() {
        }.getType();

        // Calling toString on a String returns the string itself, so the raw text is parsed
        // directly.
        DataParser<CallMeBack> dataParser = gson.fromJson(response.toString(), type);
        if (dataParser != null) {
            if (dataParser.isSuccess()) {
                CallMeBack callMeBack = dataParser.getData();
                if (dataParser.getData().getActive() == 1) {
                    ll_callbackform.setVisibility(View.GONE);
                    showCustomDialogOnSuccessCallMeBack(dataParser.getMessage(), callMeBack);
                } else {
                    ll_callbackform.setVisibility(View.VISIBLE);

                }
            } else {
                ll_callbackform.setVisibility(View.VISIBLE);

            }
        } else {
            drvflag = 1;
            ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-F" + drvflag);
        }
    }

    /**
     * Sends the store request. On success it shows the created request in the pending dialog. A
     * server-side failure lists the returned errors under the fixed code DRV-CMBA-SE-02. A null
     * parse raises F2, and a transport error raises SE3.
     */
    void volleyReqHandler(String Url, int method) {
        ProgressDialogClass.DialogShow_Spin(CallMeBackActivity.this, getResources().getString(R.string.loading));
        final String url = oHttpEIClient.getHostUrl(method, Url);
        jsonObjectRequest = new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                ProgressDialogClass.DialogEnd();
                Gson gson = new Gson();
                Type type = new TypeToken<DataParser<CallMeBack>>() {
                }.getType();

                DataParser<CallMeBack> dataParser = gson.fromJson(response.toString(), type);
                if (dataParser != null) {
                    if (dataParser.isSuccess()) {
                        CallMeBack cancel = dataParser.getData();
                        showCustomDialogOnSuccessCallMeBack(dataParser.getMessage(), cancel);
                    } else {
                        ArrayList<String> errorList = dataParser.getErrors();
                        ProgressDialogClass.getErrors(CallMeBackActivity.this, "Errorcode:DRV-CMBA-SE-02", errorList);
                    }
                } else {
                    drvflag = 2;
                    ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-F" + drvflag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                try {
                    drvflag = 3;
                    ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-SE" + drvflag);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpDriverClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpDriverClient.getHeader();
            }

            @Override
            public byte[] getBody() {
                return oHttpDriverClient.getRawData();
            }
        };

        this.requestQueue = this.oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), url);
        jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        this.requestQueue.add(jsonObjectRequest);
    }

    /**
     * String-based entry point for a store response. It logs under the same "checkCMBResponse" tag
     * as the status path, then applies the listener's rules without closing a progress dialog.
     */
    public void handleStoreCMBResponse(String response) {
        Log.d("checkCMBResponse", response);
        processStoreCMBResponse(response);
    }

    private void processStoreCMBResponse(String response) {
        Gson gson = new Gson();
        Type type = new TypeToken<DataParser<CallMeBack>>() {
        }.getType();

        DataParser<CallMeBack> dataParser = gson.fromJson(response.toString(), type);
        if (dataParser != null) {
            if (dataParser.isSuccess()) {
                CallMeBack callMeBack = dataParser.getData();
                showCustomDialogOnSuccessCallMeBack(dataParser.getMessage(), callMeBack);
            } else {
                ProgressDialogClass.getErrors(CallMeBackActivity.this, "Errorcode:DRV-CMBA-SE-02", dataParser.getErrors());
            }
        } else {
            drvflag = 2;
            ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-F" + drvflag);
        }
    }

    /**
     * Binds the form, fills the name, email and phone from SessionManager, and builds the reason
     * spinner. Prefilling tv_phn is what lets a submit fall back to the session phone when no new
     * number is typed.
     */
    private void initializeViews() {
        tvbookingid = (TextView) findViewById(R.id.tvbookingid);
        llbookingid = (LinearLayout) findViewById(R.id.llbookingid);
        // The booking row is shown only when a bookingId extra arrived. Otherwise the row is
        // hidden and its text cleared.
        if (bookingId != null) {
            llbookingid.setVisibility(View.VISIBLE);
            tvbookingid.setText(bookingId);
        } else {
            llbookingid.setVisibility(View.GONE);
            tvbookingid.setText("");

        }
        tv_phn = (TextView) findViewById(R.id.tv_phn);
        et_phnnew = (EditText) findViewById(R.id.et_phnnew);
        etcomment = (EditText) findViewById(R.id.etcomment);
        tvemail = (TextView) findViewById(R.id.tvemail);
        tvvendorname = (TextView) findViewById(R.id.tvvendorname);
        userSession = new SessionManager(this);
        tvvendorname.setText(userSession.getName());
        tvemail.setText(userSession.getEmail());
        tv_phn.setText(userSession.getPhone());
        llnewContact = (LinearLayout) findViewById(R.id.llnewContact);
        btn_addnumber = (Button) findViewById(R.id.btn_addnumber);
        btn_callmeback = (Button) findViewById(R.id.btn_callmeback);
        ll_callbackform = (LinearLayout) findViewById(R.id.ll_callbackform);

        reasonlist = getCancelReason();
        spinner_reason = (Spinner) findViewById(R.id.spinner_reason);

        // Must run after spinner_reason is bound, since the setup attaches the adapter and
        // listener to it.
        setUpReasoneSpinner();
    }


    /**
     * Returns the five fixed reason labels in display order. The submit handler and the selection
     * listener match "Others" by its exact text, so renaming that label turns off the comment
     * field and its check.
     */
    public ArrayList<String> getCancelReason() {
        ArrayList<String> reasonlist = new ArrayList<>();

        reasonlist.add(0, "Sync issue");
        reasonlist.add(1, "Start trip issue");
        reasonlist.add(2, "Stop trip issues");
        reasonlist.add(3, "OTP validation issue");
        reasonlist.add(4, "Others");

        return reasonlist;
    }

    /**
     * Builds an adapter of the five reasons plus a trailing "Select Reason", six items in all.
     * getCount reports one fewer, 5, so the dropdown lists only indices 0 to 4.
     * setSelection(adapter.getCount()) then selects index 5, the hint, as the starting value.
     */
    private void setUpReasoneSpinner() {

        // The last item ("Select Reason") is hidden from the list and shown only as a hint
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(getCancelReason());
        adapter.add("Select Reason");

        spinner_reason.setAdapter(adapter);
        spinner_reason.setSelection(adapter.getCount());
        spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from the spinner itself, not from position. Android normally
                // reports the initial selection as well, which sets msg to "Select Reason" before
                // any user choice.
                msg = spinner_reason.getSelectedItem().toString();

                // The comment box appears only for "Others" and is hidden again when another
                // reason is picked. A comment already typed stays in the field but is not sent.
                if (msg.equalsIgnoreCase("Others")) {
                    etcomment.setVisibility(View.VISIBLE);
                } else {
                    etcomment.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Shows a non-cancelable dialog for an existing or newly created request, with its follow-up
     * id, its wait time in minutes and the server message. Only its two controls close it: OK
     * leaves to the home screen through onBackPressed, and the link cancels the request.
     */
    private void showCustomDialogOnSuccessCallMeBack(String msg1, CallMeBack cancel) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.callback_success_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView txtTitle = dialogView.findViewById(R.id.txttitle);
        TextView txtcall = dialogView.findViewById(R.id.txt_Link);
        TextView txtwaiting = dialogView.findViewById(R.id.txt_waittime);

        TextView txt_refid = dialogView.findViewById(R.id.txt_refid);
        txt_refid.setText("Followup Id : " + cancel.getFollowupId());
        txtwaiting.setText("Waiting Time : " + cancel.getWaitTime() + " min");
        txtTitle.setText("Request for Call Back");
        TextView textView = dialogView.findViewById(R.id.txt_Message);
        textView.setText(msg1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onBackPressed();

            }
        });
        txtcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel the pending call-back request on the server
                alertDialog.dismiss();
                if (AppUtils.isConnected(CallMeBackActivity.this)) {
                    CallMeBack callMeBack = new CallMeBack();
                    // The follow-up id arrives as text and must be numeric; Integer.parseInt
                    // throws on anything else, including null.
                    callMeBack.setScqId(Integer.parseInt(cancel.getFollowupId()));
                    String rawJSON = new Gson().toJson(callMeBack);
                    // The HTTP instance is fetched and the raw body set before the handler,
                    // because the cancel request reads both when it is sent.
                    oHttpEIClient = oHttpDriverClient.getHttpInstance();
                    oHttpDriverClient.setRawData(rawJSON);
                    volleyReqHandlercancel("driver/contact/cancelCMB", 1);

                } else {
                    Toast.makeText(CallMeBackActivity.this, getResources().getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the cancel request and parses the reply as DataParser<Driver>, using only its success
     * flag and message. Success opens the restart dialog, and a failed result shows the message in
     * a plain dialog. A null parse raises F3, and a transport error raises SE4.
     */
    void volleyReqHandlercancel(String Url, int method) {
        ProgressDialogClass.DialogShow_Spin(CallMeBackActivity.this, getResources().getString(R.string.loading));
        final String url = oHttpEIClient.getHostUrl(method, Url);
        jsonObjectRequest = new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ProgressDialogClass.DialogEnd();
                        Gson gson = new Gson();
                        Type type = new TypeToken<DataParser<Driver>>() {
                        }.getType();

                        DataParser<Driver> dataParser = gson.fromJson(response.toString(), type);
                        if (dataParser != null) {
                            if (dataParser.isSuccess()) {
                                showCustomDialogOnSuccess(dataParser.getMessage());
                            } else {
                                showCustomDialogOnFail(dataParser.getMessage());
                            }
                        } else {
                            drvflag = 3;
                            ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-F" + drvflag);

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogClass.DialogEnd();
                        try {
                            drvflag = 4;
                            ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-SE" + drvflag);

                        } catch (Exception e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        return oHttpDriverClient.getParam();
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return oHttpDriverClient.getHeader();
                    }

                    @Override
                    public byte[] getBody() {
                        return oHttpDriverClient.getRawData();
                    }
                };

        this.requestQueue = this.oHttpEIClient.getRequestQueue(oHttpDriverClient.getCertificate(), url);
        jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        this.requestQueue.add(jsonObjectRequest);


    }

    /**
     * String-based entry point for a cancel response. It logs the raw text and applies the same
     * outcomes as the Volley listener.
     */
    public void handleCancelCMBResponse(String response) {
        Log.d("cancelCMBResponse", response);
        processResponse(response);
    }

    private void processResponse(String response) {
        Gson gson = new Gson();

        Type type = new TypeToken<DataParser<Driver>>() {
        }.getType();

        DataParser<Driver> dataParser = gson.fromJson(response.toString(), type);
        if (dataParser != null) {
            if (dataParser.isSuccess()) {
                showCustomDialogOnSuccess(dataParser.getMessage());
            } else {
                showCustomDialogOnFail(dataParser.getMessage());
            }
        } else {
            drvflag = 3;
            ProgressDialogClass.getAlertErrorCode(CallMeBackActivity.this, "Error", "DRV-CMBA-F" + drvflag);

        }


    }

    /**
     * Shows the server's failure message in a non-cancelable dialog whose OK only dismisses it,
     * leaving the screen as it was.
     */
    private void showCustomDialogOnFail(String msg) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_notification, viewGroup, false);
        Button button = dialogView.findViewById(R.id.btn_Ok);

        TextView textView = dialogView.findViewById(R.id.txt_Message);
        textView.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * After the default back handling finishes this screen, HomeActivity is started explicitly, so
     * back always lands on the home screen rather than the previous activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(CallMeBackActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Shows the cancel result. Its OK relaunches this activity with its original intent, so
     * onCreate runs again, re-reads the same extras and repeats the status check, which now shows
     * the form instead of the pending request.
     */
    private void showCustomDialogOnSuccess(String msg) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_notification, viewGroup, false);
        Button button = dialogView.findViewById(R.id.btn_Ok);

        TextView textView = dialogView.findViewById(R.id.txt_Message);
        textView.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Restart this activity without animation to refresh its state
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);

            }
        });
        alertDialog.show();


    }


}
