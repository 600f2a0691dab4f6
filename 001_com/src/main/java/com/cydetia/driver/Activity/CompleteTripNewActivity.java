/*
 * Shows the final fare for a running trip and collects the amount the driver received before
 * handing over to voucher upload. onCreate reads the intent extras and the stored booking through
 * initializeData and getRunningBookingObj. initializeView then binds the views and starts the
 * chain validateExtraKm, validateDayRental, updateView, which sets netcharge to the due amount
 * plus either the extra-km or the extra-time charge. Three text watchers add the parking, toll and
 * state amounts, each with 5% added and rounded, into total_amount_new and the payable view. The
 * submit button copies the entered values into AppData statics and opens a bottom sheet; there the
 * received amount is checked before VoucherUpoadActivity starts with the trip's stop data.
 */
package com.cydetia.driver.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavan.lib.LocationWithType;
import com.google.gson.Gson;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.SessionManager;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.user.SingInController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.sync.SyncData;

import gozo.com.booking.Booking;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

/**
 * The fields are shared by the setup chain, the three text watchers and the payment sheet, and
 * each of them reads whatever the last computation left behind. onCreate attaches the watchers
 * only after initializeData has run the whole setup chain, so the first edit starts from the
 * computed netcharge rather than from 0.
 */
public class CompleteTripNewActivity extends BaseActivity {
    /**
     * Library session manager; initializeData reads the last known location from it, and that
     * location gates the listeners and the payment step.
     */
    private SessionManager sessionManagerlib;
    /**
     * Identifiers taken from the intent extras and the booking. bkg_id may be refilled from the
     * session's "bkgId" entry when the submit button finds it empty.
     */
    String bkg_id = "", bcb_id = "", bkg_booking_id = "",
            drv_id = "";
    /**
     * extra_km and bkg_rate_per_extra come from the extras. state_tax, toll_tax and parking_charge
     * hold the typed amount with 5% added and rounded, and stay 0 until their field is edited.
     * to_val holds the payable figure parsed at submit time.
     */
    double extra_km = 0, bkg_rate_per_extra = 0, bkg_additional_charge = 0,
            state_tax = 0, toll_tax = 0, to_val = 0, parking_charge = 0,
            extra_km_charge = 0;
    private TextView tvExrtKM;
    /**
     * Extra-time charge before the 5% is added, as returned by getExtraTimeCharges.
     */
    private double extraTimeCharge;
    /**
     * Extra-time charge with 5% added and rounded. It is set to 0 whenever the extra-km charge
     * wins or no time charge applies.
     */
    private double extra_time_totalcharges;
    /**
     * Payable total: netcharge plus the parking, toll and state amounts, rounded. The sheet
     * compares the received amount against it to choose its branch.
     */
    double total_amount_new; //net charges
    /**
     * Due amount from the booking's fare. It is the base of netcharge and of the collect limit in
     * getMaxAmountCollect.
     */
    double bkg_due_amt; //due
    double latitude;
    double longitude;
    /**
     * The due amount plus whichever of the extra-km or extra-time charges applies, before any
     * parking, toll or state amount.
     */
    double netcharge; //net charges
    TextView tvbkg_extratime_charge;
    private TextView ext_rate_per_km;
    private EditText etbkg_extra_charge;
    private TextView tvnetcharge,
            tvtollincluded;
    private EditText etbkg_parking_charge;
    private TextView tv_server_time;
    private EditText etbkg_state;
    private TextView tv_current_datetime;
    /**
     * Currency sign prefixed to the displayed rates and the net charge label.
     */
    String stringrupee = "₹";
    private String versionName;
    private TextView tv_app_version;
    private TextView tv_sync_date;
    /**
     * Extra-km charge with 5% added and rounded. validateDayRental zeroes it when the extra-time
     * charge is larger.
     */
    private double extra_km_charges;
    private LinearLayout ll_extra_kmcharge;
    LinearLayout ll_extra_timecharge;
    private EditText etbkg_toll;
    private TextView tvstateincluded;
    private EditText etGST;
    private EditText etdue;
    private EditText etbkg_charge;
    private TextView tv_AmountCollect;
    /**
     * Trip type as text from the booking. validateDayRental parses it as an int, and the payment
     * step passes it on as "bookingType".
     */
    String triptype;
    TextView exttravel_time;
    TextView exttime_rate_per_km;
    LinearLayout li_airport_entryfree;
    /**
     * Loads the stored booking by its id in getRunningBookingObj.
     */
    BookingDTL bookdtl;
    /**
     * The stored booking, null until getRunningBookingObj loads it. The due amount, caps, rates,
     * estimated duration and trip type all come from it.
     */
    Booking booking = null;
    /**
     * 1 means the booking includes an airport entry fee, which shows li_airport_entryfree; any
     * other value hides it.
     */
    int isAirportChargeApplicable = 0;
    private TextView txt_Coprate, tvtotalkm;
    /**
     * "1" marks a credit booking. The payable and collect views then show 0.0 and txt_Coprate is
     * shown, while total_amount_new is still computed as usual.
     */
    String credit_Booking = "0";

    /**
     * Amounts as typed without the 5% part, or as passed in the extras until a field is edited.
     * extraChargesWithoutgst is totwithoutgst plus the three raw amounts, and etbkg_charge shows
     * it.
     */
    double parkchargwithoutsgst, statetaxwithoutgst, toltaxwithoutgst, totwithoutgst,
            extraChargesWithoutgst;
    /**
     * Read with Bundle.getInt, so a missing extra gives 0 and the label reads "Excluded". They
     * stay null only when there were no extras at all.
     */
    Integer stateTaxIncluded, tollIncluded;
    /**
     * The 5% parts of each typed amount, kept separately from the raw amounts. perkmCrg is the
     * extra-km rate copied from bkg_rate_per_extra. totKM is the trip distance that is shown and
     * stored truncated in AppData.total_km.
     */
    double tollTaxGst, stateTaxGst, parkChargGst, perkmCrg, extra_tax, totKM;
    /**
     * Strlocation is "route - booking id" for tv_dailog_location. etodometerEnd is forwarded
     * unchanged to voucher upload and plays no part in the fare.
     */
    String Strlocation = "", startingOdo, etodometerEnd;
    String remark;
    /**
     * Distance label such as "10.0kms", built in initializeView from extra_km and used in the
     * "(10.0kms@₹12.0)" rate text.
     */
    private String strExtraKm;

    /**
     * Payment sheet built by FinalbillAmountCollection. It is dismissed after the voucher screen
     * has been started.
     */
    private Dialog mBottomSheetDialog;

    private TextView tvBookingid;

    private TextView tv_payble_amt; //totalamount
    private TextView tv_dailog_location;
    private TextView tv_report;

    /**
     * The issue-report dialog from showDialogIssues. takeScreenshot captures its window, and the
     * payment step dismisses it when it is set.
     */
    Dialog dialog;

    private String imagePath;

    /**
     * App session: supplies the last sync time for the elapsed-time label and records trip lagging
     * when payment is taken.
     */
    com.cydetia.driver.model.SessionManager userSession;

    private SimpleDateFormat sdf;

    private TextView header_tv_title;
    private LinearLayout ll_submit;

    private LocationWithType oLocationWithType;
    /**
     * Trip event log; getRunningBookingObj reads the start and arrival times for bkg_id from it.
     */
    private TripTrackingLogDTL tripTrackingLogDTL;
    /**
     * Start and arrival event times read as text from the trip log. They are used only to pick the
     * rental start time in validateDayRental.
     */
    private String drvStartDate;
    private String pickup_date;
    private String arrivalDate;
    /**
     * Minutes beyond the booking's estimated duration. getExtraTimeCharges writes it, and it is
     * copied into AppData.extra_min and the extra-time label.
     */
    private int extra_min;

    /**
     * Extra-time cap used when the fare's own cap is 0 or less; a positive fare cap replaces it.
     */
    private int timeCap = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout goes into the drawer's content area and the menu layout into its side
        // menu.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.completebill_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        menubar = (ImageView) findViewById(R.id.menubar);
        // NOSENSOR stops the screen from rotating with the device sensor.
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // initBase from BaseActivity runs before initializeData, which reads the last location and
        // the intent.
        initBase(this);

