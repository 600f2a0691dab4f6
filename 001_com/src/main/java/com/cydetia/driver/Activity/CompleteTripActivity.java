/*
 * Shows the end-of-trip bill for one booking and records the amount the driver says was collected
 * before the trip moves on to VoucherUpoadActivity. onCreate takes the trip figures from the
 * launching intent and loads the stored booking through BookingDTL. From the booking it gets the
 * due amount, the extra-km rate, the credit flag and the airport-fee flag, and then fills the
 * bill. Watchers on the parking, state-tax and toll fields each add 5% to the entered charge and
 * rebuild the payable total from the shared fields netcharge, parking_charge, toll_tax and
 * state_tax, so each new total includes the latest value of the other two. Submit copies the
 * charges into AppData and opens FinalbillAmountCollection, whose next button checks the amount
 * received and starts VoucherUpoadActivity with the stop-ride data. A report link sends a
 * screenshot to Sentry and opens showDialogIssues for a written feedback message.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.R;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.sync.SyncData;

import io.sentry.Attachment;
import io.sentry.Sentry;
import io.sentry.UserFeedback;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * Activity for the payment step; its state lives in the fields below, which the listeners created
 * in onCreate read and overwrite.
 */
public class CompleteTripActivity extends BaseActivity {
    BookingDTL bookingDTL;
    /**
     * Data-access object made in onCreate; it loads the current booking and gives the current
     * booking id for the feedback report.
     */
    BookingDTL bookdtl;
    /**
     * Dialog whose window takeScreenshot captures and which the next button dismisses after
     * starting the voucher screen.
     */
    Dialog dialog;
    /**
     * Identifiers read from the intent extras; bkg_id must hold a decimal integer because onCreate
     * parses it for the Event.
     */
    String bkg_id = "", bcb_id = "", bkg_booking_id = "", drv_id = "";
    /**
     * Money and distance figures; names ending in withoutgst hold base amounts as typed, while
     * parking_charge, toll_tax and state_tax hold the base plus 5%, rounded, and total_amount_new
     * holds the payable total.
     */
    double extra_km = 0, bkg_rate_per_extra = 0, bkg_additional_charge = 0, state_tax = 0, toll_tax = 0, parking_charge = 0, extra_km_charge = 0, bkg_due_amt, to_val, latitude, netcharge, total_amount_new, longitude,tot,includedKM,parkchargwithoutsgst,statetaxwithoutgst,toltaxwithoutgst,tollTaxGst,parkChargGst,stateTaxGst,extra_tax,extraChargesWithoutgst,totwithoutgst,totKM;
    /**
     * Strlocation is built in onCreate as route name plus booking id; remark, imagePath and
     * etodometerEnd come from the intent and go on to the voucher screen.
     */
    String Strlocation = "", startingOdo, remark, imagePath, etodometerEnd;
    /**
     * Booking loaded from local storage in onCreate; it stays null if that lookup throws.
     */
    BookingDetails bookdetail = null;
    private TextView header_tv_title;
    /**
     * Set from the booking; a value of 1 shows the airport entry-fee row.
     */
    int isAirportChargeApplicable = 0;
    /**
     * Extra-km rate parsed from the booking and used to price extra distance on this screen.
     */
    double perkmCrg;
    /**
     * True unless the booking's duty-slip flag is exactly "0".
     */
    private boolean isDutySlipRequired = false;
    SessionManager userSession;
    /**
     * Bottom dialog for the amount received; each call to FinalbillAmountCollection makes a new
     * one.
     */
    private Dialog mBottomSheetDialog;
    private TextView tv_sync_date, tv_app_version;
    LinearLayout ll_extra_kmcharge,li_airport_entryfree;
    /**
     * A credit_Booking of "1" sets the amount to collect to zero and locks the charge fields;
     * triptype is sent on as bookingType.
     */
    String credit_Booking = "0",triptype;
    /**
     * Unicode escape for the rupee sign, used as a prefix on shown amounts.
     */
    String stringrupee = "\u20B9";
    /**
     * Flags from the intent; 1 shows "Included", any other value shows "Excluded".
     */
    Integer tollIncluded,stateTaxIncluded;

