/*
 * Shows an agent's credit balance and lets the agent recharge it through the Paytm payment SDK.
 * initialiseView binds the views, records the checked payment option's label, loads the current
 * balance and wires the submit button. Submitting posts the amount and an option code to the
 * recharge endpoint. The order details in the server's reply start an SDK transaction, whose
 * outcome is shown in dialogs or toasts, and the balance may then be fetched again. All network
 * calls share oHttpEIClient and the parameter map held by oHttpspotClient, so callers set both
 * before volleyRequest, which routes each reply to its handler by URI.
 */
package com.cydetia.spot.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseSpotActivity implements PopupMenu.OnMenuItemClickListener{

    Button btnsubmitrechrg;
    private HttpGozoSpotClient oHttpspotClient;
    private RequestQueue requestQueue = null;
    private HttpEIClient oHttpEIClient = null;
    private StringRequest stringRequest = null;
    private RadioGroup radioGroup;
    EditText edt_amount;
    private RadioButton rb;
    private TextView tvremaining_balence, tvlastRechrge, tv_title;
    private LinearLayout lllast;
    private SpotSessionManager userSession;
    /**
     * Prefixed, with spaces around it, to each amount shown in the balance texts.
     */
    private String stringrupee = "\u20B9";
    /**
     * A one-element array, so the anonymous radio listener can write it and the click listener can
     * read it. It holds the checked button's label, and "" means no option has been chosen yet.
     */
    final String paymentMode[] = {""};
    /**
     * Selects the production service when true and the staging service when false.
     * onStartTransaction overwrites it from the paytmLiveMode manifest meta-data when that key
     * exists.
     */
    private boolean paytm_mode = true;
    /**
     * Filled from the server's MOBILE_NO and EMAIL in onStartTransaction and read only inside that
     * method.
     */
    private String user_email, contact_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseView();
    }

    /**
     * Checks run in order. An empty amount field shows the amount toast, and an empty or unknown
     * option label shows the select toast. Labels are matched, ignoring case, against two exact
     * texts: Paytm gives paymentOpt 1 and the card or net banking label gives 2. For example,
     * amount 500 with Paytm sends {"recharge_amount":500,"paymentOpt":1}.
     */
    public void clicklistener() {

        btnsubmitrechrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = null;
                if (edt_amount != null && !edt_amount.getText().toString().equalsIgnoreCase("")) {
                    if (paymentMode[0]!= null && !paymentMode[0].equalsIgnoreCase("")) {
                        if (paymentMode[0].equalsIgnoreCase("Paytm")) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // parseInt accepts only a whole number, so the amount is sent as a
                                // JSON integer rather than as the typed text.
                                jsonObject.put("recharge_amount", Integer.parseInt(edt_amount.getText().toString().trim()));
                                jsonObject.put("paymentOpt", 1);
                                data = jsonObject.toString();
                                Log.d("ContentValues", "data : " + data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callPaytm(data);
                        } else if (paymentMode[0].equalsIgnoreCase("Credit/Debit Card or Net Banking")) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("recharge_amount", Integer.parseInt(edt_amount.getText().toString().trim()));
                                jsonObject.put("paymentOpt", 2);
                                data = jsonObject.toString();
                                Log.d("ContentValues", "data : " + data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Uses the same endpoint as callPaytm; only paymentOpt in the data
                            // differs.
                            callPayUToGenerateHashSum(data);
                        } else {
                            Toast.makeText(AccountActivity.this, "Please select any one payment method!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AccountActivity.this, "Please select any one payment method!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AccountActivity.this, "Please enter a valid amount to pay!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests the balance with a GET, and the reply reaches processFinish through the URI check
     * in volleyRequest. When offline, nothing is sent and no progress dialog appears.
     */
    private void loadRechargeDetails() {
        if (oHttpspotClient.isConnected(this)) {
            // oHttpEIClient must be assigned before volleyRequest, which builds the URL from it.
            oHttpEIClient = oHttpspotClient.getHttpInstance();
            try {
                volleyRequest("cpaa/booking/cp_credit_balence", Request.Method.GET, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the recharge request for paymentOpt 1; when offline nothing happens and no message is
     * shown.
     */
    private void callPaytm(String data) {
        if (oHttpspotClient.isConnected(this)) {
            oHttpEIClient = oHttpspotClient.getHttpInstance();
            // The data string is stored on the shared client and read back when Volley calls
            // getParams, so it must be set before the request is queued.
            oHttpspotClient.setParam("data", data);
            volleyRequest("cpaa/booking/cp_make_recharge", Request.Method.POST, "paytm");
        }
    }

    /**
     * Shows a spinner that both the success listener and the error listener dismiss. The reply is
     * routed by comparing _uri with three fixed paths, and a path not listed only closes the
     * spinner. Both recharge options share one path, so both are handled by
     * transaction1ProcessFinish.
     */
    private void volleyRequest(final String _uri, int reqType, final String type) {
        ProgressDialogClass.DialogShow_Spin(AccountActivity.this, "Loading...");
        String URL = oHttpEIClient.getHostUrl(reqType, _uri);
        stringRequest = new StringRequest(reqType, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                if ("cpaa/booking/cp_credit_balence".equals(_uri)) {
                    processFinish(response);
                } else if ("cpaa/booking/cp_latest_credit".equals(_uri)) {
                    processFinishCredit(response);

                } else if ("cpaa/booking/cp_make_recharge".equals(_uri)) {
                    transaction1ProcessFinish(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                // A duration of 1 equals Toast.LENGTH_LONG.
                Toast.makeText(AccountActivity.this, R.string.volleyMsg, 1).show();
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
        // A queue is obtained for each request from the client certificate and this URL.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpspotClient.getCertificate(), URL);
        stringRequest.setRetryPolicy(SpotData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);

    }

    /**
     * Handles the latest-credit reply that follows a successful staging payment. success is read
     * as a string and compared ignoring case, so both a JSON true and the text "true" pass. On
     * success it shows the total and last-recharge row and clears the amount field; for example,
     * balance 1200 gives "Total Balance", the rupee sign and 1200. Otherwise it hides that row and
     * blanks the balance text. A malformed reply is only printed.
     */
    private void processFinishCredit(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getString("success").equalsIgnoreCase("true")) {
                JSONObject objData = obj.getJSONObject("agent_credit");
                String strRemBalence = objData.getString("balance");
                String strLastRchrge = objData.getString("lastrecharge");
                lllast.setVisibility(View.VISIBLE);
                edt_amount.setText("");
                tvremaining_balence.setText("Total Balance" + " " + stringrupee + " " + strRemBalence);
                tvlastRechrge.setText("Last Recharge" + " " + stringrupee + " " + strLastRchrge);
            } else {
                Toast.makeText(AccountActivity.this,"Tranaction failed",Toast.LENGTH_SHORT).show();
                lllast.setVisibility(View.GONE);
                tvremaining_balence.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the balance line from the balance request. A balance of 750 shows "Remaining Balance",
     * the rupee sign and 750, while a reply whose success is not "true" shows just "0". A missing
     * agent_credit or balance throws, is printed, and leaves the text as it was.
     */
    public void processFinish(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getString("success").equalsIgnoreCase("true")) {
                JSONObject objData = obj.getJSONObject("agent_credit");
                String strRemBalence="";
                 strRemBalence= objData.getString("balance");
                tvremaining_balence.setText("Remaining Balance" + " " + stringrupee + " " + strRemBalence);
            } else {
                tvremaining_balence.setText("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setContentView must run before any findViewById, otherwise the lookups return null. The HTTP
     * client is created before loadRechargeDetails, which uses it. clicklistener runs last, after
     * the button field is bound.
     */
    public void initialiseView() {
        setContentView(R.layout.activity_recharge);
        super.initBaseSpot(this);
        btnsubmitrechrg = (Button)findViewById(R.id.btnsubmitrechrg);
        tvlastRechrge = (TextView)findViewById(R.id.tvlastRechrge);
        tvremaining_balence = (TextView)findViewById(R.id.tvremaining_balence);
        edt_amount = (EditText)findViewById(R.id.edt_amount);
        oHttpspotClient = new HttpGozoSpotClient(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        userSession = new SpotSessionManager(this);
        lllast = (LinearLayout)findViewById(R.id.lllast);

        // Clearing before the listener is attached means no callback fires for it, so paymentMode
        // stays "" until the user picks an option.
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rb = (RadioButton) group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared, which gives a null button; the
                // previous label is then kept.
                if (null != rb) {
                    paymentMode[0] = rb.getText().toString();
                }
            }
        });
        loadRechargeDetails();
        clicklistener();
    }

    /**
     * Same request as callPaytm but with paymentOpt 2 in the data; its reply is also handled by
     * transaction1ProcessFinish.
     */
    private void callPayUToGenerateHashSum(String data) {
        if (oHttpspotClient.isConnected(this)) {
            oHttpEIClient = oHttpspotClient.getHttpInstance();
            oHttpspotClient.setParam("data", data);
            volleyRequest("cpaa/booking/cp_make_recharge", Request.Method.POST, "payu");
        }
    }


    /**
     * On success, reads the order fields from data and starts the SDK transaction; optString
     * returns "" for absent keys. TXN_AMOUNT is parsed as a float and rounded to a whole number:
     * "499.5" becomes 500 and "499.4" becomes 499. An absent amount makes parseFloat throw, which
     * the generic catch handles. Every path calls DialogEnd.
     */
    private void transaction1ProcessFinish(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                JSONObject data = jsonObject.getJSONObject("data");

                String orderId = data.optString("ORDER_ID");
                float amt = Float.parseFloat(data.optString("TXN_AMOUNT"));
                int amount = Math.round(amt);
                String custId = data.optString("CUST_ID");
                String mid = data.optString("MID");
                String callbackUrl = data.optString("CALLBACK_URL");
                String checksumHash = data.optString("CHECKSUMHASH");
                String mobile_no = data.optString("MOBILE_NO");
                String mail = data.optString("EMAIL");
                onStartTransaction(mid, orderId, String.valueOf(amount), custId, callbackUrl, checksumHash, mobile_no, mail);
                ProgressDialogClass.DialogEnd();

            } else {
                ProgressDialogClass.DialogEnd();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ProgressDialogClass.DialogEnd();
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogClass.DialogEnd();
        }
    }

    /**
     * Reads the manifest meta-data to choose production or staging. When the application has no
     * meta-data bundle, bundle is null, and the NullPointerException is caught and logged, so no
     * transaction starts. Both branches build a parameter map from the server's order id, customer
     * id, amount and checksum. They then initialize the service with the order and start the
     * payment with a callback.
     */
    public void onStartTransaction(String mid, String orderId, String amount, String custId, String callbackUrl, String checksumHash, String mobile_no, String mail) {

        user_email = mail;
        contact_no = mobile_no;
        try {
            Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle.containsKey("paytmLiveMode")) {
                paytm_mode = bundle.getBoolean("paytmLiveMode");
            }
            if (paytm_mode) {
                PaytmPGService service = PaytmPGService.getProductionService();
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("MID", "YOUR_PAYTM_MID");
                paramMap.put("ORDER_ID", orderId);
                paramMap.put("CUST_ID", custId);
                paramMap.put("INDUSTRY_TYPE_ID", "Retail120");
                paramMap.put("CHANNEL_ID", "WAP");
                paramMap.put("TXN_AMOUNT", amount);
                paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
                // A missing value arrives from optString as "", and a blank one is also skipped,
                // so the key is left out of the map.
                if (!contact_no.trim().equalsIgnoreCase("")) {
                    paramMap.put("MOBILE_NO", contact_no);
                }
                if (!user_email.trim().equalsIgnoreCase("")) {
                    paramMap.put("EMAIL", user_email);
                }
                paramMap.put("CALLBACK_URL", callbackUrl);
                paramMap.put("CHECKSUMHASH", checksumHash);

                PaytmOrder order = new PaytmOrder(paramMap);
                service.initialize(order, null);
                service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        // Success is decided by an exact match on the response message text; any
                        // other text shows the failure dialog. The OK button of either dialog
                        // reloads the balance, so the shown figure follows the outcome.
                        String respMsg = inResponse.getString("RESPMSG");
                        Log.e("ContentValues", "Paytm Response : " + respMsg);
                        if (respMsg.equals("Txn Successful.")) {
                            new AlertDialog.Builder(AccountActivity.this)
                                    .setTitle("Transaction Successful")
                                    .setMessage("Your transaction id is " + inResponse.getString("ORDERID"))
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                dialog.dismiss();
                                                loadRechargeDetails();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).show();

                        } else {
                            new AlertDialog.Builder(AccountActivity.this)
                                    .setTitle("Transaction Failed")
                                    .setMessage("Sorry, your transaction failed. Please try again.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                dialog.dismiss();
                                                loadRechargeDetails();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        Toast.makeText(getBaseContext(), "Network not available", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        ProgressDialogClass.DialogEnd();
                        Log.e("errorLoadingWebPage :", iniErrorCode + "\n" + inErrorMessage + "\n" + inFailingUrl);
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();
                        ProgressDialogClass.DialogEnd();
                    }
                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        ProgressDialogClass.DialogEnd();
                        Log.e("onTransactionCancel :", inResponse.toString());
                        Toast.makeText(getBaseContext(), "Transaction Canceled!", Toast.LENGTH_LONG ).show();
                    }
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Toast.makeText(getBaseContext(), "Transaction Failed!", Toast.LENGTH_LONG ).show();
                    }
                    @Override
                    public void onBackPressedCancelTransaction() {
                        ProgressDialogClass.DialogEnd();
                        Log.e("onBackPressedCanclTrans", "onBackPressedCancelTransaction");
                        Toast.makeText(getBaseContext(), "Transaction Process Canceled!", Toast.LENGTH_LONG ).show();

                    }

                    public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                        ProgressDialogClass.DialogEnd();
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed. Please try again!", Toast.LENGTH_LONG).show();
                    }

                });
            } else {
                // The staging map uses a fixed callback URL rather than the server's CALLBACK_URL
                // and adds REQUEST_TYPE DEFAULT.
                PaytmPGService Service = PaytmPGService.getStagingService();
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("MID", "YOUR_PAYTM_STAGING_MID");
                paramMap.put("INDUSTRY_TYPE_ID", "Retail");
                paramMap.put("CHANNEL_ID", "WAP");
                paramMap.put("WEBSITE", "YOUR_PAYTM_STAGING_WEBSITE");
                paramMap.put("REQUEST_TYPE", "DEFAULT");
                paramMap.put("ORDER_ID", orderId);
                paramMap.put("TXN_AMOUNT", amount);
                paramMap.put("CUST_ID", custId);
                if (!contact_no.trim().equalsIgnoreCase("")) {
                    paramMap.put("MOBILE_NO", contact_no);
                }
                if (!user_email.trim().equalsIgnoreCase("")) {
                    paramMap.put("EMAIL", user_email);
                }
                paramMap.put("CALLBACK_URL", "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");
                paramMap.put("CHECKSUMHASH", checksumHash);
                PaytmOrder order = new PaytmOrder(paramMap);
                Service.initialize(order, null);
                Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        // In this branch the response is only logged; the follow-up credit request
                        // is made in onTransactionSuccess.
                        Log.e("PayTM response", "Payment Transaction : " + inResponse);
                    }

                    @Override
                    public void networkNotAvailable() {
                        Toast.makeText(getBaseContext(), "Network not available ", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        ProgressDialogClass.DialogEnd();
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Toast.makeText(getBaseContext(), "Transaction failed ", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onBackPressedCancelTransaction() {
                        ProgressDialogClass.DialogEnd();

                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    }

                    public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                        ProgressDialogClass.DialogEnd();
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed.Please try again!", Toast.LENGTH_LONG).show();
                    }

                    // Stores the returned ORDERID as trans_id on the shared parameters and, when
                    // online, requests cp_latest_credit, which volleyRequest routes to
                    // processFinishCredit.
                    public void onTransactionSuccess(Bundle inResponse) {
                        Toast.makeText(getBaseContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                        try {
                            String tnxOrderId = inResponse.getString("ORDERID");
                            JSONObject jsonObject = new JSONObject();
                            if (oHttpspotClient.isConnected(AccountActivity.this)) {
                                oHttpEIClient = oHttpspotClient.getHttpInstance();
                                oHttpspotClient.setParam("trans_id", tnxOrderId);
                                volleyRequest("cpaa/booking/cp_latest_credit", Request.Method.GET, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ContentValues", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("ContentValues", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
    }

}