        // Runs the whole setup chain: extras, booking lookup, view binding and fare computation.
        // When the extras or the booking are missing, it starts another screen and calls finish.
        initializeData();
        // Input handling is attached only when there is a known, non-mock last location. A mock
        // location shows an alert instead. With no location at all neither happens, and the submit
        // button and amount watchers stay unattached.
        if (this.lastlocation != null) {
            if (!this.lastlocation.isFromMockProvider()) {
                menubar.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // Hides the keyboard so it does not cover the drawer when it
                                // opens.
                                AppUtils.hideKeyboardFrom(
                                        CompleteTripNewActivity.this);
                                mMenuDrawer.openMenu();
                            }
                        });
                // Each of the three watchers recomputes its own component first. It then rebuilds
                // total_amount_new from the current netcharge and the stored values of the other
                // two, so edits in any order give the same total.
                this.etbkg_parking_charge.addTextChangedListener(
                        new TextWatcher() {
                            public void afterTextChanged(
                                    Editable s) {
                                try {
                                    // Empty input counts as 0.0, so clearing the field drops the
                                    // parking charge from the total instead of failing.
                                    String amo =
                                            CompleteTripNewActivity.this
                                                    .etbkg_parking_charge
                                                    .getText().toString()
                                                    .trim();
                                    if (CompleteTripNewActivity.this
                                            .etbkg_parking_charge
                                            .getText().toString()
                                            .trim()
                                            .equals("")) {
                                        amo = "0.0";
                                    }
                                    CompleteTripNewActivity.this
                                            .parkchargwithoutsgst =
                                            Double.parseDouble(amo);
                                    // 5% of the typed amount. For example, "200" gives
                                    // parkChargGst 10.0 and parking_charge round(210.0) = 210.
                                    CompleteTripNewActivity.this.parkChargGst =
                                            Double.parseDouble(amo) * 0.05;
                                    CompleteTripNewActivity.this
                                            .parking_charge = Math
                                            .round(Double
                                                    .parseDouble(
                                                            amo) +
                                                    CompleteTripNewActivity.this.parkChargGst);
                                    // Example: netcharge 1126, parking 210, toll 0 and state 0
                                    // give total_amount_new 1336. Math.round makes the total a
                                    // whole number.
                                    CompleteTripNewActivity.this
                                            .total_amount_new =
                                            Math.round(
                                                    CompleteTripNewActivity.this.netcharge +
                                                            CompleteTripNewActivity.this.parking_charge +
                                                            CompleteTripNewActivity.this.toll_tax +
                                                            CompleteTripNewActivity.this.state_tax);
                                    // The raw toll and state parts start from the extras, so the
                                    // first edit in any field already counts the passed-in raw
                                    // amounts of the other two. For example, totwithoutgst 0 with
                                    // parking 200 and nothing passed in gives 200.0.
                                    CompleteTripNewActivity.this.extraChargesWithoutgst =
                                            CompleteTripNewActivity.this.totwithoutgst +
                                                    CompleteTripNewActivity.this.parkchargwithoutsgst +
                                                    CompleteTripNewActivity.this.statetaxwithoutgst +
                                                    CompleteTripNewActivity.this.toltaxwithoutgst;

                                    Log.d("totalaamount",
                                            String.valueOf(
                                                    CompleteTripNewActivity
                                                            .this.total_amount_new));
                                    CompleteTripNewActivity.this
                                            .etbkg_charge
                                            .setText("" +
                                                    CompleteTripNewActivity.this.totwithoutgst);

                                    CompleteTripNewActivity.this
                                            .etbkg_charge
                                            .setText("" +
                                                    CompleteTripNewActivity.this.extraChargesWithoutgst);
                                    // For a credit booking the collect and payable views show 0.0
                                    // whatever the total, so the sheet opened at submit starts
                                    // from a payable of 0.0.
                                    if (CompleteTripNewActivity.this.credit_Booking != null &&
                                            CompleteTripNewActivity.this.credit_Booking
                                                    .equals("1")) {
                                        CompleteTripNewActivity.this
                                                .tv_AmountCollect
                                                .setText("0.0");
                                        CompleteTripNewActivity.this
                                                .tv_payble_amt
                                                .setText("0.0");
                                        CompleteTripNewActivity.this
                                                .txt_Coprate
                                                .setVisibility(
                                                        View.VISIBLE);
                                        CompleteTripNewActivity.this
                                                .etbkg_parking_charge
                                                .setEnabled(true);
                                        CompleteTripNewActivity.this
                                                .etbkg_toll.setEnabled(
                                                true);
                                        CompleteTripNewActivity.this
                                                .etbkg_state.setEnabled(
                                                true);
                                        CompleteTripNewActivity.this
                                                .tv_AmountCollect
                                                .setText("0.0");
                                        CompleteTripNewActivity.this
                                                .tv_payble_amt
                                                .setText("0.0");
                                    } else {
                                        // The payable text is a plain number without the currency
                                        // sign, because the submit handler parses it with
                                        // Double.parseDouble.
                                        CompleteTripNewActivity.this
                                                .tv_AmountCollect
                                                .setText("" +
                                                        CompleteTripNewActivity.this.total_amount_new);
                                        CompleteTripNewActivity.this
                                                .tv_payble_amt
                                                .setText("" +
                                                        CompleteTripNewActivity.this.total_amount_new);
                                        CompleteTripNewActivity.this
                                                .etbkg_parking_charge
                                                .setEnabled(true);
                                        CompleteTripNewActivity.this
                                                .etbkg_toll.setEnabled(
                                                true);
                                        CompleteTripNewActivity.this
                                                .etbkg_state.setEnabled(
                                                true);
                                    }
                                } catch (Exception e) {
                                    // A non-numeric entry such as "." makes the first parseDouble
                                    // throw. The error is logged and every earlier total stays as
                                    // it was.
                                    GLogger.error(e);
                                }
                            }

                            public void beforeTextChanged(
                                    CharSequence s, int start,
                                    int count, int after) {
                            }

                            public void onTextChanged(
                                    CharSequence s, int start,
                                    int before, int count) {
                                s.equals("");
                            }
                        });

                // Same calculation as the parking watcher, for the state amount. The untrimmed
                // text is passed on, which Double.parseDouble accepts because it ignores leading
                // and trailing whitespace.
                this.etbkg_state.addTextChangedListener(
                        new TextWatcher() {
                            public void afterTextChanged(
                                    Editable s) {
                                try {
                                    String amo_state =
                                            CompleteTripNewActivity.this
                                                    .etbkg_state
                                                    .getText().toString();
                                    if (CompleteTripNewActivity.this
                                            .etbkg_state.getText()
                                            .toString().trim()
                                            .equals("")) {
                                        amo_state = "0.0";
                                    }
                                    CompleteTripNewActivity.this
                                            .statetaxwithoutgst =
                                            Double.parseDouble(
                                                    amo_state);
                                    // For example, "100" gives stateTaxGst 5.0 and state_tax 105.
                                    CompleteTripNewActivity.this.stateTaxGst =
                                            Double.parseDouble(
                                                    amo_state) * 0.05;
                                    CompleteTripNewActivity.this.state_tax =
                                            Math.round(Double.parseDouble(
                                                    amo_state) +
                                                    CompleteTripNewActivity.this.stateTaxGst);
                                    // Uses the parking and toll values left by the other watchers;
                                    // those are 0 until their own fields have been edited.
                                    CompleteTripNewActivity.this.total_amount_new =
                                            Math.round(
                                                    CompleteTripNewActivity.this.netcharge +
                                                            CompleteTripNewActivity.this.parking_charge +
                                                            CompleteTripNewActivity.this.toll_tax +
                                                            CompleteTripNewActivity.this.state_tax);
                                    CompleteTripNewActivity.this.extraChargesWithoutgst =
                                            CompleteTripNewActivity.this.totwithoutgst +
                                                    CompleteTripNewActivity.this.parkchargwithoutsgst +
                                                    CompleteTripNewActivity.this.statetaxwithoutgst +
                                                    CompleteTripNewActivity.this.toltaxwithoutgst;
                                    CompleteTripNewActivity.this
                                            .etbkg_charge.setText(
                                            "" + CompleteTripNewActivity.this.extraChargesWithoutgst);
                                    if (CompleteTripNewActivity.this.credit_Booking != null &&
                                            CompleteTripNewActivity.this.credit_Booking
                                                    .equals("1")) {
                                        CompleteTripNewActivity.this
                                                .tv_AmountCollect
                                                .setText("0.0");
                                        CompleteTripNewActivity.this
                                                .tv_payble_amt
                                                .setText("0.0");
                                        CompleteTripNewActivity.this
                                                .txt_Coprate
                                                .setVisibility(
                                                        View.VISIBLE);
                                        CompleteTripNewActivity.this
                                                .etbkg_parking_charge
                                                .setEnabled(true);
                                        CompleteTripNewActivity.this
                                                .etbkg_toll.setEnabled(
                                                true);
                                        CompleteTripNewActivity.this
                                                .etbkg_state.setEnabled(
                                                true);
                                    } else {
                                        CompleteTripNewActivity.this
                                                .tv_AmountCollect
                                                .setText("" +
                                                        CompleteTripNewActivity.this.total_amount_new);
                                        CompleteTripNewActivity.this
                                                .tv_payble_amt
                                                .setText("" +
                                                        CompleteTripNewActivity.this.total_amount_new);
                                        CompleteTripNewActivity.this
                                                .etbkg_parking_charge
                                                .setEnabled(true);
                                        CompleteTripNewActivity.this
                                                .etbkg_toll.setEnabled(
                                                true);
                                        CompleteTripNewActivity.this
                                                .etbkg_state.setEnabled(
                                                true);
                                    }
                                    // The extra charge field is locked once the state or toll
                                    // amount changes; the parking watcher leaves it as it is.
                                    CompleteTripNewActivity.this
                                            .etbkg_extra_charge.setEnabled(
                                            false);
                                } catch (Exception e) {
                                    GLogger.error(e);
                                }
                            }

                            public void beforeTextChanged(
                                    CharSequence s, int start,
                                    int count, int after) {
                            }

                            public void onTextChanged(
                                    CharSequence s, int start,
                                    int before, int count) {
                                s.equals("");
                            }
                        });
                // Same calculation for the toll amount, with the same empty-means-zero rule.
                this.etbkg_toll.addTextChangedListener(
                        new TextWatcher() {
                            public void afterTextChanged(
                                    Editable s) {
                                try {
                                    String amo_toll =
                                            CompleteTripNewActivity.this
                                                    .etbkg_toll.getText()
                                                    .toString();
                                    if (CompleteTripNewActivity.this
                                            .etbkg_toll.getText()
                                            .toString().trim()
                                            .equals("")) {
                                        amo_toll = "0.0";
                                    }
                                    CompleteTripNewActivity.this
                                            .toltaxwithoutgst =
                                            Double.parseDouble(
                                                    amo_toll);
                                    CompleteTripNewActivity.this.tollTaxGst =
                                            Double.parseDouble(
                                                    amo_toll) *
                                                    0.05;
                                    // For example, "150" gives tollTaxGst 7.5 and toll_tax
                                    // round(157.5) = 158.
                                    CompleteTripNewActivity.this.toll_tax =
                                            Math.round(Double.parseDouble(
                                                    amo_toll) +
                                                    CompleteTripNewActivity.this.tollTaxGst);
                                    CompleteTripNewActivity.this.total_amount_new =
                                            Math.round(
                                                    CompleteTripNewActivity.this.netcharge +
                                                            CompleteTripNewActivity.this.parking_charge +
                                                            CompleteTripNewActivity.this.toll_tax +
                                                            CompleteTripNewActivity.this.state_tax);
                                    CompleteTripNewActivity.this.extraChargesWithoutgst =
                                            CompleteTripNewActivity.this.totwithoutgst +
                                                    CompleteTripNewActivity.this.parkchargwithoutsgst +
                                                    CompleteTripNewActivity.this.statetaxwithoutgst +
                                                    CompleteTripNewActivity.this.toltaxwithoutgst;
                                    CompleteTripNewActivity.this
                                            .etbkg_charge.setText(
                                            "" + CompleteTripNewActivity.this.extraChargesWithoutgst);
                                    if (CompleteTripNewActivity.this.credit_Booking != null &&
                                            CompleteTripNewActivity.this.credit_Booking
                                                    .equals("1")) {
                                        CompleteTripNewActivity.this
                                                .tv_AmountCollect
                                                .setText("0.0");
                                        CompleteTripNewActivity.this
                                                .tv_payble_amt
                                                .setText("0.0");
                                        CompleteTripNewActivity.this
                                                .txt_Coprate
                                                .setVisibility(
                                                        View.VISIBLE);
                                        CompleteTripNewActivity.this
                                                .etbkg_parking_charge
                                                .setEnabled(true);
                                        CompleteTripNewActivity.this
                                                .etbkg_toll.setEnabled(
                                                true);
                                        CompleteTripNewActivity.this
                                                .etbkg_state.setEnabled(
                                                true);
                                    } else {
                                        CompleteTripNewActivity.this
                                                .tv_AmountCollect
                                                .setText("" +
                                                        CompleteTripNewActivity.this.total_amount_new);
                                        CompleteTripNewActivity.this
                                                .tv_payble_amt
                                                .setText("" +
                                                        CompleteTripNewActivity.this.total_amount_new);
                                        CompleteTripNewActivity.this
                                                .etbkg_parking_charge
                                                .setEnabled(true);
                                        CompleteTripNewActivity.this
                                                .etbkg_toll.setEnabled(
                                                true);
                                        CompleteTripNewActivity.this
                                                .etbkg_state.setEnabled(
                                                true);
                                    }
                                    CompleteTripNewActivity.this
                                            .etbkg_extra_charge.setEnabled(
                                            false);
                                } catch (Exception e) {
                                    GLogger.error(e);
                                    e.printStackTrace();
                                }
                            }

                            public void beforeTextChanged(
                                    CharSequence s, int start,
                                    int count, int after) {
                            }

                            public void onTextChanged(
                                    CharSequence s, int start,
                                    int before, int count) {
                                s.equals("");
                            }
                        });
                // Submit handler. It makes sure a booking id exists, copies the non-empty entries
                // into AppData statics, then opens the payment sheet with the payable view's
                // figure.
                ll_submit.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // The id can be empty if the extras had none. The session's
                                // "bkgId" value is the fallback; without either, the driver is
                                // sent to RideDashPage and this screen finishes.
                                if (CompleteTripNewActivity.this.bkg_id == null
                                        || CompleteTripNewActivity.this.bkg_id.trim().isEmpty()) {
                                    SessionManager sessionManager =
                                            new SessionManager(
                                                    CompleteTripNewActivity.this);
                                    CompleteTripNewActivity.this.bkg_id =
                                            sessionManager.getString(
                                                    "bkgId");
                                    if (CompleteTripNewActivity.this.bkg_id == null
                                            || CompleteTripNewActivity.this.bkg_id.trim().isEmpty()) {
                                        Toast.makeText(
                                                CompleteTripNewActivity.this,
                                                CompleteTripNewActivity.this
                                                        .getResources().getString(
                                                                R.string.tryagain),
                                                Toast.LENGTH_SHORT).show();
                                        CompleteTripNewActivity.this
                                                .startActivity(
                                                        new Intent(
                                                                CompleteTripNewActivity.this,
                                                                RideDashPage.class));
                                        CompleteTripNewActivity.this
                                                .finish();
                                        return;
                                    }
                                }
                                // Each AppData value is written only for non-empty text, so an
                                // empty field keeps whatever AppData held before.
                                if (!CompleteTripNewActivity
                                        .this
                                        .etbkg_extra_charge
                                        .getText().toString()
                                        .equalsIgnoreCase("")) {
                                    AppData.etbkg_extra_charge = Double
                                            .parseDouble(
                                                    CompleteTripNewActivity.this
                                                            .etbkg_extra_charge
                                                            .getText()
                                                            .toString());
                                }
                                if (!CompleteTripNewActivity
                                        .this
                                        .tvbkg_extratime_charge
                                        .getText().toString()
                                        .equalsIgnoreCase("")) {
                                    AppData.bkg_extratime_charge = Double
                                            .parseDouble(
                                                    CompleteTripNewActivity.this
                                                            .tvbkg_extratime_charge
                                                            .getText()
                                                            .toString());
                                }

                                if (!CompleteTripNewActivity
                                        .this
                                        .etbkg_parking_charge
                                        .getText().toString()
                                        .equalsIgnoreCase("")) {
                                    AppData.etbkg_parking_charge = Double
                                            .parseDouble(
                                                    CompleteTripNewActivity.this
                                                            .etbkg_parking_charge
                                                            .getText()
                                                            .toString());
                                }
                                if (!CompleteTripNewActivity
                                        .this
                                        .etbkg_toll.getText()
                                        .toString()
                                        .equalsIgnoreCase("")) {
                                    AppData.etbkg_toll = Double
                                            .parseDouble(
                                                    CompleteTripNewActivity.this
                                                            .etbkg_toll.getText()
                                                            .toString());
                                }
                                if (!CompleteTripNewActivity
                                        .this
                                        .etbkg_state
                                        .getText().toString()
                                        .equalsIgnoreCase("")) {
                                    AppData.etbkg_state = Double
                                            .parseDouble(
                                                    CompleteTripNewActivity.this
                                                            .etbkg_state
                                                            .getText()
                                                            .toString());
                                }
                                // extra_km is truncated to an int, so 12.7 becomes 12. A zero
                                // distance leaves AppData.etbkg_extra_KM unchanged.
                                if (CompleteTripNewActivity.this
                                        .extra_km != 0.0) {
                                    int intValue1 = new Double(
                                            CompleteTripNewActivity.this
                                                    .extra_km)
                                            .intValue();
                                    AppData.etbkg_extra_KM = intValue1;
                                }
                                // to_val is read from the view rather than from total_amount_new,
                                // so for a credit booking it is 0.0.
                                CompleteTripNewActivity.this
                                        .to_val =
                                        Double.parseDouble(
                                                CompleteTripNewActivity.this
                                                        .tv_payble_amt
                                                        .getText().toString());
                                CompleteTripNewActivity
                                        .this.FinalbillAmountCollection(
                                        CompleteTripNewActivity.this,
                                        CompleteTripNewActivity.this
                                                .to_val);
                            }
                        });
            } else {
                try {
                    // With a mock location the alert is shown and a warning is logged; no listener
                    // is attached.
                    ProgressDialogClass.mockLocationUpdateAlert(this);
                    GLogger.warn("Fake location warning", null);
                } catch (Exception e) {
                    GLogger.error(e);
                }
            }
        }
        try {
            String Date = "";
            // getStartTime is turned into text and parsed as epoch milliseconds. If the booking is
            // null or the value is not a number, the catch skips the label.
            long time = Long.parseLong(String.valueOf(this.booking.getStartTime()));
            java.util.Date d = new Date();
            d.setTime(time);
            // Only the time of day is shown, with the pattern's leading space. This text replaces
            // the elapsed-time label that updateView wrote earlier.
            Date = new SimpleDateFormat(" HH:mm:ss").format(d);
            tv_sync_date.setText("Last update " + Date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When offline, only a toast is shown and tv_server_time keeps its layout text.
        if (!AppUtils.isConnected(this)) {
            Toast.makeText(this, R.string.netwok_check, Toast.LENGTH_SHORT).show();
        } else {
            SingInController singInController = SingInController.getInstance(this, SingInController.class);
            // The second argument is the literal name of the public handleServerTimestampResponse
            // method below, so renaming one leaves the other out of step.
            singInController.servertimedate(this, "handleServerTimestampResponse", "");
        }

        try {
            java.util.Date date = new Date();
            Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();
            // The formatter uses the device's default time zone, so this label follows the phone's
            // own setting.
            SimpleDateFormat msdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String Date_time = msdf.format(date);
            tv_current_datetime.setText("Local Time :" + Date_time);
        } catch (Exception e) {
            GLogger.error(e);
        }
    }


    /**
     * Creates the data helpers and session objects, reads the last location, then copies the trip
     * figures from the intent extras. With no extras, it sends the driver back to
     * CurrentBookingListActivity and finishes.
     */
    private void initializeData() {
        bookdtl = new BookingDTL(this);
        userSession = new com.cydetia.driver.model.SessionManager(this);
        sessionManagerlib = new SessionManager(this);
        // lastlocation, read here, gates the listeners in onCreate and the Next check on the
        // payment sheet.
        lastlocation = sessionManagerlib.getLastLocation();
        tripTrackingLogDTL = new TripTrackingLogDTL(this);
        Bundle idBundle = getIntent().getExtras();
        // The whole extras bundle goes to the debug log, which helps when a figure arrives as 0.
        GLogger.debug(idBundle);
        if (idBundle != null) {
            bkg_id = idBundle.getString("bkg_id");
            bcb_id = idBundle.getString("bcb_id");
            // Bundle.getDouble and getInt return 0 for a missing key, so absent figures enter the
            // fare as 0.
            bkg_rate_per_extra =
                    idBundle.getDouble("bkg_rate_per_extra");
            bkg_booking_id =
                    idBundle.getString("bkg_booking_id");

            // For a non-credit booking, initializeView and updateView overwrite this value with
            // the rounded netcharge.
            total_amount_new = idBundle.getDouble("total_amount_new");
            remark = idBundle.getString("remark");
            // A positive extra_km turns on the km charge in validateExtraKm; 0 or less leaves it
            // off.
            extra_km = idBundle.getDouble("extra_km");
            // The stop position comes from lastlocation when it is present, and stays 0 otherwise.
            if (lastlocation != null) {
                latitude = lastlocation.getLatitude();
                longitude = lastlocation.getLongitude();
            }
            bkg_additional_charge =
                    idBundle.getDouble("bkg_additional_charge");
            // imagePath, etodometerEnd and the stop position play no part in the fare; they are
            // only forwarded to VoucherUpoadActivity.
            imagePath = idBundle.getString("imagePath");
            etodometerEnd = idBundle.getString("etodometerEnd");
            totKM = idBundle.getDouble("totKM");
            totwithoutgst =
                    idBundle.getDouble("totwithoutgst");
            extraChargesWithoutgst =
                    idBundle.getDouble("extraChargesWithoutgst");
            toltaxwithoutgst =
                    idBundle.getDouble("toltaxwithoutgst");
            statetaxwithoutgst =
                    idBundle.getDouble("statetaxwithoutgst");
            parkchargwithoutsgst =
                    idBundle.getDouble("parkchargwithoutsgst");

            extra_tax = idBundle.getDouble("extra_tax");
            tollIncluded =
                    idBundle.getInt("tollIncluded");
            stateTaxIncluded =
                    idBundle.getInt("stateTaxIncluded");
            // Runs only with extras, since the lookup needs bkg_id.
            getRunningBookingObj();
        } else {
            GLogger.error("Booking not found ");
            Toast.makeText(getApplicationContext(),
                    "Sorry! Could not proceed. Please try again ", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, CurrentBookingListActivity.class));
            finish();
        }
    }

    /**
     * Loads the event times and the stored booking, fills the fields the fare needs, then starts
     * the view chain. Any exception in that chain, including in view binding and fare computation,
     * lands in the catch below and leaves the screen.
     */
    private void getRunningBookingObj() {
        try {
            // Both times come from the trip tracking log and are used only for the rental start
            // time in validateDayRental.
            drvStartDate = tripTrackingLogDTL.getEventTime(bkg_id, AppData.EVT_START);
            arrivalDate = tripTrackingLogDTL.getEventTime(bkg_id, AppData.EVT_ARRIVED);
            // bkg_id is trimmed for the lookup; a null bkg_id throws and reaches the catch below.
            booking = bookdtl.getCurrentBookingObject(bkg_id.trim());
            if (this.booking == null) {
                GLogger.error(
                        "Booking not found " + this.bkg_id);
                Toast.makeText(getApplicationContext(),
                        "Sorry! Could not proceed. Please try again ", Toast.LENGTH_LONG).show();
                startActivity(
                        new Intent(this, CurrentBookingListActivity.class));
                finish();
                return;
            }
            // The driver id is shown in the issue report and forwarded to voucher upload as
            // "driver_Id".
            this.drv_id =
                    String.valueOf(this.booking.getDriver().getId());
            // Replaces the "0" default. A null value counts as non-credit in every check, because
            // each check tests for null before comparing with "1".
            this.credit_Booking = this.booking.getCreditBooking();
            String route_name = this.booking.getRouteName();
            triptype =
                    this.booking.getTripType();
            Strlocation = route_name + " - " + bkg_booking_id;
            // The due amount is the base of netcharge, and the extra-km or extra-time charge is
            // added on top.
            bkg_due_amt =
                    this.booking.getCabRate().getFare().getDueAmount();
            // perkmCrg mirrors the extras' rate so that validateExtraKm can use it.
            this.perkmCrg = bkg_rate_per_extra;

            this.isAirportChargeApplicable = this.booking.getIsAirportEntryFeeIncluded();
            // Must come last, because initializeView and the chain it starts read every field set
            // above.
            initializeView();
        } catch (Exception e) {
            GLogger.error(e);
            Toast.makeText(getApplicationContext(),
                    "Sorry! Could not proceed. Please try again ", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, CurrentBookingListActivity.class));
            finish();
        }
    }

    /**
     * Computes the extra-km charge with 5% added and sets netcharge from it. It then hands over to
     * validateDayRental, which may replace the km charge with an extra-time charge.
     */
    private void validateExtraKm() {
        if (extra_km > 0) {
            // For example, extra_km 10 at 12.0 gives 120.0, plus 6.0 makes 126.0; with a due of
            // 1000.0, netcharge is 1126.
            double extra_km_charge = extra_km * perkmCrg;
            double gst = extra_km_charge * 0.05;
            extra_km_charges = gst + extra_km_charge;
            netcharge = bkg_due_amt + extra_km_charges;
            // Both values are rounded only after netcharge is computed, so netcharge uses the
            // unrounded km charge. For example, a km charge of 125.4 with due 1000 gives 1125, and
            // the charge shows as 125.0.
            this.netcharge = Math.round(this.netcharge);
            extra_km_charges = Math.round(extra_km_charges);
            this.etbkg_extra_charge.setText(
                    "" + this.extra_km_charges);
            this.ll_extra_kmcharge.setVisibility(View.VISIBLE);
            // For example, "(10.0kms@₹12.0)".
            this.ext_rate_per_km.setText(
                    "(" + strExtraKm + "@" +
                            this.stringrupee +
                            this.bkg_rate_per_extra +
                            ")");
            tvtotalkm.setText("Total KM : " + totKM);
        } else {
            // With no extra distance the km row is hidden and netcharge is the due amount alone.
            extra_km_charges = 0;
            netcharge = bkg_due_amt + extra_km_charges;
            ll_extra_kmcharge.setVisibility(View.GONE);
            this.ext_rate_per_km.setText("");
            tvtotalkm.setText("Total KM : " + totKM);
            // AppData.total_km takes the truncated distance, so 152.8 becomes 152.
            AppData.total_km = (int) totKM;
        }

        // Runs in both branches, so the extra-time rule is always applied.
        validateDayRental();
    }

    /**
     * Decides whether an extra-time charge replaces the extra-km charge and sets netcharge to the
     * due amount plus the winning charge. It finishes by refreshing the screen through updateView.
     */
    private void validateDayRental() {


        // A positive cap on the fare replaces the default of 15; a cap of 0 or less keeps the
        // value already in timeCap.
        int localCap = this.booking.getCabRate().getFare().getExtraTimeCap();
        if (localCap > 0) {
            timeCap = localCap;
        }
        // trip types 9 to 11 are charged for extra time
        if (Integer.parseInt(triptype) > 8 &&
                Integer.parseInt(triptype) < 12 &&
                timeCap > 0) {


            // The start used for timing is chosen by AppUtils.getRentalStartTime from the arrival
            // time, the booking's pickup date and the start event time.
            java.util.Date orginalTime =
                    AppUtils.getRentalStringToDate(arrivalDate);
            java.util.Date estTime = AppUtils.getRentalStringToDate(
                    "yyyy-MM-dd HH:mm:ss", this.booking.getPickupDate());
            java.util.Date FakeTime = AppUtils.getRentalStringToDate(
                    drvStartDate);
            java.util.Date trueTime = AppUtils.getRentalStartTime(orginalTime, estTime, FakeTime);
            // getExtraTimeCharges also sets extra_min, which the lines below display and copy into
            // AppData.
            extraTimeCharge = getExtraTimeCharges(trueTime, timeCap);
            // For example, a charge of 300.0 gives 15.0 more and extra_time_totalcharges 315.
            double getrGST = extraTimeCharge * 0.05;

            extra_time_totalcharges = Math.round(
                    extraTimeCharge + getrGST);
            if (extra_time_totalcharges > 0) {
                // The larger charge wins. With a km charge of 126 and a time charge of 315, the km
                // charge is zeroed and the time row shown. With 315 against 400, the time charge
                // is zeroed instead. A tie keeps the km charge.
                if (extra_time_totalcharges >
                        extra_km_charges) {
                    extra_km_charges = 0;
                    ll_extra_timecharge.setVisibility(
                            View.VISIBLE);
                    ll_extra_kmcharge.setVisibility(View.GONE);
                    // extra_min reaches AppData only when the time charge is positive, whichever
                    // charge wins.
                    AppData.extra_min = extra_min;
                    this.tvbkg_extratime_charge.setText(
                            "" +
                                    extra_time_totalcharges);
                    // The label reads "per <cap> min charges: ₹<rate>", with both values taken
                    // from the fare rather than from the local timeCap.
                    exttime_rate_per_km.setText(
                            "per " +
                                    this.booking
                                            .getCabRate()
                                            .getFare()
                                            .getExtraTimeCap() + " min charges: " +
                                    this.stringrupee + this.booking
                                    .getCabRate()
                                    .getFare()
                                    .getExtraPerMinRate());
                    exttravel_time.setText("extra travel time" + " : " + this.extra_min + " min");
                    // netcharge is not rounded here, so a fractional due amount shows its fraction
                    // in tvnetcharge; total_amount_new is rounded later.
                    this.netcharge =
                            bkg_due_amt + extra_time_totalcharges;
                    // Shows 0.0, since the km charge has just been zeroed.
                    this.etbkg_extra_charge.setText(
                            "" + extra_km_charges);
                } else {
                    extra_time_totalcharges = 0;
                    AppData.extra_min = extra_min;
                    this.ll_extra_kmcharge.setVisibility(
                            View.VISIBLE);
                    this.ll_extra_timecharge.setVisibility(
                            View.GONE);
                    this.etbkg_extra_charge.setText(
                            "" + extra_km_charges);
                    this.netcharge =
                            bkg_due_amt + extra_km_charges;
                }
            } else {
                // A zero time charge keeps the km result, and extra_min is not copied into AppData
                // on this path.
                extra_time_totalcharges = 0;
                this.ll_extra_timecharge.setVisibility(
                        View.GONE);
                this.netcharge =
                        bkg_due_amt + extra_km_charges;
            }
        } else {
            // Trip types outside the extra-time range, or a non-positive cap: only the km charge
            // counts.
            extra_time_totalcharges = 0;
            this.ll_extra_timecharge.setVisibility(
                    View.GONE);
            this.netcharge = bkg_due_amt + extra_km_charges;
        }
        // updateView must come last, because it shows netcharge and builds the payable total from
        // it.
        AppData.total_km = (int) totKM;
        updateView();
    }

    /**
     * Binds every view, fills the static labels and a first set of totals, then starts
     * validateExtraKm. netcharge is still 0 here, so the amounts shown at this stage are replaced
     * once updateView runs at the end of the chain.
     */
    private void initializeView() {

        // A fixed literal, shown only in tv_app_version.
        versionName = "7.24.20622";
        tv_server_time = findViewById(R.id
                .tv_server_time);
        this.tv_current_datetime = (TextView) findViewById(
                R.id.tv_local_datetime);
        this.header_tv_title = (TextView) findViewById(
                R.id.header_tv_title);
        this.header_tv_title.setVisibility(View.VISIBLE);
        this.tvExrtKM = (TextView) findViewById(R.id.tvExrtKM);
        this.tvBookingid = (TextView) findViewById(
                R.id.tvBookingid);
        this.txt_Coprate = (TextView) findViewById(
                R.id.txt_Coprate);

        this.tv_report = (TextView) findViewById(
                R.id.tv_report);
        this.tv_payble_amt = (TextView) findViewById(
                R.id.tv_payble_amt);
        this.tv_dailog_location = (TextView) findViewById(
                R.id.tv_dailog_location);
        ext_rate_per_km =
                (TextView) findViewById(R.id.ext_rate_per_km);
        etbkg_charge =
                (EditText) findViewById(R.id.etbkg_charge);
        etbkg_extra_charge =
                (EditText) findViewById(R.id.etbkg_extra_charge);
        etGST = (EditText) findViewById(R.id.etGST);
        etdue = (EditText) findViewById(R.id.etdue);
        etbkg_parking_charge =
                (EditText) findViewById(R.id.etbkg_parking_charge);
        etbkg_state =
                (EditText) findViewById(R.id.etbkg_state);
        etbkg_toll = (EditText) findViewById(R.id.etbkg_toll);

        ll_extra_kmcharge = (LinearLayout) findViewById(
                R.id.ll_extra_kmcharge);
        tvnetcharge = (TextView) findViewById(R.id.tvnetcharge);
        tvtollincluded = (TextView) findViewById(
                R.id.tvtollincluded);
        li_airport_entryfree =
                (LinearLayout) findViewById(R.id.li_airport_entryfree);
        ll_extra_timecharge = (LinearLayout) findViewById(
                R.id.ll_extra_timecharge);
        tvbkg_extratime_charge = (TextView) findViewById(
                R.id.tvbkg_extratime_charge);
        exttime_rate_per_km =
                (TextView) findViewById(R.id
                        .exttime_rate_per_km);
        exttravel_time =
                (TextView) findViewById(R.id.exttravel_time);
        tv_app_version =
                (TextView) findViewById(R.id.tv_app_version);
        tv_sync_date =
                (TextView) findViewById(R.id.tv_sync_date);
        tvstateincluded = (TextView) findViewById(
                R.id.tvstateincluded);
        tv_AmountCollect = (TextView) findViewById(
                R.id.tv_AmountCollect);
        ll_submit = (LinearLayout) findViewById(R.id
                .ll_submit);
        tvtotalkm = (TextView) findViewById(R.id.tvtotalkm);
        Resources res = getResources();
        // The booking id is formatted into the R.string.bokid resource.
        this.tvBookingid.setText(
                String.format(res.getString(R.string.bokid),
                        this.bkg_booking_id));
        this.tvExrtKM.setText(
                getResources().getString(
                        R.string.extrakminfo));
        // Must be built here, before validateExtraKm, which puts it in the rate label.
        strExtraKm = String.valueOf(extra_km) + "kms";

        this.tvnetcharge.setText(
                this.stringrupee + this.netcharge);
        this.tvtotalkm.setText("Total KM : " + totKM);
        this.header_tv_title.setText(
                getResources().getString(
                        R.string.Trip_payment));
        if (this.isAirportChargeApplicable == 1) {
            this.li_airport_entryfree.setVisibility(View.VISIBLE);
        } else {
            this.li_airport_entryfree.setVisibility(View.GONE);
        }

        if (!versionName.equalsIgnoreCase("")) {
            this.tv_app_version.setEnabled(false);
            this.tv_app_version.setText(
                    "App Version : " + versionName);
        }
        // Elapsed time since the last sync is shown as h:m:s. For example, 3,725,000 ms gives
        // "1:2:5". Hours wrap at 24, so 25 hours read as 1, and no leading zeros are added.
        Long sync = this.userSession.getsyncdate();
        if (sync != 0) {
            Long mtime = System.currentTimeMillis() - sync;
            long mtimesec = (mtime / 1000) % 60;
            long mTimeInMinute = (mtime / (1000 * 60)) % 60;
            long mTimeInHour = (mtime / (1000 * 60 * 60)) % 24;
            String time = String.valueOf(mTimeInHour + ":" + mTimeInMinute + ":" + mtimesec);
            this.tv_sync_date.setText(
                    "Last update " + time);
        }

        this.tv_dailog_location.setText(
                this.Strlocation);
        // 1 shows "Included" and any other value shows "Excluded"; the same applies to the state
        // flag below.
        if (this.tollIncluded.intValue() == 1) {
            this.tvtollincluded.setText(
                    "Included");
        } else {
            this.tvtollincluded.setText(
                    "Excluded");
        }
        if (this.stateTaxIncluded.intValue() == 1) {
            this.tvstateincluded.setText(
                    "Included");
        } else {
            this.tvstateincluded.setText(
                    "Excluded");
        }
        // A credit booking shows ₹0.0 at first; the try block below rewrites both views as a plain
        // 0.0.
        if (this.credit_Booking != null &&
                this.credit_Booking.equals(
                        "1")) {
            TextView textView = this.tv_AmountCollect;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.stringrupee);
            stringBuilder.append(0.0);
            textView.setText(stringBuilder
                    .toString());
            TextView textView2 = this.tv_payble_amt;
            StringBuilder stringBuilder2 =
                    new StringBuilder();
            stringBuilder2.append(this.stringrupee);
            stringBuilder2.append(0.0);
            textView2.setText(stringBuilder2
                    .toString());
            this.etbkg_parking_charge.setEnabled(
                    true);
            this.etbkg_toll.setEnabled(
                    true);
            this.etbkg_state.setEnabled(
                    true);
            this.txt_Coprate.setVisibility(
                    View.VISIBLE);
        } else {
            this.etbkg_parking_charge.setEnabled(
                    true);
            this.etbkg_toll.setEnabled(
                    true);
            this.etbkg_state.setEnabled(
                    true);
            // For other bookings the payable equals netcharge rounded, before the watchers add any
            // parking, toll or state amount.
            this.total_amount_new =
                    Math.round(this.netcharge);
            this.tv_AmountCollect.setText(
                    "" +
                            this.total_amount_new);
            this.tv_payble_amt.setText(
                    "" +
                            this.total_amount_new);
        }
        // The due amount is floored for display only, so 1234.6 shows as 1234.0; the fare uses the
        // unfloored value.
        this.etdue.setText("" + Math.floor(bkg_due_amt));
        // The tax field is fixed at 0.0 and cannot be edited.
        this.etGST.setEnabled(false);
        this.etGST.setClickable(false);
        this.etGST.setText("0.0");

        // Exceptions in this block are logged here and do not reach getRunningBookingObj's catch,
        // so the screen stays open.
        try {
            this.etbkg_charge.setText(
                    "" + this.extraChargesWithoutgst);
            this.ext_rate_per_km.setText(
                    "(" + strExtraKm + "@" +
                            this.stringrupee +
                            this.bkg_rate_per_extra +
                            ")");
            this.total_amount_new = Math.round(this.total_amount_new);
            if (this.credit_Booking != null &&
                    this.credit_Booking.equals(
                            "1")) {
                this.tv_AmountCollect.setText(
                        "0.0");
                this.tv_payble_amt.setText(
                        "0.0");
                this.txt_Coprate.setVisibility(
                        View.VISIBLE);
                this.etbkg_parking_charge.setEnabled(
                        true);
                this.etbkg_toll.setEnabled(
                        true);
                this.etbkg_state.setEnabled(
                        true);
            } else {
                this.tv_AmountCollect.setText(
                        "" +
                                this.total_amount_new);
                this.tv_payble_amt.setText(
                        "" +
                                this.total_amount_new);
                this.etbkg_parking_charge.setEnabled(
                        true);
                this.etbkg_toll.setEnabled(
                        true);
                this.etbkg_state.setEnabled(
                        true);
            }
            this.ext_rate_per_km.setText(
                    "(" + strExtraKm + "@" +
                            this.stringrupee +
                            this.bkg_rate_per_extra +
                            ")");
            this.tvnetcharge.setText(
                    this.stringrupee + this.netcharge);
            this.tvtotalkm.setText("Total KM : " + totKM);
            AppData.total_km = (int) totKM;

        } catch (Exception e) {
            GLogger.error(e);
        }

        // Starts the fare chain; the views bound above must exist before it writes to them.
        validateExtraKm();
    }

    /**
     * Rewrites the same labels and totals as the end of initializeView, now with the final
     * netcharge. It does not add the parking, toll or state amounts; only the watchers do that.
     */
    private void updateView() {
        this.tvnetcharge.setText(
                this.stringrupee + this.netcharge);
        this.tvtotalkm.setText("Total KM : " + totKM);
        if (this.isAirportChargeApplicable == 1) {
            this.li_airport_entryfree.setVisibility(View.VISIBLE);
        } else {
            this.li_airport_entryfree.setVisibility(View.GONE);
        }


        if (!versionName.equalsIgnoreCase("")) {
            this.tv_app_version.setEnabled(false);
            this.tv_app_version.setText(
                    "App Version : " + versionName);
        }
        // Same h:m:s elapsed format as in initializeView, with hours wrapping at 24.
        Long sync = this.userSession.getsyncdate();
        if (sync != 0) {
            Long mtime = System.currentTimeMillis() - sync;
            long mtimesec = (mtime / 1000) % 60;
            long mTimeInMinute = (mtime / (1000 * 60)) % 60;
            long mTimeInHour = (mtime / (1000 * 60 * 60)) % 24;
            String time = String.valueOf(mTimeInHour + ":" + mTimeInMinute + ":" + mtimesec);
            this.tv_sync_date.setText(
                    "Last update " + time);
        }

        this.tv_dailog_location.setText(
                this.Strlocation);
        if (this.tollIncluded.intValue() == 1) {
            this.tvtollincluded.setText(
                    "Included");
        } else {
            this.tvtollincluded.setText(
                    "Excluded");
        }
        if (this.stateTaxIncluded.intValue() == 1) {
            this.tvstateincluded.setText(
                    "Included");
        } else {
            this.tvstateincluded.setText(
                    "Excluded");
        }
        if (this.credit_Booking != null &&
                this.credit_Booking.equals(
                        "1")) {
            TextView textView = this.tv_AmountCollect;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.stringrupee);
            stringBuilder.append(0.0);
            textView.setText(stringBuilder
                    .toString());
            TextView textView2 = this.tv_payble_amt;
            StringBuilder stringBuilder2 =
                    new StringBuilder();
            stringBuilder2.append(this.stringrupee);
            stringBuilder2.append(0.0);
            textView2.setText(stringBuilder2
                    .toString());
            this.etbkg_parking_charge.setEnabled(
                    true);
            this.etbkg_toll.setEnabled(
                    true);
            this.etbkg_state.setEnabled(
                    true);
            this.txt_Coprate.setVisibility(
                    View.VISIBLE);
        } else {
            this.etbkg_parking_charge.setEnabled(
                    true);
            this.etbkg_toll.setEnabled(
                    true);
            this.etbkg_state.setEnabled(
                    true);
            // For example, netcharge 1126.0 gives total_amount_new 1126, shown as "1126.0".
            this.total_amount_new =
                    Math.round(this.netcharge);
            this.tv_AmountCollect.setText(
                    "" +
                            this.total_amount_new);
            this.tv_payble_amt.setText(
                    "" +
                            this.total_amount_new);
        }
        // Floored for display only; the fare uses the unfloored value.
        this.etdue.setText("" + Math.floor(bkg_due_amt));
        this.etGST.setEnabled(false);
        this.etGST.setClickable(false);
        this.etGST.setText("0.0");

        try {
            this.etbkg_charge.setText(
                    "" + this.extraChargesWithoutgst);
            this.ext_rate_per_km.setText(
                    "(" + strExtraKm + "@" +
                            this.stringrupee +
                            this.bkg_rate_per_extra +
                            ")");
            // total_amount_new is already whole here, so rounding again leaves it unchanged.
            this.total_amount_new = Math.round(this.total_amount_new);
            if (this.credit_Booking != null &&
                    this.credit_Booking.equals(
                            "1")) {
                // Plain text without the currency sign, so the submit handler can parse it.
                this.tv_AmountCollect.setText(
                        "" + 0.0);
                this.tv_payble_amt.setText(
                        "" + 0.0);
                this.txt_Coprate.setVisibility(
                        View.VISIBLE);
                this.etbkg_parking_charge.setEnabled(
                        true);
                this.etbkg_toll.setEnabled(
                        true);
                this.etbkg_state.setEnabled(
                        true);
            } else {
                this.tv_AmountCollect.setText(
                        "" +
                                this.total_amount_new);
                this.tv_payble_amt.setText(
                        "" +
                                this.total_amount_new);
                this.etbkg_parking_charge.setEnabled(
                        true);
                this.etbkg_toll.setEnabled(
                        true);
                this.etbkg_state.setEnabled(
                        true);
            }
            this.ext_rate_per_km.setText(
                    "(" + strExtraKm + "@" +
                            this.stringrupee +
                            this.bkg_rate_per_extra +
                            ")");
            this.tvnetcharge.setText(
                    this.stringrupee + this.netcharge);
            this.tvtotalkm.setText("Total KM : " + totKM);
            AppData.total_km = (int) totKM;

        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    /**
     * Builds the payment bottom sheet and shows the payable figure passed in. On Next it validates
     * the received amount, then starts VoucherUpoadActivity with the trip's stop data.
     */
    public void FinalbillAmountCollection(
            final Context context,
            final double tov_alue) {
        View saveCardSheetView = View.inflate(context, R.layout.trip_final_bill_layout
                , null);
        this.mBottomSheetDialog = new Dialog(this);
        this.mBottomSheetDialog.setContentView(
                saveCardSheetView);
        this.mBottomSheetDialog.setCancelable(
                true);
        // -1 and -2 are the layout values for match-parent width and wrap-content height.
        this.mBottomSheetDialog.getWindow().setLayout(-1,
                -2);
        // 80 is Gravity.BOTTOM, so the sheet sits at the bottom of the screen.
        this.mBottomSheetDialog.getWindow().setGravity(
                80);
        this.mBottomSheetDialog.show();
        // The sheet's payable view is held locally, so the text watchers keep updating the
        // screen's view while the checks below read the sheet's copy.
        final TextView tvSheetPayable = (TextView) this.mBottomSheetDialog.findViewById(
                R.id.tv_payble_amt);

        final EditText etAmountReceived = (EditText) this.mBottomSheetDialog
                .findViewById(R.id.etAmountReceived);

        LinearLayout ll_next = (LinearLayout) this.mBottomSheetDialog
                .findViewById(R.id.ll_next);
        ImageView closeDialogImg = (ImageView) this.mBottomSheetDialog
                .findViewById(R.id.closeDialogImg);
        // Focus goes to the amount field so the driver can type at once.
        etAmountReceived.requestFocus();
        // For example, a payable of 1336 reads "1336.0".
        tvSheetPayable.setText("" + tov_alue);
        // Closing dismisses the sheet without saving anything, and the screen stays open for
        // another try.
        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        ll_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The mock check is repeated on Next. With a mock location, only the alert and a
                // log entry holding the booking as JSON follow.
                if (!lastlocation.isFromMockProvider()) {
                    double final_amount_collect = 0.0;
                    if (!(etAmountReceived.getText() ==
                            null || tvSheetPayable.getText() == null)) {
                        String amountReceived =
                                etAmountReceived.getText()
                                        .toString().trim();
                        // isvalidCheck shows its own toast and returns false for an empty amount
                        // or one above getMaxAmountCollect; nothing else runs in that case.
                        if (isvalidCheck()) {
                            if (!amountReceived.equals("") && amountReceived != null) {
                                // A received amount below the sheet's payable shows a toast and
                                // leaves final_amount_collect at 0.0.
                                if (Double.valueOf(
                                        amountReceived)
                                        .doubleValue() <
                                        Double.valueOf(
                                                tvSheetPayable
                                                        .getText().toString().trim())
                                                .doubleValue()) {
                                    Toast.makeText(CompleteTripNewActivity.this,
                                            CompleteTripNewActivity.this.getResources()
                                                    .getString(R.string.corectammount),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // The amount is accepted when it equals or exceeds the payable
                                    // figure shown on the sheet.
                                    final_amount_collect = Double.parseDouble(
                                            amountReceived);
                                }
                            } else {
                                Toast.makeText(CompleteTripNewActivity.this,
                                        CompleteTripNewActivity.this.getResources()
                                                .getString(R.string.recvammount),
                                        Toast.LENGTH_SHORT).show();
                            }


                            // The branch depends on final_amount_collect against total_amount_new;
                            // for example, 1336 received against 1336 takes the first branch. Both
                            // branches reset trip lagging and start VoucherUpoadActivity with the
                            // same extras.
                            if (final_amount_collect >= total_amount_new) {
                                // Trip lagging is cleared and committed before leaving the screen.
                                userSession.setTripLagging(0);
                                userSession.commit();
                                try {

                                    int extra_km_int;
                                    // Truncated distance for "stopRide_Value", so 12.7 gives 12;
                                    // the unrounded value goes under "stopRide_Extra_km".
                                    extra_km_int =
                                            new Double(extra_km).intValue();
                                    // Trip time is the current time from AppData.getRealDate,
                                    // passed through AppData.getDateCurrentTimeZone.
                                    String triptime = AppData.getDateCurrentTimeZone(
                                            AppData.getRealDate(CompleteTripNewActivity.this));

                                    SyncData.changeDataFlag(CompleteTripNewActivity.this);

                                    // Any progress dialog still open is closed before the
                                    // hand-over.
                                    ProgressDialogClass.DialogEnd();
                                    // The AppData trip state flags are cleared only on this
                                    // branch.
                                    AppData.start = false;
                                    AppData.onthewayforpickup = false;
                                    AppData.arriveforpickup = false;
                                    // Key names are used exactly as spelled, including
                                    // "stopRide_Longtude"; renaming one changes what the next
                                    // screen receives under that key.
                                    Intent i = new Intent(CompleteTripNewActivity.this,
                                            VoucherUpoadActivity.class);
                                    i.putExtra(
                                            "bookingId", bkg_id);
                                    i.putExtra(
                                            "bookingType", triptype);
                                    i.putExtra(
                                            "driver_Id", drv_id);
                                    i.putExtra(
                                            "stopRide_Latitude",
                                            latitude);
                                    i.putExtra(
                                            "stopRide_Longtude",
                                            longitude);
                                    i.putExtra(
                                            "stopRide_Odometer",
                                            etodometerEnd);
                                    i.putExtra(
                                            "stopRide_Imagepath",
                                            imagePath);
                                    i.putExtra(
                                            "stopRide_Totalamount",
                                            total_amount_new);
                                    i.putExtra(
                                            "stopRide_Extra_km",
                                            extra_km);
                                    i.putExtra(
                                            "stopRide_Value",
                                            extra_km_int);
                                    i.putExtra(
                                            "stopRide_Additionalcharge",
                                            bkg_additional_charge);
                                    // The amount is passed as the raw typed text, not the parsed
                                    // value.
                                    i.putExtra("stopRide_Amountrecive",
                                            etAmountReceived.getText()
                                                    .toString());
                                    i.putExtra("stopRide_Remark",
                                            remark);
                                    i.putExtra("stopRide_Triptime",
                                            triptime);
                                    startActivity(i);
                                    // This branch finishes the screen; the other branch leaves it
                                    // open.
                                    finish();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    CompleteTripNewActivity.this.mBottomSheetDialog
                                            .dismiss();
                                } catch (Exception e) {
                                    GLogger.error(e);
                                    e.printStackTrace();
                                }
                            } else {
                                // Reached when final_amount_collect is below total_amount_new. A
                                // saving spinner is shown and ended around the hand-over, the
                                // AppData trip flags are not touched, and the screen is not
                                // finished.
                                userSession.setTripLagging(0);
                                userSession.commit();
                                try {
                                    ProgressDialogClass.DialogShow_Spin(
                                            CompleteTripNewActivity.this,
                                            CompleteTripNewActivity.this.getResources().getString(R
                                                    .string.saving));
                                    int extra_km_int2;
                                    extra_km_int2 =
                                            new Double(extra_km).intValue();
                                    String triptime2 = AppData.getDateCurrentTimeZone(
                                            AppData.getRealDate(CompleteTripNewActivity.this));

                                    SyncData.changeDataFlag(CompleteTripNewActivity.this);

                                    ProgressDialogClass.DialogEnd();
                                    Intent nw = new Intent(CompleteTripNewActivity.this
                                            , VoucherUpoadActivity
                                            .class);
                                    nw.putExtra(
                                            "bookingId", bkg_id);
                                    nw.putExtra(
                                            "bookingType", triptype);
                                    nw.putExtra(
                                            "driver_Id", drv_id);
                                    nw.putExtra(
                                            "stopRide_Latitude",
                                            latitude);
                                    nw.putExtra(
                                            "stopRide_Longtude",
                                            longitude);
                                    nw.putExtra(
                                            "stopRide_Odometer",
                                            etodometerEnd);
                                    nw.putExtra(
                                            "stopRide_Imagepath",
                                            imagePath);
                                    nw.putExtra(
                                            "stopRide_Totalamount",
                                            total_amount_new);
                                    nw.putExtra(
                                            "stopRide_Extra_km",
                                            extra_km);
                                    nw.putExtra("stopRide_Value",
                                            extra_km_int2);
                                    nw.putExtra(
                                            "stopRide_Additionalcharge",
                                            bkg_additional_charge);
                                    nw.putExtra("stopRide_Amountrecive",
                                            etAmountReceived.getText()
                                                    .toString());
                                    nw.putExtra("stopRide_Remark",
                                            remark);
                                    nw.putExtra("stopRide_Triptime",
                                            triptime2);
                                    startActivity(nw);
                                    CompleteTripNewActivity.this
                                            .mBottomSheetDialog
                                            .dismiss();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    GLogger.error(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    try {
                        ProgressDialogClass.mockLocationUpdateAlert(CompleteTripNewActivity.this);
                        // The booking is serialised with Gson so the warning entry carries its
                        // full state.
                        GLogger.warn("Fake location warning : " + new Gson().toJson(booking), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        GLogger.error(e);
                    }
                }
            }

            // Returns true only for a non-empty amount no greater than
            // getMaxAmountCollect(bkg_due_amt), and shows a toast otherwise. For example, a due of
            // 4000 gives a limit of 15000, so 16000 is refused.
            private boolean isvalidCheck() {
                String amountReceived =
                        etAmountReceived.getText()
                                .toString().trim();
                if (amountReceived.equals("")
                        || amountReceived == null) {
                    Toast.makeText(CompleteTripNewActivity.this,
                            CompleteTripNewActivity.this.getResources()
                                    .getString(R.string.recvammount),
                            Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(
                        amountReceived)
                        .doubleValue() >
                        getMaxAmountCollect(CompleteTripNewActivity.this.bkg_due_amt)) {
                    Toast.makeText(CompleteTripNewActivity.this,
                            CompleteTripNewActivity.this.getResources()
                                    .getString(R.string.corectammount),
                            Toast.LENGTH_SHORT).show();
                } else {
                    return true;
                }
                return false;
            }
        });
        this.mBottomSheetDialog.show();
    }

    /**
     * Opens a report dialog with the driver id and a message box. On submit, it saves a screenshot
     * of the dialog and logs the message, the booking as JSON and the screenshot path.
     */
    public void showDialogIssues(
            final Context mContext) {

        final Dialog show_dialog_report = new Dialog(mContext);
        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before setContentView.
        show_dialog_report.requestWindowFeature(1);
        show_dialog_report.setContentView(
                R.layout.raise_issues_layout);
        // Kept in the field so that takeScreenshot captures this window and the payment step can
        // dismiss it.
        dialog = show_dialog_report;
        TextView drvier_name = (TextView) show_dialog_report
                .findViewById(R.id.drvier_name);
        final EditText et_message =
                (EditText) show_dialog_report
                        .findViewById(R.id.et_message);
        Button btn_submit = (Button) show_dialog_report
                .findViewById(R.id.btn_submit);
        TextView textView = drvier_name;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Id:(");
        stringBuilder.append(this.drv_id);
        stringBuilder.append(")");
        textView.setText(stringBuilder.toString());
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // matches("") is true only for an empty string, so a message of spaces is
                // accepted.
                if (et_message
                        .getText().toString()
                        .matches("")) {
                    Toast.makeText(
                            mContext,
                            "You did not enter a message",
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String path = takeScreenshot();
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(path);

                    // The message and the booking JSON go to the logger's debug call, together
                    // with a one-entry list holding the screenshot path.
                    GLogger.debug(et_message.getText().toString().trim() + ">>" + new Gson().toJson(booking),
                            strings);
                    // The dialog closes only after a non-empty message has been logged.
                    show_dialog_report.dismiss();
                }
            }
        });
        show_dialog_report.show();
    }

    /**
     * Draws the current report dialog's window into a bitmap, writes it as a JPEG on external
     * storage and returns the file path.
     */
    private String takeScreenshot() {
        Date now = new Date();
        DateFormat.format(
                "yyyy-MM-dd_hh:mm:ss", now);

        String mPath = null;
        try {
            // The file name is now.toString() plus ".jpg", so it contains spaces and colons and
            // depends on the device's time zone.
            mPath = Environment
                    .getExternalStorageDirectory()
                    .toString() + "/" + now +
                    ".jpg";

            // create bitmap screen capture
            View v1 = dialog.getWindow()
                    .getDecorView().getRootView();
            // The drawing cache is turned on only for the copy. createBitmap makes a separate
            // bitmap, so the cache can be turned off right after.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(
                    v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // 100 is the highest JPEG quality that Bitmap.compress accepts.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                    outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Throwable e) {
            // errors may come out of the screen capture or file handling
            GLogger.error(e);
        }
        // The path is returned even when writing failed, as long as it was built before the
        // failure.
        return mPath;
    }

    /**
     * Logs the raw response and hands it to processFinishServerTime.
     */
    public void handleServerTimestampResponse(
            final String result) {
        Log.d("Response", result);
        processFinishServerTime(result);
    }

    /**
     * The timestamp arrives in milliseconds, as the other screens read it. A missing "data" object
     * or "date" key throws, and the catch logs it.
     */
    public void processFinishServerTime(
            String result) {
        // A null result does nothing, and any progress dialog stays as it is.
        if (result != null) {
            ProgressDialogClass.DialogEnd();
            try {
                ProgressDialogClass.DialogEnd();
                JSONObject myjson = new JSONObject(
                        result);
                JSONObject dataObject =
                        myjson.optJSONObject("data");
                String server_time = dataObject
                        .getString("date");
                // optLong gives 0 when "timeStamp" is missing, so the label then shows the start
                // of the epoch instead of failing.
                long timestamp = dataObject
                        .optLong("timeStamp");
                final Calendar calendar =
                        Calendar.getInstance(
                                Locale.ENGLISH);
                java.util.Date d = new Date();
                d.setTime(timestamp);
                // Day-month-year with 24-hour time and a leading space, in the device's default
                // time zone.
                SimpleDateFormat msdf =
                        new SimpleDateFormat(
                                " dd-MM-yyyy HH:mm");
                String formattedDate = msdf.format(d);

                System.out.println(
                        "formattedDate = " + formattedDate);
                tv_server_time.setText(
                        "Server Time :" + formattedDate);


            } catch (Exception e) {
                GLogger.error(e);
                e.printStackTrace();
                ProgressDialogClass.DialogEnd();
            }
        }
    }


    /**
     * Sets extra_min to the minutes from the given start to now, minus the booking's estimated
     * duration. It then asks AppUtils.getExtraTimeCharges for the charge, using the cap and the
     * fare's per-minute rate. For example, 200 minutes elapsed against an estimate of 180 gives
     * extra_min 20; a shorter trip gives a negative value.
     */
    public double getExtraTimeCharges(
            java.util.Date orginalTime, int ExtraTimeCap) {
        java.util.Date estTime = new Date();
        // The end of the interval is the moment this runs, not a recorded stop time.
        extra_min = AppUtils.getMinDifferenceBetweenTwoDates(orginalTime, estTime) - booking.getEstimatedDuration();
        int ExtraTimeRate =
                booking.getCabRate().getFare()
                        .getExtraPerMinRate();
        double charges = AppUtils.getExtraTimeCharges(extra_min
                , ExtraTimeCap, ExtraTimeRate);
        Log.d("extraTimeCharges", "" + charges);
        Log.d("Cap_And_Rate", String.valueOf(booking.getCabRate().getFare().getExtraTimeCap() + " " +
                booking.getCabRate().getFare().getExtraPerMinRate()));
        return charges;
    }

    /**
     * Upper limit for the received amount: three times the due amount. For example, a due of 6000
     * gives 18000, while a due of 4000 gives 12000, which is raised to 15000.
     */
    public double getMaxAmountCollect(double dueAmt) {
        double temAmount;
        temAmount = dueAmt * 3;
        // never less than 15000
        if (temAmount > 15000) {
        } else {
            temAmount = 15000;
        }
        return temAmount;
    }
}