    /**
     * Builds the bill screen. It reads extras, then loads the booking, then computes netcharge,
     * then fills views, and only then attaches the watchers, so the watchers start from the
     * figures set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // MenuDrawer wraps the activity, so the bill layout and the side menu are set through the
        // drawer and not through setContentView.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.completebill_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // When the extras are null, every field keeps its declared default and the values below
        // are not read.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            bkg_id = extras.getString("bkg_id");
            bcb_id = extras.getString("bcb_id");
            bkg_rate_per_extra = extras.getDouble("bkg_rate_per_extra");
            bkg_booking_id = extras.getString("bkg_booking_id");
            startingOdo = extras.getString("startingOdo");
            includedKM = extras.getDouble("includedKM");
            total_amount_new = extras.getDouble("total_amount_new");
            latitude = extras.getDouble("latitude");
            remark = extras.getString("remark");
            extra_km = extras.getDouble("extra_km");
            // The charge for extra km, GST included, as worked out by the previous screen; submit
            // copies it to AppData.
            extra_km_charge = extras.getDouble("extrakm_chargeswithGst");
            longitude = extras.getDouble("longitude");
            bkg_additional_charge = extras.getDouble("bkg_additional_charge");
            state_tax = extras.getDouble("state_tax");
            toll_tax = extras.getDouble("toll_tax");
            parking_charge = extras.getDouble("parking_charge");
            imagePath = extras.getString("imagePath");
            etodometerEnd = extras.getString("etodometerEnd");
            to_val = extras.getDouble("to_val");
            // tot, totKM and the withoutgst values arrive already worked out by the previous
            // screen; the watchers combine them with new input.
            tot = extras.getDouble("tot");
            totKM = extras.getDouble("totKM");
            totwithoutgst = extras.getDouble("totwithoutgst");
            extraChargesWithoutgst = extras.getDouble("extraChargesWithoutgst");
            toltaxwithoutgst = extras.getDouble("toltaxwithoutgst");
            statetaxwithoutgst = extras.getDouble("statetaxwithoutgst");
            parkchargwithoutsgst = extras.getDouble("parkchargwithoutsgst");
            tollTaxGst = extras.getDouble("tollTaxGst");
            stateTaxGst = extras.getDouble("stateTaxGst");
            parkChargGst = extras.getDouble("parkChargGst");
            extra_tax = extras.getDouble("extra_tax");
            // Bundle.getInt gives 0 when the key is absent, which shows as "Excluded".
            tollIncluded = extras.getInt("tollIncluded");
            stateTaxIncluded = extras.getInt("stateTaxIncluded");

        }
        bookdtl = new BookingDTL(this);

        userSession = new SessionManager(this);


        // Any failure in this block, such as a null bundle, a non-numeric id, a missing booking or
        // a non-numeric amount, goes to Sentry, and setup then goes on with whatever values were
        // assigned before the failure.
        try {
            Event event = new Event();
            bkg_booking_id = extras.getString("bkg_booking_id");

            bkg_id = extras.getString("bkg_id");
            // Integer.parseInt throws for a null or non-numeric id, which jumps to the catch and
            // skips loading the booking.
            event.setBookingId(Integer.parseInt(bkg_id));

            drv_id = extras.getString("drv_id");

            // Adds the bundle's contents as a Sentry breadcrumb, so a later captured event carries
            // them.
            if (bkg_id == null || bkg_id == "") {
                Sentry.addBreadcrumb(
                        "CompleteTripActivity.onCreate.bundle == " + extras.toString());
            }

            // Looks up the stored booking by its id; the rest of onCreate and both dialogs rely on
            // this object.
            bookdetail = bookdtl.getCurrentBooking(bkg_id);
            bookdetail.getBkg_drop_address();

            isDutySlipRequired = !bookdetail.getIs_duty_slip_required().equals("0");

            // The booking's driver id replaces the one taken from the extras.
            drv_id = bookdetail.getDrv_id();
            credit_Booking = bookdetail.getCredit_booking();
            bookdetail.getBcb_start_time();
            bookdetail.getBcb_end_time();
            String bkg_route_name = bookdetail.getBkg_route_name();
            bookdetail.getBkg_pickup_address();
            bookdetail.getBkg_drop_address();
            triptype = bookdetail.getBkg_booking_type();
            // For example, route "A-B" and booking id "X1" give "A-B - X1", which is shown as the
            // dialog location.
            Strlocation = bkg_route_name + " - " + bkg_booking_id;

            // Double.parseDouble throws on empty or non-numeric text; a failure here leaves
            // bkg_due_amt and perkmCrg at 0.
            bkg_due_amt = Double.parseDouble(bookdetail.getBkg_due_amount());
            perkmCrg = Double.parseDouble(bookdetail.getBkg_rate_per_km_extra());
            isAirportChargeApplicable = bookdetail.getIsAirportEntryFeeIncluded();
        } catch (Exception e) {
            Sentry.captureException(e);
        }

        // Finds the views of the bill layout; several are made final or given aliases so the
        // anonymous listeners can capture them.
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(TextView.VISIBLE);
        menubar = (ImageView) findViewById(R.id.menubar);
        TextView tvBookingid = (TextView) findViewById(R.id.tvBookingid);
        TextView tvExrtKM = (TextView) findViewById(R.id.tvExrtKM);
        TextView tvKMdata = (TextView) findViewById(R.id.tvKMdata);
        TextView txt_Coprate = (TextView) findViewById(R.id.txt_Coprate);
        TextView tv_report = (TextView) findViewById(R.id.tv_report);

        final TextView tv_payble_amt = (TextView) findViewById(R.id.tv_payble_amt);
        TextView tv_dailog_location = (TextView) findViewById(R.id.tv_dailog_location);
        TextView tvDayAllowance = (TextView) findViewById(R.id.tvDayAllowance);
        TextView tv_night_allowance = (TextView) findViewById(R.id.tv_night_allowance);
        TextView ext_rate_per_km = (TextView) findViewById(R.id.ext_rate_per_km);
        final EditText etbkg_charge = (EditText) findViewById(R.id.etbkg_charge);
        EditText etbkg_extra_charge = (EditText) findViewById(R.id.etbkg_extra_charge);
        EditText etGST = (EditText) findViewById(R.id.etGST);
        EditText etdue = (EditText) findViewById(R.id.etdue);
        final EditText etbkg_parking_charge = (EditText) findViewById(R.id.etbkg_parking_charge);
        final EditText etbkg_state = (EditText) findViewById(R.id.etbkg_state);
        final EditText etbkg_toll = (EditText) findViewById(R.id.etbkg_toll);
        final EditText etbkg_extra_dayallwance = (EditText) findViewById(R.id.etbkg_extra_dayallwance);
        ll_extra_kmcharge = (LinearLayout) findViewById(R.id.ll_extra_kmcharge);
        TextView tvnetcharge = (TextView) findViewById(R.id.tvnetcharge);
        TextView tvtollincluded = (TextView) findViewById(R.id.tvtollincluded);
        li_airport_entryfree = (LinearLayout) findViewById(R.id.li_airport_entryfree);
        TextView tvstateincluded = (TextView) findViewById(R.id.tvstateincluded);
        final TextView tv_AmountCollect = (TextView) findViewById(R.id.tv_AmountCollect);
        EditText etComments = (EditText) findViewById(R.id.etComments);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        TextView tvtotalkm = (TextView) findViewById(R.id.tvtotalkm);

        String bkg = getResources().getString(R.string.bokid);
        // The bokid string resource is a format pattern into which the booking id is put.
        tvBookingid.setText(String.format(bkg, bkg_booking_id));
        bkg = getResources().getString(R.string.extrakminfo);
        tvExrtKM.setText(bkg);

        // String.valueOf on a double keeps the decimal, so 12 km becomes "12.0kms".
        String extra_KM = String.valueOf(extra_km) + "kms";

        // With extra distance, netcharge is the due amount plus the extra-km charge with 5% added;
        // without it, netcharge is the due amount alone.
        if (extra_km > 0) {


            // Worked example: 10 extra km at 12 per km gives 120, adding 5% gives 126, and with a
            // due amount of 1000, netcharge becomes round(1126) = 1126.0.
            double getextracharges = extra_km * perkmCrg;
            double getextrachargeswithgst = getextracharges + 0.05 * getextracharges;
            netcharge = (double) Math.round(bkg_due_amt + getextrachargeswithgst);
            // Math.round returns a long, and the cast back to double makes the field show "126.0"
            // and not "126".
            etbkg_extra_charge.setText(("" + (double) Math.round(getextrachargeswithgst)));
            ll_extra_kmcharge.setVisibility(View.VISIBLE);
            // The label shows bkg_rate_per_extra from the intent, while the amount above is priced
            // with perkmCrg from the booking.
            ext_rate_per_km.setText("(" + extra_KM + "@" + stringrupee + bkg_rate_per_extra + ")");
            tvtotalkm.setText("Total KM : " + AppData.total_km);
        } else {
            // This value is not rounded, unlike the extra-km branch.
            netcharge = Double.parseDouble(bookdetail.getBkg_due_amount());
            ll_extra_kmcharge.setVisibility(View.GONE);
            ext_rate_per_km.setText("");
            tvtotalkm.setText("Total KM : " + AppData.total_km);
        }
        // Shown with the rupee prefix, for example "₹1126.0".
        tvnetcharge.setText(stringrupee+netcharge);
        tvtotalkm.setText("Total KM : " + AppData.total_km);
        bkg = getResources().getString(R.string.Trip_payment);
        header_tv_title.setText(bkg);
        if(isAirportChargeApplicable == 1){
            li_airport_entryfree.setVisibility(View.VISIBLE);
        }else{
            li_airport_entryfree.setVisibility(View.GONE);
        }
        // The keyboard is hidden before the drawer opens, so it does not cover the menu.
        menubar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboardFrom(CompleteTripActivity.this);
                mMenuDrawer.openMenu();

            }
        });
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);
        tv_app_version.setEnabled(false);

        String versionName = "7.20.10707";

        tv_app_version.setText("App Version : "
                + versionName);
        // A sync date of 0 means no sync has been recorded, and the sync label is left as it is.
        Long lastUpdate = userSession.getsyncdate();
        if (lastUpdate != 0) {
            Long different = System.currentTimeMillis() - lastUpdate;
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;

            // time since the last sync, shown as hours:minutes:seconds
            long elapsedMinutes = different / minutesInMilli % 60;
            long elapsedSeconds = different / secondsInMilli % 60;
            long elapsedHours = different / hoursInMilli % 24;
            // Worked example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as
            // "1:2:5"; hours wrap at 24 and no field is zero-padded.
            String last_update = String
                    .valueOf(elapsedHours + ":" + elapsedMinutes + ":"
                            + elapsedSeconds);
            tv_sync_date.setText("Last update " + last_update);

        }
        tv_dailog_location.setText(Strlocation);
        // The report link captures the screen first, then opens the issue dialog, so the
        // screenshot shows the screen as it was before the dialog.
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The returned path is set before the capture starts, so it comes back even when
                // writing the image fails.
                String filePath = takeScreenshot();
                Attachment attachment = new Attachment(filePath);

                // The attachment is added only inside this scope, so it goes with this one message
                // and not with later events.
                Sentry.withScope(scope -> {
                    scope.addAttachment(attachment);

                    Sentry.captureMessage("StopRidesImg_" + bkg_booking_id);
                });

                showDialogIssues(CompleteTripActivity.this);
            }
        });
        if(tollIncluded == 1){
            tvtollincluded.setText("Included");
        }else{
            tvtollincluded.setText("Excluded");
        }
        if(stateTaxIncluded == 1){
            tvstateincluded.setText("Included");
        }else{
            tvstateincluded.setText("Excluded");
        }
        // First pass for credit bookings: zero is shown with the rupee prefix and the editable
        // charge fields are locked. The try block below sets these views again.
        if (credit_Booking.equals("1") && credit_Booking != null) {
            tv_AmountCollect.setText(stringrupee + 0.0);
            tv_payble_amt.setText(stringrupee + 0.0);
            etbkg_parking_charge.setEnabled(false);
            etbkg_toll.setEnabled(false);
            etbkg_state.setEnabled(false);
            txt_Coprate.setVisibility(View.VISIBLE);

        } else {
            etbkg_parking_charge.setEnabled(true);
            etbkg_toll.setEnabled(true);
            etbkg_state.setEnabled(true);
            // For other bookings the intent's total is shown as received, without rounding.
            tv_AmountCollect.setText("" + total_amount_new);
            tv_payble_amt.setText("" + total_amount_new);

        }
        // Math.floor drops the fraction, so a due amount of 1126.7 shows as "1126.0".
        etdue.setText("" + Math.floor(Double.parseDouble(bookdetail.getBkg_due_amount())));
        // The GST field is fixed at "0.0" and cannot be edited.
        etGST.setEnabled(false);
        etGST.setClickable(false);
        etGST.setText("0.0");
        try {
            // Shows the sum of base amounts without the 5%, as received from the intent.
            etbkg_charge.setText(""+extraChargesWithoutgst);
            ext_rate_per_km.setText("(" + extra_KM + "@" + stringrupee + bkg_rate_per_extra + ")");
            // Rounds the total before it is shown; for example 1450.5 becomes 1451.0.
            total_amount_new = Math.round(total_amount_new);

            if (credit_Booking.equals("1") &&
                    credit_Booking != null) {

                // Second pass: credit bookings show plain "0.0" with no rupee sign, so the submit
                // button can later parse the payable label.
                tv_AmountCollect.setText("0.0");
                tv_payble_amt.setText("0.0");
                txt_Coprate.setVisibility(View.VISIBLE);
                etbkg_parking_charge.setEnabled(false);
                etbkg_toll.setEnabled(false);
                etbkg_state.setEnabled(false);
            } else {
                tv_AmountCollect.setText("" + total_amount_new);
                tv_payble_amt.setText("" + total_amount_new);
                etbkg_parking_charge.setEnabled(true);
                etbkg_toll.setEnabled(true);
                etbkg_state.setEnabled(true);
            }


            ext_rate_per_km.setText("(" + extra_KM + "@" + stringrupee + bkg_rate_per_extra + ")");
            tvnetcharge.setText(stringrupee+netcharge);
            tvtotalkm.setText("Total KM : " + AppData.total_km);
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        // Aliases that point at the same views as the originals, for use inside the listeners and
        // the submit handler.
        final EditText etbkg_toll_ref = etbkg_toll;
        final EditText etbkg_parking_charge_ref = etbkg_parking_charge;
        final TextView tv_AmountCollect_ref = tv_AmountCollect;
        final TextView tv_payble_amt_ref = tv_payble_amt;
        final EditText etbkg_charge_ref = etbkg_charge;
        final EditText etbkg_extra_charge_ref = etbkg_extra_charge;
        final TextView txt_Coprate_ref = txt_Coprate;

        // Recomputes the parking charge and the total each time the parking field changes.
        etbkg_parking_charge.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.equals("")) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // An empty field counts as 0.0; text that is not a number makes parseDouble
                    // throw, the exception is only printed, and all totals keep their previous
                    // values.
                    String strPark = etbkg_parking_charge.getText().toString().trim();
                    if (etbkg_parking_charge.getText().toString().trim().equals("")) {
                        strPark = "0.0";
                    }
                    // Worked example: 100 typed gives 5 GST and a parking_charge of 105, and with
                    // netcharge 1126, toll_tax 210 and state_tax 0 the total is 1441.0.
                    parkchargwithoutsgst = Double.parseDouble(strPark);
                    parkChargGst = Double.parseDouble(strPark) * 0.05;
                    parking_charge = (double) Math.round(Double.parseDouble(strPark) + parkChargGst);
                    total_amount_new = (double) Math.round(netcharge + parking_charge + toll_tax + state_tax);
                    // Rebuilds the base total from the intent's totwithoutgst plus the current
                    // base parking, state and toll amounts.
                    extraChargesWithoutgst = totwithoutgst + parkchargwithoutsgst + statetaxwithoutgst + toltaxwithoutgst;

                    Log.d("totalaamount", String.valueOf(total_amount_new));

                    etbkg_charge_ref.setText(""+totwithoutgst);
                    // The field ends up showing the base-amount sum; the setText just before it is
                    // overwritten at once.
                    etbkg_charge_ref.setText(""+extraChargesWithoutgst);

                    // Credit bookings keep showing zero and keep the fields locked, even though
                    // total_amount_new is still recomputed.
                    if (credit_Booking.equals("1") &&
                            credit_Booking
                                    != null) {
                        tv_AmountCollect_ref.setText("0.0");
                        tv_payble_amt_ref.setText("0.0");
                        txt_Coprate_ref.setVisibility(View.VISIBLE);
                        etbkg_parking_charge.setEnabled(false);
                        etbkg_toll.setEnabled(false);
                        etbkg_state.setEnabled(false);

                    } else {
                        tv_AmountCollect_ref.setText("" + total_amount_new);
                        tv_payble_amt_ref.setText("" + total_amount_new);
                        etbkg_parking_charge.setEnabled(true);
                        etbkg_toll.setEnabled(true);
                        etbkg_state.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        final EditText etbkg_state_ref = etbkg_state;
        // Same steps as the parking watcher, for the state tax; parseDouble ignores leading and
        // trailing spaces, so untrimmed text still parses.
        etbkg_state.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.equals("")) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String strpayOP = etbkg_state.getText()
                            .toString();
                    if (etbkg_state.getText().toString().trim().equals("")) {
                        strpayOP = "0.0";
                    }

                    statetaxwithoutgst = Double.parseDouble(strpayOP);
                    stateTaxGst = Double.parseDouble(strpayOP) * 0.05;
                    // For example, 50 typed gives 2.5 GST and a state_tax of round(52.5) = 53.
                    state_tax = (double) Math.round(Double.parseDouble(strpayOP) + stateTaxGst);
                    total_amount_new = (double) Math.round(netcharge + parking_charge + toll_tax + state_tax);
                    extraChargesWithoutgst = totwithoutgst + parkchargwithoutsgst + statetaxwithoutgst + toltaxwithoutgst;

                     etbkg_charge_ref.setText(""+extraChargesWithoutgst);

                    if (credit_Booking.equals("1") &&
                            credit_Booking
                                    != null) {
                        tv_AmountCollect_ref.setText("0.0");
                        tv_payble_amt_ref.setText("0.0");
                        txt_Coprate_ref.setVisibility(View.VISIBLE);
                        etbkg_parking_charge_ref.setEnabled(false);
                        etbkg_toll.setEnabled(false);
                        etbkg_state.setEnabled(false);

                    } else {
                        tv_AmountCollect_ref.setText("" + total_amount_new);
                        tv_payble_amt_ref.setText("" + total_amount_new);
                        etbkg_parking_charge_ref.setEnabled(true);
                        etbkg_toll.setEnabled(true);
                        etbkg_state.setEnabled(true);
                    }
                    // Each state-tax change also locks the extra-charge field.
                    etbkg_extra_charge_ref.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Toll watcher, kept in a variable and attached to the toll field below; it follows the
        // same steps as the other two watchers.
        TextWatcher textwatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.equals("")) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String strpayOP = etbkg_toll.getText()
                            .toString();
                    if (etbkg_toll.getText().toString().trim().equals("")) {
                        strpayOP = "0.0";
                    }

                    // For example, 200 typed gives 10 GST and a toll_tax of 210, which goes into
                    // the shared total together with the current parking and state values.
                    toltaxwithoutgst = Double.parseDouble(strpayOP);
                    tollTaxGst = Double.parseDouble(strpayOP) * 0.05;
                    toll_tax = (double) Math.round(Double.parseDouble(strpayOP) + tollTaxGst);
                    total_amount_new = (double) Math.round(netcharge + parking_charge + toll_tax + state_tax);
                    extraChargesWithoutgst = totwithoutgst + parkchargwithoutsgst + statetaxwithoutgst + toltaxwithoutgst;

                    etbkg_charge_ref.setText(""+extraChargesWithoutgst);
                    if (credit_Booking.equals("1") &&
                            credit_Booking
                                    != null) {
                        tv_AmountCollect_ref.setText("0.0");
                        tv_payble_amt_ref.setText("0.0");
                        txt_Coprate_ref.setVisibility(View.VISIBLE);
                        etbkg_parking_charge_ref.setEnabled(false);
                        etbkg_toll.setEnabled(false);
                        etbkg_state.setEnabled(false);

                    } else {
                        tv_AmountCollect_ref.setText("" + total_amount_new);
                        tv_payble_amt_ref.setText("" + total_amount_new);
                        etbkg_parking_charge_ref.setEnabled(true);
                        etbkg_toll.setEnabled(true);
                        etbkg_state.setEnabled(true);
                    }
                    etbkg_extra_charge_ref.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        etbkg_toll.addTextChangedListener(textwatcher);

        final TextView payble_amt_ref = tv_payble_amt;
        EditText etbkg_extra_charge_ref1 = etbkg_extra_charge;
        // Copies the current charges into AppData, then opens the amount-received dialog for the
        // payable amount.
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each AppData value is written only when its field is not empty; the value
                // written is the one the watchers computed, not the text, and an empty field
                // leaves AppData's earlier value unchanged.
                if (!etbkg_extra_charge_ref1.getText().toString()
                        .equalsIgnoreCase("")) {
                    AppData.etbkg_extra_charge = extra_km_charge;
                }

                if (!etbkg_parking_charge_ref.getText().toString()
                        .equalsIgnoreCase("")) {
                    AppData.etbkg_parking_charge = parking_charge;
                }

                if (!etbkg_toll_ref.getText().toString()
                        .equalsIgnoreCase("")) {
                    AppData.etbkg_toll = toll_tax;
                }

                if (!etbkg_state_ref.getText().toString()
                        .equalsIgnoreCase("")) {
                    AppData.etbkg_state = state_tax;
                }

                if (extra_km != 0) {
                    // Drops the fraction, so 12.7 extra km is stored as 12.
                    AppData.etbkg_extra_KM = new Double(extra_km).intValue();
                }
                // After onCreate and the watchers, the payable label holds a plain number such as
                // "1441.0" or "0.0", which parseDouble reads.
                String mValue = payble_amt_ref.getText().toString();
                to_val = Double.parseDouble(mValue);

                FinalbillAmountCollection(CompleteTripActivity.this, to_val);

            }
        });


    }

    /**
     * Shows a dialog at the bottom of the screen with amountPayable and an input for the amount
     * received; its next button checks the input and moves on to the voucher screen.
     */
    public void FinalbillAmountCollection(final Context mContext, final double amountPayable) {
        final View view = View.inflate(mContext, R.layout.trip_final_bill_layout, null);
        mBottomSheetDialog = new Dialog(CompleteTripActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width, content height, placed at the bottom of the window.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        final TextView tv_AmountCollect = (TextView) mBottomSheetDialog.findViewById(R.id.tv_payble_amt);
        final EditText etAmountReceived = (EditText) mBottomSheetDialog.findViewById(R.id.etAmountReceived);
        final TextView tv_next = (TextView) mBottomSheetDialog.findViewById(R.id.tv_next);
        ImageView closeDialogImg = (ImageView) mBottomSheetDialog.findViewById(R.id.closeDialogImg);
        // The dialog compares the input with this shown amount, which is what the submit handler
        // passed in.
        tv_AmountCollect.setText("" + amountPayable);

        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Handles the next button: checks the input, resets the trip-lagging flag and starts the
        // voucher screen in one of two ways.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 unless the entered amount is at least the amount shown.
                double mEntered = 0;
                if (etAmountReceived.getText() != null &&
                        tv_AmountCollect.getText() != null) {

                    String mPhoneNo = etAmountReceived.getText().toString().trim();
                    // isvalidCheck shows a toast and returns false when the input is empty or
                    // smaller than the shown amount.
                    if (isvalidCheck(mPhoneNo)) {

                        if (!mPhoneNo.equals("") && mPhoneNo != null) {

                            if (Double.valueOf(mPhoneNo)
                                    < Double.valueOf(tv_AmountCollect.getText().toString().trim())) {
                                Toast.makeText(CompleteTripActivity.this, getResources().getString(R.string.corectammount), Toast.LENGTH_SHORT).show();
                            } else {
                                mEntered = Double.parseDouble(mPhoneNo);
                            }

                        } else {
                            Toast.makeText(CompleteTripActivity.this, getResources().getString(R.string.recvammount), Toast.LENGTH_SHORT).show();
                        }
                        // Compares the input with total_amount_new, not with the shown amount. For
                        // example, with a total of 1441, entering 1500 takes this branch, which
                        // clears the AppData trip flags and closes this activity; otherwise the
                        // else branch starts the same screen but leaves this activity open.
                        if (mEntered >= total_amount_new) {

                            // The reset is committed to the session before leaving the screen, so
                            // it is kept even if the steps below throw.
                            userSession.setTripLagging(0);
                            userSession.commit();
                            try {
                                // Extra distance is sent both as a double and, under
                                // stopRide_Value, as a truncated int.
                                int mExtraKM = Double.valueOf(extra_km).intValue();
                                // Trip time is the real date from AppData, formatted for the
                                // current time zone.
                                Date mCurrentDate = AppData.getRealDate(CompleteTripActivity.this);
                                String mTripTime = AppData.getDateCurrentTimeZone(mCurrentDate);
                                SyncData.changeDataFlag(CompleteTripActivity.this);
                                ProgressDialogClass.DialogEnd();
                                // Clears the trip-stage flags in AppData, so the next trip starts
                                // from the first stage.
                                AppData.start = false;
                                AppData.onthewayforpickup = false;
                                AppData.arriveforpickup = false;
                                // The receiving screen must read these exact key names, including
                                // "stopRide_Longtude".
                                Intent login = new Intent(CompleteTripActivity.this, VoucherUpoadActivity.class);
                                login.putExtra("bookingId", bkg_id);
                                login.putExtra("bookingType", triptype);
                                login.putExtra("driver_Id", drv_id);
                                login.putExtra("stopRide_Latitude", latitude);
                                login.putExtra("stopRide_Longtude", longitude);
                                login.putExtra("stopRide_Odometer", etodometerEnd);
                                login.putExtra("stopRide_Imagepath", imagePath);
                                login.putExtra("stopRide_Totalamount", total_amount_new);
                                login.putExtra("stopRide_Extra_km", extra_km);
                                login.putExtra("stopRide_Value", mExtraKM);
                                login.putExtra("stopRide_Additionalcharge", bkg_additional_charge);
                                // The amount received is sent as the raw text typed, not as a
                                // parsed number.
                                login.putExtra("stopRide_Amountrecive", etAmountReceived.getText().toString());
                                login.putExtra("stopRide_Remark", remark);
                                login.putExtra("stopRide_Triptime", mTripTime);
                                startActivity(login);
                                // finish runs before the dismiss calls; a failure in them lands in
                                // the catch and is only printed.
                                finish();
                                dialog.dismiss();
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        } else {
                            // Amount below total_amount_new: the session is still reset and the
                            // voucher screen still starts, but this activity is not finished.
                            userSession.setTripLagging(0);
                            userSession.commit();
                            try {
                                // The saving spinner is shown and then ended at once within the
                                // same call.
                                ProgressDialogClass.DialogShow_Spin(CompleteTripActivity.this,
                                        getResources().getString(R.string.saving));
                                int mExtraKM = Double.valueOf(extra_km).intValue();
                                Date mCurrentDate = AppData.getRealDate(CompleteTripActivity.this);
                                String mTripTime = AppData.getDateCurrentTimeZone(mCurrentDate);
                                SyncData.changeDataFlag(CompleteTripActivity.this);
                                ProgressDialogClass.DialogEnd();
                                Intent login = new Intent(CompleteTripActivity.this, VoucherUpoadActivity.class);
                                login.putExtra("bookingId", bkg_id);
                                login.putExtra("bookingType", triptype);
                                login.putExtra("driver_Id", drv_id);
                                login.putExtra("stopRide_Latitude", latitude);
                                login.putExtra("stopRide_Longtude", longitude);
                                login.putExtra("stopRide_Odometer", etodometerEnd);
                                login.putExtra("stopRide_Imagepath", imagePath);
                                login.putExtra("stopRide_Totalamount", total_amount_new);
                                login.putExtra("stopRide_Extra_km", extra_km);
                                login.putExtra("stopRide_Value", mExtraKM);
                                login.putExtra("stopRide_Additionalcharge", bkg_additional_charge);
                                login.putExtra("stopRide_Amountrecive", etAmountReceived.getText().toString());
                                login.putExtra("stopRide_Remark", remark);
                                login.putExtra("stopRide_Triptime", mTripTime);
                                startActivity(login);
                                mBottomSheetDialog.dismiss();
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }


                        }


                    }
                }

            }

            // Validates the input string; Double.valueOf throws for non-numeric text, and this
            // method does not catch it.
            private boolean isvalidCheck(String mPhoneNo) {
                boolean valid = false;
                if (mPhoneNo.equals("") || mPhoneNo == null) {
                    Toast.makeText(CompleteTripActivity.this, getResources().getString(R.string.recvammount), Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(mPhoneNo)
                        < Double.valueOf(tv_AmountCollect.getText().toString().trim())) {
                    // For example, with "1441.0" shown and 1400 entered, the user sees the
                    // correct-amount toast and the method returns false.
                    Toast.makeText(CompleteTripActivity.this, getResources().getString(R.string.corectammount), Toast.LENGTH_SHORT).show();
                } else {
                    valid = true;
                }


                return valid;
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Opens a dialog for the driver to report a problem; it sends the message to Sentry as user
     * feedback on a new event.
     */
    public void showDialogIssues(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.raise_issues_layout);
        TextView drvier_name = (TextView) dialog.findViewById(R.id.drvier_name);
        final EditText et_message = (EditText) dialog.findViewById(R.id.et_message);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        // Shows the driver id, for example "Id:(55)".
        String mNumbwe = "Id:(" + drv_id + ")";
        drvier_name.setText(mNumbwe);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for empty text, so a message made only of spaces is
                // accepted.
                if (et_message.getText().toString().matches("")) {
                    Toast.makeText(mContext, "You did not enter a message", Toast.LENGTH_SHORT).show();
                } else {

                    // The captured message gives the event id to which the feedback is linked.
                    SentryId eventId = Sentry.captureMessage("StopRides_" + bkg_booking_id);
                    UserFeedback userFeedback = new UserFeedback(eventId);
                    // Joins booking id, driver id, current booking id and start-end times; the
                    // driver id and the booking id from bookdtl are joined with no separator.
                    userFeedback.setName(bkg_id + " /DivId: " + drv_id +
                            bookdtl.getCurrent_bkg_bookingid() + "," +
                            bookdetail.getBcb_start_time() +
                            "-" +
                            bookdetail.getBcb_end_time());
                    // The message is followed by ">>" and the whole booking as JSON from Gson,
                    // which gives full context for the report.
                    userFeedback.setComments(et_message.getText()
                            .toString().trim() + ">>" +
                            new Gson().toJson(bookdetail));

                    Sentry.captureUserFeedback(userFeedback);

                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Saves a JPEG of the dialog window to external storage and returns its path.
     */
    private String takeScreenshot() {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        String mPath = null;
        try {
            // image path on external storage, named after the current date
            mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = dialog.getWindow().getDecorView().getRootView();
            // The drawing cache is turned on only for the capture; createBitmap copies it, so
            // turning it off afterwards leaves the copy intact.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 is the highest JPEG quality that compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Throwable e) {
            // Several error may come out with file handling or view
            e.printStackTrace();
        }
        // May point to a file that was never written, if the capture or write failed after the
        // path was set.
        return mPath;
    }

    /**
     * Hides the soft keyboard for the focused view.
     */
    public void hideKeyboardFrom(Activity activity) {

        InputMethodManager imm = null;
        if (Build.VERSION.SDK_INT >= 3)
            imm = (InputMethodManager) getSystemService(activity.INPUT_METHOD_SERVICE);
        // Check if no view has focus:
        View view = getCurrentFocus();
        if (view == null) {
            // With no focused view, a new unattached View supplies the window token, which is
            // null, so the hide call still runs without a null view.
            view = new View(activity);
        }
        if (Build.VERSION.SDK_INT >= 3)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
